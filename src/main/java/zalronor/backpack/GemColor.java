/*
 * Maps particular gem items, identified by registry name plus metadata, to a short id and a
 * colour. fromItem finds the constant for a given stack, and fromId recovers a constant from its
 * id.
 */
package zalronor.backpack;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Gem types recognised as colouring sources for a backpack, matched by registry name and metadata.
 */
public enum GemColor {
    /**
     * Several constants share biomesoplenty:gem and differ only by metadata, so lookups must match
     * both fields.
     */
    RUBY("ruby", 0xAB2323, "biomesoplenty:gem", 1),
    SCARLITE("scarlite", 0xCC3C1C, "defiledlands:scarlite", 0),
    TOPAZ("topaz", 0xE88020, "biomesoplenty:gem", 3),
    AMBER("amber", 0xE8A030, "biomesoplenty:gem", 7),
    PERIDOT("peridot", 0x4A8A18, "biomesoplenty:gem", 2),
    MALACHITE("malachite", 0x1A8A60, "biomesoplenty:gem", 5),
    SAPPHIRE("sapphire", 0x1040B8, "iceandfire:sapphire_gem", 0),
    LAPIS("lapis", 0x1E3EA0, "minecraft:dye", 4),
    AMETHYST("amethyst", 0x8B28C0, "iceandfire:amethyst_gem", 0),
    TANZANITE("tanzanite", 0x3A2880, "biomesoplenty:gem", 4),
    EMERALD("emerald", 0x20C840, "minecraft:emerald", 0);

    private final String id;
    private final int color;
    private final String registryName;
    private final int meta;

    GemColor(String id, int color, String registryName, int meta) {
        this.id = id;
        this.color = color;
        this.registryName = registryName;
        this.meta = meta;
    }

    public String getId() {
        return this.id;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Compares the full namespace:path string and the metadata exactly. An empty stack, an item
     * with no registry name or an unlisted pair gives null; for example biomesoplenty:gem with
     * metadata 3 gives TOPAZ.
     */
    public static GemColor fromItem(ItemStack stack) {
        if (stack.func_190926_b()) {
            return null;
        } else {
            ResourceLocation id = stack.func_77973_b().getRegistryName();
            if (id == null) {
                return null;
            } else {
                String regName = id.toString();
                int meta = stack.func_77960_j();

                for (GemColor gem : values()) {
                    if (gem.registryName.equals(regName) && gem.meta == meta) {
                        return gem;
                    }
                }

                return null;
            }
        }
    }

    /**
     * Case-sensitive, unlike BackpackTier.fromString, and returns null rather than a default when
     * nothing matches.
     */
    public static GemColor fromId(String id) {
        if (id == null) {
            return null;
        } else {
            for (GemColor gem : values()) {
                if (gem.id.equals(id)) {
                    return gem;
                }
            }

            return null;
        }
    }
}
