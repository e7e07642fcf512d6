/*
 * Streams Bluetooth adapter on/off changes to Flutter over an EventChannel. registerWith creates
 * the channel and a handler bound to the registrar's activity. When Dart listens, onListen
 * registers a receiver for ACTION_STATE_CHANGED on that activity, and the receiver sends true for
 * STATE_ON and false for STATE_OFF to the sink. onCancel unregisters that receiver.
 */
package io.flutter.plugins.eventchanel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.flutter.Log;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

public class BlueToothEventPlugin implements EventChannel.StreamHandler {
    public static final String TAG = "BlueToothEventPlugin";
    /**
     * Static, so each registerWith call replaces the channel held here.
     */
    static EventChannel channel;
    public static String CHANNEL = "com.yiwusiji.app/bluetooth_state";
    private Activity activity;
    private BroadcastReceiver bluetoothStateChangeReceiver;

    public BlueToothEventPlugin(Activity activity) {
        this.activity = activity;

    }

    public static void registerWith(PluginRegistry.Registrar registrar) {

        channel = new EventChannel(registrar.messenger(), CHANNEL);
        BlueToothEventPlugin plugin = new BlueToothEventPlugin(registrar.activity());
        channel.setStreamHandler(plugin);
    }

    /**
     * The receiver captures the sink passed to the onListen call that created it, so its events go
     * only to that subscriber.
     */
    private BroadcastReceiver createBlueToothStateChangeReceiver(final EventChannel.EventSink events) {
        return new BroadcastReceiver() {

            @Override

            public void onReceive(Context context, Intent intent) {

                // ERROR is the fallback when the extra is missing. It matches no case, so nothing
                // is sent. TURNING_ON and TURNING_OFF are also ignored, so Dart sees only settled
                // states.
                int blueState =

                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                Log.e(TAG, "state" + blueState);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        events.success(true);
                        Log.e(TAG, "bluetoothon");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        events.success(false);
                        Log.e(TAG, "bluetoothoff");
                        break;
                }
            }
        };
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Log.e(TAG, " 注册广播");
        // The receiver is kept in a field so onCancel can unregister the same instance that was
        // registered.
        bluetoothStateChangeReceiver = createBlueToothStateChangeReceiver(events);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(bluetoothStateChangeReceiver, intentFilter);
    }

    @Override
    public void onCancel(Object arguments) {
        // The null check makes cancel without a prior listen, or a repeated cancel, do nothing.
        // Unregistering a receiver that is not registered would throw IllegalArgumentException.
        if (bluetoothStateChangeReceiver != null) {
            activity.unregisterReceiver(bluetoothStateChangeReceiver);
            bluetoothStateChangeReceiver = null;
        }
    }
}
