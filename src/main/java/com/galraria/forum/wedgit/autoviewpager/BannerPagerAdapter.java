/*
 * A base adapter for an endlessly scrolling banner: it reports Integer.MAX_VALUE pages and maps
 * each page position onto the item list with position % size. bind attaches it to an
 * AutoViewPager, jumps to a start page near 1000 that maps to item 0, and starts auto scroll when
 * there are at least two items. instantiateItem inflates a page, sets up its image view with a
 * placeholder and click handling, then passes the real item to the three abstract bind methods
 * that subclasses implement. The page-change callbacks do nothing.
 */
package com.galraria.forum.wedgit.autoviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerPagerAdapter<T>  extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<T> items = new ArrayList<>();
    private AutoViewPager viewPager;
    private ColorDrawable placeholderDrawable;
    private OnItemClickListener itemClickListener;
    private Context context;
    public BannerPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        placeholderDrawable = new ColorDrawable(Color.parseColor("#D9D5D5"));
    }

    public void bind(AutoViewPager viewPager, BannerPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.addOnPageChangeListener(this);
        if(items != null && items.size() != 0){
            // The largest multiple of the item count not above 1000. For example, with 3 items
            // this is 1000 - 1 = 999, which is item 0 and leaves room to swipe backwards. With
            // more than 1000 items it is 0.
            int mCenter = 1000 - (1000%getRealCount());
            this.viewPager.setCurrentItem(mCenter);
            if(this.items.size() > 1) {
                this.viewPager.startAutoScroll();
            }
        }
    }

    public void selectItem(int position) {
        if (position < items.size()) {
            // Adds the index to the same start page: with 3 items and position 2, 999 + 2 = 1001,
            // and 1001 % 3 = 2. Indices at or past the list size are ignored.
            int cent = 1000 - (1000 % getRealCount());
            viewPager.setCurrentItem(cent + position);
            if (items.size() > 1)
                viewPager.startAutoScroll();
        }
    }

    public int getRealPosition() {
        // Requires a bound pager and a non-empty list, since the modulo divides by the item count.
        return viewPager.getCurrentItem() % getRealCount();
    }

    @Override
    public int getCount() {
        // An empty non-null list still reports Integer.MAX_VALUE pages; getRealCount gives the
        // true size.
        return items == null ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount(){
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if(items == null || items.size() == 0) return null;

        View convertView = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_ad_img,container,false);

        final SimpleDraweeView adView = (SimpleDraweeView) convertView.findViewById(R.id.ad_image);

        // The same grey ColorDrawable is shown while the image loads and when loading fails.
        adView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(placeholderDrawable)
                .setFailureImage(placeholderDrawable)
                .build());
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    // The position is reduced to a real item index at click time, using the list
                    // size at that moment.
                    itemClickListener.onItemClick(position % getRealCount(), items.get(position % getRealCount()));
                }
            }
        });

        ImageView adImageView = (ImageView) convertView.findViewById(R.id.imv_ad);
        ImageView closeImageView = (ImageView) convertView.findViewById(R.id.image_close_ad);

        // Each bind method receives the real item, while bindAdView also gets the raw virtual
        // position.
        bindAdImage(adImageView, items.get(position % getRealCount()));
        bindCloseButton(closeImageView, items.get(position % getRealCount()));
        bindAdView(adView, position, items.get(position % getRealCount()));

        // The page is added to the container before it is returned, as PagerAdapter expects.
        container.addView(convertView);
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T>{
        void onItemClick(int position, T model);
    }

    public abstract void bindAdImage(ImageView adImg, T model);

    public abstract void bindAdView(SimpleDraweeView adView, int position, T model);

    public abstract void bindCloseButton(ImageView closeButton, T model);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
