/*
 * Binds article items to three row layouts chosen by each item's show type, each showing a title,
 * an author and a line with the read count and show time. Types one and two load a single picture
 * and type three loads up to three. Every picture goes through Glide as a bitmap and is then
 * replaced with a rounded version, radius 10 for type one and 5 otherwise. Each view type has its
 * own holder class, cached in the row's tag so recycled rows skip the view lookup.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.LifeInfoBean;

import java.util.List;

public class LifeInfoAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string resources and start Glide loads.
     */
    private Context context;
    /**
     * Kept by reference; getCount, getItem and getItemViewType read it on every call.
     */
    private List<LifeInfoBean.DataBean> items;

    /**
     * These are the values getItemViewType returns, and they must lie in 0..2 to match
     * getViewTypeCount.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;

    public LifeInfoAdapter(Context context, List<LifeInfoBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is only handed back from a row of the same type, so the holder cast in
        // each branch matches the layout it was inflated from.
        int type = getItemViewType(position);
        LifeInfoBean.DataBean listBean = items.get(position);
        switch (type) {
            case TYPE_ONE:
                OneViewHolder oneHolder = null;
                // A null convertView means a fresh row: inflate it, look up the four views once
                // and tag the row with the holder.
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_one, parent, false);
                    oneHolder = new OneViewHolder();
                    oneHolder.titleText = convertView.findViewById(R.id.tv_slv_messge_item_one_title);
                    oneHolder.authorText = convertView.findViewById(R.id.tv_slv_messge_item_one_author);
                    oneHolder.readNumText = convertView.findViewById(R.id.tv_slv_messge_item_one_read_num);
                    oneHolder.image = convertView.findViewById(R.id.iv_slv_messge_item_one_img);
                    convertView.setTag(oneHolder);
                } else {
                    oneHolder = (OneViewHolder) convertView.getTag();
                }
                oneHolder.titleText.setText(listBean.getTitle());
                oneHolder.authorText.setText(listBean.getAuthor());
                // The line is two spaces, the tv_first_read string, the read count, two more
                // spaces and the show time; with 12 reads that is "  " + label + "12" + "  " +
                // time.
                oneHolder.readNumText.setText("  " + context.getResources().getString(R.string.tv_first_read) + listBean.getReadNum() + "  " + listBean.getShowTime());
                // When pic1 is empty no load starts, and the image of a recycled row is cleared.
                if (!TextUtils.isEmpty(listBean.getPic1())) {
                    // A final copy is needed because the anonymous target captures it, and
                    // oneHolder is assigned in two places, so it cannot be captured directly.
                    final OneViewHolder finalOneHolder = oneHolder;
                    Glide.with(context).load(listBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(oneHolder.image) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // super.setResource first puts the plain bitmap into the view;
                                    // it is then replaced with a RoundedBitmapDrawable built from
                                    // the same bitmap with a corner radius of 10.
                                    super.setResource(resource);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable role = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    role.setCornerRadius(10f);
                                    finalOneHolder.image.setImageDrawable(role);
                                }
                            });
                } else {
                    // Glide.clear cancels any load still bound to this view from the row's
                    // previous item, so a late result cannot fill the emptied image.
                    Glide.clear(oneHolder.image);
                    oneHolder.image.setImageDrawable(null);
                }
                break;
            case TYPE_TWO:
                TwoViewHolder twoHolder = null;
                // Same flow as type one with its own layout and ids; only the corner radius of the
                // loaded picture differs, 5 instead of 10.
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_two, parent, false);
                    twoHolder = new TwoViewHolder();
                    twoHolder.titleText = convertView.findViewById(R.id.tv_slv_messge_item_two_title);
                    twoHolder.authorText = convertView.findViewById(R.id.tv_slv_messge_item_two_author);
                    twoHolder.readNumText = convertView.findViewById(R.id.tv_slv_messge_item_two_read_num);
                    twoHolder.image = convertView.findViewById(R.id.iv_slv_messge_item_two_img);
                    convertView.setTag(twoHolder);
                } else {
                    twoHolder = (TwoViewHolder) convertView.getTag();
                }
                twoHolder.titleText.setText(listBean.getTitle());
                twoHolder.authorText.setText(listBean.getAuthor());
                twoHolder.readNumText.setText("  " + context.getResources().getString(R.string.tv_first_read) + listBean.getReadNum() + "  " + listBean.getShowTime());
                if (!TextUtils.isEmpty(listBean.getPic1())) {
                    // The final copy exists for the same capture reason as in the type-one branch.
                    final TwoViewHolder finalTwoHolder = twoHolder;
                    Glide.with(context).load(listBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(twoHolder.image) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable role = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    role.setCornerRadius(5f);
                                    finalTwoHolder.image.setImageDrawable(role);
                                }
                            });
                } else {
                    Glide.clear(twoHolder.image);
                    twoHolder.image.setImageDrawable(null);
                }
                break;
            case TYPE_THREE:
                ThreeViewHolder threeHolder = null;
                // The three-picture row looks up three image views besides the three text views.
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_three, parent, false);
                    threeHolder = new ThreeViewHolder();
                    threeHolder.titleText = convertView.findViewById(R.id.tv_slv_messge_item_three_title);
                    threeHolder.authorText = convertView.findViewById(R.id.tv_slv_messge_item_three_author);
                    threeHolder.readNumText = convertView.findViewById(R.id.tv_slv_messge_item_three_read_num);
                    threeHolder.imageOne = convertView.findViewById(R.id.iv_slv_messge_item_three_img_one);
                    threeHolder.imageTwo = convertView.findViewById(R.id.iv_slv_messge_item_three_img_two);
                    threeHolder.imageThree = convertView.findViewById(R.id.iv_slv_messge_item_three_img_three);
                    convertView.setTag(threeHolder);
                } else {
                    threeHolder = (ThreeViewHolder) convertView.getTag();
                }
                threeHolder.titleText.setText(listBean.getTitle());
                threeHolder.authorText.setText(listBean.getAuthor());
                threeHolder.readNumText.setText("  " + context.getResources().getString(R.string.tv_first_read) + listBean.getReadNum() + "  " + listBean.getShowTime());
                // Each of the three pictures is loaded on its own. An empty URL clears only that
                // slot.
                if (!TextUtils.isEmpty(listBean.getPic1())) {
                    // Each slot gets its own final copy and its own target, and each target writes
                    // only into its own ImageView, so one picture never lands in another slot.
                    final ThreeViewHolder finalThreeHolder1 = threeHolder;
                    Glide.with(context).load(listBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(threeHolder.imageOne) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable role = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    role.setCornerRadius(5f);
                                    finalThreeHolder1.imageOne.setImageDrawable(role);
                                }
                            });
                } else {
                    // Clearing cancels any request still bound to this slot from a previous item
                    // before the drawable is emptied.
                    Glide.clear(threeHolder.imageOne);
                    threeHolder.imageOne.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(listBean.getPic2())) {
                    final ThreeViewHolder finalThreeHolder2 = threeHolder;
                    Glide.with(context).load(listBean.getPic2())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(threeHolder.imageTwo) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable role = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    role.setCornerRadius(5f);
                                    finalThreeHolder2.imageTwo.setImageDrawable(role);
                                }
                            });
                } else {
                    Glide.clear(threeHolder.imageTwo);
                    threeHolder.imageTwo.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(listBean.getPic3())) {
                    final ThreeViewHolder finalThreeHolder3 = threeHolder;
                    Glide.with(context).load(listBean.getPic3())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(threeHolder.imageThree) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable role = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    role.setCornerRadius(5f);
                                    finalThreeHolder3.imageThree.setImageDrawable(role);
                                }
                            });
                } else {
                    Glide.clear(threeHolder.imageThree);
                    threeHolder.imageThree.setImageDrawable(null);
                }
                break;
        }

        switch (type) {
            case TYPE_ONE:
                break;
            case TYPE_TWO:
                break;
            case TYPE_THREE:
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // showType 1, 2 and 3 map to the three layouts; any other value, 0 included, falls back to
        // the type-two layout.
        if (items.get(position).getShowType() == 1) {
            return TYPE_ONE;
        } else if (items.get(position).getShowType() == 2) {
            return TYPE_TWO;
        } else if (items.get(position).getShowType() == 3) {
            return TYPE_THREE;
        }

        return TYPE_TWO;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the three distinct values getItemViewType can return, so the list keeps a
        // separate recycle pool for each layout.
        return 3;
    }

    /**
     * Holds the views of a type-one row. Type two has the same fields but is a separate class, so
     * a tag cast never mixes the two layouts.
     */
    class OneViewHolder {
        private TextView titleText;
        private TextView authorText;
        private TextView readNumText;
        private ImageView image;
    }

    class TwoViewHolder {
        private TextView titleText;
        private TextView authorText;
        private TextView readNumText;
        private ImageView image;
    }

    /**
     * Holds the views of the three-picture row, one ImageView per picture slot, filled from pic1,
     * pic2 and pic3 in that order.
     */
    class ThreeViewHolder {
        private TextView titleText;
        private TextView authorText;
        private TextView readNumText;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
    }
}
