// Stand-in for Minecraft 1.12.2's RenderPlayer: draws a player with a ModelPlayer and a cape layer, then posts RenderPlayerEvent.Post.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerCape;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RenderLivingBase {

    public RenderPlayer() {
        super(new ModelPlayer());
        field_177097_h.add(new LayerCape(this));
    }

    // Host: one frame of the player at x, y, z from the camera, in the model space of its turned body.
    public void func_76986_a(AbstractClientPlayer player, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        float yaw = player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks;
        GlStateManager.func_179114_b(180.0F - yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
        GlStateManager.func_179152_a(0.9375F, 0.9375F, 0.9375F);
        GlStateManager.func_179109_b(0.0F, -1.501F, 0.0F);
        Minecraft.DRAW_LOG.add("player " + player.getName() + " at " + GlStateManager.matrix());
        for (LayerCape layer : field_177097_h) layer.func_177141_a(player, 0, 0, partialTicks, 0, 0, 0, 0.0625F);
        GlStateManager.func_179121_F();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTicks, x, y, z));
    }
}
