package com.lorvario.ape;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears one editor flag when the finger lifts from an arrow; which flag depends on the arrow's
 * view id.
 */
class ArrowTouchListener implements View.OnTouchListener {

    final ImportedImageEditor editor;

    ArrowTouchListener(ImportedImageEditor outer) {
        this.editor = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP changes state; returning false for every action leaves the event
        // unconsumed.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        switch (view.getId()) {
            case R.id.scale_up_arrow:
                if (editor.hasAdjustment) {
                    editor.hasAdjustment = false;
                }
                break;

            case R.id.scale_down_arrow:
                if (editor.hasPendingEdits) {
                    editor.hasPendingEdits = false;
                }
                break;

            case R.id.rotate_right_arrow:
                if (editor.isEnabled) {
                    editor.isEnabled = false;
                }
                break;

            case R.id.rotate_left_arrow:
                if (editor.isPreviewLoaded) {
                    editor.isPreviewLoaded = false;
                }
                break;

            case R.id.opacity_high_arrow:
                if (editor.isFullscreen) {
                    editor.isFullscreen = false;
                }
                break;

            case R.id.opacity_low_arrow:
                if (editor.cloudFilterVisible) {
                    editor.cloudFilterVisible = false;
                }
                break;
        }

        return false;
    }
}
