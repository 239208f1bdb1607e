// Stand-in for Minecraft 1.12.2's ModelPlayer: the player model with its private cape part.
package net.minecraft.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;

public class ModelPlayer extends ModelBase {

    private final ModelRenderer field_178729_w = new ModelRenderer(); // bipedCape

    // Host: draws the cape part when shown, under the current matrix.
    public void renderCape(AbstractClientPlayer player) {
        if (field_178729_w.field_78806_j) Minecraft.DRAW_LOG.add("cape " + player.getName() + " " + player.func_110303_q() + " at " + GlStateManager.matrix());
    }
}
