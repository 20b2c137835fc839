/*
 * Shows balance-change records from one WithdrawDetailBean. Each row has a description, the date
 * part of the record's timestamp, the remaining balance and a signed amount. Status 1 is shown
 * with a plus sign in the title color, and any other status with a minus sign in the fair color. A
 * null data list shows as an empty list.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.WithdrawDetailBean;

/**
 * 收益记录数据显示
 *
 */
public class WithdrawDetailAdapter extends BaseAdapter {
	private Context context;
	private WithdrawDetailBean data;

	/**
	 * 收益记录数据显示
	 */
	public WithdrawDetailAdapter(Context context, WithdrawDetailBean data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null data list gives zero rows.
		return data.getData() == null ? 0 : data.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return data.getData().size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Here the holder is a local variable, bound fresh on each call.
		WithdrawDetailViewHolder holder;
		if (view == null) {
			holder = new WithdrawDetailViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.slv_withdraw_detail_item, null);
			holder.title = (TextView) view.findViewById(R.id.tv_withdraw_detail_item_title);
			holder.date = (TextView) view.findViewById(R.id.tv_withdraw_detail_item_date);
			holder.balance = (TextView) view.findViewById(R.id.tv_withdraw_detail_item_balence);
			holder.price = (TextView) view.findViewById(R.id.tv_withdraw_detail_item_price);
			view.setTag(holder);
		} else {
			holder = (WithdrawDetailViewHolder) view.getTag();
		}

		WithdrawDetailBean.DataBean bean = data.getData().get(position);
		holder.title.setText(bean.getBalanceIntroduce());
		// Starts empty, so a null date clears any text a recycled row still shows.
		String date="";
		if(bean.getBalanceDate()!=null)
		{
			// Keeps the text before the first space, e.g. "2020-01-02 10:00" becomes "2020-01-02";
			// a date with no space is kept whole.
			int space=bean.getBalanceDate().indexOf(" ");
			date=space<0?bean.getBalanceDate():bean.getBalanceDate().substring(0,space);
		}
		holder.date.setText(date);
		// The balance line is the localized balance label, a full-width colon, then the value from
		// getAccLast.
		holder.balance.setText(context.getResources().getString(R.string.balance) + "：" + bean.getAccLast());

		// 判断账户存入支出
		if (bean.getBalanceStatus() == 1) {
			// Status 1 gets a plus sign, e.g. an amount of 12.5 shows as +12.5.
			holder.price.setText("+" + bean.getBalanceMoney());
			holder.price.setTextColor(context.getResources().getColor(R.color.primary_font_title));
		} else {
			// Any status other than 1 gets a minus sign, e.g. 12.5 shows as -12.5.
			holder.price.setText("-" + bean.getBalanceMoney());
			holder.price.setTextColor(context.getResources().getColor(R.color.primary_font_fair));
		}

		return view;
	}

	class WithdrawDetailViewHolder {
		private TextView title;
		private TextView date;
		private TextView balance;
		private TextView price;
	}
}
