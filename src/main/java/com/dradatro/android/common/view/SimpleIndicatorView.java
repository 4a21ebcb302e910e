/*
 * Draws a page indicator as a filled bar one slot wide, placed in the current page's slot across
 * the view's width. Size changes and both setters recompute the bar's width and left edge, then
 * request a redraw.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SimpleIndicatorView extends View
{
	
	private int	lineWidth, currentPage = 0, numOfPages = 1, leftPosition, color = Color.rgb(17, 106, 184);
	
	
	public SimpleIndicatorView(Context context)
	{
		this(context, null);
	}
	
	
	public SimpleIndicatorView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	
	public SimpleIndicatorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	private void calculateValues()
	{
		// Integer division with numOfPages nonzero: width 300 and 4 pages gives slots of 75, so
		// page 2 starts at 150.
		lineWidth = getWidth() / numOfPages;
		leftPosition = currentPage * lineWidth;
		refreshDrawableState();
		invalidate();
	}


	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		Paint paint = new Paint();
		paint.setColor(color);
		
		// The bar fills the view's full measured height.
		canvas.drawRect(leftPosition, 0, leftPosition + lineWidth, getMeasuredHeight(), paint);
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// getWidth is zero before layout, so the bar is recomputed once the real size is known.
		calculateValues();
	}


	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;
		calculateValues();
	}


	public void setNumOfPages(int numOfPages)
	{
		this.numOfPages = numOfPages;
		calculateValues();
	}
	
}
