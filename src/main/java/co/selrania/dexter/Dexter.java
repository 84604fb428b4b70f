package co.selrania.dexter;

import co.selrania.dexter.networkmonitor.NetworkMonitor;

import java.util.HashMap;

/**
 * Entry point of the developer tools: each plugin is set up by its name with a configuration map.
 */
public final class Dexter {

    private Dexter() {
    }

    /**
     * Sets up a plugin. Unknown plugin names are ignored, so a build without a plugin keeps
     * working.
     *
     * @param plugin the plugin's name, for example {@link NetworkMonitor#NAME}
     * @param config what the plugin works on, for example {@link NetworkMonitor#KEY_OKHTTP3_BUILDER}
     */
    public static void configure(String plugin, HashMap<String, Object> config) {
        if (NetworkMonitor.NAME.equals(plugin)) {
            NetworkMonitor.configure(config);
        }
    }
}
