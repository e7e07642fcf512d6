/*
 * Hosts the Flutter view and, on creation, registers the Bluetooth printer plugin and the
 * Bluetooth event plugin, each under a registrar keyed by its class name.
 */
package com.yiwu.wuliu;

import android.os.Bundle;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.eventchanel.BlueToothEventPlugin;
import io.flutter.plugins.printerkm.BluetoothPlugin;

public class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothPlugin.registerWith(registrarFor(BluetoothPlugin.class.getName()));
        BlueToothEventPlugin.registerWith(registrarFor(BlueToothEventPlugin.class.getName()));
    }
}
