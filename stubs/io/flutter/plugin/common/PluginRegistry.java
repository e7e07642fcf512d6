// Stand-in for the Flutter engine's v1 PluginRegistry and its Registrar.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();
    }
}
