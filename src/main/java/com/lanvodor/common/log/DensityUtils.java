package com.lanvodor.common.log;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
