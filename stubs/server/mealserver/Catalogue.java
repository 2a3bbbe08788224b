// Stand-in for the app's server, which cannot be had: this file is part of a small working
// replacement that keeps its own data and answers the URLs the app calls.
package mealserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The read-only catalogue from catalogue.json: recipes, insights, ads, filters and removed
 * recipe ids, each item with "created" and "updated" times ("yyyy-MM-dd HH:mm:ss"). The arrays
 * are public so that a test can add an item before a sync.
 */
public final class Catalogue {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final JsonArray recipes, insights, ads, filters, removed;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private Catalogue(JsonObject data) {
        recipes = data.getAsJsonArray("recipes");
        insights = data.getAsJsonArray("insights");
        ads = data.getAsJsonArray("ads");
        filters = data.getAsJsonArray("filters");
        removed = data.getAsJsonArray("removed");
    }

    static Catalogue load() throws IOException {
        try (InputStream in = MealServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("mealserver/catalogue.json is not on the class path");
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** The recipe with this id, or null. */
    public JsonObject recipe(int id) {
        for (JsonElement e : recipes) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The incremental sync reply: the items created strictly after one cursor and those updated
     * strictly after the other, each with the newest time sent (or the cursor itself when
     * nothing was sent; the client then moves its own cursor on by one second).
     */
    JsonObject since(JsonArray items, String createdCursor, String updatedCursor) {
        LocalDateTime created = time(createdCursor), updated = time(updatedCursor);
        LocalDateTime lastCreated = created, lastUpdated = updated;
        JsonArray createdItems = new JsonArray(), updatedItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            LocalDateTime c = time(item.get("created").getAsString());
            LocalDateTime u = time(item.get("updated").getAsString());
            if (c.isAfter(created)) {
                createdItems.add(item.deepCopy());
                if (c.isAfter(lastCreated)) lastCreated = c;
            }
            if (u.isAfter(updated)) {
                updatedItems.add(item.deepCopy());
                if (u.isAfter(lastUpdated)) lastUpdated = u;
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("created_after_date", createdItems);
        reply.add("updated_after_date", updatedItems);
        reply.addProperty("last_created_date", TIME.format(lastCreated));
        reply.addProperty("last_updated_date", TIME.format(lastUpdated));
        return reply;
    }

    private static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s.trim(), TIME);
        } catch (DateTimeParseException e) {
            throw new Call.Refused(400, "not a time (yyyy-MM-dd HH:mm:ss): " + s);
        }
    }

    /**
     * A small solid-colour picture for any path: the colour follows the path, the format its
     * extension (JPEG for .jpg/.jpeg, PNG otherwise).
     */
    byte[] picture(String path) {
        return pictures.computeIfAbsent(path, p -> {
            boolean jpeg = p.endsWith(".jpg") || p.endsWith(".jpeg");
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((p.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, jpeg ? "jpg" : "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
