/*
 * Eases animations with a sine wobble around 1 that decays as 2^(-10·input); input 0 yields
 * exactly 0, input 1 roughly 1.
 */
package utils;

import android.view.animation.LinearInterpolator;

/**
 * 自定义动画效果
 */
public class JellyInterpolator extends LinearInterpolator {
    private float factor;
    public JellyInterpolator() {
        factor = 0.15f;
    }
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2,-10*input) * Math.sin((input - factor / 4)
                * (2*Math.PI) / factor) + 1);
    }

}
