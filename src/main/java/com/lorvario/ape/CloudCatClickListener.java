/*
 * Handles a click on a cloud style category, using tags stored on the clicked view under the
 * editor's key ids. A view tagged as locked with a non-empty price opens one of two popups: an
 * unlock offer when the editor's bonusTotal covers the price, or an insufficient-points popup that
 * shows the shortfall. Each popup is held in an editor field and built only while that field is
 * null. The buttons' listeners receive this listener to reach the editor. A view that is not
 * locked goes to initCloudSubCatBounce if it is tagged as the active slot, and to
 * initiateMainCatAnim if not.
 */
package com.lorvario.ape;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

class CloudCatClickListener implements View.OnClickListener
{

    final ImportedImageEditor editor;

    CloudCatClickListener(ImportedImageEditor importedimageeditor)
    {
        editor = importedimageeditor;
    }

    public void onClick(View view)
    {
        int i;
        try
        {
            // Every check must pass before the price is parsed. A missing price tag or an empty
            // price string would otherwise reach Integer.parseInt and throw, and the catch would
            // turn that into an error toast.
            if(view.getTag(editor.lockedTagKey) != null && view.getTag(editor.lockedTagKey).toString() == "true" && view.getTag(editor.priceTagKey) != null && view.getTag(editor.priceTagKey).toString().length() > 0)
            {
                // A balance equal to the price counts as enough, so a price of 50 with bonusTotal
                // 50 opens the unlock offer.
                boolean flag = editor.bonusTotal >= Integer.parseInt(view.getTag(editor.priceTagKey).toString());
                if(flag)
                {
                    // The popup field also works as an open flag. While it is non-null, more
                    // clicks on locked categories do nothing, so it has to be set back to null
                    // before this popup can appear again.
                    if(editor.stickerPopup == null)
                    {
                        LayoutInflater layoutinflater = (LayoutInflater)editor.getSystemService(editor.LAYOUT_INFLATER_SERVICE);
                        View view1 = layoutinflater.inflate(R.layout.popup_unlock_stylecat, (ViewGroup)editor.findViewById(R.id.unlock_stylecat_wrapper));
                        editor.stickerPopup = new PopupWindow(view1, -2, -2);
                        editor.stickerPopup.showAtLocation(view1, 17, 0, 0);
                        TextView textview = (TextView)view1.findViewById(R.id.unlock_stylecatheader);
                        StringBuilder stringbuilder = new StringBuilder("Unlock this Style with ");
                        textview.setText(stringbuilder.append(view.getTag(editor.priceTagKey).toString()).append(" Points ?").toString());
                        TextView textview1 = (TextView)view1.findViewById(R.id.unlock_pts);
                        StringBuilder stringbuilder1 = new StringBuilder("Points to Unlock : ");
                        textview1.setText(stringbuilder1.append(view.getTag(editor.priceTagKey).toString()).toString());
                        TextView textview2 = (TextView)view1.findViewById(R.id.unlock_currpoints);
                        StringBuilder stringbuilder2 = new StringBuilder("Your Current Points : ");
                        textview2.setText(stringbuilder2.append(editor.bonusTotal).toString());
                        ((Button)view1.findViewById(R.id.unlockstylecatdisposebutton)).setOnClickListener(new DismissCloudStickerPopupListener(this));
                        ((Button)view1.findViewById(R.id.unlockstylecatmainbutton)).setOnClickListener(new UnlockStyleClickListener(this, view));
                    }
                } else
                {
                    // Same guard as the unlock popup: only one insufficient-points popup is built
                    // until insufficientPointsPopup is null again.
                    if(editor.insufficientPointsPopup == null)
                    {
                        LayoutInflater layoutinflater1 = (LayoutInflater)editor.getSystemService(editor.LAYOUT_INFLATER_SERVICE);
                        View view2 = layoutinflater1.inflate(R.layout.popup_sys3_unlock_insufficientpts, (ViewGroup)editor.findViewById(R.id.unlock_insufficientpts_wrapper));
                        editor.insufficientPointsPopup = new PopupWindow(view2, -2, -2);
                        editor.insufficientPointsPopup.showAtLocation(view2, 17, 0, 0);
                        TextView textview3 = (TextView)view2.findViewById(R.id.unlock_insufficient_currpoints);
                        StringBuilder stringbuilder3 = new StringBuilder("Your Current Points : ");
                        textview3.setText(stringbuilder3.append(editor.bonusTotal).toString());
                        TextView textview4 = (TextView)view2.findViewById(R.id.unlock_insufficient_pts);
                        StringBuilder stringbuilder4 = new StringBuilder("Points to Unlock : ");
                        textview4.setText(stringbuilder4.append(view.getTag(editor.priceTagKey).toString()).toString());
                        // The shortfall is the price minus the current points. With price 120 and
                        // bonusTotal 45, the popup reads "Needed : 75 more Points". This branch
                        // runs only when bonusTotal is below the price, so the number is at least
                        // 1.
                        i = Integer.parseInt(view.getTag(editor.priceTagKey).toString()) - editor.bonusTotal;
                        TextView textview5 = (TextView)view2.findViewById(R.id.unlock_insufficient_needmorepts);
                        StringBuilder stringbuilder5 = new StringBuilder("Needed : ");
                        textview5.setText(stringbuilder5.append(i).append(" more Points").toString());
                        ((Button)view2.findViewById(R.id.insufficientptsdisposebutton)).setOnClickListener(new InsufficientPointsDismissListener(this));
                        ((Button)view2.findViewById(R.id.sys2RefMenufromButton)).setOnClickListener(new InsufficientPointsListener(this));
                    }
                }
            } else
            if(view.getTag(editor.activeSlotTagKey) != null && view.getTag(editor.activeSlotTagKey).toString() == "true")
                editor.initCloudSubCatBounce(view);
            else
                editor.initiateMainCatAnim(view);
        }
        catch(Exception exception)
        {
            // Any failure, including a price tag that is not a number, prints the stack trace and
            // shows a short toast with the exception text.
            exception.printStackTrace();
            Toast.makeText(editor, (new StringBuilder("Error in cloud cat main listener: ")).append(exception.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
