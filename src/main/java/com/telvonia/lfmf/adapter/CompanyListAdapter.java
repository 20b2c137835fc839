/*
 * Shows express companies grouped by initial letter. Each row of the outer list is one group from
 * AllCompanyBean: its letter as a title and a nested ScrollListView filled by a new
 * ExpressCompanyAdapter. A tap on a nested row is passed up through expressClickListener with the
 * outer row position and the inner index, so the caller can find the company as
 * getData().get(group).getList().get(index). The field is read when the tap happens, not when the
 * row is built, so a listener set after the list is shown still gets taps.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.listener.OnExpressClickListener;
import com.telvonia.lfmf.listener.OnItemClickListener;
import com.telvonia.lfmf.view.ScrollListView;

/**
 * 全部快递公司：按首字母分组，每组一个字母标题，组内公司由 ExpressCompanyAdapter 显示
 */
public class CompanyListAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows and building the inner adapters.
	 */
	private Context context;
	private AllCompanyBean companies;
	private OnExpressClickListener expressClickListener;

	public CompanyListAdapter(Context context, AllCompanyBean companies) {
		this.context = context;
		this.companies = companies;
	}

	@Override
	public int getCount() {
		// A null group list counts as zero rows, so an empty reply shows nothing; getItem and
		// getView only run for positions below this count.
		return companies.getData() == null ? 0 : companies.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return companies.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CompanyGroupViewHolder holder;
		if (view == null) {
			// attachToRoot is false because the list view adds the returned row itself.
			view = LayoutInflater.from(context).inflate(R.layout.slv_all_delivery_item, parent, false);
			holder = new CompanyGroupViewHolder();
			holder.letter = (TextView) view.findViewById(R.id.tv_all_delivery_item_letter);
			holder.list = (ScrollListView) view.findViewById(R.id.slv_all_delivery_item_list);
			view.setTag(holder);
		} else {
			// A recycled row brings back the holder stored by setTag when it was first inflated.
			holder = (CompanyGroupViewHolder) view.getTag();
		}
		AllCompanyBean.DataBean group = companies.getData().get(position);
		holder.letter.setText(group.getInitials());
		// A new inner adapter is made on every bind, recycled rows included, so the nested list
		// always shows the group of this position.
		ExpressCompanyAdapter companyAdapter = new ExpressCompanyAdapter(context, group);
		// A tap on a company reports its group and its place in the group.
		companyAdapter.setListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				if (expressClickListener != null) {
					// position is the final group position captured for this bind; index is the
					// company's place inside that group.
					expressClickListener.onExpressClick(position, index);
				}
			}
		});
		holder.list.setAdapter(companyAdapter);
		return view;
	}

	/**
	 * Told (group position, position in the group) when a company is tapped.
	 */
	public void setOnExpressClickListener(OnExpressClickListener expressClickListener) {
		this.expressClickListener = expressClickListener;
	}

	class CompanyGroupViewHolder {
		private TextView letter;
		private ScrollListView list;
	}
}
