// Stand-in for the label printer's SDK f.a.a.a and the printer behind it (neither can be had
// here). It connects to any well-formed Bluetooth address, keeps the page as plain command lines
// made from the arguments it is given, and on print hands the page to standard output and to
// lastPage.
package f.a.a;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.UncheckedIOException;

public class a {
    /** The last page printed, for the Dart side's example and tests to read. */
    public static volatile String lastPage;

    private boolean connected;
    private StringBuilder page = new StringBuilder();

    /** Connects to the printer at this Bluetooth address. */
    public boolean a(String address) {
        connected = BluetoothAdapter.checkBluetoothAddress(address);
        return connected;
    }

    public boolean b() {
        return connected;
    }

    /** Disconnects. */
    public void a() {
        connected = false;
    }

    /** Starts a page. */
    public void a(int width, int height) {
        page = new StringBuilder("PAGE " + width + " " + height + "\n");
    }

    public void a(int lineWidth, int x0, int y0, int x1, int y1, boolean dotted) {
        line("LINE", lineWidth, x0, y0, x1, y1, dotted);
    }

    /** Text at a point. */
    public void a(int x, int y, String text, int size, int rotation, int style, boolean reverse, boolean underline) {
        line("TEXT", x, y, size, rotation, style, reverse, underline, text);
    }

    /** Text in a box. */
    public void a(int x, int y, int width, int height, String text, int size, int rotation, int bold, boolean reverse,
                  boolean underline) {
        line("TEXTBOX", x, y, width, height, size, rotation, bold, reverse, underline, text);
    }

    public void a(int x, int y, int width, int height, Bitmap image) {
        line("IMAGE", x, y, width, height, image.getWidth() + "x" + image.getHeight());
    }

    /** Prints the page; without a connection this fails as a write on a closed connection does. */
    public void b(int offset, int copies) {
        if (!connected) {
            throw new UncheckedIOException(new IOException("printer connection closed"));
        }
        line("PRINT", offset, copies);
        lastPage = page.toString();
        System.out.print(lastPage);
    }

    private void line(Object... parts) {
        for (int i = 0; i < parts.length; i++) {
            page.append(i == 0 ? "" : " ").append(parts[i]);
        }
        page.append('\n');
    }
}
