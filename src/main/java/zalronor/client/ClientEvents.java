/*
 * Client event handlers with four jobs: an auto-sort toggle button and hover tooltip on backpack
 * screens, a grid preview of a backpack's stored items beside its tooltip while Shift and Tab are
 * held, cancelling explosion visuals when the worn backpack holds a given integrated bauble, and
 * drawing the cape again after the player renders. The button state lives in static fields shared
 * across screens. onInitGui builds the button, a click sends a toggle packet to the server, and
 * onAutoSortFeedback later sets the flag and relabels the button. Private fields are read by
 * reflection, trying each supplied name in turn.
 */
package zalronor.client;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.network.PacketHandler;
import zalronor.network.PacketToggleAutoSort;

import net.mcft.copy.backpacks.api.IBackpack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.input.Keyboard;

import team.creative.enhancedvisuals.api.event.VisualExplosionEvent;

public class ClientEvents {

    /**
     * Item id searched for among the worn backpack's integrated baubles. If it is found, explosion
     * visuals are cancelled.
     */
    private static final String SHIELD_OF_HONOR = "xat:damage_shield";

    /**
     * onActionPerformed matches this id to recognise a click on the sort button, so no other
     * button on a backpack screen may share it.
     */
    private static final int SORT_BUTTON_ID = 9001;
    /**
     * Last known auto-sort state. It chooses the green or grey label when a button is built and
     * the tooltip wording, and it stays false until onAutoSortFeedback is called.
     */
    private static boolean autoSortActive = false;
    /**
     * Button on the current backpack screen. It is reset to null whenever a screen without
     * GuiBackpack in its class name initialises, and onDrawScreen and onAutoSortFeedback check it
     * for null.
     */
    private static GuiButton sortButton = null;

    @SubscribeEvent
    public void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
        net.minecraft.client.gui.GuiScreen gui = event.getGui();
        // Screens are recognised only by their class name containing GuiBackpack, so every screen
        // class whose name matches gets the button.
        if (!gui.getClass().getName().contains("GuiBackpack")) {
            sortButton = null;
            return;
        }

        // Any exception while building the button is swallowed, and the screen opens without it.
        try {
            int guiLeft = getGuiIntField(gui, "field_147003_i", "guiLeft");
            int guiTop  = getGuiIntField(gui, "field_147009_r", "guiTop");
            int guiW    = getGuiIntField(gui, "field_147000_g", "xSize");
            // The button sits left of the panel. For guiLeft 100 and guiTop 50, the 22x18 button
            // spans x 76 to 98 and y 51 to 69, leaving a 2-pixel gap before the panel edge.
            sortButton = new GuiButton(SORT_BUTTON_ID, guiLeft - 24, guiTop + 1, 22, 18,
                    autoSortActive ? "§l§a⇅" : "§l§7⇅");
            event.getButtonList().add(sortButton);
        } catch (Exception e) {
        }
    }

    @SubscribeEvent
    public void onActionPerformed(GuiScreenEvent.ActionPerformedEvent.Pre event) {
        if (event.getButton().field_146127_k != SORT_BUTTON_ID) return;
        // Cancelling keeps the screen from handling this click itself. The local flag and label
        // change only when onAutoSortFeedback is called, not here.
        event.setCanceled(true);
        PacketHandler.CHANNEL.sendToServer(new PacketToggleAutoSort());
    }

    /**
     * Stores the new state and relabels the live button if there is one. A screen opened later
     * picks the state up through autoSortActive.
     */
    public static void onAutoSortFeedback(boolean active) {
        autoSortActive = active;
        if (sortButton != null) {
            sortButton.field_146126_j = active ? "§l§a⇅" : "§l§7⇅";
        }
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (sortButton == null || !sortButton.field_146125_m) return;
        if (!event.getGui().getClass().getName().contains("GuiBackpack")) return;

        int mx = event.getMouseX();
        int my = event.getMouseY();
        // Hit test on the button's origin and extent with half-open bounds. A button at x 76 with
        // extent 22 answers to mouse x 76 through 97.
        if (mx >= sortButton.field_146128_h && mx < sortButton.field_146128_h + sortButton.field_146120_f
                && my >= sortButton.field_146129_i && my < sortButton.field_146129_i + sortButton.field_146121_g) {
            java.util.List<String> tooltip = java.util.Arrays.asList(
                    autoSortActive ? "§aAuto-sort: §lON" : "§7Auto-sort: §8OFF",
                    "§7Toggle to automatically sort backpack over time"
            );
            // Drawn in the post-draw event, after the screen itself, using the screen's size and
            // the client font.
            net.minecraftforge.fml.client.config.GuiUtils.drawHoveringText(tooltip,
                    mx, my, event.getGui().field_146294_l, event.getGui().field_146295_m,
                    -1, Minecraft.func_71410_x().field_71466_p);
        }
    }

    @SubscribeEvent 
    public void onTooltipRender(net.minecraftforge.client.event.RenderTooltipEvent.PostText event) {
        ItemStack stack = event.getStack();
        // The preview needs a backpack stack, either Shift key held, Tab held, and a tier that
        // allows previews. Each check returns early.
        if (!BackpackNbt.isBackpack(stack)) return;

        if (!(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT))) return;

        if (!Keyboard.isKeyDown(Keyboard.KEY_TAB)) return;

        BackpackTier tier = BackpackNbt.getTier(stack);
        if (!tier.canPreviewInventory()) return;

        // A throwaway data object sized from the tier receives the stack's saved contents. It is
        // never kept, so this rebuild repeats on every tooltip frame.
        zalronor.backpack.TieredBackpackData tempData =
                new zalronor.backpack.TieredBackpackData(tier.getSize(), tier.getStackCap(), tier.getUnstackableCap());
        NBTTagCompound nbtData = BackpackNbt.getStoredData(stack);
        if (nbtData == null) {
            NBTTagCompound tag = stack.func_77978_p();
            // Falls back to a raw "backpack" compound tag when BackpackNbt finds no
            // stored data.
            if (tag != null && tag.func_150297_b(BackpackNbt.TAG_BACKPACK, Constants.NBT.TAG_COMPOUND)) {
                nbtData = tag.func_74775_l(BackpackNbt.TAG_BACKPACK);
            }
        }
        // With no data found, the grid still draws, with every slot empty.
        if (nbtData != null) {
            tempData.deserializeNBT(nbtData);
        }

        // Each slot takes 18 pixels. For example, 9 columns by 3 rows gives a 162x54 grid and,
        // with 4-pixel padding, a 170x62 panel.
        int cols = tier.getColumns();
        int rows = tier.getRows();
        int gridW = cols * 18;
        int gridH = rows * 18;
        int padding = 4;
        int panelW = gridW + padding * 2;
        int panelH = gridH + padding * 2;

        ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
        // The panel starts 6 pixels right of the tooltip. If it would pass the right screen edge,
        // it moves to the tooltip's left side, never nearer than 4 pixels to the left edge.
        int x = event.getX() + event.getWidth() + 6;
        int y = event.getY();

        if (x + panelW > sr.func_78326_a()) {
            x = Math.max(4, event.getX() - panelW - 6);
        }
        // If the panel would run off the bottom, it is lifted to end 4 pixels above the bottom
        // edge, but it never goes above y 4.
        if (y + panelH > sr.func_78328_b()) {
            y = Math.max(4, sr.func_78328_b() - panelH - 4);
        }

        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // The outer fill and an inner fill one pixel in form a one-pixel border around the panel
        // body.
        Gui.func_73734_a(x, y, x + panelW, y + panelH, 0xE0101010);
        Gui.func_73734_a(x + 1, y + 1, x + panelW - 1, y + panelH - 1, 0xF01E1E1E);
 
        GlStateManager.func_179094_E();
        RenderHelper.func_74520_c();
        RenderItem renderItem = Minecraft.func_71410_x().func_175599_af();

        // Filled row by row. With 9 columns, row 1, column 2 reads slot 11. Slots at or past the
        // data's slot count show only their dark background.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int sx = x + padding + col * 18;
                int sy = y + padding + row * 18;

                Gui.func_73734_a(sx, sy, sx + 16, sy + 16, 0x80202020);

                int slotIdx = col + row * cols;
                if (slotIdx < tempData.getItems().getSlots()) {
                    ItemStack item = tempData.getItems().getStackInSlot(slotIdx);
                    if (!item.func_190926_b()) {
                        renderItem.func_180450_b(item, sx, sy);
                        renderItem.func_180453_a(Minecraft.func_71410_x().field_71466_p, item, sx, sy, null);
                    }
                }
            }
        }

        // Undoes the setup in reverse order: the lighting call, then the matrix pushed before the
        // loop, then the state call matching the first one above the backdrop.
        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();
        GlStateManager.func_179126_j();
    }

    // Reads an int field by any of the given names, searching up the class hierarchy
    private static int getGuiIntField(Object obj, String... fieldNames) {
        // Within each class, every name is tried before moving to the superclass. A missing field
        // or a failed read just falls through, and 0 is returned when no class in the chain
        // matches, which would place the sort button at x -24.
        Class<?> cls = obj.getClass();
        while (cls != null) {
            for (String name : fieldNames) {
                try {
                    java.lang.reflect.Field f = cls.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.getInt(obj);
                } catch (Exception ignored) {
                }
            }
            cls = cls.getSuperclass();
        }
        return 0;
    }

    @SubscribeEvent public void onGuiOpen(GuiOpenEvent event) {}

    @SubscribeEvent
    public void onVisualExplosion(VisualExplosionEvent event) {
        net.minecraft.client.entity.EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;
        // Only the client player's worn backpack is checked. A match cancels the explosion visual.
        if (hasIntegratedBauble(player, SHIELD_OF_HONOR)) {
            event.setCanceled(true);
        }
    }
 
    // Draws the cape again after the player so it stays visible while a backpack is worn
    @SubscribeEvent
    public void onRenderPlayerPost(net.minecraftforge.client.event.RenderPlayerEvent.Post event) {
        net.minecraft.entity.player.EntityPlayer base = event.getEntityPlayer();
        if (!(base instanceof net.minecraft.client.entity.AbstractClientPlayer)) return;

        net.minecraft.client.entity.AbstractClientPlayer player = (net.minecraft.client.entity.AbstractClientPlayer) base;
        IBackpack cap = player.getCapability(IBackpack.CAPABILITY, null);
        // Returns unless the player wears a non-empty backpack stack and both player checks on the
        // next line pass.
        if (cap == null || cap.getStack().func_190926_b()) return;

        if (!player.func_184833_s() || player.func_110303_q() == null) return;

        net.minecraft.client.model.ModelBase modelBase = event.getRenderer().func_177087_b();
        if (modelBase instanceof ModelPlayer) {
            try {
                ModelRenderer bipedCape = net.minecraftforge.fml.common.ObfuscationReflectionHelper
                        .getPrivateValue(ModelPlayer.class, (ModelPlayer) modelBase,
                                "field_178729_w", "bipedCape");
                // Sets a flag on the model's bipedCape part. Reflection failures are ignored, and
                // the cape layer is still drawn below.
                if (bipedCape != null) {
                    bipedCape.field_78806_j = true;
                }
            } catch (Exception ignored) {
            }
        }

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179141_d();
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();

        // A renderer without a cape layer gets nothing redrawn.
        net.minecraft.client.renderer.entity.layers.LayerCape capeLayer = findCapeLayer(event.getRenderer());
        if (capeLayer != null) {
            // The renderer has popped its transforms: place the cape in the player's turned, scaled
            // model space again.
            float partialTicks = event.getPartialRenderTick();
            // Body yaw is interpolated between the previous and current values. With 80 and 90 at
            // partialTicks 0.5 it gives 85, so the model turns by 95 degrees.
            float yaw = player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(event.getX(), event.getY(), event.getZ());
            GlStateManager.func_179114_b(180.0F - yaw, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179152_a(-0.9375F, -0.9375F, 0.9375F);
            GlStateManager.func_179109_b(0.0F, -1.501F, 0.0F);
            // The layer is called with zero limb and rotation values and 0.0625 as the scale
            // argument. The matrix is then popped so later rendering starts untransformed.
            capeLayer.func_177141_a(player, 0, 0, partialTicks, 0, 0, 0, 0.0625f);
            GlStateManager.func_179121_F();
        }
    }

    private net.minecraft.client.renderer.entity.layers.LayerCape findCapeLayer(
            net.minecraft.client.renderer.entity.RenderPlayer renderer) {
        try {
            java.util.List<?> layers = net.minecraftforge.fml.common.ObfuscationReflectionHelper
                    .getPrivateValue(net.minecraft.client.renderer.entity.RenderLivingBase.class, renderer,
                            "field_177097_h", "layerRenderers");
            // Returns the first LayerCape in the renderer's layer list. Any reflection error gives
            // null.
            for (Object layer : layers) {
                if (layer instanceof net.minecraft.client.renderer.entity.layers.LayerCape) {
                    return (net.minecraft.client.renderer.entity.layers.LayerCape) layer;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }



    private boolean hasIntegratedBauble(net.minecraft.entity.player.EntityPlayer player, String itemId) {
        IBackpack cap = player.getCapability(IBackpack.CAPABILITY, null);
        // Only the BackpackCapability implementation is read. Other capability types, or a worn
        // stack that isn't a backpack, count as lacking the bauble.
        if (!(cap instanceof net.mcft.copy.backpacks.misc.BackpackCapability)) return false;
        ItemStack back = ((net.mcft.copy.backpacks.misc.BackpackCapability) cap).getStack();
        if (!BackpackNbt.isBackpack(back)) return false;
        java.util.List<String> baubles = BackpackNbt.getIntegratedBaubles(back);
        return baubles.contains(itemId);
    }
}
