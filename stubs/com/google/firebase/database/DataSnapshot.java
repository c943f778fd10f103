package com.google.firebase.database;

import com.google.gson.JsonElement;

/**
 * Stand-in for what a Realtime Database path held when it was read.
 */
public class DataSnapshot {

    private final FirebaseDatabase database;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase database, JsonElement value) {
        this.database = database;
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : database.gson.fromJson(value, valueType);
    }
}
