package com.quadera.foodinger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Makes sure the backend replacement (stubs/backend) listens on 127.0.0.1:443 before a test talks to it:
 * one that already listens is used as it is, else it is started as a child JVM.
 */
public final class BackendRule {
    private BackendRule() {}

    /**
     * synchronized, so two callers cannot both see no listener and each start a backend.
     */
    public static synchronized void ensureRunning() throws Exception {
        if (listening()) return;
        String dir = System.getProperty("backend.dir", "target/backend");
        // Surefire's property holds the full test classpath when it is set; otherwise this JVM's
        // class path is used.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", cp, "backend.Backend", dir, "443", "stubs/backend/data.json")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        // This blocks until the child prints its first line. null means the child's output closed
        // before it printed anything.
        String line = r.readLine();
        if (line == null || !line.startsWith("READY")) throw new IllegalStateException("backend did not start: " + line);
        // Draining the output keeps the child from stalling once its output pipe fills up.
        new Thread(() -> { try { while (r.readLine() != null) { } } catch (Exception ignored) { } }).start();
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            // The connect times out after 300 ms, and any failure counts as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
