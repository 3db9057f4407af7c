/*
 * Reads and writes JSON objects as UTF-8 files, wraps org.json puts and optional gets, and stops
 * media players. readJson(path) opens the file and passes the stream to the stream overload, which
 * collects all bytes before parsing; try-with-resources closes the file even when parsing throws.
 * writeJson replaces the file's content with the object's compact text. The get helpers return the
 * fallback, an empty string or null instead of throwing when a key is missing or holds the wrong
 * type.
 */
package app.util;

import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON files and media players.
 */
public final class MediaHelper {
    /**
     * Throws FileNotFoundException when the file is missing.
     */
    public static JSONObject readJson(String path) throws IOException, JSONException {
        try (InputStream in = new FileInputStream(path)) {
            return readJson(in);
        }
    }

    public static JSONObject readJson(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read reports no more bytes, -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding runs once on the whole buffer, so a multi-byte UTF-8 character split across two
        // chunks still decodes correctly.
        return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
    }

    public static void writeJson(String path, JSONObject json) throws IOException {
        // FileOutputStream truncates an existing file, so the previous content is gone before the
        // new text is written.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void putBoolean(JSONObject json, String key, boolean value) throws JSONException {
        json.put(key, value);
    }

    public static void putInt(JSONObject json, String key, int value) throws JSONException {
        json.put(key, value);
    }

    public static void putString(JSONObject json, String key, String value) throws JSONException {
        json.put(key, value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public static int getInt(JSONObject json, String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public static String getString(String key, JSONObject json) {
        return json.optString(key);
    }

    public static JSONArray getArray(String key, JSONObject json) {
        return json.optJSONArray(key);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return array.optJSONObject(index);
    }

    /**
     * Stops and frees a player; null and failures are ignored.
     */
    public static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception ignored) {
            }
        }
    }
}
