// Stand-in for LaunchWrapper's Launch: builds the LaunchClassLoader, registers each mod's coremod (manifest FMLCorePlugin) transformers, then runs the host inside it.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Launch {

    /** Args: [--server] [--gameDir dir] [--main class] mod jars or dirs...; all but --main go on to the main class. */
    public static void main(String[] args) throws Exception {
        String main = "net.minecraft.client.main.Main";
        List<String> rest = new ArrayList<String>();
        List<File> mods = new ArrayList<File>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--main")) {
                main = args[++i];
                continue;
            }
            rest.add(args[i]);
            if (args[i].equals("--gameDir")) rest.add(args[++i]);
            else if (!args[i].startsWith("--")) mods.add(new File(args[i]));
        }
        LaunchClassLoader loader = createLoader(mods);
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(main, true, loader).getMethod("main", String[].class)
                .invoke(null, (Object) rest.toArray(new String[0]));
    }

    public static LaunchClassLoader createLoader(List<File> mods) throws Exception {
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        for (File mod : mods) urls.add(mod.toURI().toURL());
        LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]));
        for (File mod : mods) {
            Manifest mf = manifest(mod);
            String plugin = mf == null ? null : mf.getMainAttributes().getValue("FMLCorePlugin");
            if (plugin == null) continue;
            // The plugin's IFMLLoadingPlugin is the loader's own copy, so it is called by reflection.
            Object p = Class.forName(plugin, true, loader).newInstance();
            String[] names = (String[]) p.getClass().getMethod("getASMTransformerClass").invoke(p);
            if (names != null) for (String name : names) loader.registerTransformer(name);
        }
        return loader;
    }

    private static Manifest manifest(File mod) throws Exception {
        if (mod.isDirectory()) {
            File f = new File(mod, "META-INF/MANIFEST.MF");
            if (!f.isFile()) return null;
            try (InputStream in = new FileInputStream(f)) {
                return new Manifest(in);
            }
        }
        try (JarFile jar = new JarFile(mod)) {
            return jar.getManifest();
        }
    }
}
