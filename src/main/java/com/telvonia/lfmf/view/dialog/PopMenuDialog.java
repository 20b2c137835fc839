/*
 * Menu placed at the window's top right with four items, all reporting to one Executable that
 * receives the tapped View and can tell items apart by its id. The layout is set in onCreate, so
 * the item views are null until the dialog is first shown. Any tap runs the callback, if present,
 * and then closes the menu.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

public class PopMenuDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout configLayout;
	private LinearLayout addFamilyLayout;
	private LinearLayout bindDeviceLayout;
	private LinearLayout useRecordLayout;
	
	private Executable itemCallback;

	public PopMenuDialog(@NonNull Context context, Executable itemCallback) {
		super(context, R.style.MyDialog);
		this.itemCallback = itemCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pop);
		// Both flags combined place the window in the top right corner; Gravity.RIGHT is absolute,
		// so it is not mirrored for right-to-left layouts.
		getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		setCancelable(true);
		initViews();
	}

	private void initViews() {
		addFamilyLayout = (LinearLayout) findViewById(R.id.ll_dialog_pop_add_family);
		addFamilyLayout.setOnClickListener(this);
		bindDeviceLayout = (LinearLayout) findViewById(R.id.ll_dialog_pop_bind_device);
		bindDeviceLayout.setOnClickListener(this);
		useRecordLayout = (LinearLayout) findViewById(R.id.ll_dialog_pop_use_record);
		useRecordLayout.setOnClickListener(this);
		configLayout = (LinearLayout) findViewById(R.id.ll_dialog_pop_func_config);
		configLayout.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		if (itemCallback != null) {
			// The View itself is passed on so the single callback can branch on v.getId() across
			// the four items.
			itemCallback.exec(v);
		}
		dismiss();
	}

   
}
