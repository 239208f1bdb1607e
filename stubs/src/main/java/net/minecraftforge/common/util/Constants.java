// Stand-in for Forge 1.12.2's Constants: the NBT type id the project names.
package net.minecraftforge.common.util;

public class Constants {

    public static class NBT {
        public static final int TAG_COMPOUND = 10;
    }
}
