/*
 * Lists express companies from one company data bean, each row showing a logo and a name, and
 * reports taps through an OnItemClickListener. getView recycles rows through a holder stored as
 * the tag and binds a fresh click handler that carries the current position. It then loads the
 * logo with Glide at a 60 by 60 size. The listener comes from setListener.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.listener.OnItemClickListener;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.view.CircleImageView;

/**
 * 选择快递公司数据加载
 */
public class ExpressCompanyAdapter extends BaseAdapter {
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ExpressCompanyViewHolder holder;
	private AllCompanyBean.DataBean data;
	private Context context;
	/**
	 * Row-tap callback from setListener; it has to be set before any row is tapped, because
	 * onClick calls it directly.
	 */
	private OnItemClickListener listener;

	public ExpressCompanyAdapter(Context context, AllCompanyBean.DataBean data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The count comes straight from the company list, so that list must be non-null.
		return data.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return data.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.slv_sub_all_delivery_item, parent, false);
			holder = new ExpressCompanyViewHolder();
			holder.layout = (LinearLayout) view.findViewById(R.id.ll_sub_all_delivery_layout);
			holder.image = (CircleImageView) view.findViewById(R.id.civ_sub_all_delivery_img);
			holder.name = (TextView) view.findViewById(R.id.tv_sub_all_delivery_name);
			view.setTag(holder);
		} else {
			holder = (ExpressCompanyViewHolder) view.getTag();
		}

		// A new click handler is set on every bind, so a recycled row reports its current position
		// and not the one it was built for.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});

		AllCompanyBean.DataBean.ListBean bean = data.getList().get(position);
		holder.name.setText(bean.getExpressCompanyName());
		// When the logo is empty a null load is started, which clears any image a recycled row
		// still shows.
		if (!TextUtils.isEmpty(bean.getExpressCompanyLogo())) {
			// The size suffix added to the logo URL asks for a 60 by 60 image.
			Glide.with(context).load(bean.getExpressCompanyLogo() + ImageSizeUtil.getSizeSuffix(context, 60, 60)).into(holder.image);
		} else {
			Glide.with(context).load((String) null).into(holder.image);
		}
		return view;
	}

	/**
	 * Can be called at any time; rows already bound pick up the new listener when tapped, since
	 * onClick reads the field.
	 */
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	class ExpressCompanyViewHolder {
		private LinearLayout layout;
		private CircleImageView image;
		private TextView name;
	}
}
