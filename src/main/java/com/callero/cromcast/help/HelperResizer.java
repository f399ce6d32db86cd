/*
 * Scales pixel sizes designed for a 1080 by 1920 reference screen to the real screen, then applies
 * them to view sizes and margins. Callers must set the static width and height first, since while
 * they are 0 every scaled result is 0.
 */
package com.callero.cromcast.help;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class HelperResizer {
    public static int height;
    public static int width;

    public static void setSize(View view, int width, int height, boolean isResizeHeight) {

        view.getLayoutParams().width = scaleWidth(width);

        if (isResizeHeight) {
            view.getLayoutParams().height = scaleHeight(height);

        } else {
            // When isResizeHeight is false, the height is scaled by the width ratio, so the view
            // keeps its designed aspect ratio.
            view.getLayoutParams().height = scaleWidth(height);

        }

    }

    private static int scaleWidth(int size) {
        // Integer division truncates, so with width 720 a size of 540 gives 720*540/1080 = 360.
        return (width * size) / 1080;

    }

    private static int scaleHeight(int size) {
        if (height > 1920 && height < 1920)
            return (height * size) / 1920;
        else return (height * size) / 1920;

    }
    public static int setHeight(int size)
    {
        return (height * size) / 1920;
    }
    public static int setWidth(int size)
    {
        return (width * size) / 1080;
    }



    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(setWidth(left), setHeight(top), setWidth(right), setHeight(bottom));

    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 gives pixels per dp, so at 320 dpi a value of 10 dp becomes 20
        // px.
        return dp * (metrics.densityDpi / 160f);
    }
}
