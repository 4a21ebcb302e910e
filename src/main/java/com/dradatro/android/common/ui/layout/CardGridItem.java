/*
 * Compound view that inflates a layout into itself and forwards image and text setters to the two
 * child views found there.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;

public class CardGridItem extends FrameLayout {

	ImageView imageView;
	TextView textView;
	
	public CardGridItem(Context context) {
		super(context);
		init(context, null, 0);
	}
	  
	public CardGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	  
	public CardGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		
		// With attachToRoot true the layout's children are added to this FrameLayout and v is this
		// view, so the lookups search its own children; all three constructors run this first.
		View v = LayoutInflater.from(context).inflate(R.layout.view_card_grid_item, this, true);
		imageView = (ImageView)v.findViewById(R.id.view_card_grid_item_image);
		textView =(TextView)v.findViewById(R.id.view_card_grid_item_text);
	
	}
	
	/**
	 * Takes a drawable resource id.
	 */
	public void setImageRessource(int r){
		imageView.setImageResource(r);
	}
	
	/**
	 * The int is a string resource id, not a number to display.
	 */
	public void setText(int t){
		textView.setText(t);
	}
	
	public void setText(String t){
		textView.setText(t);
	}
	
}
