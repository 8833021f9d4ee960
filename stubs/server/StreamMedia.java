package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider stand-in's media, made once per run with Debian's ffmpeg from a generated test
 * pattern and tone (nothing drawn or fetched): a live HLS stream (a master playlist with a 720p
 * and a 360p variant, each a sliding window of 2 s segments over 40 s that stops at the end),
 * a live TS file, a movie MP4 with two audio tracks (eng stereo, fra mono), short episodes
 * (MP4 and Matroska).
 */
public final class StreamMedia {
    static final int SEGMENTS = 20;
    static final int SEGMENT_MS = 2000;
    private static final int WINDOW = 6;
    private static long start;
    private static File dir;

    private StreamMedia() {
    }

    /** Starts making the media in the background (a first request waits for it). */
    public static void prepare() {
        Thread t = new Thread(() -> {
            try {
                dir();
            } catch (IOException e) {
                System.err.println("stand-in media: " + e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The folder with the media, made on first use. */
    public static synchronized File dir() throws IOException {
        if (dir != null) return dir;
        // Made once per machine: kept in the temp folder, complete once "done" is there.
        File d = new File(System.getProperty("java.io.tmpdir"), "provider-media-1");
        if (new File(d, "done").exists()) {
            dir = d;
            start = System.currentTimeMillis();
            return d;
        }
        d.mkdirs();
        String tone = "sine=frequency=440:sample_rate=44100";
        for (String[] v : new String[][]{{"hi", "1280x720", "900k"}, {"lo", "640x360", "300k"}}) {
            ffmpeg(d, "-f", "lavfi", "-i", "testsrc=size=" + v[1] + ":rate=10", "-f", "lavfi", "-i", tone,
                    "-t", String.valueOf(SEGMENTS * SEGMENT_MS / 1000), "-c:v", "libx264", "-preset", "ultrafast",
                    "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-g", "20", "-keyint_min", "20", "-sc_threshold", "0",
                    "-b:v", v[2], "-c:a", "aac", "-b:a", "64k", "-ac", "2", "-f", "hls", "-hls_time", "2",
                    "-hls_list_size", "0", "-hls_segment_filename", v[0] + "_%d.ts", v[0] + ".m3u8");
        }
        String[] video = {"-c:v", "libx264", "-preset", "ultrafast", "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-g", "10"};
        ffmpeg(d, concat(new String[]{"-f", "lavfi", "-i", "testsrc=size=640x360:rate=10", "-f", "lavfi", "-i", tone, "-t", "20"},
                video, new String[]{"-c:a", "aac", "-ac", "2", "-f", "mpegts", "live.ts"}));
        ffmpeg(d, concat(new String[]{"-f", "lavfi", "-i", "testsrc=size=640x360:rate=10", "-f", "lavfi", "-i", tone,
                "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=44100", "-t", "30", "-map", "0:v", "-map", "1:a", "-map", "2:a"},
                video, new String[]{"-c:a", "aac", "-ac:a:0", "2", "-ac:a:1", "1", "-metadata:s:a:0", "language=eng",
                        "-metadata:s:a:1", "language=fra", "-movflags", "+faststart", "movie.mp4"}));
        ffmpeg(d, concat(new String[]{"-f", "lavfi", "-i", "testsrc=size=640x360:rate=10", "-f", "lavfi", "-i", tone, "-t", "8"},
                video, new String[]{"-c:a", "aac", "-ac", "2", "-movflags", "+faststart", "episode.mp4"}));
        ffmpeg(d, "-i", "episode.mp4", "-c", "copy", "episode.mkv");
        Files.write(new File(d, "done").toPath(), new byte[0]);
        dir = d;
        start = System.currentTimeMillis();
        return d;
    }

    private static String[] concat(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] p : parts) all.addAll(List.of(p));
        return all.toArray(new String[0]);
    }

    private static void ffmpeg(File d, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(cmd).directory(d).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("ffmpeg failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The body of a stream address of type live/movie/series with extension ext (m3u8, ts, mp4, mkv...). */
    static void stream(HttpExchange exchange, String type, String ext) throws IOException {
        if (type.equals("live") && ext.equals("m3u8")) {
            send(exchange, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=1000000,RESOLUTION=1280x720,CODECS=\"avc1.42c01f,mp4a.40.2\"\n/hls/hi.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360,CODECS=\"avc1.42c01e,mp4a.40.2\"\n/hls/lo.m3u8\n")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (type.equals("live")) {
            file(exchange, "video/mp2t", "live.ts");
        } else if (type.equals("movie")) {
            file(exchange, "video/mp4", "movie.mp4");
        } else {
            file(exchange, ext.equals("mkv") ? "video/x-matroska" : "video/mp4", ext.equals("mkv") ? "episode.mkv" : "episode.mp4");
        }
    }

    /** /hls/hi.m3u8, /hls/lo.m3u8: the live window at this moment; /hls/hi_N.ts: a segment. */
    static void hls(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(5);
        if (name.endsWith(".ts") && name.matches("(hi|lo)_\\d+\\.ts")) {
            file(exchange, "video/mp2t", name);
            return;
        }
        if (!name.equals("hi.m3u8") && !name.equals("lo.m3u8")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String variant = name.substring(0, 2);
        dir();
        long first = Math.min((System.currentTimeMillis() - start) / SEGMENT_MS, SEGMENTS - WINDOW);
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long n = first; n < first + WINDOW; n++) {
            out.append("#EXTINF:2.000,\n/hls/").append(variant).append('_').append(n).append(".ts\n");
        }
        send(exchange, "application/vnd.apple.mpegurl", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange, String type, String name) throws IOException {
        send(exchange, type, Files.readAllBytes(new File(dir(), name).toPath()));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
