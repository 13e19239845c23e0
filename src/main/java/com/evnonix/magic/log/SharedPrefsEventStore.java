/*
 * Keeps events in memory and mirrors them as one JSON array in a private SharedPreferences file,
 * which the constructor reloads; e.g. key "event" uses the file "prefs_event" and the entry
 * "event".
 */
package com.evnonix.magic.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class SharedPrefsEventStore implements EventStore {

    private String prefsKey;
    private SharedPreferences prefs;
    private Gson gson = new GsonBuilder().create();
    private List<Event> events;


    public SharedPrefsEventStore(Context context, String prefsKey) {
        this.prefsKey = prefsKey;
        String name = "prefs_" + prefsKey;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String entity = prefs.getString(this.prefsKey, "");
        if (TextUtils.isEmpty(entity)) {
            events = new ArrayList<Event>();
        } else {
            Type token = new TypeToken<ArrayList<Event>>() {
            }.getType();
            events = gson.fromJson(entity, token);
        }
    }

    @Override
    public final synchronized void add(Event event) {
        events.add(event);
        // Each add rewrites the whole list, so the cost grows with the number of stored events.
        String entity = gson.toJson(events);
        prefs.edit().putString(prefsKey, entity).apply();
    }

    @Override
    public final synchronized void clear() {
        events.clear();
        // Clears every entry in this preferences file, not only prefsKey.
        prefs.edit().clear().apply();
    }



    @Override
    public final List<Event> getEvents() {
        // Returns the live list without locking, so callers see later changes.
        return events;
    }

}
