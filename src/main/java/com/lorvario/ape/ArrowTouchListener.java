/*
 * Touch handler for the six arrow controls on ImportedImageEditor: scale up and down, rotate right
 * and left, and opacity high and low. Each touch is first handed to the view's own onTouchEvent.
 * On release, the handler clears the editor's repeating flag that matches the touched view's id.
 */
package com.lorvario.ape;

import android.view.MotionEvent;
import android.view.View;

class ArrowTouchListener implements View.OnTouchListener {

    final ImportedImageEditor editor;

    ArrowTouchListener(ImportedImageEditor outer) {
        this.editor = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view's own touch handling runs for every action, including down and move, before the
        // filter below.
        view.onTouchEvent(event);

        // Only ACTION_UP changes state; every action is consumed here, so the view does not
        // handle the event a second time.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        // If the id matches none of the six cases, every flag stays as it was; the method returns
        // true either way.
        switch (view.getId()) {
            case R.id.scale_up_arrow:
                // Only a flag that is set gets cleared, so releasing an arrow whose flag is
                // already false changes nothing.
                if (editor.scaleUpRepeating) {
                    editor.scaleUpRepeating = false;
                }
                break;

            case R.id.scale_down_arrow:
                if (editor.scaleDownRepeating) {
                    editor.scaleDownRepeating = false;
                }
                break;

            case R.id.rotate_right_arrow:
                if (editor.rotateRightRepeating) {
                    editor.rotateRightRepeating = false;
                }
                break;

            case R.id.rotate_left_arrow:
                if (editor.rotateLeftRepeating) {
                    editor.rotateLeftRepeating = false;
                }
                break;

            case R.id.opacity_high_arrow:
                if (editor.opacityHighRepeating) {
                    editor.opacityHighRepeating = false;
                }
                break;

            case R.id.opacity_low_arrow:
                if (editor.opacityLowRepeating) {
                    editor.opacityLowRepeating = false;
                }
                break;
        }

        return true;
    }
}
