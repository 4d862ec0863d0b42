package com.dalvilia.mcm.common.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a shell command and returns what it printed, one entry per line.
 */
public final class ShellExecutor {
    private ShellExecutor() {
    }

    public static List<String> execute(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(command);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        process.waitFor();
        return lines;
    }
}
