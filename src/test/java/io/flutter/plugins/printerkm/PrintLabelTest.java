/*
 * Checks the label layouts by reading back the page text that the printer class records in
 * a.lastPage when it prints. Each print test connects the printer first, because printing without
 * a connection throws.
 */
package io.flutter.plugins.printerkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import f.a.a.a;
import io.flutter.plugins.printer.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // The sample page is 586 by 1428 dots and is printed with offset 0 and one copy.
        assertTrue(page.startsWith("PAGE 586 1428\n"));
        for (String part : new String[] {"派件联", "收件联", "寄件联"}) {
            assertTrue(part, page.contains(part));
        }
        assertTrue(page.endsWith("PRINT 0 1\n"));
    }

    @Test
    public void orderLabelBoxesStayInsideThePageWidthAndApart() {
        a printer = new a();
        printer.a("00:11:22:33:44:55");
        PrintLabel.Lable(printer, RuntimeEnvironment.getApplication(),
                new ItemInfo().setConsignee_address("湖南省湘潭市雨湖区 雨湖区政府1234号 3栋2单元"));
        List<int[]> boxes = new ArrayList<>();
        // Captures the x, y, width and height of every TEXTBOX and IMAGE line.
        Matcher m = Pattern.compile("(?m)^(?:TEXTBOX|IMAGE) (\\d+) (\\d+) (\\d+) (\\d+)").matcher(a.lastPage);
        while (m.find()) {
            int[] box = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
            assertTrue(m.group(), box[0] + box[2] <= PrintLabel.printer_width);
            // Boxes count as apart if they sit side by side, or if one starts no more than 2 dots
            // before the other ends: y 148 against a box spanning 100 to 150 passes, since 148 + 2
            // reaches 150.
            for (int[] other : boxes) {
                // The order rows sit 2 dots lower than the rest, so boxes may share 2 dots.
                boolean apart = box[0] >= other[0] + other[2] || other[0] >= box[0] + box[2]
                        || box[1] + 2 >= other[1] + other[3] || other[1] + 2 >= box[1] + box[3];
                assertTrue(m.group() + " overlaps a box at " + other[0] + "," + other[1], apart);
            }
            boxes.add(box);
        }
        // Fourteen boxes are expected, so a dropped or added field also fails the test.
        assertEquals(14, boxes.size());
    }

    @Test
    public void printLayoutRendersToABitmap() {
        Bitmap bitmap = PrintLabel.getBitmap(RuntimeEnvironment.getApplication());
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        // Pixel 1,1 must not be transparent, so the rendered layout covers that corner.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
