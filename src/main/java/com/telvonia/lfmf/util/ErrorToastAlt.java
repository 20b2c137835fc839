/*
 * Shows an error message in a centered toast using the custom toast layout and the error icon.
 * Each method inflates and fills a new layout, then puts it on a single static Toast that this
 * class creates on first use. That toast is separate from the one in ErrorToast, so messages from
 * the two classes do not replace each other. Gravity and duration are set only when the toast is
 * created, so later calls keep the first duration.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;

public class ErrorToastAlt {

	/**
	 * Throws so the class cannot be instantiated; all use goes through static methods.
	 */
	private ErrorToastAlt() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Lazily created toast shared by all methods here, distinct from the ErrorToast one.
	 */
	private static Toast toast = null;

	public static void showAltError(Context context, CharSequence text) {
		// A fresh layout per call, inflated with no parent and attached only through setView.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		// Gravity and duration are applied only while creating the toast.
		if (toast == null) {
			try {
				toast = new Toast(context);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// The new view replaces the old one on the shared toast, so a later message overrides an
		// earlier one.
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showAltErrorRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		// resId must refer to a string resource.
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showAltErrorLong(Context context, CharSequence text) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// LENGTH_LONG holds only if this call creates the toast; an existing toast keeps its
			// earlier duration.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showAltErrorLongRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// Again the long duration applies only to a newly created toast.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showAltErrorDuration(Context context, CharSequence text, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// duration should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG, and it is used only when
			// the toast is first made.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showAltErrorResDuration(Context context, int resId, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// Ignored once the shared toast exists.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

}
