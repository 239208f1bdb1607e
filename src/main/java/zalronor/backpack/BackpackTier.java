/*
 * Defines each backpack tier's grid, per-slot caps for stackable and unstackable items, integrated
 * bauble slots, encumbrance exemption, tint colour, and the string id saved in item data. Several
 * checks compare ordinals, so the declaration order is the upgrade order. Reordering the constants
 * changes which tiers can safely unequip or preview their inventory.
 */
package zalronor.backpack;

import zalronor.RLCraftImprovedBackpacksConfig;

import java.util.Locale;

import net.mcft.copy.backpacks.misc.BackpackSize;

/**
 * Backpack tier progression from normal -> enchanted.
 */
public enum BackpackTier {
    /**
     * Arguments are id, columns, rows, stack cap, unstackable cap, bauble slots, encumbrance flag
     * and colour; for example ENCHANTED has 15 x 6 = 90 slots.
     */
    NORMAL("normal", 9, 3, 64, 1, 0, false, 0xA07148),
    IRON("iron", 9, 4, 64, 2, 0, false, 0xC8CDD3),
    GOLD("gold", 9, 4, 70, 3, 0, false, 0xE1BE42),
    COPPER("copper", 9, 5, 72, 4, 1, false, 0xC97B43),
    BRONZE("bronze", 9, 5, 80, 5, 1, false, 0xC87941),
    SILVER("silver", 9, 6, 90, 6, 1, false, 0xC0C0C0),
    DIAMOND("diamond", 10, 6, 112, 7, 2, true, 0x4ED9E7),
    OBSIDIAN("obsidian", 12, 6, 127, 8, 2, true, 0x493154),
    ENCHANTED("enchanted", 15, 6, 127, 9, 4, true, 0xB066FF);

    private final String id;
    /**
     * Built once per constant; getSize returns this same instance and applyTier serialises it.
     */
    private final BackpackSize size;
    private final int stackCap;
    private final int unstackableCap;
    private final int baubleSlots;
    private final boolean disablesEncumbered;
    private final int color;

    BackpackTier(String id, int columns, int rows, int stackCap,
                 int unstackableCap, int baubleSlots,
                 boolean disablesEncumbered, int color) {
        this.id = id;
        this.size = new BackpackSize(columns, rows);
        this.stackCap = stackCap;
        this.unstackableCap = unstackableCap;
        this.baubleSlots = baubleSlots;
        this.disablesEncumbered = disablesEncumbered;
        this.color = color;
    }

    public String getId() {
        return this.id;
    }

    public BackpackSize getSize() {
        return this.size;
    }

    public int getColumns() {
        return this.size.getColumns();
    }

    public int getRows() {
        return this.size.getRows();
    }

    public int getSlots() {
        return this.getColumns() * this.getRows();
    }

    public int getStackCap() {
        return this.stackCap;
    }

    public int getUnstackableCap() {
        return this.unstackableCap;
    }

    public int getBaubleSlots() {
        return this.baubleSlots;
    }

    public boolean disablesEncumbered() {
        return this.disablesEncumbered;
    }

    public boolean canFuseBaubles() {
        return this.baubleSlots > 0;
    }

    /**
     * True only for OBSIDIAN and ENCHANTED.
     */
    public boolean canSafeUnequip() {
        return this.ordinal() >= OBSIDIAN.ordinal();
    }

    /**
     * Needs the config switch on and IRON or a later tier, so NORMAL never previews.
     */
    public boolean canPreviewInventory() {
        return RLCraftImprovedBackpacksConfig.isInventoryPreviewEnabled()
                && this.ordinal() >= IRON.ordinal();
    }

    public boolean hasForcedGlint() {
        return this == ENCHANTED;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Matches the id without regard to case, e.g. "Iron" gives IRON. Null, empty or unknown ids
     * all give NORMAL, so callers cannot tell an unknown id from an explicit normal one.
     */
    public static BackpackTier fromString(String id) {
        if (id != null && !id.isEmpty()) {
            String lower = id.toLowerCase(Locale.ROOT);

            for (BackpackTier tier : values()) {
                if (tier.id.equals(lower)) {
                    return tier;
                }
            }

            return NORMAL;
        } else {
            return NORMAL;
        }
    }
}
