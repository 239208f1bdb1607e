/*
 * Checks the exact tooltip lines a hovered backpack gets on the client, colour codes included. The
 * tooltip helper renders through a screen and keeps only the text it drew. The test registers the
 * items the tooltips name and a bronze ore-dictionary entry before starting the client host. It
 * then compares full line lists for a copper and an obsidian backpack and spot-checks a normal
 * one.
 */
package zalronor;

import static org.junit.Assert.assertEquals;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.oredict.OreDictionary;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J13: the backpack tooltip as the screen draws it, with the mod's language file. */
@RunWith(HostRunner.class)
public class TooltipTest {

    /** The text lines the host draws when the stack is hovered on a screen. */
    static List<String> tooltip(ItemStack stack) {
        Minecraft mc = Minecraft.func_71410_x();
        // renderToolTip runs on the current screen, so a blank one is opened only when nothing is
        // open; an open screen is reused.
        if (mc.field_71462_r == null) mc.func_147108_a(new GuiScreen());
        // The log is shared, so clearing it keeps earlier draws out of this result.
        Minecraft.DRAW_LOG.clear();
        mc.field_71462_r.renderToolTip(stack, 10, 10);
        List<String> lines = new ArrayList<String>();
        // Keeps only text draws and cuts from after the first apostrophe to one before the end, so
        // an entry of the form text 'Backpack' yields Backpack.
        for (String l : Minecraft.DRAW_LOG) if (l.startsWith("text ")) lines.add(l.substring(l.indexOf('\'') + 1, l.length() - 1));
        return lines;
    }

    @Test
    public void tooltipLines() throws Exception {
        // The expected lines print these items by name (Copper Block, Quiver Arrow, Glowing Gem
        // and so on), so they are registered before the host starts.
        for (String id : new String[] {"iceandfire:copper_ingot", "iceandfire:copper_block", "spartanweaponry:quiver_arrow",
                "potionfingers:ring", "xat:glowing_ingot", "xat:glowing_gem", "goldenblight:golden_blight_star"}) TestHost.item(id);
        // bronze only through the ore dictionary
        OreDictionary.registerOre("ingotBronze", TestHost.stack("thermal:bronze_ingot", 1));
        TestHost.start(Side.CLIENT);

        // Copper with one fused quiver and a ruby gem: the list shows its single bauble slot as 1
        // / 1, the gem and the hint for clearing it.
        ItemStack copper = TestHost.backpack(BackpackTier.COPPER);
        BackpackNbt.addIntegratedBauble(copper, "spartanweaponry:quiver_arrow");
        BackpackNbt.setGemId(copper, "ruby");
        assertEquals(Arrays.asList("Backpack", "§6Tier: Copper", "§7Slots: 9 x 5 = 45", "§7Stack cap: 72",
                "§7Unstackable cap: 4", "§bBaubles: 1 / 1", "  §7- Quiver Arrow §7(refills arrows)", "§dGem: Ruby",
                "§8Water bucket on an anvil clears the gem", "§8Slime ball on an anvil: take out the oldest bauble",
                "§8Glowing gem on an anvil: take out the newest bauble", "§8Hold Shift + Tab to preview the contents",
                "§8Auto-sort: use the button beside the backpack screen", "§eUpgrade to Bronze:",
                "§7  Backpack in the centre, Bronze Ingot and Copper Block alternating around it"), tooltip(copper));

        // A ring fused with a speed id shows the effect in brackets; with no gem the gem lines
        // drop out, and obsidian adds the Encumbered and safe-unequip lines.
        ItemStack obsidian = TestHost.backpack(BackpackTier.OBSIDIAN);
        BackpackNbt.addIntegratedBauble(obsidian, "potionfingers:ring|minecraft:speed");
        assertEquals(Arrays.asList("Backpack", "§6Tier: Obsidian", "§7Slots: 12 x 6 = 72", "§7Stack cap: 127",
                "§7Unstackable cap: 8", "§bBaubles: 1 / 2", "  §7- Ring §7(Speed)", "§aImmune to Encumbered",
                "§8Slime ball on an anvil: take out the oldest bauble", "§8Glowing gem on an anvil: take out the newest bauble",
                "§8Hold Shift + Tab to preview the contents", "§8Auto-sort: use the button beside the backpack screen",
                "§aSafe to unequip from a bauble slot", "§eUpgrade to Enchanted:",
                "§7  Backpack in the centre, Glowing Ingot around it and Glowing Gem on top",
                "§7  or 8 x Golden Blight Star around it"), tooltip(obsidian));

        // a normal backpack: no bauble, gem or preview lines
        List<String> normal = tooltip(TestHost.backpack(BackpackTier.NORMAL));
        assertEquals("§6Tier: Normal", normal.get(1));
        assertEquals("§7  Backpack in the centre, Iron Ingot and Iron Block alternating around it", normal.get(normal.size() - 1));
        // Eight lines in all, with the tier second and the upgrade recipe last.
        assertEquals(8, normal.size());
    }
}
