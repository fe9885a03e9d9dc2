package com.galdaria.webapp;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the server stand-in (stubs/server/AppServer.java) on localhost:18090 as a
 * process over a temp folder; reset() fills the folder with stubs/server/sample, put() changes an answer.
 */
public class AppServerProcess {

    /**
     * Static, so one server process serves every test of a class, from start() to stop().
     */
    private static Process process;
    private static Path dir;

    public static void start() throws Exception {
        dir = Files.createTempDirectory("appserver");
        // Launches the source file directly with this JVM. Both paths are relative to the working
        // directory, so tests must run from the module root.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/AppServer.java", "18090", dir.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // It prints its line once it listens; a port already taken ends it with no line.
        if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() == null) {
            throw new IllegalStateException("AppServer did not start on 18090");
        }
    }

    public static void stop() throws Exception {
        process.destroy();
        process.waitFor();
        // Reverse order deletes files before their folders. Failed deletes are ignored.
        Files.walk(dir).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    public static void reset() throws Exception {
        Path sample = Paths.get("stubs/server/sample");
        // The walk gives each folder before its contents, so mkdirs runs before copies into it.
        // The sample root maps to dir itself.
        for (Path p : (Iterable<Path>) Files.walk(sample)::iterator) {
            File to = dir.resolve(sample.relativize(p).toString()).toFile();
            if (p.toFile().isDirectory()) {
                to.mkdirs();
            } else {
                // Overwrites answers changed by put() and restores removed ones. Extra files that
                // put() added stay.
                Files.copy(p, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Runs the main looper (where network answers land) with its clock, about as fast as real time,
     * until c holds or ms pass; returns c.
     */
    public static boolean await(long ms, BooleanSupplier c) throws InterruptedException {
        // Checks c before every step, so it returns at once when c already holds. Each round moves
        // the looper clock 50 ms and sleeps 50 ms.
        for (long end = System.currentTimeMillis() + ms; !c.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return c.getAsBoolean();
    }

    /** Sets the answer at path; null removes it, so the server answers 404. */
    public static void put(String path, String text) throws Exception {
        if (text == null) {
            // Throws when the file is already gone.
            Files.delete(dir.resolve(path));
        } else {
            // Replaces the whole answer. The parent folder must already exist.
            Files.write(dir.resolve(path), text.getBytes("UTF-8"));
        }
    }
}
