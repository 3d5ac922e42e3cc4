/*
 * Forwards each checked-state change, from a tap or from toggle, to the editor's
 * onSliderSelectorCheckboxClicked with the button.
 */
package com.lorvario.ape;

import android.widget.CompoundButton;

class SliderCheckboxListener implements CompoundButton.OnCheckedChangeListener {
    final ImportedImageEditor editor;

    SliderCheckboxListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editor.onSliderSelectorCheckboxClicked(buttonView);
    }
}
