// Stand-in for Forge 1.12.2's RenderTooltipEvent: posted after a tooltip's text is drawn.
package net.minecraftforge.client.event;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderTooltipEvent extends Event {

    private final ItemStack stack;
    private final int x;
    private final int y;

    public RenderTooltipEvent(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public ItemStack getStack() {
        return stack;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public static class PostText extends RenderTooltipEvent {

        private final int width;

        /**
         * Carries only the width; Forge's PostText also holds the text lines, the font renderer
         * and the height.
         */
        public PostText(ItemStack stack, int x, int y, int width) {
            super(stack, x, y);
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }
}
