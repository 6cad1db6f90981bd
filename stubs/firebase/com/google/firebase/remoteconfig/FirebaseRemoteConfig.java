package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which no registry reachable here serves. Each value is the
 * JVM system property of the same name; a key that is not set gives "" and 0.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /**
     * This needs no initialised Firebase app, whereas the real getInstance throws
     * IllegalStateException without one.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty(key, "");
    }

    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
