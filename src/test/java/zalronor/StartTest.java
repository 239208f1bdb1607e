/*
 * Starts the mod through the host on each side, each nested class in its own game. The client test
 * checks the config file, the client proxy, the mod instance and the iron tier's item colour, then
 * runs both commands as the logged-in player. The server test checks the common proxy and that the
 * feedback packet can be sent.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackTier;
import zalronor.network.PacketAutoSortFeedback;
import zalronor.network.PacketHandler;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J1: the mod started by the host's loader, on each side. */
@RunWith(Enclosed.class)
public class StartTest {

    @RunWith(HostRunner.class)
    public static class Client {
        @Test
        public void startsAsSinglePlayer() throws Exception {
            EntityPlayerMP player = TestHost.start(Side.CLIENT);
            assertTrue(new File(TestHost.gameDir, "config/zalronor.cfg").isFile());
            // The client proxy is compared by name, so the test does not depend on loading that
            // class itself.
            assertEquals("zalronor.client.ProxyClient", RLCraftImprovedBackpacks.proxy.getClass().getName());
            assertNotNull(TestHost.loader.getModInstance(RLCraftImprovedBackpacks.MODID));
            // init registered the tier colour of the backpack item
            assertEquals(BackpackTier.IRON.getColor(),
                    Minecraft.func_71410_x().getItemColors().getColor(TestHost.backpack(BackpackTier.IRON), 0));
            // both commands answer
            FMLCommonHandler.instance().getMinecraftServerInstance().executeCommand(player, "improvedbackpack Player iron");
            // The give command answers in the player's chat, so the last message shows its result.
            assertTrue(player.chat.get(player.chat.size() - 1).getUnformattedText().endsWith("Gave iron backpack to Player"));
            FMLCommonHandler.instance().getMinecraftServerInstance().executeCommand(player, "improvedbackpacks_debug");
            // The give message is already there, so more than one message means the debug command
            // added output.
            assertTrue(player.chat.size() > 1);
        }
    }

    @RunWith(HostRunner.class)
    public static class DedicatedServer {
        @Test
        public void startsAsServer() throws Exception {
            EntityPlayerMP player = TestHost.start(Side.SERVER);
            // assertSame requires exactly ProxyCommon, not a subclass, on the dedicated server.
            assertSame(ProxyCommon.class, RLCraftImprovedBackpacks.proxy.getClass());
            assertTrue(new File(TestHost.gameDir, "config/zalronor.cfg").isFile());
            // the feedback packet is registered, with its no-op handler, so it can be sent
            PacketHandler.CHANNEL.sendTo(new PacketAutoSortFeedback(true), player);
            // The channel in this fresh game has sent nothing else, so exactly one entry is this
            // packet.
            assertEquals(1, PacketHandler.CHANNEL.sentToClients.size());
        }
    }
}
