// Stand-in for Forge 1.12.2's Loader: finds the @Mod classes, runs their lifecycle on a fresh server (and client), and drives login, logout and ticks.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {

    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private final Side side;
    private final MinecraftServer server;
    private final Map<String, Object> mods = new LinkedHashMap<String, Object>();

    private Loader(Side side, MinecraftServer server) {
        this.side = side;
        this.server = server;
    }

    /** Loads the mods through the thread context class loader: the host's own mods first, then those in modSources. */
    public static Loader start(Side side, File gameDir, List<File> modSources) throws Exception {
        FMLCommonHandler.instance().setSide(side);
        Loader loader = new Loader(side, new MinecraftServer(new World(false), side == Side.SERVER));
        FMLCommonHandler.instance().setServer(loader.server);
        if (side.isClient()) Minecraft.func_71410_x();
        I18n.loadLanguage("minecraft");
        Set<String> names = new LinkedHashSet<String>();
        names.addAll(scan(hostRoot()));
        for (File f : modSources) names.addAll(scan(f.toPath()));
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // Mods are built in scan order, host classes first, and the @Mod dependencies string is
        // never read, while Forge orders mods by it.
        for (String name : names) {
            Class<?> c = Class.forName(name, true, cl);
            String modid = c.getAnnotation(Mod.class).modid();
            loader.mods.put(modid, c.newInstance());
            I18n.loadLanguage(modid);
        }
        loader.lifecycle(new FMLPreInitializationEvent(new File(gameDir, "config")));
        // Only the recipe Register event is posted here, but Forge posts one for each registry,
        // items and potions among them, between pre-init and init.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<IRecipe>(IRecipe.class, ForgeRegistries.RECIPES));
        loader.lifecycle(new FMLInitializationEvent());
        // Server starting follows init straight away here, while in Forge it fires only when a
        // server is actually started.
        loader.lifecycle(new FMLServerStartingEvent(loader.server));
        return loader;
    }

    private void lifecycle(Object event) throws Exception {
        for (Object mod : mods.values()) {
            for (Method m : mod.getClass().getDeclaredMethods()) {
                if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1
                        || !m.getParameterTypes()[0].isInstance(event)) continue;
                m.setAccessible(true);
                try {
                    m.invoke(mod, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
    }

    /** The class-path root (jar or directory) this class came from. */
    private static Path hostRoot() throws Exception {
        String res = Loader.class.getName().replace('.', '/') + ".class";
        URL url = Loader.class.getClassLoader().getResource(res);
        String s = url.toString();
        if (s.startsWith("jar:")) return Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI());
        return Paths.get(new URL(s.substring(0, s.length() - res.length())).toURI());
    }

    private static List<String> scan(Path root) throws IOException {
        List<String> found = new ArrayList<String>();
        if (Files.isDirectory(root)) {
            List<Path> files = new ArrayList<Path>();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(p -> p.toString().endsWith(".class")).sorted().forEach(files::add);
            }
            for (Path p : files) {
                try (InputStream in = Files.newInputStream(p)) {
                    check(in, found);
                }
            }
        } else if (Files.isRegularFile(root)) {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        check(in, found);
                    }
                }
            }
        }
        return found;
    }

    private static void check(InputStream in, final List<String> found) throws IOException {
        final ClassReader reader = new ClassReader(in);
        reader.accept(new ClassVisitor(Opcodes.ASM5) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (MOD_DESC.equals(desc)) found.add(reader.getClassName().replace('/', '.'));
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    /** Logs a player into the server; on the client side it also becomes the client's player. */
    public EntityPlayerMP login(String name) {
        EntityPlayerMP player = server.login(name);
        if (side.isClient()) {
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71439_g = new EntityPlayerSP(mc.world, name);
            NetworkRegistry.connectClient(player);
        }
        return player;
    }

    public void logout(EntityPlayerMP player) {
        server.logout(player);
        if (side.isClient()) NetworkRegistry.connectClient(null);
    }

    /** One server tick, then one client tick. */
    public void tick() {
        server.tick();
        if (side.isClient()) Minecraft.func_71410_x().runTick();
    }

    public Object getModInstance(String modid) {
        return mods.get(modid);
    }
}
