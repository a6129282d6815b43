// Stand-in for the cpcl printer SDK and its Bluetooth printer.
package cpcl;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
public class PrinterHelper {
    private static boolean portOpen;
    public static int getstatus() {
        return portOpen ? 0 : -1;
    }
    public static int portOpenBT(Context context, String portSetting) {
        portOpen = BluetoothAdapter.checkBluetoothAddress(portSetting);
        return portOpen ? 0 : -1;
    }
    public static int papertype_CPCL_TWO(int page) {
        return 0;
    }
    public static int printBitmap(int x, int y, int type, Bitmap bitmap, int compressType, boolean isForm, int segments) {
        Log.d("PrinterHelper", "printBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return 0;
    }
}
