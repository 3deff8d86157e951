/*
 * Draws lyric rows 50 px apart and centred horizontally, with the row at mIndex in a larger blue
 * paint. Callers set mIndex and currentTime through refreshWithindex. Each draw then shifts all
 * the rows up in proportion to how far currentTime has gone into the current row.
 */
package com.pelbevia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelbevia.models.Lrc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词显示View,每行高50像素,当前行居中并随播放时间上移
 */
public class WordView extends View {
	public List<Lrc> mWordsList = new ArrayList<Lrc>();
	public int mIndex = 0;
	public boolean isTouching = false;
	public float startY;
	public int touchDownIndex;
	public int touchDownTime;
	public int currentTime;

	private Paint mPaint;
	private Paint mCurrentPaint;

	public WordView(Context context) throws IOException {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(30);
		mPaint.setColor(Color.DKGRAY);
		mCurrentPaint = new Paint(mPaint);
		mCurrentPaint.setColor(Color.BLUE);
		mCurrentPaint.setTextSize(36);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mWordsList.size() == 0) {
			return;
		}
		Lrc current = mWordsList.get(mIndex);
		// 当前行已播的时间换算成上移的像素
		float centerY = getHeight() / 2 - (currentTime - current.getStartTime()) * 50f
				/ current.getTimeLength();
		for (int i = 0; i < mWordsList.size(); i++) {
			canvas.drawText(mWordsList.get(i).getText(), getWidth() / 2, centerY + (i - mIndex) * 50,
					i == mIndex ? mCurrentPaint : mPaint);
		}
	}

	/**
	 * 刷新到指定行和时间
	 */
	public void refreshWithindex(int index, int time) {
		mIndex = index;
		currentTime = time;
		invalidate();
	}
}
