/*
 * Tests the combat effects of baubles fused into a worn Enchanted backpack by posting living
 * events straight to the Forge bus and reading cancellation and the changed damage. Class setup
 * writes a Trinkets and Baubles config before the client-side host starts, setting the two values
 * the hit counting and headshot assertions are written against. All tests share one player, and
 * wear replaces the whole backpack, so each test sets the fused list it needs. Baubles put in real
 * bauble slots are emptied again at the end of the tests that use them.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import baubles.api.BaublesApi;
import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.event.FirstAidLivingDamageEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import team.creative.enhancedvisuals.api.event.VisualExplosionEvent;

/** J10 lucky horseshoe and J11 Shield of Honor, in single player. */
@RunWith(HostRunner.class)
public class CombatTest {

    /**
     * Used both as a fused entry and as a stack in a bauble slot.
     */
    static final String SHIELD = "xat:damage_shield";
    /**
     * Player returned by the host start; every event is posted for it except the client visuals
     * test.
     */
    static EntityPlayerMP player;

    @BeforeClass
    public static void start() throws Exception {
        File cfg = new File(TestHost.newGameDir(), "config/trinkets/Trinkets_And_Baubles.cfg");
        cfg.getParentFile().mkdirs();
        // Keys are written quoted, in the same form the expected config lines use.
        Files.write(cfg.toPath(), Arrays.asList("I:\"02. Requred Hits\"=2", "I:\"02. Headshots Ignore Chance\"=0"));
        player = TestHost.start(Side.CLIENT);
    }

    /**
     * Each call wears a fresh Enchanted backpack, replacing the earlier one and its fused list.
     */
    static void wear(EntityPlayer who, String... baubles) {
        ItemStack bp = TestHost.backpack(BackpackTier.ENCHANTED);
        for (String b : baubles) BackpackNbt.addIntegratedBauble(bp, b);
        TestHost.wear(who, bp, false);
    }

    static float hurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(player, source, amount);
        // Returns -1 when a listener cancels the hurt event, else the amount left on it, so a
        // cancelled hit is told apart from a reduced one.
        return MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getAmount();
    }

    static boolean attack(DamageSource source, float amount) {
        // True means a listener cancelled the attack.
        return MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player, source, amount));
    }

    /**
     * A potion ring whose effect is set in its NBT, the worn form of the fused entry
     * potionfingers:ring|effect.
     */
    static ItemStack ring(String potion) {
        ItemStack ring = TestHost.stack("potionfingers:ring", 1);
        ring.func_77982_d(new NBTTagCompound());
        ring.func_77978_p().func_74778_a("effect", potion);
        return ring;
    }

    @Test
    public void luckyHorseshoe() {
        wear(player);
        // Without the horseshoe neither the fall event nor a fall attack is cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player)));
        assertFalse(attack(DamageSource.field_76379_h, 4));
        wear(player, "bountifulbaubles:trinketluckyhorseshoe");
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player)));
        assertTrue(attack(DamageSource.field_76379_h, 4));
        // With it, fall damage is also cancelled at the hurt stage, while a generic source passes
        // its 4 unchanged.
        assertEquals(-1, hurt(DamageSource.field_76379_h, 4), 0);
        assertEquals(4, hurt(new DamageSource("generic"), 4), 0);
    }

    /** Every 3rd hit (2 required) of at least 1 damage is blocked; direct and indirect hits share the count. */
    @Test
    public void shieldHitCounting() {
        wear(player);
        TestHost.loader.tick();
        wear(player, SHIELD);
        DamageSource mob = new DamageSource("mob");
        DamageSource arrow = new EntityDamageSourceIndirect("arrow").setProjectile();
        // Counting as the assertions trace it: this mob hit is hit 1, the 0.5 hit is under 1 and
        // not counted, the arrow attack is hit 2, the mob attack adds nothing, and the next mob
        // hurt is hit 3 and drops to 0.
        assertEquals(4, hurt(mob, 4), 0);
        assertEquals(0.5F, hurt(mob, 0.5F), 0);
        assertFalse(attack(arrow, 4));
        assertFalse(attack(mob, 4));
        assertEquals(0, hurt(mob, 4), 0);
        // After the block the arrow attack is hit 1, its hurt event is not counted again, the next
        // arrow attack is hit 2, and the third is cancelled.
        assertFalse(attack(arrow, 4));
        assertEquals(4, hurt(arrow, 4), 0);
        assertFalse(attack(arrow, 4));
        assertTrue(attack(arrow, 4));
        // explosions are scaled by the factor
        assertEquals(2.5F, hurt(new DamageSource("explosion").setExplosion(), 10), 1e-6);
        // a shield worn in a bauble slot turns the fused one off
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestHost.stack(SHIELD, 1));
        // With a shield also in a bauble slot, three mob hits in a row pass whole and explosions
        // keep their full 10.
        for (int i = 0; i < 3; i++) assertEquals(4, hurt(mob, 4), 0);
        assertEquals(10, hurt(new DamageSource("explosion").setExplosion(), 10), 0);
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, ItemStack.field_190927_a);
    }

    /** Resistance amplifier = sources - 1 (fused and worn shields, potion rings), up to 2. */
    @Test
    public void resistanceSources() {
        wear(player, SHIELD);
        TestHost.loader.tick();
        // One fused shield gives Resistance with amplifier 0 after a tick.
        assertEquals(0, player.func_70660_b(MobEffects.field_76429_m).func_76458_c());
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestHost.stack(SHIELD, 1));
        TestHost.loader.tick();
        // Fused plus worn shield, two sources, give amplifier 1.
        assertEquals(1, player.func_70660_b(MobEffects.field_76429_m).func_76458_c());
        BaublesApi.getBaublesHandler(player).setStackInSlot(1, ring("minecraft:resistance"));
        BaublesApi.getBaublesHandler(player).setStackInSlot(2, ring("minecraft:resistance"));
        wear(player, SHIELD, "potionfingers:ring|minecraft:resistance");
        TestHost.loader.tick();
        // Fused and worn shields, two worn rings and one fused ring make five sources, yet the
        // amplifier stays at 2.
        assertEquals(2, player.func_70660_b(MobEffects.field_76429_m).func_76458_c());
        // Empties the three bauble slots used above so later tests see none.
        for (int i = 0; i < 3; i++) BaublesApi.getBaublesHandler(player).setStackInSlot(i, ItemStack.field_190927_a);
    }

    @Test
    public void firstAidHeadshot() {
        wear(player, SHIELD);
        // Head at 4 before and 0.5 after the blow, body at 6 in both.
        AbstractPlayerDamageModel before = new AbstractPlayerDamageModel(4, 6);
        AbstractPlayerDamageModel after = new AbstractPlayerDamageModel(0.5F, 6);
        // The event is cancelled, the head goes back to its earlier 4 and a resync is scheduled.
        assertTrue(MinecraftForge.EVENT_BUS.post(new FirstAidLivingDamageEvent(player, before, after)));
        assertEquals(4, after.HEAD.currentHealth, 0);
        assertTrue(after.resyncScheduled);
        // the body is dead, or the head stays at 1: the blow stands
        after = new AbstractPlayerDamageModel(0, 0);
        assertFalse(MinecraftForge.EVENT_BUS.post(new FirstAidLivingDamageEvent(player, before, after)));
        after = new AbstractPlayerDamageModel(1, 6);
        // A head left at 1 is not restored and the event stands.
        assertFalse(MinecraftForge.EVENT_BUS.post(new FirstAidLivingDamageEvent(player, before, after)));
        assertEquals(1, after.HEAD.currentHealth, 0);
    }

    @Test
    public void clientHidesExplosionVisuals() {
        EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
        wear(client);
        // On the client player, explosion visuals are cancelled only once the shield is fused.
        assertFalse(MinecraftForge.EVENT_BUS.post(new VisualExplosionEvent()));
        wear(client, SHIELD);
        assertTrue(MinecraftForge.EVENT_BUS.post(new VisualExplosionEvent()));
    }
}
