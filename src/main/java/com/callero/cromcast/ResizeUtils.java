package com.callero.cromcast;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes views laid out for a 1080 x 1920 reference screen, read from the context's display.
 */
public class ResizeUtils {

    /**
     * Both sides scale by the width ratio, so the view keeps its shape.
     */
    public static void SetUILinear(Context context, View view, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.getLayoutParams().width = metrics.widthPixels * width / 1080;
        view.getLayoutParams().height = metrics.widthPixels * height / 1080;
    }

    /**
     * Width scales by the width ratio and height by the height ratio, so the view follows the
     * screen's own proportions.
     */
    public static void SetUILinearVivo(Context context, View view, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.getLayoutParams().width = metrics.widthPixels * width / 1080;
        view.getLayoutParams().height = metrics.heightPixels * height / 1920;
    }
}
