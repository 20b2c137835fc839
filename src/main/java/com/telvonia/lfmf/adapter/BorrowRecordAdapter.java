/*
 * Feeds a ListView with the borrow records held in one BorrowRecordBean, one row per entry of its
 * data list. getView inflates a row or reuses a recycled one, keeping its four child views in a
 * holder stored as the row's tag. It then fills in the borrower's avatar, which Glide loads from a
 * configured base URL, the nickname, the formatted creation time and a status text whose color
 * depends on whether the status code is zero.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.bean.BorrowRecordBean;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.view.CircleImageView;

/**
 * 借用记录数据加载
 *
 */
public class BorrowRecordAdapter extends BaseAdapter {
	/**
	 * Points at the holder of whichever row was bound last; every getView call reassigns it, so it
	 * carries nothing from one row to the next.
	 */
	private BorrowRecordViewHolder holder;
	private Context context;
	private BorrowRecordBean data;

	public BorrowRecordAdapter(Context context, BorrowRecordBean data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null data list counts as empty, so the list shows no rows instead of failing.
		return data.getData() != null ? data.getData().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Passing the parent with attachToRoot false lets the row take layout params from the
			// parent without adding it to the parent here.
			view = LayoutInflater.from(context).inflate(R.layout.lv_borrow_record_item, parent, false);
			holder = new BorrowRecordViewHolder();
			holder.avatar = (CircleImageView) view.findViewById(R.id.civ_borrow_record_item_img);
			holder.title = (TextView) view.findViewById(R.id.tv_borrow_record_item_title);
			holder.date = (TextView) view.findViewById(R.id.tv_borrow_record_item_date);
			holder.status = (TextView) view.findViewById(R.id.tv_borrow_record_item_borrow_status);

			view.setTag(holder);
		} else {
			holder = (BorrowRecordViewHolder) view.getTag();
		}

		BorrowRecordBean.DataBean bean = data.getData().get(position);
		// The URL is the configured common image prefix, then the user's photo path, then a size
		// suffix asking for an 80 by 80 image; the default head drawable is shown if loading
		// fails.
		Glide.with(context).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + bean.getBorrowUserPhoto()
				+ ImageSizeUtil.getSizeSuffix(context, 80, 80)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_man)
				.into(holder.avatar);
		holder.title.setText(bean.getBorrowUserNickname());
		// The creation date is read as epoch milliseconds and shown as year-month-day, then
		// hours:minutes:seconds.
		holder.date.setText(DateUtils.formatEpochMillis("yyyy-MM-dd HH:mm:ss", bean.getCreateDate()));
		holder.status.setText(bean.getStatus() == 0 ? "" : "");
		// Status 0 uses the normal content font color; any other status is drawn in orange.
		holder.status.setTextColor(bean.getStatus() == 0 ? context.getResources().getColor(R.color.primary_font_content) : context
				.getResources().getColor(R.color.primary_orange));

		return view;
	}

	class BorrowRecordViewHolder {
		private CircleImageView avatar;
		private TextView title;
		private TextView date;
		private TextView status;
	}
}
