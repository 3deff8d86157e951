/*
 * TextView that paints its own text and, once startScroll is called, moves it 2 px left each
 * frame, starting at the right edge. init must run after the text is set, because it measures the
 * text and the width that decide when the loop restarts.
 */
package com.pelbevia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 横向滚动显示标题的TextView
 */
public class AutoScrollTextView extends TextView {
	private float textLength = 0f;
	private float viewWidth = 0f;
	private float step = 0f;
	private boolean isStarting = false;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按窗口宽度测量文字
	 */
	public void init(WindowManager windowManager) {
		textLength = getPaint().measureText(getText().toString());
		viewWidth = getWidth();
		// getWidth is 0 before layout, so the window width is taken instead.
		if (viewWidth == 0) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		step = 0f;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 文字从右边进入,完全移出左边后重新开始
		canvas.drawText(getText().toString(), viewWidth - step, getBaseline(), getPaint());
		if (!isStarting) {
			return;
		}
		step += 2f;
		// With a 300 px view and 100 px of text, step restarts after 400, when the text's right
		// end has passed the left edge.
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		invalidate();
	}
}
