/*
 * Runs the two registered commands through the server's executeCommand with the player as sender
 * and reads the player's chat log for the results. The give command is checked for the tier, size
 * and enchant tag of the given backpack, the fallback to a normal tier, dropping when the
 * inventory is full, and tab completion. The debug command is checked for its report lines and for
 * FIX turning plain backpack data into tiered data. The error test reads the messages that
 * executeCommand returns for bad arguments and for unusable equipped stacks.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.TieredBackpackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mcft.copy.backpacks.container.ContainerBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J18: the two commands that server start registered, run as the host runs them. */
@RunWith(HostRunner.class)
public class CommandTest {

    static MinecraftServer server;
    static EntityPlayerMP player;

    @BeforeClass
    public static void start() throws Exception {
        player = TestHost.start(Side.SERVER);
        server = FMLCommonHandler.instance().getMinecraftServerInstance();
    }

    static String run(String line) {
        // A null return means success; the last chat line is the command's final message.
        assertNull(server.executeCommand(player, line));
        return player.chat.get(player.chat.size() - 1).getUnformattedText();
    }

    @Test
    public void giveBackpack() {
        // Empties the 36 main inventory slots so the backpack lands in slot 0.
        for (int i = 0; i < 36; i++) player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
        // The lowercase name still resolves, and the reply names the player as Player.
        assertTrue(run("/improvedbackpack player enchanted").endsWith("Gave enchanted backpack to Player"));
        ItemStack given = player.field_71071_by.func_70301_a(0);
        assertEquals(BackpackTier.ENCHANTED, BackpackNbt.getTier(given));
        // The Enchanted size stored under backpack.size has 15 columns.
        assertEquals(15, BackpackSize.parse(given.func_77978_p().func_74775_l("backpack").func_74781_a("size")).getColumns());
        assertTrue(given.func_77978_p().func_74764_b("ench"));
        // a full inventory: the backpack (an unknown tier id gives a normal one) is dropped at the player
        for (int i = 0; i < 36; i++) player.field_71071_by.func_70299_a(i, TestHost.stack("minecraft:stick", 64));
        assertTrue(run("/improvedbackpack Player bogus").endsWith("Gave normal backpack to Player"));
        EntityItem dropped = null;
        // The last item entity in the world is taken as the dropped backpack.
        for (Entity e : player.field_70170_p.loadedEntityList) if (e instanceof EntityItem) dropped = (EntityItem) e;
        assertEquals(BackpackTier.NORMAL, BackpackNbt.getTier(dropped.func_92059_d()));
        // Player names match regardless of case and tier ids by prefix; an empty tier argument
        // lists 9 entries.
        assertEquals(Arrays.asList("Player"), server.tabComplete(player, "improvedbackpack pl"));
        assertEquals(Arrays.asList("gold"), server.tabComplete(player, "improvedbackpack Player g"));
        assertEquals(9, server.tabComplete(player, "improvedbackpack Player ").size());
    }

    @Test
    public void debugFixesPlainData() {
        BackpackCapability cap = TestHost.wear(player, TestHost.backpack(BackpackTier.IRON), false);
        // Plain iron-size data with 12 iron ingots in slot 2 replaces the capability's data, the
        // case FIX is checked on.
        BackpackDataItems plain = new BackpackDataItems(BackpackTier.IRON.getSize());
        plain.getItems().setStackInSlot(2, TestHost.stack("minecraft:iron_ingot", 12));
        cap.setData(plain);
        player.field_71070_bA = new ContainerBackpack(player, cap);
        // The open container and the 3 diamonds set through func_70437_b feed the report's probe
        // line.
        player.field_71071_by.func_70437_b(TestHost.stack("minecraft:diamond", 3));
        // The chat size before the run marks where the report starts.
        int before = player.chat.size();
        assertTrue(run("improvedbackpacks_debug FIX").endsWith("fix=applied; close and reopen the backpack GUI."));
        String report = "";
        for (int i = before; i < player.chat.size(); i++) report += player.chat.get(i).getUnformattedText() + "\n";
        assertTrue(report, report.contains("itemTier=iron stackCap=64") && report.contains("itemSize=9x4 storedData=true"));
        assertTrue(report, report.contains("capData=" + TieredBackpackData.class.getName()));
        assertTrue(report, report.contains("firstStacks=2=minecraft:iron_ingotx12/max64"));
        assertTrue(report, report.contains("probe=minecraft:diamondx3/max64"));
        // After FIX the data object is tiered and still holds the 12 ingots in slot 2.
        assertSame(TieredBackpackData.class, cap.getData().getClass());
        assertEquals(12, ((TieredBackpackData) cap.getData()).getItems().getStackInSlot(2).func_190916_E());
        player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
    }

    @Test
    public void errors() {
        // Errors come back as the return value of executeCommand rather than as chat lines.
        assertEquals("Usage: /improvedbackpack <player> <tier>", server.executeCommand(player, "improvedbackpack Player"));
        assertEquals("Player 'Nobody' cannot be found", server.executeCommand(player, "improvedbackpack Nobody iron"));
        final List<String> console = new ArrayList<String>();
        // A sender built from a lambda that only records messages; the debug command without a
        // player argument asks for one.
        server.executeCommand(m -> console.add(m.getUnformattedText()), "improvedbackpacks_debug");
        assertEquals(Arrays.asList("You must specify which player you wish to perform this action on."), console);
        BackpackCapability cap = TestHost.wear(player, TestHost.backpack(BackpackTier.IRON), false);
        // An empty equipped stack gives the first debug error.
        cap.setStack(ItemStack.field_190927_a);
        assertEquals("No equipped WearableBackpacks capability stack found.", server.executeCommand(player, "improvedbackpacks_debug"));
        // A stack that is not a backpack gives its own message, with fix given too.
        cap.setStack(TestHost.stack("minecraft:stick", 1));
        assertEquals("Equipped capability stack is not wearablebackpacks:backpack.", server.executeCommand(player, "improvedbackpacks_debug fix"));
    }
}
