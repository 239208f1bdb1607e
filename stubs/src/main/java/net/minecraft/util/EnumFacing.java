// Stand-in for Minecraft 1.12.2's EnumFacing: the six block faces (capability lookups pass one or null).
package net.minecraft.util;

public enum EnumFacing {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
