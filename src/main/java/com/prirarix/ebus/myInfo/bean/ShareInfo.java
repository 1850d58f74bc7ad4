/*
 * Read-only holder of a share's title, content and link. With no setters, values come only from
 * deserialisation, and absent keys stay null.
 */
package com.prirarix.ebus.myInfo.bean;

/**
 * Share payload of ShareResult (Gson, JSON keys = field names).
 */
public class ShareInfo {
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
