/*
 * Feeds a ViewPager with one page per Banner. instantiateItem inflates an ImageView from
 * slider_item, has Picasso load the banner's link into it, adds it to the container and returns
 * that same view as the page key. isViewFromObject matches by identity and destroyItem removes the
 * key, so the key and the page view must stay one object.
 */
package net.brivinex.nesfejahan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.brivinex.nesfejahan.R;
import net.brivinex.nesfejahan.model.Banner;

/**
 * One page per banner, showing the image at the banner's Link.
 */
public class MySliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Banner> banners;

    public MySliderAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The count reads the list passed in. If that list changes, the pager must be told through
        // notifyDataSetChanged.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container supplies layout params, and the view
        // is added below by hand. The cast holds only while slider_item's root is an ImageView.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
        Picasso.with(context).load(banners.get(position).getLink()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
