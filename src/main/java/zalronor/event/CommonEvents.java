/*
 * Handles game events for tiered backpacks: it registers a chained series of tier-upgrade recipes,
 * keeps the equipped backpack's stored data and tier in step on each server tick, applies the
 * effects of baubles fused into the backpack, and drives anvil fusing, recoloring and removal as
 * well as the client tooltip. Players share state through static maps keyed by UUID (auto-sort
 * flag and tick counter), static settings filled by loadExternalConfig, and markers in each
 * player's entity data that onPlayerTick writes and the damage and unequip handlers read.
 * onRegisterRecipes fills UPGRADE_RECIPES, which the tooltip's upgrade hint depends on. Most game
 * calls go through reflection helpers that try one name and then a second, and fall back to null,
 * zero or doing nothing.
 */
package zalronor.event;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import zalronor.RLCraftImprovedBackpacksConfig;
import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackSorter;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.GemColor;
import zalronor.backpack.RecipeBackpackUpgrade;
import zalronor.backpack.TieredBackpackData;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.event.FirstAidLivingDamageEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.oredict.OreDictionary;

public class CommonEvents {

    // ── Recipe tracking ───────────────────────────────────────────────────────
    private static final Map<BackpackTier, RecipeBackpackUpgrade> UPGRADE_RECIPES = new HashMap<>();
    /**
     * Set only when the golden blight star recipe registered; onTooltip shows the alternative
     * Obsidian line only while this is non-null.
     */
    private static RecipeBackpackUpgrade ENCHANTED_BLIGHT_RECIPE = null;

    // Per-player auto-sort state, populated on login and updated on toggle.
    static final Map<UUID, Boolean> AUTO_SORT_ENABLED = new HashMap<>();
    /**
     * Ticks counted since the last sort; onPlayerTick keeps the value between 0 and interval minus
     * 1, and each toggle resets it to 0.
     */
    static final Map<UUID, Integer> AUTO_SORT_TICK    = new HashMap<>();
    /**
     * Entity-data key under which the flag outlives a logout; onPlayerLogin reads it back and
     * toggleAutoSort writes it.
     */
    private static final String AUTO_SORT_NBT_KEY = "BackpackAutoSort";

    // ── Login: restore persisted auto-sort state ──────────────────────────────
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Without a resolvable UUID nothing is stored, so auto-sort stays off for that player this
        // session.
        UUID uuid = getPlayerUUID(event.player);
        if (uuid == null) return;
        // The flag read from the player's entity data is mirrored into the in-memory map that
        // onPlayerTick checks.
        boolean persisted = event.player.getEntityData().func_74767_n(AUTO_SORT_NBT_KEY);
        AUTO_SORT_ENABLED.put(uuid, persisted);
    }

    // ── Toggle API ────────────────────────────────────────────────────────────
    /**
     * Toggle auto-sort for {@code uuid}.
     * @param player  may be {@code null}
     * @return new state
     */
    public static boolean toggleAutoSort(UUID uuid, EntityPlayer player) {
        // Flips the current state and treats an unknown player as off, so a player's first toggle
        // enables sorting.
        boolean next = !AUTO_SORT_ENABLED.getOrDefault(uuid, false);
        AUTO_SORT_ENABLED.put(uuid, next);
        // Restarting the counter means the first sort after a toggle comes a full interval later,
        // not on the next tick.
        AUTO_SORT_TICK.put(uuid, 0);
        // With a null player only the in-memory state changes, so the choice is not persisted for
        // the next login.
        if (player != null) player.getEntityData().func_74757_a(AUTO_SORT_NBT_KEY, next);
        return next;
    }

    // ── Logout: clear per-player state ────────────────────────────────────────
    public static void onPlayerLogout(UUID uuid) {
        // Takes a UUID rather than subscribing to an event; both map entries are removed, but the
        // persisted NBT flag is left, so the next login restores the setting.
        AUTO_SORT_ENABLED.remove(uuid);
        AUTO_SORT_TICK.remove(uuid);
    }

    // ── Forge version compat ──────────────────────────────────────────────────
    private static final Method GET_UNIQUE_ID_METHOD = resolveGetUniqueIdMethod();

    private static Method resolveGetUniqueIdMethod() {
        try {
            // Tries func_110124_au first and getUniqueID second, swallowing lookup failures so
            // that class loading never fails here.
            return Entity.class.getMethod("func_110124_au");
        } catch (Exception ignored) {}
        try {
            return Entity.class.getMethod("getUniqueID");
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Return the stable UUID for {@code player} across Forge versions.
     * Returns {@code null} on incompatible environments — callers must
     * null-check and treat a {@code null} return as a no-op.
     */
    public static UUID getPlayerUUID(EntityPlayer player) {
        if (GET_UNIQUE_ID_METHOD == null) return null;
        try {
            // A failed invocation is folded into a null return, the same result as an unresolved
            // method.
            return (UUID) GET_UNIQUE_ID_METHOD.invoke(player);
        } catch (Exception ignored) {
            return null;
        }
    }

    // ── Ammo quiver helpers ───────────────────────────────────────────────────

    private static boolean isArrowQuiver(String id) {
        // Exact match on three arrow quiver registry ids; any other id returns false.
        return "spartanweaponry:quiver_arrow".equals(id)
            || "spartanweaponry:quiver_arrow_moderate".equals(id)
            || "spartanweaponry:quiver_arrow_heavy".equals(id);
    }

    private static boolean isBoltQuiver(String id) {
        // The same exact-match check for the three bolt quiver ids, used both for ammo refill and
        // for tooltip hints.
        return "spartanweaponry:quiver_bolt".equals(id)
            || "spartanweaponry:quiver_bolt_moderate".equals(id)
            || "spartanweaponry:quiver_bolt_heavy".equals(id);
    }

    /** True for any non-empty stack of an ItemArrow. */
    private static boolean isArrow(ItemStack stack) {
        // Any subclass of ItemArrow passes the instanceof test, so arrows from other mods count as
        // well.
        return !stack.func_190926_b() && stack.func_77973_b() instanceof ItemArrow;
    }

    /**
     * True for any non-empty stack whose item registry name starts with
     * spartanweaponry:bolt.
     */
    private static boolean isBolt(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        ResourceLocation rl = stack.func_77973_b().getRegistryName();
        // Prefix match on the full registry name, so every id that begins with
        // spartanweaponry:bolt qualifies, longer ids sharing the prefix included.
        return rl != null && rl.toString().startsWith("spartanweaponry:bolt");
    }

    // ── Config-loaded effect overrides ────────────────────────────────────────
    private static final UUID   OVERCLOCKING_UUID   = UUID.fromString("067d9c52-5ffb-4fad-b581-f17ecc799549");
    /**
     * Entity-data marker that onPlayerTick sets while a tier that canSafeUnequip is worn as a
     * bauble and clears otherwise; onSafeUnequip acts on it once the worn stack is empty.
     */
    private static final String SAFE_UNEQUIP_KEY    = "zalronor.safe_unequip";
    /**
     * Prefix for potion ring entries in the integrated bauble list, with the potion id after the
     * bar, because a ring is told apart by its effect tag and not by its item id.
     */
    private static final String POTIONFINGERS_RING_PREFIX = "potionfingers:ring|";
    private static final String GLOWING_GEM         = "xat:glowing_gem";
    private static final String LUCKY_HORSESHOE     = "bountifulbaubles:trinketluckyhorseshoe";
    private static final String SHIELD_OF_HONOR     = "xat:damage_shield";
    /**
     * Entity-data counter of qualifying hits; triggerShieldOfHonorHit advances it and onPlayerTick
     * clears it once the shield is no longer integrated.
     */
    private static final String SHIELD_HIT_COUNT_KEY = "zalronor.shield_of_honor.hit_count";
    /**
     * Shared random source for the headshot-ignore roll in onFirstAidDamage.
     */
    private static final Random RANDOM = new Random();
    /**
     * Defaults for the polarized stone and shield settings, which loadExternalConfig overwrites
     * from the trinkets config; because they are static, every handler instance sees the same
     * values.
     */
    private static boolean polarizedInstantPickup    = false;
    private static boolean polarizedCollectXp       = true;
    private static boolean polarizedRepelProjectiles = true;
    private static boolean polarizedInstantXpPickup = false;
    private static double  polarizedPullSpeed       = 0.1D;
    private static double  polarizedRepelRange      = 2.0D;
    private static int     polarizedHorizontalRange = 10;
    private static int     polarizedVerticalRange   = 5;
    private static boolean shieldIgnoreDamage       = true;
    /**
     * Number of qualifying hits that go through before one is absorbed; with 5, the sixth
     * qualifying hit is absorbed and the count starts again.
     */
    private static int     shieldRequiredHits       = 5;
    private static boolean shieldExplosionResistance = true;
    /**
     * Damage multiplier for hurts that carry the explosion flag; it is clamped to 0..1 on load,
     * and 0.25 turns 8 damage into 2.
     */
    private static float   shieldExplosionAmount    = 0.25F;
    private static int     shieldResistanceLevel    = 0;
    private static boolean shieldResistanceStacks   = true;
    private static String  shieldOfHonorPotionId     = "minecraft:resistance";
    /**
     * Upper bound on the amplifier reached by stacking shields and potion rings.
     */
    private static int     shieldOfHonorMaxAmplifier = 2;
    private static boolean shieldFirstAidIgnoreHeadshots = true;
    /**
     * The headshot-ignore roll succeeds one time in this many; 0 skips the roll, so it always
     * succeeds.
     */
    private static int     shieldFirstAidHeadshotChance = 10;

    // ── Config loading ────────────────────────────────────────────────────────

    public static void loadExternalConfig(File configDir) {
        // Only the trinkets config under configDir is read; if the file is missing, every default
        // stays in place.
        File trinketConfig = new File(configDir, "trinkets/Trinkets_And_Baubles.cfg");
        if (!trinketConfig.isFile()) return;
        try {
            // Lines are trimmed and matched by key prefix, and each value is the text after the
            // first equals sign; keys that share a number, such as the several 01. entries, are
            // told apart by the rest of their quoted name.
            List<String> lines = Files.readAllLines(trinketConfig.toPath(), StandardCharsets.UTF_8);
            boolean inRepelledEntities = false;
            for (String raw : lines) {
                String line = raw.trim();
                // The else-if chain lets each line set at most one field; a value that fails to
                // parse throws and ends the loop, so no later line is read.
                if (line.startsWith("B:\"01. Instant Pickup\"="))              polarizedInstantPickup     = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("B:\"02. Collect nearby exp\"="))     polarizedCollectXp         = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("B:\"03. Repel Projectiles\"="))      polarizedRepelProjectiles  = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("D:\"07. Polarized Stone Push and Pull Speed\"=")) polarizedPullSpeed = Double.parseDouble(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("D:\"10. Polarized Repel Range\"="))   polarizedRepelRange        = Double.parseDouble(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("B:\"11. Instant XP Pickup\"="))      polarizedInstantXpPickup   = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("I:\"Horizontal Distance\"="))        polarizedHorizontalRange   = Integer.parseInt(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("I:\"Vertical Distance\"="))          polarizedVerticalRange     = Integer.parseInt(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("B:\"01. ignore damage System\"="))   shieldIgnoreDamage         = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("I:\"02. Requred Hits\"="))           shieldRequiredHits         = Math.max(0, Integer.parseInt(line.substring(line.indexOf('=') + 1)));
                else if (line.startsWith("B:\"03. Explosion Resistance\"="))   shieldExplosionResistance  = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("D:\"04. Explosion Reistance Amount\"=")) shieldExplosionAmount  = Math.max(0.0F, Math.min(1.0F, Float.parseFloat(line.substring(line.indexOf('=') + 1))));
                else if (line.startsWith("I:\"05. Resistance Level\"="))        shieldResistanceLevel      = Math.max(0, Integer.parseInt(line.substring(line.indexOf('=') + 1)));
                else if (line.startsWith("B:\"06. Resistance stacks\"="))      shieldResistanceStacks     = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("I:\"07. Max Stackable\"="))          shieldOfHonorMaxAmplifier  = Math.max(0, Integer.parseInt(line.substring(line.indexOf('=') + 1)));
                else if (line.startsWith("S:\"08. Resistance potion\"=")) {
                    String id = line.substring(line.indexOf('=') + 1).trim();
                    // A blank value is ignored, so the potion id keeps its previous value.
                    if (!id.isEmpty()) shieldOfHonorPotionId = id;
                }
                else if (line.startsWith("B:\"01. Chance to Ignore Headshots\"=")) shieldFirstAidIgnoreHeadshots = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1));
                else if (line.startsWith("I:\"02. Headshots Ignore Chance\"="))   shieldFirstAidHeadshotChance = Math.max(0, Integer.parseInt(line.substring(line.indexOf('=') + 1)));
                else if (line.startsWith("S:\"09. Repelled Entities\" <"))  inRepelledEntities = true;
                else if (inRepelledEntities && line.equals(">"))            inRepelledEntities = false;
            }
        } catch (Exception e) {
            // Malformed files are ignored; values not read keep their defaults.
        }
    }

    // ── Recipe registration ───────────────────────────────────────────────────

    @SubscribeEvent
    public void onRegisterRecipes(RegistryEvent.Register<IRecipe> event) {
        // Cleared first so that a repeated registration event does not keep entries from an
        // earlier pass.
        UPGRADE_RECIPES.clear();

        // Listed in tier order; the loop below depends on this order to feed each output tier into
        // the next recipe's input.
        RecipeBackpackUpgrade[] upgrades = new RecipeBackpackUpgrade[] {
            RecipeBackpackUpgrade.alternating("upgrade_iron",    BackpackTier.NORMAL, BackpackTier.IRON,
                "minecraft:iron_ingot", "minecraft:iron_block", null, null),
            RecipeBackpackUpgrade.alternating("upgrade_gold",    BackpackTier.IRON, BackpackTier.GOLD,
                "minecraft:gold_ingot", "minecraft:gold_block", null, null),
            RecipeBackpackUpgrade.alternating("upgrade_copper",  BackpackTier.GOLD, BackpackTier.COPPER,
                "iceandfire:copper_ingot", "iceandfire:copper_block", "ingotCopper", "blockCopper"),
            RecipeBackpackUpgrade.alternating("upgrade_bronze",  BackpackTier.COPPER, BackpackTier.BRONZE,
                "variedcommodities:ingot_bronze", "iceandfire:copper_block", "ingotBronze", "blockCopper"),
            RecipeBackpackUpgrade.alternating("upgrade_silver",  BackpackTier.BRONZE, BackpackTier.SILVER,
                "iceandfire:silver_ingot", "iceandfire:silver_block", "ingotSilver", "blockSilver"),
            RecipeBackpackUpgrade.alternating("upgrade_diamond", BackpackTier.SILVER, BackpackTier.DIAMOND,
                "minecraft:diamond", "minecraft:diamond_block", null, null),
            RecipeBackpackUpgrade.alternating("upgrade_obsidian", BackpackTier.DIAMOND, BackpackTier.OBSIDIAN,
                "minecraft:obsidian", "minecraft:shulker_shell", null, null),
            new RecipeBackpackUpgrade("upgrade_enchanted", BackpackTier.OBSIDIAN, BackpackTier.ENCHANTED,
                "xat:glowing_ingot", GLOWING_GEM, 1)
        };

        // If a recipe is unavailable, bind the next available recipe to the last
        // registered output tier so the upgrade path stays unbroken.
        BackpackTier nextInputTier = BackpackTier.NORMAL;
        // Example: if the copper recipe reports unavailable it is skipped, and bronze's configured
        // input COPPER then differs from GOLD, the output of the last kept recipe, so bronze is
        // registered as upgrade_<gold id>_to_<bronze id> with GOLD as its input.
        for (RecipeBackpackUpgrade upgrade : upgrades) {
            if (!upgrade.isAvailable()) {
                continue;
            }
            RecipeBackpackUpgrade registrable = upgrade;
            BackpackTier configuredInput = upgrade.getInputTier();
            if (configuredInput != nextInputTier) {
                registrable = upgrade.withInputTier("upgrade_" + nextInputTier.getId() + "_to_" + upgrade.getOutputTier().getId(), nextInputTier);
            }
            // The recipe is stored under its actual input tier, so a rebound recipe is the one the
            // tooltip shows for that tier.
            registerUpgrade(event, registrable);
            nextInputTier = upgrade.getOutputTier();
        }

        // The golden blight star recipe is registered beside the chain but never put into
        // UPGRADE_RECIPES, so it does not replace the Obsidian entry.
        RecipeBackpackUpgrade alternative = new RecipeBackpackUpgrade(
            "upgrade_enchanted_blight", BackpackTier.OBSIDIAN, BackpackTier.ENCHANTED, "goldenblight:golden_blight_star");
        if (alternative.isAvailable()) {
            event.getRegistry().register(alternative);
            // Keep a direct reference only for the tooltip helper; the primary
            // upgrade recipe remains the Obsidian -> Enchanted item input recipe.
            ENCHANTED_BLIGHT_RECIPE = alternative;
        } else {
            // Reset so that a later registration without the star leaves no stale tooltip line.
            ENCHANTED_BLIGHT_RECIPE = null;
        }
    }

    /**
     * The chain gives each input tier at most one recipe, so a map entry is never overwritten
     * within a single pass.
     */
    private static void registerUpgrade(RegistryEvent.Register<IRecipe> event, RecipeBackpackUpgrade upgrade) {
        event.getRegistry().register(upgrade);
        UPGRADE_RECIPES.put(upgrade.getInputTier(), upgrade);
    }

    // ── Safe unequip ─────────────────────────────────────────────────────────

    private boolean isRemote(Entity entity) {
        // When the world cannot be resolved this reports server side, so handlers that return
        // early on the client still run in that case.
        World world = getWorld(entity);
        return world != null && world.field_72995_K;
    }

    private World getWorld(Entity entity) {
        if (entity == null) return null;
        try {
            // Tries two accessor names and then reads the world field directly; each failure falls
            // through to the next attempt, and the last one returns null.
            return (World) Entity.class.getMethod("func_130014_f_").invoke(entity);
        } catch (Exception ignored) {}
        try {
            return (World) Entity.class.getMethod("getEntityWorld").invoke(entity);
        } catch (Exception ignored) {}
        try {
            return ObfuscationReflectionHelper.getPrivateValue(Entity.class, entity, "field_70170_p", "world");
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Acts only when the backpack is worn as a bauble, the marker from onPlayerTick is present and
     * the worn stack has become empty; it then clears the capability's data and stack and removes
     * the marker, so the clearing happens once.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onSafeUnequip(LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer) || isRemote(event.getEntityLiving())) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        BackpackCapability cap = getCapability(player);
        if (cap == null || !cap.isBauble() || !player.getEntityData().func_74767_n(SAFE_UNEQUIP_KEY)) return;
        // A non-empty stack means the backpack is still worn, so nothing changes.
        if (!cap.getStack().func_190926_b()) return;
        cap.setData(null);
        cap.setStack(ItemStack.field_190927_a);
        player.getEntityData().func_82580_o(SAFE_UNEQUIP_KEY);
    }

    // ── Per-tick backpack processing ──────────────────────────────────────────

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server does any work, so each tick is handled once and client
        // copies never write NBT.
        if (event.phase != TickEvent.Phase.END || isRemote(event.player)) return;
        EntityPlayer player = event.player;
        BackpackCapability cap = getCapability(player);

        // Player has no backpack — clean up effects and return.
        if (cap == null || cap.getStack().func_190926_b()) {
            // Without a backpack the safe-unequip marker and the overclocking modifier are
            // removed, so neither outlasts the item.
            cleanupPlayerState(player);
            return;
        }

        // Player has a backpack — run the full maintenance path.
        ItemStack bpStack = cap.getStack();

        // Bail if the capability still references an item that is no longer a backpack.
        if (!BackpackNbt.isBackpack(bpStack)) {
            cleanupPlayerState(player);
            return;
        }

        // ── NBT identity + tier migration ────────────────────────────────────
        BackpackTier tier = BackpackNbt.getTier(bpStack);
        // Writes the resolved tier back to the stack each tick, so its tier data is normalized
        // before anything below reads it.
        BackpackNbt.applyTier(bpStack, tier);

        // ── Inventory capacity resync ─────────────────────────────────────────
        if (cap.getData() instanceof BackpackDataItems) {
            BackpackDataItems data = (BackpackDataItems) cap.getData();
            boolean changed = false;
            // Plain item data is replaced by a tiered copy sized from the tier's size and caps;
            // the contents carry over by serializing and deserializing, and the stack NBT is
            // rewritten once at the end.
            if (!(data instanceof TieredBackpackData)) {
                TieredBackpackData upgraded = new TieredBackpackData(
                    tier.getSize(), tier.getStackCap(), tier.getUnstackableCap());
                upgraded.deserializeNBT(data.serializeNBT());
                cap.setData(upgraded);
                data = upgraded;
                changed = true;
            }
            // Quivers are detected from the integrated bauble ids, but ammo is taken from the
            // backpack inventory, not from the quiver.
            List<String> baubles = BackpackNbt.getIntegratedBaubles(bpStack);

            // ── Ammo quiver auto-refill ───────────────────────────────────────
            boolean hasArrowQuiver = false;
            boolean hasBoltQuiver  = false;
            for (String b : baubles) {
                if (isArrowQuiver(b)) hasArrowQuiver = true;
                if (isBoltQuiver(b))  hasBoltQuiver  = true;
            }
            // A refill is tried only while the player holds no ammo of that kind, so at most one
            // stack per ammo type moves per tick, and only after the player has run out.
            if (hasArrowQuiver || hasBoltQuiver) {
                ItemStackHandler inv = data.getItems();
                if (inv != null) {
                    if (hasArrowQuiver && !playerHasAmmo(player, true)  && refillAmmo(player, inv, true))  changed = true;
                    if (hasBoltQuiver  && !playerHasAmmo(player, false) && refillAmmo(player, inv, false)) changed = true;
                }
            }

            // The data is saved only when the migration or a refill changed it, which avoids an
            // NBT write on every tick.
            if (changed) BackpackNbt.storeData(bpStack, (NBTTagCompound) data.serializeNBT());
        }

        // ── Auto-sort ─────────────────────────────────────────────────────────
        UUID uuid = getPlayerUUID(player);
        if (uuid != null && AUTO_SORT_ENABLED.getOrDefault(uuid, false)) {
            // Example with interval 20: the counter is stored as 1 through 19, then the 20th tick
            // gives 20, stores 0 and sorts, so one sort happens every 20 ticks.
            int tick = AUTO_SORT_TICK.getOrDefault(uuid, 0) + 1;
            int interval = RLCraftImprovedBackpacksConfig.getAutoSortInterval();
            AUTO_SORT_TICK.put(uuid, tick % interval);
            if (tick % interval == 0) {
                Container open = getOpenContainer(player);
                // Sorting is skipped while a container whose class name contains ContainerBackpack
                // is open; the counter has already been reset, so the next attempt waits another
                // full interval.
                if (open == null || !open.getClass().getName().contains("ContainerBackpack"))
                    BackpackSorter.sortEquippedBackpack(player);
            }
        }

        // ── Lazy safe-unequip marker ──────────────────────────────────────────
        if (cap.isBauble() && tier.canSafeUnequip())
            player.getEntityData().func_74757_a(SAFE_UNEQUIP_KEY, true);
        else
            player.getEntityData().func_82580_o(SAFE_UNEQUIP_KEY);

        // ── Encumbered mod integration ────────────────────────────────────────
        // Remove rlmixins:encumbered if this tier disables it.
        if (tier.disablesEncumbered()) removePotion(player, "rlmixins:encumbered");

        // ── Integrated bauble effects ─────────────────────────────────────────
        List<String> baubles = BackpackNbt.getIntegratedBaubles(bpStack);
        // The hit counter is cleared whenever the shield is not integrated, so a shield fused back
        // in starts counting from zero.
        if (!baubles.contains(SHIELD_OF_HONOR))
            player.getEntityData().func_82580_o(SHIELD_HIT_COUNT_KEY);
        // Effects are reapplied on every tick with durations of 200 to 220 ticks, so they last
        // only while the bauble stays integrated.
        applyIntegratedEffects(player, baubles);
        // The overclocking modifier is added or removed each tick depending on whether the ring id
        // is present; the fixed UUID keeps repeated calls from adding copies.
        updateOverclockingModifier(player, baubles.contains("bountifulbaubles:ringoverclocking"));
    }

    // ── Bauble interaction: horseshoe fall/attack ─────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (isRemote(player)) return;
        if (!hasIntegratedBauble(player, LUCKY_HORSESHOE)) return;
        // With the lucky horseshoe integrated, every fall event is canceled on the server,
        // whatever the height.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (isRemote(player)) return;
        // The horseshoe also cancels attacks whose source is DamageSource.field_76379_h, before
        // they reach onLivingHurt.
        if (event.getSource() == DamageSource.field_76379_h && hasIntegratedBauble(player, LUCKY_HORSESHOE)) {
            event.setCanceled(true);
            return;
        }
        // Indirect hits of at least 1 damage are counted here, and each (shieldRequiredHits + 1)th
        // one cancels the attack outright; hits below 1 are neither counted nor canceled.
        if (shouldApplyIntegratedShieldBehavior(player) && shieldIgnoreDamage
                && event.getAmount() >= 1.0F && isIndirectDamage(event.getSource()) && triggerShieldOfHonorHit(player))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (isRemote(player)) return;
        if (event.getSource() == DamageSource.field_76379_h && hasIntegratedBauble(player, LUCKY_HORSESHOE)) {
            event.setCanceled(true);
            return;
        }
        // The shield rules apply only when the shield is integrated and none is worn in a bauble
        // slot, so wearing a shield switches off these integrated rules.
        if (!shouldApplyIntegratedShieldBehavior(player)) return;
        float amount = event.getAmount();
        // Direct hits use the same counter as the indirect hits in onLivingAttack; the absorbed
        // hit has its damage set to 0 instead of being canceled.
        if (shieldIgnoreDamage && amount >= 1.0F && !isIndirectDamage(event.getSource())
                && triggerShieldOfHonorHit(player)) {
            event.setAmount(0.0F);
            return;
        }
        // Sources with the func_94541_c flag also count as indirect, so they never reach the
        // zeroing branch above; they are counted in onLivingAttack and otherwise scaled here, so
        // 12 damage with the default 0.25 becomes 3.
        if (shieldExplosionResistance && amount >= 1.0F && event.getSource().func_94541_c())
            event.setAmount(amount * shieldExplosionAmount);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFirstAidDamage(FirstAidLivingDamageEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || isRemote(player) || !shouldApplyIntegratedShieldBehavior(player)) return;
        if (!shieldIgnoreDamage || !shieldFirstAidIgnoreHeadshots) return;
        // With a chance N above 0, the handler continues only when nextInt(N) returns 0, about
        // once in N hits; N equal to 0 skips the roll and always continues.
        if (shieldFirstAidHeadshotChance > 0 && RANDOM.nextInt(shieldFirstAidHeadshotChance) != 0) return;
        AbstractPlayerDamageModel before = event.getBeforeDamage();
        AbstractPlayerDamageModel after = event.getAfterDamage();
        if (before == null || after == null || before.HEAD == null || after.HEAD == null
                || after.BODY == null) return;
        // If a hit would leave the head below 1 health while the body still has some, the head
        // gets back its health from before the hit and a resync is scheduled; the event is
        // canceled only when it allows that.
        if (after.HEAD.currentHealth < 1.0F && after.BODY.currentHealth > 0.0F) {
            after.HEAD.currentHealth = before.HEAD.currentHealth;
            after.scheduleResync();
            if (event.isCancelable()) event.setCanceled(true);
        }
    }

    // ── Anvil: add bauble, gem recolor, repair ────────────────────────────────

    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left  = event.getLeft();
        ItemStack right = event.getRight();
        // The checks run in a fixed order and the first match wins: slime ball, glowing gem, gem
        // color, water bucket, then fusion; only fusion depends on the config switch and the tier.
        if (!BackpackNbt.isBackpack(left)) return;
        BackpackTier tier = BackpackNbt.getTier(left);

        // Slime ball → remove the oldest integrated bauble
        if (right.func_77973_b() == Item.func_111206_d("minecraft:slime_ball")) {
            handleRestore(event, left);
            return;
        }

        // Resolve registry name for gem / bauble checks
        ResourceLocation rl = right.func_77973_b().getRegistryName();
        // An item without a registry name cannot be matched by id, so the anvil keeps its default
        // handling.
        if (rl == null) return;
        String itemId = rl.toString();

        // Glowing gem → remove most recently integrated bauble
        if (itemId.equals(GLOWING_GEM)) {
            handleGlowingGem(event, left);
            return;
        }

        // Gem color dye
        GemColor gc = GemColor.fromItem(right);
        // Gem colors are tried before the water bucket and fusion checks, so a gem item recolors
        // the backpack instead of being fused.
        if (gc != null) {
            handleGemColor(event, left, gc);
            return;
        }

        // Water bucket: clear applied gem color
        if (itemId.equals("minecraft:water_bucket")) {
            // A backpack with no applied gem gets no output from the water bucket, but the return
            // still stops the bucket from being treated as a fusion ingredient.
            if (BackpackNbt.getAppliedGemId(left) != null)
                handleClearGemColor(event, left);
            return;
        }

        if (!RLCraftImprovedBackpacksConfig.isBaubleFusionEnabled()) return;
        if (!tier.canFuseBaubles()) return;

        // Potion Fingers ring: special NBT-based identity
        if (itemId.equals("potionfingers:ring")) {
            handlePotionFingersRing(event, left, right, tier);
            return;
        }

        // Standard bauble whitelist
        if (!RLCraftImprovedBackpacksConfig.getEffectiveWhitelist().contains(itemId)) return;
        // A bauble that is already integrated is refused, so each id appears at most once.
        if (BackpackNbt.hasIntegratedBauble(left, itemId)) return;
        if (BackpackNbt.getUsedBaubleSlots(left) >= tier.getBaubleSlots()) return;

        // The result is a copy holding one item, and the inputs stay unchanged until the player
        // takes the output.
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.addIntegratedBauble(output, itemId);
        event.setOutput(output);
        event.setMaterialCost(1);
        // The cost grows with the slots already used: 8 levels for the first bauble, 12 for the
        // second, 16 for the third.
        event.setCost(8 + 4 * BackpackNbt.getUsedBaubleSlots(left));
    }

    @SubscribeEvent
    public void onAnvilRepair(AnvilRepairEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (isRemote(player)) return;

        ItemStack itemInput       = event.getItemInput();
        ItemStack ingredientInput = event.getIngredientInput();
        // Acts only when a backpack was combined with a glowing gem, the pair for which
        // handleGlowingGem produces an output.
        if (!BackpackNbt.isBackpack(itemInput)) return;

        ResourceLocation ingLoc = ingredientInput.func_77973_b().getRegistryName();
        if (ingLoc == null || !ingLoc.toString().equals(GLOWING_GEM)) return;

        List<String> baubles = BackpackNbt.getIntegratedBaubles(itemInput);
        if (!baubles.isEmpty()) {
            // The last entry of the input's bauble list is given back to the player as an item; an
            // id that no longer resolves gives an empty stack, and nothing drops.
            ItemStack dropStack = createBaubleItemStack(baubles.get(baubles.size() - 1));
            if (!dropStack.func_190926_b()) {
                World w = getWorld(player);
                if (w == null) return;
                // Spawned half a block above the player's stored position, in the player's own
                // world.
                EntityItem ei = new EntityItem(w, getPosX(player), getPosY(player) + 0.5D, getPosZ(player), dropStack);
                ei.func_174867_a(0);
                w.func_72838_d(ei);
            }
        }
        // A break chance of 0 takes the anvil out of the normal repair damage roll; the anvil
        // block itself is handled below.
        event.setBreakChance(0.0F);
        Container container = getOpenContainer(player);
        if (container instanceof ContainerRepair) {
            ContainerRepair repair = (ContainerRepair) container;
            try {
                // The container's private world and pos are read by reflection, and func_175655_b
                // is called on that position on the server only; any failure leaves the block as
                // it is.
                World w = ObfuscationReflectionHelper.getPrivateValue(ContainerRepair.class, repair, "field_82860_h", "world");
                BlockPos pos = ObfuscationReflectionHelper.getPrivateValue(ContainerRepair.class, repair, "field_178156_j", "pos");
                if (w != null && pos != null && !w.field_72995_K) w.func_175655_b(pos, false);
            } catch (Exception ignored) {}
        }
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!BackpackNbt.isBackpack(stack)) return;
        BackpackTier tier = BackpackNbt.getTier(stack);

        // Lines are added in a fixed order: tier, slot grid and caps first, then bauble, gem and
        // feature hints, then the next upgrade.
        event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.tier", BackpackNbt.getTierDisplayName(stack)));
        event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.slots", tier.getColumns(), tier.getRows(), tier.getSlots()));
        event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.stack_cap", tier.getStackCap()));
        event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.unstackable_cap", tier.getUnstackableCap()));

        if (tier.getBaubleSlots() > 0) {
            event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.baubles",
                BackpackNbt.getUsedBaubleSlots(stack), tier.getBaubleSlots()));
            // Each integrated bauble is listed indented in gray, and potion rings show their
            // effect name.
            for (String bauble : BackpackNbt.getIntegratedBaubles(stack))
                event.getToolTip().add("  \u00A77- " + getBaubleTooltipName(bauble));
        }

        if (tier.disablesEncumbered())
            event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.encumbered"));

        String gemId = BackpackNbt.getAppliedGemId(stack);
        if (gemId != null) {
            // An applied gem id that no longer maps to a GemColor adds no color lines.
            GemColor gc = GemColor.fromId(gemId);
            if (gc != null) {
                event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.gem_color",
                    I18n.func_74838_a("gem.zalronor." + gc.getId())));
                event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.gem_clear"));
            }
        }

        if (BackpackNbt.getUsedBaubleSlots(stack) > 0) {
            event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.restore"));
            event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.extract"));
        }
        if (tier.canPreviewInventory())
            event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.preview"));

        event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.autosort"));

        if (tier.canSafeUnequip())
            event.getToolTip().add(I18n.func_74838_a("tooltip.zalronor.safe_unequip"));

        // Looks up the recipe that takes this tier as input; a tier with no registered recipe for
        // it, such as one skipped during registration, shows no upgrade hint.
        RecipeBackpackUpgrade upgrade = UPGRADE_RECIPES.get(tier);
        if (upgrade != null) {
            // The material item comes from the registry, with the first ore dictionary match as a
            // fallback; if both fail, the whole upgrade block is skipped.
            Item reagent = Item.field_150901_e.func_82594_a(upgrade.getMaterialId());
            if (reagent == null && upgrade.getOreDictPrimary() != null) {
                List<ItemStack> oreMatches = OreDictionary.getOres(upgrade.getOreDictPrimary());
                if (!oreMatches.isEmpty() && !oreMatches.get(0).func_190926_b()) reagent = oreMatches.get(0).func_77973_b();
            }
            if (reagent != null) {
                String outputName = I18n.func_74837_a("tier.zalronor." + upgrade.getOutputTier().getId());
                String materialName = new ItemStack(reagent).func_82833_r();
                event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.upgrade_header", outputName));
                ResourceLocation altId = upgrade.getSecondaryMaterialId();
                // Alternating recipes resolve their second material in the same way, and a second
                // material that does not resolve is shown by its raw id.
                if (upgrade.usesAlternatingMaterials() && altId != null) {
                    Item alt = Item.field_150901_e.func_82594_a(altId);
                    if (alt == null && upgrade.getOreDictSecondary() != null) {
                        List<ItemStack> oreAltMatches = OreDictionary.getOres(upgrade.getOreDictSecondary());
                        if (!oreAltMatches.isEmpty() && !oreAltMatches.get(0).func_190926_b()) alt = oreAltMatches.get(0).func_77973_b();
                    }
                    String altName = alt != null ? new ItemStack(alt).func_82833_r() : altId.toString();
                    event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.upgrade_materials_alternating",
                        materialName, altName));
                } else if (altId != null) {
                    Item alt = Item.field_150901_e.func_82594_a(altId);
                    String altName = alt != null ? new ItemStack(alt).func_82833_r() : altId.toString();
                    event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.upgrade_materials_secondary",
                        materialName, altName));
                } else {
                    event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.upgrade_materials", materialName));
                }
            }
        }

        // The star line is added only for Obsidian backpacks and only when the alternative recipe
        // was registered.
        if (tier == BackpackTier.OBSIDIAN && ENCHANTED_BLIGHT_RECIPE != null) {
            Item star = Item.func_111206_d("goldenblight:golden_blight_star");
            if (star != null) {
                String starName = new ItemStack(star).func_82833_r();
                event.getToolTip().add(I18n.func_74837_a("tooltip.zalronor.upgrade_alt_blight", starName));
            }
        }
    }

    // ── Gem / anvil helpers ───────────────────────────────────────────────────

    private void handleGemColor(AnvilUpdateEvent event, ItemStack left, GemColor gemColor) {
        // Recoloring costs 4 levels and one gem, and there is no check for a color already
        // applied.
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.setGemId(output, gemColor.getId());
        event.setOutput(output);
        event.setMaterialCost(1);
        event.setCost(4);
    }

    private void handleClearGemColor(AnvilUpdateEvent event, ItemStack left) {
        // Costs 2 levels; onAnvilUpdate calls this only when a gem color is applied.
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.clearGem(output);
        event.setOutput(output);
        event.setMaterialCost(1);
        event.setCost(2);
    }

    private void handleGlowingGem(AnvilUpdateEvent event, ItemStack left) {
        // Without integrated baubles no output is set, so the glowing gem does nothing.
        if (BackpackNbt.getUsedBaubleSlots(left) <= 0) return;
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.removeNewestIntegratedBauble(output);
        event.setOutput(output);
        event.setMaterialCost(1);
        event.setCost(8);
    }

    private void handlePotionFingersRing(AnvilUpdateEvent event, ItemStack left, ItemStack right, BackpackTier tier) {
        NBTTagCompound ringNbt = right.func_77978_p();
        // A ring without a tag, or with an empty effect string, cannot be fused.
        if (ringNbt == null) return;
        String potionId = ringNbt.func_74779_i("effect");
        if (potionId == null || potionId.isEmpty()) return;
        // Rings are keyed by prefix plus effect, so a second ring with the same effect counts as a
        // duplicate, while rings with different effects take separate slots.
        String baubleTag = POTIONFINGERS_RING_PREFIX + potionId;
        if (BackpackNbt.hasIntegratedBauble(left, baubleTag)) return;
        if (BackpackNbt.getUsedBaubleSlots(left) >= tier.getBaubleSlots()) return;
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.addIntegratedBauble(output, baubleTag);
        event.setOutput(output);
        event.setMaterialCost(1);
        // Uses the same rising cost as standard baubles.
        event.setCost(8 + 4 * BackpackNbt.getUsedBaubleSlots(left));
    }

    // ── Integrated bauble effect application ──────────────────────────────────

    private void applyPotionRingEffect(EntityPlayer player, String potionId) {
        Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation(potionId));
        // Potions that are not registered, or for which func_76403_b returns true, are skipped.
        if (potion == null || potion.func_76403_b()) return;
        // Subtracting 1 turns the source count into an amplifier: the integrated ring alone gives
        // 0 and one matching worn ring gives 1; the cap is normally 1, so two worn rings (count 3)
        // are still capped at 1.
        int max = Math.min(getPotionFingersMaxAmplifier(player, potionId),
            countPotionFingersSources(player, potionId) - 1);
        if (max < 0) return;
        PotionEffect current = getActivePotionEffect(player, potion);
        // The effect is reapplied only when it is absent or has under 20 ticks left, so a 200-tick
        // effect is refreshed about every 180 ticks rather than on every tick.
        if (current == null || current.func_76459_b() < 20)
            addPotionEffect(player, new PotionEffect(potion, 200, max, true, false));
    }

    private void applyShieldOfHonorEffect(EntityPlayer player) {
        Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation(shieldOfHonorPotionId));
        if (potion == null || potion.func_76403_b()) return;
        // With stacking off the shield counts as a single source; with it on, each shield and each
        // matching potion ring adds one.
        int stacks = shieldResistanceStacks ? countShieldOfHonorSources(player) : 1;
        // Example: level 0 with one integrated and one worn shield gives 2 stacks, and the
        // amplifier is min(2, 0 + 2 - 1) = 1.
        int amplifier = Math.min(shieldOfHonorMaxAmplifier, shieldResistanceLevel + stacks - 1);
        if (amplifier < 0) return;
        // Applied on every tick with no duration check, unlike the ring effect.
        addPotionEffect(player, new PotionEffect(potion, 220, amplifier, true, false));
    }

    private ItemStack createBaubleItemStack(String itemId) {
        // A potion ring entry rebuilds a ring with metadata 1 and an effect tag holding the potion
        // id; plain ids use metadata 0, and ids that do not resolve give an empty stack.
        if (itemId.startsWith(POTIONFINGERS_RING_PREFIX)) {
            String potionId = itemId.substring(POTIONFINGERS_RING_PREFIX.length());
            Item ring = ForgeRegistries.ITEMS.getValue(new ResourceLocation("potionfingers", "ring"));
            if (ring == null) return ItemStack.field_190927_a;
            ItemStack stack = new ItemStack(ring, 1, 1);
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("effect", potionId);
            stack.func_77982_d(tag);
            return stack;
        }
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        return item == null ? ItemStack.field_190927_a : new ItemStack(item, 1, 0);
    }

    // ── Ammo helpers ──────────────────────────────────────────────────────────

    /**
     * Returns true if the player's main inventory or off-hand holds an arrow
     * (or a bolt when {@code isArrowType} is false).
     */
    private boolean playerHasAmmo(EntityPlayer player, boolean isArrowType) {
        // Scans indices 0 to 35 and then index 40; indices 36 to 39 are never checked.
        for (int i = 0; i < 36; i++) {
            ItemStack s = player.field_71071_by.func_70301_a(i);
            if (isArrowType ? isArrow(s) : isBolt(s)) return true;
        }
        ItemStack offhand = player.field_71071_by.func_70301_a(40);
        return isArrowType ? isArrow(offhand) : isBolt(offhand);
    }

    /**
     * Moves up to one full stack of the first matching ammo from the backpack
     * into the player's inventory, putting it back if it does not fit.
     */
    private boolean refillAmmo(EntityPlayer player, ItemStackHandler quiver, boolean isArrowType) {
        for (int slot = 0; slot < quiver.getSlots(); slot++) {
            ItemStack s = quiver.getStackInSlot(slot);
            if (s.func_190926_b()) continue;
            if (!(isArrowType ? isArrow(s) : isBolt(s))) continue;
            // Takes at most one full stack, so 80 arrows with a maximum stack size of 64 moves 64
            // and leaves 16.
            ItemStack extracted = quiver.extractItem(slot, Math.min(s.func_190916_E(), s.func_77976_d()), false);
            if (extracted.func_190926_b()) continue;
            // If the player's inventory rejects the stack, it goes back into the same slot; true
            // is returned in either case, so the caller saves the data.
            if (!player.field_71071_by.func_70441_a(extracted))
                quiver.insertItem(slot, extracted, false);
            return true;
        }
        // False when no slot holds matching ammo.
        return false;
    }

    // ── UI helpers ────────────────────────────────────────────────────────────

    private String getBaubleTooltipName(String itemId) {
        if (itemId.startsWith(POTIONFINGERS_RING_PREFIX)) {
            String potionId = itemId.substring(POTIONFINGERS_RING_PREFIX.length());
            Item ring = ForgeRegistries.ITEMS.getValue(new ResourceLocation("potionfingers", "ring"));
            // Uses the plain word Ring when the ring item is missing, and adds the translated
            // effect name in gray when the potion resolves.
            String base = ring != null ? new ItemStack(ring, 1, 1).func_82833_r() : "Ring";
            Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation(potionId));
            return potion != null ? base + " \u00A77(" + I18n.func_74838_a(potion.func_76393_a()) + ")" : base;
        }
        // Show descriptive hints for ammo quivers.
        if (isArrowQuiver(itemId))
            return BackpackNbt.getBaubleDisplayName(itemId) + " " + I18n.func_74838_a("tooltip.zalronor.quiver_arrow_hint");
        if (isBoltQuiver(itemId))
            return BackpackNbt.getBaubleDisplayName(itemId) + " " + I18n.func_74838_a("tooltip.zalronor.quiver_bolt_hint");
        return BackpackNbt.getBaubleDisplayName(itemId);
    }

    private void handleRestore(AnvilUpdateEvent event, ItemStack left) {
        // Works like handleGlowingGem, but calls removeOldestIntegratedBauble and costs 4 rather
        // than 8.
        if (BackpackNbt.getUsedBaubleSlots(left) <= 0) return;
        ItemStack output = left.func_77946_l();
        output.func_190920_e(1);
        BackpackNbt.removeOldestIntegratedBauble(output);
        event.setOutput(output);
        event.setMaterialCost(1);
        event.setCost(4);
    }

    private void cleanupPlayerState(EntityPlayer player) {
        // Both steps do nothing when nothing is set, so running this on every tick without a
        // backpack has no further effect.
        player.getEntityData().func_82580_o(SAFE_UNEQUIP_KEY);
        updateOverclockingModifier(player, false);
    }

    // ── Integrated effect application ─────────────────────────────────────────

    private void applyIntegratedEffects(EntityPlayer player, List<String> baubles) {
        // An empty list skips every check; otherwise each id found adds a fixed effect at
        // amplifier 0 for 220 ticks or removes certain effects, and because this runs every tick,
        // the added effects do not lapse while the bauble stays integrated.
        if (baubles.isEmpty()) return;
        if (baubles.contains("bountifulbaubles:trinketobsidianskull")) addPotionEffect(player, new PotionEffect(MobEffects.field_76426_n, 220, 0, true, false));
        if (baubles.contains("bountifulbaubles:trinketapple")) {
            removePotionEffect(player, MobEffects.field_76438_s);
            removePotionEffect(player, MobEffects.field_76431_k);
        }
        if (baubles.contains("bountifulbaubles:trinketvitamins")) {
            removePotionEffect(player, MobEffects.field_76419_f);
            removePotionEffect(player, MobEffects.field_76437_t);
        }
        if (baubles.contains("bountifulbaubles:trinketbezoar"))   removePotionEffect(player, MobEffects.field_76436_u);
        if (baubles.contains("bountifulbaubles:ringfreeaction")) {
            removePotionEffect(player, MobEffects.field_76421_d);
            removePotionEffect(player, MobEffects.field_188424_y);
        }
        if (baubles.contains("bountifulbaubles:trinketmagiclenses")) removePotionEffect(player, MobEffects.field_76440_q);
        if (baubles.contains("bountifulbaubles:trinketballoon")) {
            addPotionEffect(player, new PotionEffect(MobEffects.field_76430_j, 220, 0, true, false));
            // Lowers the accumulated fall distance by 0.5 per tick without going below 0, so a
            // fall distance of 10 drains in 20 ticks.
            setFallDistance(player, Math.max(0.0F, getFallDistance(player) - 0.5F));
        }
        if (baubles.contains("xat:polarized_stone")) applyPolarizedStone(player);
        if (baubles.contains(SHIELD_OF_HONOR)) applyShieldOfHonorEffect(player);
        if (baubles.contains("xat:glow_ring"))         addPotionEffect(player, new PotionEffect(MobEffects.field_76439_r, 220, 0, true, false));
        if (baubles.contains("xat:dragon_ring")) {
            addPotionEffect(player, new PotionEffect(MobEffects.field_76426_n, 220, 0, true, false));
            addPotionEffect(player, new PotionEffect(MobEffects.field_76439_r, 220, 0, true, false));
        }
        if (baubles.contains("xat:goblin_ring"))       addPotionEffect(player, new PotionEffect(MobEffects.field_76426_n, 220, 0, true, false));
        if (baubles.contains("xat:fairy_ring"))        addPotionEffect(player, new PotionEffect(MobEffects.field_76430_j, 220, 0, true, false));
        if (baubles.contains("xat:dwarf_ring"))        addPotionEffect(player, new PotionEffect(MobEffects.field_76422_e, 220, 0, true, false));
        if (baubles.contains("xat:elf_ring"))          addPotionEffect(player, new PotionEffect(MobEffects.field_76424_c, 220, 0, true, false));
        if (baubles.contains("xat:faelis_ring"))       addPotionEffect(player, new PotionEffect(MobEffects.field_76420_g, 220, 0, true, false));
        if (baubles.contains("xat:titan_ring"))        addPotionEffect(player, new PotionEffect(MobEffects.field_76420_g, 220, 0, true, false));
        if (baubles.contains("xat:wither_ring")) {
            removePotionEffect(player, MobEffects.field_82731_v);
            addPotionEffect(player, new PotionEffect(MobEffects.field_76429_m, 220, 0, true, false));
        }
        // Every potion ring entry is handled, so several different ring effects can be active at
        // once.
        for (String entry : baubles)
            if (entry.startsWith(POTIONFINGERS_RING_PREFIX))
                applyPotionRingEffect(player, entry.substring(POTIONFINGERS_RING_PREFIX.length()));
    }

    private void applyPolarizedStone(EntityPlayer player) {
        // The box spans the horizontal range on X and Z and the vertical range on Y around the
        // player; with the defaults 10 and 5 it is 20 by 10 by 20 blocks.
        AxisAlignedBB box = new AxisAlignedBB(
            getPosX(player) - polarizedHorizontalRange, getPosY(player) - polarizedVerticalRange, getPosZ(player) - polarizedHorizontalRange,
            getPosX(player) + polarizedHorizontalRange, getPosY(player) + polarizedVerticalRange, getPosZ(player) + polarizedHorizontalRange);
        World world = getWorld(player);
        if (world == null) return;
        List<EntityItem> items = world.func_72872_a(EntityItem.class, box);
        for (EntityItem item : items)
            if (!item.func_92059_d().func_190926_b()) pullEntityTowardPlayer(player, item, polarizedInstantPickup);
        if (polarizedCollectXp) {
            List<EntityXPOrb> orbs = world.func_72872_a(EntityXPOrb.class, box);
            for (EntityXPOrb orb : orbs) pullEntityTowardPlayer(player, orb, polarizedInstantXpPickup);
        }
        if (!polarizedRepelProjectiles) return;
        // Projectiles are searched in a separate box: the player's own bounds grown by
        // polarizedRepelRange on every side.
        AxisAlignedBB repelBox = player.getEntityBoundingBox().func_186662_g(polarizedRepelRange);
        List<Entity> nearby = world.func_72872_a(Entity.class, repelBox);
        for (Entity target : nearby) {
            // Repel arrows, fireballs and other projectiles.
            if ((target instanceof EntityArrow || target instanceof EntityFireball || target instanceof IProjectile) && target != player) {
                Vec3d push = new Vec3d(
                    getPosX(target) - getPosX(player), getPosY(target) - getPosY(player), getPosZ(target) - getPosZ(player));
                // The push points away from the player with length 0.6; when a projectile sits
                // almost exactly on the player (squared length under 0.0001), a fixed upward push
                // of 0.2 is used instead.
                push = push.func_189985_c() < 1.0E-4D ? new Vec3d(0.0D, 0.2D, 0.0D) : push.func_72432_b().func_186678_a(0.6D);
                // An extra 0.1 of upward motion is added in both cases, so the fallback push ends
                // up as 0.3 straight up.
                setMotion(target, push.field_72450_a, push.field_72448_b + 0.1D, push.field_72449_c);
                setVelocityChanged(target, true);
            }
        }
    }

    private void pullEntityTowardPlayer(EntityPlayer player, Entity target, boolean instant) {
        Vec3d toPlayer = new Vec3d(
            getPosX(player) - getPosX(target), getPosY(player) + getEyeHeight(player) * 0.5D - getPosY(target), getPosZ(player) - getPosZ(target));
        double dist = toPlayer.func_189985_c();
        // dist is compared against the squared horizontal range, so instant pickup happens within
        // that radius: the target is moved onto the player and func_70100_b_ is called with the
        // player.
        if (instant && dist < polarizedHorizontalRange * polarizedHorizontalRange) {
            target.func_70107_b(getPosX(player), getPosY(player) + 0.25D, getPosZ(player));
            if (target instanceof EntityItem) {
                ((EntityItem) target).func_174867_a(0);
                ((EntityItem) target).func_70100_b_(player);
            } else if (target instanceof EntityXPOrb) {
                ((EntityXPOrb) target).func_70100_b_(player);
            }
            return;
        }
        // A target almost on the aim point gets no impulse, which avoids normalizing a near-zero
        // vector.
        if (dist <= 0.001D) return;
        // Adds an impulse of length polarizedPullSpeed on every tick on top of the existing
        // motion, so a target in range keeps speeding up toward the player.
        Vec3d impulse = toPlayer.func_72432_b().func_186678_a(polarizedPullSpeed);
        setMotion(target, getMotionX(target) + impulse.field_72450_a, getMotionY(target) + impulse.field_72448_b, getMotionZ(target) + impulse.field_72449_c);
        setVelocityChanged(target, true);
    }

    private void updateOverclockingModifier(EntityPlayer player, boolean active) {
        // Without an attribute instance nothing changes.
        IAttributeInstance attr = resolveEntityAttribute(player);
        if (attr == null) return;
        AttributeModifier existing = invokeGetModifier(attr, OVERCLOCKING_UUID);
        if (active) {
            // Operation 2 with amount 0.07, added only while absent so that later ticks do not
            // stack copies.
            if (existing == null) invokeApplyModifier(attr, new AttributeModifier(OVERCLOCKING_UUID, "zalronor.overclocking", 0.07D, 2));
        } else {
            if (existing != null) invokeRemoveModifier(attr, existing);
        }
    }

    private IAttributeInstance resolveEntityAttribute(EntityPlayer player) {
        try {
            // Looks up the attribute SharedMonsterAttributes.field_111263_d under either method
            // name.
            return (IAttributeInstance) EntityPlayer.class.getMethod("func_110148_a", IAttribute.class)
                .invoke(player, SharedMonsterAttributes.field_111263_d);
        } catch (Exception ignored) {}
        try {
            return (IAttributeInstance) EntityPlayer.class.getMethod("getEntityAttribute", IAttribute.class)
                .invoke(player, SharedMonsterAttributes.field_111263_d);
        } catch (Exception ignored) {
            return null;
        }
    }

    private AttributeModifier invokeGetModifier(IAttributeInstance attr, UUID uuid) {
        try {
            // Each reflective wrapper tries one name and then the other; a failed modifier lookup
            // reads as absent, so updateOverclockingModifier then tries the add again.
            return (AttributeModifier) attr.getClass().getMethod("func_111122_c", UUID.class).invoke(attr, uuid);
        } catch (Exception ignored) {}
        try {
            return (AttributeModifier) attr.getClass().getMethod("getModifier", UUID.class).invoke(attr, uuid);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void invokeApplyModifier(IAttributeInstance attr, AttributeModifier mod) {
        try {
            attr.getClass().getMethod("func_111121_a", AttributeModifier.class).invoke(attr, mod);
            return;
        } catch (Exception ignored) {}
        try {
            attr.getClass().getMethod("applyModifier", AttributeModifier.class).invoke(attr, mod);
        } catch (Exception ignored) {}
    }

    private void invokeRemoveModifier(IAttributeInstance attr, AttributeModifier mod) {
        try {
            attr.getClass().getMethod("func_111124_b", AttributeModifier.class).invoke(attr, mod);
            return;
        } catch (Exception ignored) {}
        try {
            attr.getClass().getMethod("removeModifier", AttributeModifier.class).invoke(attr, mod);
        } catch (Exception ignored) {}
    }

    // ── Potion helpers (reflective) ───────────────────────────────────────────
    private void removePotion(EntityPlayer player, String potionId) {
        Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation(potionId));
        if (potion != null) removePotionEffect(player, potion);
    }
    private void addPotionEffect(EntityPlayer player, PotionEffect effect) {
        // The potion calls use the same two-name pattern on EntityLivingBase, and failures are
        // silent, so a missing method just applies or removes nothing.
        try { EntityLivingBase.class.getMethod("func_70690_d", PotionEffect.class).invoke(player, effect); return; } catch (Exception ignored) {}
        try { EntityLivingBase.class.getMethod("addPotionEffect", PotionEffect.class).invoke(player, effect); } catch (Exception ignored) {}
    }
    private PotionEffect getActivePotionEffect(EntityPlayer player, Potion potion) {
        try { return (PotionEffect) EntityLivingBase.class.getMethod("func_70660_b", Potion.class).invoke(player, potion); } catch (Exception ignored) {}
        // null means either no active effect or a failed lookup, and in both cases
        // applyPotionRingEffect reapplies the effect.
        try { return (PotionEffect) EntityLivingBase.class.getMethod("getActivePotionEffect", Potion.class).invoke(player, potion); } catch (Exception ignored) { return null; }
    }
    private void removePotionEffect(EntityPlayer player, Potion potion) {
        try { EntityLivingBase.class.getMethod("func_184589_d", Potion.class).invoke(player, potion); return; } catch (Exception ignored) {}
        try { EntityLivingBase.class.getMethod("removePotionEffect", Potion.class).invoke(player, potion); } catch (Exception ignored) {}
    }

    private Container getOpenContainer(EntityPlayer player) {
        return player.field_71070_bA;
    }

    /**
     * Position and motion reads return 0.0 when neither field name is found, so distances are then
     * measured from the origin.
     */
    private double getPosX(Entity entity) { return getDoubleField(Entity.class, entity, "field_70165_t", "posX"); }
    private double getPosY(Entity entity) { return getDoubleField(Entity.class, entity, "field_70163_u", "posY"); }
    private double getPosZ(Entity entity) { return getDoubleField(Entity.class, entity, "field_70161_v", "posZ"); }
    private double getMotionX(Entity entity) { return getDoubleField(Entity.class, entity, "field_70159_w", "motionX"); }
    private double getMotionY(Entity entity) { return getDoubleField(Entity.class, entity, "field_70181_x", "motionY"); }
    private double getMotionZ(Entity entity) { return getDoubleField(Entity.class, entity, "field_70179_y", "motionZ"); }
    private void setMotion(Entity entity, double x, double y, double z) {
        setDoubleField(Entity.class, entity, x, "field_70159_w", "motionX");
        setDoubleField(Entity.class, entity, y, "field_70181_x", "motionY");
        setDoubleField(Entity.class, entity, z, "field_70179_y", "motionZ");
    }
    private void setVelocityChanged(Entity entity, boolean value) {
        try { findField(Entity.class, "field_70133_I", "velocityChanged").setBoolean(entity, value); } catch (Exception ignored) {}
    }

    private float getEyeHeight(EntityPlayer player) {
        try { return (Float) EntityPlayer.class.getMethod("func_70047_e").invoke(player); } catch (Exception ignored) {}
        // Returns 1.62 when neither method can be called.
        try { return (Float) EntityPlayer.class.getMethod("getEyeHeight").invoke(player); } catch (Exception ignored) { return 1.62F; }
    }

    private float getFallDistance(Entity entity) {
        // Reads 0 on failure, so the balloon's decrement then writes 0.
        try { return findField(Entity.class, "field_70143_R", "fallDistance").getFloat(entity); } catch (Exception ignored) { return 0.0F; }
    }
    private void setFallDistance(Entity entity, float value) {
        try { findField(Entity.class, "field_70143_R", "fallDistance").setFloat(entity, value); } catch (Exception ignored) {}
    }

    private double getDoubleField(Class<?> type, Object instance, String primary, String fallback) {
        try { return findField(type, primary, fallback).getDouble(instance); } catch (Exception ignored) { return 0.0D; }
    }
    private void setDoubleField(Class<?> type, Object instance, double value, String primary, String fallback) {
        try { findField(type, primary, fallback).setDouble(instance, value); } catch (Exception ignored) {}
    }

    /**
     * Searches only fields declared directly on owner, in the order given; the thrown exception
     * carries the class name, and every caller turns it into its default.
     */
    private Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {}
        }
        throw new NoSuchFieldException(owner.getName());
    }

    private BackpackCapability getCapability(EntityPlayer player) {
        IBackpack cap = player.getCapability(IBackpack.CAPABILITY, null);
        // Any other IBackpack implementation is treated as no backpack.
        return cap instanceof BackpackCapability ? (BackpackCapability) cap : null;
    }

    private boolean hasIntegratedBauble(EntityPlayer player, String itemName) {
        BackpackCapability cap = getCapability(player);
        if (cap == null || cap.getStack().func_190926_b()) return false;
        ItemStack stack = cap.getStack();
        // True only for a worn, non-empty backpack stack whose integrated list holds the exact id.
        return BackpackNbt.isBackpack(stack) && BackpackNbt.getIntegratedBaubles(stack).contains(itemName);
    }

    private int countPotionFingersSources(EntityPlayer player, String potionId) {
        // Starts at 1 for the integrated ring itself; each worn ring slot with the same effect
        // adds one, and when the effect is the shield's potion with stacking on, each worn shield
        // and an integrated shield add one more.
        int count = 1;
        try {
            IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
            // Without a baubles handler only the integrated ring counts, and the early return also
            // skips the integrated shield check below.
            if (baubles == null) return count;
            for (int slot : BaubleType.RING.getValidSlots())
                if (isPotionFingersRing(baubles.getStackInSlot(slot), potionId)) count++;
            if (shieldResistanceStacks && isShieldOfHonorPotion(potionId))
                count += countExternalShieldOfHonor(baubles);
        } catch (Exception ignored) {}
        // Runs after the try, so an exception from the baubles handler still lets the integrated
        // shield be counted.
        if (shieldResistanceStacks && isShieldOfHonorPotion(potionId)
                && hasIntegratedBauble(player, SHIELD_OF_HONOR))
            count++;
        return count;
    }

    private int countShieldOfHonorSources(EntityPlayer player) {
        // Starts at 1 for the integrated shield, then adds one for an integrated potion ring of
        // the shield's potion, one per worn shield and one per worn ring with that potion.
        int count = 1;
        if (hasIntegratedBauble(player, POTIONFINGERS_RING_PREFIX + shieldOfHonorPotionId))
            count++;
        try {
            IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
            if (baubles == null) return count;
            count += countExternalShieldOfHonor(baubles);
            for (int slot : BaubleType.RING.getValidSlots())
                if (isPotionFingersRing(baubles.getStackInSlot(slot), shieldOfHonorPotionId))
                    count++;
        } catch (Exception ignored) {}
        return count;
    }

    private int countExternalShieldOfHonor(IBaublesItemHandler baubles) {
        int count = 0;
        // Scans every bauble slot, not only the ring slots.
        for (int i = 0; i < baubles.getSlots(); i++)
            if (isItem(baubles.getStackInSlot(i), SHIELD_OF_HONOR)) count++;
        return count;
    }

    private int getPotionFingersMaxAmplifier(EntityPlayer player, String potionId) {
        // The amplifier cap goes from 1 to shieldOfHonorMaxAmplifier only for the shield's potion,
        // while stacking is on and a shield, integrated or worn, is present.
        return shieldResistanceStacks && isShieldOfHonorPotion(potionId)
            && hasShieldOfHonorSource(player) ? shieldOfHonorMaxAmplifier : 1;
    }

    private boolean hasShieldOfHonorSource(EntityPlayer player) {
        if (hasIntegratedBauble(player, SHIELD_OF_HONOR)) return true;
        try {
            IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
            return baubles != null && countExternalShieldOfHonor(baubles) > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean isShieldOfHonorPotion(String potionId) {
        // Exact string match against the configured id, so a ring tag must spell the potion id
        // exactly as the config does.
        return shieldOfHonorPotionId.equals(potionId);
    }

    private boolean isPotionFingersRing(ItemStack stack, String potionId) {
        // A ring must be the potionfingers:ring item and carry an effect tag equal to potionId.
        if (stack.func_190926_b() || stack.func_77973_b() != Item.func_111206_d("potionfingers:ring")) return false;
        NBTTagCompound tag = stack.func_77978_p();
        return tag != null && potionId.equals(tag.func_74779_i("effect"));
    }

    private boolean isItem(ItemStack stack, String itemName) {
        return !stack.func_190926_b() && stack.func_77973_b() == Item.func_111206_d(itemName);
    }

    private boolean shouldApplyIntegratedShieldBehavior(EntityPlayer player) {
        return hasIntegratedBauble(player, SHIELD_OF_HONOR) && !hasExternalShieldOfHonor(player);
    }

    private boolean hasExternalShieldOfHonor(EntityPlayer player) {
        try {
            IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
            return baubles != null && countExternalShieldOfHonor(baubles) > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean isIndirectDamage(DamageSource source) {
        // Counts indirect-type sources plus any source with one of three flags; the first flag is
        // the one onLivingHurt checks for the explosion multiplier.
        return source instanceof EntityDamageSourceIndirect || source.func_94541_c()
            || source.func_76352_a() || source.func_82725_o();
    }

    private boolean triggerShieldOfHonorHit(EntityPlayer player) {
        // With shieldRequiredHits at 5, the calls store 1 through 5, and the sixth resets the
        // counter to 0 and returns true, so one qualifying hit in six is absorbed.
        int hits = player.getEntityData().func_74762_e(SHIELD_HIT_COUNT_KEY) + 1;
        if (hits > shieldRequiredHits) {
            player.getEntityData().func_74768_a(SHIELD_HIT_COUNT_KEY, 0);
            return true;
        }
        player.getEntityData().func_74768_a(SHIELD_HIT_COUNT_KEY, hits);
        return false;
    }
}
