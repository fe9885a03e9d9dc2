/*
 * Shows image resources in a ViewPager that seems to loop, with a DotsDrawable strip over the
 * bottom edge marking the current image. initAdapterData gives the ids to BannerAdapter and the
 * dot count to the drawable, then sets the adapter. Each page selection goes through select, which
 * maps the pager's raw position to an image index for the dots and passes the raw position on to
 * the listener. setLocationMode places the dot strip, whose height is the drawable's intrinsic
 * height.
 */
package com.galdaria.webapp.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdaria.webapp.utils.Utils;

/**
 * A looping pager of images with a row of page dots over its bottom edge.
 */
public class BannerView extends FrameLayout {

    public interface OnPageSelectedListener {
        void OnPageSelected(int position);
    }

    private final ViewPager mPager;
    private final View mDots;
    private final DotsDrawable mDrawable;
    private final BannerAdapter mAdapter = new BannerAdapter();
    /**
     * Null until setOnPageSelected is called; select skips it while null.
     */
    private OnPageSelectedListener mListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dot radius is 4dp, and the drawable's gap starts equal to it, so dots are 8dp across
        // with 4dp between them.
        mDrawable = new DotsDrawable(Utils.dip2px(context, 4));
        mDots = new View(context);
        mDots.setBackgroundDrawable(mDrawable);
        addView(mDots);
        // Defaults to centred dots with no margins; this call is also what first gives mDots its
        // layout params.
        setLocationMode(1, 0, 0, 0, 0);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Shows these images, from the first one.
     */
    public void initAdapterData(int[] imageResIds) {
        mAdapter.images = imageResIds;
        mDrawable.count = imageResIds.length;
        mPager.setAdapter(mAdapter);
        // The pager reports no selection for its first page, so page 0 is announced here.
        select(0);
    }

    private void select(int position) {
        // With no images the modulo below would divide by zero, so the dots are left as they are,
        // but the listener still runs.
        if (mAdapter.getItemSize() > 0) {
            // E.g. with 3 images, raw position 7 highlights dot 1.
            mDrawable.selected = position % mAdapter.getItemSize();
            mDrawable.invalidateSelf();
        }
        if (mListener != null) {
            mListener.OnPageSelected(position);
        }
    }

    public BannerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The listener gets the pager's raw position (it grows past the number of images).
     */
    public void setOnPageSelected(OnPageSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Places the dots at the bottom with these margins (px); mode 0 puts them left, 1 centred,
     * 2 right.
     */
    public void setLocationMode(int mode, int left, int top, int right, int bottom) {
        mDrawable.mode = mode;
        // The strip spans the full width so the drawable's mode can place the dots inside it; its
        // height is two radii.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mDrawable.getIntrinsicHeight(),
                Gravity.BOTTOM);
        params.setMargins(left, top, right, bottom);
        mDots.setLayoutParams(params);
    }

    public DotsDrawable getDrawable() {
        return mDrawable;
    }

    /**
     * Many pages, each showing image position % size, so the pager seems endless.
     */
    public static class BannerAdapter extends PagerAdapter {

        /**
         * E.g. 3 images give 30000 pages; the pager still starts at page 0, so there are no copies
         * before the first image to swipe back to.
         */
        private static final int LOOPS = 10000;
        private int[] images = new int[0];

        public int getItemSize() {
            return images.length;
        }

        @Override
        public int getCount() {
            // No images give zero pages.
            return images.length * LOOPS;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page gets a new ImageView; position % length picks its image, e.g. page 7 of 3
            // images shows image 1.
            image.setImageResource(images[position % images.length]);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the whole
            // test.
            return view == object;
        }
    }

    /**
     * One circle per image, the selected one in the selected colour, placed by mode within the
     * bounds.
     */
    public static class DotsDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mRadius;
        private int mPadding;
        private int mNormalColor = Color.GRAY;
        private int mSelectedColor = Color.WHITE;
        private int mAlpha = 255;
        /**
         * Package fields set by BannerView: how many dots, which one is highlighted, and the
         * placement mode.
         */
        int count;
        int selected;
        int mode;

        DotsDrawable(int radius) {
            mRadius = radius;
            mPadding = radius;
        }

        /**
         * The gap between two dots, in px.
         */
        public void setPadding(int padding) {
            mPadding = padding;
            invalidateSelf();
        }

        public void setColor(int normal, int selected) {
            mNormalColor = normal;
            mSelectedColor = selected;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Row width is count diameters plus count-1 gaps; e.g. 3 dots, radius 8, gap 8 give 48
            // + 16 = 64 px. max keeps zero dots from giving a negative gap count.
            int width = count * 2 * mRadius + Math.max(count - 1, 0) * mPadding;
            int left;
            // Mode 0 starts at the left edge, mode 2 ends at the right edge, and any other value
            // centres the row; e.g. bounds 0..200 with width 64 start at 68.
            if (mode == 0) {
                left = bounds.left;
            } else if (mode == 2) {
                left = bounds.right - width;
            } else {
                left = bounds.left + (bounds.width() - width) / 2;
            }
            for (int i = 0; i < count; i++) {
                int color = i == selected ? mSelectedColor : mNormalColor;
                mPaint.setColor(color);
                // Scales the colour's own alpha by the drawable's alpha; e.g. an opaque colour
                // with setAlpha(128) draws at 128.
                mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
                // Centres step by one diameter plus one gap, and the first centre sits one radius
                // in from left.
                canvas.drawCircle(left + mRadius + i * (2 * mRadius + mPadding), bounds.exactCenterY(), mRadius, mPaint);
            }
        }

        @Override
        public int getIntrinsicHeight() {
            return 2 * mRadius;
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent, because only the circles are painted and the rest stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
