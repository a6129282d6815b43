/*
 * A React Native native module that lets JavaScript find bonded Bluetooth devices, connect to a
 * printer and print either a base64 image or an HTML fragment. JS first reads "name|address"
 * strings from createEventGetBluetooth and passes an address to connectPrinterEvent. After that it
 * calls printDataEvent or printDataHtml. The HTML path wraps the fragment in a fixed stylesheet
 * and page shell and renders it to a bitmap with Html2Bitmap. It then scales the bitmap to 570 px
 * wide with getHeight and Tobitmap and sends it to PrinterHelper. The print methods open no port
 * themselves, so connecting comes first.
 */
package com.norvilia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.izettle.html2bitmap.Html2Bitmap;
import com.izettle.html2bitmap.content.WebViewContent;

import cpcl.PrinterHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterModule extends ReactContextBaseJavaModule {
    PrinterModule(ReactApplicationContext context) {
        super(context);
    }
    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "PrinterModule";
    }

    @ReactMethod
    public void createPrinterEvent (String name, String location, Callback cb) {
        Log.d("CalendarModule", "Create event called with name: " + name
                + " and location: " + location);
        // The callback always gets the constant 111; name and location are only logged.
        cb.invoke(111);
    }

    @ReactMethod
    public void createPrinterPromiseEvent(String name, String location,  Promise promise) {
        try {
            // Both arguments are ignored and 1 is resolved; the catch only runs if resolve itself
            // throws.
            promise.resolve(1);
        } catch(Exception e) {
            promise.reject("Create Promise Event Error", e);
        }
    }

    @ReactMethod
    public void createEventGetBluetooth(Promise promise) {
        try {
            // On a device without Bluetooth this adapter is null, so the next line throws and the
            // promise is rejected.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            List<String> devices = new ArrayList<String>();
            for(BluetoothDevice bt : pairedDevices)
                devices.add(bt.getName()+"|"+bt.getAddress());
            // The entries are copied into a WritableArray because the bridge cannot pass a Java
            // List to JavaScript.
            WritableArray dataArray = Arguments.createArray();
            for(String device : devices)
                dataArray.pushString(device);
            promise.resolve(dataArray);
        } catch(Exception e) {
            promise.reject("Create Promise Event Error", e);
        }

    }

    /**
     * Maps PrinterHelper status codes to strings: 0 to "ready", 2 to "no paper", 6 to "open lip".
     * Any other code gives "error", and an exception gives an empty string.
     */
    private String getStatus(){
        String str="error";
        try {
            int status = PrinterHelper.getstatus();
            switch (status) {
                case 0:
                    str="ready";
                    break;
                case 2:
                    str="no paper";
                    break;
                case 6:
                    str="open lip";//打开
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("TAG", "Activity_Status->REfresh"+e.getMessage().toString());
            str="";
        }
        return str;
    }

    @ReactMethod
    public void connectPrinterEvent(String address, Promise promise) {
        try {
            // When the printer already reports ready, 0 is resolved and no new port is opened.
            // Otherwise the code from portOpenBT goes to JS unchanged.
            if(getStatus().equals("ready")) {
                promise.resolve(0);
            } else {
                int res = PrinterHelper.portOpenBT(getReactApplicationContext(), address);
                promise.resolve(res);
            }
        } catch(Exception e) {
            promise.reject("Can't connect to printer", e);
        }
    }

    @ReactMethod
    public void printDataEvent(String base64, Promise promise) {
        try {
            // Malformed base64 throws IllegalArgumentException, which the catch turns into a
            // rejection.
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            PrinterHelper.printBitmap(0, 0, 0, decodedBitmap, 0, false, 1);
            promise.resolve("print successful");
        } catch (Exception e) {
            promise.reject("Can't print data", e);
        }
    }

    @ReactMethod
    public void printDataHtml(String html, Promise promise) {
        try {

            // These classes (table, table-header, table-footer, table-lable, cell-two) are what
            // the HTML fragment may use for layout.
            String styles = "" +
                    "<style>" +
                    ".table{border-collapse:collapse;width:100%}.table td,.table th{padding:6px 2px;text-align:center;border:1px solid #000; font-size:16px;}ul{margin:0;padding:0;width:100%}ul li{list-style-type:none;padding-bottom:3px}.table-footer td{padding:3px 0;}.table-footer td:first-child{width:40%}.table-footer td:last-child{width:60%}.table-header{width:100%}.table-header img{width:70px}.table-header td:first-child{width:30%}.table-header td:last-child{width:70%;text-align:center;font-weight:600;font-size:30px}h3{font-weight:600;text-align:center;margin-top:0;margin-bottom:5px}.header{width:100%;height:auto;display:inline-block;margin-bottom: 10px;}.table-lable{border-collapse:collapse;width:100%;margin-top:20px}.table-lable td{border:1px solid #000;text-align:center;font-size:20px;font-weight:600;padding:6px 2px}.cell-two td:first-child{text-align:left;border-right:none}.cell-two td:last-child{text-align:right;border-left:none}" +
                    "</style>" +
                    "";

            String head = "<html><body style=\"margin:0;padding-top:5px;\">" + styles;
            String bodyHtml = head + html;
            String footer = "</body></html>";

            // The shell closes a div it never opens, so the fragment is expected to leave exactly
            // one div open.
            bodyHtml = bodyHtml + "</div>";
            bodyHtml = bodyHtml + footer;
            final WebViewContent content = WebViewContent.html(bodyHtml);
            final Bitmap bitmap = new Html2Bitmap.Builder(getReactApplicationContext(), content).build().getBitmap();

            // scale to 570 px wide, keeping the aspect ratio
            Bitmap MutableBitmap = Tobitmap(bitmap, 570, getHeight(570, bitmap.getWidth(), bitmap.getHeight()));

            // The paper type is set right before each HTML print, so it applies to this bitmap.
            PrinterHelper.papertype_CPCL_TWO(49);
            PrinterHelper.printBitmap(0, 0, 1, MutableBitmap, 0, true, 8);

            promise.resolve("print successful: ");
        } catch (Exception e) {
            promise.reject("Can't print data", e);
        }
    }


    /**
     * Scales height by the width ratio, e.g. a 1140x800 render at width 570 gives 800*0.5 = 400. A
     * width of 0 divides to infinity, and the int cast clamps it.
     */
    public static int getHeight(int newWidth, int width, int height) {
        // Casting to double before dividing matters: with int division, 570/1140 would be 0 and
        // every height would collapse to 0.
        int newHeight = (int) (height * (newWidth / (double) width));

        Log.d("Bitmap", "height of bitmap: " + newHeight);
        return newHeight;

    }

    public static Bitmap Tobitmap(Bitmap bitmap, int width, int height) {

        // createBitmap throws when the height is 0, for example a 2000x3 render scaled to 570 wide
        // (3*0.285 = 0). printDataHtml then rejects its promise.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        Rect newR = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        // A null source rect draws the whole bitmap stretched into the target. Because the height
        // came from the same width ratio, the aspect ratio holds to within rounding.
        canvas.drawBitmap(bitmap, null, newR, null);
        return newBitmap;

    }

    /**
     * Returns null when the download or decode fails; the stream is closed after decoding.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bm = null;
        try {
            // A bad URL raises MalformedURLException, which is an IOException, so it also returns
            // null.
            URL url = new URL(src);
            URLConnection conn = url.openConnection();
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Log.e("Bitmap", "Error image");
        }
        return bm;
    }
}
