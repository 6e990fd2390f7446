/*
 * Stand-in for the Tencent UGC video editing SDK (not served by any registry), used here under
 * Robolectric. Runs Debian's /usr/bin/ffmpeg for the editor and the info reader.
 */
package com.tencent.ugc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ffmpeg {

    static final String BINARY = "/usr/bin/ffmpeg";

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private Ffmpeg() {
    }

    /**
     * Starts ffmpeg with the arguments, its error output merged into its output.
     */
    static Process start(List<String> arguments) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.add("-hide_banner");
        command.add("-nostdin");
        command.addAll(arguments);
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /**
     * The duration in ms of a file holding a video stream, or -1 when ffmpeg finds none.
     */
    static long videoDurationMs(String path) {
        try {
            Process process = start(Arrays.asList("-i", path));
            long duration = -1;
            boolean video = false;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = DURATION.matcher(line);
                    if (matcher.find()) {
                        duration = Math.round((Long.parseLong(matcher.group(1)) * 3600
                                + Long.parseLong(matcher.group(2)) * 60
                                + Double.parseDouble(matcher.group(3))) * 1000);
                    }
                    if (line.contains("Stream #") && line.contains("Video:")) {
                        video = true;
                    }
                }
            }
            process.waitFor();
            return video ? duration : -1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
