package com.calvaria.sisa.com.cydebex.http;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test helper, the base of the network tests: runs the server stand-in stubs/portal/Portal.java in
 * its own JVM on 127.0.0.1:443 for the test class (the app's hosts reach it through surefire's
 * -Djdk.net.hosts.file=stubs/hosts), with its state in a fresh temporary folder. A file lock keeps
 * test JVMs of parallel builds from sharing the port. startMedia() adds the media stand-in
 * stubs/media/MediaStandIn.java (player and licence hosts, 127.0.0.2:443) under the same lock.
 */
public abstract class PortalServer {

    private static final int PORT = 443;
    private static Process process, media;
    private static FileChannel lockFile;
    private static FileLock lock;
    private static Path state;

    /** Compiles the stand-in into the build folder, starts it and waits until it accepts connections. */
    @BeforeClass
    public static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) return;
        Path base = Paths.get(System.getProperty("user.dir"));
        Path classes = buildDir().resolve("portal-classes");
        Files.createDirectories(classes);
        Path bin = Paths.get(System.getProperty("java.home"), "bin");
        run(new ProcessBuilder(bin.resolve("javac").toString(), "-nowarn", "-d", classes.toString(), "-sourcepath", base.resolve("stubs/portal").toString(),
                base.resolve("stubs/portal/Portal.java").toString()).directory(base.toFile()));
        acquireLock();
        state = Files.createTempDirectory("portal-state");
        Path out = state.resolve("console.txt");
        process = new ProcessBuilder(bin.resolve("java").toString(), "-cp", classes.toString(), "Portal", state.toString(),
                String.valueOf(PORT)).directory(base.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        if (listens(process, "127.0.0.1")) return;
        String why = process.isAlive() ? "portal stand-in did not open port " + PORT : "portal stand-in stopped: " + Files.readString(out);
        stop();
        throw new IllegalStateException(why);
    }

    /** Also starts the media stand-in (call after start()), the same way, on 127.0.0.2:443. */
    public static synchronized void startMedia() throws Exception {
        if (media != null && media.isAlive()) return;
        Path base = Paths.get(System.getProperty("user.dir"));
        Path classes = buildDir().resolve("media-classes");
        Files.createDirectories(classes);
        Path bin = Paths.get(System.getProperty("java.home"), "bin");
        run(new ProcessBuilder(bin.resolve("javac").toString(), "-nowarn", "-d", classes.toString(),
                base.resolve("stubs/media/MediaStandIn.java").toString()).directory(base.toFile()));
        media = new ProcessBuilder(bin.resolve("java").toString(), "-cp", classes.toString(), "MediaStandIn", "127.0.0.2",
                String.valueOf(PORT)).directory(base.toFile()).redirectErrorStream(true).redirectOutput(state.resolve("media.txt").toFile()).start();
        if (listens(media, "127.0.0.2")) return;
        throw new IllegalStateException("media stand-in did not open 127.0.0.2:" + PORT + ": " + Files.readString(state.resolve("media.txt")));
    }

    /** Whether the started stand-in accepts connections on host:PORT within 20 s, while it runs. */
    private static boolean listens(Process stand, String host) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (stand.isAlive() && System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(host, PORT), 500);
                return true;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        return false;
    }

    /** Stops the stand-ins, drops the state folder and frees the port for the next test JVM. */
    @AfterClass
    public static synchronized void stop() throws Exception {
        if (media != null) {
            media.destroy();
            media.waitFor();
            media = null;
        }
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
        if (state != null) {
            try (Stream<Path> files = Files.walk(state)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
            state = null;
        }
        if (lock != null) lock.release();
        if (lockFile != null) lockFile.close();
        lock = null;
        lockFile = null;
    }

    /** The stand-in's state folder (answers, auth numbers sent to outbox.log ...). */
    public static Path state() {
        return state;
    }

    /** The build folder: the one holding test-classes/com/android/tools/test_config.properties. */
    private static Path buildDir() throws Exception {
        URL config = ClassLoader.getSystemResource("com/android/tools/test_config.properties");
        if (config != null && config.getProtocol().equals("file")) {
            Path file = Paths.get(config.toURI());
            return file.getParent().getParent().getParent().getParent().getParent();
        }
        return Paths.get(System.getProperty("java.io.tmpdir"));
    }

    private static void acquireLock() throws Exception {
        lockFile = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "portal-" + PORT + ".lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        long end = System.currentTimeMillis() + 300000;
        while (lock == null) {
            try {
                lock = lockFile.tryLock();
            } catch (OverlappingFileLockException heldHere) {
                lock = null;
            }
            if (lock == null) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("port " + PORT + " lock held too long");
                Thread.sleep(200);
            }
        }
    }

    private static void run(ProcessBuilder pb) throws Exception {
        Process p = pb.redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("javac of a stand-in failed: " + out);
    }
}
