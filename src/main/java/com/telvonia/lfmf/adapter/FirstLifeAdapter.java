/*
 * Binds a list of life-info entries to rows in one of three layouts, chosen per entry by its show
 * type: one image with 10-pixel corners, one image with 5-pixel corners, or three images with
 * 5-pixel corners. getItemViewType maps the show type to a view type and getViewTypeCount declares
 * three. The list view uses both to pass getView only a recycled row of the same layout, which
 * lets each branch cast the row's tag to its own holder class. Each branch inflates or reuses a
 * row, fills title, author and a read-count line, then loads its images through Glide into targets
 * that wrap each bitmap in a rounded drawable.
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
import com.telvonia.lfmf.nethelper.bean.firstFragment.FirstLifeInfoBean;

import java.util.List;

/**
 * 首页生活资讯列表，按展示类型使用三种布局
 */

public class FirstLifeAdapter extends BaseAdapter {

    /**
     * View type values; they must stay within 0 to getViewTypeCount() - 1, because the list view
     * uses them as indexes of its per-type recycle pools.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private Context context;
    /**
     * The caller's list is used as given, not copied, so every getCount and bind reads its current
     * contents.
     */
    private List<FirstLifeInfoBean> lifeInfos;

    public FirstLifeAdapter(Context context, List<FirstLifeInfoBean> lifeInfos) {
        this.context = context;
        this.lifeInfos = lifeInfos;
    }

    @Override
    public int getCount() {
        return lifeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Locals exist for all three layouts, but a single call only fills the pair for the chosen
        // type.
        View viewOne = null;
        OneTypeViewHolder viewHolderOne = null;
        View viewTwo = null;
        TwoTypeViewHolder viewHolderTwo = null;
        View viewThree = null;
        ThreeTypeViewHolder viewHolderThree = null;
        // The type is resolved before convertView is touched: a non-null convertView was produced
        // for this same view type, so the tag read in the branch's else case holds the matching
        // holder class.
        int type = getItemViewType(position);
        final FirstLifeInfoBean infoBean = lifeInfos.get(position);
        switch (type) {
            case TYPE_ONE:
                if (convertView == null) {
                    // Inflating against parent with attachToRoot false keeps the layout parameters
                    // from the item XML while leaving attachment to the list view.
                    viewOne = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_one, parent, false);
                    viewHolderOne = new OneTypeViewHolder();
                    viewHolderOne.title = (TextView) viewOne.findViewById(R.id.tv_slv_messge_item_one_title);
                    viewHolderOne.author = (TextView) viewOne.findViewById(R.id.tv_slv_messge_item_one_author);
                    viewHolderOne.readNum = (TextView) viewOne.findViewById(R.id.tv_slv_messge_item_one_read_num);
                    viewHolderOne.image = (ImageView) viewOne.findViewById(R.id.iv_slv_messge_item_one_img);
                    // The holder saved as the tag lets later reuse of this row skip all
                    // findViewById lookups.
                    viewOne.setTag(viewHolderOne);
                    convertView = viewOne;
                } else {
                    viewOne = convertView;
                    viewHolderOne = (OneTypeViewHolder) viewOne.getTag();
                }
                viewHolderOne.title.setText(infoBean.getTitle());
                viewHolderOne.author.setText(infoBean.getAuthor());
                // A null or empty show time becomes an empty string here, so the time part of this
                // layout's read line is empty rather than the text null; layouts two and three
                // append getShowTime() unchanged.
                String time = "";
                if (TextUtils.isEmpty(infoBean.getShowTime())) {
                    time = "";
                } else {
                    time += infoBean.getShowTime();
                }
                // The line is two spaces, the read label, the read count, two spaces and the time;
                // with a label L, count 12 and time 10:30 it reads "  L12  10:30".
                viewHolderOne.readNum.setText("  " + context.getResources().getString(R.string.tv_first_read) + infoBean.getReadNum() + "  " + time);
                // An empty URL clears the image a recycled row still shows.
                if (!TextUtils.isEmpty(infoBean.getPic1())) {
                    // A final copy is needed because the anonymous Glide target below captures the
                    // holder, and captured locals must be final.
                    final OneTypeViewHolder finalviewHolderOne = viewHolderOne;
                    // asBitmap makes Glide hand a Bitmap to setResource, and DiskCacheStrategy.ALL
                    // keeps both the source image and the resized result in the disk cache.
                    Glide.with(context)
                            .load(infoBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(viewHolderOne.image) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    // super first shows the plain bitmap; it is replaced at once
                                    // by a rounded copy with a 10-pixel corner radius, the only
                                    // layout using 10.
                                    super.setResource(bitmap);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(10.0F);
                                    finalviewHolderOne.image.setImageDrawable(drawable);
                                }
                            });
                } else {
                    // Clearing cancels any load still pending for the row's previous entry, so its
                    // late bitmap cannot land in the emptied view.
                    Glide.clear(viewHolderOne.image);
                    viewHolderOne.image.setImageDrawable(null);
                }
                break;
            // Same steps as layout one, but the time is appended unchanged and the corners use a
            // 5-pixel radius.
            case TYPE_TWO:
                if (convertView == null) {
                    viewTwo = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_two, parent, false);
                    viewHolderTwo = new TwoTypeViewHolder();
                    viewHolderTwo.title = (TextView) viewTwo.findViewById(R.id.tv_slv_messge_item_two_title);
                    viewHolderTwo.author = (TextView) viewTwo.findViewById(R.id.tv_slv_messge_item_two_author);
                    viewHolderTwo.readNum = (TextView) viewTwo.findViewById(R.id.tv_slv_messge_item_two_read_num);
                    viewHolderTwo.image = (ImageView) viewTwo.findViewById(R.id.iv_slv_messge_item_two_img);
                    viewTwo.setTag(viewHolderTwo);
                    convertView = viewTwo;
                } else {
                    viewTwo = convertView;
                    viewHolderTwo = (TwoTypeViewHolder) viewTwo.getTag();
                }
                viewHolderTwo.title.setText(infoBean.getTitle());
                viewHolderTwo.author.setText(infoBean.getAuthor());
                viewHolderTwo.readNum.setText("  " + context.getResources().getString(R.string.tv_first_read) + infoBean.getReadNum() + "  " + infoBean.getShowTime());
                if (!TextUtils.isEmpty(infoBean.getPic1())) {
                    final TwoTypeViewHolder finalviewHolderTwo = viewHolderTwo;
                    Glide.with(context)
                            .load(infoBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(viewHolderTwo.image) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    super.setResource(bitmap);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(5.0F);
                                    finalviewHolderTwo.image.setImageDrawable(drawable);
                                }
                            });
                } else {
                    // Same cancel-then-empty step as layout one, so a recycled row does not keep
                    // another entry's picture.
                    Glide.clear(viewHolderTwo.image);
                    viewHolderTwo.image.setImageDrawable(null);
                }
                break;
            // Three pictures, pic1 to pic3, each loaded into its own view; an empty URL blanks
            // only its own view, so an entry with only pic1 shows one picture and two empty slots.
            case TYPE_THREE:
                if (convertView == null) {
                    viewThree = LayoutInflater.from(context).inflate(R.layout.slv_messge_item_three, parent, false);
                    viewHolderThree = new ThreeTypeViewHolder();
                    viewHolderThree.title = (TextView) viewThree.findViewById(R.id.tv_slv_messge_item_three_title);
                    viewHolderThree.author = (TextView) viewThree.findViewById(R.id.tv_slv_messge_item_three_author);
                    viewHolderThree.readNum = (TextView) viewThree.findViewById(R.id.tv_slv_messge_item_three_read_num);
                    viewHolderThree.imageOne = (ImageView) viewThree.findViewById(R.id.iv_slv_messge_item_three_img_one);
                    viewHolderThree.imageTwo = (ImageView) viewThree.findViewById(R.id.iv_slv_messge_item_three_img_two);
                    viewHolderThree.imageThree = (ImageView) viewThree.findViewById(R.id.iv_slv_messge_item_three_img_three);
                    viewThree.setTag(viewHolderThree);
                    convertView = viewThree;
                } else {
                    viewThree = convertView;
                    viewHolderThree = (ThreeTypeViewHolder) viewThree.getTag();
                }
                viewHolderThree.title.setText(infoBean.getTitle());
                viewHolderThree.author.setText(infoBean.getAuthor());
                viewHolderThree.readNum.setText("  " + context.getResources().getString(R.string.tv_first_read) + infoBean.getReadNum() + "  " + infoBean.getShowTime());
                if (!TextUtils.isEmpty(infoBean.getPic1())) {
                    final ThreeTypeViewHolder finalviewHolderThree = viewHolderThree;
                    Glide.with(context).load(infoBean.getPic1())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(viewHolderThree.imageOne) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    super.setResource(bitmap);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(5.0F);
                                    finalviewHolderThree.imageOne.setImageDrawable(drawable);
                                }
                            });
                } else {
                    Glide.clear(viewHolderThree.imageOne);
                    viewHolderThree.imageOne.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(infoBean.getPic2())) {
                    // Each target gets its own final copy of the same holder reference; all three
                    // copies point at one holder.
                    final ThreeTypeViewHolder finalviewHolderThree1 = viewHolderThree;
                    Glide.with(context).load(infoBean.getPic2())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(viewHolderThree.imageTwo) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    super.setResource(bitmap);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(5.0F);
                                    finalviewHolderThree1.imageTwo.setImageDrawable(drawable);
                                }
                            });
                } else {
                    Glide.clear(viewHolderThree.imageTwo);
                    viewHolderThree.imageTwo.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(infoBean.getPic3())) {
                    final ThreeTypeViewHolder finalviewHolderThree2 = viewHolderThree;
                    Glide.with(context).load(infoBean.getPic3())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(viewHolderThree.imageThree) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    super.setResource(bitmap);
                                    android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(5.0F);
                                    finalviewHolderThree2.imageThree.setImageDrawable(drawable);
                                }
                            });
                } else {
                    Glide.clear(viewHolderThree.imageThree);
                    viewHolderThree.imageThree.setImageDrawable(null);
                }
                break;
            // getItemViewType only returns the three constants above, so binds that come through
            // it never reach this branch.
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Show type 1 maps to TYPE_ONE, 2 to TYPE_TWO and 3 to TYPE_THREE; any other value, such
        // as 0 or 5, falls back to TYPE_TWO, the single small-corner image layout.
        return lifeInfos.get(position).getShowType() == 1 ? TYPE_ONE : (lifeInfos.get(position).getShowType() == 2 ? TYPE_TWO : (lifeInfos.get(position).getShowType() == 3 ? TYPE_THREE : TYPE_TWO));
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, here the three
        // constants.
        return 3;
    }

    /**
     * Holder for layout one; its views are looked up once at inflation and reused on every rebind.
     */
    class OneTypeViewHolder {
        private ImageView image;
        private TextView title;
        private TextView author;
        private TextView readNum;
    }

    /**
     * Holder for layout two; it has the same fields as layout one's holder but is a separate
     * class, so each branch casts the tag to its own type.
     */
    class TwoTypeViewHolder {
        private ImageView image;
        private TextView title;
        private TextView author;
        private TextView readNum;
    }

    /**
     * Holder for layout three, with one image view per picture slot.
     */
    class ThreeTypeViewHolder {
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private TextView title;
        private TextView author;
        private TextView readNum;
    }
}
