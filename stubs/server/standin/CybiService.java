/*
 * The Cybi log upload of the publisher-server stand-in: reads each multipart upload, unzips its
 * log files and keeps their lines by file name.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CybiService implements PlatformServer.Service {
    /** The zip names of each upload. */
    public final List<List<String>> uploads = new CopyOnWriteArrayList<>();
    /** Log lines by log file name, from every upload. */
    public final Map<String, List<String>> lines = new ConcurrentHashMap<>();
    /** The mainland sdk-start reports. */
    public final List<Map<String, String>> sdkStarts = new CopyOnWriteArrayList<>();

    @Override
    public boolean serves(String host) {
        return host.startsWith("cybi-log.") || host.startsWith("mon.analytics.");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        if (call.method.equals("GET")) {
            sdkStarts.add(call.query);
            return Http.ok(null);
        }
        String type = call.header("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        List<String> names = new ArrayList<>();
        for (byte[] part : split(call.body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            int at = headers.indexOf("filename=\"");
            names.add(headers.substring(at + 10, headers.indexOf('"', at + 10)));
            byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, part.length - 2);
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    List<String> list = lines.computeIfAbsent(entry.getName(), k -> new CopyOnWriteArrayList<>());
                    for (String line : text.split("\n")) {
                        if (!line.isEmpty()) {
                            list.add(line);
                        }
                    }
                }
            }
        }
        uploads.add(names);
        return Http.ok(null);
    }

    /** The parts between boundaries, each starting after its boundary line's CRLF. */
    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int contentStart = start + boundary.length;
            if (body.length >= contentStart + 2 && body[contentStart] == '-' && body[contentStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, boundary, contentStart);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, contentStart + 2, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
