/* Stand-in for XBanner (com.xhb:xbanner, not served by Maven Central): a banner over an androidx ViewPager.
 * setData(layout, models, tips) gives one page per model, each inflated from the layout and bound by the
 * XBannerAdapter's loadBanner(banner, model, page, position); tips, when given, show under the pages. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private ViewPager mViewPager;
    private final TextView mTipView;
    private int mLayoutResId;
    private List<?> mModels;
    private List<String> mTips;
    private XBannerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private Transformer mTransformer = Transformer.Default;
    private final SparseArray<View> mPages = new SparseArray<>();

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setBackgroundColor(Color.parseColor("#44000000"));
        mTipView.setVisibility(GONE);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Replaces the pages: a fresh ViewPager is laid out with one page per model. */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        mLayoutResId = layoutResId;
        mModels = models;
        mTips = tips;
        mPages.clear();
        if (mViewPager != null) {
            removeView(mViewPager);
        }
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new BannerPageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showTip(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        applyTransformer();
        addView(mViewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showTip(0);
    }

    /** Sets the binder; pages that already exist are bound again with it. */
    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        for (int i = 0; i < mPages.size(); i++) {
            bind(mPages.valueAt(i), mPages.keyAt(i));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        mTransformer = transformer;
        applyTransformer();
    }

    /** The position of the page shown, or -1 without data. */
    public int getBannerCurrentItem() {
        if (mViewPager == null || mModels == null || mModels.isEmpty()) {
            return -1;
        }
        return mViewPager.getCurrentItem();
    }

    public void setBannerCurrentItem(int position) {
        if (mViewPager == null || mModels == null || position < 0 || position >= mModels.size()) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    private void applyTransformer() {
        if (mViewPager != null && mTransformer == Transformer.Default) {
            mViewPager.setPageTransformer(false, null);
        }
    }

    private void showTip(int position) {
        if (mTips != null && position >= 0 && position < mTips.size()) {
            mTipView.setText(mTips.get(position));
            mTipView.setVisibility(VISIBLE);
        } else {
            mTipView.setVisibility(GONE);
        }
    }

    private void bind(View page, int position) {
        if (mAdapter != null) {
            mAdapter.loadBanner(this, mModels.get(position), page, position);
        }
    }

    private class BannerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels == null ? 0 : mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            container.addView(page);
            mPages.put(position, page);
            bind(page, position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mPages.remove(position);
        }
    }
}
