/*
 * Wraps an inflated scroll view holding the book text and exposes its vertical scroll.
 * gotoPosition smoothly scrolls to a pixel offset, and getLastPosition returns the current offset,
 * which is the value that gets bookmarked.
 */
package com.selvovik.attainmoremoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ReadOneView extends LinearLayout
{
	private LayoutInflater layoutInflater;
	private ScrollView top;

	public ReadOneView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ReadOneView(Context context)
	{
		super(context);

		layoutInflater = LayoutInflater.from(context);

		top = (ScrollView) layoutInflater.inflate(R.layout.read_one_view, null);

		addView(top);
	}
	
	public void gotoPosition(int y)
	{
		top.smoothScrollTo(0, y);
	}
	
	public int getLastPosition()
	{
		return top.getScrollY();
	}
}
