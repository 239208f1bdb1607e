/*
 * Tests the auto-sort toggle end to end: the backpack GUI button sends a toggle packet, the server
 * flips a flag in the player's entity data and answers, and the button recolours only on that
 * answer. The timed test counts host ticks to pin the sort interval and when its counter resets,
 * and the sorter test runs BackpackSorter directly on a handler. Results are compared by writing
 * every slot out as text. Each nested class runs under the host runner, one started on the client
 * side and one on the server side with a remote client attached.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackSorter;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.TieredItemStackHandler;
import zalronor.network.PacketAutoSortFeedback;
import zalronor.network.PacketHandler;
import zalronor.network.PacketToggleAutoSort;

import net.mcft.copy.backpacks.client.GuiBackpack;
import net.mcft.copy.backpacks.container.ContainerBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J14: the auto-sort button, its packets, the timed sort; the sorter's rules. */
@RunWith(Enclosed.class)
public class AutoSortTest {

    /**
     * The tests expect packets and timed sorting to take effect only inside these ticks.
     */
    static void ticks(int n) {
        for (int i = 0; i < n; i++) TestHost.loader.tick();
    }

    /**
     * Writes each slot as registry path, colon, metadata, a plus when func_77978_p is non-null,
     * then x and count, with - for empty slots; five plain dirt reads dirt:0x5.
     */
    static String contents(ItemStackHandler h) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack st = h.getStackInSlot(i);
            s.append(st.func_190926_b() ? "-" : st.func_77973_b().getRegistryName().func_110623_a() + ":"
                    + st.func_77960_j() + (st.func_77978_p() != null ? "+" : "") + "x" + st.func_190916_E()).append(' ');
        }
        // Trimming drops the trailing space, so expected strings end on the last slot.
        return s.toString().trim();
    }

    /**
     * The toggle is kept in the player's entity data under BackpackAutoSort; the timed test
     * expects it to be back after logout and login.
     */
    static boolean flag(EntityPlayerMP p) {
        return p.getEntityData().func_74767_n("BackpackAutoSort");
    }

    @RunWith(HostRunner.class)
    public static class SinglePlayer {

        @BeforeClass
        public static void start() throws Exception {
            TestHost.start(Side.CLIENT);
        }

        @Test
        public void buttonTogglesThroughTheChannel() {
            Minecraft mc = Minecraft.func_71410_x();
            // A plain screen first shows no button is added outside the backpack GUI.
            mc.func_147108_a(new GuiScreen());
            assertTrue(mc.field_71462_r.buttonList.isEmpty());
            BackpackCapability cap = TestHost.wear(TestHost.player, TestHost.backpack(BackpackTier.COPPER), false);
            GuiBackpack gui = GuiBackpack.open(new ContainerBackpack(TestHost.player, cap));
            // The auto-sort button is expected to be the GUI's first button.
            GuiButton b = gui.buttonList.get(0);
            // panel at x 125 (176 wide on a 427 px screen), y 18
            assertEquals("101,19 22x18 §l§7⇅", b.field_146128_h + "," + b.field_146129_i + " "
                    + b.field_146120_f + "x" + b.field_146121_g + " " + b.field_146126_j);
            // Two passes: the first click turns sorting on, the second off, each checked before
            // and after the server's reply.
            for (boolean on : new boolean[] {true, false}) {
                // 105,25 lies inside the button placed at 101,19 with size 22x18.
                gui.click(105, 25);
                assertEquals(on ? "§l§7⇅" : "§l§a⇅", b.field_146126_j); // only the answer changes it
                // One tick carries the toggle to the server and the feedback back to the button.
                TestHost.loader.tick();
                assertEquals(on ? "§l§a⇅" : "§l§7⇅", b.field_146126_j);
                assertEquals(on, flag(TestHost.player));
                Minecraft.DRAW_LOG.clear();
                // Rendering with the mouse at the same point draws the status tooltip, whose text
                // follows the new state.
                gui.render(105, 25, 0);
                assertTrue(Minecraft.DRAW_LOG.toString().contains(on ? "'§aAuto-sort: §lON'" : "'§7Auto-sort: §8OFF'"));
            }
        }

        @Test
        public void timedSort() {
            EntityPlayerMP p = TestHost.player;
            BackpackCapability cap = TestHost.wear(p, TestHost.backpack(BackpackTier.IRON), false);
            TestHost.loader.tick(); // the worn data becomes tiered
            ItemStackHandler items = ((BackpackDataItems) cap.getData()).getItems();
            // Stacks in slots 3, 5 and 8 with gaps, so the sort must both merge the two dirt
            // stacks and move items forward.
            items.setStackInSlot(3, TestHost.stack("minecraft:dirt", 5));
            items.setStackInSlot(5, TestHost.stack("minecraft:iron_ingot", 2));
            items.setStackInSlot(8, TestHost.stack("minecraft:dirt", 7));
            PacketHandler.CHANNEL.sendToServer(new PacketToggleAutoSort());
            // After 199 ticks slot 3 is untouched and the 200th tick sorts: the interval is 200
            // ticks from the toggle.
            ticks(199);
            assertEquals(5, items.getStackInSlot(3).func_190916_E());
            ticks(1);
            // Iron ingot sorts before dirt, and 5 + 7 dirt merge into one stack of 12.
            assertTrue(contents(items).startsWith("iron_ingot:0x2 dirt:0x12 - -"));
            // The sorted contents are also written to the item's stored data: two stacks in the
            // Items list, 10 being the NBT compound tag type.
            NBTTagCompound stored = BackpackNbt.getStoredData(cap.getStack());
            assertEquals(2, stored.func_74775_l("items").func_150295_c("Items", 10).func_74745_c());

            // no sort while the backpack is open
            items.setStackInSlot(9, TestHost.stack("minecraft:dirt", 1));
            // With the backpack container open for 200 ticks nothing sorts; afterwards
            // field_70070_bA is set back to field_71069_bz.
            p.field_71070_bA = new ContainerBackpack(p, cap);
            ticks(200);
            p.field_71070_bA = p.field_71069_bz;
            // logout clears the counter, login restores the flag
            ticks(150);
            TestHost.loader.logout(p);
            assertEquals(p, TestHost.loader.login("Player"));
            ticks(50);
            // Slot 9 still holds its single dirt 50 ticks after login, so the count restarted.
            assertEquals(1, items.getStackInSlot(9).func_190916_E());
            ticks(150);
            // 200 ticks after login the sort runs: the lone dirt leaves slot 9 and joins slot 1,
            // 12 + 1 = 13.
            assertTrue(items.getStackInSlot(9).func_190926_b());
            assertEquals(13, items.getStackInSlot(1).func_190916_E());
            // A second toggle turns off the flag restored at login.
            PacketHandler.CHANNEL.sendToServer(new PacketToggleAutoSort());
            TestHost.loader.tick();
            assertFalse(flag(p));
        }

        @Test
        public void sorterRules() {
            // 14 slots and a limit of 72; the expected result still splits 150 dirt into 64, 64,
            // 22 and 20 pearls into 16, 4, so each stack also stays within its item's own maximum.
            TieredItemStackHandler h = new TieredItemStackHandler(14, 72, 4);
            // This dye carries NBT, so it does not merge with the plain metadata-4 dyes (2 + 3 =
            // 5) and is placed after them; metadata compared as text puts dye:10 before dye:4.
            ItemStack tagged = new ItemStack(TestHost.item("minecraft:dye"), 1, 4);
            tagged.func_77982_d(new NBTTagCompound());
            tagged.func_77978_p().func_74768_a("x", 1);
            ItemStack[] in = {TestHost.stack("minecraft:slime_ball", 1), TestHost.stack("minecraft:dirt", 100),
                new ItemStack(TestHost.item("minecraft:dye"), 2, 4), TestHost.stack("other:thing", 1), tagged,
                TestHost.stack("minecraft:dirt", 50), TestHost.stack("minecraft:ender_pearl", 20),
                new ItemStack(TestHost.item("minecraft:dye"), 3, 4), new ItemStack(TestHost.item("minecraft:dye"), 1, 10),
                TestHost.stack("minecraft:iron_ingot", 3)};
            for (int i = 0; i < in.length; i++) h.setStackInSlot(i, in[i]);
            BackpackSorter.sort(h);
            // materials, blocks, misc, no tab; by name and metadata as text; equal NBT merges, up to the slot's limit
            assertEquals("dye:10x1 dye:4x5 dye:4+x1 iron_ingot:0x3 dirt:0x64 dirt:0x64 dirt:0x22 ender_pearl:0x16"
                    + " ender_pearl:0x4 slime_ball:0x1 thing:0x1 - - -", contents(h));
        }
    }

    @RunWith(HostRunner.class)
    public static class DedicatedServer {
        @Test
        public void toggleOnServer() throws Exception {
            // Starting on the server side returns the player the toggle is sent for.
            EntityPlayerMP p = TestHost.start(Side.SERVER);
            // With a remote client connected, the server's reply is recorded in sentToClients.
            NetworkRegistry.connectClient(p); // the player's remote client
            PacketHandler.CHANNEL.sendToServer(new PacketToggleAutoSort());
            TestHost.loader.tick();
            assertTrue(flag(p));
            // The first packet to clients is the feedback for this toggle.
            assertTrue(PacketHandler.CHANNEL.sentToClients.get(0) instanceof PacketAutoSortFeedback);
        }
    }
}
