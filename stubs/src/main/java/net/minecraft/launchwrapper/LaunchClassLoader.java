// Stand-in for LaunchWrapper's LaunchClassLoader: loads the game, the host and the mods itself, passing each class's bytes through the registered transformers.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {

    private static final String[] SHARED = { "java.", "javax.", "sun.", "jdk.", "org.junit.", "junit.",
            "org.hamcrest.", "net.minecraft.launchwrapper." };
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

    public LaunchClassLoader(URL[] urls) {
        super(urls, LaunchClassLoader.class.getClassLoader());
    }

    /**
     * Unlike LaunchWrapper, which logs and skips a transformer class that fails to load, this stub
     * throws the reflection error to the caller.
     */
    public void registerTransformer(String className) throws ReflectiveOperationException {
        transformers.add((IClassTransformer) loadClass(className).newInstance());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : SHARED) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = findResource(name.replace('.', '/') + ".class");
                if (url == null) return super.loadClass(name, resolve);
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = readAll(in);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                // Both name arguments get the same name here, while LaunchWrapper passes the
                // untransformed and the remapped name separately.
                for (IClassTransformer t : transformers) bytes = t.transform(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
