/*
 * Plain ViewPager subclass that only passes the XML constructor on and adds no behaviour.
 */
package com.pelbevia.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 歌曲列表和歌词两页的ViewPager
 */
public class CSTViewPager extends ViewPager {

	public CSTViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
