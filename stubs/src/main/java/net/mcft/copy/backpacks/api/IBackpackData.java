// Stand-in for Wearable Backpacks' IBackpackData: what a backpack holds, saved as NBT.
package net.mcft.copy.backpacks.api;

import net.minecraft.nbt.NBTBase;

public interface IBackpackData {

    NBTBase serializeNBT();

    void deserializeNBT(NBTBase nbt);
}
