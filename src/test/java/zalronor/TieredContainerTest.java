/*
 * Tests the tiered backpack container that the coremod builds inside Wearable Backpacks'
 * ContainerBackpack: its slots and handler, the client's copy, shift-clicks and pickup clicks.
 * open writes a zalronor.cfg with both higher-cap switches set to one value, starts the chosen
 * side, puts a diamond backpack on the player and opens a container on it. The statics c, p and
 * cap set by open are what the helpers shift, click and count use. HigherCaps runs with caps on as
 * a client and empties every slot before each test; VanillaCaps runs with caps off on a server.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zalronor.asm.WBHooks;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.SlotTieredBackpack;
import zalronor.backpack.TieredBackpackData;
import zalronor.backpack.TieredItemStackHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.mcft.copy.backpacks.client.GuiBackpack;
import net.mcft.copy.backpacks.container.ContainerBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J19: the tiered backpack container (slots, handler, client container, shift-click, clicks). */
@RunWith(Enclosed.class)
public class TieredContainerTest {

    static ContainerBackpack c;
    static EntityPlayer p;
    static BackpackCapability cap;

    /** Starts with both higher caps set as given and opens a worn diamond backpack (60 slots, 112 / 7). */
    static void open(boolean caps, Side side) throws Exception {
        File dir = new File(TestHost.newGameDir(), "config");
        dir.mkdirs();
        // Only the features block is written; everything else in the file is left to the mod.
        Files.write(new File(dir, "zalronor.cfg").toPath(), Arrays.asList("features {",
                "    B:enableHigherStackCap=" + caps, "    B:enableUnstackableHigherCap=" + caps, "}"));
        p = TestHost.start(side);
        cap = TestHost.wear(p, TestHost.backpack(BackpackTier.DIAMOND), false);
        c = new ContainerBackpack(p, cap);
    }

    /** Puts the stack in the player's inventory slot (container slot 60 + inv - 9) and shift-clicks it. */
    static ItemStack shift(int inv, ItemStack stack) {
        // Container slots 0-59 are the backpack and player slots follow, so inventory index 9 maps
        // to container slot 60 and index 13 to 64.
        p.field_71071_by.func_70299_a(inv, stack);
        c.func_184996_a(60 + inv - 9, 0, ClickType.QUICK_MOVE, p);
        // The same stack object is returned, so the caller can see what the shift-click left in
        // it.
        return stack;
    }

    /** Clicks backpack slot with the given held stack; returns what is left on the cursor. */
    static ItemStack click(int slot, int button, ItemStack held) {
        // The held stack is set as the cursor, and a PICKUP click with button 0 or 1 acts as a
        // left or right click.
        p.field_71071_by.func_70437_b(held);
        c.func_184996_a(slot, button, ClickType.PICKUP, p);
        return p.field_71071_by.func_70445_o();
    }

    static int count(int slot) {
        return c.items.getStackInSlot(slot).func_190916_E();
    }

    @RunWith(HostRunner.class)
    public static class HigherCaps {
        @BeforeClass
        public static void start() throws Exception {
            open(true, Side.CLIENT);
        }

        @Before
        public void empty() {
            // All 60 backpack slots and all 36 player slots are cleared, so each test starts from
            // empty regardless of test order.
            for (int i = 0; i < 60; i++) c.items.setStackInSlot(i, ItemStack.field_190927_a);
            for (int i = 0; i < 36; i++) p.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
        }

        @Test
        public void tieredSlotsAndClientContainer() throws Exception {
            assertSame(c.items, ((TieredBackpackData) cap.getData()).getItems());
            assertTrue(c.field_75151_b.get(0) instanceof SlotTieredBackpack);
            assertTrue(c.field_75151_b.get(59) instanceof SlotTieredBackpack);
            // 96 = 60 backpack slots + 36 player slots.
            assertEquals(96, c.field_75151_b.size());
            // a gold backpack: the client takes the server's caps (its 9 x 4 grid alone would give iron's)
            ContainerBackpack gold = new ContainerBackpack(p, TestHost.wear(p, TestHost.backpack(BackpackTier.GOLD), false));
            NBTTagCompound nbt = new NBTTagCompound();
            gold.writeToNBT(nbt);
            assertEquals(70, nbt.func_74762_e("ZalroNorStackCap"));
            assertEquals(3, nbt.func_74762_e("ZalroNorUnstackableCap"));
            GuiBackpack.open(gold);
            ContainerBackpack client = (ContainerBackpack) Minecraft.func_71410_x().field_71439_g.field_71070_bA;
            TieredItemStackHandler items = (TieredItemStackHandler) client.items;
            // 36 slots is the gold grid of 9 x 4.
            assertEquals(36, items.getSlots());
            assertEquals(70, items.getTierStackCap());
            assertEquals(3, items.getUnstackableCap());
            assertTrue(client.field_75151_b.get(0) instanceof SlotTieredBackpack);
            // setupTieredSlots adds a second tiered grid laid out as the first
            assertTrue(WBHooks.setupTieredSlots(gold));
            // Before the call the gold container had 36 + 36 = 72 slots; the second grid adds 36
            // more, so slot 13's copy is at 72 + 13.
            assertEquals(108, gold.field_75151_b.size());
            assertEquals(gold.field_75151_b.get(13).xPos, gold.field_75151_b.get(72 + 13).xPos);
            assertEquals(gold.field_75151_b.get(13).yPos, gold.field_75151_b.get(72 + 13).yPos);
            gold.items.setStackInSlot(13, TestHost.stack("minecraft:dirt", 5));
            // The copy reads the same handler, so a stack set in slot 13 shows up in slot 85.
            assertEquals(5, gold.field_75151_b.get(72 + 13).func_75211_c().func_190916_E());
        }

        @Test
        public void shiftClickFillsToTieredLimits() throws Exception {
            // Trace: 64 dirt goes into slot 0; the next 64 adds 48 to reach 112 and puts 16 in
            // slot 1; 20 pearls split 16 + 4; 9 swords split 7 + 2; the last 64 dirt finds slot 0
            // full and brings slot 1 to 80.
            shift(9, TestHost.stack("minecraft:dirt", 64));
            assertTrue(shift(10, TestHost.stack("minecraft:dirt", 64)).func_190926_b());
            shift(11, TestHost.stack("minecraft:ender_pearl", 20));
            shift(12, TestHost.stack("minecraft:diamond_sword", 9));
            shift(13, TestHost.stack("minecraft:dirt", 64));
            // 112 and 16, pearls keep their own 16, unstackables stack to 7, then a top-up past the full slot
            int[] want = { 112, 80, 16, 4, 7, 2, 0 };
            for (int i = 0; i < want.length; i++) assertEquals("slot " + i, want[i], count(i));
            assertTrue(p.field_71071_by.func_70301_a(13).func_190926_b());
            // back to the player in reverse: the matching stack is topped up first, then the last empty slot
            p.field_71071_by.func_70299_a(20, TestHost.stack("minecraft:dirt", 10));
            // Shift-clicking slot 0's 112 dirt adds 54 to the 10 in inventory slot 20, then 58 go
            // to inventory slot 8, which is container slot 95, the first one a reverse scan
            // reaches.
            c.func_184996_a(0, 0, ClickType.QUICK_MOVE, p);
            assertEquals(64, p.field_71071_by.func_70301_a(20).func_190916_E());
            assertEquals(58, p.field_71071_by.func_70301_a(8).func_190916_E());
            assertEquals(0, count(0));
        }

        @Test
        public void clicksPlaceUpToSlotLimit() throws Exception {
            // 127 on the cursor into an empty slot leaves 112 - 127 = 15 on the cursor.
            assertEquals(15, click(20, 0, TestHost.stack("minecraft:dirt", 127)).func_190916_E());
            assertEquals(112, count(20));
            // right clicks place one, also onto a matching stack
            ItemStack held = click(21, 1, TestHost.stack("minecraft:dirt", 15));
            // Each right click places one: 15 becomes 14, then 13, with 2 in slot 21.
            assertEquals(13, click(21, 1, held).func_190916_E());
            assertEquals(2, count(21));
            // a full slot takes nothing
            assertEquals(13, click(20, 0, held).func_190916_E());
            assertEquals(112, count(20));
            // 2 + 13 = 15 fits under 112, so the whole cursor goes in.
            assertTrue(click(21, 0, held).func_190926_b());
            assertEquals(15, count(21));
            click(22, 0, TestHost.stack("minecraft:diamond_sword", 1));
            // With the unstackable cap, a second sword joins the first instead of being refused.
            assertTrue(click(22, 0, TestHost.stack("minecraft:diamond_sword", 1)).func_190926_b());
            assertEquals(2, count(22));
        }
    }

    @RunWith(HostRunner.class)
    public static class VanillaCaps {
        @BeforeClass
        public static void start() throws Exception {
            open(false, Side.SERVER);
        }

        @Test
        public void limitsStayVanilla() throws Exception {
            // Even with both caps off, the slots are still the tiered kind; only the limits fall
            // back.
            assertTrue(c.field_75151_b.get(0) instanceof SlotTieredBackpack);
            shift(9, TestHost.stack("minecraft:dirt", 100));
            shift(10, TestHost.stack("minecraft:diamond_sword", 2));
            // 100 dirt splits 64 + 36, and the two swords take one slot each.
            int[] want = { 64, 36, 1, 1, 0 };
            for (int i = 0; i < want.length; i++) assertEquals("slot " + i, want[i], count(i));
            assertEquals(36, click(5, 0, TestHost.stack("minecraft:dirt", 100)).func_190916_E());
            assertEquals(64, count(5));
            // Without higher caps the swords do not stack, so the slot keeps one and one stays on
            // the cursor.
            assertEquals(1, click(2, 0, TestHost.stack("minecraft:diamond_sword", 1)).func_190916_E());
            assertEquals(1, count(2));
        }
    }
}
