/*
 * A FrameLayout that inflates R.layout.custom_title into itself and forwards image changes to the
 * ImageView with id iv_custom_imageview_img from that layout.
 */
package com.telvonia.lfmf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvonia.lfmf.R;

public class CustomImageView extends FrameLayout {

	private String logTag="tag";
	private ImageView imageView;
    private  Button  button;


    /**
     * Needs the inflated layout to contain that ImageView; findViewById returns null otherwise.
     */
    public  void setImageResource(int resId){
		imageView.setImageResource(resId);
	}
	public void setScaleType(){

	}


    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e(logTag, "MyTitleView: " + "三个参数的构造方法");
        LayoutInflater.from(context).inflate(R.layout.custom_title, this);
        imageView = (ImageView) findViewById(R.id.iv_custom_imageview_img);
    }
    public CustomImageView(Context context, AttributeSet attrs) {
    	// Delegates with defStyleAttr 0, so inflation and the view lookup happen in the
    	// three-argument constructor before this log line.
    	this(context, attrs, 0);
        Log.e(logTag, "MyTitleView: " + "两个参数的构造方法");
    }
	
	public  CustomImageView(Context context){
		super(context);
		// Repeats the inflation and lookup because this constructor calls super directly instead
		// of delegating.
		LayoutInflater.from(context).inflate(R.layout.custom_title, this);
		imageView = (ImageView) findViewById(R.id.iv_custom_imageview_img);

	}

}
