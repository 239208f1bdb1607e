/*
 * Tests three client render hooks by clearing the host's draw log, triggering a render and
 * comparing the recorded draw lines as strings. The preview test builds backpacks whose contents
 * are stored in two places, holds Shift and Tab through the host keyboard, and checks the panel's
 * rectangles and how it moves near screen edges before turning the feature off by rewriting the
 * config. The colour test gives a backpack by command and checks its tint. The cape test reaches
 * the model's cape part by reflection to check that it is drawn again after the player only while
 * a backpack is worn.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.TieredBackpackData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.stream.Collectors;

import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.input.Keyboard;

/** J15 inventory preview, J16 backpack item colour, J17 cape over the backpack (427 x 240 GUI screen). */
@RunWith(HostRunner.class)
public class ClientRenderTest {

    @BeforeClass
    public static void start() throws Exception {
        TestHost.start(Side.CLIENT);
    }

    /** The draw log of the tooltip event for a tooltip at x, y, 100 px wide. */
    static String preview(ItemStack stack, int x, int y) {
        // Cleared first so the returned log holds only this tooltip's drawing; an empty string
        // means nothing was drawn.
        Minecraft.DRAW_LOG.clear();
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.PostText(stack, x, y, 100));
        return String.join("\n", Minecraft.DRAW_LOG);
    }

    /** The lines drawn by a frame of the player, 1, 2, 3 from the camera, without the GL state calls. */
    static String frame(RenderPlayer renderer, EntityPlayerSP player) {
        Minecraft.DRAW_LOG.clear();
        renderer.func_76986_a(player, 1, 2, 3, 0, 0.5F);
        // GL state lines are dropped, so the expected lists hold only player and cape draws.
        return Minecraft.DRAW_LOG.stream().filter(l -> !l.startsWith("gl ")).collect(Collectors.toList()).toString();
    }

    static int count(String log, String part) {
        // split with limit -1 keeps trailing empty pieces, so a match at the very end still
        // counts; part is a regex, and the callers pass text with no special characters.
        return log.split(part, -1).length - 1;
    }

    @Test
    public void inventoryPreview() throws Exception {
        TieredBackpackData data = new TieredBackpackData(BackpackTier.IRON.getSize(), 64, 2);
        data.getItems().setStackInSlot(10, TestHost.stack("minecraft:dirt", 5));
        ItemStack stored = TestHost.backpack(BackpackTier.IRON);
        // One stack keeps its contents in the mod's stored data, the other under backpack.items in
        // the item tag; both must draw the same preview.
        BackpackNbt.storeData(stored, (NBTTagCompound) data.serializeNBT());
        ItemStack tagged = TestHost.backpack(BackpackTier.IRON);
        tagged.func_77978_p().func_74775_l("backpack").func_74782_a("items", data.getItems().serializeNBT());

        Keyboard.press(Keyboard.KEY_LSHIFT);
        // Shift alone draws nothing, so both keys are needed.
        assertEquals("", preview(stored, 10, 20)); // Tab not held
        Keyboard.press(Keyboard.KEY_TAB);
        for (ItemStack stack : new ItemStack[] {stored, tagged}) {
            String log = preview(stack, 10, 20);
            // With the tooltip at 10,20 and 100 wide, the panel spans x 116 to 286, with a second
            // rectangle one pixel inside it.
            assertTrue(log.contains("rect 116,20,286,100 #e0101010\nrect 117,21,285,99 #f01e1e1e\n"));
            // 36 slot backgrounds, one per slot of the iron size.
            assertEquals(36, count(log, "#80202020"));
            // Slot 10 is the second slot of the second row of nine: its background at 138,42, the
            // item there and its count at 149,51.
            assertTrue(log.contains("rect 138,42,154,58 #80202020\nitem minecraft:dirt x5 at 138,42\ntext 149,51 '5'"));
        }
        // At x 300 the panel would not fit to the right on the 427 px screen, so it moves to
        // 124..294, left of the tooltip.
        assertTrue(preview(stored, 300, 20).contains("rect 124,20,294,100 #e0101010")); // right edge: left of the tooltip
        // At y 200 the 80 px panel would pass the 240 px bottom edge, so it is moved up to end at
        // 236.
        assertTrue(preview(stored, 10, 200).contains("rect 116,156,286,236 #e0101010")); // bottom: moved up
        assertEquals("", preview(TestHost.backpack(BackpackTier.NORMAL), 10, 20));

        // Changes only the preview flag in the saved config and reloads it, so the preview stays
        // off for the rest of this class.
        File cfg = RLCraftImprovedBackpacksConfig.getConfigFile();
        Files.write(cfg.toPath(), new String(Files.readAllBytes(cfg.toPath()), "UTF-8")
                .replace("B:enableInventoryPreview=true", "B:enableInventoryPreview=false").getBytes("UTF-8"));
        RLCraftImprovedBackpacksConfig.init(cfg.getParentFile());
        assertEquals("", preview(stored, 10, 20));
        // Both keys are released so later tests start with no keys held.
        Keyboard.release(Keyboard.KEY_LSHIFT);
        Keyboard.release(Keyboard.KEY_TAB);
    }

    @Test
    public void itemColour() {
        // The give command runs as the player, and the backpack is read from inventory slot 0.
        FMLCommonHandler.instance().getMinecraftServerInstance().executeCommand(TestHost.player, "improvedbackpack Player enchanted");
        ItemStack given = TestHost.player.field_71071_by.func_70301_a(0);
        Minecraft.DRAW_LOG.clear();
        Minecraft.func_71410_x().func_175599_af().func_180450_b(given, 0, 0);
        // The first draw line carries the tint for an Enchanted backpack.
        assertEquals("item wearablebackpacks:backpack x1 at 0,0 tint #b066ff", Minecraft.DRAW_LOG.get(0));
        // a backpack without the mod's tag: Normal by its size
        assertEquals(0xA07148, Minecraft.func_71410_x().getItemColors().getColor(TestHost.stack("wearablebackpacks:backpack", 1), 0));
    }

    @Test
    public void capeOverBackpack() throws Exception {
        EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        RenderPlayer renderer = new RenderPlayer();
        Field f = ModelPlayer.class.getDeclaredField("field_178729_w");
        f.setAccessible(true);
        ModelRenderer cape = (ModelRenderer) f.get(renderer.func_177087_b());

        player.field_70760_ar = 20;
        player.field_70761_aq = 40; // body turned 30 degrees at the half tick
        // Both draws must use this same transform, so the cape follows the player's body turn.
        String at = " at [0.812,0.0,0.469,1.0,0.0,-0.937,0.0,3.407,0.469,0.0,-0.812,3.0]";
        BackpackCapability cap = TestHost.wear(player, TestHost.backpack(BackpackTier.IRON), false);
        // Without a cape texture only the player is drawn, even with a backpack worn.
        assertEquals("[player Player" + at + "]", frame(renderer, player)); // no cape in the profile

        player.setPlayerInfo(new ResourceLocation("capes/red"));
        // The cape part is hidden here, and after the frame it is expected visible again.
        cape.field_78806_j = false; // hidden while the player was drawn
        assertEquals("[player Player" + at + ", cape Player minecraft:capes/red" + at + "]", frame(renderer, player));
        assertTrue(cape.field_78806_j);

        // With the backpack stack removed, the cape is no longer drawn a second time.
        cap.setStack(ItemStack.field_190927_a);
        cape.field_78806_j = false;
        assertEquals("[player Player" + at + "]", frame(renderer, player)); // no backpack: not redrawn
    }
}
