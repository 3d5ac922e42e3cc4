/*
 * In market list mode, refreshes the editor's style list. If no category icons have loaded yet, it
 * starts one CatIconTask per catIcons entry on the thread pool, so they load in parallel.
 */
package com.lorvario.ape;

import android.os.AsyncTask;

class StyleLoadRunnable implements Runnable
{
    final ImportedImageEditor editor;

    @Override
    public void run()
    {
        if (editor.styleListMode == editor.marketListMode)
        {
            editor.refreshStyleList();
            // The empty check keeps later runs from starting the icon tasks again once any
            // drawable is present.
            if (editor.catIconDrawables.size() == 0 && editor.catIcons != null)
            {
                for (int j = 0; j < editor.catIcons.length(); j++)
                {
                    (editor.new CatIconTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {
                        Integer.valueOf(j)
                    });
                }

            }
        }
    }

    StyleLoadRunnable(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
