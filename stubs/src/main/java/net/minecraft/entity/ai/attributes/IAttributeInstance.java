// Stand-in for Minecraft 1.12.2's IAttributeInstance: an entity's attribute with its modifiers.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public interface IAttributeInstance {

    AttributeModifier func_111122_c(UUID id);

    void func_111121_a(AttributeModifier modifier);

    void func_111124_b(AttributeModifier modifier);
}
