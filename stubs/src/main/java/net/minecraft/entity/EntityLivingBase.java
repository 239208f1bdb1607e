// Stand-in for Minecraft 1.12.2's EntityLivingBase: active potion effects, attribute instances and body yaw.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {

    private final Map<Potion, PotionEffect> effects = new HashMap<>();
    private final Map<IAttribute, IAttributeInstance> attributes = new HashMap<>();
    public float field_70761_aq; // renderYawOffset
    public float field_70760_ar; // prevRenderYawOffset

    public EntityLivingBase(World world) {
        super(world);
    }

    public void func_70690_d(PotionEffect effect) {
        // Replaces any effect of the same potion; Minecraft combines them.
        effects.put(effect.func_188419_a(), effect);
    }

    public PotionEffect func_70660_b(Potion potion) {
        return effects.get(potion);
    }

    public PotionEffect func_184589_d(Potion potion) {
        return effects.remove(potion);
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) {
        // Creates unknown attributes; Minecraft returns null for unregistered ones.
        return attributes.computeIfAbsent(attribute, a -> new ModifiableAttributeInstance());
    }
}
