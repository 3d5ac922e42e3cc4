/*
 * Applies the gender chosen in the popup's radio group: maps the checked button's label to one of
 * the editor's three face styles, closes the popup and starts the automatic edit.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderRadioClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;
    final RadioGroup radioGroup;
    final View view;

    GenderRadioClickListener(ImportedImageEditor editor, RadioGroup radioGroup, View contentView) {
        this.editor = editor;
        this.radioGroup = radioGroup;
        view = contentView;
    }

    @Override
    public void onClick(View clicked) {
        RadioButton radioButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
        String selectedGender = radioButton.getText().toString();
        // Labels are matched ignoring case; any other label leaves currentFaceStyle unchanged, yet
        // the popup still closes and the automatic edit still runs.
        if (selectedGender.equalsIgnoreCase("Male"))
            editor.currentFaceStyle = editor.maleFaceStyle;
        else
        if (selectedGender.equalsIgnoreCase("Female"))
            editor.currentFaceStyle = editor.femaleFaceStyle;
        else
        if (selectedGender.equalsIgnoreCase("Child"))
            editor.currentFaceStyle = editor.childFaceStyle;
        editor.genderPopup.dismiss();
        editor.genderPopup = null;
        editor.performAutoEdit();
    }
}
