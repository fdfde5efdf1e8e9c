/*
 * Backs an AdapterViewFlipper with one full-size ImageView per image URI, reusing a recycled view
 * when one is given. Only the URI list is held here; ImageLoader fetches each image and sets it
 * into the view that getView returns.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Intro images for the AdapterViewFlipper, one image a page. The URIs are loaded with the
 * ImageLoader, which must be initialised first.
 */
public class ViewFlipperAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> imageUris;

    public ViewFlipperAdapter(Context context, ArrayList<String> imageUris) {
        this.context = context;
        this.imageUris = imageUris;
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be an ImageView created below; a null one means a new view
        // is needed.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Fills the flipper, cropping the edges instead of leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Also runs for reused views, so a recycled view is pointed at the new URI.
        ImageLoader.getInstance().displayImage(imageUris.get(position), imageView);
        return imageView;
    }
}
