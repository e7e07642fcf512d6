/*
 * Plays one session of the app from launch to notification and prints every answer instead of
 * checking it. Two devices are bonded on the shadow radio before MainActivity is launched. The
 * plugin methods are then called through the activity's messenger in the order a Dart client would
 * use them: radio check, paired list, scan, connect, print, status, close. Method calls go through
 * call, which waits in await. Radio changes go through radio, which idles the main looper so the
 * receivers run before the next step.
 */
package com.yiwu.wuliu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.eventchanel.AppLifeService;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: Android launches MainActivity, and this plays the Dart side
 * (through the Flutter stand-in's messenger) and the Bluetooth radio.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final String METHODS = "com.yiwusiji.app/bluetoothkm";
    /**
     * Event channel that streams radio state changes; it is listened to and cancelled around the
     * two radio broadcasts.
     */
    static final String STATE = "com.yiwusiji.app/bluetooth_state";

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
        shadowOf(radio).setEnabled(true);
        BluetoothDevice printer = device(radio, "00:11:22:33:44:55", "QR-380A");
        BluetoothDevice phone = device(radio, "66:77:88:99:AA:BB", "Phone");
        shadowOf(radio).setBondedDevices(new LinkedHashSet<>(List.of(printer, phone)));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.yiwu.wuliu");
        // setup() takes the activity through creation, so onCreate has registered the plugins
        // before the messenger is fetched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        BinaryMessenger dart = main.registrarFor("dart").messenger();

        call(dart, "is_bluetooth_open", null);
        call(dart, "get_paired_list", null);
        // Not awaited: the scan answers only once discovery finishes, so the found broadcasts
        // below must be sent first.
        BinaryMessenger.Reply scan = dart.invokeMethod(METHODS, "bluetooth_list", null);
        BluetoothDevice found = device(radio, "00:11:22:33:44:66", "QR-386B");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        // The bonded phone is reported as found as well, so the scan also sees a device it already
        // holds as paired.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        System.out.println("bluetooth_list -> " + await(scan));
        call(dart, "printer_connect", printer.getAddress());

        Map<String, String> order = new HashMap<>();
        order.put("orderId", "DD20261217001");
        order.put("eventId", "YD0001");
        order.put("customer_name", "王五");
        order.put("goods_name", "衣服");
        order.put("consignor", "李四 15188889999");
        order.put("consignee", "张三 18212345678");
        order.put("consignor_address", "浙江省义乌市");
        order.put("consignee_address", "湖南省湘潭市");
        order.put("good_info", "3件");
        order.put("remarks", "轻放");
        call(dart, "print", order);
        // Status is read both before and after close_print, so the two printed answers show the
        // connection going away.
        call(dart, "print_status", null);
        call(dart, "close_print", null);
        call(dart, "print_status", null);

        // Returns the list the stream's events are appended to; it is printed only after cancel,
        // so it holds just the events of the two radio changes.
        List<Object> events = dart.listen(STATE, null);
        radio(app, BluetoothAdapter.STATE_OFF);
        radio(app, BluetoothAdapter.STATE_ON);
        dart.cancel(STATE, null);
        System.out.println("bluetooth_state events: " + events);

        // Android runs the service that BluetoothPlugin started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1 deliver the started intent as the service's first start command.
        Robolectric.buildService(AppLifeService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(273);
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
    }

    static BluetoothDevice device(BluetoothAdapter radio, String address, String name) {
        BluetoothDevice device = radio.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    static void radio(Context app, int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        // Idling runs the broadcast's receivers on the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void call(BinaryMessenger dart, String method, Object arguments) throws InterruptedException {
        // Prints whatever await returns, including a reply that was never answered.
        System.out.println(method + " -> " + await(dart.invokeMethod(METHODS, method, arguments)));
    }

    /** Idles the main looper until the plugin answers, from its thread through its Handler. */
    static BinaryMessenger.Reply await(BinaryMessenger.Reply reply) throws InterruptedException {
        // Idles at most 100 times with a 20 ms sleep between tries, so it gives up after about 2 s
        // and returns the reply unanswered; callers then see answered false.
        for (int i = 0; i < 100 && !reply.answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.answered) Thread.sleep(20);
        }
        return reply;
    }
}
