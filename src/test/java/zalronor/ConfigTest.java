/*
 * Tests the mod's config files across restarts of the host game. ConfigFile starts a server three
 * times in one game directory: it checks the generated zalronor.cfg, checks that a start with no
 * edits leaves the file untouched, and checks that edited values are read back. The edited values
 * include the legacy enableBauleFusion key and intervals outside their range. Client writes a
 * Trinkets_And_Baubles.cfg into a fresh directory before its client start, then checks the mod's
 * config screen and a worn damage shield. The read and write helpers do whole-file UTF-8 I/O for
 * both classes.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J2 zalronor.cfg over several starts; J3 the config screen; J4 Trinkets_And_Baubles.cfg. */
@RunWith(Enclosed.class)
public class ConfigTest {

    /**
     * The whole file is decoded at once, so callers can search it with contains or rewrite it with
     * replace.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static void write(File f, String text) throws Exception {
        // Creates config/ or config/trinkets first, because these files are written into freshly
        // created game directories where those folders do not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * HostRunner loads this class in its own loader and game, so the three starts below share only
     * the game directory that TestHost keeps between them.
     */
    @RunWith(HostRunner.class)
    public static class ConfigFile {
        @Test
        public void writtenKeptAndEdited() throws Exception {
            // The first start in this loader has no game directory yet, so TestHost creates one
            // and the mod writes its defaults there.
            TestHost.start(Side.SERVER);
            File cfg = new File(TestHost.gameDir, "config/zalronor.cfg");
            String text = read(cfg);
            // Each fragment is checked on its own with itself as the message, so a failure names
            // the missing line. By default every switch is off except the preview, and the
            // interval is 10.
            for (String part : new String[] { "# Controls which baubles can be integrated", "baubles {", "S:whitelist <",
                    "xat:titan_ring", "S:blacklist <", "# Toggles for individual backpack features.", "features {",
                    "B:enableHigherStackCap=false", "B:enableUnstackableHigherCap=false", "B:enableBaubleFusion=false",
                    "B:enableInventoryPreview=true", "# Valid range: 5-20. Default: 10.", "I:autoSortIntervalSeconds=10" })
                assertTrue(part, text.contains(part));
            // Pins the modification time to a known value; if the second start rewrote the
            // unchanged file, lastModified would move and the next assert would fail.
            cfg.setLastModified(1000000L);
            TestHost.start(Side.SERVER);
            assertEquals(1000000L, cfg.lastModified());
            // the user's edit, with the legacy fusion key and an interval above the range
            write(cfg, "baubles {\n    S:whitelist <\n        a:charm\n        xat:fairy_ring\n     >\n"
                    + "    S:blacklist <\n        xat:damage_shield\n     >\n}\n\n"
                    + "features {\n    B:enableBauleFusion=true\n    I:autoSortIntervalSeconds=100\n}\n");
            TestHost.start(Side.SERVER);
            // The file's whitelist replaces the default (titan_ring is gone), but the result also
            // holds an entry the file never lists, so the effective list is more than the file's
            // own.
            assertEquals(new HashSet<String>(Arrays.asList("a:charm", "xat:fairy_ring", "bountifulbaubles:trinketluckyhorseshoe")),
                    RLCraftImprovedBackpacksConfig.getEffectiveWhitelist());
            assertTrue(RLCraftImprovedBackpacksConfig.isBaubleFusionEnabled());
            // 100 seconds is clamped to the top of the 5-20 range, and 20 seconds at 20 ticks per
            // second gives 400 ticks.
            assertEquals(400, RLCraftImprovedBackpacksConfig.getAutoSortInterval());
            // the new key, now written, wins over the legacy one; an interval below the range
            write(cfg, read(cfg).replace("enableBaubleFusion=true", "enableBaubleFusion=false").replace("=100", "=1"));
            TestHost.start(Side.SERVER);
            assertFalse(RLCraftImprovedBackpacksConfig.isBaubleFusionEnabled());
            // 1 second is raised to the minimum of 5, and 5 x 20 ticks gives 100.
            assertEquals(100, RLCraftImprovedBackpacksConfig.getAutoSortInterval());
        }
    }

    @RunWith(HostRunner.class)
    public static class Client {
        @BeforeClass
        public static void start() throws Exception {
            // the reading stops at the bad line: hits 0 is read, the switch after it is not
            write(new File(TestHost.newGameDir(), "config/trinkets/Trinkets_And_Baubles.cfg"),
                    "\"shield of honor\" {\n    I:\"02. Requred Hits\"=0\n    I:\"07. Max Stackable\"=three\n"
                            + "    B:\"01. ignore damage System\"=false\n}\n");
            TestHost.start(Side.CLIENT);
        }

        @Test
        public void configScreen() throws Exception {
            // The factory class name comes from the @Mod annotation. It is loaded through the
            // context loader, which HostRunner set to this test's loader, so it belongs to the
            // same game as the mod.
            String name = RLCraftImprovedBackpacks.class.getAnnotation(Mod.class).guiFactory();
            IModGuiFactory factory = (IModGuiFactory) Class.forName(name, true,
                    Thread.currentThread().getContextClassLoader()).newInstance();
            // A null parent screen is passed; only the returned GuiConfig is inspected.
            GuiConfig gui = (GuiConfig) factory.createConfigGui(null);
            assertEquals("RLCraft Improved Backpacks Config", gui.title);
            List<String> names = new ArrayList<String>();
            for (IConfigElement e : gui.configElements) names.add(e.getName());
            // The five feature switches come first, then the two lists, which puts
            // autoSortIntervalSeconds at index 4 for the set below.
            assertEquals(Arrays.asList("enableHigherStackCap", "enableUnstackableHigherCap", "enableBaubleFusion",
                    "enableInventoryPreview", "autoSortIntervalSeconds", "whitelist", "blacklist"), names);
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(gui);
            gui.configElements.get(4).set(15);
            // Closing the screen (showing null) applies the value. 15 seconds x 20 gives the 300
            // ticks checked next, and the file now holds 15.
            mc.func_147108_a(null);
            assertEquals(300, RLCraftImprovedBackpacksConfig.getAutoSortInterval());
            assertTrue(read(RLCraftImprovedBackpacksConfig.getConfigFile()).contains("I:autoSortIntervalSeconds=15"));
        }

        @Test
        public void trinketsConfigMakesShieldBlockEveryHit() {
            ItemStack backpack = TestHost.backpack(BackpackTier.IRON);
            BackpackNbt.addIntegratedBauble(backpack, "xat:damage_shield");
            TestHost.wear(TestHost.player, backpack, false);
            // Two hits show that with zero required hits the shield blocks the second hit as well
            // as the first; each 4.0 damage ends at 0.
            for (int i = 0; i < 2; i++) {
                LivingHurtEvent hit = new LivingHurtEvent(TestHost.player, new DamageSource("generic"), 4.0F);
                MinecraftForge.EVENT_BUS.post(hit);
                assertEquals(0.0F, hit.getAmount(), 0.0F);
            }
        }
    }
}
