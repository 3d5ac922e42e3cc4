/*
 * Robolectric tests that open ImportedImageEditor on a plain photo and drive photo effects and
 * style layers only through its views. The static helpers openOn, open, await, idle, strip,
 * addStyle and answer are also used by EditorCloudTest. A test opens the photo, waits until
 * Picasso has displayed it in cropIcon, then taps tiles, moves sliders with touch events built by
 * touch and slide, and answers dialogs. Checks read the layer views in imageContainer and
 * styleImageViews, with selectedIndex2 naming the selected layer. Picasso's singleton and the
 * editor's static pendingDialogAction are reset so that no test sees an earlier one's state.
 */
package com.lorvario.ape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Editor: open, photo effects and styles on the photo, driven through its views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ImportPicTest.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStylesTest {
    /**
     * Child indexes of pack tiles in the Styles strip, as passed to addStyle.
     */
    private static final int COOLERS = 0, EMOJIS = 3, EYES = 5;
    private ImportedImageEditor editor;

    @Before
    public void resetStatics() {
        // A static that outlives the activity, so it is cleared before every test.
        ImportedImageEditor.pendingDialogAction = 0;
    }

    /** Writes a plain grey photo and starts the editor on it as ImportPic does. */
    private void open() throws Exception {
        editor = openOn(Color.GRAY).get();
        await(() -> editor.cropIcon.getDrawable() != null);
    }

    /** Writes a plain photo of this colour and starts the editor on it as ImportPic does. */
    static ActivityController<ImportedImageEditor> openOn(int colour) throws Exception {
        // A 300 by 200 bitmap filled with one colour, so any pixel read later shows whether an
        // effect or tint reached the photo.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The same cache file is overwritten on every call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extras match what ImportPic passes: the photo's file uri and a source value of 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportedImageEditor.class)
                .putExtra("importedImgUri", Uri.fromFile(file)).putExtra("importedImgSource", 1);
        return open(intent);
    }

    /** Starts the editor with the intent that ImportPic hands it. */
    static ActivityController<ImportedImageEditor> open(Intent intent) throws Exception {
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null); // Picasso's default instance would keep an earlier test's context
        // setup runs the activity through create, start and resume so its views are laid out and
        // ready for clicks.
        return Robolectric.buildActivity(ImportedImageEditor.class, intent).setup();
    }

    /** Runs the main looper on the fake clock (Picasso batches its results by it) until done. */
    static void await(BooleanSupplier done) {
        // Each round advances the fake clock 20 ms and sleeps 20 ms of real time so background
        // downloads and decodes can progress; 250 rounds bound the wait at about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in 5 s", done.getAsBoolean());
    }

    static void idle(long ms) {
        // Advances the main looper's fake clock by ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A pixel of the photo; 0 while Picasso reloads it. */
    private int photoPixel() {
        BitmapDrawable photo = (BitmapDrawable) editor.cropIcon.getDrawable();
        // Pixel (5,5) stands for the whole photo, since it is filled with one colour.
        return photo == null ? 0 : photo.getBitmap().getPixel(5, 5);
    }

    static ViewGroup strip(ImportedImageEditor editor) {
        // The tool panel's first child holds a strip whose children are the tiles.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.editor_tool_panel)).getChildAt(0)).getChildAt(0);
    }

    private ImageView addStyle(int category) {
        return addStyle(editor, category, 1);
    }

    /** Opens the pack at this place of the Styles panel, waits out its bounce and taps its style n (from 1). */
    static ImageView addStyle(ImportedImageEditor editor, int category, int n) {
        strip(editor).getChildAt(category).performClick();
        // The 400 ms lets the pack's bounce animation end before its styles are tapped.
        idle(400);
        int layers = editor.imageContainer.getChildCount();
        strip(editor).getChildAt(n).performClick();
        idle(50);
        // Exactly one new layer must be added per tapped style.
        assertEquals(layers + 1, editor.imageContainer.getChildCount());
        return editor.styleImageViews.get(editor.selectedIndex2);
    }

    private static void touch(View v, int action, float... xy) {
        // xy holds x,y pairs, one per pointer; pointer i gets id i, and a trailing odd value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Both down and event times are now; the remaining arguments set no meta state or buttons,
        // precision 1 and device, edge, source and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger put on the slider at the place of progress and lifted. */
    private static void slide(SeekBar bar, int progress) {
        // Maps progress to the track between the paddings; for example width 500, paddings 20, max
        // 100 and progress 20 give x = 20 + 460 * 0.2 = 112.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // The bar must land on exactly this progress, or later numbers would be off.
        assertEquals(progress, bar.getProgress());
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(50);
    }

    // --- open ---

    @Test
    public void openShowsPhotoToolsBannersAndPoints() throws Exception {
        // The label then reads 75, so adding 25 here means the balance held 50 before this call.
        ReferralHandler.updatePoints(RuntimeEnvironment.getApplication(), 25);
        open();
        assertEquals(Color.GRAY, photoPixel());
        assertEquals("Points : 75", ((TextView) editor.pointsLabel).getText().toString());
        // AdView keeps its listener in a private field, read here to check each banner got its own
        // listener class.
        Field listener = AdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ViewGroup top = editor.findViewById(R.id.editor_banner_top), bottom = editor.findViewById(R.id.editor_banner_bottom);
        assertTrue(listener.get(top.getChildAt(0)) instanceof BannerAdListener);
        assertTrue(listener.get(bottom.getChildAt(0)) instanceof BottomBannerAdListener);
        ViewGroup tools = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.editor_tool_bar)).getChildAt(0);
        // Every tool on the bar must be visible and have a click listener.
        for (int i = 0; i < tools.getChildCount(); i++) {
            assertTrue(tools.getChildAt(i).isShown() && tools.getChildAt(i).hasOnClickListeners());
        }
        assertEquals(7, strip(editor).getChildCount()); // one tile per pack in assets/styles
        addStyle(EMOJIS);
        // Four seconds of fake time let animations settle before the screenshot.
        idle(4000);
        ImportPicTest.screenshot(editor.getWindow().getDecorView(), "editor.png");
    }

    // --- photo effects ---

    @Test
    public void effectReloadsPhotoThroughItsTransformationSliderReappliesAndNoneRestores() throws Exception {
        open();
        editor.effectsIcon.performClick();
        // The effects list replaces the style tiles in the same strip, 16 tiles in all.
        await(() -> editor.findViewById(R.id.editor_tool_panel) != null && strip(editor).getChildCount() == 16);
        strip(editor).getChildAt(4).performClick(); // Colour: a purple overlay
        await(() -> photoPixel() != 0 && photoPixel() != Color.GRAY);
        int overlay = photoPixel();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_effect_sliders).getVisibility());
        assertEquals(View.VISIBLE, editor.redSeekBar.getVisibility());
        // An effect opens with strength 10 and red 150.
        assertEquals(10, editor.alphaSeek.getProgress());
        assertEquals(150, editor.redSeekBar.getProgress());

        // A stronger overlay pushes red up and green down against the first result.
        slide(editor.alphaSeek, 20); // stronger overlay
        await(() -> photoPixel() != 0 && photoPixel() != overlay);
        assertTrue(Color.red(photoPixel()) > Color.red(overlay) && Color.green(photoPixel()) < Color.green(overlay));
        int before = photoPixel();
        // Setting red 0, green 255 and blue 0 must move each channel of the photo the matching
        // way.
        slide(editor.redSeekBar, 0); // the overlay's own red, green and blue
        slide(editor.greenSeekBar, 255);
        slide(editor.effectSeekBarFour, 0);
        assertEquals("Effect colour changed..", ShadowToast.getTextOfLatestToast());
        await(() -> photoPixel() != 0 && Color.red(photoPixel()) < Color.red(before)
                && Color.green(photoPixel()) > Color.green(before) && Color.blue(photoPixel()) < Color.blue(before));

        // None clears the effect type, restores the grey photo and hides the sliders.
        strip(editor).getChildAt(0).performClick(); // None
        await(() -> photoPixel() == Color.GRAY);
        assertEquals("", editor.currentEffectType);
        assertEquals(View.GONE, editor.findViewById(R.id.editor_effect_sliders).getVisibility());
    }

    @Test
    public void effectWithoutStrengthHidesSlidersAndCountsForResetAll() throws Exception {
        open();
        editor.effectsIcon.performClick();
        await(() -> strip(editor).getChildCount() == 16);
        strip(editor).getChildAt(13).performClick(); // Swirl has a strength
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_effect_sliders).getVisibility());
        // Swirl shows the strength slider but not the colour sliders.
        assertEquals(View.GONE, editor.redSeekBar.getVisibility());
        strip(editor).getChildAt(2).performClick(); // Sketch has none
        assertEquals(View.GONE, editor.findViewById(R.id.editor_effect_sliders).getVisibility());

        // Reset is offered after an effect even with no layer; a second press with nothing left
        // shows no new dialog, so the count stays 1.
        assertTrue(editor.findViewById(R.id.editor_reset_button).isShown()); // no layer, but effects were used
        editor.findViewById(R.id.editor_reset_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", editor.currentEffectType);
        assertEquals("All changes Discarded..", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.editor_reset_button).performClick(); // nothing left to discard
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // --- styles on the photo ---

    @Test
    public void styleTileAddsALayerFromTheAppsOwnPack() throws Exception {
        open();
        ImageView layer = addStyle(COOLERS);
        // The first layer is index 1 both in styleImageViews and in imageContainer.
        assertEquals(1, editor.selectedIndex2);
        assertEquals(layer, editor.imageContainer.getChildAt(1));
        assertTrue(layer.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_style_controls).getVisibility());
        assertEquals(10, editor.opacitySeekBar.getProgress());
        assertEquals(10, editor.scaleSeekBar.getProgress());
        // Opacity and scale start at 10, and scale 10 is 100 %, a third of the container's width;
        // for example 900 px gives 300 px.
        assertEquals(editor.imageContainer.getWidth() / 3, layer.getLayoutParams().width); // 100 %: a third
        // The layer is tagged with its pack's zip name, and the zip is copied to external storage.
        assertEquals("Coolers.zip", layer.getTag(editor.fileNameTagKey));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ape Stickers/Zips/Coolers.zip").isFile());
        assertEquals(7, strip(editor).getChildCount()); // back on the categories
    }

    @Test
    public void slidersAndArrowsChangeTheSelectedLayerAndLongPressRepeatsUntilRelease() throws Exception {
        open();
        ImageView layer = addStyle(EMOJIS);
        slide(editor.opacitySeekBar, 0);
        // Opacity 0 still gives alpha 20, and one step up gives 26.
        assertEquals(20, layer.getImageAlpha()); // never fully transparent
        editor.findViewById(R.id.opacity_high_arrow).performClick();
        assertEquals(26, layer.getImageAlpha());
        assertEquals("Opacity : 1", editor.opacityLabel.getText().toString());
        editor.findViewById(R.id.rotate_left_arrow).performClick();
        // One step left turns the layer 5 degrees, which wraps from 0 to 355.
        assertEquals(355f, layer.getRotation(), 0f);
        slide(editor.rotateSeekBar, 90);
        assertEquals(90f, layer.getRotation(), 0f);
        slide(editor.scaleSeekBar, 0);
        // Scale 0 floors at 20 % of a third; for example 300 px gives 60 px.
        assertEquals(editor.imageContainer.getWidth() / 3 * 20 / 100, layer.getLayoutParams().width, 1); // floor 20 %
        assertEquals(0.3f, editor.scaleDownArrow.getAlpha(), 0f);

        View up = editor.findViewById(R.id.scale_up_arrow);
        // Holding the up arrow past the long-press timeout repeats the step; after 350 ms more it
        // reaches 3 (30 %), and releasing stops it there.
        touch(up, MotionEvent.ACTION_DOWN, 10, 10);
        idle(ViewConfiguration.getLongPressTimeout() + 350);
        assertEquals(3, editor.scaleSeekBar.getProgress());
        touch(up, MotionEvent.ACTION_UP, 10, 10);
        idle(500);
        assertEquals(3, editor.scaleSeekBar.getProgress());
        assertEquals(editor.imageContainer.getWidth() / 3 * 30 / 100, layer.getLayoutParams().width, 1);
    }

    @Test
    public void flipMirrorsTheSelectedLayerAndBack() throws Exception {
        open();
        editor.findViewById(R.id.editor_flip_button).performClick(); // no layer: the photo stays
        assertEquals(1f, editor.cropIcon.getScaleX(), 0f);
        ImageView layer = addStyle(EMOJIS);
        editor.findViewById(R.id.editor_flip_button).performClick();
        assertEquals(-1f, layer.getScaleX(), 0f);
        editor.findViewById(R.id.editor_flip_button).performClick();
        assertEquals(1f, layer.getScaleX(), 0f);
    }

    @Test
    public void stretchSlidersStretchTheSelectedLayerAndReopenWithItsValues() throws Exception {
        open();
        ImageView first = addStyle(EMOJIS);
        int w = first.getLayoutParams().width, h = first.getLayoutParams().height;
        editor.findViewById(R.id.editor_tool_onedim).performClick();
        idle(50);
        // The stretch tool shows a grid over the photo.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_grid).getVisibility());
        slide(editor.findViewById(R.id.onedim_style_horizontal_scale), 50);
        slide(editor.findViewById(R.id.onedim_style_vertical_scale), 20);
        // Progress p stretches by 1 + p/100: 50 gives 1.5 times the width and 20 gives 1.2 times
        // the height.
        assertEquals(w * 3 / 2, first.getLayoutParams().width, 1);
        assertEquals(h * 6 / 5, first.getLayoutParams().height, 1);
        // Scale 20 doubles the size and keeps the stretch, so the width is 2 * 1.5 = 3 times the
        // original.
        slide(editor.scaleSeekBar, 20); // the stretch stays when scaled
        assertEquals(w * 3, first.getLayoutParams().width, 1);
        editor.findViewById(R.id.editor_tool_onedim).performClick(); // again: back to the categories
        assertEquals(7, strip(editor).getChildCount());

        addStyle(COOLERS);
        editor.findViewById(R.id.editor_tool_onedim).performClick();
        // Each layer keeps its own stretch: the new one starts at 0, and reselecting the first
        // brings back 50 and 20.
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.onedim_style_horizontal_scale)).getProgress());
        editor.activatePrevStyleIcon.performClick();
        ((ViewGroup) editor.findViewById(R.id.styles_activate_set_layout)).getChildAt(0).performClick();
        editor.findViewById(R.id.editor_tool_onedim).performClick();
        assertEquals(50, ((SeekBar) editor.findViewById(R.id.onedim_style_horizontal_scale)).getProgress());
        assertEquals(20, ((SeekBar) editor.findViewById(R.id.onedim_style_vertical_scale)).getProgress());
    }

    @Test
    public void untickedSliderBoxLocksOnlyItsRowUntilTheNextStyle() throws Exception {
        open();
        addStyle(EMOJIS);
        CheckBox opacity = editor.findViewById(R.id.editor_opacity_check), scale = editor.findViewById(R.id.editor_scale_check);
        assertTrue(opacity.isChecked() && scale.isChecked());
        // Unticking a row's box disables its slider and arrows; rotation's row stays enabled.
        opacity.performClick();
        scale.performClick();
        assertFalse(editor.opacitySeekBar.isEnabled() || editor.findViewById(R.id.opacity_high_arrow).isEnabled());
        assertFalse(editor.scaleSeekBar.isEnabled() || editor.findViewById(R.id.scale_up_arrow).isEnabled());
        assertTrue(editor.rotateSeekBar.isEnabled() && editor.findViewById(R.id.rotate_left_arrow).isEnabled());
        // Adding a style ticks every box and enables every row again.
        addStyle(COOLERS); // a new style ticks them all again
        assertTrue(opacity.isChecked() && editor.opacitySeekBar.isEnabled() && editor.scaleSeekBar.isEnabled());
    }

    @Test
    public void eyeStyleGetsCropSlidersAndALowerScaleFloor() throws Exception {
        open();
        ImageView eye = addStyle(EYES);
        // Eye styles show the two crop sliders.
        assertEquals(View.VISIBLE, editor.blurSeek.getVisibility());
        assertEquals(View.VISIBLE, editor.blendSeekBar.getVisibility());
        idle(50);
        slide(editor.blurSeek, 40);
        int w = eye.getLayoutParams().width, h = eye.getLayoutParams().height;
        // Each side is cut by w * progress / 200; for example w 300 and 40 cut 60 px from the left
        // and from the right.
        assertEquals(new Rect(w * 40 / 200, 0, w - w * 40 / 200, h), eye.getClipBounds());
        assertEquals("Horizontal Crop : 40", editor.blurValue.getText().toString());
        slide(editor.blendSeekBar, 20);
        assertEquals(new Rect(w * 40 / 200, h * 20 / 200, w - w * 40 / 200, h - h * 20 / 200), eye.getClipBounds());
        slide(editor.scaleSeekBar, 0);
        // Eye styles may scale down to 10 % of a third, lower than the 20 % of other styles.
        assertEquals(editor.imageContainer.getWidth() / 3 * 10 / 100, eye.getLayoutParams().width, 1); // floor 10 %
    }

    @Test
    public void colourTintsOnlyTheSelectedLayerUntilCancelled() throws Exception {
        open();
        editor.colorIcon.performClick();
        ViewGroup swatches = editor.findViewById(R.id.style_color_set_layout);
        swatches.getChildAt(6).performClick();
        // Without a layer a swatch tints nothing, not even the photo.
        assertNull(editor.cropIcon.getColorFilter()); // with no layer the photo is not tinted
        editor.findViewById(R.id.editor_tool_styles).performClick();
        ImageView layer = addStyle(EMOJIS);
        editor.colorIcon.performClick();
        swatches = editor.findViewById(R.id.style_color_set_layout);
        swatches.getChildAt(6).performClick();
        assertTrue(layer.getColorFilter() != null);
        // The layer keeps the applied colour as a tag, and the undo button appears until the tint
        // is cancelled.
        assertEquals("#FF4040", layer.getTag(editor.appliedColorTagKey));
        assertEquals(View.VISIBLE, editor.undoButton.getVisibility());
        editor.undoButton.performClick();
        assertNull(layer.getColorFilter());
        assertEquals(View.GONE, editor.undoButton.getVisibility());
        assertEquals("Cancelling applied Color..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gesturesMoveScaleRotateAndSelectLayers() throws Exception {
        open();
        ImageView first = addStyle(EMOJIS), second = addStyle(COOLERS);
        idle(50);
        ViewGroup box = editor.imageContainer;
        float cx = box.getWidth() / 2f, cy = box.getHeight() / 2f;
        // A one-finger drag moves only the top layer, which is the second one added.
        touch(box, MotionEvent.ACTION_DOWN, cx, cy);
        touch(box, MotionEvent.ACTION_MOVE, cx + 150, cy);
        touch(box, MotionEvent.ACTION_MOVE, cx + 300, cy);
        touch(box, MotionEvent.ACTION_UP, cx + 300, cy);
        assertEquals(300f, second.getTranslationX(), 1f);

        touch(box, MotionEvent.ACTION_DOWN, cx - 300, cy);
        // The action carries the new pointer's index 1 in its index bits.
        touch(box, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 300, cy, cx + 300, cy);
        // Spreading the fingers from 600 to 1000 px apart pinches the layer larger.
        touch(box, MotionEvent.ACTION_MOVE, cx - 400, cy, cx + 400, cy);
        touch(box, MotionEvent.ACTION_MOVE, cx - 500, cy, cx + 500, cy);
        assertTrue(editor.scaleSeekBar.getProgress() > 10); // pinched open
        // Turning the finger pair from horizontal to vertical rotates the layer 90 degrees.
        touch(box, MotionEvent.ACTION_MOVE, cx, cy - 500, cx, cy + 500); // turned a quarter
        assertEquals(90f, second.getRotation(), 1f);
        touch(box, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy - 500, cx, cy + 500);
        touch(box, MotionEvent.ACTION_UP, cx, cy - 500);
        idle(50);

        // The second layer was moved 300 px right, so a tap at the centre hits only the first,
        // which is selected with rotation 0.
        touch(box, MotionEvent.ACTION_DOWN, cx, cy); // a tap where only the first layer is
        touch(box, MotionEvent.ACTION_UP, cx, cy);
        assertEquals(1, editor.selectedIndex2);
        assertEquals(0f, first.getRotation(), 0f);
        assertEquals(0, editor.rotateSeekBar.getProgress());
    }

    @Test
    public void usedStylesSelectAnEarlierLayerAndANewStyleStillGoesOnTop() throws Exception {
        open();
        ImageView first = addStyle(EMOJIS);
        // Opacity belongs to each layer: a new layer starts at 10, and reselecting the first
        // brings back 3.
        slide(editor.opacitySeekBar, 3);
        addStyle(COOLERS);
        assertEquals(10, editor.opacitySeekBar.getProgress());
        editor.activatePrevStyleIcon.performClick();
        ViewGroup used = editor.findViewById(R.id.styles_activate_set_layout);
        assertEquals(2, used.getChildCount());
        used.getChildAt(0).performClick();
        assertEquals(1, editor.selectedIndex2);
        assertEquals(3, editor.opacitySeekBar.getProgress());
        editor.findViewById(R.id.opacity_low_arrow).performClick();
        // Stepping the reselected layer down to 2 gives alpha 51.
        assertEquals(51, first.getImageAlpha());
        editor.activatePrevStyleIcon.performClick(); // again: back to the categories
        assertEquals(7, strip(editor).getChildCount());

        Drawable second = editor.styleImageViews.get(2).getDrawable();
        // The new layer goes after the last one, at index 3, and leaves the other layers
        // unchanged.
        ImageView third = addStyle(EYES); // a new style still goes on top, after the last layer
        assertEquals(3, editor.selectedIndex2);
        assertEquals(third, editor.imageContainer.getChildAt(3));
        assertEquals(second, editor.styleImageViews.get(2).getDrawable());
        assertEquals(51, first.getImageAlpha());
    }

    @Test
    public void deleteRecentAndResetAllActOnlyAfterYes() throws Exception {
        open();
        editor.findViewById(R.id.editor_delete_button).performClick();
        // With no layer the delete button shows no dialog.
        assertNull(ShadowDialog.getLatestDialog()); // nothing to delete
        ImageView first = addStyle(EMOJIS);
        addStyle(COOLERS);
        editor.findViewById(R.id.editor_delete_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No keeps the photo and both layers, three children; yes removes only the latest and
        // selects the first again.
        assertEquals(3, editor.imageContainer.getChildCount());
        editor.findViewById(R.id.editor_delete_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, editor.imageContainer.getChildCount());
        assertEquals(first, editor.styleImageViews.get(editor.selectedIndex2));
        assertEquals("Recent Style Deleted..", ShadowToast.getTextOfLatestToast());

        addStyle(COOLERS);
        // Reset removes every layer, selects index 0, hides the style controls and shows the plain
        // grey photo.
        editor.findViewById(R.id.editor_reset_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, editor.imageContainer.getChildCount());
        assertEquals(0, editor.selectedIndex2);
        assertEquals(View.GONE, editor.findViewById(R.id.editor_style_controls).getVisibility());
        await(() -> photoPixel() == Color.GRAY); // the plain photo again
    }
}
