// Stand-in for html2bitmap (a WebView renderer): it draws only the HTML's text.
package com.izettle.html2bitmap;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import com.izettle.html2bitmap.content.WebViewContent;
public class Html2Bitmap {
    private final WebViewContent content;
    private Html2Bitmap(WebViewContent content) {
        this.content = content;
    }
    public Bitmap getBitmap() {
        // Drops style blocks, whereas the library applies their CSS.
        Spanned text = Html.fromHtml(content.html.replaceAll("(?s)<style>.*?</style>", ""), 0);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(), 480).build();
        Bitmap bitmap = Bitmap.createBitmap(480, layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
    public static class Builder {
        private final WebViewContent content;
        /**
         * The context is ignored here, whereas the library builds its WebView from it.
         */
        public Builder(Context context, WebViewContent content) {
            this.content = content;
        }
        public Html2Bitmap build() {
            return new Html2Bitmap(content);
        }
    }
}
