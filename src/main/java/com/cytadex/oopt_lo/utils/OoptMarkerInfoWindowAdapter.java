/*
 * Builds a custom Google Maps info window for the selected protected area. The window shows the
 * area's name, its category and a logo. setContext, setSelectedOopt and setOoptLogo must all be
 * called before the map asks for a window, because getInfoWindow reads the context, the zone and
 * the logo view and ignores the marker it is given. The two bitmap helpers mask an image into a
 * rounded rectangle: one scales the radius by density and can keep chosen corners square, the
 * other takes the radius in pixels.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.Zone;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class OoptMarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
	private LayoutInflater layoutInflater;
	/**
	 * Only this view's current drawable is used. The drawable is copied into each new window, so
	 * it must be set before a window is built.
	 */
	private ImageView ooptLogo;
	private Zone selectedZone;
	private Context context;
    
	public void setContext(Context context){
		this.context = context;
	}
	
    public OoptMarkerInfoWindowAdapter(LayoutInflater layoutInflater){
       this.layoutInflater = layoutInflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
    	    
        // A new view is inflated with no parent on every call, so no state carries over from one
        // window to the next.
        View view = layoutInflater.inflate(R.layout.oopt_marker_window, null);
        ImageView markerImage = (ImageView) view.findViewById(R.id.ooptMarkerImage);
		
        String markerTitle = selectedZone.name;
        TextView title = (TextView) view.findViewById(R.id.ooptTitle);
        title.setText(markerTitle);

        // Titles longer than 20 characters get smaller text. At density 2, dpToPx(9) gives
        // 18, which setTextSize takes as pixels.
        if(markerTitle.length() > 20) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(9));
        
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The title is capped at 67% of the screen width. On a screen 1080 pixels wide, 1080 ×
        // 0.67 = 723.6, which is cut to 723.
        title.setMaxWidth((int) (metrics.widthPixels * 0.67f));
        
        // The window shows the same Drawable object that the logo view holds, not a copy of it.
        markerImage.setImageDrawable(this.ooptLogo.getDrawable());
    
        TextView ooptType = (TextView) view.findViewById(R.id.markerOoptType);
        ooptType.setText(selectedZone.category_name);
        
        // This tests the title's length, not the category's, so a long name shrinks both lines
        // together.
        if(markerTitle.length() > 20) ooptType.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(7));
        
        return view;
    }
    
    public void setOoptLogo(ImageView logo){
    	this.ooptLogo = logo;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view. The map uses that as the whole window, so it takes
        // no contents from here.
        return null;
    }
    
    public void setSelectedOopt(Zone z){
    	this.selectedZone = z;
    }
    
    /**
     * Scales by density. For example, a density of 3 turns 10 into 30.
     */
    public int dpToPx(int value) {
        // Math.round rounds to the nearest pixel. At density 1.5, a value of 9 gives 13.5, which
        // rounds to 14.
        return Math.round(value * this.context.getResources().getDisplayMetrics().density);
    }
    
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int cornerRadiusDp, int width, int height, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {

        // The output takes the given width and height, not the bitmap's. The bitmap is drawn
        // unscaled at the top-left, so any part past those bounds is cropped and any part the
        // bitmap does not cover stays transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // With a density of 2.0, a cornerRadiusDp of 10 gives a 20-pixel corner radius.
        float densityMultiplier = context.getResources().getDisplayMetrics().density;

        final int color = 0xff424242;
        final Paint paint = new Paint();

        RectF rectF = new RectF(new Rect(0, 0, width, height));
        float roundPx = cornerRadiusDp * densityMultiplier;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // draw rectangles over the corners we want to be square (y grows downwards)
        if (squareTL ){
            // Each flag fills one quarter of the output. For a 100×60 output, squareTL fills 0–50
            // across and 0–30 down, which covers the rounded top-left corner.
            canvas.drawRect(0, 0, width/2, height/2, paint);
        }
        if (squareTR ){
            canvas.drawRect(width/2, 0, width, height/2, paint);
        }
        if (squareBL ){
            canvas.drawRect(0, height/2, width/2, height, paint);
        }
        if (squareBR ){
            canvas.drawRect(width/2, height/2, width, height, paint);
        }

        //draw bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, the bitmap keeps only the pixels where the mask was painted. The mask's
        // gray shade never shows; only the area it covers counts.
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }
    
    /**
     * The radius is in pixels and is not scaled by density, so a round of 20 gives 20-pixel
     * corners on every screen. The result is the same size as src.
     */
    public static Bitmap roundCorner(Bitmap src, float round) {
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // set canvas for painting
        Canvas canvas = new Canvas(result);
        canvas.drawARGB(0, 0, 0, 0);

        // configure paint
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // configure rectangle for embedding
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // draw Round rectangle to canvas
        canvas.drawRoundRect(rectF, round, round, paint);

        // create Xfer mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // draw source to canvas
        canvas.drawBitmap(src, rect, rect, paint);

        return result;
    }
}
