package com.melsafen.cn.core;

import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The host's part of starting the app: Android names the app's main process after the package.
 * Here a helper process gets that name, and Robolectric's ShadowProcess reports its pid as the
 * app's, so MainApplication finds the name in /proc/&lt;pid&gt;/cmdline.
 */
final class HostProcess implements AutoCloseable {
    private final Process process;

    HostProcess(String processName) throws Exception {
        process = new ProcessBuilder("bash", "-c", "exec -a \"$0\" cat", processName).start();
        Path cmdline = Paths.get("/proc", String.valueOf(process.pid()), "cmdline");
        long deadline = System.currentTimeMillis() + 5000;
        while (!new String(Files.readAllBytes(cmdline), StandardCharsets.UTF_8).equals(processName + "\0")) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("helper process not named " + processName);
            }
            Thread.sleep(10);
        }
        ShadowProcess.setPid((int) process.pid());
    }

    @Override
    public void close() {
        process.destroy();
    }
}
