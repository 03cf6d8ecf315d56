/*
 * Stand-in for com.youth.banner.Transformer (the 1.4-style banner API), which no registry serves:
 * the page animations Banner.setBannerAnimation takes, as ViewPager.PageTransformer classes.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
