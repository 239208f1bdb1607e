// Stand-in for Minecraft 1.12.2's ModifiableAttributeInstance: modifiers kept by id; applying an id twice fails.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds modifiers only, with no base or computed value, unlike Minecraft's.
 */
public class ModifiableAttributeInstance implements IAttributeInstance {

    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeModifier func_111122_c(UUID id) {
        return modifiers.get(id);
    }

    public void func_111121_a(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id)) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id, modifier);
    }

    public void func_111124_b(AttributeModifier modifier) {
        modifiers.remove(modifier.id);
    }
}
