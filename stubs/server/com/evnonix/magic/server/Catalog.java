// Stand-in for the app's backend (stubs/server): the fixed data it serves, read from data.json
// beside this class (car models, violation cities and records, places, advisors, services, coupon
// codes, briefs, order flows), plus the plain images and web pages its replies link to.
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Catalog {

    final JsonObject data;
    /** "http://127.0.0.1:PORT", set once the server listens. */
    String base = "";

    Catalog() {
        InputStream in = Catalog.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("data.json is not on the class path beside " + Catalog.class.getName());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = Json.parse(readAll(reader)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    String image(String name) {
        return base + "/img/" + name + ".png";
    }

    /**
     * A link as the app's Router takes it: an object {route, params} becomes
     * "route?json_params=<url-encoded JSON>"; "/pages/..." becomes a web page on this server.
     */
    String link(JsonElement link) {
        if (link == null || link.isJsonNull()) {
            return "";
        }
        if (link.isJsonObject()) {
            JsonObject o = link.getAsJsonObject();
            String route = o.get("route").getAsString();
            if (!o.has("params")) {
                return route;
            }
            try {
                return route + "?json_params=" + URLEncoder.encode(o.get("params").toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        String s = link.getAsString();
        return s.startsWith("/pages/") ? base + s : s;
    }

    String page(String name) {
        return base + "/pages/" + name + ".html";
    }

    // ---- order types -------------------------------------------------------------------

    JsonObject type(int type) {
        JsonObject types = obj("types");
        return types.has(String.valueOf(type)) ? types.getAsJsonObject(String.valueOf(type)) : null;
    }

    JsonArray flow(int style) {
        return obj("flows").getAsJsonArray(String.valueOf(style));
    }

    // ---- advisors ------------------------------------------------------------------------

    JsonObject advisor(long id) {
        for (JsonElement e : list("advisors")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- cars ------------------------------------------------------------------------------

    JsonObject brand(long brandId) {
        for (JsonElement e : list("brands")) {
            if (e.getAsJsonObject().get("brand_id").getAsLong() == brandId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject serie(long serieId) {
        for (JsonElement b : list("brands")) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series")) {
                if (s.getAsJsonObject().get("serie_id").getAsLong() == serieId) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** "brand serie model" of a model id, or null when unknown. */
    String modelName(long modelId) {
        for (JsonElement b : list("brands")) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series")) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("models")) {
                    if (m.getAsJsonObject().get("model_id").getAsLong() == modelId) {
                        return b.getAsJsonObject().get("brand").getAsString() + " "
                                + s.getAsJsonObject().get("serie").getAsString() + " "
                                + m.getAsJsonObject().get("model").getAsString();
                    }
                }
            }
        }
        return null;
    }

    /** The car record of a plate number (case-insensitive), or null. */
    JsonObject car(String carNo) {
        if (carNo == null) {
            return null;
        }
        for (JsonElement e : list("cars")) {
            if (e.getAsJsonObject().get("car_no").getAsString().equalsIgnoreCase(carNo.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The enable flag of a violation city, or -1 when the city is not listed. */
    int cityEnable(String cityName) {
        for (JsonElement p : list("peccancy_cities")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("city_name").getAsString().equals(cityName)) {
                    return c.getAsJsonObject().get("enable").getAsInt();
                }
            }
        }
        return -1;
    }

    // ---- places ----------------------------------------------------------------------------

    /** A place as the app's Location reads it. */
    JsonObject location(JsonObject place) {
        JsonObject city = obj("cities").getAsJsonObject(place.get("cityid").getAsString());
        return Json.object("name", place.get("name").getAsString(),
                "latitude", place.get("lat").getAsDouble(),
                "longitude", place.get("lng").getAsDouble(),
                "city_id", place.get("cityid").getAsString(),
                "city_name", city == null ? "" : city.get("name").getAsString(),
                "area", place.get("business").getAsString(),
                "address", place.get("address").getAsString(),
                "distance", "",
                "district", place.get("district").getAsString());
    }

    JsonObject place(int index) {
        JsonArray places = list("places");
        return places.get(Math.floorMod(index, places.size())).getAsJsonObject();
    }

    JsonObject nearestPlace(double latitude, double longitude) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : list("places")) {
            JsonObject p = e.getAsJsonObject();
            double dLat = p.get("lat").getAsDouble() - latitude;
            double dLng = p.get("lng").getAsDouble() - longitude;
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    // ---- images and pages ----------------------------------------------------------------

    /** A plain one-colour PNG, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The HTML of a page named in data.json's "pages", or null. */
    String html(String name) {
        JsonObject pages = obj("pages");
        if (!pages.has(name)) {
            return null;
        }
        JsonObject page = pages.getAsJsonObject(name);
        String title = escape(page.get("title").getAsString());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + escape(page.get("body").getAsString()) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
