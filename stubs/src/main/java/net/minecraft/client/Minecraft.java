// Stand-in for Minecraft 1.12.2's Minecraft: the client singleton (player, world, screen, font, items, tasks) and the draw log.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.world.World;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {

    // Host: every drawing call appends one line here.
    public static final List<String> DRAW_LOG = Collections.synchronizedList(new ArrayList<String>());
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public final FontRenderer field_71466_p = new FontRenderer();
    public GuiScreen field_71462_r;
    public final World world = new World(true);
    public int displayWidth = 854;
    public int displayHeight = 480;
    private final RenderItem renderItem = new RenderItem();
    private final ItemColors itemColors = new ItemColors();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    /**
     * Always queues the task until runTick, even on the client thread, where Minecraft runs it at
     * once.
     */
    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    // Host: one client tick runs the scheduled tasks.
    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public void func_147108_a(GuiScreen screen) {
        // Cancelling the event or replacing its screen is ignored here; in Forge, either one stops
        // or swaps what opens.
        MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(screen));
        if (field_71462_r != null) field_71462_r.onGuiClosed();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }
}
