/*
 * Pager adapter that makes each page a new ImageView, asks the image loader to fill it from the
 * teaser's URL and uses the view itself as the page key.
 */
package com.rallelor.southpark.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Teaser;
import com.rallelor.southpark.utils.SouthparkImageLoader;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Image pages of the promo pager: one cropped teaser image per page.
 */
@EBean
public class PromoImageAdapter extends PagerAdapter {

    @Bean
    SouthparkImageLoader imageLoader;

    @RootContext
    Context context;

    /**
     * Empty until setData, so getCount is 0; setData keeps the given list itself, so it must not
     * be null, and later edits to it go unseen until setData is called again.
     */
    private List<Teaser> teasers = Collections.emptyList();

    public void setData(List<Teaser> teasers) {
        this.teasers = teasers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teasers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The size passed to getImageURL comes from the img_large_promo_view string resource.
        imageLoader.displayImageExactly(teasers.get(position).getImageURL(context.getString(R.string.img_large_promo_view)),
                imageView, true);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the added view as its key.
        return view == object;
    }

    /**
     * Pages are rebuilt after setData.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
