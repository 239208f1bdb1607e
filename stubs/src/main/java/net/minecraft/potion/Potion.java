// Stand-in for Minecraft 1.12.2's Potion: an effect kind with its translation key; the vanilla ones are registered as minecraft:<name>.
package net.minecraft.potion;

import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Potion extends IForgeRegistryEntry.Impl<Potion> {

    /** Host: the potion registry (ForgeRegistries.POTIONS). */
    public static final ForgeRegistry<Potion> REGISTRY = new ForgeRegistry<>();

    static {
        for (String name : new String[] {"speed", "slowness", "haste", "mining_fatigue", "strength", "jump_boost",
                "nausea", "resistance", "fire_resistance", "blindness", "night_vision", "hunger", "weakness",
                "poison", "wither", "levitation"}) {
            // Keys here are effect.<registry path>, while Minecraft uses older keys for several,
            // such as effect.moveSpeed for speed.
            REGISTRY.register(new Potion("effect." + name, false).setRegistryName("minecraft", name));
        }
        REGISTRY.register(new Potion("effect.heal", true).setRegistryName("minecraft", "instant_health"));
        REGISTRY.register(new Potion("effect.harm", true).setRegistryName("minecraft", "instant_damage"));
    }

    private final String name;
    private final boolean instant;

    public Potion(String name, boolean instant) {
        this.name = name;
        this.instant = instant;
    }

    public boolean func_76403_b() {
        return instant;
    }

    public String func_76393_a() {
        return name;
    }
}
