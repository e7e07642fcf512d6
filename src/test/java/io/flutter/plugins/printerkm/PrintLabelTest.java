package io.flutter.plugins.printerkm;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import f.a.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintLabelTest {

    @Test
    public void sampleLabelPrintsItsThreeParts() {
        a printer = new a();
        printer.a("00:11:22:33:44:55");
        PrintLabel.Lable(printer);
        String page = a.lastPage;
        assertTrue(page.startsWith("PAGE 586 1428\n"));
        for (String part : new String[] {"派件联", "收件联", "寄件联"}) {
            assertTrue(part, page.contains(part));
        }
        assertTrue(page.endsWith("PRINT 0 1\n"));
    }

    @Test
    public void printLayoutRendersToABitmap() {
        Bitmap bitmap = PrintLabel.getBitmap(RuntimeEnvironment.getApplication());
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
