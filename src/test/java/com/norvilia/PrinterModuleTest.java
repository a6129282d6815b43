/*
 * Runs PrinterModule, taken from the host the app builds, with a recording Promise in place of
 * JavaScript. Each test reads its results from the last resolved value, the last reject code, or
 * the last log line under a tag, and printing is judged by the bitmap size PrinterHelper logs.
 */
package com.norvilia;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.util.Base64;
import com.facebook.react.bridge.Promise;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
@RunWith(RobolectricTestRunner.class)
public class PrinterModuleTest {
    /**
     * Building MainActivity makes the host register its modules, so the module below is the app's
     * own instance.
     */
    private final MainApplication app = (MainApplication) Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
    private final PrinterModule module = (PrinterModule) app.getReactNativeHost().getReactContext().getNativeModule("PrinterModule");
    /**
     * Only the latest outcome is kept, and nothing clears these between calls, so a stale value
     * can pass an assertion.
     */
    private Object resolved;
    private String rejected;
    private final Promise promise = new Promise() {
        public void resolve(Object value) { resolved = value; }
        public void reject(String code, Throwable throwable) { rejected = code; }
    };
    /**
     * Blank 30x20 PNG bytes, and the print and URL tests expect this size back.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
    /**
     * With no entries for the tag the index is -1 and get throws.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
    @Test
    public void eventsCallBackAndResolve() {
        module.createPrinterEvent("a", "b", args -> resolved = args[0]);
        assertEquals(111, resolved);
        module.createPrinterPromiseEvent("a", "b", promise);
        assertEquals(1, resolved);
    }
    @Test
    public void listsPairedDevicesAndRejectsWithoutBluetooth() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice a = adapter.getRemoteDevice("00:00:00:00:00:0A"), b = adapter.getRemoteDevice("00:00:00:00:00:0B");
        shadowOf(a).setName("A");
        shadowOf(b).setName("B");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(a, b)));
        module.createEventGetBluetooth(promise);
        // Compared as sets because bonded order is not fixed, and each entry is name|address.
        assertEquals(new HashSet<>(Arrays.asList("A|00:00:00:00:00:0A", "B|00:00:00:00:00:0B")), new HashSet<>((List<?>) resolved));
        // With support off, the default adapter is null, so a rejection is expected.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        module.createEventGetBluetooth(promise);
        assertNotNull(rejected);
    }
    @Test
    public void connectsOnlyToBluetoothAddressAndKeepsReadyPrinter() {
        // "printer" is not a valid MAC address, so this call fails; once a valid address has
        // opened, the same invalid name is expected to resolve 0.
        module.connectPrinterEvent("printer", promise);
        assertTrue((Integer) resolved < 0);
        module.connectPrinterEvent("00:11:22:33:44:55", promise);
        assertEquals(0, resolved);
        // Cleared so that the final check needs a new resolve.
        resolved = null;
        module.connectPrinterEvent("printer", promise);
        assertEquals(0, resolved);
    }
    @Test
    public void printsBase64ImageAndRejectsOtherBytes() {
        // Image bytes print at their own 30x20 size, while plain text bytes are rejected.
        module.printDataEvent(Base64.encodeToString(png(), Base64.DEFAULT), promise);
        assertEquals("print successful", resolved);
        assertEquals("printBitmap 30x20", lastLog("PrinterHelper"));
        module.printDataEvent(Base64.encodeToString("receipt".getBytes(), Base64.DEFAULT), promise);
        assertEquals("Can't print data", rejected);
    }
    @Test
    public void printsHtmlScaledTo570WideKeepingRatio() {
        module.printDataHtml("<div><h3>Receipt</h3><table class=\"table\"><tr><td>Tea</td><td>2</td></tr></table>", promise);
        assertEquals("print successful: ", resolved);
        // The rendered height is read from the last "Bitmap" log line, and printBitmap must get
        // width 570 and that height.
        String height = lastLog("Bitmap").replace("height of bitmap: ", "");
        assertTrue(Integer.parseInt(height) > 0);
        assertEquals("printBitmap 570x" + height, lastLog("PrinterHelper"));
        // Worked case: 1140x800 scaled to 570 wide gives 800 * 570 / 1140 = 400.
        assertEquals(400, PrinterModule.getHeight(570, 1140, 800));
    }
    @Test
    public void loadsBitmapFromUrlOrNull() throws Exception {
        File file = File.createTempFile("logo", ".png");
        Files.write(file.toPath(), png());
        // A file URI loads like any URL and gives the 20-pixel-high PNG, while a string that is
        // not a URL gives null.
        assertEquals(20, PrinterModule.getBitmapFromURL(file.toURI().toString()).getHeight());
        assertNull(PrinterModule.getBitmapFromURL("no url"));
    }
}
