// Stand-in for Minecraft 1.12.2's IProjectile: marks entities that fly like projectiles.
package net.minecraft.entity;

public interface IProjectile {
}
