// Stand-in for Minecraft 1.12.2's RenderLivingBase: a renderer's main model and its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.layers.LayerCape;

public class RenderLivingBase {

    protected final ModelBase mainModel;
    protected final List<LayerCape> field_177097_h = new ArrayList<LayerCape>(); // layerRenderers

    public RenderLivingBase(ModelBase mainModel) {
        this.mainModel = mainModel;
    }

    public ModelBase func_177087_b() {
        return mainModel;
    }
}
