// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (stubs/): icons from a drawable resource or a bitmap; the
// default marker is a plain red dot.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0, image);
    }

    public static BitmapDescriptor defaultMarker() {
        Bitmap dot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(dot).drawCircle(20, 20, 18, paint);
        return fromBitmap(dot);
    }
}
