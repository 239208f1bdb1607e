// Stand-in for Minecraft 1.12.2's EntityDamageSourceIndirect: damage dealt through another entity (arrow, fireball).
package net.minecraft.util;

public class EntityDamageSourceIndirect extends DamageSource {

    public EntityDamageSourceIndirect(String damageType) {
        super(damageType);
    }
}
