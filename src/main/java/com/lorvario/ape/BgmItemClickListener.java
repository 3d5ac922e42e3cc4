/*
 * Handles a tap on a background-music list item. While the static audioList is unloaded it starts
 * a cloud fetch and asks the user to try again. Otherwise it reads the item's filename, link and
 * display name from its JSON entry. It then shows a saved favourite at once, opens an unlock or
 * insufficient-points popup for a priced locked item, or downloads the file. Popups live in editor
 * fields, and a non-null field stops a second copy from opening.
 */
package com.lorvario.ape;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

class BgmItemClickListener implements AdapterView.OnItemClickListener{
    final ImportedImageEditor editor;

    BgmItemClickListener(ImportedImageEditor t) {
        this.editor = t;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null audioList means the list was never fetched. No retry is queued, so the user must
        // tap again once the fetch finishes.
        if (ImportedImageEditor.audioList == null) {

            // The thread pool executor lets this fetch run beside other AsyncTasks instead of
            // waiting behind them.
            editor.new FetchAudioListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            editor.showCenteredToast2("Checking Cloud.. Kindly try again shortly.. Make sure that the Internet Connection is Enabled..");

        }

        else {

            try {

                // The saved name is the filename plus ".aac", so "rain" becomes "rain.aac" under
                // audioDirectory. A missing "link" gives an empty string, which new URL rejects,
                // and the outer catch then shows a toast.
                String saveAudioEntry = ImportedImageEditor.audioList.getJSONObject(position).optString("filename") + ".aac";
                URL audioURLEntry = new URL(ImportedImageEditor.audioList.getJSONObject(position).optString("link"));
                String audioNameEntry = ImportedImageEditor.audioList.getJSONObject(position).optString("displayname");

                // Both tests must pass. A file that is on disk but not in favoriteAudioNames falls
                // through to the lock check, and an unlocked one is downloaded again.
                if (new File(ImportedImageEditor.audioDirectory + "/" + saveAudioEntry).exists() && ImportedImageEditor.favoriteAudioNames.contains(audioNameEntry)){

                    // Any progress popup still open closes before the saved entry is shown.
                    if (editor.progressPopup != null) {
                        editor.progressPopup.dismiss();
                        editor.progressPopup = null;
                    }
                    // The null message passes no "please wait" text, since nothing is fetched.
                    editor.showBgmEntry(audioNameEntry, saveAudioEntry, null);

                }

                else {

                    // An item counts as locked only with islocked true, points above zero and not
                    // yet unlocked. A locked item priced at 0, or one already paid for, downloads freely.
                    if (ImportedImageEditor.audioList.getJSONObject(position).optBoolean("islocked") && ImportedImageEditor.audioList.getJSONObject(position).optInt("points") > 0 && !ImportedImageEditor.favoriteAudioNames.contains(audioNameEntry)) {

                        // The test above ensures this price is above zero.
                        final int requiredPoints = ImportedImageEditor.audioList.getJSONObject(position).optInt("points");

                        // A balance equal to the price is enough. For example, 30 points against a
                        // price of 50 goes to the else branch and shows "Needed : 20 more Points".
                        if (editor.bonusTotal >= requiredPoints) {

                            // While an unlock popup is already open, the tap opens nothing.
                            if (editor.stickerPopup == null) {

                                LayoutInflater layoutInflaters = (LayoutInflater) editor.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View stickerLayout = layoutInflaters.inflate(R.layout.popup_unlock_stylecat, (ViewGroup) editor.findViewById(R.id.unlock_stylecat_wrapper));
                                editor.stickerPopup = new PopupWindow(stickerLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                editor.stickerPopup.showAtLocation(stickerLayout, Gravity.CENTER, 0, 0);

                                TextView stickerheadertext = (TextView) stickerLayout.findViewById(R.id.unlock_stylecatheader);
                                stickerheadertext.setText("Unlock this BGM with " + requiredPoints + " Points ?");

                                TextView stickerpts = (TextView) stickerLayout.findViewById(R.id.unlock_pts);
                                stickerpts.setText("Points to Unlock : " + requiredPoints);

                                TextView stickercurrpoints = (TextView) stickerLayout.findViewById(R.id.unlock_currpoints);
                                stickercurrpoints.setText("Your Current Points : " + editor.bonusTotal);

                                Button stickermainbutton = (Button) stickerLayout.findViewById(R.id.unlockstylecatmainbutton);
                                Button stickerdisposebutton = (Button) stickerLayout.findViewById(R.id.unlockstylecatdisposebutton);

                                stickerdisposebutton.setOnClickListener(new DismissStickerPopupListener(this));
                                // The confirm button gets the price, names and URL so it can
                                // deduct the points and fetch the file after the user agrees.
                                stickermainbutton.setOnClickListener(new BgmUnlockClickListener(this, requiredPoints, audioNameEntry, saveAudioEntry, audioURLEntry));
                            }
                        }

                        else {

                            if (editor.insufficientPointsPopup == null) {

                                LayoutInflater layoutInflaters = (LayoutInflater) editor.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View stickerLayout = layoutInflaters.inflate(R.layout.popup_sys3_unlock_insufficientpts, (ViewGroup) editor.findViewById(R.id.unlock_insufficientpts_wrapper));
                                editor.insufficientPointsPopup = new PopupWindow(stickerLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                editor.insufficientPointsPopup.showAtLocation(stickerLayout, Gravity.CENTER, 0, 0);

                                TextView currpoints = (TextView) stickerLayout.findViewById(R.id.unlock_insufficient_currpoints);
                                currpoints.setText("Your Current Points : " + editor.bonusTotal);

                                TextView pts = (TextView) stickerLayout.findViewById(R.id.unlock_insufficient_pts);
                                pts.setText("Points to Unlock : " + requiredPoints);

                                TextView needmore = (TextView) stickerLayout.findViewById(R.id.unlock_insufficient_needmorepts);
                                // This branch runs only when bonusTotal is below the price, so the
                                // shortfall is always positive.
                                needmore.setText("Needed : " + (requiredPoints - editor.bonusTotal) + " more Points");

                                Button stickermainbutton = (Button) stickerLayout.findViewById(R.id.sys2RefMenufromButton);
                                Button stickerdisposebutton = (Button) stickerLayout.findViewById(R.id.insufficientptsdisposebutton);

                                stickerdisposebutton.setOnClickListener(new BgmInsufficientPointsDismissListener(this));
                                stickermainbutton.setOnClickListener(new ReferralMenuClickListener(this));
                            }
                        }
                    } else {

                        //Loading BGM from Network:

                        editor.showBgmEntry(audioNameEntry, saveAudioEntry, "Please Wait.. Fetching BGM..");

                        // The video button stays disabled while the BGM is fetched.
                        // BgmTextCloseClickListener turns it back on.
                        if (editor.makeVideoButton != null) {
                            editor.makeVideoButton.setEnabled(false);
                        }
                        editor.downloadBgm(saveAudioEntry, audioURLEntry, audioNameEntry);

                    }
                }

                // The selection is logged on every path that does not throw, even when a popup was
                // already open and nothing else happened.
                editor.logContentSelected("id_bgm_" + audioNameEntry, "name_bgm_" + audioNameEntry, editor.bgmContentType);

            }

            catch (Exception e) {
                // A bad index, a malformed URL or a missing view in the popup layout ends here.
                // The toast shows, and the analytics event is skipped.
                e.printStackTrace();
                Toast.makeText(editor, "Exception in clicking on BGM item : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
