/*
 * Read-only share content: title, body text and link, all strings.
 */
package com.prirarix.ebus.modle.netresult;

public class ShareData {
    private String title;
    private String content;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
