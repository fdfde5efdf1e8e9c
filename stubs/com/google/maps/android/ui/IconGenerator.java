// Stand-in for maps-utils' IconGenerator (stubs/): no caller asks it for an icon, so its background and content padding
// are not kept.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class IconGenerator {

    public IconGenerator(Context context) {
    }

    public void setBackground(Drawable drawable) {
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
    }
}
