// Stand-in for Minecraft 1.12.2's ModelRenderer: a model part that can be hidden.
package net.minecraft.client.model;

public class ModelRenderer {

    public boolean field_78806_j = true;
}
