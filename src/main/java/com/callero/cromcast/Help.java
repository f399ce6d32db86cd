package com.callero.cromcast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers for the rating screens. width and height must hold the screen size before
 * setMargin; margins are given on the same 1080 x 1920 reference as HelperResizer.
 */
public class Help {
    public static int width;
    public static int height;

    public static void FS(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Horizontal margins scale by width. Vertical ones scale by height when isResizeHeight is
     * true, else by width too, as HelperResizer.setSize does. Layout params must be
     * MarginLayoutParams.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom, boolean isResizeHeight) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(width * left / 1080,
                vertical(top, isResizeHeight), width * right / 1080, vertical(bottom, isResizeHeight));
    }

    private static int vertical(int size, boolean isResizeHeight) {
        return isResizeHeight ? height * size / 1920 : width * size / 1080;
    }
}
