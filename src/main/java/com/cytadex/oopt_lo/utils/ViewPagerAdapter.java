package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.menu.SlideShowFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Photo pages. FULL_SHOW has one page per image. Any other show type (null included) has two more:
 * page p shows image p - 1, page 0 is a copy of the last image and the last page a copy of the
 * first, so that RoundPageChangeListener can jump off them and the pager seems to loop.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private ArrayList<ImageItem> items;
    private SlideShowFragment.ShowType showType;

    public ViewPagerAdapter(Context context, ArrayList<ImageItem> items, AssetManager assets, SlideShowFragment.ShowType showType) {
        this.context = context;
        this.items = items;
        this.showType = showType;
    }

    @Override
    public int getCount() {
        if (showType == SlideShowFragment.ShowType.FULL_SHOW)
            return items.size();
        return items.size() + 2;
    }

    private ImageItem getImageForPage(int position) {
        if (showType == SlideShowFragment.ShowType.FULL_SHOW)
            return items.get(position);
        int count = items.size();
        return items.get((position - 1 + count) % count);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = getImageForPage(position);
        // Stored images come as file:// URIs; gallery photos only have their remote URL.
        String uri = (item.getFileName() != null) ? item.getFileName() : item.getImage_url();

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(uri, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
