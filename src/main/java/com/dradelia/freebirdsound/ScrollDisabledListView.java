/*
 * Consumes move events while the view is disabled, and hands every other touch, and every touch
 * when enabled, to ListView's own dispatch.
 */
package com.dradelia.freebirdsound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of both tabs. The adapters disable it while a row's hover menu is open: it then does
 * not scroll. Enabled, it is a plain ListView.
 */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drag moves are dropped while disabled, so the list stays where it is; taps still reach the
	 * row's hover buttons.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Returning true reports the move as handled before ListView or any row sees it, while
			// DOWN and UP still go through.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
