package com.ralvotor.whitelabel.FeedActivities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/*synthetic*/ class FragmentFactory$1 implements View.OnTouchListener
{
    /**
     * Touch listener that forwards every event to the captured GestureDetector.
     */
    final FragmentFactory this$0;
    private final /* synthetic */ GestureDetector val$gesture;

    FragmentFactory$1(FragmentFactory paramFragmentFactory, GestureDetector paramGestureDetector) {
        this$0 = paramFragmentFactory;
        val$gesture = paramGestureDetector;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning the detector's result means the touch is consumed only when a gesture is
        // recognised.
        return this.val$gesture.onTouchEvent(event);
    }
}
