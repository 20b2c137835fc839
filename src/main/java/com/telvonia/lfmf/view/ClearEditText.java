/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. initView picks the icon and registers the view as its own focus and
 * text listener. onFocusChange and onTextChanged then show or hide the icon, and onTouchEvent
 * clears the text only while the icon is shown. A static helper builds a one-second horizontal
 * shake animation.
 */
package com.telvonia.lfmf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.telvonia.lfmf.R;

/**
 * 带清空功能的输入框
 *
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{

	/**
	 * Kept while hidden so setClearIconVisible can put it back; hiding only removes it from the
	 * right compound drawable slot.
	 */
	private Drawable clearIcon; // 控件右边的删除图标

	public ClearEditText(Context context)
	{
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);// 实现三个构造方法，并且在第三个构造方法中初始化控件和添加监听器
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{
		/* 获得图片资源 */
		clearIcon = getCompoundDrawables()[2];
		// Falls back to R.drawable.error when the layout set no right drawable.
		if (clearIcon == null) // 文本框中没有
		{
			clearIcon = getResources().getDrawable(R.drawable.error);
		}

		// 设置删除图标大小
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		// The bounds are set first because setCompoundDrawables draws with the drawable's own
		// bounds. The icon starts hidden until focus or text shows it.
		setClearIconVisible(false);

		setOnFocusChangeListener(this);

		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A non-null right drawable means the icon is shown, so taps can clear only while it is
		// visible.
		if (getCompoundDrawables()[2] != null)
		{
			// 判断点击位置是否在删除图标上
			boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
			// The hit zone is the strip just left of the right padding, as wide as the icon. For
			// example, width 300, paddingRight 10 and icon width 40 give x strictly between 250
			// and 290. Only x is checked.
			if (tappedX)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					setText("");
				}
			}
		}
		// The event still goes to EditText, so focus and cursor handling run even when the text
		// was cleared.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus) // 获得焦点
		{
			// On regaining focus, the icon shows only if text is already present.
			setClearIconVisible(getText().length() > 0);
		}
		else // 失去焦点
		{
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible)
	{
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Runs on every edit, including setText("") from a tap, so the icon disappears once the
		// field is empty. This path does not check focus.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	/**
	 * 为输入框设置抖动动画
	 */
	public void setShakeAnimation()
	{
		// Five cycles within the one-second duration.
		this.setAnimation(createShakeAnimation(5));
	}

	/**
	 * 创建抖动动画
	 * 
	 * @param counts
	 *            1秒钟内抖动次数
	 * @return 抖动动画
	 */
	public static Animation createShakeAnimation(int counts)
	{
		//创建一个路劲基于相对位置 从当前位置移动到0 第一参数是开始点X轴的位置 第二个参数是结束点X轴的位置 第三和第四一样则是Y轴
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		//设置播放次数
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		//设置播放时长
		translateAnimation.setDuration(1000);
		// CycleInterpolator maps progress t to sin(2π·counts·t), so the 0→10 px translation swings
		// between -10 and +10 px, counts times in 1000 ms. For example, counts 5 gives five swings
		// of 200 ms each.
		return translateAnimation;
	}

}
