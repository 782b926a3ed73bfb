package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/**
 * Starts the stand-in server (stubs/server) on port 80 of the loopback address -Dstandin.ip for one
 * test class, with a hosts file (-Djdk.net.hosts.file) that points the server's name at it.
 */
final class StandIn {
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");
    static final String DIR = System.getProperty("build.dir", "target");
    private static Process process;

    static void start(String... options) throws Exception {
        try (FileWriter hosts = new FileWriter(DIR + "/hosts")) {
            hosts.write("127.0.0.1 localhost\n" + IP + " www.marketly.example marketly.example\n");
        }
        // The six fixed arguments come first and the options follow, so start("--version",
        // "9.0.0") runs python3 stubs/server/marketly_server.py --port 80 --host IP --version
        // 9.0.0.
        String[] cmd = new String[options.length + 6];
        cmd[0] = "python3";
        cmd[1] = "stubs/server/marketly_server.py";
        cmd[2] = "--port";
        cmd[3] = "80";
        cmd[4] = "--host";
        cmd[5] = IP;
        System.arraycopy(options, 0, cmd, 6, options.length);
        process = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(DIR + "/stand-in.log")).start();
        // Polls up to 100 times with 100 ms pauses, about ten seconds, until a TCP connect
        // succeeds; the probe socket is closed at once.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket(IP, 80)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in server did not start, see " + DIR + "/stand-in.log");
    }

    /** POSTs a form body to one of the server's scripts, as the program does, and returns the reply. */
    static String post(String script, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + IP + "/mobile/" + script).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The URL names the IP directly, so this header carries the server's name.
        c.setRequestProperty("Host", "www.marketly.example");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // An HTTP error status makes getInputStream throw, so only successful replies are
        // returned.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                b.write(buf, 0, n);
            }
            return b.toString("UTF-8");
        }
    }

    static void stop() {
        if (process != null) {
            process.destroy();
            try {
                // Waiting for the exit lets the next class's start bind port 80 again.
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
