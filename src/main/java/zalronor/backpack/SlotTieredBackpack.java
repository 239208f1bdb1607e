/*
 * A container slot for tiered backpacks that accepts any item and lets stacks grow past their
 * normal size. When the handler is a TieredItemStackHandler, the slot uses that handler's per-item
 * limits and a slot cap of 127. For any other handler it applies the same rules itself and infers
 * the caps from the handler's slot count.
 */
package zalronor.backpack;

import zalronor.RLCraftImprovedBackpacksConfig;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class SlotTieredBackpack extends SlotItemHandler {

    private final IItemHandler handler;

    public SlotTieredBackpack(IItemHandler handler, int index, int xPosition, int yPosition) {
        super(handler, index, xPosition, yPosition);
        this.handler = handler;
    }

    /**
     * Every item is allowed in the slot.
     */
    public boolean isItemValid(ItemStack stack) {
        return true;
    }

    /**
     * This method and the override below return the same value.
     */
    public int getSlotStackLimit() {
        return getTieredSlotStackLimit();
    }

    @Override
    public int func_75219_a() {
        return getTieredSlotStackLimit();
    }

    private int getTieredSlotStackLimit() {
        // 127 equals the slot limit of TieredItemStackHandler.
        return handler instanceof TieredItemStackHandler ? 127 : inferStackCapFromSlotCount();
    }

    public int getItemStackLimit(ItemStack stack) {
        return getTieredItemStackLimit(stack);
    }

    @Override
    public int func_178170_b(ItemStack stack) {
        return getTieredItemStackLimit(stack);
    }

    /**
     * Follows the same tiers as TieredItemStackHandler.getStackLimitFor: full 64-stacks get the
     * raised cap only when the config allows it, smaller stackables keep their own limit, and
     * single items get the unstackable cap only when that option is enabled. Example with a
     * 54-slot handler and the higher cap enabled: a 64-stack item gets 96, and a 16-stack item
     * stays at 16.
     */
    private int getTieredItemStackLimit(ItemStack stack) {
        if (handler instanceof TieredItemStackHandler) {
            return ((TieredItemStackHandler) handler).getStackLimitFor(stack);
        }
        if (stack.func_190926_b()) {
            return inferStackCapFromSlotCount();
        }

        int vanillaLimit = stack.func_77976_d();
        if (vanillaLimit >= 64) {
            return RLCraftImprovedBackpacksConfig.isHigherStackCapEnabled()
                    ? inferStackCapFromSlotCount()
                    : vanillaLimit;
        }

        if (vanillaLimit > 1) {
            return vanillaLimit;
        }

        return RLCraftImprovedBackpacksConfig.isUnstackableHigherCapEnabled()
                ? inferUnstackableCapFromSlotCount()
                : 1;
    }

    /**
     * Maps known slot counts to caps; any other count falls back to 64, the vanilla maximum.
     */
    private int inferStackCapFromSlotCount() {
        switch (handler.getSlots()) {
            case 45:
                return 70;
            case 54:
                return 96;
            case 60:
                return 112;
            case 72:
            case 90:
                return 127;
            default:
                return 64;
        }
    }

    /**
     * Example: when that config option is on, a 90-slot handler allows 9 of an otherwise
     * unstackable item.
     */
    private int inferUnstackableCapFromSlotCount() {
        switch (handler.getSlots()) {
            case 45:
                return 5;
            case 54:
                return 6;
            case 60:
                return 7;
            case 72:
                return 8;
            case 90:
                return 9;
            default:
                return 1;
        }
    }
}
