/*
 * Drives the anvil handlers by posting Forge anvil events directly and checking the output stack,
 * cost and material cost, and the side effects of a repair event on the world. Class setup writes
 * a config with bauble fusion on and touches two bauble items before starting a server-side host.
 * Tests that depend on fusion set it first with fusion(true) or fusion(false), because JUnit gives
 * no fixed test order. Backpacks are built with baubles already recorded in their NBT through
 * BackpackNbt, so each case starts from a known list of fused entries, oldest first.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J12: the anvil fuses baubles into a backpack, takes them out and sets the gem colour. */
@RunWith(HostRunner.class)
public class AnvilTest {

    /**
     * Registry names used throughout: the stone mostly serves as an entry already fused, the
     * shield as the bauble being fused or taken out.
     */
    static final String STONE = "xat:polarized_stone", SHIELD = "xat:damage_shield";

    @BeforeClass
    public static void start() throws Exception {
        // The config file is written before the host starts, so it is already in place when start
        // runs; the explicit reload inside fusion happens only once TestHost.loader is set.
        fusion(true);
        TestHost.item(STONE);
        TestHost.item(SHIELD);
        TestHost.start(Side.SERVER);
    }

    /** Writes zalronor.cfg and reloads it, as the config screen does on close. */
    static void fusion(boolean on) throws Exception {
        // Creates the game directory on first use; later calls reuse the same one.
        if (TestHost.gameDir == null) TestHost.newGameDir();
        File dir = new File(TestHost.gameDir, "config");
        dir.mkdirs();
        // Files.write truncates, so the file holds only this one features block afterwards and any
        // other setting in it is gone for the rest of the run.
        Files.write(new File(dir, "zalronor.cfg").toPath(),
                Arrays.asList("features {", "    B:enableBaubleFusion=" + on, "}"));
        // Before the host exists, writing the file is all this method does.
        if (TestHost.loader != null) RLCraftImprovedBackpacksConfig.init(dir);
    }

    /**
     * A fresh event goes to the global bus, so every registered anvil listener sees it; the
     * returned event carries whatever output and costs the listeners set.
     */
    static AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * Baubles are recorded in argument order, so the first one is the oldest entry, which the
     * slime ball and glowing gem cases tell apart.
     */
    static ItemStack pack(BackpackTier tier, String... baubles) {
        ItemStack pack = TestHost.backpack(tier);
        for (String b : baubles) BackpackNbt.addIntegratedBauble(pack, b);
        return pack;
    }

    /**
     * Fails unless the output left on the event passes func_190926_b; every refused pair below is
     * checked this way.
     */
    static void assertNone(ItemStack left, ItemStack right) {
        assertTrue(anvil(left, right).getOutput().func_190926_b());
    }

    @Test
    public void fusesWhitelistedBauble() throws Exception {
        // Set here because anvilRules turns fusion off.
        fusion(true);
        ItemStack left = pack(BackpackTier.DIAMOND, STONE);
        // Diamond already holds the stone and accepts a second bauble, so the shield is appended
        // after it.
        AnvilUpdateEvent event = anvil(left, TestHost.stack(SHIELD, 1));
        assertEquals(Arrays.asList(STONE, SHIELD), BackpackNbt.getIntegratedBaubles(event.getOutput()));
        assertEquals(12, event.getCost());
        assertEquals(1, event.getMaterialCost());
        // The left input still has one used slot: the new list goes only into the output stack.
        assertEquals(1, BackpackNbt.getUsedBaubleSlots(left));
    }

    @Test
    public void glowingGemTakesNewestOutAndDropsIt() {
        World world = TestHost.player.field_70170_p;
        BlockPos pos = new BlockPos(3, 64, 3);
        // Places an anvil and opens a repair container on it, so the repair handler has a block to
        // act on; the block is later expected to be air.
        world.setBlock(pos, "minecraft:anvil");
        TestHost.player.field_71070_bA = new ContainerRepair(world, pos);
        // The player's y of 70 is where the returned bauble drops: it is expected at 70.5.
        TestHost.player.func_70107_b(1, 70, 1);
        ItemStack left = pack(BackpackTier.COPPER, STONE, SHIELD);
        ItemStack gem = TestHost.stack("xat:glowing_gem", 1);
        // With STONE then SHIELD fused, the glowing gem leaves only STONE, so it takes out the
        // newest entry, at cost 8.
        AnvilUpdateEvent update = anvil(left, gem);
        assertEquals(Arrays.asList(STONE), BackpackNbt.getIntegratedBaubles(update.getOutput()));
        assertEquals(8, update.getCost());

        // The repair event is built from the original left stack and gem, the pair the update
        // above was computed for.
        AnvilRepairEvent repair = new AnvilRepairEvent(TestHost.player, left, gem);
        MinecraftForge.EVENT_BUS.post(repair);
        // Break chance is expected at zero, yet the anvil block is still expected to be gone on
        // the next line.
        assertEquals(0F, repair.getBreakChance(), 0F);
        assertEquals("minecraft:air", world.getBlock(pos));
        EntityItem drop = null;
        // Keeps the last EntityItem in the loaded list; if none exists drop stays null and the
        // next line throws.
        for (Entity e : world.loadedEntityList) if (e instanceof EntityItem) drop = (EntityItem) e;
        assertEquals(SHIELD, drop.func_92059_d().func_77973_b().getRegistryName().toString());
        assertEquals(70.5, drop.field_70163_u, 0);
        // A pickup delay of zero lets the player collect the returned bauble at once.
        assertEquals(0, drop.pickupDelay);
    }

    @Test
    public void anvilRules() throws Exception {
        fusion(true);
        // no free slot, already fused, not whitelisted, blacklisted ring, tier without slots
        assertNone(pack(BackpackTier.COPPER, STONE), TestHost.stack(SHIELD, 1));
        assertNone(pack(BackpackTier.DIAMOND, SHIELD), TestHost.stack(SHIELD, 1));
        assertNone(pack(BackpackTier.DIAMOND), TestHost.stack("othermod:trinket", 1));
        assertNone(pack(BackpackTier.DIAMOND), TestHost.stack("xat:fairy_ring", 1));
        assertNone(pack(BackpackTier.GOLD), TestHost.stack(SHIELD, 1));
        // potion rings by their effect
        ItemStack ring = TestHost.stack("potionfingers:ring", 1);
        // A ring without an effect tag is refused; the effect is part of the fused entry's id.
        assertNone(pack(BackpackTier.DIAMOND), ring);
        ring.func_77982_d(new NBTTagCompound());
        ring.func_77978_p().func_74778_a("effect", "minecraft:speed");
        // Enchanted takes a third bauble; the ring is stored as its registry name, a pipe, then
        // the effect id, and this third fusion costs 16.
        AnvilUpdateEvent event = anvil(pack(BackpackTier.ENCHANTED, STONE, SHIELD), ring);
        assertEquals(Arrays.asList(STONE, SHIELD, "potionfingers:ring|minecraft:speed"),
                BackpackNbt.getIntegratedBaubles(event.getOutput()));
        assertEquals(16, event.getCost());

        // With fusion off, both the shield and the ring accepted just above are refused.
        fusion(false);
        assertNone(pack(BackpackTier.DIAMOND), TestHost.stack(SHIELD, 1));
        assertNone(pack(BackpackTier.DIAMOND), ring);
        // the slime ball takes out the oldest, whether fusion is on or off
        ItemStack slime = TestHost.stack("minecraft:slime_ball", 1);
        // The slime ball leaves SHIELD, the newer of the two, at cost 4, where the glowing gem
        // kept STONE.
        event = anvil(pack(BackpackTier.DIAMOND, STONE, SHIELD), slime);
        assertEquals(Arrays.asList(SHIELD), BackpackNbt.getIntegratedBaubles(event.getOutput()));
        assertEquals(4, event.getCost());
        // An empty backpack gives no result for either removal item.
        assertNone(pack(BackpackTier.DIAMOND), slime);
        assertNone(pack(BackpackTier.DIAMOND), TestHost.stack("xat:glowing_gem", 1));
        // gems by item and metadata, the water bucket clears
        event = anvil(pack(BackpackTier.NORMAL), new ItemStack(TestHost.item("minecraft:dye"), 1, 4));
        assertEquals("lapis", BackpackNbt.getAppliedGemId(event.getOutput()));
        assertEquals(4, event.getCost());
        assertNone(pack(BackpackTier.NORMAL), new ItemStack(TestHost.item("minecraft:dye"), 1, 3));
        ItemStack bucket = TestHost.stack("minecraft:water_bucket", 1);
        // The lapis output is fed back in so the bucket has a gem to clear, at cost 2; on a
        // backpack with no gem it gives nothing.
        event = anvil(event.getOutput(), bucket);
        assertEquals(null, BackpackNbt.getAppliedGemId(event.getOutput()));
        assertEquals(2, event.getCost());
        assertNone(pack(BackpackTier.NORMAL), bucket);
        // the left item must be a backpack
        assertNone(TestHost.stack("minecraft:stick", 1), slime);
    }
}
