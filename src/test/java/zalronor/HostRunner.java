package zalronor;

import java.io.File;
import java.util.Collections;

import net.minecraft.launchwrapper.Launch;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;

/**
 * Runs a test class as the game runs the mod: loaded through a fresh LaunchClassLoader with the
 * coremod of the mod's manifest registered, so every test class gets its own game.
 */
public class HostRunner extends BlockJUnit4ClassRunner {

    public HostRunner(Class<?> type) throws Exception {
        super(Launch.createLoader(Collections.singletonList(new File("target/classes"))).loadClass(type.getName()));
    }

    @Override
    public void run(RunNotifier notifier) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(getTestClass().getJavaClass().getClassLoader());
        try {
            super.run(notifier);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
