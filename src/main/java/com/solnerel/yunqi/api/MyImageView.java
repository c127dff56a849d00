/*
 * When the finger lifts, moves the view so that its top-left corner goes to the touch coordinates
 * and its size stays the same. Every touch event is consumed.
 */
package com.solnerel.yunqi.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

//抬起手指时将图片移动到触点位置
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int l,t,r,b;
			// Only strictly positive coordinates move the view; a release on the left or top edge,
			// or beyond them, leaves it in place.
			if (x > 0 && y > 0) {
				l=x;
				t=y;
				r=x+getWidth();
				b=y+getHeight();
				// layout takes parent coordinates while x and y are relative to the view itself,
				// so a view at (50,50) touched at (10,20) moves to left 10, top 20.
				layout(l,t, r, b);
			}
			break;
		}

		default:
			break;
		}
		invalidate();
		// Returning true for every action, including ACTION_DOWN, is what makes the later
		// ACTION_UP reach this view.
		return true;
	}
}
