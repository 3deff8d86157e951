/*
 * SimpleAdapter that gives the row at selectItem a light grey background; the starting -1 matches
 * no position, so no row is marked until setSelectItem is called.
 */
package com.pelbevia.diandianplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 歌曲列表的Adapter,标出正在播放的一行
 */
public class MusicListAdapter extends SimpleAdapter {
	private int selectItem = -1;

	public MusicListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Other rows are set back to transparent because a recycled convertView keeps the
		// background of the row it last showed.
		view.setBackgroundColor(position == selectItem ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}
