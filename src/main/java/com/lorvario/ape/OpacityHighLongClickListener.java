/*
 * On a long press of the opacity up arrow, sets the editor's repeat flag and schedules an
 * OpacityHighRepeater to start after 500 ms. It returns true so the press is consumed.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class OpacityHighLongClickListener
	implements View.OnLongClickListener
{
	final ImportedImageEditor editor;

	@Override
	public boolean onLongClick(View view){
		try{
			editor.opacityHighRepeating = true;
			// A no-argument Handler binds to the calling thread's Looper, which here is the UI
			// thread that delivers long clicks.
			final Handler handler = new Handler();
			handler.postDelayed(new OpacityHighRepeater(this, view, handler), 500L);

		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(editor, "Error in Opacity High Arrow LongClick : " + e.toString(), 0).show();
		}
		// Set again after the try, so the flag is true even when scheduling threw.
		editor.opacityHighRepeating = true;
		return true;
	}

	OpacityHighLongClickListener(ImportedImageEditor editor)
	{
		this.editor = editor;
	}
}
