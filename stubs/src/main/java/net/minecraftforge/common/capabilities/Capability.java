// Stand-in for Forge's Capability: a key under which providers expose an object (compared by identity).
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
