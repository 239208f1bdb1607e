// Stand-in for Minecraft 1.12.2's DamageSource: a damage type with its explosion, projectile and magic flags.
package net.minecraft.util;

public class DamageSource {

    public static final DamageSource field_76379_h = new DamageSource("fall");

    public final String damageType;
    private boolean explosion;
    private boolean projectile;
    private boolean magic;

    public DamageSource(String damageType) {
        this.damageType = damageType;
    }

    public DamageSource setExplosion() {
        explosion = true;
        return this;
    }

    public DamageSource setProjectile() {
        projectile = true;
        return this;
    }

    public boolean func_94541_c() {
        return explosion;
    }

    public boolean func_76352_a() {
        return projectile;
    }

    /**
     * Always false here, since nothing sets magic, while Minecraft marks such sources through
     * setMagicDamage.
     */
    public boolean func_82725_o() {
        return magic;
    }
}
