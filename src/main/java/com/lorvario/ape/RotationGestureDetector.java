/*
 * Tracks a two-finger touch and reports how far the line between the fingers has turned. The first
 * finger down stores its pointer id. The second stores its own id and both starting positions.
 * Each move with both ids set computes the angle from those starting positions to the current ones
 * and notifies the listener, which reads it through getAngle. Up, pointer-up and cancel events
 * reset the stored ids.
 */
package com.lorvario.ape;

import android.view.MotionEvent;

public class RotationGestureDetector {

    /**
     * Called after each move that sets a new angle; the detector is passed in so the listener can
     * call getAngle.
     */
    public interface RotationListener {

        void onRotate(RotationGestureDetector rotationDetector);
    }

    /**
     * Marks a pointer slot as empty; move events are ignored while either id holds it.
     */
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Last computed rotation in degrees, folded into -180..180; it stays 0 until the first
     * two-finger move.
     */
    private float angle;

    /**
     * Positions saved at the second finger's down event. Moves are measured against these, not the
     * previous move, so the angle is the total turn for the gesture.
     */
    private float firstX;
    private float firstY;

    private float secondX;
    private float secondY;

    private int firstPointerId;
    private int secondPointerId;

    private RotationListener listener;

    public RotationGestureDetector(RotationListener rotationListener) {

        this.listener = rotationListener;

        firstPointerId = INVALID_POINTER_ID;
        secondPointerId = INVALID_POINTER_ID;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {

        // getActionMasked removes the pointer-index bits, so multi-touch actions match the plain
        // constants.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(event.getActionIndex());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                secondPointerId = event.getPointerId(event.getActionIndex());

                // Positions are looked up by id through findPointerIndex, since pointer indices
                // can shift while ids stay fixed.
                firstX = event.getX(event.findPointerIndex(firstPointerId));
                firstY = event.getY(event.findPointerIndex(firstPointerId));
                secondX = event.getX(event.findPointerIndex(secondPointerId));
                secondY = event.getY(event.findPointerIndex(secondPointerId));
                break;

            case MotionEvent.ACTION_MOVE: {
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID) {

                    float nfirstX = event.getX(event.findPointerIndex(firstPointerId));
                    float nfirstY = event.getY(event.findPointerIndex(firstPointerId));

                    float nsecondX = event.getX(event.findPointerIndex(secondPointerId));
                    float nsecondY = event.getY(event.findPointerIndex(secondPointerId));

                    // The saved starting positions are compared with the current ones, so the
                    // angle covers the whole turn since the second finger went down.
                    angle = computeAngle(secondX, secondY, firstX, firstY, nsecondX, nsecondY, nfirstX, nfirstY);

                    if (listener != null) {
                        listener.onRotate(RotationGestureDetector.this);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                firstPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                secondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_CANCEL:
                firstPointerId = INVALID_POINTER_ID;
                secondPointerId = INVALID_POINTER_ID;
                break;
        }

        // Returns true for every event, including the ones it ignores.
        return true;
    }

    // calculate the angle between the two fingers
    private float computeAngle(float firstX, float firstY, float secondX, float secondY,
                               float nfirstX, float nfirstY, float nsecondX, float nsecondY) {
        // calculate the angle between the new points line and the original points line (in degrees)

        float dx1 = firstX - secondX;
        float dy1 = firstY - secondY;

        float dx2 = nfirstX - nsecondX;
        float dy2 = nfirstY - nsecondY;

        // atan2 gives each line's direction in radians within -pi..pi, so their difference spans
        // -2pi..2pi.
        float angle1 = (float) Math.atan2(dy1, dx1);
        float angle2 = (float) Math.atan2(dy2, dx2);

        // Java's % keeps the sign of the dividend, so the result lies within -360..360 and needs
        // the two folds below.
        float angle = ((float) Math.toDegrees(angle1 - angle2)) % 360;

        // Folds into -180..180; e.g. a raw 350 becomes -10, and -270 becomes 90.
        if (angle < -180.f) {
            angle += 360.0f;
        }

        if (angle > 180.f) {
            angle -= 360.0f;
        }

        return angle;
    }
}
