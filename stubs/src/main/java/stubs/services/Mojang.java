// Stand-in for Mojang's session server (join) and Minecraft services (skin upload).
package stubs.services;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubs.services.Services.need;

import stubs.services.Services.Reply;
import stubs.services.Services.Req;

final class Mojang {
    private Mojang() {}

    /** serverId → the profile (uuid without dashes) that joined with it. */
    static final Map<String, String> JOINED = new ConcurrentHashMap<>();

    static Reply session(Req r) {
        // Only join is served. hasJoined and the other session server routes give 404 here.
        if (!r.is("POST", "/session/minecraft/join")) return Reply.error(404, "error", "not found");
        JsonObject b = r.json();
        // Any non-blank access token is accepted. Unlike the real session server, the token is
        // never checked against the selected profile.
        if (!b.has("accessToken") || b.get("accessToken").isJsonNull() || b.get("accessToken").getAsString().isBlank())
            return Reply.error(403, "error", "missing access token");
        String profile = need(b, "selectedProfile").toLowerCase();
        if (!profile.matches("[0-9a-f]{32}")) return Reply.error(400, "error", "selectedProfile must be a uuid without dashes");
        JOINED.put(need(b, "serverId"), profile);
        return Reply.empty(204);
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");

    static Reply profile(Req r) {
        if (!r.is("POST", "/minecraft/profile/skins")) return Reply.error(404, "errorMessage", "not found");
        String auth = r.headers().getFirst("Authorization");
        // Any non-blank bearer token passes here, with no check of the token as the real service
        // makes.
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank())
            return Reply.error(401, "errorMessage", "missing bearer token");
        String type = r.headers().getFirst("Content-Type");
        Matcher m = BOUNDARY.matcher(type == null ? "" : type);
        // Only the multipart upload is taken, whereas the real endpoint also accepts a JSON body
        // with a skin URL.
        if (type == null || !type.toLowerCase().startsWith("multipart/form-data") || !m.find())
            return Reply.error(400, "errorMessage", "multipart/form-data expected");
        Map<String, byte[]> parts = multipart(r.body(), m.group(1));
        if (parts == null) return Reply.error(400, "errorMessage", "malformed multipart body");
        byte[] variant = parts.get("variant"), file = parts.get("file");
        String v = variant == null ? "" : new String(variant, StandardCharsets.UTF_8).trim().toLowerCase();
        if (!v.equals("classic") && !v.equals("slim")) return Reply.error(400, "errorMessage", "variant must be classic or slim");
        if (file == null) return Reply.error(400, "errorMessage", "missing file");
        BufferedImage img = null;
        if (file.length > 8 && Arrays.equals(Arrays.copyOf(file, 8), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'})) {
            try {
                img = ImageIO.read(new ByteArrayInputStream(file));
            } catch (IOException ignored) {}
        }
        if (img == null) return Reply.error(400, "errorMessage", "file is not a PNG image");
        if (img.getWidth() != 64 || (img.getHeight() != 64 && img.getHeight() != 32))
            return Reply.error(400, "errorMessage", "skin must be 64x64 or 64x32, not " + img.getWidth() + "x" + img.getHeight());
        System.out.println("Mojang: skin uploaded (" + v + ", " + img.getWidth() + "x" + img.getHeight() + ")");
        JsonObject o = new JsonObject();
        // The reply holds just the variant, not the full profile that the real service returns.
        o.addProperty("variant", v);
        return Reply.json(200, o);
    }

    /** name → content of each part, or null when the body is malformed. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return null;
        pos += delim.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int head = pos + 2; // past the CRLF after the delimiter
            int end = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (end < 0) return null;
            int stop = indexOf(body, next, end + 4);
            if (stop < 0) return null;
            Matcher m = NAME.matcher(new String(body, head, end - head, StandardCharsets.ISO_8859_1));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, end + 4, stop));
            pos = stop + next.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
