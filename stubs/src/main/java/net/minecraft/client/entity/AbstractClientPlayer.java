// Stand-in for Minecraft 1.12.2's AbstractClientPlayer: a player as the client sees it, with its profile's cape.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class AbstractClientPlayer extends EntityPlayer {

    private boolean infoSet;
    private ResourceLocation cape;

    public AbstractClientPlayer(World world, String name) {
        super(world, name);
    }

    public boolean func_184833_s() {
        return infoSet;
    }

    public ResourceLocation func_110303_q() {
        return cape;
    }

    // Host: the player's profile arrived, with its cape (or null for none).
    public void setPlayerInfo(ResourceLocation cape) {
        this.infoSet = true;
        this.cape = cape;
    }
}
