// Stand-in for Forge 1.12.2's GuiScreenEvent: screen set-up, button press and draw events.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event {

    private final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }

    public static class InitGuiEvent extends GuiScreenEvent {

        private final List<GuiButton> buttonList;

        public InitGuiEvent(GuiScreen gui, List<GuiButton> buttonList) {
            super(gui);
            this.buttonList = buttonList;
        }

        /**
         * Hands out the list it was given; this stub has no setButtonList, which Forge's
         * InitGuiEvent does have.
         */
        public List<GuiButton> getButtonList() {
            return buttonList;
        }

        public static class Post extends InitGuiEvent {

            public Post(GuiScreen gui, List<GuiButton> buttonList) {
                super(gui, buttonList);
            }
        }
    }

    public static class ActionPerformedEvent extends GuiScreenEvent {

        private final GuiButton button;

        public ActionPerformedEvent(GuiScreen gui, GuiButton button) {
            super(gui);
            this.button = button;
        }

        public GuiButton getButton() {
            return button;
        }

        @Cancelable
        public static class Pre extends ActionPerformedEvent {

            public Pre(GuiScreen gui, GuiButton button) {
                super(gui, button);
            }
        }
    }

    public static class DrawScreenEvent extends GuiScreenEvent {

        private final int mouseX;
        private final int mouseY;

        /**
         * Takes no partial tick, unlike Forge's DrawScreenEvent, whose constructor also takes
         * renderPartialTicks.
         */
        public DrawScreenEvent(GuiScreen gui, int mouseX, int mouseY) {
            super(gui);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public int getMouseX() {
            return mouseX;
        }

        public int getMouseY() {
            return mouseY;
        }

        public static class Post extends DrawScreenEvent {

            public Post(GuiScreen gui, int mouseX, int mouseY) {
                super(gui, mouseX, mouseY);
            }
        }
    }
}
