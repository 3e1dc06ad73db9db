// Stand-in for the banner library's view (com.fenrarex.easybanner.EasyBanner): a FrameLayout, usable in XML, holding
// an androidx ViewPager with one ImageView page per banner item; the app's loader fills each page and its
// listener hears page taps.
package com.fenrarex.easybanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyBanner extends FrameLayout {

    public interface ImageLoader {
        void loadImage(EasyBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(EasyBanner banner, Object model, View view, int position);
    }

    private final List<Object> bannerData = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private ImageLoader imageLoader;
    private OnItemClickListener onItemClickListener;

    public EasyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<?> models) {
        bannerData.clear();
        if (models != null) {
            bannerData.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadImage(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final Object model = bannerData.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(EasyBanner.this, model, v, position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(EasyBanner.this, model, imageView, position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
