/*
 * Passes a tap on the scale-down arrow to the editor's onScaleDown, and turns any exception into a
 * short error toast.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class ScaleDownClickListener
	implements View.OnClickListener
{
	final ImportedImageEditor editor;

	@Override
	public void onClick(View view1){
		try{
			editor.onScaleDown(view1);
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(editor, "Error in Scale Down Arrow : " + e.toString(), 0).show();
		}
	}

	ScaleDownClickListener(ImportedImageEditor editor)
	{
		this.editor = editor;
	}
}
