package zalronor;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/** Shared setup: the mod started by the host's loader, a logged-in player, backpacks and items. */
public final class TestHost {

    public static File gameDir;
    public static Loader loader;
    public static EntityPlayerMP player;

    private TestHost() {}

    /** A fresh game directory, to be filled (config files) before {@link #start}. */
    public static File newGameDir() throws Exception {
        gameDir = Files.createTempDirectory("zalronor").toFile();
        return gameDir;
    }

    public static EntityPlayerMP start(Side side) throws Exception {
        if (gameDir == null) newGameDir();
        loader = Loader.start(side, gameDir, Collections.singletonList(new File("target/classes")));
        player = loader.login("Player");
        return player;
    }

    public static Item item(String id) {
        Item item = Item.func_111206_d(id);
        if (item == null) {
            item = new Item();
            item.setRegistryName(id);
            ForgeRegistries.ITEMS.register(item);
        }
        return item;
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    public static ItemStack backpack(BackpackTier tier) {
        ItemStack stack = new ItemStack(item("wearablebackpacks:backpack"));
        BackpackNbt.applyTier(stack, tier);
        return stack;
    }

    /** Puts the backpack on the player's back (or in a bauble slot) as Wearable Backpacks equips it. */
    public static BackpackCapability wear(EntityPlayer who, ItemStack stack, boolean asBauble) {
        BackpackCapability cap = (BackpackCapability) who.getCapability(IBackpack.CAPABILITY, null);
        cap.equip(stack, asBauble);
        return cap;
    }
}
