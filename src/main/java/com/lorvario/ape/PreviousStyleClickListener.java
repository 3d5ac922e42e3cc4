package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class PreviousStyleClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    PreviousStyleClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        try {
            // With usedStylesToolOpen false the used-styles panel is built and the sticker box hidden;
            // otherwise showUsedStyles handles the click.
            if (!editor.usedStylesToolOpen) {
                editor.setStickerBoxVisibility(View.GONE);
                // highlightColor is parsed as a colour, so it must hold a valid colour string.
                editor.activatePrevStyleIcon.setBackgroundColor(Color.parseColor(editor.highlightColor));
                editor.inflateCloudPanel(R.layout.activate_used_styles);
                editor.renderStyleThumbnails(R.id.styles_activate_set_layout);
            } else {
                editor.showUsedStyles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(editor, "Error in Activating Previous Style : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
