/*
 * Checks each plugin method, and each broadcast the app reacts to, against a fresh launch for
 * every test. The @Before step bonds the QR-380A printer and a phone on the shadow radio, launches
 * MainActivity and keeps the messenger the Dart side uses. call sends a method and waits for it
 * through AppStart.await, while broadcast sends an intent and idles the main looper. Calls that
 * should answer only after a broadcast are made with invokeMethod directly and checked afterwards.
 */
package com.yiwu.wuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import f.a.a.a;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.eventchanel.AppLifeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, through MainActivity as Android starts it and the Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String METHODS = "com.yiwusiji.app/bluetoothkm";
    /**
     * Address of the bonded printer; printer_connect and the expected list entries use it.
     */
    static final String PRINTER = "00:11:22:33:44:55";

    Application app;
    BluetoothAdapter radio;
    BluetoothDevice printer;
    /**
     * Set again before every test, since JUnit makes a new instance for each test method.
     */
    BinaryMessenger dart;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        radio = BluetoothAdapter.getDefaultAdapter();
        shadowOf(radio).setEnabled(true);
        printer = AppStart.device(radio, PRINTER, "QR-380A");
        BluetoothDevice phone = AppStart.device(radio, "66:77:88:99:AA:BB", "Phone");
        // Both devices are bonded, yet the paired list expected below holds only the printer.
        shadowOf(radio).setBondedDevices(new LinkedHashSet<>(Arrays.asList(printer, phone)));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.yiwu.wuliu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        dart = main.registrarFor("dart").messenger();
    }

    BinaryMessenger.Reply call(String method, Object arguments) throws InterruptedException {
        return AppStart.await(dart.invokeMethod(METHODS, method, arguments));
    }

    /**
     * Idles the main looper after sending, so every receiver has run when this returns, including
     * receivers for broadcasts queued earlier.
     */
    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void isBluetoothOpenFollowsTheRadio() throws Exception {
        assertEquals(true, call("is_bluetooth_open", null).value);
        shadowOf(radio).setEnabled(false);
        assertEquals(false, call("is_bluetooth_open", null).value);
    }

    @Test
    public void bluetoothListAnswersTheFoundPrintersWhenDiscoveryFinishes() throws Exception {
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)); // another app's scan
        // Left pending on purpose: the final assertion expects the found printers, so neither the
        // earlier finish nor the idling while get_paired_list is awaited may answer it.
        BinaryMessenger.Reply scan = dart.invokeMethod(METHODS, "bluetooth_list", null);
        BinaryMessenger.Reply paired = call("get_paired_list", null);
        BluetoothDevice found = AppStart.device(radio, "00:11:22:33:44:66", "QR-386B");
        BluetoothDevice other = AppStart.device(radio, "00:11:22:33:44:77", "Speaker");
        BluetoothDevice unnamed = radio.getRemoteDevice("00:11:22:33:44:88");
        for (BluetoothDevice device : Arrays.asList(found, other, unnamed)) {
            // Sent without idling; the finishing broadcast below idles once and delivers these
            // first, in order.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Entries read name|address: the bonded printer, then the found QR-386B; the phone, the
        // Speaker and the nameless device are left out.
        assertEquals(Arrays.asList("QR-380A|" + PRINTER, "QR-386B|00:11:22:33:44:66"), scan.value);
        assertEquals(Arrays.asList("QR-380A|" + PRINTER), paired.value);
    }

    @Test
    public void bluetoothListWithTheRadioOffAsksToTurnItOn() throws Exception {
        shadowOf(radio).setEnabled(false);
        // Read without await, so the error must already be answered when invokeMethod returns.
        assertEquals("500", dart.invokeMethod(METHODS, "bluetooth_list", null).errorCode);
        assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getPairedListAnswersTheBondedPrinters() throws Exception {
        assertEquals(Arrays.asList("QR-380A|" + PRINTER), call("get_paired_list", null).value);
    }

    @Test
    public void printerConnectAndCloseDriveThePrintStatus() throws Exception {
        // A malformed address fails to connect, and the status stays false.
        assertEquals(false, call("printer_connect", "not an address").value);
        assertEquals(false, call("print_status", null).value);
        assertEquals(true, call("printer_connect", PRINTER).value);
        assertEquals(true, call("print_status", null).value);
        // Only the arrival of close_print's answer is checked, not its value.
        assertTrue(call("close_print", null).answered);
        assertEquals(false, call("print_status", null).value);
    }

    @Test
    public void printLaysOutTheOrderLabel() throws Exception {
        Map<String, String> order = new HashMap<>();
        String[] keys = {"orderId", "eventId", "customer_name", "goods_name", "consignor", "consignee",
                "consignor_address", "consignee_address", "good_info", "remarks"};
        for (String key : keys) {
            order.put(key, key + "-value");
        }
        // Printing before any connection answers false rather than failing the call.
        assertEquals(false, call("print", order).value);
        call("printer_connect", PRINTER);
        assertEquals(true, call("print", order).value);
        for (String key : keys) {
            // a.lastPage holds the page text of the last print, so every order value must appear
            // in it.
            assertTrue(key, a.lastPage.contains(key + "-value"));
        }
        // The order label carries a 240x180 image placed at 0,10 with that same size.
        assertTrue(a.lastPage.contains("IMAGE 0 10 240 180 240x180"));
    }

    @Test
    public void registAndUnregistTheScanReceiver() throws Exception {
        // After unregistering, the next finish goes unheard, so that scan stays pending until
        // regist_bluetooth is called.
        assertTrue(call("unregist_bluetooth", null).answered);
        BinaryMessenger.Reply scan = dart.invokeMethod(METHODS, "bluetooth_list", null);
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertFalse(scan.answered);
        assertTrue(call("regist_bluetooth", null).answered);
        scan = dart.invokeMethod(METHODS, "bluetooth_list", null);
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertTrue(scan.answered);
    }

    @Test
    public void unpairDeviceUnbondsThePairedPrinter() throws Exception {
        // Marks the printer as bonded so that unpairing has a bond to remove.
        shadowOf(printer).setCreatedBond(true);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The paired list is fetched first; unpair_device is then given "0", which unbonds the
        // printer, and "first", which is answered with an error.
        call("get_paired_list", null);
        assertTrue(call("unpair_device", "0").answered);
        assertEquals(BluetoothDevice.BOND_NONE, printer.getBondState());
        assertNotNull(call("unpair_device", "first").errorCode);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        assertTrue(call("open_cash_drawer", null).notImplemented);
    }

    @Test
    public void connectStateBroadcastAnswersThePendingCall() throws Exception {
        BinaryMessenger.Reply pending = dart.invokeMethod(METHODS, "bluetooth_list", null);
        // Three states in turn: the first leaves the call pending, the second answers it false,
        // and the third sets it to true on the same reply, each answering state with its own
        // toast.
        broadcast(new Intent("action_connect_state").putExtra("state", 288));
        assertFalse(pending.answered);
        broadcast(new Intent("action_connect_state").putExtra("state", 576));
        assertEquals(false, pending.value);
        assertEquals(app.getString(R.string.str_conn_fail), ShadowToast.getTextOfLatestToast());
        broadcast(new Intent("action_connect_state").putExtra("state", 1152));
        assertEquals(true, pending.value);
        assertEquals(app.getString(R.string.str_conn_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioOffDropsTheConnection() throws Exception {
        call("printer_connect", PRINTER);
        // radio idles the looper, so the state change has been handled before the status is read.
        AppStart.radio(app, BluetoothAdapter.STATE_OFF);
        assertEquals(false, call("print_status", null).value);
    }

    @Test
    public void bluetoothStateSendsRadioChangesUntilCancelled() {
        List<Object> events = dart.listen("com.yiwusiji.app/bluetooth_state", null);
        // TURNING_OFF sends no event, OFF sends false, ON sends true, and the OFF after cancel is
        // not delivered, giving [false, true].
        AppStart.radio(app, BluetoothAdapter.STATE_TURNING_OFF);
        AppStart.radio(app, BluetoothAdapter.STATE_OFF);
        AppStart.radio(app, BluetoothAdapter.STATE_ON);
        dart.cancel("com.yiwusiji.app/bluetooth_state", null);
        AppStart.radio(app, BluetoothAdapter.STATE_OFF);
        assertEquals(Arrays.asList(false, true), events);
    }

    @Test
    public void appLifeServicePostsTheNotificationAndBroadcastsItsEnd() throws Exception {
        // The service was started during launch, so its intent is the next one the application
        // recorded.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLifeService.class.getName(), started.getComponent().getClassName());
        ServiceController<AppLifeService> service = Robolectric.buildService(AppLifeService.class, started).create();
        service.startCommand(0, 1);
        Notification notification =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(273);
        assertEquals("义乌好运司机", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        // FLAG_NO_CLEAR keeps the user from clearing the notification with the clear-all action.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        // Tapping the notification opens MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        final List<String> ended = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(intent.getAction());
            }
        }, new IntentFilter("com.yiwu.wuliu.service"));
        // Destroying the service must broadcast this action; the looper is idled so the receiver
        // above has run before the check.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.yiwu.wuliu.service"), ended);

        // launchIntent brings MainActivity up as a started activity.
        service.get().launchIntent(app);
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
    }
}
