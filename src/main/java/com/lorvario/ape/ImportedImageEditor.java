/*
 * Runs the photo editor activity. onCreate reads the imported URI, opens the editor's database,
 * wires every button, slider and gesture to listener classes that call back into this activity,
 * loads the photo through Picasso and shows the style categories. The photo is index 0 of
 * styleImageViews and each added style is an ImageView after it; selectedIndex2 names the layer
 * the sliders act on, while styleProgressMap and per-view tags keep the values of the other
 * layers. Effects reload the photo with one Picasso transformation, style packs come from assets
 * or downloaded zips, and saving, sharing and GIF making all start from getEditorBitmap.
 */
package com.lorvario.ape;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The photo editor: shows the imported photo, applies photo effects to it, and stacks style images
 * (stickers, text) on it as layers that can be moved, scaled, rotated, tinted, saved and shared.
 * Style packs come from the app's assets (styles/) and from the content server (see
 * stubs/CONTENT_API.md); both end up as zips under the app folder, which the shuffle tools read.
 */
public class ImportedImageEditor extends AppCompatActivity implements Animation.AnimationListener {

    // Launch extras and the photo
    Uri imageUri;
    /**
     * The photo view; it is also styleImageViews.get(0), so index 0 is never treated as a style
     * layer.
     */
    ImageView cropIcon;
    /**
     * Parent of the photo and every style view; its size is the base for layer sizes, grid lines,
     * auto-fix offsets and snapshots.
     */
    ViewGroup imageContainer;

    // Tag keys for View.setTag(int, Object)
    int activeSlotTagKey = R.id.editor_tag_active_slot;
    int bitmapTagKey = R.id.editor_tag_bitmap;
    int brushSizeTagKey = R.id.editor_tag_brush_size;
    int colorTagKey = R.id.editor_tag_color;
    int countTagKey = R.id.editor_tag_count;
    /**
     * fileNameTagKey and countTagKey mark a view as coming from a pack zip; randomPackPicture
     * returns null unless both are set.
     */
    int fileNameTagKey = R.id.editor_tag_file_name;
    int catConfigTagKey = R.id.editor_tag_cat_config;
    int catTypeTagKey = R.id.editor_tag_cat_type;
    /**
     * Holds the string "true" on a locked market tile, and is set to null once that category has
     * been bought.
     */
    int lockedTagKey = R.id.editor_tag_locked;
    int brushColorTagKey = R.id.editor_tag_brush_color;
    int originalTagKey = R.id.editor_tag_original;
    int priceTagKey = R.id.editor_tag_price;
    int appliedColorTagKey = R.id.editor_tag_applied_color;
    int assetRootTagKey = R.id.editor_tag_asset_root;

    // Photo effect keys (compared by reference)
    String contrastKey = "contrast", blurKey = "blur", brightnessKey = "brightness", colorFilterKey = "colorfilter";
    String cropCircleKey = "cropcircle", swirlKey = "swirl", invertKey = "invert", cropSquareKey = "cropsquare";
    String sepiaKey = "sepia", sketchKey = "sketch", toonKey = "toon", kuwaharaKey = "kuwahara";
    String grayscaleKey = "grayscale", pixelationKey = "pixelation", vignetteKey = "vignette";
    /**
     * An empty currentEffectType means no effect; closeEditor treats any other value as a change
     * that needs confirmation.
     */
    String currentEffectType = "", savedEffectType = "";
    /**
     * The four effect-slider values read by applyEffect: One is the strength, and Two, Three and
     * Four are the red, green and blue parts of the colour.
     */
    int savedProgressOne, savedProgressTwo, savedProgressThree, savedProgressFour;
    String slideEffectToast = "Slide to change the Effect..", colourChangedToast = "Effect colour changed..";
    /**
     * Effect sliders one to four, bound in bindStyleControls to the strength, red, green and blue
     * listeners in that order.
     */
    SeekBar alphaSeek, redSeekBar, greenSeekBar, effectSeekBarFour;
    /**
     * Each effect key appears once, in the order it was first picked; resetAllStyles empties the
     * list.
     */
    List<String> appliedFilters = new ArrayList<String>();

    // Style-list modes (compared by reference)
    String defaultListMode = "default", marketListMode = "category", dummyListMode = "background";
    /**
     * Holds one of the three mode strings by identity; showUsedStyles, CategoryFilterTask and
     * showDummyStyles switch it.
     */
    String styleListMode = defaultListMode;

    // Face styles for auto edit (compared by reference)
    String maleFaceStyle = "Male", femaleFaceStyle = "Female", childFaceStyle = "Child";
    /**
     * Compared by identity in performAutoEdit; only maleFaceStyle itself adds the mustache and
     * cigar steps.
     */
    String currentFaceStyle = maleFaceStyle;

    // Style layers: styleImageViews.get(0) is the photo
    ArrayList<ImageView> styleImageViews = new ArrayList<ImageView>();
    /**
     * Index into styleImageViews of the layer the sliders drive; 0 means no layer is selected,
     * because index 0 is the photo.
     */
    int selectedIndex2 = 0;
    /**
     * Keys are the layer index, "_" and alphaKey, rotateKey or scaleKey, for example "2_rotate";
     * values are slider positions kept while another layer is selected.
     */
    HashMap<String, Integer> styleProgressMap = new HashMap<String, Integer>();
    /**
     * Snapshots that makeVideo uses as GIF frames in list order; deleteRecentStyle drops the last
     * one.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    List<Drawable> drawables = new ArrayList<Drawable>();
    /**
     * currentBitmap is the selected layer's bitmap, taken from its bitmapTagKey tag when it is
     * selected or randomized.
     */
    Bitmap currentBitmap, sourceBitmap;
    Drawable currentDrawable;
    /**
     * A layer whose plain tag is this very object counts as an eye style, and restoreSelection
     * then shows the crop sliders for it.
     */
    Object selectedStyleTag = "eyestyle";
    String alphaKey = "alpha", rotateKey = "rotate", scaleKey = "scale";
    String alphaPrefix = "Opacity : ", rotatePrefix = "Rotate : ", scalePrefix = "Scale : ";
    /**
     * Slider defaults for a layer with no saved value; a scale of 10 becomes 100 percent in
     * overlapCurrentStyle.
     */
    int alphaValue = 10, defaultRotation = 0, defaultScale = 10;
    int minScale = 20, minEyeStyleScale = 10, maxScale = 30;
    /**
     * brushSize and brushColor are the selected layer's horizontal and vertical stretch in
     * percent; other layers keep theirs in the brushSizeTagKey and brushColorTagKey tags.
     */
    int brushSize, brushColor, blendLevel, borderWidth2;
    /**
     * blurSeek and blendSeekBar are the horizontal and vertical crop sliders bound in
     * bindStyleControls.
     */
    SeekBar opacitySeekBar, rotateSeekBar, scaleSeekBar, blurSeek, blendSeekBar, horizontalStretchSeek, verticalStretchSeek;
    TextView opacityLabel, rotateLabel, scaleLabel, blurValue, blendValueText, horizontalStretchText, verticalStretchText;
    View scaleDownArrow, scaleUpArrow, undoButton;
    SeekBar.OnSeekBarChangeListener horizontalStretchListener, verticalStretchListener;
    /**
     * currentStyleKept and allStylesKept are true while a randomize session holds the drawables it
     * would restore.
     */
    boolean isCropEnabled, isSharpenEnabled, isOpacityEnabled, isFlipped, currentStyleKept, allStylesKept;
    boolean autoEditInProgress, autoEditActive;
    String currentTagValue;
    int selectedBorderPadding = 6;

    // Arrow auto-repeat flags
    boolean scaleUpRepeating, scaleDownRepeating, rotateRightRepeating, rotateLeftRepeating, opacityHighRepeating, opacityLowRepeating;

    // Gestures on the picture
    ScaleGestureDetector scaleDetector;
    GestureDetector tapDetector;
    RotationGestureDetector rotationDetector;

    // Randomize and shuffle
    View.OnClickListener allResetListener, allNextListener, allBackListener;
    View.OnClickListener currentResetListener, currentNextListener, currentBackListener;
    boolean currentShuffleStopped = true, allShuffleStopped = true, allShuffleToastDue = true, currentShuffleToastDue = true;
    /** The app's own style zips carry no password; zip4j only wants a non-empty one to set. */
    static int[] zipPasswordDigits = {0};
    /**
     * "/" followed by the app name, appended to the external storage root for the BGM and zip
     * folders.
     */
    String storageSubdir;

    // Tools and panels
    String highlightColor = "#FF0288D1";
    View effectsIcon, colorIcon, stretchIcon, activatePrevStyleIcon, marketIcon, overlayView;
    View pointsLabel, headerView, leftPanel, customBgmNameWrapper, makeVideoButton;
    /**
     * The first five flags are all set together by setActiveTool, so at most one of them is true
     * after each call.
     */
    boolean effectsToolOpen, colorToolOpen, stretchToolOpen, usedStylesToolOpen, marketToolOpen, marketOpened, dummyStylesShown;
    boolean photoLoaded, hasSavedImage, isToolActive, ignoreSpinnerEvent;
    boolean categoryResultsShown, cloudLoadedFlag;

    // Style categories
    String firstPackRoot, secondPackRoot, currentAssetRoot;
    /**
     * subCatZip and subCatName name the sub-category that onAnimationEnd opens once
     * categorySelectAnimation ends.
     */
    String subCatZip, subCatName, analyticsScreenName = "cloudstyles";
    LinearLayout categoryWrapper;
    JSONObject styleConfig;
    /**
     * One icon path per catalogue entry, "" where there is none, at the same indices as
     * cloudCatalogue.
     */
    JSONArray catIcons;
    /**
     * Same indices as catIcons; entries stay null until CatIconTask has loaded their icon.
     */
    ArrayList<Drawable> catIconDrawables = new ArrayList<Drawable>();
    View.OnClickListener doneClickListener;
    Animation scaleAnimation, bounceAnimation2, slideInAnimation, categorySelectAnimation;
    /**
     * Price of the category shown in the open unlock popup, taken from its "points" value.
     */
    int mainCatPrice;
    /**
     * Cache of the unlocked categories table, read from the database again before each use.
     */
    ArrayList<String> unlockedCatNames = new ArrayList<String>();

    // Points and the editor's database
    int bonusTotal;
    SQLiteDatabase database;
    String databaseName = "ErixaEditorDB";
    String unlockedCatsTable = "unlockedcategories", unlockedCatsColumn = "catname";
    String layoutDetail = "feedbackentries", layoutNote = "entrytype", layoutOwner = "entrynote";
    String inputValue = "feedback", inputText = "mailed", inputLabel = "rating", inputHint = "rated";
    String bgmEntriesTable = "unlockedbgms", bgmEntriesColumn = "bgmname";
    String bgmContentType = "bgm", unlockContentType = "unlock", searchContentType = "cloudsearch", inputRef = "fanbanner";
    String feedbackEmail = "Feedback", askPrefix = "Query";

    // Popups
    PopupWindow mainCatUnlockPopup, genderPopup, tipsPopup, bgmNewArrivalsPopup, stylesHelpPopup, myPointsPopup;
    PopupWindow addTextPopup, fontPopup, morePopup, menuPopup, mailPopup, aboutPopup, progressPopup;
    PopupWindow savePopup, sharePopup, stickerPopup, insufficientPointsPopup;
    DialogInterface.OnClickListener dialogClickListener;
    /**
     * Static, so it is shared with the dialog listener; confirmExit sets it right after showing
     * the exit dialog.
     */
    static int pendingDialogAction;

    // Text as a style
    EditText inputField;
    /**
     * Empty strings mean the default typeface and black text in createTextStyle; showAddTextPopup
     * resets both for each new text.
     */
    String fontName = "", textColor = "";
    /**
     * Multiplied by scaledDensity in createTextStyle, so 40 becomes 120 pixels at a scaled density
     * of 3.
     */
    int textSizeSp = 40;
    /**
     * 0 means no bubble is drawn behind the text.
     */
    int backgroundResId;

    // Background music
    static String audioDirectory;
    /**
     * Static, so a fetched list outlives this activity instance and is not fetched again by the
     * next editor.
     */
    static JSONArray audioList;
    /**
     * Names read from the unlocked BGM table; isBgmUnlocked compares each entry's displayname
     * against them.
     */
    static ArrayList<String> favoriteAudioNames = new ArrayList<String>();
    /**
     * Passed to writeGif as its loop count and, through 100 / framesPerSecond, as the frame delay
     * in hundredths of a second.
     */
    int loopCount = 1, framesPerSecond = 1;

    // The editor's own state
    static final String[] MAIL_TOPICS = {"Suggest a Style", "Report a Problem", "Business Enquiry", "Other"};
    static final String[] TEXT_COLORS = {"#000000", "#ffffff", "#FF4040", "#4876FF", "#BCEE68", "#FFB90F", "#AB82FF"};
    private AdView topAdView, bottomAdView;
    private ViewGroup toolPanel;
    private View styleControls, effectSliders;
    private HorizontalScrollView effectsScroller;
    /**
     * Parsed once from assets/styles/categories.json; an empty array if reading or parsing fails.
     */
    private JSONArray localCategories, cloudCatalogue;
    /**
     * Group the market tiles are filtered by; null shows every group.
     */
    private String cloudGroup;
    /**
     * Cloud category config waiting for the bounce animation to end; while it is null,
     * onAnimationEnd opens the local pack instead.
     */
    private JSONObject openingConfig;
    /**
     * The pack zip that pollPackDownload checks for after its download, if any, finishes.
     */
    private File pendingZip;
    private DownloadTask pendingDownload;
    private BgmListAdapter bgmAdapter;
    private TranslateGestureDetector translateDetector;
    /**
     * gestureBaseRotation is the rotate slider's value when the second finger lands; pinchScale is
     * the unrounded scale during a pinch.
     */
    private float gestureBaseRotation, pinchScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imported_image_editor);
        // Null when the extra is missing; loadFullSizeImage then shows its error toast instead of
        // loading.
        imageUri = getIntent().getParcelableExtra("importedImgUri");
        storageSubdir = "/" + getString(R.string.app_name);
        // Static and set on each create, so the BGM folder always follows the current app name.
        audioDirectory = Environment.getExternalStorageDirectory() + storageSubdir + "/BGMs";
        ReferralHandler.resolveDependencies(this, new HashMap<String, Object>()); // its analytics, also when ImportPic has not run
        // One private database holds both the unlocked categories and the unlocked BGMs;
        // readColumn creates each table on first use.
        database = openOrCreateDatabase(databaseName, MODE_PRIVATE, null);
        // Must run first: it sets imageContainer, cropIcon and the sliders that bindToolBars, the
        // gestures and the photo load use.
        bindStyleControls();
        bindToolBars();
        setupGestures();
        // Banner failures are caught, so the editor still opens without its ads.
        try {
            topAdView = banner(R.id.editor_banner_top, "LIVE_AD_FAN2", new BannerAdListener(this));
            bottomAdView = banner(R.id.editor_banner_bottom, "LIVE_AD_FAN3", new BottomBannerAdListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in FAN banners : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // No effect on the first load; the photo arrives asynchronously and LoadFullSizeImageTask
        // reacts once it is shown.
        loadFullSizeImage(imageUri, cropIcon, null);
        // The editor opens on the default style-category panel.
        showUsedStyles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so points earned on other screens show when the user returns.
        bonusTotal = ReferralHandler.updatePoints(this, 0);
        showPoints();
    }

    @Override
    protected void onDestroy() {
        // Popups are dismissed before the window goes, so none outlives the activity, and the ad
        // views are destroyed after them.
        dismissPopups();
        if (topAdView != null) topAdView.destroy();
        if (bottomAdView != null) bottomAdView.destroy();
        super.onDestroy();
    }

    private void bindStyleControls() {
        imageContainer = (ViewGroup) findViewById(R.id.editor_image_container);
        cropIcon = (ImageView) findViewById(R.id.editor_photo);
        // The photo becomes index 0 of styleImageViews before any style can be added.
        styleImageViews.add(cropIcon);
        styleControls = findViewById(R.id.editor_style_controls);
        effectSliders = findViewById(R.id.editor_effect_sliders);
        opacitySeekBar = seek(R.id.editor_opacity_seek, new OpacitySeekBarListener(this));
        rotateSeekBar = seek(R.id.editor_rotate_seek, new RotateSeekBarListener(this));
        scaleSeekBar = seek(R.id.editor_scale_seek, new CommonScaleSeekBarListener(this));
        blurSeek = seek(R.id.editor_hcrop_seek, new HorizontalCropSeekListener(this));
        blendSeekBar = seek(R.id.editor_vcrop_seek, new VerticalCropSeekListener(this));
        alphaSeek = seek(R.id.editor_effect_seek1, new StrengthSeekBarListener(this));
        redSeekBar = seek(R.id.editor_effect_seek2, new RedSeekBarListener(this));
        greenSeekBar = seek(R.id.editor_effect_seek3, new GreenSeekBarListener(this));
        effectSeekBarFour = seek(R.id.editor_effect_seek4, new BlueSeekBarListener(this));
        opacityLabel = (TextView) findViewById(R.id.editor_opacity_text);
        rotateLabel = (TextView) findViewById(R.id.editor_rotate_text);
        scaleLabel = (TextView) findViewById(R.id.editor_scale_text);
        blurValue = (TextView) findViewById(R.id.editor_hcrop_text);
        blendValueText = (TextView) findViewById(R.id.editor_vcrop_text);
        // These two listeners are only created here and kept in fields; no slider is bound to them
        // at this point.
        horizontalStretchListener = new HorizontalStretchSeekListener(this);
        verticalStretchListener = new VerticalStretchSeekListener(this);
        // arrow() registers the click, long-click and ArrowTouchListener handlers on the same
        // view.
        scaleDownArrow = arrow(R.id.scale_down_arrow, new ScaleDownClickListener(this), new ScaleDownLongClickListener(this));
        scaleUpArrow = arrow(R.id.scale_up_arrow, new ScaleUpClickListener(this), new ScaleUpLongClickListener(this));
        arrow(R.id.rotate_left_arrow, new RotateLeftClickListener(this), new RotateLeftLongClickListener(this));
        arrow(R.id.rotate_right_arrow, new RotateRightClickListener(this), new RotateRightLongClickListener(this));
        arrow(R.id.opacity_low_arrow, new OpacityLowClickListener(this), new OpacityLowLongClickListener(this));
        arrow(R.id.opacity_high_arrow, new OpacityHighClickListener(this), new OpacityHighLongClickListener(this));
        // Opacity and rotate share SliderCheckboxListener while scale uses
        // SliderSelectorCheckListener; checkBox also keeps each box in checkBoxes.
        checkBox(R.id.editor_opacity_check, new SliderCheckboxListener(this));
        checkBox(R.id.editor_rotate_check, new SliderCheckboxListener(this));
        checkBox(R.id.editor_scale_check, new SliderSelectorCheckListener(this));
        click(R.id.editor_flip_button, new FlipClickListener(this));
        click(R.id.editor_delete_button, new DeleteLastStyleClickListener(this));
        click(R.id.editor_reset_button, new ResetAllClickListener(this));
        click(R.id.editor_randomize_all, new RandomizeAllClickListener(this));
        click(R.id.editor_randomize_current, new RandomizeArrowsClickListener(this));
        click(R.id.editor_shuffle_all, new ShuffleAllClickListener(this));
        click(R.id.editor_shuffle_current, new ShuffleCurrentClickListener(this));
        // Kept so refreshToolPanel can show it only while the selected layer has a colour filter.
        undoButton = click(R.id.editor_color_undo, new ColorCancelClickListener(this));
        // The randomize and restore listeners are created once here and are not attached to any
        // view in this method.
        allResetListener = new RestoreAllStylesListener(this);
        allNextListener = new RandomizeNextClickListener(this);
        allBackListener = new RandomizeAllBackClickListener(this);
        currentResetListener = new RestoreRandomizedStyleClickListener(this);
        currentNextListener = new RandomizeNextClickListener2(this);
        currentBackListener = new RestoreBackClickListener(this);
        dialogClickListener = new DialogClickListener(this);
        // Passes the tapped view to showMainCatUnlockPopup, which reads the category config from
        // its catConfigTagKey tag.
        doneClickListener = v -> showMainCatUnlockPopup(v);
    }

    private void bindToolBars() {
        toolPanel = (ViewGroup) findViewById(R.id.editor_tool_panel);
        overlayView = findViewById(R.id.editor_style_hint);
        // Kept so showPoints can write the total into it.
        pointsLabel = click(R.id.editor_points_text, new MyPointsClickListener(this));
        click(R.id.editor_menu_button, v -> showMenu());
        click(R.id.editor_save_button, new SavePopupClickListener(this));
        click(R.id.editor_share_button, new SharePopupClickListener(this));
        click(R.id.editor_wallpaper_button, new WallpaperClickListener(this));
        click(R.id.editor_apply_button, new ApplyClickListener(this));
        click(R.id.editor_home_button, new ConfirmExitClickListener(this));
        click(R.id.editor_close_button, new EditorClickListener(this));
        click(R.id.editor_tool_styles, v -> showUsedStyles());
        marketIcon = click(R.id.editor_tool_market, new StyleCatClickListener(this));
        effectsIcon = click(R.id.editor_tool_effects, new EffectsScrollerClickListener(this));
        colorIcon = click(R.id.editor_tool_color, new ColorStyleClickListener(this));
        stretchIcon = click(R.id.editor_tool_onedim, new OneDimArrowsClickListener(this));
        activatePrevStyleIcon = click(R.id.editor_tool_used, new PreviousStyleClickListener(this));
        click(R.id.editor_tool_text, v -> showAddTextPopup());
        click(R.id.editor_tool_auto, v -> showGenderPopup());
        click(R.id.editor_tool_bgm, new BrowseBgmsClickListener(this));
        makeVideoButton = click(R.id.editor_tool_video, v -> makeVideo());
        leftPanel = findViewById(R.id.editor_tool_bar);
        customBgmNameWrapper = findViewById(R.id.editor_bgm_panel);
        click(R.id.editor_bgm_close, new BgmTextCloseClickListener(this));
        spinner(R.id.editor_bgm_spinner, new String[]{"1 Loop", "2 Loops", "3 Loops",
                getResources().getString(R.string.moreBgmsText)}, new BgmSpinnerListener(this));
        spinner(R.id.editor_channel_spinner, new String[]{"1 Frame/s", "2 Frames/s"}, new ChannelSpinnerListener(this));
        imageContainer.setOnTouchListener(new StyleTouchListener(this));
    }

    /** Pinch scales, one finger moves, a tap selects and two fingers rotate the selected layer. */
    private void setupGestures() {
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinchScale = Math.max(1, scaleSeekBar.getProgress()); // from 0 a pinch could not grow it
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the frame's scale factor and caps at the slider's max; for example
                // 10 pinched by 1.2 gives 12.
                pinchScale = Math.min(scaleSeekBar.getMax(), pinchScale * detector.getScaleFactor());
                // Moving the slider fires its listener, so a pinch takes the same path as dragging
                // the scale slider.
                scaleSeekBar.setProgress(Math.round(pinchScale));
                return true;
            }
        });
        translateDetector = new TranslateGestureDetector(this, new TranslateGestureDetector.SimpleTranslateListener() {
            @Override
            public boolean onMove(TranslateGestureDetector detector) {
                // With no layer selected (0 is the photo) a drag moves nothing and is not
                // consumed.
                if (selectedIndex2 < 1) return false;
                ImageView v = styleImageViews.get(selectedIndex2);
                // The delta is added to the current translation, so a layer keeps its offset from
                // one drag to the next.
                v.setTranslationX(v.getTranslationX() + detector.getDelta().x);
                v.setTranslationY(v.getTranslationY() + detector.getDelta().y);
                return true;
            }
        });
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the touch sequence; without it GestureDetector would not
                // report the tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap stops any running shuffle before it picks the layer under the finger.
                stopShuffles();
                selectLayerAt(Math.round(e.getX()), Math.round(e.getY()));
                return true;
            }
        }) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // The rotation slider is recorded when a second finger lands, so the turn is
                // measured from that position.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) gestureBaseRotation = rotateSeekBar.getProgress();
                // Every event that reaches this detector is also fed to the translate detector.
                translateDetector.onEvent(event);
                return super.onTouchEvent(event);
            }
        };
        // Subtracts the gesture angle from the base and folds the result into 0 to 359; for
        // example base 10 turned by 30 gives (-20 % 360 + 360) % 360 = 340.
        rotationDetector = new RotationGestureDetector(detector ->
                rotateSeekBar.setProgress(((Math.round(gestureBaseRotation - detector.getAngle())) % 360 + 360) % 360));
    }

    // ---- small view helpers ----

    private SeekBar seek(int id, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = (SeekBar) findViewById(id);
        // The listener is attached before the bar is returned and stored, so every later move is
        // handled.
        bar.setOnSeekBarChangeListener(listener);
        return bar;
    }

    private View click(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    private View arrow(int id, View.OnClickListener click, View.OnLongClickListener longClick) {
        View v = click(id, click);
        v.setOnLongClickListener(longClick);
        v.setOnTouchListener(new ArrowTouchListener(this));
        return v;
    }

    private void checkBox(int id, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setOnCheckedChangeListener(listener);
        // Besides getting its listener, each box is kept in checkBoxes.
        checkBoxes.add(box);
    }

    private void spinner(int id, String[] items, AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
        spinner.setOnItemSelectedListener(listener);
    }

    private AdView banner(int containerId, String placementId, AdListener listener) {
        // A rectangle banner of height 250 is added to its container before the ad starts loading.
        AdView adView = new AdView(this, placementId, AdSize.RECTANGLE_HEIGHT_250);
        ((LinearLayout) findViewById(containerId)).addView(adView);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    private int dp(int value) {
        // Rounds to whole pixels; for example 8 dp at density 2.75 gives 22.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Replaces the tool panel with one horizontal strip and returns the strip. */
    private LinearLayout showStrip() {
        // Clears whatever panel was shown, so only one strip exists at a time.
        toolPanel.removeAllViews();
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        LinearLayout strip = new LinearLayout(this);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        scroller.addView(strip);
        toolPanel.addView(scroller);
        return strip;
    }

    private TextView stripItem(ViewGroup strip, String label) {
        TextView item = new TextView(this);
        item.setText(label);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(8), dp(8), dp(8), dp(8));
        strip.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    private LinearLayout categoryTile(ViewGroup strip, String name, Drawable icon) {
        LinearLayout tile = new LinearLayout(this);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(dp(6), dp(6), dp(6), dp(6));
        ImageView image = new ImageView(this);
        // A flat colour is shown when no icon is given; CatIconTask later replaces it by reaching
        // the tile's child 0, so the image must stay the first child.
        image.setImageDrawable(icon != null ? icon : new ColorDrawable(Color.parseColor("#FF80DEEA")));
        tile.addView(image, new LinearLayout.LayoutParams(dp(48), dp(48)));
        stripItem(tile, name).setPadding(0, 0, 0, 0);
        strip.addView(tile);
        return tile;
    }

    private ImageView styleTile(ViewGroup strip, Drawable drawable, String zipName, int count) {
        ImageView tile = new ImageView(this);
        tile.setImageDrawable(drawable);
        tile.setPadding(dp(4), dp(4), dp(4), dp(4));
        // A null zipName leaves the tile without pack tags, as for colour swatches, bubbles and
        // layer thumbnails.
        if (zipName != null) {
            tile.setTag(fileNameTagKey, zipName);
            tile.setTag(countTagKey, count);
        }
        strip.addView(tile, new LinearLayout.LayoutParams(dp(56), dp(56)));
        return tile;
    }

    private View inflate(int layoutResId) {
        // No parent is passed, so the layout's root layout params are not applied.
        return LayoutInflater.from(this).inflate(layoutResId, null);
    }

    /** The plain popup layout with its title and (optional) message. */
    private View popupView(String title, String message) {
        View view = inflate(R.layout.editor_popup);
        ((TextView) view.findViewById(R.id.editor_popup_title)).setText(title);
        // The message view is only shown when a message is given.
        if (message != null) {
            TextView text = (TextView) view.findViewById(R.id.editor_popup_message);
            text.setText(message);
            text.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private Button popupButton(View popup, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        ((ViewGroup) popup.findViewById(R.id.editor_popup_items)).addView(button);
        return button;
    }

    private PopupWindow showPopup(View view, boolean focusable) {
        // Sized to its content and centred on editor_root; only the text popup passes focusable
        // true, so its field can take the keyboard.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popup.showAtLocation((View) findViewById(R.id.editor_root), Gravity.CENTER, 0, 0);
        return popup;
    }

    private static int intTag(View v, int key) {
        Object tag = v.getTag(key);
        // Missing or non-Integer tags read as 0, which layoutStyle treats as no stretch and no
        // crop.
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    void showCenteredToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    void showCenteredToast2(String msg) {
        ReferralHandler.showToast(this, msg);
    }

    void logContentSelected(String id, String name, String contentType) {
        ReferralHandler.logSelectContent(id, name, contentType, this);
    }

    void hideSoftKeyboard(View focused) {
        // Falls back to the window's decor view when no view is given.
        View view = focused != null ? focused : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the service is not available the call is skipped.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void dismissPopups() {
        // Every popup is dismissed, then every field cleared, so each show method can open its
        // popup again.
        PopupWindow[] all = {mainCatUnlockPopup, genderPopup, tipsPopup, bgmNewArrivalsPopup, stylesHelpPopup, myPointsPopup,
                addTextPopup, fontPopup, morePopup, menuPopup, mailPopup, aboutPopup, progressPopup, savePopup,
                sharePopup, stickerPopup, insufficientPointsPopup};
        for (PopupWindow popup : all) {
            if (popup != null) popup.dismiss();
        }
        mainCatUnlockPopup = genderPopup = tipsPopup = bgmNewArrivalsPopup = stylesHelpPopup = myPointsPopup = null;
        addTextPopup = fontPopup = morePopup = menuPopup = mailPopup = aboutPopup = progressPopup = null;
        savePopup = sharePopup = stickerPopup = insufficientPointsPopup = null;
    }

    // ---- the photo and its effects ----

    /** Reloads the photo into target, through effect when it is not null. */
    void loadFullSizeImage(Uri uri, ImageView target, com.squareup.picasso.Transformation effect) {
        if (uri == null) {
            showCenteredToast("Could not open the Picture..");
            return;
        }
        // Only scales down, to fit inside 1280 by 1280 with the aspect kept; for example 4000x3000
        // loads as 1280x960.
        RequestCreator request = Picasso.with(this).load(uri).resize(1280, 1280).centerInside().onlyScaleDown();
        // At most one effect applies, since each call starts again from the original URI.
        if (effect != null) request = request.transform(effect);
        // Every load reports to a new LoadFullSizeImageTask.
        request.into(target, new LoadFullSizeImageTask());
    }

    void setupEffectSliders(View effectButton) {
        // Highlights the tapped effect item in its strip.
        bindBorderBoxForScrollView(effectButton);
        String t = currentEffectType;
        // Each effect key is recorded once.
        if (!appliedFilters.contains(t)) appliedFilters.add(t);
        // Keys are compared with ==, so currentEffectType must hold one of these field values, as
        // the effect listeners assign.
        boolean coloured = t == vignetteKey || t == colorFilterKey;
        // Effects in this list get the strength row; any other key, such as cropCircleKey or
        // grayscaleKey, hides the whole slider panel.
        boolean strength = coloured || t == contrastKey || t == pixelationKey || t == brightnessKey || t == sepiaKey
                || t == kuwaharaKey || t == toonKey || t == swirlKey || t == blurKey;
        effectSliders.setVisibility(strength ? View.VISIBLE : View.GONE);
        int[] colourRows = {R.id.editor_effect_text2, R.id.editor_effect_seek2, R.id.editor_effect_text3,
                R.id.editor_effect_seek3, R.id.editor_effect_text4, R.id.editor_effect_seek4};
        // The red, green and blue rows only show for the vignette and the colour overlay, the two
        // effects applyEffect rebuilds.
        for (int id : colourRows) findViewById(id).setVisibility(coloured ? View.VISIBLE : View.GONE);
        // The start values match the strengths the effect buttons apply.
        alphaSeek.setProgress(t == pixelationKey || t == kuwaharaKey || t == swirlKey ? 5 : t == brightnessKey ? 12
                : t == toonKey ? 3 : t == blurKey ? 6 : t == vignetteKey ? 15 : 10);
        // These calls pass fromUser false to the listeners, so the values are stored but
        // applyEffect leaves the photo as the effect button set it.
        redSeekBar.setProgress(t == colorFilterKey ? 150 : 0);
        greenSeekBar.setProgress(0);
        effectSeekBarFour.setProgress(t == colorFilterKey ? 120 : 0);
        // After layout, the strip is nudged, but only while the effects strip is still the open
        // panel.
        if (effectsScroller != null) effectsScroller.post(new ScrollNudgeRunnable(new EffectsScrollerTask(), effectsScroller));
    }

    /** Re-applies the vignette or colour overlay from the four effect sliders. */
    void applyEffect(boolean fromUser) {
        // Programmatic slider changes stop here, so only the user's own drags reload the photo.
        if (!fromUser) return;
        if (currentEffectType == vignetteKey) {
            // Each colour part becomes a fraction of 255; for example 255, 0 and 128 give 1, 0 and
            // about 0.5.
            float[] colour = {savedProgressTwo / 255f, savedProgressThree / 255f, savedProgressFour / 255f};
            loadFullSizeImage(imageUri, cropIcon, new jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation(
                    this, new PointF(0.5f, 0.5f), colour, 0f, Math.max(1, savedProgressOne) / 20f));
        } else if (currentEffectType == colorFilterKey) {
            loadFullSizeImage(imageUri, cropIcon, new jp.wasabeef.picasso.transformations.ColorFilterTransformation(
                    Color.argb(Math.min(255, savedProgressOne * 12), savedProgressTwo, savedProgressThree, savedProgressFour)));
        }
    }

    void hideEffectsSliders(boolean hide) {
        effectSliders.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    void resetEffectsPanelPadding() {
        // Does nothing unless the effects strip is the open panel; setActiveTool clears
        // effectsScroller for every other tool.
        if (effectsScroller == null) return;
        ViewGroup strip = (ViewGroup) effectsScroller.getChildAt(0);
        // Removes the highlight from every effect item.
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
    }

    void applyEdits() {
        // Ends shuffles and both randomize sessions before going back to the category panel.
        stopShuffles();
        hideRandomizeArrows(0);
        hideRandomizeArrows(1);
        showUsedStyles();
        showCenteredToast("Changes Applied..");
    }

    // ---- tools and panels ----

    /** Marks one tool as open (1 effects, 2 style market, 3 colour, 4 stretch, 5 used styles; 0 none). */
    void setActiveTool(int tool) {
        // The array index matches the tool number; slot 0 is null and the loop starts at 1, so
        // setActiveTool(0) only clears the highlights.
        View[] icons = {null, effectsIcon, marketIcon, colorIcon, stretchIcon, activatePrevStyleIcon};
        for (int i = 1; i < icons.length; i++) {
            icons[i].setBackgroundColor(i == tool ? Color.parseColor(highlightColor) : Color.TRANSPARENT);
        }
        effectsToolOpen = tool == 1;
        marketToolOpen = tool == 2;
        colorToolOpen = tool == 3;
        stretchToolOpen = tool == 4;
        usedStylesToolOpen = tool == 5;
        // The grid only stays visible while the stretch tool is open.
        if (tool != 4) findViewById(R.id.editor_grid).setVisibility(View.GONE);
        if (tool != 1) {
            // Dropping the scroller reference stops later nudges and resetEffectsPanelPadding from
            // touching a strip that is gone.
            effectsScroller = null;
            hideEffectsSliders(true);
        }
        // The used-styles tool leaves the layer controls as they are, the effects tool hides them,
        // and every other tool shows them when a layer exists.
        if (tool != 5) setStickerBoxVisibility(tool == 1 ? View.GONE : View.VISIBLE);
    }

    void inflateCloudPanel(int layoutResId) {
        toolPanel.removeAllViews();
        // Inflates straight into toolPanel after clearing it, so the market's views can be found
        // by id from the activity.
        LayoutInflater.from(this).inflate(layoutResId, toolPanel, true);
    }

    void startBlinkAnimation() {
        // Fades the panel from 30 percent to full opacity once, over 300 ms.
        Animation blink = new AlphaAnimation(0.3f, 1f);
        blink.setDuration(300);
        toolPanel.startAnimation(blink);
    }

    void refreshToolPanel() {
        // The undo button only shows for a selected layer that currently has a colour filter.
        boolean tinted = selectedIndex2 > 0 && styleImageViews.get(selectedIndex2).getColorFilter() != null;
        undoButton.setVisibility(tinted ? View.VISIBLE : View.GONE);
    }

    /** The default panel: the style categories, with the selected layer's controls. */
    void showUsedStyles() {
        // Setting no tool also hides the effect sliders and forgets the effects strip.
        setActiveTool(0);
        styleListMode = defaultListMode;
        openingConfig = null;
        LinearLayout strip = showStrip();
        // Unlocks are read fresh so a category bought meanwhile shows as open.
        loadUnlockedCats();
        JSONArray cats = localCategories();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat = cats.optJSONObject(i);
            // Each tile's icon is 1.png of its asset pack.
            String name = cat.optString("name"), root = "styles/" + name;
            LinearLayout tile = categoryTile(strip, name, assetDrawable(root + "/1.png"));
            // type defaults to 2; a bought category of type 1 or 3 is treated as type 2 or 4 from
            // here on.
            int type = cat.optInt("type", 2);
            if ((type == 1 || type == 3) && unlockedCatNames.contains(name)) type++;
            tile.setTag(catConfigTagKey, cat);
            tile.setTag(catTypeTagKey, type);
            tile.setTag(assetRootTagKey, root);
            // The first two packs are the featured ones with their own bounce buttons.
            if (i == 0) {
                firstPackRoot = root;
                tile.setOnClickListener(new BounceAnimationClickListener(this));
            } else if (i == 1) {
                secondPackRoot = root;
                tile.setOnClickListener(new BounceAnimationClickListener2(this));
            } else {
                tile.setOnClickListener(new CategoryClickListener(this));
            }
        }
    }

    void setStickerBoxVisibility(int visibility) {
        // With only the photo in the list the controls stay hidden, whatever visibility is asked
        // for.
        styleControls.setVisibility(styleImageViews.size() > 1 ? visibility : View.GONE);
    }

    /** Shows the layer controls; false (an eye style) adds the crop sliders. */
    void setStyleControlsVisible(boolean visible) {
        setStickerBoxVisibility(View.VISIBLE);
        for (View v : new View[]{blurSeek, blurValue, blendSeekBar, blendValueText}) {
            v.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    void showGridPattern(int n) {
        // Marking the stretch tool first keeps setActiveTool from hiding the grid again.
        setActiveTool(4);
        ImageView grid = (ImageView) findViewById(R.id.editor_grid);
        int w = imageContainer.getWidth(), h = imageContainer.getHeight();
        // Before the container is laid out its size is 0, and the grid keeps its previous image.
        if (w > 0 && h > 0) {
            Bitmap lines = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(lines);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#88FFFFFF"));
            // n - 1 lines each way split the picture into n by n cells; for example n = 3 draws
            // lines at one and two thirds.
            for (int i = 1; i < n; i++) {
                canvas.drawLine(w * i / (float) n, 0, w * i / (float) n, h, paint);
                canvas.drawLine(0, h * i / (float) n, w, h * i / (float) n, paint);
            }
            grid.setImageBitmap(lines);
        }
        grid.setVisibility(View.VISIBLE);
    }

    void renderColorPanel(int containerId, String[] hexColors) {
        ViewGroup set = (ViewGroup) findViewById(containerId);
        set.removeAllViews();
        // Each swatch keeps its hex string under colorTagKey for StyleColorClickListener.
        for (String colour : hexColors) {
            ImageView swatch = styleTile(set, new ColorDrawable(Color.parseColor(colour)), null, 0);
            swatch.setPadding(0, 0, 0, 0);
            swatch.setTag(colorTagKey, colour);
            swatch.setOnClickListener(new StyleColorClickListener(this));
        }
    }

    void setDefaultBorder(View v, int padding) {
        // The padding leaves a band of the highlight colour around the item's content, drawn as a
        // border.
        v.setPadding(padding, padding, padding, padding);
        v.setBackgroundColor(Color.parseColor(highlightColor));
    }

    void clearLayoutPadding(int containerId) {
        ViewGroup set = (ViewGroup) findViewById(containerId);
        // Returns quietly when the container is not in the current layout.
        if (set == null) return;
        for (int i = 0; i < set.getChildCount(); i++) {
            set.getChildAt(i).setPadding(0, 0, 0, 0);
            set.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    void bindBorderBoxForScrollView(View item) {
        ViewGroup parent = (ViewGroup) item.getParent();
        // Clears all siblings before highlighting, so the item must have a ViewGroup parent.
        for (int i = 0; i < parent.getChildCount(); i++) parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        item.setBackgroundColor(Color.parseColor(highlightColor));
    }

    /** The used styles: one thumbnail per layer; a tap selects that layer. */
    void renderStyleThumbnails(int containerId) {
        setActiveTool(5);
        ViewGroup set = (ViewGroup) findViewById(containerId);
        set.removeAllViews();
        for (int i = 1; i < styleImageViews.size(); i++) {
            Drawable d = styleImageViews.get(i).getDrawable();
            // Copied into a final local so each thumbnail's click keeps its own layer index.
            final int index = i;
            // Each thumbnail gets its own mutated copy of the layer's drawable, so later changes
            // to one do not reach the other.
            styleTile(set, d.getConstantState().newDrawable().mutate(), null, 0).setOnClickListener(v -> {
                selectLayer(index);
                setStickerBoxVisibility(View.VISIBLE);
            });
        }
        // With only the photo, a message takes the place of thumbnails.
        if (styleImageViews.size() < 2) stripItem(set, "No Styles used yet..").setTextColor(Color.BLACK);
        if (set.getParent() instanceof HorizontalScrollView) {
            // ScrollToEndRunnable runs after the strip has been laid out.
            set.post(new ScrollToEndRunnable(this, (HorizontalScrollView) set.getParent()));
        }
    }

    // ---- style layers ----

    /** Puts the just-added layer on the photo at its default place, size and angle. */
    void overlapCurrentStyle(boolean onTop) {
        ImageView v = styleImageViews.get(selectedIndex2);
        // A new layer starts with no stretch and unflipped.
        brushSize = 0;
        brushColor = 0;
        isFlipped = false;
        overlayView.setVisibility(View.GONE);
        // onTop false inserts the view at index 1, just above the container's first child; -1
        // appends it on top of everything.
        if (v.getParent() == null) imageContainer.addView(v, onTop ? -1 : 1);
        rotateSeekBar.setProgress(defaultRotation);
        scaleSeekBar.setProgress(defaultScale);
        rotateLabel.setText(rotatePrefix + defaultRotation);
        scaleLabel.setText(scalePrefix + defaultScale);
        // defaultScale 10 becomes 100 percent on both axes.
        scaleCurrentStyle(defaultScale * 10, defaultScale * 10);
        // true hides the crop sliders, as for a plain style.
        setStyleControlsVisible(true);
    }

    /** Sets the selected layer's size in percent (100 = a third of the picture's width). */
    void scaleCurrentStyle(int sx, int sy) {
        // Returns when no layer is selected, so the photo is never rescaled.
        if (selectedIndex2 < 1) return;
        ImageView v = styleImageViews.get(selectedIndex2);
        // Stored on the view so layoutStyle can recompute the size after later stretch or crop
        // changes.
        v.setTag(R.id.editor_tag_scale, new int[]{sx, sy});
        layoutStyle(v);
    }

    /** Lays a layer out from its scale, 1-D stretch and crop. */
    private void layoutStyle(ImageView v) {
        Drawable d = v.getDrawable();
        // A drawable with no intrinsic size cannot be measured, so the view is left as it is.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // A view not yet in the container is added on top.
        if (v.getParent() == null) imageContainer.addView(v);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        boolean selected = styleImageViews.indexOf(v) == selectedIndex2;
        int[] scale = v.getTag(R.id.editor_tag_scale) instanceof int[] ? (int[]) v.getTag(R.id.editor_tag_scale) : new int[]{100, 100};
        // The selected layer uses the live stretch fields; every other layer reads its saved tags.
        int stretchX = selected ? brushSize : intTag(v, brushSizeTagKey), stretchY = selected ? brushColor : intTag(v, brushColorTagKey);
        // At scale 100 a layer is a third of the container's width; before layout the factor is 1,
        // the drawable's own size.
        float base = imageContainer.getWidth() > 0 ? imageContainer.getWidth() / 3f / d.getIntrinsicWidth() : 1f;
        // For example a 300-pixel-wide drawable in a 900-wide container has base 1, and scale 120
        // with stretch 50 gives 300 × 1.2 × 1.5 = 540 pixels.
        int w = Math.max(1, Math.round(d.getIntrinsicWidth() * base * scale[0] / 100f * (100 + stretchX) / 100f));
        int h = Math.max(1, Math.round(d.getIntrinsicHeight() * base * scale[1] / 100f * (100 + stretchY) / 100f));
        v.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        int cropX = intTag(v, R.id.editor_tag_hcrop), cropY = intTag(v, R.id.editor_tag_vcrop);
        // Crop values are a percentage split between both sides; for example cropX 20 on 540
        // pixels clips 54 from each side, 108 in all.
        v.setClipBounds(cropX == 0 && cropY == 0 ? null
                : new Rect(w * cropX / 200, h * cropY / 200, w - w * cropX / 200, h - h * cropY / 200));
    }

    void applyScaleToImage(int index) {
        // Lays out any layer by index, using the live stretch values if it is the selected one.
        layoutStyle(styleImageViews.get(index));
    }

    void refreshLayout() {
        if (selectedIndex2 > 0) layoutStyle(styleImageViews.get(selectedIndex2));
    }

    void refreshLayouts() {
        refreshLayout();
    }

    void updateStylePreview() {
        refreshLayout();
    }

    void applyCropPercent(ImageView view, int percent) {
        // The horizontal crop is kept as a tag and takes effect through the relayout.
        view.setTag(R.id.editor_tag_hcrop, percent);
        layoutStyle(view);
    }

    void cropVertically(ImageView view, int value) {
        view.setTag(R.id.editor_tag_vcrop, value);
        layoutStyle(view);
    }

    private void selectLayerAt(int x, int y) {
        Rect hit = new Rect();
        // Searches from the top layer down, so the visible layer wins where layers overlap; the
        // photo at 0 is never picked.
        for (int i = styleImageViews.size() - 1; i >= 1; i--) {
            styleImageViews.get(i).getHitRect(hit);
            if (hit.contains(x, y)) {
                selectLayer(i);
                return;
            }
        }
    }

    /** Keeps the selected layer's slider values and makes layer index the selected one. */
    private void selectLayer(int index) {
        // Reselecting the current layer or the photo does nothing.
        if (index == selectedIndex2 || index < 1) return;
        // The outgoing layer's slider values and stretch are saved before the new layer's values
        // are loaded.
        if (selectedIndex2 > 0) {
            styleProgressMap.put(selectedIndex2 + "_" + alphaKey, opacitySeekBar.getProgress());
            styleProgressMap.put(selectedIndex2 + "_" + rotateKey, rotateSeekBar.getProgress());
            styleProgressMap.put(selectedIndex2 + "_" + scaleKey, scaleSeekBar.getProgress());
            styleImageViews.get(selectedIndex2).setTag(brushSizeTagKey, brushSize);
            styleImageViews.get(selectedIndex2).setTag(brushColorTagKey, brushColor);
        }
        restoreSelection(index);
    }

    /** The add listeners put the new layer after the selected one, so the last one is selected first. */
    private View.OnClickListener adder(View.OnClickListener add) {
        return v -> {
            selectLayer(styleImageViews.size() - 1);
            // A new layer ends the randomize sessions, whose back arrows saved the older layers only.
            hideRandomizeArrows(0);
            hideRandomizeArrows(1);
            add.onClick(v);
        };
    }

    private void restoreSelection(int index) {
        // Any per-layer randomize session ends when the selection changes.
        hideRandomizeArrows(1);
        selectedIndex2 = index;
        ImageView v = styleImageViews.get(index);
        brushSize = intTag(v, brushSizeTagKey);
        brushColor = intTag(v, brushColorTagKey);
        currentBitmap = (Bitmap) v.getTag(bitmapTagKey);
        // Flip is read from the sign of the view's scaleX instead of a separate field.
        isFlipped = v.getScaleX() < 0;
        // Missing map entries fall back to the defaults, so a layer never selected before gets
        // opacity 10, rotation 0 and scale 10.
        opacitySeekBar.setProgress(saved(index, alphaKey, alphaValue));
        rotateSeekBar.setProgress(saved(index, rotateKey, defaultRotation));
        scaleSeekBar.setProgress(saved(index, scaleKey, defaultScale));
        blurSeek.setProgress(intTag(v, R.id.editor_tag_hcrop));
        blendSeekBar.setProgress(intTag(v, R.id.editor_tag_vcrop));
        // Compared by identity with selectedStyleTag, so only an eye-style layer shows the crop
        // sliders.
        setStyleControlsVisible(v.getTag() != selectedStyleTag);
    }

    private int saved(int index, String key, int fallback) {
        Integer value = styleProgressMap.get(index + "_" + key);
        return value != null ? value : fallback;
    }

    void onOpacityHigh(View v) {
        // Clamped at the slider's max.
        opacitySeekBar.setProgress(Math.min(opacitySeekBar.getMax(), opacitySeekBar.getProgress() + 1));
    }

    void onOpacityLow(View v) {
        opacitySeekBar.setProgress(Math.max(0, opacitySeekBar.getProgress() - 1));
    }

    void onRotateLeft(View v) {
        // Adding 355 and taking mod 360 turns 5 degrees left without going negative: 3 becomes
        // 358.
        rotateSeekBar.setProgress((rotateSeekBar.getProgress() + 355) % 360);
    }

    void onRotateRight(View v) {
        // Wraps past 359: 357 becomes 2.
        rotateSeekBar.setProgress((rotateSeekBar.getProgress() + 5) % 360);
    }

    void onScaleDown(View v) {
        scaleSeekBar.setProgress(Math.max(0, scaleSeekBar.getProgress() - 1));
    }

    void onScaleUp(View v) {
        scaleSeekBar.setProgress(Math.min(scaleSeekBar.getMax(), scaleSeekBar.getProgress() + 1));
    }

    /** A slider checkbox enables or disables its slider and arrows. */
    void onSliderSelectorCheckboxClicked(CompoundButton b) {
        // Any box other than opacity or rotate is treated as the scale box.
        int[] ids = b.getId() == R.id.editor_opacity_check
                ? new int[]{R.id.editor_opacity_seek, R.id.opacity_low_arrow, R.id.opacity_high_arrow}
                : b.getId() == R.id.editor_rotate_check
                ? new int[]{R.id.editor_rotate_seek, R.id.rotate_left_arrow, R.id.rotate_right_arrow}
                : new int[]{R.id.editor_scale_seek, R.id.scale_down_arrow, R.id.scale_up_arrow};
        for (int id : ids) findViewById(id).setEnabled(b.isChecked());
    }

    /** Snapshot of the photo's area with its layers; null before the picture has a size. */
    Bitmap getEditorBitmap() {
        int w = imageContainer.getWidth(), h = imageContainer.getHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the container with all its layers as they appear on screen.
        imageContainer.draw(new Canvas(snapshot));
        Drawable photo = cropIcon.getDrawable();
        if (photo == null) return snapshot;
        // Maps the photo's bounds through the view's image matrix to find where it is drawn; with
        // a fit-centre matrix a 1280x960 photo in a 1080x1080 view covers 1080x810 from top 135.
        RectF shown = new RectF(0, 0, photo.getIntrinsicWidth(), photo.getIntrinsicHeight());
        cropIcon.getImageMatrix().mapRect(shown);
        // Shifts into container coordinates by the photo view's own position.
        shown.offset(cropIcon.getLeft(), cropIcon.getTop());
        Rect area = new Rect();
        shown.round(area);
        // If the photo does not overlap the container, the whole snapshot is returned.
        if (!area.intersect(0, 0, w, h) || area.isEmpty()) return snapshot;
        // Cuts the snapshot to the photo so the saved picture has no empty borders.
        return Bitmap.createBitmap(snapshot, area.left, area.top, area.width(), area.height());
    }

    Bitmap getBitmapFromImageView(Context ctx, ImageView view) {
        Drawable d = view.getDrawable();
        // Any drawable that is not a BitmapDrawable gives null.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    void deleteRecentStyle() {
        // Nothing to delete while only the photo is present.
        if (styleImageViews.size() < 2) return;
        stopShuffles();
        int last = styleImageViews.size() - 1;
        imageContainer.removeView(styleImageViews.remove(last));
        // The last snapshot goes together with the last layer.
        if (!bitmaps.isEmpty()) bitmaps.remove(bitmaps.size() - 1);
        // When the removed layer was selected, the one below it is selected, or none if it was the
        // only layer.
        if (selectedIndex2 >= last) {
            selectedIndex2 = 0;
            if (last > 1) restoreSelection(last - 1);
        }
        setStickerBoxVisibility(View.VISIBLE);
        showCenteredToast("Recent Style Deleted..");
    }

    void resetAllStyles() {
        stopShuffles();
        hideRandomizeArrows(0);
        // Removes from the top down so the indices stay valid; the photo at 0 is kept.
        for (int i = styleImageViews.size() - 1; i >= 1; i--) imageContainer.removeView(styleImageViews.remove(i));
        selectedIndex2 = 0;
        styleProgressMap.clear();
        bitmaps.clear();
        appliedFilters.clear();
        currentBitmap = null;
        currentEffectType = "";
        // Reloads the photo without an effect.
        loadFullSizeImage(imageUri, cropIcon, null);
        hideEffectsSliders(true);
        setStickerBoxVisibility(View.GONE);
        showCenteredToast("All changes Discarded..");
    }

    void resetEditor() {
        resetAllStyles();
        showUsedStyles();
    }

    // ---- style categories ----

    private JSONArray localCategories() {
        if (localCategories == null) {
            try {
                // Read once per activity; later calls reuse the parsed array.
                localCategories = new JSONArray(new String(readAll(getAssets().open("styles/categories.json")), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                localCategories = new JSONArray();
            }
        }
        return localCategories;
    }

    private JSONObject localCategory(String name) {
        JSONArray cats = localCategories();
        for (int i = 0; i < cats.length(); i++) {
            if (name.equals(cats.optJSONObject(i).optString("name"))) return cats.optJSONObject(i);
        }
        // An unknown name gives an empty object, so the callers' optInt and optJSONArray fall back
        // to their defaults.
        return new JSONObject();
    }

    private String[] listStyleAssets(String root) throws IOException {
        String[] files = getAssets().list(root);
        if (files == null) return new String[0];
        // Sorted so the file order, and with it the tile order, is the same on every device.
        Arrays.sort(files);
        return files;
    }

    private Drawable assetDrawable(String path) {
        try {
            InputStream in = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Missing or undecodable files give null, which leaves the tile empty.
            return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    void initiateMainCatAnim(View tile) {
        Object config = tile.getTag(catConfigTagKey);
        // Only configs with a zip or sub-categories count as cloud categories; anything else
        // leaves openingConfig null, and onAnimationEnd then opens currentAssetRoot.
        openingConfig = config instanceof JSONObject && (((JSONObject) config).has("zip")
                || ((JSONObject) config).has("subcats")) ? (JSONObject) config : null;
        // A category that has already been bought loses its lock tag before the tap is handled.
        if (openingConfig != null && unlockedCatNames.contains(openingConfig.optString("name"))) tile.setTag(lockedTagKey, null);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // The category actually opens when this animation ends, in onAnimationEnd.
        scaleAnimation.setAnimationListener(this);
        tile.startAnimation(scaleAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // bounceAnimation2 always opens the local pack; only scaleAnimation can open a cloud
        // category.
        if (animation == scaleAnimation || animation == bounceAnimation2) {
            JSONObject cloud = animation == scaleAnimation ? openingConfig : null;
            // Cleared before opening, so a later animation does not reuse this config.
            openingConfig = null;
            if (cloud != null) openCloudCategory(cloud);
            else openLocalCategory(currentAssetRoot);
        } else if (animation == categorySelectAnimation) {
            // After the sub-category pick animation, the zip is downloaded if needed and then
            // shown.
            openCloudZip(subCatZip, subCatName);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /** Shows the styles of an asset pack; a tap adds one as a layer. */
    private void openLocalCategory(String root) {
        try {
            // The pack name is the last part of the path, for example "styles/Coolers" gives
            // "Coolers".
            String name = root.substring(root.lastIndexOf('/') + 1);
            String[] files = listStyleAssets(root);
            int type = localCategory(name).optInt("type", 2);
            // The pack is zipped to storage first so its layers can be randomized later.
            extractStyleZip(name);
            LinearLayout strip = showStrip();
            stripItem(strip, "Back").setOnClickListener(v -> showUsedStyles());
            for (String file : files) {
                // Every tile carries the zip name and the number of files in the pack.
                ImageView tile = styleTile(strip, assetDrawable(root + "/" + file), name + ".zip", files.length);
                // Types 3 and 4 open through LoadEyeStyleClickListener, all other types through
                // AddImageListener.
                tile.setOnClickListener(adder(type == 3 || type == 4 ? new LoadEyeStyleClickListener(this) : new AddImageListener(this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Loading Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showMainCatUnlockPopup(View tile) {
        // Only one unlock popup at a time.
        if (mainCatUnlockPopup != null) return;
        JSONObject config = (JSONObject) tile.getTag(catConfigTagKey);
        // A tile without a config shows a price of 0.
        mainCatPrice = config != null ? config.optInt("points") : 0;
        View view = popupView("Unlock " + (config != null ? config.optString("name") : "") + " Styles ?",
                "Points to Unlock : " + mainCatPrice + "\nYour Current Points : " + bonusTotal);
        popupButton(view, "Unlock", new MainCatUnlockClickListener(this, tile));
        popupButton(view, "Get Points", new PointsRedirectClickListener(this, tile));
        popupButton(view, "Close", v -> {
            mainCatUnlockPopup.dismiss();
            mainCatUnlockPopup = null;
        });
        mainCatUnlockPopup = showPopup(view, false);
    }

    /** Opens a main category just paid for, and keeps it open from now on. */
    void startMainCat(View mainCat) {
        Object config = mainCat.getTag(catConfigTagKey);
        // The purchase is recorded so later sessions show the category as open.
        if (config instanceof JSONObject) recordUnlocked(((JSONObject) config).optString("name"));
        // Bumps the tile's type as showUsedStyles does for a stored unlock, for example 1 becomes
        // 2.
        mainCat.setTag(catTypeTagKey, intTag(mainCat, catTypeTagKey) + 1);
        mainCat.setOnClickListener(new CategoryClickListener(this));
        // Reopens the tile through the normal category path with its new listener.
        mainCat.performClick();
    }

    private void recordUnlocked(String name) {
        try {
            // Refreshes the cache first so a name already stored is not inserted twice.
            loadUnlockedCats();
            if (!unlockedCatNames.contains(name)) {
                // The name is bound as a parameter instead of being joined into the SQL text.
                database.execSQL("INSERT INTO " + unlockedCatsTable + " VALUES(?);", new Object[]{name});
                unlockedCatNames.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadUnlockedCats() {
        unlockedCatNames.clear();
        unlockedCatNames.addAll(readColumn(unlockedCatsTable, unlockedCatsColumn));
    }

    void loadBgmEntries() {
        favoriteAudioNames.clear();
        favoriteAudioNames.addAll(readColumn(bgmEntriesTable, bgmEntriesColumn));
    }

    private ArrayList<String> readColumn(String table, String column) {
        ArrayList<String> values = new ArrayList<String>();
        try {
            // Creates the one-column table on first use, so a fresh install reads an empty list.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(" + column + " VARCHAR);");
            // Table and column are joined into the SQL text, so only the fixed name fields may be
            // passed here.
            Cursor cursor = database.rawQuery("SELECT " + column + " FROM " + table, null);
            while (cursor.moveToNext()) values.add(cursor.getString(0));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    // ---- randomize and shuffle ----

    private File zipsDir() {
        // The Zips folder under the app's folder on external storage, where both asset and cloud
        // packs are kept.
        return new File(Environment.getExternalStorageDirectory() + storageSubdir + "/Zips");
    }

    /** Writes the numbers as digits. */
    String intsToString(int[] codes) {
        StringBuilder text = new StringBuilder();
        // For example {1, 23} gives "123": the digits of separate numbers run together.
        for (int code : codes) text.append(code);
        return text.toString();
    }

    /** Makes the zip of an asset style pack under the app folder, as cloud packs are stored. */
    boolean extractStyleZip(String styleName) {
        File zip = new File(zipsDir(), styleName + ".zip");
        // An existing zip is kept as it is, even if the assets have changed since.
        if (zip.exists()) return true;
        try {
            String root = "styles/" + styleName;
            String[] files = listStyleAssets(root);
            // An empty or missing asset folder makes no zip.
            if (files.length == 0) return false;
            zip.getParentFile().mkdirs();
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            for (String file : files) {
                // Entries use bare file names, so the zip is flat.
                out.putNextEntry(new ZipEntry(file));
                out.write(readAll(getAssets().open(root + "/" + file)));
                out.closeEntry();
            }
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A half-written zip is deleted so the exists() check above does not accept it next
            // time.
            zip.delete();
            return false;
        }
    }

    /** Another picture of the layer's pack, or null when the layer comes from no pack. */
    private Drawable randomPackPicture(ImageView v) throws Exception {
        Object name = v.getTag(fileNameTagKey);
        // Layers from text, or any view without both tags, cannot be randomized.
        if (name == null || v.getTag(countTagKey) == null) return null;
        ZipFile zip = new ZipFile(new File(zipsDir(), name.toString()).getPath());
        zip.setPassword(intsToString(zipPasswordDigits));
        List headers = zip.getFileHeaders();
        // Every entry is equally likely, including the picture already shown.
        return Drawable.createFromStream(zip.getInputStream((FileHeader) headers.get(new Random().nextInt(headers.size()))), null);
    }

    private void randomizeStyle(int index) {
        try {
            ImageView v = styleImageViews.get(index);
            Drawable d = randomPackPicture(v);
            // A layer without a pack stays as it is.
            if (d == null) return;
            v.setImageDrawable(d);
            // The bitmap tag follows the new picture; the cast expects each zip entry to decode to
            // a BitmapDrawable.
            v.setTag(bitmapTagKey, ((BitmapDrawable) d).getBitmap());
            if (index == selectedIndex2) currentBitmap = ((BitmapDrawable) d).getBitmap();
            // The view is laid out again, since the new picture may have a different size.
            applyScaleToImage(index);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Randomizing Style : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    void randomizeAllStyles() {
        stopShuffles();
        // Only the first randomize of a session saves the original pictures, so repeated taps
        // still restore what was there before.
        if (!allStylesKept) {
            drawables.clear();
            for (int i = 1; i < styleImageViews.size(); i++) drawables.add(styleImageViews.get(i).getDrawable());
            allStylesKept = true;
        }
        for (int i = 1; i < styleImageViews.size(); i++) randomizeStyle(i);
    }

    void randomizeCurrentStyle() {
        if (selectedIndex2 < 1) return;
        stopShuffles();
        // As with all layers, only the first randomize of a session keeps the original drawable.
        if (!currentStyleKept) {
            currentDrawable = styleImageViews.get(selectedIndex2).getDrawable();
            currentStyleKept = true;
        }
        randomizeStyle(selectedIndex2);
    }

    void hideRandomizeArrows(int which) {
        // The shared arrow wrapper is hidden whichever session ends.
        findViewById(R.id.effectsPanel_randomizearrows_wrapper).setVisibility(View.GONE);
        // 0 ends the all-layers session; any other value ends the selected-layer session.
        if (which == 0) {
            allStylesKept = false;
            clearRandomizeAllBackground();
        } else {
            currentStyleKept = false;
            clearRandomizeCurrentBackground();
        }
    }

    void clearRandomizeAllBackground() {
        findViewById(R.id.editor_randomize_all).setBackgroundColor(Color.TRANSPARENT);
    }

    void clearRandomizeCurrentBackground() {
        findViewById(R.id.editor_randomize_current).setBackgroundColor(Color.TRANSPARENT);
    }

    /** Stops running shuffles. */
    void stopShuffles() {
        allShuffleStopped = true;
        currentShuffleStopped = true;
        allShuffleToastDue = true;
        currentShuffleToastDue = true;
    }

    // ---- auto edit ----

    private void showGenderPopup() {
        if (genderPopup != null) return;
        View view = inflate(R.layout.editor_popup_gender);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.editor_gender_group);
        view.findViewById(R.id.editor_gender_start).setOnClickListener(new GenderRadioClickListener(this, group, view));
        view.findViewById(R.id.editor_gender_close).setOnClickListener(new DismissEditorPopupListener(this));
        genderPopup = showPopup(view, false);
    }

    /** Adds packs one after another: coolers, a sticker and maybe emojis; for men also mustache and cigar. */
    void performAutoEdit() {
        // autoEditInProgress stays true until autoEdit resets it at the end.
        autoEditInProgress = true;
        ProgressBar bar = (ProgressBar) findViewById(R.id.editor_auto_progress);
        bar.setProgress(20);
        bar.setVisibility(View.VISIBLE);
        ArrayList<String> stickers = new ArrayList<String>();
        // Packs that have their own auto-edit step are left out of the random sticker choice.
        List<String> named = Arrays.asList("Coolers", "Mustache", "Cigar", "Emojis");
        loadUnlockedCats();
        JSONArray cats = localCategories();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat = cats.optJSONObject(i);
            String name = cat.optString("name");
            int type = cat.optInt("type", 2);
            // Type 2 packs, and type 1 packs that are already unlocked, can be picked as the
            // sticker.
            if (!named.contains(name) && (type == 2 || (type == 1 && unlockedCatNames.contains(name)))) stickers.add(name);
        }
        // One Handler on the calling thread runs the steps 300 ms apart, so each step adds its
        // layer after the one before.
        Handler handler = new Handler();
        handler.postDelayed(new CoolersEffectTask(this, bar), 300);
        // The identity comparison means female and child faces skip both the 600 ms and the 1500
        // ms steps.
        if (currentFaceStyle == maleFaceStyle) handler.postDelayed(new MustacheEffectTask(this, bar), 600);
        handler.postDelayed(new RandomStickerTask(this, stickers, bar), 900);
        handler.postDelayed(new RandomEmojiTask(this, bar), 1200);
        if (currentFaceStyle == maleFaceStyle) handler.postDelayed(new CigarEffectTask(this), 1500);
    }

    /** Ends the auto-edit chain. */
    void autoEdit() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.editor_auto_progress);
        bar.setProgress(100);
        bar.setVisibility(View.GONE);
        autoEditInProgress = false;
        showUsedStyles();
        showCenteredToast("Auto Edit done.. Adjust the Styles as you like..");
    }

    /** Adds a random picture of the named asset pack as a layer, placed where the pack belongs. */
    void addNamedStyle(String styleName) {
        try {
            String root = "styles/" + styleName;
            String[] files = listStyleAssets(root);
            // A missing pack is skipped without a message.
            if (files.length == 0) return;
            extractStyleZip(styleName);
            ImageView style = new ImageView(this);
            // One file of the pack is chosen at random.
            style.setImageDrawable(assetDrawable(root + "/" + files[new Random().nextInt(files.length)]));
            style.setTag(fileNameTagKey, styleName + ".zip");
            style.setTag(countTagKey, files.length);
            // Goes through adder like a tap on a pack tile, so the previous layer's values are
            // saved first.
            adder(new AddImageListener(this)).onClick(style);
            JSONArray place = localCategory(styleName).optJSONArray("autofix");
            // Only packs with an autofix array in categories.json are placed; its values give
            // scale, x and y, with 100, 50 and 50 as fallbacks.
            if (place != null) autoFix(place.optInt(0, 100), (float) place.optDouble(1, 50), (float) place.optDouble(2, 50), 0f, 0f);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Adding " + styleName + " : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Places the selected layer: scale in percent, centre at x and y percent of the picture,
     * rotation in degrees, lifted by lift pixels.
     */
    void autoFix(int scale, float xPercent, float yPercent, float rotation, float lift) {
        if (selectedIndex2 < 1) return;
        ImageView v = styleImageViews.get(selectedIndex2);
        // The slider holds a tenth of the percentage, so 150 shows as 15.
        scaleSeekBar.setProgress(scale / 10);
        scaleCurrentStyle(scale, scale);
        rotateSeekBar.setProgress(Math.round(rotation));
        imageContainer.post(() -> { // after the layout that makes room for the layer controls
            // x 50 is the centre; for example x 75 on a 1000-wide picture moves the layer right by
            // 250 pixels.
            v.setTranslationX((xPercent - 50f) / 100f * imageContainer.getWidth());
            // lift moves the layer up by that many pixels on top of the y placement.
            v.setTranslationY((yPercent - 50f) / 100f * imageContainer.getHeight() - lift);
        });
    }

    // ---- text as a style ----

    private void showAddTextPopup() {
        if (addTextPopup != null) return;
        View view = inflate(R.layout.editor_popup_text);
        inputField = (EditText) view.findViewById(R.id.editor_text_input);
        inputField.addTextChangedListener(new TextStyleWatcher(this));
        // Each new text starts with the default font, black and no bubble.
        fontName = "";
        textColor = "";
        backgroundResId = 0;
        ViewGroup colours = (ViewGroup) view.findViewById(R.id.text_asstyle_color_set_layout);
        for (String colour : TEXT_COLORS) {
            ImageView swatch = styleTile(colours, new ColorDrawable(Color.parseColor(colour)), null, 0);
            // The hex string is kept under the container's own id as the tag key.
            swatch.setTag(R.id.text_asstyle_color_set_layout, colour);
            swatch.setOnClickListener(new TextColorClickListener(this));
        }
        ViewGroup bubbles = (ViewGroup) view.findViewById(R.id.text_asstyle_bubble_set_layout);
        // 0 is the no-bubble choice, shown as a grey swatch.
        int[] bubbleIds = {0, R.drawable.editor_bubble_round, R.drawable.editor_bubble_oval, R.drawable.editor_bubble_square};
        for (int id : bubbleIds) {
            ImageView bubble = styleTile(bubbles, id == 0 ? new ColorDrawable(Color.LTGRAY) : ContextCompat.getDrawable(this, id), null, 0);
            bubble.setTag(R.id.text_asstyle_bubble_set_layout, id);
            bubble.setOnClickListener(new BubbleStyleClickListener(this));
        }
        view.findViewById(R.id.editor_text_font).setOnClickListener(v -> showFontPopup());
        view.findViewById(R.id.editor_text_add).setOnClickListener(new TextAddClickListener(this, inputField));
        view.findViewById(R.id.editor_text_cancel).setOnClickListener(new TextDialogCancelListener(this));
        view.findViewById(R.id.editor_text_close).setOnClickListener(new TextDialogCloseListener(this));
        // Focusable so the text field can take the keyboard.
        addTextPopup = showPopup(view, true);
        final TextDialogDismissListener closed = new TextDialogDismissListener(this, inputField);
        // Closing the text popup also closes an open font popup before the text dismiss listener
        // runs.
        addTextPopup.setOnDismissListener(() -> {
            if (fontPopup != null) fontPopup.dismiss();
            fontPopup = null;
            closed.onDismiss();
        });
    }

    private void showFontPopup() {
        if (fontPopup != null) return;
        View view = popupView("Fonts", null);
        try {
            // One button per asset font, drawn in that font, with ".ttf" dropped from the label.
            for (String font : getAssets().list("fonts")) {
                Button item = popupButton(view, font.replace(".ttf", ""), new TextFontClickListener(this));
                item.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font));
                // The full file name is kept for TextFontClickListener.
                item.setTag(R.id.text_asstyle_font_set_layout, font);
            }
        } catch (Exception e) {
            // A failed asset listing still leaves the Close button.
            e.printStackTrace();
        }
        popupButton(view, "Close", new DismissFontPopupClickListener(this));
        fontPopup = showPopup(view, false);
    }

    String getFontNameWithoutThumbnail(String tag) {
        return tag;
    }

    /** Draws the text, in the chosen font, colour and bubble, and adds it as a layer. */
    void createTextStyle(String text) {
        try {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSizeSp * getResources().getDisplayMetrics().scaledDensity);
            paint.setColor(textColor.length() > 0 ? Color.parseColor(textColor) : Color.BLACK);
            if (fontName.length() > 0) paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The padding is half the text size, so at 120 pixels there are 60 on every side.
            int pad = Math.round(paint.getTextSize() / 2);
            // Width is the measured text plus padding on both sides; height is ascent to descent
            // plus the same padding.
            int w = Math.max(1, Math.round(paint.measureText(text))) + 2 * pad;
            int h = Math.max(1, Math.round(metrics.descent - metrics.ascent)) + 2 * pad;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (backgroundResId != 0) {
                Drawable bubble = ContextCompat.getDrawable(this, backgroundResId);
                bubble.setBounds(0, 0, w, h);
                // The bubble is stretched over the whole bitmap, under the text.
                bubble.draw(canvas);
            }
            // Ascent is negative, so a baseline at pad minus ascent puts the top of the text at
            // pad.
            canvas.drawText(text, pad, pad - metrics.ascent, paint);
            ImageView style = new ImageView(this);
            style.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            // Added like a pack picture but without zip tags, so text layers cannot be randomized.
            adder(new AddImageListener(this)).onClick(style);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Adding Text as Style : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // ---- points ----

    private void showPoints() {
        ((TextView) pointsLabel).setText("Points : " + bonusTotal);
    }

    /** Writes bonusTotal to the one points table that ReferralHandler keeps. */
    void updatePointsInDatabase() {
        // Passes the difference between bonusTotal and the stored total; for example stored 300
        // and bonusTotal 250 pass -50.
        ReferralHandler.updatePoints(this, bonusTotal - ReferralHandler.updatePoints(this, 0));
        showPoints();
    }

    void showMyPointsPopup() {
        if (myPointsPopup != null) return;
        View view = popupView("My Points", "Your Current Points : " + bonusTotal
                + "\nRefer your friends and earn 100 Points for each..");
        popupButton(view, "Refer & Earn", new ReferralMenuClickListener2(this));
        popupButton(view, "Close", new PopupDismissClickListener(this));
        myPointsPopup = showPopup(view, false);
    }

    void showReferralReferPopup() {
        ReferralHandler.showReferPopup(this, findViewById(R.id.referral_refer_wrapper));
    }

    // ---- picture and app actions ----

    private File appFolder(String suffix) {
        // The folder is named by app_name_short plus suffix inside DCIM/<app_name> on external
        // storage and is created if missing.
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + getString(R.string.app_name),
                getString(R.string.app_name_short) + suffix);
        dir.mkdirs();
        return dir;
    }

    private String timeStamp() {
        // Locale.US keeps the digits ASCII in any device language; the name changes once a second,
        // so two saves in the same second get the same name.
        return getString(R.string.app_name_short) + "_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());
    }

    /** Saves the picture with its layers as a PNG under DCIM/<app_name>; null on failure. */
    private File saveComposedImage() {
        Bitmap picture = getEditorBitmap();
        // Nothing is saved before the picture has been laid out.
        if (picture == null) return null;
        try {
            File file = new File(appFolder("_Edited_Images"), timeStamp() + ".png");
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Scanning makes the new file show in the gallery.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void showSavePopup(View anchor) {
        if (savePopup != null) return;
        // The file is written before the popup, so the popup only appears after a successful save.
        File file = saveComposedImage();
        if (file == null) {
            showCenteredToast("Could not Save the Picture..");
            return;
        }
        View view = popupView("Saved :)", "Saved to " + file.getPath());
        popupButton(view, "Start Over", new DismissAndResetClickListener(this));
        popupButton(view, "Menu", new DismissAndShowMenuClickListener(this));
        popupButton(view, "New Picture", new EditorUpdateClickListener(this));
        popupButton(view, "Refer & Earn", new ReferralPopupClickListener(this));
        popupButton(view, "Continue Editing", v -> {
            savePopup.dismiss();
            savePopup = null;
        });
        savePopup = showPopup(view, false);
    }

    void showSharePopup(View anchor) {
        if (sharePopup != null) return;
        View view = popupView("Share", null);
        popupButton(view, "Share Picture", v -> sharePicture());
        popupButton(view, "Rate Us", new RateUsClickListener(this));
        popupButton(view, "Play Store", new PlayStoreClickListener2(this));
        popupButton(view, "Close", new DismissRateDialogClickListener(this));
        sharePopup = showPopup(view, false);
    }

    private void sharePicture() {
        // Each share writes a fresh file first.
        File file = saveComposedImage();
        if (file == null) {
            showCenteredToast("Could not Share the Picture..");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // Shares a content URI from the app's FileProvider and grants the receiving app read
        // access.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.lorvario.ape.provider", file));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share via.."));
    }

    /** Hands the photo to the system's "set as wallpaper" screen. */
    void setWallpaper(Uri uri) {
        try {
            Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
            attach.setDataAndType(uri, "image/*");
            attach.putExtra("mimeType", "image/*");
            attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser lets the user pick which app sets the wallpaper.
            startActivity(Intent.createChooser(attach, "Set as Wallpaper.."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Setting Wallpaper : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    void showMenu() {
        if (menuPopup != null) return;
        View view = popupView(getString(R.string.app_name), null);
        popupButton(view, "Feedback", new FeedbackClickListener(this));
        popupButton(view, "Mail Us", new MailerClickListener(this));
        popupButton(view, "Contact Us", v -> showMailPopup());
        popupButton(view, "Rate App", new RateAppClickListener(this));
        popupButton(view, "Play Store", new PlayStoreClickListener(this));
        popupButton(view, "Blog", new BlogHomeClickListener(this));
        popupButton(view, "Privacy Policy", new PrivacyPolicyClickListener(this));
        popupButton(view, "What's New", new WhatsNewClickListener(this));
        popupButton(view, "Facebook Page", new FacebookPageClickListener(this));
        popupButton(view, "Refer & Earn", new EditorActionClickListener(this));
        popupButton(view, "My Points", new PointsPopupClickListener(this));
        popupButton(view, "Import New Picture", new EditorRefreshClickListener(this));
        popupButton(view, "More..", v -> showFooterPopup());
        popupButton(view, "Close", new DialogDismissListener(this));
        menuPopup = showPopup(view, false);
    }

    private void showFooterPopup() {
        if (morePopup != null) return;
        View view = popupView("More", null);
        popupButton(view, "Blog", new BlogLinkClickListener(this));
        popupButton(view, "Facebook", new ImageEditorActionListener(this));
        popupButton(view, "Tips", v -> {
            if (tipsPopup != null) return;
            View tips = popupView("Tips", "Tap a Style on the picture to select it. Drag to move, pinch to resize"
                    + " and turn with two fingers.");
            popupButton(tips, "Close", new SecondaryDialogDismissListener(this));
            tipsPopup = showPopup(tips, false);
        });
        popupButton(view, "Styles Help", v -> {
            if (stylesHelpPopup != null) return;
            View help = popupView("Styles", "Styles tab: the packs in the app. Market: more packs from the cloud."
                    + " Used: the Styles on your picture.");
            popupButton(help, "Got it", new StyleDialogCloseListener(this));
            popupButton(help, "Close", new StyleDialogDismissListener(this));
            stylesHelpPopup = showPopup(help, false);
        });
        popupButton(view, "About", v -> {
            if (aboutPopup != null) return;
            View about = popupView(getString(R.string.app_name), "Points : " + bonusTotal);
            popupButton(about, "Close", new DialogDismissListener2(this));
            aboutPopup = showPopup(about, false);
        });
        popupButton(view, "Close", new FooterDialogCloseListener(this));
        morePopup = showPopup(view, false);
    }

    private void showMailPopup() {
        if (mailPopup != null) return;
        View view = popupView("Contact Us", null);
        popupButton(view, MAIL_TOPICS[0], new StyleIndexClickListener(this, 0));
        popupButton(view, MAIL_TOPICS[1], new StyleIndexClickListener(this, 1));
        popupButton(view, MAIL_TOPICS[2], new StyleIndexClickListener2(this, 2));
        popupButton(view, MAIL_TOPICS[3], new StyleIndexClickListener2(this, 3));
        popupButton(view, "Close", new DismissMailPopupClickListener(this));
        mailPopup = showPopup(view, false);
    }

    void openMailFromPopup(int index) {
        if (mailPopup != null) {
            mailPopup.dismiss();
            mailPopup = null;
        }
        // The topic becomes the subject text, without the feedback label.
        sendFeedbackEmail(MAIL_TOPICS[index], false);
    }

    void sendFeedbackEmail(String text, boolean flag) {
        try {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.editor_mail_address)));
            // flag picks " Feedback : " or " : " between the app name and the text.
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + (flag ? " Feedback : " : " : ") + text);
            startActivity(Intent.createChooser(mail, "Send Mail.."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Opening Mailer : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    void redirectFromPopup(String url) {
        try {
            // A bad URL or a missing app to open it is caught and shown as a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Opening Link : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    void openFacebookPage() {
        // A new ImportPic is made only to build the page URL with this context.
        redirectFromPopup(new ImportPic().getFbPageUrl(this));
    }

    void openPlayStore(boolean wait) {
        redirectFromPopup(getString(R.string.erixaplaystorelinkplain));
    }

    void openRateUsPage() {
        openPlayStore(false);
    }

    void setRatingShown(boolean shown) {
        // Stored in this activity's own preferences file.
        getPreferences(MODE_PRIVATE).edit().putBoolean("ratingShown", shown).apply();
    }

    void closeEditor() {
        // Asks first only when there are layers or an effect; an untouched photo closes at once.
        if (styleImageViews.size() > 1 || currentEffectType.length() > 0) confirmExit();
        else finish();
    }

    void confirmExit() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Exit Editor");
        alert.setMessage("Are you sure to Discard the changes and go back?");
        alert.setPositiveButton("Yes", dialogClickListener);
        alert.setNegativeButton("No", dialogClickListener);
        alert.show();
        // show() returns without waiting, and the value is set before either button can be
        // pressed.
        pendingDialogAction = 3;
    }

    void openImportPic() {
        Intent home = new Intent(this, ImportPic.class);
        // Returns to an existing ImportPic in the task instead of stacking a new one.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
        finish();
    }

    /** Importing a new picture leaves this one, after the same confirmation as exit. */
    void importNewPicture() {
        confirmExit();
    }

    // ---- style market ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read stops returning bytes, and closes the stream itself.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Opens a content-server path (or a full URL). */
    private static InputStream openStream(String pathOrUrl) throws IOException {
        // A path such as "/content/bgm.json" is joined to ReferralHandler.serverUrl(); anything
        // starting with "http" is used as given.
        URL url = new URL(pathOrUrl.startsWith("http") ? pathOrUrl : ReferralHandler.serverUrl() + pathOrUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 15 seconds to connect and 30 seconds per read before an exception ends the request.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection.getInputStream();
    }

    private static String httpGet(String path) throws IOException {
        return new String(readAll(openStream(path)), "UTF-8");
    }

    void showCloudStyles() {
        setActiveTool(2);
        // The market panel replaces the tool panel, so its views exist only while it is open.
        inflateCloudPanel(R.layout.editor_cloud_panel);
        findViewById(R.id.editor_cloud_search_button).setOnClickListener(new CloudSearchClickListener(this));
        findViewById(R.id.editor_cloud_points_button).setOnClickListener(new PointsPopupSecondClickListener(this));
        ((Spinner) findViewById(R.id.editor_cloud_spinner)).setOnItemSelectedListener(new StyleSpinnerSelectListener(this));
        cloudLoadedFlag = true;
        // An empty query loads the whole catalogue.
        new CategoryFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    void clearCloudStyles() {
        ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
        if (tiles != null) tiles.removeAllViews();
        cloudCatalogue = null;
        catIcons = null;
        catIconDrawables.clear();
        categoryResultsShown = false;
        cloudLoadedFlag = false;
    }

    void setupMainPage() {
        ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
        if (tiles != null) tiles.removeAllViews();
        cloudGroup = null;
        Spinner spinner = (Spinner) findViewById(R.id.editor_cloud_spinner);
        if (spinner != null && spinner.getSelectedItemPosition() > 0) {
            // Set before the selection changes, so the spinner event this causes can be told apart
            // from a user pick.
            ignoreSpinnerEvent = true;
            spinner.setSelection(0);
        }
    }

    void searchCloudStyles(String query) {
        // Search results replace the catalogue in onPostExecute, just like a full load.
        new CategoryFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    void filterByCategory(String category, int position) {
        cloudGroup = category;
        refreshStyleList();
    }

    void showCategoryResults() {
        cloudGroup = null;
        refreshStyleList();
    }

    /** Applies the filter spinner; with no catalogue yet it loads the catalogue again. */
    void applySelection() {
        Spinner spinner = (Spinner) findViewById(R.id.editor_cloud_spinner);
        if (cloudCatalogue == null || spinner == null) {
            new CategoryFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else if (spinner.getSelectedItemPosition() > 0) {
            // Position 0 is "All Styles"; any other item filters to that group.
            filterByCategory(spinner.getSelectedItem().toString(), spinner.getSelectedItemPosition());
        } else {
            showCategoryResults();
        }
    }

    /** Builds the market tiles from the catalogue, filtered by group. */
    void refreshStyleList() {
        ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
        // Nothing to show before a catalogue arrives.
        if (tiles == null || cloudCatalogue == null) return;
        tiles.removeAllViews();
        // Unlocks are reloaded so lockTile sees recent purchases.
        loadUnlockedCats();
        // One listener is shared by every tile.
        final CloudCatClickListener listener = new CloudCatClickListener(this);
        for (int j = 0; j < cloudCatalogue.length(); j++) {
            JSONObject cat = cloudCatalogue.optJSONObject(j);
            // Null entries and tiles outside the chosen group are skipped; a null group shows all.
            if (cat == null || (cloudGroup != null && !cloudGroup.equals(cat.optString("group")))) continue;
            // Index j lines up with catIconDrawables, so icons already loaded appear on rebuilt
            // tiles.
            LinearLayout tile = categoryTile(tiles, cat.optString("name"), j < catIconDrawables.size() ? catIconDrawables.get(j) : null);
            tile.setTag(catConfigTagKey, cat);
            lockTile(tile, cat);
            tile.setOnClickListener(v -> {
                // The tapped tile is remembered before the listener runs.
                categoryWrapper = (LinearLayout) v;
                listener.onClick(v);
            });
        }
    }

    private void lockTile(View tile, JSONObject config) {
        // A tile is locked only when marked locked, priced above 0 and not yet bought; otherwise
        // no lock tags are set.
        if (config.optBoolean("locked") && config.optInt("points") > 0 && !unlockedCatNames.contains(config.optString("name"))) {
            tile.setTag(lockedTagKey, "true");
            tile.setTag(priceTagKey, String.valueOf(config.optInt("points")));
        }
    }

    private void showDummyStyles() {
        ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
        if (tiles == null) return;
        styleListMode = dummyListMode;
        dummyStylesShown = true;
        tiles.removeAllViews();
        // Three "Loading.." tiles take the catalogue's place, each handled by
        // DummyStylesClickListener.
        for (int i = 0; i < 3; i++) categoryTile(tiles, "Loading..", null).setOnClickListener(new DummyStylesClickListener(this));
    }

    /** Loads the catalogue again after it could not be fetched. */
    void onReset() {
        dummyStylesShown = false;
        new CategoryFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void openCloudCategory(JSONObject config) {
        JSONArray subcats = config.optJSONArray("subcats");
        ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
        // A category without sub-categories opens its own zip directly.
        if (subcats == null || tiles == null) {
            openCloudZip(config.optString("zip"), config.optString("name"));
            return;
        }
        tiles.removeAllViews();
        CloudCatClickListener listener = new CloudCatClickListener(this);
        for (int i = 0; i < subcats.length(); i++) {
            JSONObject sub = subcats.optJSONObject(i);
            LinearLayout tile = categoryTile(tiles, sub.optString("name"), null);
            tile.setTag(activeSlotTagKey, "true");
            // The sub-category's name and zip go under the tattoo tag keys, which
            // initCloudSubCatBounce and the tile's listener read.
            tile.setTag(R.id.tattoo_text_selected, sub.optString("name"));
            tile.setTag(R.id.tattoo_image_selected, sub.optString("zip"));
            lockTile(tile, sub);
            tile.setOnClickListener(v -> {
                categoryWrapper = (LinearLayout) v; // the unlock records the tapped sub-category's name
                listener.onClick(v);
            });
        }
    }

    void initCloudSubCatBounce(View tile) {
        // A sub-category that has been bought loses its lock tag before
        // TattooSelectionClickListener handles the tap.
        if (unlockedCatNames.contains(String.valueOf(tile.getTag(R.id.tattoo_text_selected)))) tile.setTag(lockedTagKey, null);
        new TattooSelectionClickListener(this).onClick(tile);
    }

    /** Shows a cloud pack, downloading its zip first when it is not here yet. */
    private void openCloudZip(String zipName, String name) {
        // Without a zip name there is nothing to open.
        if (zipName == null || zipName.length() == 0) return;
        // The zip keeps its server name inside zipsDir.
        pendingZip = new File(zipsDir(), zipName);
        if (!pendingZip.exists()) {
            showCenteredToast("Fetching " + name + " Styles.. Please Wait..");
            try {
                // No done callback is given; the polling below notices when the download ends.
                pendingDownload = new DownloadTask(pendingZip, null);
                // The name is URL-encoded into the /content/zips/ path.
                pendingDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/content/zips/" + URLEncoder.encode(zipName, "UTF-8"));
            } catch (IOException e) {
                // The encoding failure is the only IOException here; the poll then finds no
                // download and no file.
                pendingDownload = null;
            }
        }
        Handler handler = new Handler();
        // Polling starts even when the zip already exists, so both cases show the pack through
        // pollPackDownload.
        handler.post(new PeriodicCheckRunnable(this, handler));
    }

    /** One polling step of a pack download: true while it runs, then shows the pack. */
    boolean pollPackDownload() {
        // Any status other than FINISHED, whether pending or running, keeps polling.
        if (pendingDownload != null && pendingDownload.getStatus() != AsyncTask.Status.FINISHED) return true;
        pendingDownload = null;
        if (pendingZip != null) {
            // A finished download without the file means it failed, shown as a connection hint.
            if (pendingZip.exists()) showZipStyles(pendingZip);
            else showCenteredToast("Could not fetch the Styles.. Make sure that the Internet Connection is Enabled..");
        }
        pendingZip = null;
        return false;
    }

    private void showZipStyles(File file) {
        try {
            ZipFile zip = new ZipFile(file.getPath());
            zip.setPassword(intsToString(zipPasswordDigits));
            List headers = zip.getFileHeaders();
            LinearLayout strip = showStrip();
            // The first item goes back to the market.
            stripItem(strip, "Market").setOnClickListener(v -> showCloudStyles());
            for (Object header : headers) {
                Drawable d = Drawable.createFromStream(zip.getInputStream((FileHeader) header), null);
                // Entries that do not decode are skipped, but the count tag still counts them.
                if (d != null) styleTile(strip, d, file.getName(), headers.size()).setOnClickListener(adder(new AddImageListener(this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Loading Cloud Styles : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // ---- background music and video ----

    static boolean isBgmUnlocked(int index) throws JSONException {
        // Needs audioList to be set; getJSONObject throws JSONException for an index outside the
        // list.
        return favoriteAudioNames.contains(audioList.getJSONObject(index).optString("displayname"));
    }

    /** The BGM list; it fills in when the list arrives from the content server. */
    void showBrowseBgmsPopup() {
        // audioList is static, so the fetch runs once per process; it starts even when the popup
        // is already open.
        if (audioList == null) new FetchAudioListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Only one list popup at a time.
        if (progressPopup != null) return;
        View view = popupView("Background Music", audioList == null ? "Please Wait.. Fetching BGMs.." : null);
        ListView list = new ListView(this);
        // The adapter is kept so FetchAudioListTask can refresh the list when the data arrives.
        bgmAdapter = new BgmListAdapter(this);
        list.setAdapter(bgmAdapter);
        list.setOnItemClickListener(new BgmItemClickListener(this));
        ((ViewGroup) view.findViewById(R.id.editor_popup_content)).addView(list,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));
        popupButton(view, "Close", new DismissProgressPopupListener(this));
        progressPopup = showPopup(view, false);
    }

    private void showBgmNewArrivals(JSONArray list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            JSONObject bgm = list.optJSONObject(i);
            // Each new entry adds a line break followed by its name.
            if (bgm != null && bgm.optBoolean("isnew")) names.append("\n").append(bgm.optString("displayname"));
        }
        // No popup when nothing is new or one is already showing.
        if (names.length() == 0 || bgmNewArrivalsPopup != null) return;
        // substring(1) drops the leading line break.
        View view = popupView("New BGMs Arrived !!", names.substring(1));
        popupButton(view, "OK", new DismissBgmNewArrivalsListener(this));
        popupButton(view, "Close", new DismissBgmNewArrivalsClickListener(this));
        bgmNewArrivalsPopup = showPopup(view, false);
    }

    void downloadBgm(final String fileName, URL url, final String displayName) {
        // The file is saved under audioDirectory with the given name.
        final File target = new File(audioDirectory, fileName);
        new DownloadTask(target, () -> {
            // Runs on the main thread when the task ends, success or not; a message is passed only
            // when the file is missing.
            if (makeVideoButton != null) makeVideoButton.setEnabled(true);
            showBgmEntry(displayName, fileName, target.exists() ? null : "Could not fetch BGM..");
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    void showBgmEntry(String displayName, String fileName, String message) {
        // The tool bar is hidden so the BGM line shows in its place.
        leftPanel.setVisibility(View.GONE);
        customBgmNameWrapper.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.editor_bgm_text)).setText(message == null ? "BGM : " + displayName : displayName + " : " + message);
    }

    void showBgmFetchProgress(String displayName, String fileName, String message) {
        showBgmEntry(displayName, fileName, message);
    }

    /** Writes the editor's snapshots as an animated GIF under DCIM/<app_name>. */
    private void makeVideo() {
        ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
        // Null snapshots are skipped.
        for (Bitmap snapshot : bitmaps) if (snapshot != null) frames.add(snapshot);
        Bitmap now = getEditorBitmap();
        // The current picture is always the last frame.
        if (now != null) frames.add(now);
        if (frames.isEmpty()) {
            showCenteredToast("Add some Styles first..");
            return;
        }
        try {
            File file = new File(appFolder("_Videos"), timeStamp() + ".gif");
            OutputStream out = new FileOutputStream(file);
            // The delay is 100 / framesPerSecond hundredths of a second: 1 gives 100 (one second)
            // and 2 gives 50.
            writeGif(frames, out, 100 / Math.max(1, framesPerSecond), loopCount);
            out.close();
            showCenteredToast2("Video Saved to " + file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in Making Video : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        // Little-endian, as GIF wants: 320 is written as 0x40 then 0x01.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** GIF89a: logical screen, loop extension, then one frame with its own palette per bitmap. */
    static void writeGif(List<Bitmap> frames, OutputStream out, int delayCs, int loops) throws IOException {
        Bitmap first = frames.get(0);
        // Shrinks so the longer side is at most 320; for example 1080x810 becomes 320x240.
        float shrink = Math.min(1f, 320f / Math.max(first.getWidth(), first.getHeight()));
        int w = Math.max(1, Math.round(first.getWidth() * shrink)), h = Math.max(1, Math.round(first.getHeight() * shrink));
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, w);
        writeShort(out, h);
        out.write(new byte[]{0, 0, 0});
        // The NETSCAPE2.0 application extension carries the loop count written below.
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1});
        writeShort(out, loops);
        out.write(0);
        // Every frame is scaled to the first frame's size, so frames of other shapes are
        // stretched.
        for (Bitmap frame : frames) writeGifFrame(out, Bitmap.createScaledBitmap(frame, w, h, true), delayCs);
        // The GIF trailer byte ends the file.
        out.write(0x3B);
    }

    private static void writeGifFrame(OutputStream out, Bitmap frame, int delayCs) throws IOException {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        // Alpha is dropped and each pixel split into red, green and blue bytes.
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            rgb[3 * i] = (byte) (argb[i] >> 16);
            rgb[3 * i + 1] = (byte) (argb[i] >> 8);
            rgb[3 * i + 2] = (byte) argb[i];
        }
        // The quantizer gets the RGB bytes with 10 as its third argument, and the palette it
        // returns is written as the frame's local colour table.
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length, 10);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // Each pixel becomes its palette index; the bytes are masked to 0 to 255 first because
            // Java bytes are signed.
            indexed[i] = (byte) quantizer.searchIndex(rgb[3 * i] & 0xFF, rgb[3 * i + 1] & 0xFF, rgb[3 * i + 2] & 0xFF);
        }
        // Graphic control extension; the delay follows in hundredths of a second.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(out, delayCs);
        // Then the image descriptor, placed at 0,0 with the frame's size.
        out.write(new byte[]{0, 0, 0x2C});
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, w);
        writeShort(out, h);
        // 0x87 sets a local colour table of 256 entries.
        out.write(0x87);
        out.write(palette);
        // The indexed pixels are handed to LzwEncoder with 8 as its last argument.
        new LzwEncoder(w, h, indexed, 8).writeHeader(out);
    }

    // ---- nested types ----

    /** Builds the effects strip: one button per photo effect. */
    class EffectsLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the strip is built, marking the effects tool active.
            setActiveTool(1);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No background work; the strip is built in onPostExecute on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            ImportedImageEditor editor = ImportedImageEditor.this;
            String[] names = {"None", "Pixelate", "Sketch", "Vignette", "Colour", "Contrast", "Square", "Invert",
                    "Sepia", "Toon", "Grayscale", "Oil Paint", "Circle", "Swirl", "Brightness", "Blur"};
            // names and actions must keep the same length and order, since item i gets actions[i].
            View.OnClickListener[] actions = {new CancelEffectsClickListener(editor), new PixelateEffectClickListener(editor),
                    new SketchEffectClickListener(editor), new VignetteEffectClickListener(editor),
                    new ColorFilterEffectClickListener(editor), new ContrastEffectClickListener(editor), new CropSquareEffectClickListener(editor),
                    new InvertEffectClickListener(editor), new SepiaEffectClickListener(editor), new ToonEffectClickListener(editor),
                    new GrayscaleEffectClickListener(editor), new OilPaintEffectClickListener(editor), new CropCircleEffectClickListener(editor),
                    new SwirlEffectClickListener(editor), new BrightnessEffectClickListener(editor), new BlurEffectClickListener(editor)};
            LinearLayout strip = showStrip();
            for (int i = 0; i < names.length; i++) stripItem(strip, names[i]).setOnClickListener(actions[i]);
            // Kept so effect picks can nudge the strip and setActiveTool can drop it.
            effectsScroller = (HorizontalScrollView) strip.getParent();
            // Two delayed scrolls run at 400 ms and 900 ms after the strip is shown.
            effectsScroller.postDelayed(new ScrollLongRunnable(editor, effectsScroller), 400);
            effectsScroller.postDelayed(new ScrollShortRunnable(editor, effectsScroller), 900);
        }
    }

    /** Fetches the BGM list (content server /content/bgm.json) into audioList. */
    class FetchAudioListTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            try {
                // Any network or JSON failure gives null.
                return new JSONArray(httpGet("/content/bgm.json"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray list) {
            if (list == null) {
                showCenteredToast2("Could not fetch BGMs.. Make sure that the Internet Connection is Enabled..");
                return;
            }
            // Only a successful fetch sets the static list, so after a failure the next popup
            // tries again.
            audioList = list;
            // Unlocked names are read again so isBgmUnlocked matches the new list.
            loadBgmEntries();
            if (bgmAdapter != null) bgmAdapter.notifyDataSetChanged();
            // Hides the wait message in an open list popup.
            if (progressPopup != null) progressPopup.getContentView().findViewById(R.id.editor_popup_message).setVisibility(View.GONE);
            showBgmNewArrivals(list);
        }
    }

    /** Loads the icon of market category index into catIconDrawables. */
    class CatIconTask extends AsyncTask<Integer, Void, Drawable> {
        /**
         * Captures the catalogue at construction so onPostExecute can tell whether it has been
         * replaced.
         */
        final JSONArray catalogue = cloudCatalogue;
        int index;

        @Override
        protected Drawable doInBackground(Integer... params) {
            // Kept in a field for onPostExecute.
            index = params[0];
            try {
                // Empty icon paths load nothing.
                if (catIcons.getString(index).length() == 0) return null;
                return Drawable.createFromStream(openStream(catIcons.getString(index)), null);
            } catch (Exception e) {
                // Failures leave the tile's flat colour in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable icon) {
            if (icon == null || catalogue != cloudCatalogue) return; // a search since has its own list
            while (catIconDrawables.size() <= index) catIconDrawables.add(null);
            catIconDrawables.set(index, icon);
            // only the shown tile of this category takes the icon: a rebuilt list would close an opened category
            ViewGroup tiles = (ViewGroup) findViewById(R.id.editor_cloud_tiles);
            JSONObject cat = cloudCatalogue != null ? cloudCatalogue.optJSONObject(index) : null;
            for (int i = 0; tiles != null && cat != null && i < tiles.getChildCount(); i++) {
                // Tiles are matched by the same config object, not by position, because a group
                // filter can hide some entries.
                if (tiles.getChildAt(i).getTag(catConfigTagKey) == cat) ((ImageView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(0)).setImageDrawable(icon);
            }
        }
    }

    /** Fetches the market catalogue, or the search results for a query, and shows the tiles. */
    class CategoryFilterTask extends AsyncTask<String, Void, JSONArray> {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;

        @Override
        protected void onPreExecute() {
            View filter = findViewById(R.id.editor_cloud_filter_button);
            // The filter and reload buttons are wired each time a fetch starts.
            if (filter != null) filter.setOnClickListener(new ApplyClickListener2(this));
            View reload = findViewById(R.id.editor_cloud_reload_button);
            if (reload != null) reload.setOnClickListener(new ResetPanelClickListener(this));
        }

        @Override
        protected JSONArray doInBackground(String... query) {
            try {
                // A missing or null query is treated as empty.
                String q = query.length > 0 && query[0] != null ? query[0] : "";
                // Empty loads the whole catalogue; otherwise the query is URL-encoded into the
                // search path.
                return new JSONArray(httpGet(q.length() == 0 ? "/content/categories.json"
                        : "/content/search.php?q=" + URLEncoder.encode(q, "UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            View status = findViewById(R.id.search_cloud_styles_searchingstatus);
            if (status != null) status.setVisibility(View.GONE);
            // On failure the "Loading.." tiles appear instead.
            if (result == null) {
                showDummyStyles();
                return;
            }
            cloudCatalogue = result;
            cloudGroup = null;
            categoryResultsShown = true;
            // catIcons is rebuilt in step with the new catalogue, with "" for null entries.
            catIcons = new JSONArray();
            ArrayList<String> groups = new ArrayList<String>();
            // "All Styles" comes first; groups follow in first-seen order without duplicates.
            groups.add("All Styles");
            for (int i = 0; i < result.length(); i++) {
                JSONObject cat = result.optJSONObject(i);
                catIcons.put(cat != null ? cat.optString("icon") : "");
                if (cat != null && cat.optString("group").length() > 0 && !groups.contains(cat.optString("group"))) {
                    groups.add(cat.optString("group"));
                }
            }
            // Old icons are dropped because their indices belong to the previous list.
            catIconDrawables.clear();
            Spinner spinner = (Spinner) findViewById(R.id.editor_cloud_spinner);
            if (spinner != null) {
                spinner.setAdapter(new ArrayAdapter<String>(ImportedImageEditor.this, android.R.layout.simple_spinner_item, groups));
            }
            styleListMode = marketListMode;
            // The tiles are built by StyleLoadRunnable once the panel has been laid out.
            toolPanel.post(new StyleLoadRunnable(ImportedImageEditor.this));
        }
    }

    /** Picasso's callback for the photo: once it shows, the style hint may bounce. */
    class LoadFullSizeImageTask implements com.squareup.picasso.Callback {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;

        @Override
        public void onSuccess() {
            // Marks the photo as ready; this runs for every load, effect reloads included.
            photoLoaded = true;
            // BounceStartRunnable runs three seconds after the photo shows.
            cropIcon.postDelayed(new BounceStartRunnable(this), 3000);
        }

        @Override
        public void onError() {
            showCenteredToast("Could not Load the Picture..");
        }
    }

    /** Holds the editor for ScrollNudgeRunnable, which moves the effects strip on after a pick. */
    class EffectsScrollerTask {
        final ImportedImageEditor this$0 = ImportedImageEditor.this;
    }

    /** Downloads a content-server file to target (through a .part file), then runs done. */
    private class DownloadTask extends AsyncTask<String, Void, Boolean> {
        final File target;
        final Runnable done;

        DownloadTask(File target, Runnable done) {
            this.target = target;
            this.done = done;
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // Writes to a .part file and renames it, so target only exists once the whole file is
            // written; pollPackDownload and downloadBgm rely on exists().
            File part = new File(target.getPath() + ".part");
            try {
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(part);
                // The whole body is read into memory before it is written.
                out.write(readAll(openStream(url[0])));
                out.close();
                // Reports whether the rename worked.
                return part.renameTo(target);
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted on failure.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // done runs whether or not the download worked; the Boolean result is not passed on.
            if (done != null) done.run();
        }
    }
}
