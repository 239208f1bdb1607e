// Stand-in for Forge 1.12.2's ForgeRegistries: the item, potion and recipe registries.
package net.minecraftforge.fml.common.registry;

import net.minecraft.item.Item;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.potion.Potion;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Only three registries exist here, while Forge has more, BLOCKS among them.
 */
public class ForgeRegistries {

    public static final IForgeRegistry<Item> ITEMS = Item.field_150901_e;
    public static final IForgeRegistry<Potion> POTIONS = Potion.REGISTRY;
    public static final IForgeRegistry<IRecipe> RECIPES = new ForgeRegistry<>();
}
