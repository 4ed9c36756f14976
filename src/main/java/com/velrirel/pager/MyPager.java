/*
 * Shows six text panels in a view flipper, one at a time, and turns horizontal flings on the
 * activity into page changes. onCreate fills the flipper from the string resources in order and
 * builds the gesture detector, and onTouchEvent feeds it each touch that reaches the activity.
 */
package com.velrirel.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velrirel.swiftsms2web.R;

/**
 * The news panels, one at a time: a swipe to the left shows the next, to the right the one
 * before.
 */
public class MyPager extends Activity {

	/**
	 * The string resources in panel order; the first one shows first because the flipper starts at
	 * child 0.
	 */
	private static final int[] PANELS = { R.string.firsttext, R.string.secondtext, R.string.thirdtext,
			R.string.fourthtext, R.string.fifthtext, R.string.sixthtext };

	private ViewFlipper pager;
	private GestureDetector gestures;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager);
		pager = (ViewFlipper) findViewById(R.id.myfivepanelpager);
		for (int text : PANELS) {
			TextView panel = new TextView(this);
			panel.setText(text);
			panel.setTextSize(18);
			panel.setPadding(24, 24, 24, 24);
			pager.addView(panel);
		}
		gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative x velocity is a fling to the left. The bounds checks stop at the last
				// and first panels instead of wrapping round.
				if (velocityX < 0 && pager.getDisplayedChild() < pager.getChildCount() - 1)
					pager.showNext();
				else if (velocityX > 0 && pager.getDisplayedChild() > 0)
					pager.showPrevious();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
}
