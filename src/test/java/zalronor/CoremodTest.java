/*
 * Tests the coremod's changes to Wearable Backpacks' backpack item, placed backpack and renderer,
 * with each nested class run in its own game through HostRunner. breakPlaced fills an iron
 * backpack, stores its contents in the stack's NBT, places it as a tile and breaks it. Server
 * shares one server start between three tests: equipping a diamond tag that lacks a tier, the
 * tier-based unequip rule, and what a server-side break drops. Client checks the worn tint for
 * different gems and that a client-side break leaves everything in place.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.TieredBackpackData;
import zalronor.backpack.TieredItemStackHandler;

import java.util.List;

import net.mcft.copy.backpacks.WearableBackpacks;
import net.mcft.copy.backpacks.block.TileEntityBackpack;
import net.mcft.copy.backpacks.client.RendererBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J9, J16, J20, J21: the coremod's patches on ItemBackpack and RendererBackpack. */
@RunWith(Enclosed.class)
public class CoremodTest {

    /** A placed backpack holding dirt in slot 0 and a sword in slot 5, broken in the given world. */
    static TileEntityBackpack breakPlaced(World world) {
        ItemStack pack = TestHost.backpack(BackpackTier.IRON);
        // The cast holds only because the patched item creates TieredBackpackData; its items
        // handler is then filled directly.
        TieredBackpackData data = (TieredBackpackData) WearableBackpacks.BACKPACK.createBackpackData(pack);
        data.getItems().setStackInSlot(0, TestHost.stack("minecraft:dirt", 40));
        data.getItems().setStackInSlot(5, TestHost.stack("minecraft:diamond_sword", 1));
        // The serialized contents go into the stack's NBT as well, so the tile and its stack agree
        // before the break.
        BackpackNbt.storeData(pack, (NBTTagCompound) data.serializeNBT());
        // The block sits at (3, 64, -2), so the server test expects the drops at its centre, (3.5,
        // 64.5, -1.5).
        TileEntityBackpack tile = new TileEntityBackpack(world, new BlockPos(3, 64, -2), pack, data);
        tile.breakBlock();
        return tile;
    }

    @RunWith(HostRunner.class)
    public static class Server {
        @BeforeClass
        public static void start() throws Exception {
            // Started once for all three tests, which share the logged-in player.
            TestHost.start(Side.SERVER);
        }

        @Test
        public void createsTieredDataOnEquip() throws Exception {
            // a diamond-sized backpack tag without the add-on's tier, holding stored contents
            ItemStack pack = TestHost.backpack(BackpackTier.DIAMOND);
            NBTTagCompound stored = new NBTTagCompound();
            // 60 slots matches the diamond size. The 100 dirt in slot 59, above the normal 64,
            // must survive the equip unchanged.
            ItemStackHandler saved = new ItemStackHandler(60);
            saved.setStackInSlot(59, TestHost.stack("minecraft:dirt", 100));
            stored.func_74782_a("items", saved.serializeNBT());
            BackpackNbt.storeData(pack, stored);
            // With the Tier key removed, the equip has to rebuild the tiered data from what is
            // left in the tag; the last assert shows "diamond" written back.
            BackpackNbt.getRoot(pack, false).func_82580_o("Tier");
            BackpackCapability cap = TestHost.wear(TestHost.player, pack, false);
            TieredItemStackHandler items = ((TieredBackpackData) cap.getData()).getItems(null, null);
            assertEquals(60, items.getSlots());
            // 112 is the diamond tier's stack cap, as also used in TieredContainerTest.
            assertEquals(112, items.getTierStackCap());
            assertEquals(100, items.getStackInSlot(59).func_190916_E());
            assertEquals("diamond", BackpackNbt.getRoot(pack, false).func_74779_i("Tier"));
        }

        @Test
        public void unequipRuleFollowsTier() throws Exception {
            // the stand-in's own rule (an empty backpack comes off) is replaced by the tier's
            assertFalse(WearableBackpacks.BACKPACK.canUnequip(TestHost.wear(TestHost.player, TestHost.backpack(BackpackTier.DIAMOND), false).getStack(), TestHost.player));
            // In declaration order, only OBSIDIAN and the tiers after it may come off; the tier's
            // name is the failure message.
            for (BackpackTier tier : BackpackTier.values())
                assertEquals(tier.name(), tier.ordinal() >= BackpackTier.OBSIDIAN.ordinal(),
                        WearableBackpacks.BACKPACK.canUnequip(TestHost.backpack(tier), TestHost.player));
        }

        @Test
        public void breakingPlacedBackpackSpillsContents() throws Exception {
            World world = TestHost.player.field_70170_p;
            // Entities already in the world are counted first, so the sublist holds only what the
            // break spawned, in spawn order.
            int before = world.loadedEntityList.size();
            TileEntityBackpack tile = breakPlaced(world);
            List<Entity> dropped = world.loadedEntityList.subList(before, world.loadedEntityList.size());
            // Three drops: the two stacks in slot order, then the backpack item itself last.
            assertEquals(3, dropped.size());
            String[] ids = { "minecraft:dirt", "minecraft:diamond_sword", "wearablebackpacks:backpack" };
            for (int i = 0; i < 3; i++) {
                EntityItem item = (EntityItem) dropped.get(i);
                assertEquals(ids[i], item.func_92059_d().func_77973_b().getRegistryName().toString());
                assertEquals(3.5, item.field_70165_t, 0);
                assertEquals(64.5, item.field_70163_u, 0);
                assertEquals(-1.5, item.field_70161_v, 0);
            }
            assertEquals(40, ((EntityItem) dropped.get(0)).func_92059_d().func_190916_E());
            ItemStack pack = ((EntityItem) dropped.get(2)).func_92059_d();
            // The dropped backpack carries no stored contents, so the spilled items exist only as
            // entities; it keeps its iron tier.
            assertNull(BackpackNbt.getStoredData(pack));
            assertEquals("iron", BackpackNbt.getRoot(pack, false).func_74779_i("Tier"));
            // Both the tile's stack and its handler are emptied, so a later read of the tile
            // yields nothing twice.
            assertTrue(tile.getStack().func_190926_b());
            assertTrue(((TieredBackpackData) tile.getData()).getItems().getStackInSlot(0).func_190926_b());
        }
    }

    @RunWith(HostRunner.class)
    public static class Client {
        @Test
        public void wornColourAndClientBreak() throws Exception {
            // Started in the test itself, with no @BeforeClass, so this one method has the client
            // game to itself.
            TestHost.start(Side.CLIENT);
            Minecraft mc = Minecraft.func_71410_x();
            ItemStack pack = TestHost.backpack(BackpackTier.GOLD);
            BackpackCapability cap = TestHost.wear(mc.field_71439_g, pack, false);
            // Only this call passes true, which is why only the first log line shows straps=true.
            RendererBackpack.renderBackpack(cap, 0, true);
            BackpackNbt.setGemId(pack, "sapphire");
            RendererBackpack.renderBackpack(cap, 0, false);
            BackpackNbt.setGemId(pack, "opal");
            RendererBackpack.renderBackpack(cap, 0, false);
            // Each render call appends one line, so the last three lines belong to the three calls
            // above, in order.
            List<String> log = Minecraft.DRAW_LOG.subList(Minecraft.DRAW_LOG.size() - 3, Minecraft.DRAW_LOG.size());
            assertEquals("backpack wearablebackpacks:backpack tint=E1BE42 straps=true", log.get(0));
            // A sapphire gem changes the tint, while an opal leaves it at the plain gold value of
            // the first render.
            assertTrue(log.get(1).contains("tint=1040B8"));
            assertTrue(log.get(2).contains("tint=E1BE42"));

            // on the client the stand-in's own onBlockBreak runs: nothing drops, the backpack stays
            TileEntityBackpack tile = breakPlaced(mc.world);
            // The client world list is empty and the stack and the 40 dirt stay in the tile, so
            // the break changed nothing on this side.
            assertTrue(mc.world.loadedEntityList.isEmpty());
            assertFalse(tile.getStack().func_190926_b());
            assertEquals(40, ((TieredBackpackData) tile.getData()).getItems().getStackInSlot(0).func_190916_E());
        }
    }
}
