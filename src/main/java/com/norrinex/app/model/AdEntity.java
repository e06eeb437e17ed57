/*
 * Read-only launch-ad record with getters only, for the image URL, the text and the detail link.
 */
package com.norrinex.app.model;

/**
 * 启动页广告
 */
public class AdEntity {
    private String adImageUrl;
    private String adContent;
    private String adDetailsUrl;

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getAdContent() {
        return adContent;
    }

    public String getAdDetailsUrl() {
        return adDetailsUrl;
    }
}
