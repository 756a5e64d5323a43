// Stub server part (a stand-in for the app's backends, which can't be had here): see StubServer.
package etemaad.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stub server's in-memory store: named tables of records, seeded from the JSON files in
 * stubs/data/ (each file: table name to a list of records), and the images it serves. A seed string
 * "@img/NAME" becomes this server's URL of a plain placeholder image of that name.
 */
public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String base;
    final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private int uploads;

    Store(String base) {
        this.base = base;
        reset();
    }

    /** Puts the tables back as the seed files give them, dropping every change made since. */
    public synchronized void reset() {
        tables.clear();
        File dir = new File(System.getProperty("etemaad.stubdata", "stubs/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed data in " + dir.getAbsolutePath());
        for (File file : files) {
            try {
                Map<String, List<Map<String, Object>>> seed = GSON.fromJson(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
                for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                    for (Map<String, Object> row : e.getValue()) {
                        row.replaceAll((k, v) -> v instanceof String && ((String) v).startsWith("@img/")
                                ? image(((String) v).substring(5)) : v);
                        table(e.getKey()).add(row);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The records of a table (an empty, stored list for a new name). */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose field equals the value, or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** One more than the largest numeric value of the field in the table, as a string. */
    public String nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** This server's URL of a placeholder image of the name: a solid colour picked by the name. */
    public String image(String name) {
        images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        return base + "/img/" + name;
    }

    /** Stores an uploaded Base64 image and gives its URL on this server. */
    public String saveImage(String base64) {
        String name = "upload" + (++uploads) + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(base64));
        return base + "/img/" + name;
    }

    /** A reply with "status":"success" and the given keys and values. */
    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return reply;
    }

    /** A failed reply whose message says why. */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "failure");
        reply.put("message", message);
        return reply;
    }
}
