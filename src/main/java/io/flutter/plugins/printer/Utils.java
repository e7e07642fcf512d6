/*
 * Static helpers that look up an attached USB device by its device name and show short toasts
 * through one reused Toast.
 */
package io.flutter.plugins.printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.HashMap;

public class Utils {
    private static Toast toast;
    public static UsbDevice getUsbDeviceFromName(Context context, String usbName) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        return usbDeviceList.get(usbName);
    }

    @SuppressLint("WrongConstant")
    public static void toast(Context context,String text){
        // The Toast made on the first call is kept and reused, so later calls replace its text
        // rather than queue new toasts.
        if(toast==null){
            toast= Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }
}
