/*
 * Forwards every checked-state change, whether on or off, to the editor's
 * onSliderSelectorCheckboxClicked, passing the button but not the new state.
 */
package com.lorvario.ape;

import android.widget.CompoundButton;

class SliderSelectorCheckListener
	implements CompoundButton.OnCheckedChangeListener
{
	final ImportedImageEditor editor;

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		editor.onSliderSelectorCheckboxClicked(compoundbutton);
	}

	SliderSelectorCheckListener(ImportedImageEditor editor)
	{
		this.editor = editor;
	}
}
