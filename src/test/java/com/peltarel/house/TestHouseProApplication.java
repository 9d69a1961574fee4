package com.peltarel.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Robolectric starts this instead of HouseProApplication (its Test-prefixed name), once a test.
 * It does the host's part of starting the app in a new process: the manifest puts the app in its
 * own process, which a device reports (Robolectric names the process after the package), and a
 * new process holds none of the singletons the last test's app left in the classes Robolectric
 * keeps, nor their EventBus subscribers.
 */
public class TestHouseProApplication extends HouseProApplication {

    @Override
    public void onCreate() {
        clearStatics();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                "com.peltarel.house.houseprotect", Process.myPid(), null);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        super.onCreate();
    }

    private static void clearStatics() {
        try {
            Path home = Paths.get(ClassLoader.getSystemResource("com/peltarel/house/HouseProApplication.class").toURI()).getParent();
            Path classes = home.getParent().getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(home)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, HouseProApplication.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && !f.getType().isArray() && f.getType() != String.class) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
