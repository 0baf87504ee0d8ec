package sybebex.levels;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import sybebex.ninjatactics.TestHost;

/**
 * Runs stubs/levelserver.py on a free port of 127.0.0.1 and points LevelClient at it through the
 * levelserver.url setting; close() stops it and points the setting where no server listens.
 */
class LevelServer implements AutoCloseable {
    private final Process process;

    LevelServer(int version) throws Exception {
        int port = TestHost.noLevelServer();
        process = new ProcessBuilder("python3", "stubs/levelserver.py", "" + port, "" + version)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("levelserver on")) {
            throw new IllegalStateException("level server did not start: " + line);
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the server's request log is not needed
                }
            } catch (Exception ended) {
                // the server stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        TestHost.noLevelServer();
    }
}
