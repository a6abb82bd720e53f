package com.ixrobex;

/**
 * Posted on EventBus by playConver with the file it is about to play.
 */
public class UrlEvent {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
