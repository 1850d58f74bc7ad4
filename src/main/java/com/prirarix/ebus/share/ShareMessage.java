/*
 * A mutable bundle passed to the share code. Setters keep exactly what they are given, with no
 * checks. The Bitmap is the caller's own object, not a copy, and any field never set stays null.
 */
package com.prirarix.ebus.share;

import android.graphics.Bitmap;

/**
 * What a share sends: title, summary, the page's address and the thumbnail.
 */
public class ShareMessage {
    private String title;
    private String summery;
    private String targetUrl;
    private Bitmap shareBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummery() {
        return summery;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
