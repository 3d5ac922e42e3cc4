/*
 * Holds a fixed index given at construction and, on each tap, passes it to the editor's
 * openMailFromPopup.
 */
package com.lorvario.ape;

import android.view.View;

class StyleIndexClickListener2 implements View.OnClickListener
{
    final int index;
    final ImportedImageEditor editor;

    StyleIndexClickListener2(ImportedImageEditor editor, int index)
    {
        this.editor = editor;
        this.index = index;
    }

    public void onClick(View view)
    {
        editor.openMailFromPopup(index);
    }
}
