/*
 * Shows centred notification popups for a new pack, an existing pack or a general message, and
 * fills in their images from a URL in the background. Each kind keeps at most one window in a
 * static field: a show method does nothing while its field is set, and for the general popup
 * PopupCloseListener and GeneralPopupDisposeListener clear it again. showNotification checks its
 * inputs, opens the new or existing popup according to popupType, then starts PackIconLoader,
 * while showGeneralPopup starts the loader itself for imgUrl. The loader downloads and decodes a
 * bitmap off the UI thread, then hands it, or null, to the matching set...PopupImage method on the
 * UI thread, which also hides that popup's spinner.
 */
package com.lorvario.ape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class NotificationPopups {
    /**
     * One window per kind, shared by every instance; null means none is showing, and each show and
     * set method tests it before touching the views.
     */
    public static PopupWindow newPopup, existingPopup, generalPopup;
    /**
     * Keys passed as popupType to showNotification and to PackIconLoader; "1" selects the new-pack
     * popup and its image setter.
     */
    String newPopupTypeKey = "1";
    /**
     * "2" selects the existing-pack popup and setExistingPopupImage.
     */
    String existingPopupTypeKey = "2";
    /**
     * "4" is passed only by showGeneralPopup, so the loader's result goes to setGeneralPopupImage.
     */
    String generalPopupTypeKey = "4";

    /**
     * Builds and shows the existing-pack popup with packName as its name text, unless one is
     * already open, in which case the call is ignored and the new packName is dropped. v serves
     * only as the parent for layout params during inflation; attachToRoot is false, so the layout
     * is not added to v. The image arrives later through setExistingPopupImage.
     */
    public static void showExistingPopup(final Context context, View v, String packName)
    {
        try
        {
            if(existingPopup == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpDialog = inflater.inflate(R.layout.popup_notification_existingpack, (ViewGroup) v, false);
                existingPopup = new PopupWindow(popUpDialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                existingPopup.showAtLocation(popUpDialog, Gravity.CENTER, 0, 0);

                TextView catNameText = popUpDialog.findViewById(R.id.notification_ex_catname);
                catNameText.setText(packName);

                Button closeButton = popUpDialog.findViewById(R.id.button_notification_ex_close);
                closeButton.setOnClickListener(new ExistingPackCloseListener());

                Button disposeButton = popUpDialog.findViewById(R.id.notification_ex_disposebutton);
                disposeButton.setOnClickListener(new ExistingPackDisposeListener());
            }
        }

        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Error in Generic Notification Existing Style Popup : "+e.toString(), Toast.LENGTH_SHORT).show();
            // A popup that failed half way is let go, so the next call can build a fresh one.
            if(existingPopup != null) existingPopup.dismiss();
            existingPopup = null;
        }
    }

    /**
     * Same flow as showExistingPopup but with the new-pack layout and its ids; while newPopup is
     * set a second call does nothing.
     */
    public static void showNewPopup(final Context context, View v, String packName)
    {
        try
        {
            if(newPopup == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpDialog = inflater.inflate(R.layout.popup_notification_newpack, (ViewGroup) v, false);
                newPopup = new PopupWindow(popUpDialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                newPopup.showAtLocation(popUpDialog, Gravity.CENTER, 0, 0);

                TextView catNameText = popUpDialog.findViewById(R.id.notification_catname);
                catNameText.setText(packName);

                Button closeButton = popUpDialog.findViewById(R.id.button_notification_close);
                closeButton.setOnClickListener(new NewPackCloseListener());

                Button disposeButton = popUpDialog.findViewById(R.id.notification_disposebutton);
                disposeButton.setOnClickListener(new NewPackDisposeListener());
            }
        }

        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Error in Generic Notification New Style Popup : "+e.toString(), Toast.LENGTH_SHORT).show();
            // A popup that failed half way is let go, so the next call can build a fresh one.
            if(newPopup != null) newPopup.dismiss();
            newPopup = null;
        }
    }

    /**
     * Runs from PackIconLoader.onPostExecute on the UI thread. If the popup was closed before the
     * download finished the result is dropped; with a null bitmap the layout's own image is kept.
     */
    public static void setNewPopupImage(Bitmap bitmap)
    {
        if(newPopup != null)
        {
            ImageView catImg = newPopup.getContentView().findViewById(R.id.notification_catimg);
            if(bitmap != null) {
                catImg.setImageBitmap(bitmap);
            }
            ProgressBar imgLoader = newPopup.getContentView().findViewById(R.id.notification_catimg_loader);
            imgLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setNewPopupImage, using the existing-pack layout's image and spinner ids.
     */
    public static void setExistingPopupImage(Bitmap bitmap)
    {
        if(existingPopup != null)
        {
            ImageView catImg = existingPopup.getContentView().findViewById(R.id.notification_ex_catimg);
            if(bitmap != null) {
                catImg.setImageBitmap(bitmap);
            }
            ProgressBar imgLoader = existingPopup.getContentView().findViewById(R.id.notification_ex_catimg_loader);
            imgLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the general popup, whose image sits in a container that showGeneralPopup
     * makes visible only when imgUrl was given.
     */
    public static void setGeneralPopupImage(Bitmap bitmap)
    {
        if(generalPopup != null)
        {
            ImageView catImg = generalPopup.getContentView().findViewById(R.id.notification_genmsg_img);
            if(bitmap != null) {
                catImg.setImageBitmap(bitmap);
            }
            ProgressBar imgLoader = generalPopup.getContentView().findViewById(R.id.notification_genmsg_img_loader);
            imgLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Instance method, unlike the two other show methods, because its listeners and the inner
     * PackIconLoader need this object. Each text part is shown only when non-null and non-empty,
     * otherwise its view keeps the visibility the layout gives it; for example a mainHead of
     * "Update" with every other argument empty fills in only the heading besides the buttons.
     */
    public void showGeneralPopup(final Context context, View v, String mainHead, String subHead, String imgUrl, String mainMsg, String url, String tips)
    {
        try
        {
            if(generalPopup == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpDialog = inflater.inflate(R.layout.popup_notification_genmsg, (ViewGroup) v, false);
                generalPopup = new PopupWindow(popUpDialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                generalPopup.showAtLocation(popUpDialog, Gravity.CENTER, 0, 0);

                if(mainHead != null && mainHead.length() > 0)
                {
                    TextView mainHeadTv = popUpDialog.findViewById(R.id.notification_genmsg_mainhead);
                    mainHeadTv.setVisibility(View.VISIBLE);
                    mainHeadTv.setText(mainHead);
                }

                if(subHead != null && subHead.length() > 0)
                {
                    TextView subHeadTv = popUpDialog.findViewById(R.id.notification_genmsg_subhead);
                    subHeadTv.setVisibility(View.VISIBLE);
                    subHeadTv.setText(subHead);
                }

                if(mainMsg != null && mainMsg.length() > 0)
                {
                    TextView mainMsgTv = popUpDialog.findViewById(R.id.notification_genmsg_mainmsg);
                    mainMsgTv.setVisibility(View.VISIBLE);
                    mainMsgTv.setText(mainMsg);
                }

                if(tips != null && tips.length() > 0)
                {
                    TextView tipsTv = popUpDialog.findViewById(R.id.notification_genmsg_tips);
                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.setText(tips);
                }

                // The link shows the raw url; the underline flag is OR-ed into the current paint
                // flags so other flags survive, and a tap is handed to OpenUrlClickListener with
                // the same url.
                if(url != null && url.length() > 0)
                {
                    TextView urlText = popUpDialog.findViewById(R.id.notification_genmsg_link);
                    urlText.setVisibility(View.VISIBLE);
                    urlText.setText(url);
                    urlText.setClickable(true);
                    urlText.setPaintFlags(urlText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    urlText.setOnClickListener(new OpenUrlClickListener(this, context, url));
                }

                // The container is made visible before the download starts, and the loader later
                // passes its result, tagged with generalPopupTypeKey, to setGeneralPopupImage.
                if(imgUrl != null && imgUrl.length() > 0)
                {
                    RelativeLayout imgContainer = popUpDialog.findViewById(R.id.notification_genmsg_img_container);
                    imgContainer.setVisibility(View.VISIBLE);
                    // Load the message image in the background
                    new PackIconLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgUrl, context, generalPopupTypeKey);
                }

                Button closeButton = popUpDialog.findViewById(R.id.button_genmsg_close);
                // Both buttons end up dismissing generalPopup and setting it to null through their
                // listeners.
                closeButton.setOnClickListener(new PopupCloseListener(this));

                Button disposeButton = popUpDialog.findViewById(R.id.notification_genmsg_disposebutton);
                disposeButton.setOnClickListener(new GeneralPopupDisposeListener(this));
            }
        }

        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Error in Generic Notification General Not Popup : "+e.toString(), Toast.LENGTH_SHORT).show();
            // A popup that failed half way is let go, so the next call can build a fresh one.
            if(generalPopup != null) generalPopup.dismiss();
            generalPopup = null;
        }
    }

    /**
     * Does nothing when packName or packUrl is null or only whitespace, or when context is null;
     * popupType must be non-null since equals is called on it. A popup that is already open keeps
     * its old name, yet the download still runs and replaces its image. Any popupType other than
     * "1" or "2" opens no popup but still starts the download, whose result then only reaches an
     * open general popup if the key is "4".
     */
    public void showNotification(String packName, String packUrl, Context context, View parent, String popupType)
    {
        if(packName != null && packName.trim().length() > 0)
        {
            if(packUrl != null && packUrl.trim().length() > 0)
            {
                if(context != null)
                {
                    if(popupType.equals(newPopupTypeKey))
                        showNewPopup(context, parent, packName);
                    else if(popupType.equals(existingPopupTypeKey))
                        showExistingPopup(context, parent, packName);

                    // Load the pack icon in the background
                    new PackIconLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packUrl, context, popupType);
                }
            }
        }
    }

    /**
     * Non-static inner class so onPostExecute can read the outer instance's type keys. Takes three
     * params in this order: URL string, Context, popupType key. doInBackground returns 1 on
     * success, 2 when the host cannot be resolved and 3 on any other failure; onPostExecute toasts
     * for 2 and 3, then passes the bitmap, null on failure, to the setter chosen by popupType.
     */
    public class PackIconLoader extends AsyncTask<Object, Void, Integer> {
        /**
         * Starts at 1 and is overwritten only in the catch blocks, so a run that gets through
         * decoding returns 1 even when decodeStream yields null for data it cannot decode.
         */
        int resultCode = 1;
        String url = "";
        Bitmap bitmap = null;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
         * thread's writes visible to the UI thread callback.
         */
        Context context = null;
        /**
         * Starts as "0", which matches no key, so a run that fails before reading its params
         * updates no popup.
         */
        String popupType = "0";

        @Override
        protected void onPostExecute(Integer result) { // Once background call completes
            try {
                // The Integer result is unboxed to int for these comparisons.
                if (result == 2)
                    Toast.makeText(context, "Kindly Enable Internet Connection, in order to fetch Pack Icon..", Toast.LENGTH_LONG).show();
                else {

                    if (result == 3)
                        Toast.makeText(context, "Error in fetching Pack Icon..", Toast.LENGTH_LONG).show();
                }
                // Also without a bitmap, so that the popup hides its spinner.
                if(popupType.equals(newPopupTypeKey))
                    setNewPopupImage(bitmap);
                else if(popupType.equals(existingPopupTypeKey))
                    setExistingPopupImage(bitmap);
                else if(popupType.equals(generalPopupTypeKey))
                    setGeneralPopupImage(bitmap);
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error in getImageBitmapThread for Notification onPostExecute : " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Integer doInBackground(Object... params) {
            try {
                // Params are read here because onPreExecute receives none.
                url = (String) params[0];
                context = (Context) params[1];
                popupType = (String) params[2];

                URL urlObj = new URL(url);
                URLConnection conn = urlObj.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                //Convert InputStream into a Bitmap
                bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            }
            catch (UnknownHostException e1){
                try{
                    e1.printStackTrace();
                    resultCode =  2;
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            catch (Exception e1) {
                try{
                    e1.printStackTrace();
                    resultCode =  3;
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            return resultCode;
        }
    }

}
