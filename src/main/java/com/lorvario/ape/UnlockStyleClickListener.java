package com.lorvario.ape;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Confirm handler for unlocking a style category: it takes the points, records the category name
 * once, then runs the sub- or main-category animation and logs it.
 */
class UnlockStyleClickListener implements View.OnClickListener{
    final CloudCatClickListener holder;
    final View view;

    UnlockStyleClickListener(CloudCatClickListener h, View view) {
        this.holder = h;
        this.view = view;
    }

    public void onClick(View v) {

        try {
            // The price is the clicked view's tag under paddingPx. A non-numeric tag throws into
            // the outer catch before anything changes. A failure after this line keeps the
            // deduction.
            holder.t.bonusTotal = holder.t.bonusTotal - Integer.parseInt(view.getTag(holder.t.paddingPx).toString());
            holder.t.updatePointsInDatabase();

            // The field is cleared so it shows that no unlock popup is open.
            holder.t.stickerPopup.dismiss();
            holder.t.stickerPopup = null;

            try{
                if (holder.t.database == null) {
                    holder.t.database = holder.t.openOrCreateDatabase(holder.t.databaseName, Context.MODE_PRIVATE, null);
                }

                // The history is loaded lazily so that the contains() check below also sees stored
                // entries. An empty list triggers a reload on every unlock.
                if (holder.t.historyNames.size() == 0) {
                    holder.t.loadUserEntries();
                }

                String collection_name;

                // The category name is the text of the second child. With fewer children an empty
                // name is recorded.
                if (holder.t.categoryWrapper.getChildCount() > 1){
                    collection_name = ((TextView) holder.t.categoryWrapper.getChildAt(1)).getText().toString();
                }else{
                    collection_name = "";
                }

                // Records the unlocked category once.
                if (!holder.t.historyNames.contains(collection_name)) {

                    // The table is created on demand. Its name is spliced into the SQL, while the
                    // value is bound as a parameter.
                    holder.t.database.execSQL("CREATE TABLE IF NOT EXISTS " + holder.t.layoutSource + "(" + holder.t.layoutTarget + " VARCHAR);");
                    holder.t.database.execSQL("INSERT INTO " + holder.t.layoutSource + " VALUES(?);", new Object[]{collection_name});
                    // This runs only after a successful insert, so a failed insert is not
                    // remembered in memory.
                    holder.t.historyNames.add(collection_name);

                }
            } catch (Exception e) {
                // A failure here is reported but does not stop the animation or the analytics
                // below.
                e.printStackTrace();
                Toast.makeText(holder.t, "Error in inserting ULEntry : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

            // Only a tag equal to "true" marks a subcategory item. A missing or other tag takes
            // the main-category path.
            if (view.getTag(holder.t.activeSlot) != null && "true".equals(view.getTag(holder.t.activeSlot).toString())) {
                holder.t.initCloudSubCatBounce(view);

                try {
                    // A missing tattoo_text_selected tag leaves the id and name suffix empty.
                    holder.t.logContentSelected("id_unlock_subcat_" + (view.getTag(R.id.tattoo_text_selected) != null ? view.getTag(R.id.tattoo_text_selected).toString() : ""), "name_unlock_subcat_" + (view.getTag(R.id.tattoo_text_selected) != null ? view.getTag(R.id.tattoo_text_selected).toString() : ""), holder.t.inputGroup);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(holder.t, "Error in Analytics for Unlocking Subcat Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            else {

            holder.t.initiateMainCatAnim(view);

            try {
                holder.t.logContentSelected("id_unlock_maincat_" + (holder.t.categoryWrapper.getChildCount() > 1 ? ((TextView) holder.t.categoryWrapper.getChildAt(1)).getText() : ""), "name_unlock_maincat_" + (holder.t.categoryWrapper.getChildCount() > 1 ? ((TextView) holder.t.categoryWrapper.getChildAt(1)).getText() : ""), holder.t.inputGroup);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(holder.t, "Error in Analytics for Unlocking Maincat Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

                }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(holder.t, "Error in Unlocking Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
