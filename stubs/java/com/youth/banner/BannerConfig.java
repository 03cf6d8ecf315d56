/*
 * Stand-in for com.youth.banner.BannerConfig (the 1.4-style banner API), which no registry serves:
 * the banner styles Banner.setBannerStyle takes.
 */
package com.youth.banner;

public class BannerConfig {

    /** Only the images. */
    public static final int NOT_INDICATOR = 0;
    /** A bar along the bottom with the page's title and its number, "2/5". */
    public static final int NUM_INDICATOR_TITLE = 3;
}
