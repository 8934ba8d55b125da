/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: one image of a self-rendered feed ad.
 */
package com.xiaomi.ad.mediation;

public class MMAdImage {

    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
