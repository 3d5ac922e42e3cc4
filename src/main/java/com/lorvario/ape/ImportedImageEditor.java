package com.lorvario.ape;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The photo editor: shows the imported photo, applies photo effects, and stacks style images
 * (stickers, text) on it as layers that can be moved, scaled, rotated, tinted and saved.
 */
public class ImportedImageEditor extends AppCompatActivity implements Animation.AnimationListener {

    // Launch extras and the photo
    Uri imageUri;
    int importedImgSource;
    ImageView cropIcon;
    ViewGroup imageContainer;

    // Tag keys for View.setTag(int, Object)
    int activeSlot = R.id.editor_tag_active_slot;
    int bitmapTagKey = R.id.editor_tag_bitmap;
    int canvasHeight = R.id.editor_tag_brush_size;
    int colorTagKey = R.id.editor_tag_color;
    int countTagKey = R.id.editor_tag_count;
    int fileNameTagKey = R.id.editor_tag_file_name;
    int gapPx = R.id.editor_tag_cat_config;
    int glowRadius = R.id.editor_tag_cat_type;
    int heightPx = R.id.editor_tag_locked;
    int heightTagKey = R.id.editor_tag_brush_color;
    int iconSize = R.id.editor_tag_original;
    int paddingPx = R.id.editor_tag_price;
    int previewHeight = R.id.editor_tag_applied_color;
    int shadowRadius = R.id.editor_tag_asset_root;

    // Photo effect keys (compared by reference)
    String albumName = "contrast", blurKey = "blur", brightnessKey = "brightness", colorFilterKey = "colorfilter";
    String cropCircleKey = "cropcircle", cutName = "swirl", deleteName = "invert", gridTypeValue = "cropsquare";
    String effectTypeBlur = "sepia", effectTypeBorder = "sketch", effectTypeFade = "toon", effectTypeGrain = "kuwahara";
    String effectTypeNoneA = "grayscale", effectTypeSepia = "pixelation", effectTypeTone = "vignette";
    String currentEffectType = "", savedEffectType = "";
    int savedProgressOne, savedProgressTwo, savedProgressThree, savedProgressFour;
    String toolTitle = "Slide to change the Effect strength..", toolHint = "Effect updated..";
    SeekBar alphaSeek, redSeekBar, greenSeekBar, effectSeekBarFour;
    List<String> appliedFilters = new ArrayList<String>();

    // Style-name modes (compared by reference)
    String defaultStyleName = "default", currentCategory = "category", backgroundColorName = "background";
    String currentStyleName = defaultStyleName;

    // Face styles for auto edit (compared by reference)
    String inputWidth = "Male", femaleFaceStyle = "Female", childFaceStyle = "Child";
    String currentFaceStyle = inputWidth;

    // Style layers
    ArrayList<ImageView> styleImageViews = new ArrayList<ImageView>();
    int selectedIndex2 = 0;
    HashMap<String, Integer> styleProgressMap = new HashMap<String, Integer>();
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    List<Drawable> drawables = new ArrayList<Drawable>();
    Bitmap currentBitmap, sourceBitmap;
    Drawable currentDrawable;
    Object selectedStyleTag = "eyestyle";
    String alphaKey = "alpha", contrastKey = "rotate", phoneValue = "scale";
    String alphaPrefix = "Opacity : ", captionValue = "Rotate : ", labelValue = "Scale : ";
    int alphaValue = 10, contrastLevel = 0, opacityLevel = 10;
    int autoFixThreshold = 2, rotationLevel = 1, currentStyleIndex = 30;
    int brushSize, brushColor, blendLevel, borderWidth2;
    SeekBar opacitySeekBar, rotateSeekBar, scaleSeekBar, blurSeek, blendSeekBar, opacitySeek, sizeSeek;
    TextView opacityLabel, rotateLabel, scaleLabel, blurValue, blendValueText, opacityValue, sizeValue;
    View lowerLeftImage, downArrow, undoButton;
    SeekBar.OnSeekBarChangeListener alphaChangeListener, hueChangeListener;
    boolean isCropEnabled, isSharpenEnabled, isOpacityEnabled, isShadowed, isEdited, isLeftArrowPressed;
    boolean autoEditInProgress, autoEditActive;
    String currentTagValue;
    int selectedBorderPadding = 6;

    // Arrow auto-repeat flags
    boolean hasAdjustment, hasPendingEdits, isEnabled, isPreviewLoaded, isFullscreen, cloudFilterVisible;

    // Gestures
    ScaleGestureDetector scaleDetector;
    GestureDetector styleSelector;
    RotationGestureDetector currentFilter;

    // Randomize / shuffle
    View.OnClickListener shareClickListener, redoClickListener, saveClickListener;
    View.OnClickListener menuClickListener, importClickListener, closeClickListener;
    boolean isBlurEnabled = true, isGlowEnabled = true, isBorderEnabled = true, isShadowEnabled = true;
    static int[] keyCodes = {0};
    String storageSubdir = "/ApeStickers";

    // Tools and panels
    String toolText = "#5501579B";
    View effectsIcon, previewView, backgroundImageView, activatePrevStyleIcon, previewImage, overlayView;
    View pointsLabel, headerView, leftPanel, customBgmNameWrapper, makeVideoButton;
    boolean isBold, isItalic, isGridVisible, isGlowing, isDirty, isLooping, isHistoryOpen;
    boolean hasEditsFlag, hasSavedImage, isToolActive, ignoreSpinnerEvent;
    boolean categoryResultsShown, cloudLoadedFlag;

    // Categories
    String beardAssetRoot = "styles/glasses", subtitleValue = "styles/hats", currentAssetRoot;
    String filterPath, filterName, analyticsScreenName = "cloudstyles";
    LinearLayout categoryWrapper;
    JSONObject styleConfig;
    JSONArray catIcons;
    ArrayList<Drawable> catIconDrawables = new ArrayList<Drawable>();
    View.OnClickListener doneClickListener;
    Animation scaleAnimation, bounceAnimation2, slideInAnimation, categorySelectAnimation;
    int colorIndex;
    ArrayList<String> historyNames = new ArrayList<String>();

    // Points and database
    int bonusTotal;
    SQLiteDatabase database;
    String databaseName = "ErixaEditorDB";
    String layoutSource = "unlockedcategories", layoutTarget = "catname";
    String layoutDetail = "feedbackentries", layoutNote = "entrytype", layoutOwner = "entrynote";
    String inputValue = "feedback", inputText = "mailed", inputLabel = "rating", inputHint = "rated";
    String bgmEntriesTable = "unlockedbgms", bgmEntriesColumn = "bgmname";
    String inputColumn = "bgm", inputGroup = "unlock", inputOwner = "cloudsearch", inputRef = "fanbanner";
    String feedbackEmail = "Feedback", askPrefix = "Query";

    // Popups
    PopupWindow aboutUsPopupWindow, adPopup, alignPopup, bgmNewArrivalsPopup, blendPopup, colorPopup;
    PopupWindow exportPopup, fontPopup, layerPopup, loadPopup, mailPopup, maskPopup, progressPopup;
    PopupWindow savePopup, sharePopup, stickerPopup, textPopup;
    DialogInterface.OnClickListener dialogClickListener;
    static int pendingLoads;

    // Text as a style
    EditText inputField;
    String fontName = "", textColor = "";
    int inputScale = 40;
    int backgroundResId;

    // Background music
    static String audioDirectory;
    static JSONArray audioList;
    static ArrayList<String> favoriteAudioNames = new ArrayList<String>();
    int audioTrackIndex = 1, layoutRow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    void addNamedStyle(String styleName) { }
    void applyCropPercent(ImageView view, int percent) { }
    void applyEdits() { }
    void applyEffect(boolean fromUser) { }
    void applyScaleToImage(int index) { }
    void applySelection() { }
    void autoEdit() { }
    void autoFix(int scale, float xPercent, float yPercent, float rotation, float lift) { }
    void bindBorderBoxForScrollView(View item) { }
    void clearCloudStyles() { }
    void clearLayoutPadding(int containerId) { }
    void clearRandomizeAllBackground() { }
    void clearRandomizeCurrentBackground() { }
    void closeEditor() { }
    void confirmExit() { }
    void createTextStyle(String text) { }
    void cropVertically(ImageView view, int value) { }
    void deleteRecentStyle() { }
    void dismissPopups() { }
    void downloadBgm(String fileName, URL url, String displayName) { }
    boolean extractStyleZip(String styleName) { return false; }
    void filterByCategory(String category, int position) { }
    Bitmap getBitmapFromImageView(Context ctx, ImageView view) { return null; }
    Bitmap getEditorBitmap() { return null; }
    String getFontNameWithoutThumbnail(String tag) { return tag; }
    void hideEffectsSliders(boolean hide) { }
    void hideRandomizeArrows(int which) { }
    void hideSoftKeyboard(View focused) { }
    void importCustomStyle() { }
    void inflateCloudPanel(int layoutResId) { }
    void initCloudSubCatBounce(View tile) { }
    void initiateMainCatAnim(View tile) { }
    String intsToString(int[] codes) { return ""; }
    static boolean isBgmUnlocked(int index) { return false; }
    void loadBgmEntries() { }
    void loadFullSizeImage(Uri uri, ImageView target, com.squareup.picasso.Transformation effect) { }
    void loadUserEntries() { }
    void logContentSelected(String id, String name, String contentType) { }
    void onOpacityHigh(View v) { }
    void onOpacityLow(View v) { }
    void onReset() { }
    void onRotateLeft(View v) { }
    void onRotateRight(View v) { }
    void onScaleDown(View v) { }
    void onScaleUp(View v) { }
    void onSliderSelectorCheckboxClicked(CompoundButton b) { }
    void openFacebookPage() { }
    void openImportPic() { }
    void openMailFromPopup(int index) { }
    void openPlayStore(boolean wait) { }
    void openRateUsPage() { }
    void overlapCurrentStyle(boolean onTop) { }
    void performAutoEdit() { }
    void randomizeAllStyles() { }
    void randomizeCurrentStyle() { }
    void redirectFromPopup(String url) { }
    void refreshLayout() { }
    void refreshLayouts() { }
    void refreshStyleList() { }
    void refreshToolPanel() { }
    void renderColorPanel(int containerId, String[] hexColors) { }
    void renderStyleThumbnails(int containerId) { }
    void resetAllStyles() { }
    void resetEditor() { }
    void resetEffectsPanelPadding() { }
    boolean restoreStyleImages() { return false; }
    void scaleCurrentStyle(int sx, int sy) { }
    void searchCloudStyles(String query) { }
    void sendFeedbackEmail(String text, boolean feedback) { }
    void setActiveTool(int tool) { }
    void setDefaultBorder(View v, int padding) { }
    void setRatingShown(boolean shown) { }
    void setStickerBoxVisibility(int visibility) { }
    void setStyleControlsVisible(boolean visible) { }
    void setupEffectSliders(View effectButton) { }
    void setupMainPage() { }
    void setWallpaper(Uri uri) { }
    void showBgmEntry(String displayName, String fileName, String message) { }
    void showBgmFetchProgress(String displayName, String fileName, String message) { }
    void showBrowseBgmsPopup() { }
    void showCategoryResults() { }
    void showCenteredToast(String msg) { }
    void showCenteredToast2(String msg) { }
    void showCloudStyles() { }
    void showGridPattern(int n) { }
    void showMenu() { }
    void showMyPointsPopup() { }
    void showReferralReferPopup() { }
    void showSavePopup(View anchor) { }
    void showSharePopup(View anchor) { }
    void showUsedStyles() { }
    void startBlinkAnimation() { }
    void startMainCat(View mainCat) { }
    void stopPreviewAnimations() { }
    void updatePointsInDatabase() { }
    void updateStylePreview() { }

    /** Builds the effects panel. */
    class EffectsLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) { return null; }
    }

    /** Fetches the BGM list into audioList. */
    class FetchAudioListTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) { return null; }
    }

    /** Loads one cloud category icon into catIconDrawables. */
    class ImportPicAdListener extends AsyncTask<Integer, Void, Drawable> {
        @Override
        protected Drawable doInBackground(Integer... index) { return null; }
    }

    /** Category filter panel. */
    class CategoryFilterTask extends AsyncTask<Void, Void, Void> {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;
        @Override
        protected Void doInBackground(Void... params) { return null; }
    }

    /** Loads the full-size photo. */
    class LoadFullSizeImageTask {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;
    }

    /** Scrolls the effects strip. */
    class EffectsScrollerTask {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;
    }
}
