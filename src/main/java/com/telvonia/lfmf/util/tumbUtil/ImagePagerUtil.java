/*
 * Builds the whole viewer in the constructor: a full-screen dialog holding a ViewPager whose
 * adapter turns each URL into a tappable ImageView filled by Glide. Page changes keep the index
 * label in step, and the save button reports the pager's current item to the listener. Callers
 * construct it, may set a title and listener, then call show(). The save listener drives the rest
 * through hideMenu(), finishSave() or close().
 */
package com.telvonia.lfmf.util.tumbUtil;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;

import java.util.List;

/**
 * Full-screen photo viewer: swipe through the photos, starting at a given one, with the position
 * ("2/5") and a save button. Tapping a photo closes the viewer. Save hands the current index to
 * the listener, which loads and stores the photo and then calls {@link #finishSave()} or
 * {@link #close()}.
 */
public class ImagePagerUtil {

    private final Activity activity;
    private final List<String> urls;
    private final Dialog dialog;
    private final ViewPager pager;
    private final TextView titleText;
    private final TextView indexText;
    private final View saveMenu;
    /**
     * Null until a listener is set, and while it is null the save button does nothing.
     */
    private OnSaveImgListener onSaveImgListener;

    public ImagePagerUtil(Activity activity, List<String> urls, int position) {
        this.activity = activity;
        this.urls = urls;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_image_pager);
        pager = (ViewPager) dialog.findViewById(R.id.vp_image_pager);
        titleText = (TextView) dialog.findViewById(R.id.tv_image_pager_title);
        indexText = (TextView) dialog.findViewById(R.id.tv_image_pager_index);
        saveMenu = dialog.findViewById(R.id.tv_image_pager_save);
        saveMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSaveImgListener != null) {
                    // The index is the pager's current page, the same 0-based position used to
                    // look up urls.
                    onSaveImgListener.onSaveImg(pager.getCurrentItem());
                }
            }
        });
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // Clamps the requested start into the list: with 5 urls, position 7 becomes min(7, 4) = 4
        // and position -3 becomes 0.
        int start = Math.max(0, Math.min(position, urls.size() - 1));
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(start, false);
        // Called directly because the page listener does not fire when the start page is already
        // the current one, as with page 0.
        showIndex(start);
    }

    private void showIndex(int page) {
        // Shows a 1-based position: page 1 of 5 urls passes 2 and 5 to the format string.
        indexText.setText(activity.getString(R.string.image_pager_index, page + 1, urls.size()));
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setOnSaveImgListener(OnSaveImgListener onSaveImgListener) {
        this.onSaveImgListener = onSaveImgListener;
    }

    /**
     * Same as {@link #setOnSaveImgListener}.
     */
    public void setSaveListener(OnSaveImgListener onSaveImgListener) {
        setOnSaveImgListener(onSaveImgListener);
    }

    public void show() {
        // Brings the save button back in case an earlier save hid it with hideMenu().
        saveMenu.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public void dismiss() {
        // The check makes dismissing a viewer that is not showing a no-op. close(), finishSave()
        // and a photo tap all end here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Same as {@link #dismiss()}.
     */
    public void close() {
        dismiss();
    }

    /**
     * Hides the save button while a save runs, so it cannot be pressed twice.
     */
    public void hideMenu() {
        saveMenu.setVisibility(View.GONE);
    }

    /**
     * The save is over: the save button comes back and the viewer closes.
     */
    public void finishSave() {
        saveMenu.setVisibility(View.VISIBLE);
        dismiss();
    }

    public interface OnSaveImgListener {
        void onSaveImg(int index);
    }

    /**
     * Each page's view is its own key object: instantiateItem returns the ImageView it added,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on a photo closes the whole viewer, not just the page.
                    dismiss();
                }
            });
            // The placeholder is shown until Glide has loaded the photo at this position.
            Glide.with(activity).load(urls.get(position)).placeholder(R.drawable.image_pager_loading).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
