/*
 * Supplies banner pages: the banner calls createView to build a stretch-to-fit ImageView, kept in
 * a field, and later calls UpdateUI to fetch the image URL into that same view with Glide.
 * UpdateUI writes into the stored view, so createView must have run first.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvonia.lfmf.R;

/**
 * Banner page holder: createView creates the page's ImageView, and UpdateUI loads the image URL
 * into it.
 */
public class BannerImageHolder implements Holder<String> {
    /**
     * Set by createView and reused by every later UpdateUI on this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, String data) {
        // An empty or null URL starts no load, so the view keeps whatever it already shows.
        if (!TextUtils.isEmpty(data)) {
            Glide.with(context)
                    .load(data)
                    .asBitmap()
                    .error(R.drawable.banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有图片
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(final Bitmap resource) {
                            // The superclass shows the plain bitmap first. The next lines replace
                            // it with a rounded drawable over the same bitmap. The error drawable
                            // does not pass through here, so it stays unrounded.
                            super.setResource(resource);
                            // 圆角显示
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(10.0F);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

}
