/*
 * A pull-to-refresh container. initView adds a header 150 px tall with top margin -150, which
 * hides it above the content. onInterceptTouchEvent takes over a downward drag once the content
 * child is at its top, and onTouchEvent then moves the header through moveHeader. On release,
 * handleRelease either opens the header to margin 0 and calls the RefreshListener, or hides it
 * again. Header motion after release is animated by the Scroller and stepped in computeScroll.
 * finishRefresh hides the header after a refresh and lets the next drag restamp the time text.
 */
package com.telvonia.lfmf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RefreshableView extends LinearLayout
{
	private static final String TAG = "LILITH";

	private Scroller scroller;// 用于完成滚动效果

	private RefreshListener refreshListener;

	private View headerView;

	private ProgressBar progressBar;

	private TextView hintText;

	private TextView timeText;

	private LinearLayout timeLayout;

	private ImageView arrowImage;

	private String pullDownText;

	private String releaseText;

	private int lastY;

	/**
	 * Both the header's height (negated) and its hidden top margin. A margin above 0 means the
	 * header was pulled past the release threshold.
	 */
	private int hiddenMargin = -150; // 隐藏在最顶上的距离

	private Context context;

	/**
	 * Makes updateTime write the timestamp once per pull; finishRefresh sets it back to true.
	 */
	private boolean timeUpdatePending = true;

	/**
	 * 是否会锁屏
	 */
	private boolean lockScreen = false;

	/**
	 * 是否可以刷新
	 */
	private boolean refreshEnable = true;

	/**
	 * 是否正在刷新
	 */
	private boolean isRefreshing = false;


	private int spareInt;

	Calendar lastUpdateCalendar;

	public RefreshableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// Both constructors build the header, so headerView is set before any touch handling.
		initView();
	}

	public RefreshableView(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	private void initView()
	{
		// 更新时间
		lastUpdateCalendar = Calendar.getInstance();
		// 新建滚动对象
		scroller = new Scroller(context);

		// 加载布局
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);

		arrowImage = headerView.findViewById(R.id.indicator);

		progressBar = headerView.findViewById(R.id.progress);

		hintText = headerView.findViewById(R.id.refresh_hint);

		timeText = headerView.findViewById(R.id.refresh_time);

		timeLayout = headerView.findViewById(R.id.refresh_time_layout);

		// 布局参数 宽度填满 高度为隐藏距离
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -hiddenMargin);

		headerLayoutParams.topMargin = hiddenMargin;

		headerLayoutParams.gravity = Gravity.CENTER;

		// Added in the constructor, before any children from XML, so the header is child 0 and the
		// content child 1; isChildAtTop relies on that order.
		addView(headerView, headerLayoutParams);

		pullDownText = context.getResources().getString(R.string.refresh_down_text);

		releaseText = context.getResources().getString(R.string.refresh_release_text);
	}

	// 更新时间
	private void updateTime()
	{
		timeLayout.setVisibility(VISIBLE);
		if (timeUpdatePending)
		{
			// Uses the current wall-clock time, not lastUpdateCalendar.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date = new Date();

			String curDate = sdf.format(date);

			timeText.setText(curDate);

			timeUpdatePending = false;
		}
	}

	/**
	 * 处理下拉手势：按下记录位置，移动时拖动头部，抬起时决定刷新或收回
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int touchY = (int)e.getRawY(); // 获得当前手指距离顶点偏移量

		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// lastY is shared with onInterceptTouchEvent, which usually records the down
				// position before this method sees any moves.
				lastY = touchY;
				break;
			case MotionEvent.ACTION_UP:
				handleRelease();
				break;
			case MotionEvent.ACTION_MOVE:
				int offset = touchY - lastY; // 偏移量
				// 偏移量在0到6之间，或者未锁定时，移动头部
				if (refreshEnable && (offset < 6 && offset > -1 || !lockScreen))
				{
					// Because && binds tighter than ||, a move applies when refresh is enabled and
					// either the step is 0 to 5 px downward or lockScreen is false.
					updateTime();

					moveHeader(offset);
				}
				// Updated on every move, so each offset is the step since the last event, not the
				// total drag.
				lastY = touchY;
				break;
			default:
				break;
		}
		// Returning true keeps the gesture's later events coming to this view.
		return true;
	}

	// 手指抬起时根据头部位置决定刷新或收回
	private void handleRelease()
	{
		// A margin above 0 means the whole header plus some extra is in view. For example, margin
		// 20 starts a refresh and margin -10 hides the header again.
		if (refreshEnable && ((LinearLayout.LayoutParams)headerView.getLayoutParams()).topMargin > 0)
		{
			startRefreshing(); // 在可视范围内，则触发刷新
		}
		else
		{
			restoreHeader(); // 回到原位
		}
	}

	private void restoreHeader()
	{
		int topMargin = ((LinearLayout.LayoutParams)headerView.getLayoutParams()).topMargin;

		// Scrolls relative to the start by -150, e.g. from -40 toward -190. computeScroll clamps
		// each step at -150, so the header ends hidden.
		scroller.startScroll(0, topMargin, 0, hiddenMargin);

		invalidate(); // 无效化当前视图
	}

	private void startRefreshing()
	{

		int topMargin = ((LinearLayout.LayoutParams)headerView.getLayoutParams()).topMargin;

		// 更新header回来后的状态
		timeLayout.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		timeText.setVisibility(VISIBLE);

		hintText.setVisibility(View.GONE);

		// Scrolls from the current margin to 0, e.g. 60 → 0, leaving the header exactly visible
		// while refreshing.
		scroller.startScroll(0, topMargin, 0, 0 - topMargin);

		invalidate();

		// The header stays at margin 0 until finishRefresh is called.
		if (refreshListener != null)
		{
			refreshListener.onRefresh(this);

			isRefreshing = true;
		}
	}

	@Override
	public void computeScroll()
	{

		// Called while drawing. While the scroller runs, each frame copies its current Y into the
		// header margin, and the invalidate calls cause the next frame.
		if (scroller.computeScrollOffset())
		{

			int topMargin = scroller.getCurrY();

			// 获取到布局
			LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams)headerView.getLayoutParams();
			// 设置坐标
			headerLayoutParams.topMargin = Math.max(topMargin, hiddenMargin);

			headerView.setLayoutParams(headerLayoutParams);
			// 重新绘制headerView
			headerView.invalidate();

			invalidate();
		}
	}

/**
	 * 滑动内容时的位移处理
	 *
*/
	private void moveHeader(int offset)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerView.getLayoutParams();

		if (offset > 0)
		{ // 手指向下滑动
			// Downward moves are damped to 30%, and the compound assignment truncates the float
			// sum back to int. For example, margin -150 with offset 5 gives -148.5, stored as
			// -148.
			params.topMargin += offset * 0.3f;
			headerView.setLayoutParams(params); // 重写设置属性
			headerView.invalidate();
			invalidate();
		}
		else
		// 手指向上滑动，隐藏布局
		{
			// Upward moves follow at 90%. A step that would land below -150 is dropped, not
			// clamped; for example, margin -140 with offset -20 gives -158 and leaves the header
			// at -140.
			int headerMargin = (int)(params.topMargin + offset * 0.9f);
			if (headerMargin >= hiddenMargin)
			{ // 满足上滑条件
				params.topMargin = headerMargin;
				headerView.setLayoutParams(params);
				headerView.invalidate();
				invalidate();
			}
		}
		// 根据滑动距离更新hintView的显示
		timeText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		// Uses the same above-0 threshold as handleRelease, so the hint and arrow match what
		// releasing will do.
		if (params.topMargin > 0)
		{ // 超过阈值
			hintText.setText(R.string.refresh_release_text);
			arrowImage.setImageResource(R.drawable.up_arrow);
		}
		else
		{
			hintText.setText(R.string.refresh_down_text);
			arrowImage.setImageResource(R.drawable.down_arrow);
		}
	}

	public void setRefreshEnabled(boolean enable)
	{
		refreshEnable = enable;
	}

	public void setRefreshListener(RefreshListener listener)
	{
		refreshListener = listener;
	}

	public void finishRefresh()
	{
		Log.i(TAG, "执行了=====finishRefresh");
		// 刷新时间
		timeUpdatePending = true;

		int topMargin = ((LinearLayout.LayoutParams)headerView.getLayoutParams()).topMargin;

		arrowImage.setVisibility(View.VISIBLE);

		timeText.setVisibility(VISIBLE);

		// The same relative scroll as restoreHeader; from margin 0 it goes to -150.
		scroller.startScroll(0, topMargin, 0, hiddenMargin);

		invalidate();

		isRefreshing = false;

		lastUpdateCalendar = Calendar.getInstance();
	}

	/**
	 * 接口对象
	 * 
	 */
	public interface RefreshListener
	{
		public void onRefresh(RefreshableView view);
	}

	/**
	 * 子视图已在顶部且手指向下滑动超过6像素时拦截触摸事件，交给下拉刷新处理
	 * 
	 * @param ev
	 *            触摸事件对象
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{

		int action = ev.getAction();

		int touchY = (int)ev.getRawY();

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				lastY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				// Intercepts only when a single move step exceeds 6 px downward; slower drags stay
				// with the child. Once this returns true, the rest of the gesture goes to
				// onTouchEvent.
				int offset = touchY - lastY;
				lastY = touchY;
				if (refreshEnable && offset > 6 && isChildAtTop())
				{
					return  true;
				}
				break;

			default:
				break;
		}

		return false;
	}

	/**
	 * 判断ListView或ScrollView是否已经在顶部
	 */
	private boolean isChildAtTop()
	{
		// Child 0 is the header, so the content is looked for at index 1. Content of any other
		// type never counts as at the top.
		if (getChildCount() > 1)
		{
			View child = getChildAt(1);
			if (child instanceof ListView)
			{
				// Allows up to 3 px of slack between the first row and the list padding; a list
				// with no visible rows counts as being at the top.
				if (((ListView)child).getChildCount() == 0 || Math.abs(((ListView)child).getChildAt(0).getTop() - ((ListView)child).getListPaddingTop()) < 3 && ((ListView)child).getFirstVisiblePosition() == 0)
				{
					return true;
				}
			}
			else if (child instanceof ScrollView)
			{
				// A ScrollView counts as at the top only when scrolled to exactly 0.
				if (((ScrollView)child).getScrollY() == 0)
				{
					return  true;
				}
			}
		}

		return  false;
	}
}
