/*
 * One click handler serves all four rows: onClick maps the clicked view's id to a stored
 * Executable, closes the sheet, then runs that callback. The constructor pins the window to the
 * bottom edge at full width. The setters only store callbacks, so they may be set any time before
 * a tap.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

/**
 * Sheet at the bottom of the screen to grant a visitor access: once, for a week, for a month, or
 * cancel. A tap runs that row's callback and closes the sheet. The two call screens name the
 * setters differently; each pair does the same.
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener {

	private Executable onceCallback;
	private Executable weekCallback;
	private Executable monthCallback;
	private Executable cancelCallback;

	public ActionSheetDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_action_sheet);
		Window window = getWindow();
		// getWindow() may be null, and in that case the default placement is kept.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		findViewById(R.id.tv_action_sheet_once).setOnClickListener(this);
		findViewById(R.id.tv_action_sheet_week).setOnClickListener(this);
		findViewById(R.id.tv_action_sheet_month).setOnClickListener(this);
		findViewById(R.id.tv_action_sheet_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Executable callback;
		int id = v.getId();
		if (id == R.id.tv_action_sheet_once) {
			callback = onceCallback;
		} else if (id == R.id.tv_action_sheet_week) {
			callback = weekCallback;
		} else if (id == R.id.tv_action_sheet_month) {
			callback = monthCallback;
		} else {
			// Any id other than the first three, including the cancel row, falls here.
			callback = cancelCallback;
		}
		// The sheet is closed before the callback runs, so a callback that opens another dialog
		// does so with this one already dismissed.
		dismiss();
		// A row with no callback set just closes the sheet.
		if (callback != null) {
			callback.exec();
		}
	}

	public void setPermOption(Executable onceCallback) {
		this.onceCallback = onceCallback;
	}

	public void setOnePermCallback(Executable onceCallback) {
		setPermOption(onceCallback);
	}

	public void setWeekOption(Executable weekCallback) {
		this.weekCallback = weekCallback;
	}

	public void setOneWeekCallback(Executable weekCallback) {
		setWeekOption(weekCallback);
	}

	public void setMonthOption(Executable monthCallback) {
		this.monthCallback = monthCallback;
	}

	public void setOneMonthCallback(Executable monthCallback) {
		setMonthOption(monthCallback);
	}

	public void setCancelOption(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	public void setCancelCallback(Executable cancelCallback) {
		setCancelOption(cancelCallback);
	}
}
