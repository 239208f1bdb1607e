/*
 * Drives the server-side tick of a worn backpack and checks its effects on the player and the
 * backpack. One server host and one player serve the whole class, started after a Trinkets and
 * Baubles config with Instant Pickup turned on is written. Each test wears a backpack with fused
 * baubles, changes inventories or the world, calls TestHost.loader.tick() and asserts on slots,
 * effects, attributes, entity motion or the player's NBT. Because the player is shared, tests
 * empty what they filled before returning.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.TieredBackpackData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import baubles.api.BaublesApi;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J8 (the worn backpack's server tick) and J9 (safe-unequip cleanup). */
@RunWith(HostRunner.class)
public class WornTickTest {

    /**
     * Made once in start; whatever a test leaves on it carries into later tests.
     */
    static EntityPlayerMP player;

    @BeforeClass
    public static void start() throws Exception {
        // The config has to exist before TestHost.start builds the player; polarizedStone relies
        // on its Instant Pickup flag.
        File cfg = new File(TestHost.newGameDir(), "config/trinkets/Trinkets_And_Baubles.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), Arrays.asList("    B:\"01. Instant Pickup\"=true"));
        player = TestHost.start(Side.SERVER);
    }

    /**
     * Fuses the ids in the given order, so removeNewestIntegratedBauble takes them off from the
     * last; asBauble goes through to TestHost.wear.
     */
    static BackpackCapability wear(BackpackTier tier, boolean asBauble, String... baubles) {
        ItemStack bp = TestHost.backpack(tier);
        for (String b : baubles) BackpackNbt.addIntegratedBauble(bp, b);
        return TestHost.wear(player, bp, asBauble);
    }

    static AttributeModifier overclocking() {
        // getModifier gives null when no modifier with this UUID is on the attribute, which the
        // tests read as overclocking being off.
        return player.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111122_c(
                java.util.UUID.fromString("067d9c52-5ffb-4fad-b581-f17ecc799549"));
    }

    @Test
    public void tickKeepsTierAndData() {
        // Given for 600 ticks so it is still active when the tick runs; the last assert shows the
        // tick removes it.
        Potion encumbered = new Potion("effect.encumbered", false).setRegistryName("rlmixins", "encumbered");
        ForgeRegistries.POTIONS.register(encumbered);
        player.func_70690_d(new PotionEffect(encumbered, 600, 0));
        BackpackCapability cap = wear(BackpackTier.DIAMOND, false);
        ItemStack bp = cap.getStack();
        // Shrinks the recorded size to 9 x 3 and swaps in plain data of that size with 7 iron
        // ingots in slot 5, so the tick finds data that does not match the diamond tier.
        bp.func_77978_p().func_74775_l("backpack").func_74782_a("size", new BackpackSize(9, 3).serializeNBT());
        BackpackDataItems plain = new BackpackDataItems(new BackpackSize(9, 3));
        plain.getItems().setStackInSlot(5, TestHost.stack("minecraft:iron_ingot", 7));
        cap.setData(plain);
        TestHost.loader.tick();
        // the tier's size is written back, the plain data becomes tiered with the same contents
        assertEquals(10, BackpackSize.parse(bp.func_77978_p().func_74775_l("backpack").func_74781_a("size")).getColumns());
        TieredBackpackData data = (TieredBackpackData) cap.getData();
        assertEquals(60, data.getItems().getSlots());
        assertEquals(7, data.getItems().getStackInSlot(5).func_190916_E());
        NBTTagCompound stored = BackpackNbt.getStoredData(bp);
        // Tag type 10 lists compounds; the first stored Items entry is the 7 ingots.
        assertEquals(7, new ItemStack(stored.func_74775_l("items").func_150295_c("Items", 10).func_150305_b(0)).func_190916_E());
        assertNull(player.func_70660_b(encumbered));
    }

    /** Ammo search: main inventory and off-hand count, armour does not; one stack per tick; back when full. */
    @Test
    public void quiverRefillRules() {
        // Slot 36 lies past the main slots 0-35 and short of the off-hand at 40, so this arrow is
        // in armour and does not stop the refill.
        BackpackCapability cap = wear(BackpackTier.DIAMOND, false, "spartanweaponry:quiver_arrow", "spartanweaponry:quiver_bolt_heavy");
        ItemStackHandler items = ((BackpackDataItems) cap.getData()).getItems();
        items.setStackInSlot(0, TestHost.stack("minecraft:stick", 3));
        items.setStackInSlot(1, TestHost.stack("minecraft:arrow", 100));
        items.setStackInSlot(2, TestHost.stack("spartanweaponry:bolt_diamond", 10));
        player.field_71071_by.func_70299_a(36, TestHost.stack("minecraft:arrow", 1));
        TestHost.loader.tick();
        // One stack per ammo type: 64 arrows reach slot 0 and 100 - 64 = 36 stay, while all 10
        // bolts leave and empty backpack slot 2.
        assertEquals(64, player.field_71071_by.func_70301_a(0).func_190916_E());
        assertEquals(10, player.field_71071_by.func_70301_a(1).func_190916_E());
        assertEquals(36, items.getStackInSlot(1).func_190916_E());
        assertTrue(items.getStackInSlot(2).func_190926_b());
        // Slot 0 now holds arrows, so a second tick moves nothing.
        TestHost.loader.tick();
        assertEquals(36, items.getStackInSlot(1).func_190916_E());
        // an arrow in the off-hand is enough
        player.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
        player.field_71071_by.func_70299_a(40, TestHost.stack("minecraft:arrow", 1));
        TestHost.loader.tick();
        assertEquals(36, items.getStackInSlot(1).func_190916_E());
        // no room: the arrows stay in the backpack
        player.field_71071_by.func_70299_a(40, ItemStack.field_190927_a);
        for (int i = 0; i < 36; i++) player.field_71071_by.func_70299_a(i, TestHost.stack("minecraft:dirt", 64));
        TestHost.loader.tick();
        assertEquals(36, items.getStackInSlot(1).func_190916_E());
        for (int i = 0; i < 41; i++) player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
    }

    @Test
    public void fusedEffectsAndOverclocking() {
        Potion haste = MobEffects.field_76422_e;
        // The second slot gets a copy, so the two slots hold separate stacks.
        ItemStack ring = TestHost.stack("potionfingers:ring", 1);
        ring.func_77982_d(new NBTTagCompound());
        ring.func_77978_p().func_74778_a("effect", "minecraft:haste");
        BaublesApi.getBaublesHandler(player).setStackInSlot(1, ring);
        BaublesApi.getBaublesHandler(player).setStackInSlot(2, ring.func_77946_l());
        player.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 600, 0));
        player.field_70143_R = 3.0F;
        BackpackCapability cap = wear(BackpackTier.ENCHANTED, false, "bountifulbaubles:trinketbezoar",
                "bountifulbaubles:trinketballoon", "bountifulbaubles:ringoverclocking", "potionfingers:ring|minecraft:haste");
        TestHost.loader.tick();
        // After one tick the effect given above is gone, another is present at amplifier 0 and
        // fall distance has dropped from 3.0 to 2.5.
        assertNull(player.func_70660_b(MobEffects.field_76436_u));
        assertEquals(0, player.func_70660_b(MobEffects.field_76430_j).func_76458_c());
        assertEquals(2.5F, player.field_70143_R, 0.0F);
        // fused ring + two worn rings: capped at amplifier 1
        assertEquals(1, player.func_70660_b(haste).func_76458_c());
        // Operation 2 is vanilla's multiply-total mode.
        assertEquals(0.07D, overclocking().amount, 0.0D);
        assertEquals(2, overclocking().operation);
        // The fused order is bezoar, balloon, overclocking, ring, so removing the newest twice
        // drops the ring and then overclocking, and the next tick takes the modifier off.
        BackpackNbt.removeNewestIntegratedBauble(cap.getStack());
        BackpackNbt.removeNewestIntegratedBauble(cap.getStack());
        TestHost.loader.tick();
        assertNull(overclocking());
        BackpackNbt.addIntegratedBauble(cap.getStack(), "bountifulbaubles:ringoverclocking");
        TestHost.loader.tick();
        // With overclocking fused again and applied, emptying the worn stack must also remove the
        // modifier on the next tick.
        cap.setStack(ItemStack.field_190927_a);
        TestHost.loader.tick();
        assertNull(overclocking());
        BaublesApi.getBaublesHandler(player).setStackInSlot(1, ItemStack.field_190927_a);
        BaublesApi.getBaublesHandler(player).setStackInSlot(2, ItemStack.field_190927_a);
    }

    @Test
    public void polarizedStone() {
        wear(BackpackTier.COPPER, false, "xat:polarized_stone");
        World world = player.field_70170_p;
        // The diamonds lie 4 blocks out, the emeralds 30, the XP orb (worth 3) 5, and the arrow
        // sits 1.5 along z.
        EntityItem near = new EntityItem(world, 4, 0, 0, TestHost.stack("minecraft:diamond", 2));
        EntityItem far = new EntityItem(world, 30, 0, 0, TestHost.stack("minecraft:emerald", 2));
        EntityXPOrb orb = new EntityXPOrb(world, 5, 0, 0, 3);
        EntityArrow arrow = new EntityArrow(world);
        arrow.func_70107_b(0, 0, 1.5);
        for (net.minecraft.entity.Entity e : Arrays.asList(near, far, orb, arrow)) world.func_72838_d(e);
        TestHost.loader.tick();
        // Instant Pickup (configured): the item is picked up at once; XP orbs are pulled
        assertEquals(2, player.field_71071_by.func_70301_a(0).func_190916_E());
        assertFalse(world.loadedEntityList.contains(near));
        assertTrue(world.loadedEntityList.contains(far));
        assertEquals(0, far.field_70159_w, 0.0D);
        // The orb gets negative x motion and a velocity-changed flag, and the arrow's z and y
        // motion become exactly 0.6 and 0.1.
        assertTrue(orb.field_70159_w < 0 && orb.field_70133_I);
        assertEquals(0.6D, arrow.field_70179_y, 1e-9);
        assertEquals(0.1D, arrow.field_70181_x, 1e-9);
        for (net.minecraft.entity.Entity e : Arrays.asList(far, orb, arrow)) e.setDead();
        player.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
    }

    /** J9: a bauble-worn backpack from obsidian sets the marker; once its stack is gone the data goes too. */
    @Test
    public void safeUnequipCleanup() {
        // Obsidian worn normally leaves the marker unset, and so does a bauble-worn diamond; only
        // a bauble-worn obsidian backpack sets it.
        wear(BackpackTier.OBSIDIAN, false);
        TestHost.loader.tick();
        assertFalse(player.getEntityData().func_74767_n("zalronor.safe_unequip"));
        wear(BackpackTier.DIAMOND, true);
        TestHost.loader.tick();
        assertFalse(player.getEntityData().func_74767_n("zalronor.safe_unequip"));
        BackpackCapability cap = wear(BackpackTier.OBSIDIAN, true);
        TestHost.loader.tick();
        assertTrue(player.getEntityData().func_74767_n("zalronor.safe_unequip"));
        // Emptying the worn stack makes the next tick drop the backpack data and clear the marker.
        cap.setStack(ItemStack.field_190927_a);
        TestHost.loader.tick();
        assertNull(cap.getData());
        assertFalse(player.getEntityData().func_74767_n("zalronor.safe_unequip"));
    }
}
