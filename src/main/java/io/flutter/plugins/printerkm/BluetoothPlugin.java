/*
 * Bridges a Flutter method channel to Android Bluetooth for label printers whose names start with
 * PRINTER_TAG. The constructor registers two broadcast receivers and starts AppLifeService, and
 * registerWith binds a new instance to CHANNEL. Discovery fills list through ACTION_FOUND, and the
 * discovery-finished branch filters it and answers listResult. Paired lookup fills paired_list,
 * which unpair_device later indexes. Connect and print run on new threads and post their replies
 * through handler. isConnected is shared by the connect thread, close_print, print_status and the
 * adapter-off broadcast.
 */
package io.flutter.plugins.printerkm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.yiwu.wuliu.R;

import f.a.a.a;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.eventchanel.AppLifeService;
import io.flutter.plugins.printer.ItemInfo;
import io.flutter.plugins.printer.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles channel calls for scanning, paired lookup, connecting and printing. The scan receiver
 * replies to the pending bluetooth_list call, the connect-state receiver through the stored result.
 */
public class BluetoothPlugin implements MethodChannel.MethodCallHandler {


    public static final String TAG = "BluetoothPlugin";
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    BluetoothAdapter btAdapt;
    /**
     * A set of BluetoothDevice, whose equality is by address, so repeated ACTION_FOUND broadcasts
     * for one device store it once; only get_paired_list clears it.
     */
    private Set<BluetoothDevice> list = new HashSet<>();
    /**
     * Keeps printer-named bonded devices in the order they were first added; it is never cleared,
     * so it grows across get_paired_list calls and unpair_device picks from it by position.
     */
    private Set<BluetoothDevice> paired_list = new LinkedHashSet<>();
    public Context activity;
    private a printPort;
    /**
     * Overwritten by every onMethodCall. Connect-state replies go to whichever call arrived last,
     * and a Flutter Result may be answered only once.
     */
    MethodChannel.Result result;
    /** The bluetooth_list call that the next finished discovery answers. */
    private MethodChannel.Result listResult;

    /**
     * Created on the constructing thread, so runnables posted from the connect and print threads
     * run there.
     */
    private Handler handler = new Handler();

    /**
     * Set by the connect thread and cleared by closeport and by the adapter turning off;
     * print_status reports it without asking the printer.
     */
    private boolean isConnected = false;
    public final static String CHANNEL = "com.yiwusiji.app/bluetoothkm";
    public static final String PRINTER_TAG = "QR";


    /**
     * Registers the scan receiver, starts AppLifeService and registers the printer-state receiver;
     * the two receivers answer channel results through the fields above.
     */
    public BluetoothPlugin(Activity activity) {
        Log.w(TAG, "组件初始化了");
        this.activity = activity;
        printPort = new a();
        registReciever();
        initPrinterBroadcast();
    }

    /**
     * Returns true only when BluetoothManager yields an adapter; below JELLY_BEAN_MR2 neither step
     * runs, bluetoothAdapter stays null and the answer is false.
     */
    public boolean supportBuleTooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both custom actions are received, but only action_connect_state leads to a reply.
     */
    private void initPrinterBroadcast() {
        IntentFilter filter = new IntentFilter("action_connect_state");
        filter.addAction("action_query_printer_state");
        activity.registerReceiver(printerReceiver, filter);
    }


    /**
     * True while no bluetooth_list call is waiting. bluetooth_list sets it false and the
     * discovery-finished branch sets it back after replying, so one finished scan answers one
     * call.
     */
    private boolean issubmit = true;

    /**
     * Each call builds a separate plugin with its own receivers and makes it the handler for
     * CHANNEL on the registrar's messenger.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        Log.w(TAG, "组件注册了");
        BluetoothPlugin instance = new BluetoothPlugin(registrar.activity());
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL);
        channel.setMethodCallHandler(instance);

    }

    private BroadcastReceiver printerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "action:" + action);
            switch (action) {
                case "action_connect_state":
                    // A missing extra gives -1, which falls to default and does nothing.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 576: // 连接失败
                            Utils.toast(activity, activity.getString(R.string.str_conn_fail));
                            // result is null until the first channel call arrives, and in that
                            // case only the toast is shown.
                            if (result == null) return;
                            result.success(false);
                            break;
                        case 1152: // 已连接
                            Utils.toast(activity, activity.getString(R.string.str_conn_successful));
                            if (result == null) return;
                            result.success(true);
                            break;
                        case 144: // 已断开
                            Log.e(TAG, "CONN_STATE_DISCONNECT----");
                            break;
                        case 288: // 连接中
                            Log.e(TAG, "connect  CONN_STATE_CONNECTING----");
                            break;
                        default:
                            break;
                    }
                    break;
                case "action_query_printer_state":
                    break;
            }

        }
    };


    /**
     * printPort.a() is called only when printPort.b() returns true, but isConnected is cleared
     * either way.
     */
    private void closeport() {
        if (printPort != null && printPort.b()) {
            printPort.a();
        }
        isConnected = false;
    }

    /**
     * Also run by regist_bluetooth, so each such call registers searchDevices again and sends
     * another startService.
     */
    private void registReciever() {
        Log.d(TAG + "--", "registReciever");

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//搜索发现设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//搜索开始
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索结束
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关状态改变
        activity.registerReceiver(searchDevices, filter);
        activity.startService(new Intent(activity, AppLifeService.class));
    }

    /**
     * removeBond is not in the public BluetoothDevice API, so it is reached through reflection;
     * any failure is only logged and the caller still answers success.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Removes only the scan receiver; printerReceiver stays registered.
     */
    private void unregistReciever() {
        Log.d(TAG + "--", "unregistReciever");
        activity.unregisterReceiver(searchDevices);
    }

    private BroadcastReceiver searchDevices = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.e(TAG, "发现设备device" + device.getName());
                    if (list.contains(device)) {
                        return;
                    }
                    list.add(device);//添加到列表
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:

                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:

                    Log.d(TAG, "扫描完成了");
                    // Shadows the result field and holds one "name|address" string for each
                    // matching device.
                    List<String> result = new ArrayList<>();
                    for (BluetoothDevice bluetoothDevice : list) {
                        // Devices with no name are skipped. For example, a device named "QR-01" is
                        // reported as "QR-01|" followed by its address, while "HP-01" is left out.
                        // Re-adding it to list changes nothing, because it is already in the set.
                        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith(PRINTER_TAG)) {
                            list.add(bluetoothDevice);
                            Log.d(TAG, " 扫描到的热点" + bluetoothDevice.getName());
                            result.add(bluetoothDevice.getName() + "|" + bluetoothDevice.getAddress());
                        }
                    }
                    // Answers the pending bluetooth_list call once; a discovery finishing with
                    // none pending (another app's, say) answers nothing.
                    if (issubmit) break;
                    listResult.success(result);
                    issubmit = true;
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives ERROR, which matches neither branch below.
                    int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                    if (connectionState == BluetoothAdapter.STATE_OFF) {

                        Log.e(TAG, "蓝牙关闭了.设备状态要改变");
                        // Turning the adapter off only clears the flag; printPort itself is not
                        // touched.
                        isConnected = false;
                    }

                    if (connectionState == BluetoothAdapter.STATE_ON) {

                        Log.e(TAG, "蓝牙打开了");

                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {

        Log.e(TAG, call.method);
        // Stored before dispatch so that printerReceiver can answer this call when a connect-state
        // broadcast arrives.
        this.result = result;
        switch (call.method) {
            case "is_bluetooth_open":
                if (supportBuleTooth()) {
                    // supportBuleTooth only proves the manager's adapter exists; the default
                    // adapter is fetched again here for the enabled check.
                    btAdapt = BluetoothAdapter.getDefaultAdapter();

                    if (!btAdapt.isEnabled())
                        result.success(false);
                    else
                        result.success(true);
                } else {
                    result.success(false);
                }

                break;
            case "bluetooth_list":

                if (!supportBuleTooth()) {
                    result.error("500", "不支持蓝牙", "不支持蓝牙连接");
                    return;
                }
                btAdapt = BluetoothAdapter.getDefaultAdapter();
                if (!btAdapt.isEnabled()) {
                    Toast.makeText(activity, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
                    result.error("500", "蓝牙未打开", "请先打开蓝牙");
                    return;
                }
                // The pending flag and listResult are set before startDiscovery so that the
                // finished broadcast finds them. list is not cleared here, so devices found in
                // earlier scans are reported again.
                issubmit = false;
                listResult = result;
                Log.e(TAG, "开始扫描热点");
                btAdapt.startDiscovery();

                break;
            case "get_paired_list":

                // Afterwards list holds only the printer-named bonded devices gathered below,
                // until the next discovery adds to it.
                this.list.clear();

                btAdapt = BluetoothAdapter.getDefaultAdapter();
                // An empty bonded set skips the loop and answers an empty list.
                Set<BluetoothDevice> pairedBtArray = btAdapt.getBondedDevices();

                List<String> paired_result = new ArrayList<>();
                if (pairedBtArray.size() > 0) {
                    for (BluetoothDevice bluetoothDevice : pairedBtArray) {
                        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith(PRINTER_TAG)) {
                            list.add(bluetoothDevice);
                            paired_list.add(bluetoothDevice);
                            paired_result.add(bluetoothDevice.getName() + "|" + bluetoothDevice.getAddress());
                        }
                    }

                }
                result.success(paired_result);

                break;

            case "printer_connect":

                Log.e(TAG, "参数" + call.arguments.toString());

                // Connecting runs off the calling thread, and both outcomes are posted through
                // handler so the Result is answered on the handler's thread.
                final Thread connectThread = new Thread() {
                    public void run() {

                        // The call's argument must be the device address as a String; any other
                        // type throws a ClassCastException inside this thread.
                        final String address = (String) call.arguments;

                        // An open connection is always dropped first, so isConnected is false at
                        // the next check and a new connection to address is always attempted.
                        if (isConnected & printPort != null) {
                            printPort.a();
                            isConnected = false;
                        }
                        if (!isConnected) {
                            // A true return from printPort.a(address) marks the plugin connected
                            // and answers true; false answers false and leaves it disconnected.
                            if (printPort.a(address)) {
                                isConnected = true;

                                handler.post(new Runnable() {
                                    public void run() {
                                        result.success(true);
                                    }
                                });

                            } else {
                                handler.post(new Runnable() {
                                    public void run() {
                                        result.success(false);
                                    }
                                });
                                isConnected = false;

                            }
                        }
                    }
                };
                connectThread.start();

                break;

            case "print_status":
                // Both the flag and a non-null printPort are needed for true.
                if (isConnected & printPort != null) {
                    result.success(true);
                } else {
                    result.success(false);
                }

                break;
            case "print":

                // Builds an ItemInfo from the call's map arguments and passes it with printPort to
                // PrintLabel.Lable. Any exception thrown while building or printing answers false
                // instead of propagating.
                final Thread printThread = new Thread() {
                    public void run() {
                        Log.e(TAG, call.arguments.toString().getClass().toString());
                        Log.e(TAG, "收到的json:" + call.argument("goods_name"));
                        try {
                            ItemInfo itemInfo = new ItemInfo().setOrderId(call.argument("orderId"))
                                    .setEventId(call.argument("eventId"))
                                    .setCustomer_name(call.argument("customer_name"))
                                    .setGoods_name(call.argument("goods_name"))
                                    .setConsignor(call.argument("consignor"))
                                    .setConsignee(call.argument("consignee"))
                                    .setConsignor_address(call.argument("consignor_address"))
                                    .setConsignee_address(call.argument("consignee_address"))
                                    .setGood_info(call.argument("good_info"))
                                    .setRemarks(call.argument("remarks"));

                            PrintLabel.Lable(printPort, activity, itemInfo);
                            Log.e(TAG, "打印完成了");
                            handler.post(new Runnable() {
                                public void run() {
                                    result.success(true);
                                }
                            });

                        } catch (Exception e) {
                            handler.post(new Runnable() {
                                public void run() {
                                    result.success(false);
                                }
                            });

                        }
                    }
                };

                printThread.start();


                break;
            case "close_print":
                // Answers null whether or not a port was open.
                closeport();
                result.success(null);
                break;
            case "unregist_bluetooth":
                unregistReciever();
                result.success(null);
                break;
            case "regist_bluetooth":
                registReciever();
                result.success(null);
                break;
            case "unpair_device":
                // The argument's string form must parse as an int within paired_list's size;
                // otherwise an exception is thrown before any reply is sent.
                String position = call.arguments.toString();
                int index = Integer.parseInt(position);
                unpairDevice(new ArrayList<>(paired_list).get(index));
                result.success(null);
                break;
            default:
                // Any method name not handled above is reported as not implemented.
                result.notImplemented();
                break;

        }
    }

}
