// Stand-in of the app's backend server: one parsed request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of a call, read from the query string and the body alike (form, multipart or JSON), the uploaded files
 * and the session cookie. An empty parameter name (the app's {@code @Field("")}) is dropped.
 */
class Req {

    static final String COOKIE = "EHOMESESSION";

    final String path;
    final Map<String, String> params = new HashMap<>();
    /** Uploaded files, in the order sent: every multipart part that carries a file name. */
    final List<byte[]> files = new ArrayList<>();
    /** The JSON body, or null. */
    JsonElement json;
    String session;
    /** The phone of the session's user, set by the server when the session is known. */
    String phone;
    /** A session the reply sets as the cookie (user/login). */
    String newSession;

    Req(String path) {
        this.path = path;
    }

    static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            r.parseMultipart(body, type);
        } else if (type.startsWith("application/json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                r.json = text.isEmpty() ? null : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                r.json = null;
            }
        } else if (body.length > 0) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        r.session = kv[1];
                    }
                }
            }
        }
        return r;
    }

    /** The parameter, or "" when absent. */
    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    int getInt(String name, int dflt) {
        try {
            return (int) Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    long getLong(String name, long dflt) {
        try {
            return (long) Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    double getDouble(String name, double dflt) {
        try {
            return Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** "true" or "1" (the app sends booleans as text). */
    boolean getBool(String name) {
        String v = get(name);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            String name = decode(kv[0]);
            if (!name.isEmpty()) {
                params.put(name, kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                files.add(data);
            } else if (name != null && !name.isEmpty()) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                String[] kv = item.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(key)) {
                    return kv[1].trim().replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
