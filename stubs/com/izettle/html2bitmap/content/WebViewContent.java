// Stand-in for html2bitmap's WebViewContent.
package com.izettle.html2bitmap.content;
public class WebViewContent {
    public final String html;
    private WebViewContent(String html) {
        this.html = html;
    }
    public static WebViewContent html(String html) {
        return new WebViewContent(html);
    }
}
