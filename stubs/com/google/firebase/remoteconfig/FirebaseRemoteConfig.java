/*
 * Stand-in for Firebase Remote Config (stubs/): the server can't be had, so nothing is fetched and
 * each value is the in-app default, as the real client answers before a fetch.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance = null;
    private final Map<String, Object> defaults = new HashMap<String, Object>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the in-app defaults. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return new Task<Void>();
    }

    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<Boolean>();
    }

    /** The default for key, else 0. */
    public double getDouble(String key) {
        Object value = defaults.get(key);
        // A default that is not a number throws here, while the real client returns 0.
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }
}
