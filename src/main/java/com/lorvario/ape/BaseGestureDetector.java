/*
 * Base for gesture detectors fed MotionEvents through onEvent, which returns true to consume each
 * one. handleAction runs only while inProgress is false, and dispatchAction runs for every event
 * either way. storeEvent keeps a copy of the newest event next to previousEvent, and reset
 * recycles both copies and clears inProgress.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector
{
    protected final Context context;
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected boolean inProgress;
    protected MotionEvent previousEvent;
    protected float previousPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context)
    {
        this.context = context;
    }

    protected abstract void dispatchAction(int i, MotionEvent event);

    protected abstract void handleAction(int i, MotionEvent event);

    public boolean onEvent(MotionEvent e)
    {
        // Masking with 0xFF drops the pointer index bits, so a second finger's pointer-down
        // matches the plain ACTION_POINTER_DOWN code.
        int i = e.getAction() & 0xFF;

        if (!inProgress)
        {
            handleAction(i, e);
        }

        dispatchAction(i, e);
        return true;
    }

    protected void reset()
    {
        if (previousEvent != null)
        {
            previousEvent.recycle();
            previousEvent = null;
        }

        if (currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }

        inProgress = false;
    }

    protected void storeEvent(MotionEvent e)
    {
        MotionEvent event = previousEvent;

        if (currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }

        currentEvent = MotionEvent.obtain(e);
        // previousEvent must already be set, as it is read here; timeDelta is the gap in event
        // time between it and the new event.
        timeDelta = e.getEventTime() - event.getEventTime();
        currentPressure = e.getPressure(e.getActionIndex());
        previousPressure = event.getPressure(event.getActionIndex());
    }
}
