// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the local player of the client.
package net.minecraft.client.entity;

import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {

    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }
}
