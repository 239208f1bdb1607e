// Stand-in for Minecraft 1.12.2's LayerCape: draws a player's cape when its profile has one.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;

public class LayerCape {

    private final RenderPlayer renderer;

    public LayerCape(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    public void func_177141_a(AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // Skips Minecraft's invisibility, cape-setting and elytra checks.
        if (player.func_184833_s() && player.func_110303_q() != null) ((ModelPlayer) renderer.func_177087_b()).renderCape(player);
    }
}
