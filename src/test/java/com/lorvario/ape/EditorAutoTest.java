/*
 * Robolectric tests that drive ImportedImageEditor through its buttons and popups, starting from a
 * gray image opened by EditorStylesTest.openOn. They check results through the bitmaps on style
 * layers, toasts, view visibility and the editor's popup fields. Layers are added with addStyle or
 * addText, and timed work such as shuffling and auto edit is advanced with EditorStylesTest.idle.
 * Bitmaps are compared by object identity to prove an earlier picture came back, and by pixels
 * against the pack assets with ofPack. Native graphics mode lets the tests measure real font
 * widths and pixel colours.
 */
package com.lorvario.ape;

import static com.lorvario.ape.EditorStylesTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editor: randomize and shuffle, auto edit and text as a style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ImportPicTest.PHONE)
public class EditorAutoTest {
    /**
     * A fresh editor is set up for each test in open; the tests share no other state.
     */
    private ImportedImageEditor editor;

    @Before
    public void open() throws Exception {
        editor = EditorStylesTest.openOn(Color.GRAY).get();
    }

    // --- randomize and shuffle ---

    @Test
    public void randomizeAllShowsOtherPicturesOfEachPackUntilBack() throws Exception {
        // Category 0 is the Coolers pack and category 1 is Mustache, as the ofPack checks below
        // rely on.
        ImageView coolers = addStyle(0, 1), mustache = addStyle(1, 2);
        Bitmap c = bitmap(coolers), m = bitmap(mustache);
        click(R.id.editor_randomize_all);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper).getVisibility());
        Bitmap once = bitmap(coolers);
        // The != checks compare references, so any new bitmap object passes them, and ofPack then
        // confirms the picture still comes from the same pack.
        assertTrue(once != c && ofPack(coolers, "Coolers") && bitmap(mustache) != m && ofPack(mustache, "Mustache"));
        click(R.id.effectsPanel_randomizearrows_next);
        assertTrue(bitmap(coolers) != once && ofPack(coolers, "Coolers"));
        click(R.id.effectsPanel_randomizearrows_back);
        // Back restores the exact bitmap objects held before randomizing, not equal copies, and
        // hides the arrows.
        assertSame(c, bitmap(coolers));
        assertSame(m, bitmap(mustache));
        assertEquals(View.GONE, editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper).getVisibility());
    }

    @Test
    public void randomizeCurrentChangesTheSelectedLayerOnlyUntilBack() throws Exception {
        // Mustache is added last, so it is the selected layer that randomize current changes.
        ImageView coolers = addStyle(0, 1), mustache = addStyle(1, 2);
        Bitmap c = bitmap(coolers), m = bitmap(mustache);
        click(R.id.editor_randomize_current);
        Bitmap once = bitmap(mustache);
        assertTrue(once != m && ofPack(mustache, "Mustache"));
        click(R.id.effectsPanel_randomizearrows_next);
        assertTrue(bitmap(mustache) != once && ofPack(mustache, "Mustache"));
        // Coolers keeps its original object throughout, which proves that only the selected layer
        // moved.
        assertSame(c, bitmap(coolers));
        click(R.id.effectsPanel_randomizearrows_back);
        assertSame(m, bitmap(mustache));
        assertEquals(View.GONE, editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper).getVisibility());
    }

    @Test
    public void afterApplyBackReturnsToTheAppliedPicturesAndResetToTheAddedOnes() {
        ImageView coolers = addStyle(0, 1);
        Bitmap added = bitmap(coolers);
        // Both randomize buttons go through the same apply, back and reset sequence.
        for (int button : new int[] {R.id.editor_randomize_all, R.id.editor_randomize_current}) {
            click(button);
            click(R.id.editor_apply_button);
            // After apply, the button's highlight is cleared to a transparent background.
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) editor.findViewById(button).getBackground()).getColor());
            Bitmap applied = bitmap(coolers);
            click(button);
            click(R.id.effectsPanel_randomizearrows_back);
            // Back now returns the picture chosen at apply, while reset goes further back, to the
            // picture the style was added with.
            assertSame(applied, bitmap(coolers));
            click(button);
            click(R.id.effectsPanel_randomizearrows_reset);
            assertSame(added, bitmap(coolers));
        }
    }

    @Test
    public void aLayerAddedWhileRandomizingEndsTheSession() {
        ImageView coolers = addStyle(0, 1);
        click(R.id.editor_randomize_current);
        click(R.id.editor_randomize_all);
        // c is read after randomizing, so the later sessions must treat it as Coolers' starting
        // picture.
        Bitmap c = bitmap(coolers);
        ImageView mustache = addStyle(1, 2);
        Bitmap m = bitmap(mustache);
        // Adding a layer hides the arrows, which ends the session without undoing Coolers'
        // randomized picture.
        assertEquals(View.GONE, editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper).getVisibility());
        click(R.id.editor_randomize_current);
        click(R.id.effectsPanel_randomizearrows_back);
        assertSame(m, bitmap(mustache));
        // A new session over all layers backs out to the pictures held when it began, c and m.
        click(R.id.editor_randomize_all);
        click(R.id.effectsPanel_randomizearrows_back);
        assertSame(c, bitmap(coolers));
        assertSame(m, bitmap(mustache));
    }

    @Test
    public void shuffleAllCyclesEveryPackLayerUntilOneIsDeleted() throws Exception {
        // Both layers use style 1 of their pack, so any change is made by the shuffle.
        ImageView coolers = addStyle(0, 1), mustache = addStyle(1, 1);
        Bitmap m = bitmap(mustache);
        // The open file count is taken now so that later ticks can be checked for not leaving
        // asset streams open.
        int files = openFiles();
        click(R.id.editor_shuffle_all);
        assertEquals("Shuffling All Styles..", ShadowToast.getTextOfLatestToast());
        // idle(10) lets a shuffle tick run, after which both layers must show a picture from their
        // own pack.
        idle(10);
        Bitmap tick = bitmap(coolers);
        assertTrue(ofPack(coolers, "Coolers") && bitmap(mustache) != m && ofPack(mustache, "Mustache"));
        idle(10);
        assertNotSame(tick, bitmap(coolers));
        idle(500); // some 50 ticks a layer
        // Growth of fewer than ten descriptors after many ticks means each tick's streams do not
        // pile up.
        assertTrue(openFiles() < files + 10);
        // Deleting a layer, confirmed with the dialog's positive button, stops the shuffle, so the
        // picture stays the same object through idle(100).
        click(R.id.editor_delete_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's answer
        tick = bitmap(coolers);
        idle(100);
        assertSame(tick, bitmap(coolers));
        assertEquals("Recent Style Deleted..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shuffleCurrentCyclesTheSelectedLayerOnlyUntilApplied() throws Exception {
        ImageView coolers = addStyle(0, 1), mustache = addStyle(1, 1);
        Bitmap c = bitmap(coolers);
        int files = openFiles();
        // Mustache was added last and is the selected layer, so only it should cycle.
        click(R.id.editor_shuffle_current);
        assertEquals("Shuffling Current Style..", ShadowToast.getTextOfLatestToast());
        idle(10);
        Bitmap tick = bitmap(mustache);
        idle(10);
        assertTrue(bitmap(mustache) != tick && ofPack(mustache, "Mustache"));
        assertSame(c, bitmap(coolers));
        idle(500); // some 50 ticks
        assertTrue(openFiles() < files + 10);
        // Apply stops the shuffle; the picture left after it stays the same object through
        // idle(100).
        click(R.id.editor_apply_button);
        tick = bitmap(mustache);
        idle(100);
        assertSame(tick, bitmap(mustache));
    }

    @Test
    public void aTextLayerHasNoPackToRandomizeOrShuffle() {
        // The text layer is added last and becomes the selected layer, so shuffle current refuses
        // it with a toast.
        ImageView coolers = addStyle(0, 1), text = addText("Hi");
        Bitmap c = bitmap(coolers), t = bitmap(text);
        click(R.id.editor_shuffle_current);
        assertEquals("Could not Shuffle current style", ShadowToast.getTextOfLatestToast());
        click(R.id.editor_randomize_all);
        click(R.id.editor_apply_button);
        // With a text layer present, shuffle all still cycles Coolers and leaves the text bitmap
        // untouched.
        click(R.id.editor_shuffle_all);
        idle(50);
        assertSame(t, bitmap(text));
        assertNotSame(c, bitmap(coolers));
    }

    // --- auto edit ---

    @Test
    public void autoEditForAMaleFaceAddsPlacedStylesAndEndsAfterTheCigarStep() {
        // No gender is tapped before start, which runs the male path this test is named for; the
        // popup field is cleared once it closes.
        click(R.id.editor_tool_auto);
        editor.genderPopup.getContentView().findViewById(R.id.editor_gender_start).performClick();
        assertNull(editor.genderPopup);
        ProgressBar bar = (ProgressBar) editor.findViewById(R.id.editor_auto_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(300);
        // After idle(300) the bar reads 40 and Coolers sits at index 1, right after the base image
        // at index 0.
        assertEquals(40, bar.getProgress());
        ImageView coolers = editor.styleImageViews.get(1);
        assertEquals("Coolers.zip", coolers.getTag(editor.fileNameTagKey));
        assertTrue(coolers.getTranslationX() == 0 && coolers.getTranslationY() < 0); // centred, a little up
        idle(900);
        // Another idle(900) brings progress to 90 with the bar still shown; a further idle(300)
        // hides the bar and shows the done toast.
        assertEquals(90, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(300);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Auto Edit done.. Adjust the Styles as you like..", ShadowToast.getTextOfLatestToast());
        // containsAll in this direction accepts any subset of the five packs, in any order.
        assertTrue(Arrays.asList("Coolers", "Mustache", "ThugChains", "Emojis", "Cigar").containsAll(packs()));
    }

    @Test
    public void autoEditForAFemaleFaceSkipsMustacheAndCigarAndEndsAfterTheEmojiStep() {
        // Creating the table if it is absent and inserting Hats marks that pack as unlocked, which
        // lets auto edit choose it as a sticker.
        editor.database.execSQL("CREATE TABLE IF NOT EXISTS " + editor.unlockedCatsTable + "(" + editor.unlockedCatsColumn + " VARCHAR);");
        editor.database.execSQL("INSERT INTO " + editor.unlockedCatsTable + " VALUES(?);", new Object[] {"Hats"});
        click(R.id.editor_tool_auto);
        // Close dismisses the popup without starting; the second tap on the tool opens a fresh
        // one.
        editor.genderPopup.getContentView().findViewById(R.id.editor_gender_close).performClick();
        assertNull(editor.genderPopup);
        click(R.id.editor_tool_auto);
        View popup = editor.genderPopup.getContentView();
        popup.findViewById(R.id.editor_gender_female).performClick();
        popup.findViewById(R.id.editor_gender_start).performClick();
        // A single idle(1200) is enough for the female run to finish and hide the bar.
        idle(1200);
        assertEquals(View.GONE, editor.findViewById(R.id.editor_auto_progress).getVisibility());
        List<String> packs = packs();
        assertEquals("Coolers", packs.get(0));
        assertTrue(packs.get(1).equals("ThugChains") || packs.get(1).equals("Hats")); // an unlocked pack is a sticker too
        // A third layer is optional, and if present it must be Emojis; a fourth layer fails the
        // check.
        assertTrue(packs.size() == 2 || packs.get(2).equals("Emojis") && packs.size() == 3);
    }

    // --- text as a style ---

    @Test
    public void addedTextBecomesALayerInTheChosenColourBubbleAndFont() throws Exception {
        click(R.id.editor_tool_text);
        text().setText("Hi");
        item(R.id.text_asstyle_color_set_layout, 2).performClick(); // #FF4040
        assertEquals(0xFFFF4040, text().getCurrentTextColor());
        item(R.id.text_asstyle_bubble_set_layout, 1).performClick(); // round
        popupView(R.id.editor_text_font).performClick();
        ViewGroup fonts = editor.fontPopup.getContentView().findViewById(R.id.editor_popup_items);
        fonts.getChildAt(0).performClick(); // AlphaMac, one of the fonts shown larger
        // Picking AlphaMac sets the input to 30 sp, converted to pixels with scaledDensity, within
        // half a pixel.
        assertEquals(30 * editor.getResources().getDisplayMetrics().scaledDensity, text().getTextSize(), 0.5f);
        fonts.getChildAt(fonts.getChildCount() - 1).performClick(); // Close
        assertNull(editor.fontPopup);
        int layers = editor.imageContainer.getChildCount();
        popupView(R.id.editor_text_add).performClick();
        assertNull(editor.addTextPopup);
        assertEquals(layers + 1, editor.imageContainer.getChildCount());
        // After adding, selectedIndex2 points at the new text layer.
        Bitmap layer = bitmap(editor.styleImageViews.get(editor.selectedIndex2));
        Paint font = new Paint();
        font.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/AlphaMac.ttf"));
        // The layer's text is drawn at 40 sp, larger than the 30 sp preview in the input.
        font.setTextSize(40 * editor.getResources().getDisplayMetrics().scaledDensity);
        // The expected width is the text width plus half the text size on each side, each part
        // rounded; for example, text 60 px wide at an 80 px size gives 60 + 2 × 40 = 140.
        assertEquals(Math.round(font.measureText("Hi")) + 2 * Math.round(font.getTextSize() / 2), layer.getWidth());
        assertEquals(Color.WHITE, layer.getPixel(layer.getWidth() / 8, layer.getHeight() / 2));
        // has scans every pixel, so the chosen red only needs to appear somewhere in the layer.
        assertTrue(has(layer, 0xFFFF4040));
    }

    @Test
    public void choicesMadeBeforeTypingApplyOnceThereIsText() {
        click(R.id.editor_tool_text);
        // These choices are tapped while the input is still empty; white is item 1 of the colour
        // set.
        item(R.id.text_asstyle_color_set_layout, 1).performClick(); // white
        popupView(R.id.editor_text_font).performClick();
        ((ViewGroup) editor.fontPopup.getContentView().findViewById(R.id.editor_popup_items)).getChildAt(1).performClick();
        // With no text yet, the input keeps its 0xFF212121 colour, and the choices are held until
        // text arrives.
        assertEquals(0xFF212121, text().getCurrentTextColor());
        text().setText("Hi");
        assertEquals(Color.WHITE, text().getCurrentTextColor());
        // Typing applies the stored colour together with the background that goes with it.
        assertEquals(Color.parseColor("#aa0277BD"), ((ColorDrawable) text().getBackground()).getColor());
        Paint font = new Paint();
        font.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/MarckScript-Regular.ttf"));
        font.setTextSize(text().getTextSize());
        // The font is checked by width: the input's paint must measure "Hi" the same as
        // MarckScript does at the same size.
        assertEquals(font.measureText("Hi"), text().getPaint().measureText("Hi"), 0.01f);
        // Colour item 3 leaves the input with a zero background colour.
        item(R.id.text_asstyle_color_set_layout, 3).performClick();
        assertEquals(0, ((ColorDrawable) text().getBackground()).getColor());
    }

    @Test
    public void emptyTextIsRefusedAndCancelOrDismissDropTheText() {
        click(R.id.editor_tool_text);
        // Add with an empty input is refused with a toast, and the popup stays open.
        popupView(R.id.editor_text_add).performClick();
        assertEquals("No Text Added :( Enter Text in the top Textbox to Continue..", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.addTextPopup.isShowing());
        text().setText("Hi");
        PopupWindow popup = editor.addTextPopup;
        popupView(R.id.editor_text_cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(editor.inputField);
        click(R.id.editor_tool_text);
        popupView(R.id.editor_text_font).performClick();
        PopupWindow fonts = editor.fontPopup;
        // Dismissing the text popup must also close the font popup opened from it and clear both
        // fields.
        editor.addTextPopup.dismiss(); // a touch outside the popup
        assertFalse(fonts.isShowing());
        assertNull(editor.addTextPopup);
        assertNull(editor.fontPopup);
        // Only the base layer remains, so neither path added any text.
        assertEquals(1, editor.styleImageViews.size());
    }

    // --- helpers ---

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /** Opens the pack at this place of the Styles panel and taps its style n (from 1). */
    private ImageView addStyle(int category, int n) {
        // The Styles tool must be opened first so that EditorStylesTest.addStyle finds its panel.
        click(R.id.editor_tool_styles);
        return EditorStylesTest.addStyle(editor, category, n);
    }

    /**
     * Types the words, adds them, and returns the layer the editor then selects.
     */
    private ImageView addText(String words) {
        click(R.id.editor_tool_text);
        text().setText(words);
        popupView(R.id.editor_text_add).performClick();
        return editor.styleImageViews.get(editor.selectedIndex2);
    }

    private View popupView(int id) {
        // Every text popup view is found through addTextPopup, so these helpers need that popup
        // open.
        return editor.addTextPopup.getContentView().findViewById(id);
    }

    private EditText text() {
        return (EditText) popupView(R.id.editor_text_input);
    }

    private View item(int setId, int index) {
        // index counts the children of the set's layout, starting from 0.
        return ((ViewGroup) popupView(setId)).getChildAt(index);
    }

    /** The files this process holds open (Linux). */
    private static int openFiles() {
        // Each entry under /proc/self/fd is one open descriptor, so this count rises if streams
        // are left open.
        return new File("/proc/self/fd").list().length;
    }

    private static Bitmap bitmap(ImageView v) {
        // Expects the view to hold a BitmapDrawable; the tests compare the returned object by
        // identity.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private boolean ofPack(ImageView v, String pack) throws IOException {
        // Decodes every file under styles/<pack> and compares pixels with sameAs, so true means
        // some asset matches the layer exactly.
        for (String file : editor.getAssets().list("styles/" + pack)) {
            if (BitmapFactory.decodeStream(editor.getAssets().open("styles/" + pack + "/" + file)).sameAs(bitmap(v))) return true;
        }
        return false;
    }

    /** The packs of the layers, in the order they were added. */
    private List<String> packs() {
        List<String> packs = new ArrayList<>();
        // Index 0 is skipped as the base image; the tag's file name without .zip names the pack,
        // so Coolers.zip gives Coolers.
        for (ImageView v : editor.styleImageViews.subList(1, editor.styleImageViews.size())) {
            packs.add(v.getTag(editor.fileNameTagKey).toString().replace(".zip", ""));
        }
        return packs;
    }

    private static boolean has(Bitmap bitmap, int colour) {
        // Stops at the first pixel with exactly that ARGB value.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }
}
