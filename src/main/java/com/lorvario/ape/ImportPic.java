/*
 * Runs the home screen where a user imports a picture from the camera or the gallery and hands its
 * Uri to ImportedImageEditor through openImageEditor. The camera path makes a timestamped JPEG
 * under the DCIM folder for the app, keeps its Uri and File in fields that survive recreation
 * through the saved instance state, and on a successful result scans the file and opens the
 * editor. Storage permission is requested with GALLERY_REQUEST_CODE, and a grant reopens the
 * camera or the gallery according to the static pendingSource. Notification extras drive a string
 * code (notAction) that chooses a popup, the FB page or the contest popup. The contest popup's
 * image is downloaded by ContestImageLoader into the static contestBitmap and is then either shown
 * in the popup or saved to contestImageFolder and opened in the editor. The same screen also hosts
 * the referral menu and popups, an ad banner and analytics events.
 */
package com.lorvario.ape;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the PopupMenu listener so that showPopup can register this activity as the handler of
 * the referral menu.
 */
public class ImportPic extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Request code for the capture intent, and also the pendingSource value that makes a granted
     * permission reopen the camera.
     */
    static final int CAMERA_REQUEST_CODE = 0;
    /**
     * Used for the gallery pick and also as the permission request code in
     * requestStoragePermission, so onRequestPermissionsResult checks this value.
     */
    static final int GALLERY_REQUEST_CODE = 1;
    /**
     * Handled in onActivityResult, where every overlay outcome leads on to a storage permission
     * request.
     */
    private static final int REFER_PERMISSION_REQUEST_CODE = 1234;
    /**
     * openFbPage(true) starts the page with this code, so coming back from it shows the FB page
     * popup.
     */
    final int FB_PAGE_REQUEST_CODE = 148;
    /**
     * Sent to the editor as importedImgSource when the picture comes from a saved contest image
     * instead of the camera or the gallery.
     */
    static final int CONTEST_IMG_REQUEST_CODE = 555;
    /**
     * Both permissions are requested together in this order, so grantResults[0] in
     * onRequestPermissionsResult is the read permission.
     */
    private static String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Set to false on a grant and to true on a denial in onRequestPermissionsResult.
     */
    public static boolean permissionDenied=false;
    /**
     * Chooses what opens after a grant: CAMERA_REQUEST_CODE opens the camera, and any other value
     * opens the gallery.
     */
    public static int pendingSource = GALLERY_REQUEST_CODE;
    LinearLayout cameraWrapper = null;
    LinearLayout galleryWrapper = null;
    LinearLayout referralWrapper = null;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener galleryClickListener;
    private View.OnClickListener referralClickListener;
    /**
     * The capture target; kept in the saved instance state because the activity may be recreated
     * while the camera app is in front.
     */
    Uri fileUri = null;
    /**
     * Set by createCaptureFile and read in onActivityResult to scan the new photo into the media
     * store.
     */
    File imageFile = null;
    /**
     * Stays empty until onCreate reads it from resources; the capture and contest paths are built
     * from it and from appNameShort.
     */
    String appName = "";
    String appNameShort = "";
    String dcimFolder = "/DCIM";
    /**
     * onCreate appends "/" + appName, so with an appName of "MyApp" this becomes "/DCIM/MyApp".
     */
    String storageFolderPath = dcimFolder;
    /**
     * Content type for the analytics events logged by the camera and gallery actions.
     */
    String homeContentType = "homeicons";
    /**
     * Content type for the analytics event logged for every handled notification.
     */
    String notificationContentType = "notificationsClicked";
    String revisionTag = "rev";
    PopupWindow fbPagePopup=null;
    /**
     * notAction codes are compared as strings: "1" to "5" select the new style pack, cool pack,
     * posts, generic message and contest cases.
     */
    String newStylePackType = "1";
    String coolPackType = "2";
    String postsType = "3";
    String genericType = "4";
    String contestType = "5";

    private AdView adView;

    private FirebaseAnalytics analytics;

    /**
     * Registered in onResume and unregistered in onPause, so it only receives while the screen is
     * in the foreground.
     */
    BroadcastReceiver sendReceiver=null;

    /**
     * Static; null means that no contest popup exists, and showContestPopup builds a new one only
     * in that state.
     */
    public static PopupWindow contestPopup=null;

    /**
     * Static; written on the loader's background thread and read in onPostExecute on the main
     * thread.
     */
    public static Bitmap contestBitmap=null;

    /**
     * Filled in onCreate under external storage, next to the captures folder.
     */
    public String contestImageFolder="";

    /**
     * The listeners get this activity at construction, before onCreate attaches them to the
     * wrapper views.
     */
    public ImportPic(){
        cameraClickListener = new CameraImportClickListener(this);
        galleryClickListener = new GalleryImportClickListener(this);
        referralClickListener = new ImportPicMenuClickListener(this);
    }

    // For Camera code #1 create file
    private File createCaptureFile(int mediaType) {
        // Cleared first so that a failed creation leaves null, and onActivityResult then skips the
        // media scan.
        imageFile=null;
        // Create a storage directory for captured images
        String capturesFolderName = appNameShort + "_Images_Captured";
        // Example: with storageFolderPath "/DCIM/MyApp" and appNameShort "MA", the folder is
        // <external root>/DCIM/MyApp/MA_Images_Captured.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + storageFolderPath +
                "/" + capturesFolderName);

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // mkdirs returns false when the folder cannot be made; the toast explains why, and the
            // null stops getCaptureUri and openCamera.
            if (! mediaStorageDir.mkdirs()){
                Toast.makeText(this, "Failed to create " + capturesFolderName + " directory",
                        Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        // Only MEDIA_TYPE_IMAGE yields a file. openCamera always passes it, and every other value
        // returns null once the folder exists.
        if(mediaType==MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
            // The name is appNameShort, "_", a day-month-year_hour-minute-second stamp and ".jpg",
            // so two captures within the same second share one name.
            String fileName = appNameShort + "_" + timeStamp + ".jpg";
            // Kept in the field as well, for the media scan after the camera returns.
            imageFile = new File(mediaStorageDir, fileName );
            return imageFile;
        }
        else{
            return null;
        }
    }

    // For Camera code #2 create uri
    public Uri getCaptureUri(int mediaType){
        // A null here means that the folder could not be made or that the media type was not an
        // image.
        File captureFile = createCaptureFile(mediaType);
        if(captureFile == null) { // no folder for it; createCaptureFile has said so
            return null;
        }
        if(Build.VERSION.SDK_INT > 23) {
            return FileProvider.getUriForFile(this, "com.lorvario.ape.provider", captureFile);
        }
        else {
            // Up to API 23 the camera app may write straight to a file Uri.
            return Uri.fromFile(captureFile);
        }
    }

    // For Camera code #3 ensure storage permission if it is available
    public void ensureStoragePermission(){
        // Delegates to the static helper with this activity, so the result comes back to
        // onRequestPermissionsResult.
        requestStoragePermission(this);
    }

    /**
     * Prepares the capture file, starts the camera with it as EXTRA_OUTPUT, and leaves the rest to
     * onActivityResult.
     */
    public void openCamera(){
        Toast.makeText(this, "Opening Camera..", Toast.LENGTH_SHORT).show();
        // create Intent to take a picture and return control to the calling application
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Stored in the field before the launch, because the result arrives later and possibly in
        // a recreated activity.
        fileUri = getCaptureUri(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); // create a file to save the image
        // Without a target file the camera is not started and no analytics event is logged.
        if(fileUri == null) {
            return;
        }

        // With EXTRA_OUTPUT the camera writes the photo to this Uri, which is why onActivityResult
        // reads fileUri rather than the result data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

        // start the image capture Intent
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);

        // Logged only once the camera intent has been started.
        logContentSelected("id_home_fromcam", "name_home_fromcam", homeContentType);
    }

    /**
     * Starts a pick from the external images collection; the chosen Uri arrives in
     * onActivityResult as data.getData().
     */
    public void openGallery(){
        Toast.makeText(this, "Opening Gallery..", Toast.LENGTH_SHORT).show();
        // create Intent to take pic
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                GALLERY_REQUEST_CODE);
        // Logs the gallery choice for analytics after the pick has been started.
        logContentSelected("id_home_fromgallery", "name_home_fromgallery", homeContentType);
    }

    /**
     * Opens the FB page without waiting, so returning from it does not show the popup again, and
     * then dismisses the popup; an exception in either step ends in the toast.
     */
    public void closeFbPagePopup(){
        try {
            openFbPage(false);

            fbPagePopup.dismiss();
            // Cleared so that a later showFbPagePopup builds a fresh popup.
            fbPagePopup = null;
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in opening Acme FB page from popup : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case is chosen by the request code that started the child activity or the settings
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // A cancelled capture gives no OK result, and the editor is not opened.
                if(resultCode == RESULT_OK){
                    // The scan makes the new JPEG visible in gallery apps.
                    if(imageFile!=null) {
                        // if the image saved properly
                        MediaScannerConnection.scanFile(this,
                                new String[]{imageFile.getPath()},
                                new String[]{"image/jpeg"}, null);
                    }
                    // invoke image editor for editing pic
                    openImageEditor(fileUri, requestCode);
                    // The shown path is relative to external storage, for example
                    // /DCIM/MyApp/MA_Images_Captured.
                    Toast.makeText(this, "Snap saved to : " + storageFolderPath + "/" + appNameShort +
                                    "_Images_Captured",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_REQUEST_CODE:
                // A cancelled pick is ignored; otherwise the picked Uri is passed to the editor
                // together with the gallery request code.
                if (resultCode == RESULT_OK) { // if gallery returned Image
                    showToast("Loading... Please Wait..");
                    openImageEditor(data.getData(), requestCode);
                }
                break;
            // Every branch below ends in a storage permission request; only the toast differs, and
            // it shows when overlays are not allowed on API 23 and up.
            case REFER_PERMISSION_REQUEST_CODE:
                if (requestCode == REFER_PERMISSION_REQUEST_CODE) {
                    // Settings.canDrawOverlays only exists from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this)) {
                            Toast.makeText(
                                  this,
                                  "kindly Enable the Overlay Permission for Better Performance of the App",
                                    Toast.LENGTH_LONG)
                                    .show();
                            requestStoragePermission(this);
                        }
                        else {
                            requestStoragePermission(this);
                        }
                    } else {
                        requestStoragePermission(this);
                    }
                }
                break;
            // Reached when the user returns from a page opened by openFbPage(true).
            case FB_PAGE_REQUEST_CODE: // returning from the FB Page shows the FB Page popup
                showFbPagePopup();
                break;
        }
        }
        catch(Exception e){
            // Any exception from the steps above, such as a null data Intent, ends in this toast.
            e.printStackTrace();
            Toast.makeText(this, "Error in Importing Pic" + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    } // on activity result

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.import_pic);

        // When the activity is started on top of an existing task, it closes and the existing task
        // stays in front; the return skips the whole setup below.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The instructions screen is shown once, on the app's first start.
        if (!getPreferences(MODE_PRIVATE).getBoolean("instructionsShown", false)) {
            // The flag is written before the launch, so the instructions screen appears only once
            // per installation's preferences.
            getPreferences(MODE_PRIVATE).edit().putBoolean("instructionsShown", true).apply();
            startActivity(new Intent(this, Instructions.class));
        }

        // These three wrappers are the click targets for the camera, gallery and referral actions.
        cameraWrapper = findViewById(R.id.import_fromcam_wrapper);
        galleryWrapper = findViewById(R.id.import_fromgallery_wrapper);
        referralWrapper = findViewById(R.id.referral_wrapper);

        appName = getResources().getText(R.string.app_name).toString();

        appNameShort = getResources().getText(R.string.app_name_short).toString();

        // Each instance starts from "/DCIM", so this appends the app name once per creation.
        storageFolderPath = storageFolderPath + "/" + appName;

        // Example: <external root>/DCIM/MyApp/MA_Contest_Images; saveContestImage writes here.
        contestImageFolder = Environment.getExternalStorageDirectory() + storageFolderPath + "/" +
                appNameShort + "_Contest_Images";

        // The listeners were built in the constructor.
        cameraWrapper.setOnClickListener(cameraClickListener);
        galleryWrapper.setOnClickListener(galleryClickListener);
        referralWrapper.setOnClickListener(referralClickListener);

        // Each setup step has its own try, so a failure in the referral, ad or notification setup
        // does not stop the rest.
        try{
            // build the HashMap
            HashMap<String, Object> dependencyInjector = new HashMap<String, Object>();

            // Set Awarded Points popup wrapper
            LayoutInflater inflaterAwarded = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the popup layout to that wrapper in the
            // activity layout.
            View popupRefAwarded = inflaterAwarded.inflate(R.layout.popup_referralpts_awarded,
                    (ViewGroup) findViewById(R.id.ref_points_awarded_wrapper));
            // Set Successfully Referred popup wrapper
            LayoutInflater inflaterSuccess = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupRefSuccess = inflaterSuccess.inflate(R.layout.popup_refered_pts,
                    (ViewGroup) findViewById(R.id.refered_pts_wrapper));

            // ReferralHandler.resolveDependencies receives the popup views by these string keys.
            dependencyInjector.put("refptsAwardedPopupParent", popupRefAwarded);
            dependencyInjector.put("refSuccessPopupParent", popupRefSuccess);

            // Hands this activity and the inflated views to the referral code before
            // initReferralDb runs below.
            ReferralHandler.resolveDependencies(this, dependencyInjector);
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in resolving dependencies from ImportPic with " +
                    "ReferralHandler : " + e.toString(), Toast.LENGTH_SHORT).show();
        }

        try {
            // Let's initialise the referral operations
            ReferralHandler.initReferralDb(this);
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this,
                    "Error in initializing Ref Operations from Home Screen: " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }

        // The ad view is built and added to the bottom container; its callbacks go to
        // ImportPicAdListener.
        try {
            // Instantiate an AdView view
            adView = new AdView(this, "LIVE_AD_FAN1", AdSize.RECTANGLE_HEIGHT_250);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_container_home_bottom);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.setAdListener(new ImportPicAdListener(this));

            // The listener is set before loading, so it receives the callbacks of this request.
            adView.loadAd();
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in FAN banners : " + e.toString(), Toast.LENGTH_SHORT).show();
        }

        //Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Let us go for notification handling
        try {
            // conditions for Notification Popup logic
            if(getIntent().getExtras() != null){ // if incoming intent is having some data
                // handling the notification once the layout is ready
                findViewById(R.id.import_image_layout).post(new ImportPicStarter(this));
            }
        }
        catch(Exception e){
            // Covers the posting of ImportPicStarter, which runs once the layout is ready when the
            // launching intent carries extras.
            e.printStackTrace();
            Toast.makeText(this, "Error in handling Notification : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // adView stays null if the ad setup threw, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        // The popups are static: they go with the home screen that showed them, so that a later
        // message can show a new one.
        contestPopup = releaseOwnPopup(contestPopup);
        // The notification popups are static fields too, and each one is released only if this
        // screen created it.
        NotificationPopups.newPopup = releaseOwnPopup(NotificationPopups.newPopup);
        NotificationPopups.existingPopup = releaseOwnPopup(NotificationPopups.existingPopup);
        NotificationPopups.generalPopup = releaseOwnPopup(NotificationPopups.generalPopup);

        super.onDestroy();
    }

    /** Dismisses a popup that this screen showed and gives null; another screen's is given back. */
    private PopupWindow releaseOwnPopup(PopupWindow popup) {
        // A popup belongs to this screen when its content view was inflated with this activity as
        // context; another screen's popup is returned unchanged, and the field keeps it.
        if (popup == null || popup.getContentView().getContext() != this) {
            return popup;
        }
        popup.dismiss();
        return null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The two referral items open the enter and refer popups; other items are not consumed.
        switch (item.getItemId()) {
            case R.id.referral_menu_beingreferred :
                showReferralEnterPopup();
                return true;
            case R.id.referral_menu_referothers :
                showReferralReferPopup();
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(sendReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission request is made with GALLERY_REQUEST_CODE, so only that code is handled
        // here.
        if (requestCode == GALLERY_REQUEST_CODE) {
            try {
                // An empty result array, as given when the request is interrupted, counts as a
                // denial; only the first entry is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionDenied=false;
                    // The grant resumes whichever action pendingSource names.
                    if(pendingSource == CAMERA_REQUEST_CODE){
                        openCamera();
                    }
                    else {
                        openGallery();
                    }

                } else {
                    permissionDenied=true;
                    Toast.makeText(
                            this,
                            "kindly Allow the Permission in order to Import Image",
                            Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Error in Permission Result" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
        // The path comes back as a String, and null means no capture was pending.
        String imagePath = savedInstanceState.getString("image_file");
        imageFile = imagePath == null ? null : new File(imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register your intent filter
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // A new receiver is made on each resume and replaces the one removed in onPause.
        sendReceiver=new ImportPicReceiver(this);
        // Registered as not exported, so other apps cannot deliver ACTION_SEND broadcasts to it.
        ContextCompat.registerReceiver(this, sendReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the file Uri
        outState.putParcelable("file_uri", fileUri);
        // The File is saved as its path, since a Bundle holds the path string.
        outState.putString("image_file", imageFile == null ? null : imageFile.getPath());
    }

    /**
     * Builds the popup only when none exists, so calling again while it shows does nothing.
     */
    public void showFbPagePopup(){
        try {
            if(fbPagePopup==null){
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupFbPage = inflater.inflate(R.layout.popup_erixafbpage,
                        (ViewGroup) findViewById(R.id.points_erixafbpage_wrapper));
                fbPagePopup =
                        new PopupWindow(popupFbPage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fbPagePopup.showAtLocation(popupFbPage, Gravity.CENTER, 0, 0);

                //To add UnderLine into the text
                TextView popupFbPageIns = popupFbPage.findViewById(R.id.points_fbpageins2);
                popupFbPageIns.setClickable(true);
                // OR-ing the flag keeps the existing paint flags and adds the underline.
                popupFbPageIns.setPaintFlags(popupFbPageIns.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                popupFbPageIns.setOnClickListener(new FbPageLinkClickListener(this));

                // Buttons
                Button fbPageDisposeButton = popupFbPage.findViewById(R.id.erixafbpagedisposebutton);
                // The dispose button and the launch button get separate listeners.
                fbPageDisposeButton.setOnClickListener(new FbPagePopupDisposeListener(this));
                Button fbPageLaunchButton = popupFbPage.findViewById(R.id.erixafbpagelaunchbutton);
                fbPageLaunchButton.setOnClickListener(new FbPageLaunchClickListener(this));
            }

        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in Acme FB Page Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the referral code entry popup over its wrapper; a failure becomes a toast.
     */
    public void showReferralEnterPopup(){
        try {
            ReferralHandler.showEnterPopup(this, findViewById(R.id.referral_enter_wrapper));
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in Referral Enter Popup from Import Pic : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the refer-others popup over its wrapper; a failure becomes a toast.
     */
    public void showReferralReferPopup(){
        try {
            ReferralHandler.showReferPopup(this, findViewById(R.id.referral_refer_wrapper));
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in Referral Refer Popup from Import Pic : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the referral menu anchored to the given view and opens its submenu at once, so the
     * user sees the referral items directly.
     */
    public void showPopup(View anchor) {
        PopupMenu popup = new PopupMenu(this,  anchor);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.referral_menu);

        MenuItem item = popup.getMenu().findItem(R.id.referral_mainmenu);
        if(item != null){
            // Clears the submenu header, so the opened submenu shows only its items.
            item.getSubMenu().clearHeader();
        }

        popup.show();
        this.openOptionsMenu();
        // Opens the main menu item's submenu programmatically, right after the popup is shown.
        popup.getMenu().performIdentifierAction (R.id.referral_mainmenu, 0);
    }

    /**
     * Logs a SELECT_CONTENT event with the item id, name and content type; a failure (for example
     * analytics still null before onCreate sets it) becomes a toast.
     */
    public void logContentSelected(String contentId, String contentName, String contentType){
        try{
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in Analytics for : " + contentId + " : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads all known string extras, picks the action by notAction, and then logs the action code
     * for analytics.
     */
    public void handleNotificationIntent(Intent notificationIntent){
        try{
            // notAction: 1 new style pack, 2 cool pack, 3 posts, 4 generic message, 5 contest
            Bundle notificationBundle = notificationIntent.getExtras();
            if(notificationBundle != null) {
                String newCatIconToNotify = "";
                String newCatNameToNotify = "";
                // The default "0" matches no type, so an intent without notAction shows nothing
                // and is only logged.
                String notificationAction = "0";
                // variables for content other than cool pack
                String mainHeadToNotify = "";
                String subHeadToNotify = "";
                // image might be link
                String imgToNotify = "";
                String mainMsgToNotify = "";
                String mainMsgLinkToNotify = "";
                String mainMsgTipsToNotify = "";
                // contest variables
                String mainHeadToBeContested = "";
                String subHeadToBeContested = "";
                // image might be link
                String imgToBeContested = "";
                String msgToBeContested = "";
                String msgLinkToBeContested = "";
                String msgTipsToBeContested = "";
                // Keys that are not listed are ignored; getStringExtra gives null for a key whose
                // value is not a String.
                for (String key : notificationBundle.keySet()) {
                    if (key.equals("newCatNameToNotify")) {
                        newCatNameToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("newCatIconToNotify")) {
                        newCatIconToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("notAction")) {
                        notificationAction = notificationIntent.getStringExtra(key);
                    } else if (key.equals("mainHeadToNotify")) {
                        mainHeadToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("subHeadToNotify")) {
                        subHeadToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("imgToNotify")) { // might be image url
                        imgToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("mainMsgToNotify")) {
                        mainMsgToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("linkToNotify")) {
                        mainMsgLinkToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("tipsToNotify")) {
                        mainMsgTipsToNotify = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestMainHeadToNotify")) {
                        mainHeadToBeContested = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestSubHeadToNotify")) {
                        subHeadToBeContested = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestImgToNotify")) { // might be image url
                        imgToBeContested = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestMainMsgToNotify")) {
                        msgToBeContested = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestLinkToNotify")) {
                        msgLinkToBeContested = notificationIntent.getStringExtra(key);
                    } else if (key.equals("contestTipsToNotify")) {
                        msgTipsToBeContested = notificationIntent.getStringExtra(key);
                    }
                }

                // Next thing is to handle Popups Actions based on NotActions
                if (notificationAction.equals(newStylePackType)) {
                    // Types 1 and 2 share showNotification and differ in their wrapper view and in
                    // the type passed on.
                    showToast("Dear User, New Style Pack Arrived !!");
                    // View for showing newStyle Popup
                    View newStylePopup = findViewById(R.id.notification_wrapper);
                    // handling
                    new NotificationPopups().showNotification(newCatNameToNotify, newCatIconToNotify,
                            this, newStylePopup, newStylePackType);
                } else if (notificationAction.equals(coolPackType)) {
                    showToast("Dear User, Check Out this Cool Pack !!");
                    // View for showing coolPopup Popup
                    View coolPackPopup = findViewById(R.id.notification_ex_wrapper);
                    // handling
                    new NotificationPopups().showNotification(newCatNameToNotify, newCatIconToNotify,
                            this, coolPackPopup, coolPackType);
                } else if (notificationAction.equals(postsType)) {
                    // Waits for the page to return, so FB_PAGE_REQUEST_CODE then shows the FB page
                    // popup.
                    showToast("Dear User, Check Out some Awesome Posts !!");
                    // Let's launch the FB Page
                    openFbPage(true);
                } else if (notificationAction.equals(genericType)) {
                    // The generic popup takes the non-contest head, sub head, image, message, link
                    // and tips values.
                    showToast("Dear User, Check this out!!");
                    // View for showing general Popup
                    View genMsgPopup = findViewById(R.id.notification_genmsg_wrapper);
                    // handling
                    new NotificationPopups().showGeneralPopup(this, genMsgPopup,
                            mainHeadToNotify, subHeadToNotify, imgToNotify, mainMsgToNotify,
                            mainMsgLinkToNotify, mainMsgTipsToNotify);
                }
                else if(notificationAction.equals(contestType)){
                    // The contest popup uses the contest-specific keys, not the generic ones.
                    showToast("Dear User, Join Contest and showcase Ur Talent!!");
                    // show contest popup here
                    showContestPopup(this, findViewById(R.id.notification_contest_wrapper), mainHeadToBeContested,
                            subHeadToBeContested, imgToBeContested, msgToBeContested, msgLinkToBeContested,
                            msgTipsToBeContested);
                }
                // track the usages
                String contentId = "id_notcodeclicked_" + notificationAction;
                // Built for any code, for example notAction "7" gives id_notcodeclicked_7 even
                // though no popup was shown.
                String contentName = "name_notcodeclicked_" + notificationAction;
                logContentSelected(contentId, contentName, notificationContentType);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in Notification NewStyle Popup from Import Pic : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // for invoking the Image Editor
    void openImageEditor(Uri imgUri, int requestCode){
        // The editor gets the image Uri and the source request code (camera, gallery or contest)
        // as extras.
        Intent imgEditIntent = new Intent(this, ImportedImageEditor.class);
        imgEditIntent.putExtra("importedImgUri", imgUri);
        imgEditIntent.putExtra("importedImgSource", requestCode);
        startActivity(imgEditIntent);
    }

    /**
     * Static so that any Activity can use it; it asks only when write permission is missing, and
     * it uses GALLERY_REQUEST_CODE, so the result goes to that activity's
     * onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, requiredPermissions, GALLERY_REQUEST_CODE);
        }
    }

    /**
     * A long toast centred on the screen, used for progress and notification messages.
     */
    public void showToast(String message){
        Toast toast=Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * shouldWait uses startActivityForResult so the return lands in onActivityResult; otherwise
     * the page opens with no callback.
     */
    public void openFbPage(boolean shouldWait){
        try {
            Intent fbPageIntent = new Intent(Intent.ACTION_VIEW);
            fbPageIntent.setData(Uri.parse(getFbPageUrl(this)));
            if(shouldWait) { // if need to wait for user to return from other activity
                startActivityForResult(fbPageIntent, FB_PAGE_REQUEST_CODE);
            }
            else{
                startActivity(fbPageIntent);
            }

        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in opening Acme FB Page : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public String getFbPageUrl(Context context){
        String facebookUrl="https://www.facebook.com/examplepage";
        String facebookPageId="examplepage";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // At or above this version code the web URL is wrapped in a facewebmodal link; below
            // it the page id form is used.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href="+facebookUrl;
            }
            else { //older versions of fb app
                return "fb://page/" + facebookPageId;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws NameNotFoundException when the package is missing, so the
            // plain web URL is opened in whichever app handles it.
            return facebookUrl; //normal web url
        }
    }

    /**
     * Builds and shows the contest popup once, fills each optional field that has text, and starts
     * the image download when an image URL is given.
     */
    public void showContestPopup(Context context, View contestPopupParent,
                                 String mainHeadString, String subHeadString, String imgString, String messageString,
                                 String messageLinkActionString, String messageTipsString){
        try {
            if(contestPopup==null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false, so the parent only supplies layout params, and the view
                // becomes the popup's content.
                View popupContest = inflater.inflate(R.layout.popup_notification_contest,
                        (ViewGroup) contestPopupParent, false);
                contestPopup =
                        new PopupWindow(popupContest, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                contestPopup.showAtLocation(popupContest, Gravity.CENTER, 0, 0);

                // Setting Main Head
                if (mainHeadString != null && mainHeadString.length() > 0) {
                    TextView mainHead = popupContest.findViewById(R.id.notification_contest_mainhead);
                    mainHead.setVisibility(View.VISIBLE);
                    mainHead.setText(mainHeadString);
                }
                // Setting Sub Head
                if (subHeadString != null && subHeadString.length() > 0) {
                    TextView subHead = popupContest.findViewById(R.id.notification_contest_subhead);
                    subHead.setVisibility(View.VISIBLE);
                    subHead.setText(subHeadString);
                }
                if (messageString != null && messageString.length() > 0) {
                    // Setting Main Message
                    TextView messageText = popupContest.findViewById(R.id.notification_contest_mainmsg);
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(messageString);
                }
                // Setting Message Tips
                if (messageTipsString != null && messageTipsString.length() > 0) {
                    TextView messageTips = popupContest.findViewById(R.id.notification_contest_tips);
                    messageTips.setVisibility(View.VISIBLE);
                    messageTips.setText(messageTipsString);
                }
                // Setting Message Link
                if (messageLinkActionString != null && messageLinkActionString.length() > 0) {
                    TextView messageLink = popupContest.findViewById(R.id.notification_contest_link);
                    messageLink.setVisibility(View.VISIBLE);
                    messageLink.setText(messageLinkActionString);
                    messageLink.setClickable(true);
                    messageLink.setPaintFlags(messageLink.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    // The link text is both shown and used as the Uri that the click opens.
                    messageLink.setOnClickListener(new OpenUriClickListener(this, context,
                            messageLinkActionString));
                }
                if (imgString != null && imgString.length() > 0) {
                    // Setting Main Image Wrapper
                    // Getting the wrapper
                    RelativeLayout packImgWrapper = popupContest.findViewById(R.
                            id.notification_contest_img_container);
                    // show it
                    packImgWrapper.setVisibility(View.VISIBLE);
                    // Arguments must be a String URL, a Context, the type String and a boolean, in
                    // the order doInBackground casts them; false means the result is shown in the
                    // popup through setContestImage.
                    new ContestImageLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            imgString, context, contestType, false);
                }

                // Button to close
                Button popupCloseButton = popupContest.findViewById(R.id.button_contest_close);
                // Close and dispose are separate actions with their own listeners.
                popupCloseButton.setOnClickListener(new ContestPopupCloseListener(this));

                // Button to dispose
                Button popupDisposeButton = popupContest.findViewById(R.id.notification_contest_disposebutton);
                popupDisposeButton.setOnClickListener(new ContestPopupDisposeListener(this));

                // Join Contest Button
                Button popupJoinButton = popupContest.findViewById(R.id.notification_contest_joinbutton);
                // Join gets the image URL as well, so the contest image can be fetched for
                // editing.
                popupJoinButton.setOnClickListener(new ContestJoinClickListener(this, imgString, context));
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Error in Generic Notification Contest Popup : " +
                    e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so the loader can update the popup without an activity reference; nothing happens
     * when no contest popup exists.
     */
    public static void setContestImage(Bitmap contestBmp){
        if(contestPopup != null) { // to avoid null pointer exception
            ImageView contestPic = contestPopup.getContentView().findViewById(R.id.notification_contest_img);
            // A null bitmap leaves the image view as it was, but the progress bar below is still
            // hidden.
            if(contestBmp != null) {
                contestPic.setImageBitmap(contestBmp);
            }
            // hiding progress bar wrapper
            ProgressBar progressbar = contestPopup.getContentView().findViewById(R.id.notification_contest_img_loader);
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so onPostExecute can reach contestImageFolder, appNameShort,
     * saveContestImage and openImageEditor of this activity.
     */
    public class ContestImageLoader extends AsyncTask<Object, Void, Integer> {

        /**
         * 1 means the download ran without an exception, 2 an unknown host, and 3 any other
         * exception.
         */
        int resultCode = 1;
        String imageUrl="";
        Context context = null;
        String notificationType = "0";
        boolean saveToFile = false;

        @Override
        protected void onPreExecute() {

        }
        /**
         * Downloads the URL in objects[0] and decodes it into the static contestBitmap; the other
         * arguments are kept for onPostExecute.
         */
        protected Integer doInBackground(Object... objects){
            try {
                imageUrl = (String) objects[0];
                context = (Context) objects[1];
                notificationType = (String) objects[2];
                saveToFile = (boolean) objects[3];
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream buffStream = new BufferedInputStream(inputStream);
                // decodeStream gives null for data it cannot decode; the result code stays 1, and
                // onPostExecute then does nothing.
                contestBitmap = BitmapFactory.decodeStream(buffStream);
                buffStream.close();
                inputStream.close();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                resultCode = 2;
            }
            catch (Exception e){
                e.printStackTrace();
                resultCode = 3;
            }
            return resultCode;
        }

        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            try {
                // Runs on the main thread, so toasts and view updates are allowed here.
                if (resultCode == 2) { // 2 will be sent when Unknown Host Exception
                    Toast.makeText(context, "Kindly Enable Internet Connection, in order to fetch Contest Photo..",
                            Toast.LENGTH_LONG).show();
                } else if (resultCode == 3) { // 3 will be sent when Exception occurs
                    Toast.makeText(context, "Error in fetching Contest Photo..",
                            Toast.LENGTH_LONG).show();
                } else if (contestBitmap != null) {
                    // Only the contest type is handled; any other type string is ignored.
                    if(notificationType.equals(contestType)) {
                        // true saves the picture and opens the editor; false puts it into the
                        // popup.
                        if(saveToFile){
                            // save in directory
                            Uri importedImgUri = saveContestImage(contestBitmap, contestImageFolder, appNameShort + "_");
                            // opening intent; no Uri while the storage permission is still asked for
                            if(importedImgUri != null) {
                                openImageEditor(importedImgUri, CONTEST_IMG_REQUEST_CODE);
                            }
                        }
                        else {
                            setContestImage(contestBitmap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error in getImageBitmapLocalThread for Contest Notification " +
                        "onPostExecute : " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // for saving Contest image to the directory
    public Uri saveContestImage(Bitmap bitmap, String folderPath, String namePrefix) {
        try {
            // check write permission
            int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A missing permission starts a request, whose result goes to
            // onRequestPermissionsResult; this call still returns null.
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                ensureStoragePermission();
            }
            // Uses the value read before the request, so a call made without permission always
            // takes the else branch and shows its toast.
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                showToast("Loading Image for Contest.. Please Wait..");
                File dir = new File(folderPath);
                // The mkdirs result is not checked; if the folder is still missing, the
                // FileOutputStream throws and the catch returns null.
                dir.mkdirs();
                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                // The caller passes appNameShort + "_", so with "MA" the name becomes MA__
                // followed by the timestamp and ".jpg".
                String fileName = namePrefix + "_" + timeStamp + ".jpg";
                File file = new File(dir, fileName);
                FileOutputStream fOut = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // The scan makes the saved image visible to gallery apps.
                MediaScannerConnection.scanFile(this,
                        new String[]{file.getPath()},
                        new String[]{"image/jpeg"}, null);
                // A file Uri is enough here, because it goes to ImportedImageEditor inside this
                // app.
                return Uri.fromFile(file);
            } else {
                showToast("kindly Allow the Permission in order to load Contest image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Loading Contest Image : " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
