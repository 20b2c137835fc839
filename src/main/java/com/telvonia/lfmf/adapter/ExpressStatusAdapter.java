/*
 * Draws a parcel's trace as a vertical timeline, one row per trace entry. The first entry of the
 * list is treated as the latest and gets the latest dot and the green colour; every other row gets
 * the plain dot and content colour. Top and bottom connector lines are hidden on the first and
 * last rows so the line starts and ends at a dot.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.ExpressStatusBean;

import java.util.List;

/**
 * 物流轨迹：最新一条在最上面，用绿色圆点和绿色文字标出，其余为灰色；竖线把各条连成时间线
 */
public class ExpressStatusAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressStatusBean.DataBean.TraceBean> traces;

	public ExpressStatusAdapter(Context context, ExpressStatusBean expressStatus) {
		this.context = context;
		// Needs a reply whose outer data object is present; the trace list inside may be null,
		// which getCount treats as empty.
		this.traces = expressStatus.getData().getData();
	}

	@Override
	public int getCount() {
		return traces == null ? 0 : traces.size();
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ExpressStatusViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lv_express_status_item, parent, false);
			holder = new ExpressStatusViewHolder();
			holder.topLine = view.findViewById(R.id.v_express_status_item_top_line);
			holder.bottomLine = view.findViewById(R.id.v_express_status_item_bottom_line);
			holder.dot = (ImageView) view.findViewById(R.id.iv_express_status_item_dot);
			holder.content = (TextView) view.findViewById(R.id.tv_express_status_item_content);
			holder.time = (TextView) view.findViewById(R.id.tv_express_status_item_time);
			view.setTag(holder);
		} else {
			holder = (ExpressStatusViewHolder) view.getTag();
		}
		ExpressStatusBean.DataBean.TraceBean trace = traces.get(position);
		holder.content.setText(trace.getContext());
		// ftime is the formatted time; the raw time stands in when it is missing.
		holder.time.setText(TextUtils.isEmpty(trace.getFtime()) ? trace.getTime() : trace.getFtime());
		boolean latest = position == 0;
		// Both branches set visibility because a recycled row may keep the state of another
		// position; INVISIBLE keeps the space so dots stay aligned.
		holder.topLine.setVisibility(latest ? View.INVISIBLE : View.VISIBLE);
		// Example with 3 traces: row 0 hides its top line, row 2 hides its bottom line, row 1
		// shows both; a single trace hides both.
		holder.bottomLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
		holder.dot.setImageResource(latest ? R.drawable.express_status_dot_latest : R.drawable.express_status_dot);
		// Colour is set on every bind so a recycled row does not keep the green of row 0.
		int color = context.getResources().getColor(latest ? R.color.primary_green : R.color.primary_font_content);
		holder.content.setTextColor(color);
		holder.time.setTextColor(color);
		return view;
	}

	class ExpressStatusViewHolder {
		private View topLine;
		private View bottomLine;
		private ImageView dot;
		private TextView content;
		private TextView time;
	}
}
