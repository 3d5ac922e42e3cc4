/*
 * Robolectric tests that drive ImportedImageEditor against a local ReplacementServer, covering the
 * style market, background music, GIF video export, points purchases and the save, share and menu
 * actions. The server's URL reaches the editor through the "ape.server" system property.
 * ImportedImageEditor's audio list and favourites and ReferralHandler's uuid, code and popup are
 * static, so setUp and tearDown reset them and no test inherits another's state. Each test first
 * calls launch, which sets the points balance to an exact value and opens the editor on a blue
 * photo through EditorStylesTest.openOn. The helpers then click views, advance the fake clock and
 * wait on conditions through EditorStylesTest.await, and find views by their visible text.
 */
package com.lorvario.ape;

import static com.lorvario.ape.EditorStylesTest.idle;
import static com.lorvario.ape.EditorStylesTest.strip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorvario.ape.stubs.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Editor: style market, BGM and video, points, and picture and app actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ImportPicTest.PHONE)
public class EditorCloudTest {
    /**
     * A fresh server per test; some tests stop it and start another, so tearDown always stops
     * whichever instance is current.
     */
    private ReplacementServer server;
    private ActivityController<ImportedImageEditor> controller;
    private ImportedImageEditor editor;
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        // The property is set before any test launches the editor, so every market and BGM request
        // goes to this stub.
        server = ReplacementServer.start();
        System.setProperty("ape.server", server.url());
        // openBgmList waits until this static list becomes non-null, so it must start each test as
        // null or that wait would pass at once.
        ImportedImageEditor.audioList = null;
        ImportedImageEditor.favoriteAudioNames.clear();
        ReferralHandler.uuid = "device-1"; // registered by ImportPic before the editor opens
        ReferralHandler.referCode = "123456";
        ReferralHandler.referPopup = null;
        // FileProvider caches its roots statically, but each test has its own storage folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ape.server");
        // The chained assignment sets both statics to the empty string.
        ReferralHandler.uuid = ReferralHandler.referCode = "";
        ReferralHandler.referPopup = null;
    }

    // --- style market ---

    @Test
    public void marketListsCategoriesWithIconsAndAFreePackAddsItsStyle() {
        launch(50);
        click(R.id.editor_tool_market);
        // Waits for all four icons to arrive as well as the four tiles, so the icon check below
        // does not race the downloads.
        EditorStylesTest.await(() -> editor.catIconDrawables.size() == 4 && tiles().getChildCount() == 4);
        // The tile's first child is the image view that holds the downloaded icon.
        assertTrue(((ImageView) ((ViewGroup) tile("Hats")).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        tile("Glasses").performClick();
        firstStyle().performClick();
        // One added layer makes the list size two, with the new layer at index 1, and that layer
        // sits in imageContainer.
        assertEquals(2, editor.styleImageViews.size());
        assertEquals(editor.imageContainer, editor.styleImageViews.get(1).getParent());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ape Stickers/Zips/Glasses.zip").exists());
        // A free pack leaves the balance unchanged at 50.
        assertEquals(50, points());
    }

    @Test
    public void lockedCategoryIsBoughtOnceThenItsSubCategoriesOpen() {
        launch(50);
        click(R.id.editor_tool_market);
        tile("Tattoo").performClick();
        // Tattoo costs 20, so 50 - 20 leaves 30, both in the shared table and in the editor's
        // bonusTotal.
        assertEquals("Unlock this Style with 20 Points ?", text(editor.stickerPopup, R.id.unlock_stylecatheader));
        editor.stickerPopup.getContentView().findViewById(R.id.unlockstylecatmainbutton).performClick();
        assertNull(editor.stickerPopup);
        assertEquals(30, points());
        assertEquals(30, editor.bonusTotal);
        tile("Tribal").performClick();
        firstStyle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ape Stickers/Zips/Tribal.zip").exists());

        // Reopening the market and Tattoo must not charge again, since the purchase is remembered.
        find(editor.findViewById(R.id.editor_tool_panel), "Market").performClick(); // Tattoo stays bought
        tile("Tattoo").performClick();
        // Runs an icon task for index 0 by hand after the sub-categories show; it must not replace
        // them with the category list.
        AsyncTask<Integer, Void, Drawable> lateIcon = editor.new CatIconTask().execute(0);
        EditorStylesTest.await(() -> lateIcon.getStatus() == AsyncTask.Status.FINISHED); // an icon arriving now keeps Tattoo open
        // Floral is priced separately at 15, so buying it takes 30 down to 15.
        tile("Floral").performClick(); // its own price
        assertNotNull(editor.stickerPopup);
        assertEquals("Points to Unlock : 15", text(editor.stickerPopup, R.id.unlock_pts));
        assertEquals(30, points());
        editor.stickerPopup.getContentView().findViewById(R.id.unlockstylecatmainbutton).performClick();
        assertEquals(15, points());
        firstStyle(); // the Floral pack shows
        find(editor.findViewById(R.id.editor_tool_panel), "Market").performClick();
        tile("Tattoo").performClick();
        // Once bought, Floral opens straight away and no unlock popup appears.
        tile("Floral").performClick(); // bought: no popup again
        assertNull(editor.stickerPopup);
    }

    @Test
    public void groupFilterAndSearchNarrowTheCategories() {
        launch(50);
        click(R.id.editor_tool_market);
        tile("Hats");
        Spinner groups = editor.findViewById(R.id.editor_cloud_spinner);
        // The group at position 2 leaves two tiles, Mustache among them.
        groups.setSelection(2); // All Styles, Body, Face, Head
        EditorStylesTest.await(() -> tiles().getChildCount() == 2);
        assertNotNull(find(tiles(), "Mustache"));
        ((EditText) editor.findViewById(R.id.search_cloud_styles_edittext)).setText("flor");
        click(R.id.editor_cloud_search_button);
        tile("Tattoo");
        EditorStylesTest.await(() -> tiles().getChildCount() == 1);
        ((EditText) editor.findViewById(R.id.search_cloud_styles_edittext)).setText("  ");
        click(R.id.editor_cloud_search_button);
        assertEquals("Enter a Search term in the Textbox to Search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewPointsForACategoryLeadToReferral() {
        // With only 5 points the tap skips the unlock popup and shows the insufficient-points
        // popup.
        launch(5);
        click(R.id.editor_tool_market);
        tile("Mustache").performClick();
        assertNull(editor.stickerPopup);
        assertEquals("Needed : 5 more Points", text(editor.insufficientPointsPopup, R.id.unlock_insufficient_needmorepts));
        // Its referral button closes the popup and opens the shared referral popup, and no points
        // change.
        editor.insufficientPointsPopup.getContentView().findViewById(R.id.sys2RefMenufromButton).performClick();
        assertNull(editor.insufficientPointsPopup);
        assertNotNull(ReferralHandler.referPopup);
        assertEquals(5, points());
    }

    @Test
    public void marketOutOfReachOffersRetryTilesAndAPackThatCannotBeFetchedIsReported() throws Exception {
        // Stopped before launch so the category fetch fails and the panel shows a "Loading.."
        // retry tile.
        server.stop();
        launch(50);
        click(R.id.editor_tool_market);
        View retry = tile("Loading..");
        // The new server may listen on another URL, so the property is set again before retrying.
        server = ReplacementServer.start();
        System.setProperty("ape.server", server.url());
        retry.performClick();
        assertEquals("Please wait.. Make sure Internet is Connected and Try Again..", ShadowToast.getTextOfLatestToast());
        View glasses = tile("Glasses");
        // Stopping the server again makes the Glasses pack download fail; the toast reports it and
        // the four category tiles remain.
        server.stop();
        glasses.performClick();
        EditorStylesTest.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not fetch the Styles.."));
        assertEquals(4, tiles().getChildCount()); // still the categories
    }

    // --- background music and video ---

    @Test
    public void bgmListShowsPricesAndNewArrivalsAndAFreeBgmDownloads() throws Exception {
        launch(50);
        ListView list = openBgmList();
        // The new-arrivals popup lists two names, one per line.
        assertEquals("Calm One\nParty Three", text(editor.bgmNewArrivalsPopup, R.id.editor_popup_message));
        PopupWindow arrivals = editor.bgmNewArrivalsPopup;
        press(arrivals, "OK");
        assertFalse(arrivals.isShowing());
        // Row 0 is priced and row 1 is free, so row 1 hides its price label.
        View locked = list.getAdapter().getView(0, null, list), free = list.getAdapter().getView(1, null, list);
        assertEquals("30 Pts", ((TextView) locked.findViewById(R.id.bgmPts)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.bgmPts).getVisibility());
        // Tapping the free row downloads its file into audioDirectory; the bytes must match the
        // stub's file exactly.
        list.performItemClick(null, 1, 1);
        File file = new File(ImportedImageEditor.audioDirectory, "beat2.aac");
        EditorStylesTest.await(() -> file.exists() && bgmText().equals("BGM : Beat Two"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/bgm/beat2.aac")), Files.readAllBytes(file.toPath()));
        assertTrue(editor.makeVideoButton.isEnabled());
        assertEquals(50, points());
        // While a BGM is chosen the BGM panel replaces the tool bar, and its close button swaps
        // them back.
        assertEquals(View.GONE, editor.findViewById(R.id.editor_tool_bar).getVisibility()); // the BGM panel instead
        click(R.id.editor_bgm_close);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_tool_bar).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.editor_bgm_panel).getVisibility());
    }

    @Test
    public void lockedBgmIsBoughtOnceThenPlaysFromItsFile() {
        // 80 points against a 30-point BGM leaves 50 after the purchase.
        launch(80);
        ListView list = openBgmList();
        list.performItemClick(null, 0, 0);
        assertEquals("Unlock this BGM with 30 Points ?", text(editor.stickerPopup, R.id.unlock_stylecatheader));
        editor.stickerPopup.getContentView().findViewById(R.id.unlockstylecatmainbutton).performClick();
        File file = new File(ImportedImageEditor.audioDirectory, "calm1.aac");
        EditorStylesTest.await(() -> file.exists() && bgmText().equals("BGM : Calm One"));
        assertEquals(50, points());
        // After purchase the row drops its price label.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.bgmPts).getVisibility());
        list.performItemClick(null, 0, 0);
        // A second tap plays the existing file, so no progress or unlock popup is shown.
        assertNull(editor.progressPopup); // played from the file
        assertNull(editor.stickerPopup);

        // Deleting the file checks that the purchase is remembered apart from the file: the tap
        // downloads again without a popup or a charge.
        assertTrue(file.delete()); // bought, but its file is gone: fetched again, not sold again
        list.performItemClick(null, 0, 0);
        assertNull(editor.stickerPopup);
        EditorStylesTest.await(file::exists);
        assertEquals(50, points());
    }

    @Test
    public void bgmSpinnerSetsLoopsAndItsLastItemOpensTheList() {
        launch(50);
        Spinner loops = editor.findViewById(R.id.editor_bgm_spinner);
        // Position 1 sets two loops.
        select(loops, 1);
        assertEquals(2, editor.loopCount);
        // The spinner's last item opens the BGM list and resets the spinner to position 0.
        select(loops, 3);
        assertNotNull(editor.progressPopup);
        assertEquals(0, loops.getSelectedItemPosition());
    }

    @Test
    public void videoIsAnAnimatedGifOfTheSnapshots() throws Exception {
        launch(50);
        // Waits for the photo so the snapshots capture it and not an empty view.
        awaitPhoto();
        // Each added style takes a snapshot, which together with the final picture accounts for
        // the three frames checked below.
        addLocalStyle("Coolers");
        addLocalStyle("Mustache");
        select(editor.findViewById(R.id.editor_bgm_spinner), 2);
        select(editor.findViewById(R.id.editor_channel_spinner), 1);
        click(R.id.editor_tool_video);
        // The toast carries the saved file's path after a fixed prefix, which is cut off to open
        // the file.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Video Saved to ") && toast.endsWith(".gif"));
        File gif = new File(toast.substring("Video Saved to ".length()));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true)); // two snapshots and the picture now
            int corner = reader.read(0).getRGB(2, 2); // the blue photo, through the palette
            // The low byte is blue, and the mask keeps red and green; the corner must be strongly
            // blue with little red or green after palette quantisation.
            assertTrue(Integer.toHexString(corner), (corner & 0xFF) > 200 && (corner & 0xFFFF00) < 0x303000);
        }
        byte[] bytes = Files.readAllBytes(gif.toPath());
        assertEquals(3, bytes[29]); // NETSCAPE2.0 loop count from the BGM spinner
        assertEquals(50, bytes[36]); // frame delay in 1/100 s from the channel spinner
    }

    // --- points ---

    @Test
    public void myPointsShowTheBalanceSharedWithReferralsAndLeadToReferral() {
        launch(120);
        assertEquals("Points : 120", ((TextView) editor.pointsLabel).getText().toString());
        // updatePoints adds to the shared balance, so 120 + 100 gives 220; pause and resume make
        // the editor read the table again.
        ReferralHandler.updatePoints(editor, 100); // a referral award while the editor is away
        controller.pause().resume();
        click(R.id.editor_points_text);
        assertTrue(text(editor.myPointsPopup, R.id.editor_popup_message).startsWith("Your Current Points : 220"));
        // The popup's referral button closes it and opens the shared referral popup.
        press(editor.myPointsPopup, "Refer & Earn");
        assertNull(editor.myPointsPopup);
        assertNotNull(ReferralHandler.referPopup);
    }

    @Test
    public void lockedMainCategoryIsBoughtOnce() {
        launch(50);
        // A main Styles category costing 30 takes the balance from 50 to 20, and reopening it
        // later charges nothing.
        tile("Hats").performClick();
        assertTrue(text(editor.mainCatUnlockPopup, R.id.editor_popup_message).startsWith("Points to Unlock : 30"));
        press(editor.mainCatUnlockPopup, "Unlock");
        assertNull(editor.mainCatUnlockPopup);
        assertEquals(20, points());
        firstStyle();
        click(R.id.editor_tool_styles);
        tile("Hats").performClick();
        assertNull(editor.mainCatUnlockPopup);
        firstStyle();
        assertEquals(20, points());
    }

    @Test
    public void mainCategoryWithTooFewPointsOffersThePointsPopup() {
        // 10 points is below the 30-point price, so Unlock only toasts and the popup stays open
        // for the next press.
        launch(10);
        View hats = tile("Hats");
        hats.performClick();
        press(editor.mainCatUnlockPopup, "Unlock");
        assertEquals("Insufficient Points.. Use Watch to Open instead", ShadowToast.getTextOfLatestToast());
        // "Get Points" swaps the unlock popup for the points popup and keeps the tapped tile as
        // headerView.
        press(editor.mainCatUnlockPopup, "Get Points");
        assertNull(editor.mainCatUnlockPopup);
        assertNotNull(editor.myPointsPopup);
        assertEquals(hats, editor.headerView);
        assertEquals(10, points());
    }

    // --- picture and app actions ---

    @Test
    public void saveWritesThePictureAndItsPopupLeadsToTheMenu() throws Exception {
        launch(50);
        awaitPhoto();
        click(R.id.editor_save_button);
        // The popup message is "Saved to " followed by the file path; the PNG is read back and its
        // centre must be the blue photo.
        String message = text(editor.savePopup, R.id.editor_popup_message);
        byte[] png = Files.readAllBytes(new File(message.substring("Saved to ".length())).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        press(editor.savePopup, "Menu");
        assertNull(editor.savePopup);
        assertNotNull(editor.menuPopup);
    }

    @Test
    public void shareSendsTheSavedPictureAndWallpaperGetsThePhoto() {
        launch(50);
        click(R.id.editor_share_button);
        // started unwraps the chooser, so the check runs on the inner send intent; its stream is a
        // FileProvider uri for a PNG.
        press(editor.sharePopup, "Share Picture");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorvario.ape.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".png"));
        click(R.id.editor_wallpaper_button);
        // Wallpaper hands over the imported photo's own uri, not a saved copy.
        Intent wallpaper = started();
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(photo, wallpaper.getData());
    }

    @Test
    public void menuLinksStartTheirIntents() {
        launch(50);
        // Each row pairs a menu label with the data uri its intent must carry.
        String[][] links = {{"Feedback", "mailto:feedback@example.com"}, {"Mail Us", "mailto:feedback@example.com"},
                {"Rate App", "https://example.com/ape/app"}, {"Play Store", "https://example.com/ape/app"},
                {"Blog", "https://example.com/ape/blog"}, {"Privacy Policy", "https://example.com/ape/privacy"},
                {"What's New", "https://example.com/ape/whatsnew"}, {"Facebook Page", "https://www.facebook.com/examplepage"}};
        for (String[] link : links) {
            // Some presses close the menu, so it is reopened only when it is null.
            if (editor.menuPopup == null) click(R.id.editor_menu_button);
            press(editor.menuPopup, link[0]);
            assertEquals(link[0], link[1], started().getData().toString());
        }
        // "More.." opens a second popup; a link in it closes that popup but leaves the main menu
        // open for Close.
        press(editor.menuPopup, "More..");
        press(editor.morePopup, "Blog");
        assertEquals("https://example.com/ape/blog", started().getData().toString());
        assertNull(editor.morePopup);
        press(editor.menuPopup, "Close");
        assertNull(editor.menuPopup);
    }

    @Test
    public void newPictureAndExitGoBackToImportPicOnlyWhenConfirmed() {
        launch(50);
        click(R.id.editor_menu_button);
        // Importing a new picture asks first; answering no keeps the editor open.
        press(editor.menuPopup, "Import New Picture");
        EditorStylesTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        // Home asks the same question; yes starts ImportPic and finishes the editor.
        click(R.id.editor_home_button);
        EditorStylesTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ImportPic.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        // A fresh editor with no edits closes without a dialog, so the shown-dialog count stays
        // the same.
        launch(50); // nothing edited: close leaves at once
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.editor_close_button);
        assertTrue(editor.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // --- helpers ---

    /** Opens the editor on a blue photo, as ImportPic does, with this many points in the shared table. */
    private void launch(int points) {
        // Adding 0 reads the current balance, and the second call adds the difference so the
        // balance becomes exactly points; for example a balance of 75 with points 50 adds -25.
        ReferralHandler.updatePoints(RuntimeEnvironment.getApplication(), points - ReferralHandler.updatePoints(RuntimeEnvironment.getApplication(), 0));
        try {
            // A checked failure while opening becomes an AssertionError so the helper needs no
            // throws clause.
            controller = EditorStylesTest.openOn(Color.BLUE);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        editor = controller.get();
        // Kept so tests can compare against the uri the editor was opened with.
        photo = editor.imageUri;
    }

    /** Waits until Picasso shows the photo and its fade-in ends. */
    private void awaitPhoto() {
        EditorStylesTest.await(() -> editor.cropIcon.getDrawable() != null);
        // The extra second of fake time lets the fade-in finish before pixels or snapshots are
        // read.
        idle(1000);
    }

    private int points() {
        // Adding 0 leaves the balance unchanged and returns it.
        return ReferralHandler.updatePoints(editor, 0);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // A short idle runs the tasks the click posts to the main looper before the test checks
        // their effects.
        idle(50);
    }

    /** Brings the popup's button into view, as a finger scrolls to it, and taps it once it shows whole. */
    private static void press(PopupWindow popup, String label) {
        TextView button = find(popup.getContentView(), label);
        // Asks the popup's scrolling parents to bring the button fully into view, as a user would
        // scroll.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        idle(50);
        Rect shown = new Rect();
        // The whole button height must be visible and at least its minimum height, so a clipped or
        // squashed popup fails here.
        assertTrue(label, button.getLocalVisibleRect(shown) && shown.height() == button.getHeight() && shown.height() >= button.getMinHeight());
        button.performClick();
        idle(50);
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private Intent started() {
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Share and other actions may wrap their intent in a chooser; the inner intent is returned
        // so callers check the real action.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle(50);
    }

    private ViewGroup tiles() {
        return editor.findViewById(R.id.editor_cloud_tiles);
    }

    private String bgmText() {
        return ((TextView) editor.findViewById(R.id.editor_bgm_text)).getText().toString();
    }

    private ListView openBgmList() {
        click(R.id.editor_tool_bgm);
        // The wait message must still show unless the list had already loaded, and it must be gone
        // once the list arrives.
        View wait = editor.progressPopup.getContentView().findViewById(R.id.editor_popup_message);
        assertTrue(wait.isShown() || ImportedImageEditor.audioList != null);
        EditorStylesTest.await(() -> ImportedImageEditor.audioList != null);
        assertFalse(wait.isShown());
        // The list is the first child of the popup's content area and holds the three stub tracks.
        ListView list = (ListView) ((ViewGroup) editor.progressPopup.getContentView().findViewById(R.id.editor_popup_content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        return list;
    }

    /** The tool panel's category tile with this name, once it shows. */
    private View tile(String name) {
        View panel = editor.findViewById(R.id.editor_tool_panel);
        EditorStylesTest.await(() -> find(panel, name) != null);
        // find returns the tile's label; its parent is the clickable tile itself.
        return (View) find(panel, name).getParent();
    }

    /** The first style of the pack the tool panel shows, once it shows. */
    private ImageView firstStyle() {
        // Child 0 of the strip is not a style, so the first style is child 1, awaited until it is
        // an ImageView.
        EditorStylesTest.await(() -> strip(editor).getChildCount() > 1 && strip(editor).getChildAt(1) instanceof ImageView);
        return (ImageView) strip(editor).getChildAt(1);
    }

    private void addLocalStyle(String category) {
        tile(category).performClick();
        firstStyle().performClick();
        idle(50);
    }

    private static TextView find(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        // A depth-first search that returns the first match in tree order, or null when nothing
        // matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
