/*
 * Turns a touch stream into translation deltas measured at the centroid of all pointers. On a down
 * event, handleAction resets and keeps a copy as previousEvent; on a move, it asks the listener's
 * onBegin whether the gesture is in progress. dispatchAction stores each move and computes delta
 * from the previous centroid to the current one. On up or cancel it calls onEnd and then reset.
 */
package com.lorvario.ape;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 平移手势监听器
 */
public class TranslateGestureDetector extends BaseGestureDetector {
    public static abstract class SimpleTranslateListener implements TranslateListener {
        @Override
        public boolean onBegin(TranslateGestureDetector gesture) {
            return true;
        }

        @Override
        public void onEnd(TranslateGestureDetector gesture) {

        }
    }

    public interface TranslateListener {
        boolean onBegin(TranslateGestureDetector detector);

        void onEnd(TranslateGestureDetector detector);

        boolean onMove(TranslateGestureDetector detector);
    }

    private static final PointF ZERO = new PointF();
    private final TranslateListener listener;
    private PointF totalDelta = new PointF();
    private PointF currentFocus;
    private PointF previousFocus;
    private PointF delta = new PointF();

    public TranslateGestureDetector(Context context, TranslateListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 计算中心点
     *
     * @param event 事件
     */
    private PointF computeCentroid(MotionEvent event) {
        int count = event.getPointerCount();
        float focusedX = 0;
        float focusedY = 0;

        for (int i = 0; i < count; i++) {
            focusedX += event.getX(i);
            focusedY += event.getY(i);
        }
        // This is the mean of all pointer positions; for example, pointers at (0,0) and (100,40)
        // give (50,20).
        return new PointF(focusedX / count, focusedY / count);
    }

    @Override
    protected void dispatchAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                storeEvent(event);
                // previousEvent advances only when the pressure ratio stays above 0.67 and onMove
                // returns true. Otherwise the next delta is measured from the older event; for
                // example, pressure falling from 1.0 to 0.5 gives 0.5, so the baseline is kept.
                if (currentPressure / previousPressure > 0.67f && listener.onMove(this)) {
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onEnd(this);
                reset();
                break;
        }
    }

    @Override
    protected void handleAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                reset();
                // previousEvent must be set before storeEvent, which reads it; both are the same
                // event here, so the first delta is zero.
                previousEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                storeEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                inProgress = listener.onBegin(this);
                break;
        }
    }

    @Override
    protected void storeEvent(MotionEvent event) {
        super.storeEvent(event);
        MotionEvent prev = previousEvent;
        currentFocus = computeCentroid(event);
        previousFocus = computeCentroid(prev);

        // The centroid jumps when a finger lands or lifts; for example, it moves from (100,100) to
        // (200,100) when a second finger touches at (300,100). A change in pointer count therefore
        // reports the shared ZERO delta instead of that jump.
        boolean mSkipNextMoveEvent = prev.getPointerCount() != event.getPointerCount();
        delta = mSkipNextMoveEvent ? ZERO :
                new PointF(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);

        totalDelta.x += delta.x;
        totalDelta.y += delta.y;
    }

    public PointF getDelta() {
        return delta;
    }
}
