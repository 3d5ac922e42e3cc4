/*
 * Toggles the color tool. If the tool is already open, the editor returns to its used styles.
 * Otherwise it selects tool 3, inflates the color scroller panel and fills it with a fixed palette
 * of 30 hex colors.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class ColorStyleClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        try{
            if (editor.colorToolOpen)
            {
                editor.showUsedStyles();
            }
            else
            {
                editor.setActiveTool(3);
                String as[];

                // The panel is inflated first, so that the layout renderColorPanel fills is
                // present when it runs.
                editor.inflateCloudPanel(R.layout.style_color_scroller_codebox);

                as = (new String[] {
                    "#71635A", "#7D9EC0", "#444444", "#AB82FF", "#7171C6", "#4876FF", "#FF4040", "#FF83FA", "#D02090","#BCEE68",
                    "#00EEEE", "#71C671", "#C1FFC1", "#F0E68C", "#8E8E38", "#FFB90F", "#8D4A43","#91553D", "#FF8000", "#A56B46",
                    "#B55239", "#FFAEB9", "#977961", "#FFA07A", "#EEE0E5", "#BCD2EE", "#E6CEA8", "#D8BFD8", "#FFF5E1", "#B7A69E"
                });
                editor.renderColorPanel(R.id.style_color_set_layout, as);
                // Color.parseColor throws IllegalArgumentException on a malformed highlightColor,
                // and the catch below turns that into a toast.
                editor.colorIcon.setBackgroundColor(Color.parseColor(editor.highlightColor));
                editor.startBlinkAnimation();
                editor.refreshToolPanel();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // The duration argument 0 is Toast.LENGTH_SHORT.
            Toast.makeText(editor, (new StringBuilder()).append("Error in Coloring Style : ").append(e.toString()).toString(), 0).show();
        }
    }

    ColorStyleClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
