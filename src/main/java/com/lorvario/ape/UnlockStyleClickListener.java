/*
 * Confirms a style-category unlock. The price stored in the tapped view's tag comes off
 * bonusTotal, the points are saved and the unlock popup closes. The category name is then recorded
 * in unlockedCatNames and a SQLite table. Last, the view's tag chooses a subcategory or a
 * main-category animation, each with an analytics event. Inner try blocks stop a database or
 * analytics failure from skipping the later steps.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class UnlockStyleClickListener implements View.OnClickListener{
    final CloudCatClickListener holder;
    /**
     * The tapped item, whose tags hold the price, the active-slot flag and the subcategory text.
     */
    final View view;

    UnlockStyleClickListener(CloudCatClickListener h, View view) {
        this.holder = h;
        this.view = view;
    }

    public void onClick(View v) {

        try {
            // The price is the clicked view's tag under priceTagKey. A non-numeric tag throws into
            // the outer catch before anything changes. A failure after this line keeps the
            // deduction.
            holder.editor.bonusTotal = holder.editor.bonusTotal - Integer.parseInt(view.getTag(holder.editor.priceTagKey).toString());
            holder.editor.updatePointsInDatabase();

            holder.editor.stickerPopup.dismiss();
            // Clearing the field lets the next unlock popup open.
            holder.editor.stickerPopup = null;

            try{
                // The database opens on first use and then stays in the editor field.
                if (holder.editor.database == null) {
                    holder.editor.database = holder.editor.openOrCreateDatabase(holder.editor.databaseName, Context.MODE_PRIVATE, null);
                }

                // The names load from storage only while the cached set is empty, so an empty
                // store is read again on every unlock.
                if (holder.editor.unlockedCatNames.size() == 0) {
                    holder.editor.loadUnlockedCats();
                }

                String collection_name;

                // The category name is the text of categoryWrapper's second child. With fewer than
                // two children the empty string is recorded as unlocked.
                if (holder.editor.categoryWrapper.getChildCount() > 1){
                    collection_name = ((TextView) holder.editor.categoryWrapper.getChildAt(1)).getText().toString();
                }else{
                    collection_name = "";
                }

                // Records the unlocked category once.
                if (!holder.editor.unlockedCatNames.contains(collection_name)) {

                    // The table is created on demand, and the name is bound as a parameter rather
                    // than pasted into the SQL.
                    holder.editor.database.execSQL("CREATE TABLE IF NOT EXISTS " + holder.editor.unlockedCatsTable + "(" + holder.editor.unlockedCatsColumn + " VARCHAR);");
                    holder.editor.database.execSQL("INSERT INTO " + holder.editor.unlockedCatsTable + " VALUES(?);", new Object[]{collection_name});
                    holder.editor.unlockedCatNames.add(collection_name);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(holder.editor, "Error in inserting ULEntry : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

            // A tag reading exactly "true" picks the subcategory path. A missing tag or any other
            // value picks the main-category path.
            if (view.getTag(holder.editor.activeSlotTagKey) != null && "true".equals(view.getTag(holder.editor.activeSlotTagKey).toString())) {
                holder.editor.initCloudSubCatBounce(view);

                try {
                    // The tattoo_text_selected tag, or an empty string when it is missing, fills
                    // both the id and the name.
                    holder.editor.logContentSelected("id_unlock_subcat_" + (view.getTag(R.id.tattoo_text_selected) != null ? view.getTag(R.id.tattoo_text_selected).toString() : ""), "name_unlock_subcat_" + (view.getTag(R.id.tattoo_text_selected) != null ? view.getTag(R.id.tattoo_text_selected).toString() : ""), holder.editor.unlockContentType);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(holder.editor, "Error in Analytics for Unlocking Subcat Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            else {

            // The main-category path animates the view, then logs the category text used in the
            // database entry.
            holder.editor.initiateMainCatAnim(view);

            try {
                holder.editor.logContentSelected("id_unlock_maincat_" + (holder.editor.categoryWrapper.getChildCount() > 1 ? ((TextView) holder.editor.categoryWrapper.getChildAt(1)).getText() : ""), "name_unlock_maincat_" + (holder.editor.categoryWrapper.getChildCount() > 1 ? ((TextView) holder.editor.categoryWrapper.getChildAt(1)).getText() : ""), holder.editor.unlockContentType);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(holder.editor, "Error in Analytics for Unlocking Maincat Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

                }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(holder.editor, "Error in Unlocking Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
