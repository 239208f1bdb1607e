// Stand-in for Minecraft 1.12.2's MobEffects: the vanilla potions the project names, from the potion registry.
package net.minecraft.init;

import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;

public class MobEffects {

    public static final Potion field_76424_c = get("speed");
    public static final Potion field_76421_d = get("slowness");
    public static final Potion field_76422_e = get("haste");
    public static final Potion field_76419_f = get("mining_fatigue");
    public static final Potion field_76420_g = get("strength");
    public static final Potion field_76430_j = get("jump_boost");
    public static final Potion field_76431_k = get("nausea");
    public static final Potion field_76429_m = get("resistance");
    public static final Potion field_76426_n = get("fire_resistance");
    public static final Potion field_76440_q = get("blindness");
    public static final Potion field_76439_r = get("night_vision");
    public static final Potion field_76438_s = get("hunger");
    public static final Potion field_76437_t = get("weakness");
    public static final Potion field_76436_u = get("poison");
    public static final Potion field_82731_v = get("wither");
    public static final Potion field_188424_y = get("levitation");

    private static Potion get(String name) {
        // Has no null check, unlike Minecraft's lookup, which throws IllegalStateException for an
        // unknown name.
        return Potion.REGISTRY.getValue(new ResourceLocation(name));
    }
}
