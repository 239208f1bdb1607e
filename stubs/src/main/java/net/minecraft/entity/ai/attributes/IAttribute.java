// Stand-in for Minecraft 1.12.2's IAttribute: an attribute key such as movement speed.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
}
