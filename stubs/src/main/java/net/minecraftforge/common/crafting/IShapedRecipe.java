// Stand-in for Forge 1.12.2's IShapedRecipe: a recipe with a fixed grid size.
package net.minecraftforge.common.crafting;

import net.minecraft.item.crafting.IRecipe;

public interface IShapedRecipe extends IRecipe {

    int getRecipeWidth();

    int getRecipeHeight();
}
