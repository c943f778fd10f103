package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the Firebase Realtime Database: one JSON tree kept in this process, with values
 * stored and read back through Gson.
 */
public class FirebaseDatabase {

    /**
     * Unlike Firebase, nothing reaches a server: every reference reads and writes this one
     * in-memory tree, which lasts as long as the class.
     */
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    JsonElement read(String path) {
        JsonElement node = root;
        for (String key : keys(path)) {
            if (!node.isJsonObject() || (node = node.getAsJsonObject().get(key)) == null) {
                return null;
            }
        }
        return node;
    }

    void write(String path, Object value) {
        String[] keys = keys(path);
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        JsonElement tree = gson.toJsonTree(value);
        if (tree.isJsonNull()) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], tree);
        }
    }

    private static String[] keys(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
