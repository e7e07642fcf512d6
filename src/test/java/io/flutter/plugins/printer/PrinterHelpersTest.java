/*
 * Tests three helpers of the printer package: OrderInfo's joined display strings, the USB device
 * lookup by device name, and the toast helper, using Robolectric's shadow USB manager and toast
 * record.
 */
package io.flutter.plugins.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrinterHelpersTest {

    @Test
    public void orderInfoJoinsTheDisplayStrings() {
        OrderInfo order = new OrderInfo();
        // With nothing set, the customer name falls back to "--" while the joined fields are empty
        // strings.
        assertEquals("--", order.getCustomer_name());
        assertEquals("", order.getConsignor());
        assertEquals("", order.getConsigneeAddress());
        OrderInfo.AddressInfoBean address = new OrderInfo.AddressInfoBean();
        address.setConsignor_name("A");
        address.setConsignor_phone("123");
        address.setConsignee_province("P");
        address.setConsignee_city("C");
        address.setConsignee_address("Street 1");
        order.setAddress_info(address);
        order.setGoods_number(3);
        order.setVolume("1.5");
        order.setWeight("20");
        order.setDistance("10");
        // Name and phone join with two spaces; province, city and street join with no separator.
        assertEquals("A  123", order.getConsignor());
        assertEquals("PCStreet 1", order.getConsigneeAddress());
        // Goods count, volume, weight and distance each carry their unit text, and only the
        // weight's has no slash.
        assertEquals("3/件1.5/立方米20公斤10/公里", order.getGoodsInfo());
    }

    @Test
    public void usbDeviceIsFoundByItsName() {
        Context context = RuntimeEnvironment.getApplication();
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        // UsbDevice has no public setter for its name, so mName is set by reflection; the lookup
        // matches on it.
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        assertSame(device, Utils.getUsbDeviceFromName(context, "/dev/bus/usb/001/002"));
        // An unknown name yields null.
        assertNull(Utils.getUsbDeviceFromName(context, "/dev/bus/usb/001/003"));
    }

    @Test
    public void toastShowsTheText() {
        Utils.toast(RuntimeEnvironment.getApplication(), "已连接");
        assertEquals("已连接", ShadowToast.getTextOfLatestToast());
    }
}
