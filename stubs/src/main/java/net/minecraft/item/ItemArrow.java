// Stand-in for Minecraft 1.12.2's ItemArrow: the arrow item class (quiver refill looks for it).
package net.minecraft.item;

public class ItemArrow extends Item {
}
