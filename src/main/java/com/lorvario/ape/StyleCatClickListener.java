/*
 * Handles clicks on the style category button. It hides the overlay first. If neither the color
 * tool nor the market tool is open, it clears any earlier cloud results, shows the cloud styles,
 * turns off auto-edit, logs the selection and marks the market as opened. If either tool is open,
 * it shows the used styles and dismisses the popups, and with the market tool open it also resets
 * the list to its default mode.
 */
package com.lorvario.ape;

import android.view.View;

class StyleCatClickListener implements View.OnClickListener
{

    final ImportedImageEditor editor;

    StyleCatClickListener(ImportedImageEditor importedimageeditor)
    {
        editor = importedimageeditor;
    }

    public void onClick(View view)
    {
        if(editor.overlayView != null)
            editor.overlayView.setVisibility(8);

        if(!editor.colorToolOpen)
            if(!editor.marketToolOpen)
            {
                // Earlier results are cleared only when cloud styles were loaded or category
                // results were shown before.
                if(editor.cloudLoadedFlag || editor.categoryResultsShown)
                {
                    editor.clearCloudStyles();
                }
                editor.showCloudStyles();
                editor.autoEditActive = false;
                editor.logContentSelected("id_menu_cloudstyles", "name_menu_cloudstyles", editor.analyticsScreenName);
                // Setting marketOpened also stops BounceStartRunnable from bouncing the market
                // icon afterwards.
                editor.marketOpened = true;
            } else
            {
                editor.styleListMode = editor.defaultListMode;
                editor.showUsedStyles();
                editor.dismissPopups();
            }
        else
        {
            editor.showUsedStyles();
            editor.dismissPopups();
        }
    }
}
