// Stand-in for the Flutter engine's v1 FlutterActivity (the engine can't be had here): an activity
// whose plugins register on one messenger, through a registrar for the messenger and the activity.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterActivity extends Activity implements PluginRegistry {
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }
        };
    }
}
