/*
 * Confirms a background-music unlock. It takes the stored cost from the editor's point total,
 * saves the total and closes the sticker popup. It then records the track id in a local SQLite
 * table and in the shared favoriteAudioNames list, shows a progress popup and starts the download.
 * Errors while recording are caught separately, so the download still goes ahead after a failed
 * insert. Any other error stops the remaining steps and shows a toast.
 */
package com.lorvario.ape;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import java.net.URL;

class BgmUnlockClickListener implements View.OnClickListener {

    final BgmItemClickListener owner;
    final int cost;
    final String id;
    final String name;
    final URL url;

    BgmUnlockClickListener(BgmItemClickListener owner, int cost, String id, String name, URL url) {
        this.owner  = owner;
        this.cost   = cost;
        this.id     = id;
        this.name   = name;
        this.url    = url;
    }

    @Override
    public void onClick(View v) {
        try {
            // The deduction is saved before the popup closes, so the points are already spent if
            // any later step throws.
            owner.editor.bonusTotal -= cost;
            owner.editor.updatePointsInDatabase();
            owner.editor.stickerPopup.dismiss();
            owner.editor.stickerPopup = null;

            try {
                // The database is opened lazily on the first unlock; later clicks reuse the
                // editor's handle.
                if (owner.editor.database == null) {
                    owner.editor.database = owner.editor.openOrCreateDatabase(
                            owner.editor.databaseName, Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
                }
                // An empty list is refilled from storage first, so the duplicate check below also
                // sees ids saved in earlier sessions.
                if (ImportedImageEditor.favoriteAudioNames.size() == 0) {
                    owner.editor.loadBgmEntries();
                }
                // An id already in the list is not inserted again. The table is created if
                // missing, and the id goes in as a bound parameter.
                if (!ImportedImageEditor.favoriteAudioNames.contains(id)) {
                    owner.editor.database.execSQL("CREATE TABLE IF NOT EXISTS " +
                            owner.editor.bgmEntriesTable + "(" + owner.editor.bgmEntriesColumn + " VARCHAR);");
                    owner.editor.database.execSQL("INSERT INTO " +
                            owner.editor.bgmEntriesTable + " VALUES(?);", new Object[]{id});
                    ImportedImageEditor.favoriteAudioNames.add(id);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(owner.editor, "Error in inserting BGMULEntry : " + ex.toString(), Toast.LENGTH_SHORT).show();
            }

            // The make-video button is disabled before the download starts, so it cannot be used
            // while the track is fetched.
            owner.editor.showBgmFetchProgress(id, name, "Please Wait.. Fetching BGM..");

            if (owner.editor.makeVideoButton != null) {
                owner.editor.makeVideoButton.setEnabled(false);
            }

            owner.editor.downloadBgm(name, url, id);
            owner.editor.logContentSelected(
                    "id_unlock_bgm_" + id, "name_unlock_bgm_" + id, owner.editor.unlockContentType);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(owner.editor, "Error in Unlocking BGMs : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
