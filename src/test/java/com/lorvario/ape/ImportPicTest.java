/*
 * Robolectric tests for the ImportPic home screen: first-start Instructions, the storage
 * permission flow, gallery and camera import, and the Instructions pages. Every import path is
 * checked at the intent it starts, popped from the shadow application's queue of started
 * activities, so each test asserts those intents in the order they were started. The camera tests
 * act as the camera app themselves: they write a JPEG to the FileProvider Uri that ImportPic
 * handed out, and then feed back the activity result. The static helpers launch, screenshot,
 * STORAGE and PHONE are also used by PushMessageTest.
 */
package com.lorvario.ape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Home screen: launch, gallery and camera import, first-start instructions. */
@RunWith(RobolectricTestRunner.class)
public class ImportPicTest {
    /**
     * The order matters: assertArrayEquals compares the requested permissions in this order, and
     * the grant arrays such as {0, 0} line up with it, where 0 is PERMISSION_GRANTED and -1 is
     * PERMISSION_DENIED.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String PHONE = "w360dp-h640dp-xxhdpi"; // 1080 x 1920 pixels
    /**
     * The shadow of this application records started activities and services and holds the granted
     * permissions that the tests set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this registration, the query in takePhoto on the FileProvider Uri would reach no
        // provider.
        Robolectric.setupContentProvider(FileProvider.class); // as the manifest declares it
    }

    /** Starts ImportPic with this intent (null: as the launcher does) and drops the first start's instructions screen. */
    static ActivityController<ImportPic> launch(Intent intent) {
        // setup() runs create, start and resume. clearNextStartedActivities empties the whole
        // queue, not only the Instructions start, so the next pop sees only what the test
        // triggers.
        ActivityController<ImportPic> controller = Robolectric.buildActivity(ImportPic.class, intent).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller;
    }

    /**
     * Pops the next started activity and checks its target, Uri and source code. The tests use 1
     * for the gallery and 0 for the camera. The default of -1 makes a missing source extra fail.
     */
    private void assertEditorOpened(Uri uri, int source) {
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportedImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(uri, editor.getParcelableExtra("importedImgUri"));
        assertEquals(source, editor.getIntExtra("importedImgSource", -1));
    }

    /** Draws the view as its window laid it out and writes it under target/screenshots. */
    static void screenshot(View view, String name) throws Exception {
        // The view needs a layout first: a width or height of zero makes createBitmap throw. The
        // relative path resolves against the test's working directory.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, so the assertion fails instead of
            // leaving an empty file behind.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void launchShowsEntriesAndInstructionsOnFirstStartOnly() {
        // Built without launch, so the Instructions start stays in the queue for the check below.
        ImportPic pic = Robolectric.buildActivity(ImportPic.class).setup().get();
        assertEquals(R.style.AppTheme, (int) shadowOf(pic).callGetThemeResId());
        assertEquals(R.id.import_image_layout, pic.<android.view.ViewGroup>findViewById(android.R.id.content)
                .getChildAt(0).getId());
        // isShown needs the view and all of its ancestors to be visible, so each entry is
        // reachable on screen and reacts to a click.
        for (int id : new int[] {R.id.import_fromcam_wrapper, R.id.import_fromgallery_wrapper, R.id.referral_wrapper}) {
            assertTrue(pic.findViewById(id).isShown() && pic.findViewById(id).hasOnClickListeners());
        }
        assertEquals(Instructions.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second instance in the same sandbox: the first start is remembered beyond the first
        // instance, so this time nothing is started.
        Robolectric.buildActivity(ImportPic.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void galleryAsksForStorageThenPicksAndOpensEditor() {
        ImportPic pic = launch(null).get();
        pic.findViewById(R.id.import_fromgallery_wrapper).performClick();
        // Without a grant, the click only records a request. Robolectric turns that request into
        // an ACTION_REQUEST_PERMISSIONS activity start, which is followed by no pick intent.
        ShadowActivity.PermissionsRequest request = shadowOf(pic).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals("kindly Allow the Permission in order to Import Image from Gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // The request code comes from the recorded request, so the result matches whatever code
        // ImportPic used. {0, 0} grants both entries of STORAGE.
        pic.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {0, 0});
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A gallery result carries the chosen Uri as its data, and that same Uri must reach the
        // editor with source 1.
        shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEditorOpened(picked, 1);
    }

    /** The camera app's part: writes a red photo to the capture's FileProvider Uri and returns its file. */
    private File takePhoto(Intent capture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lorvario.ape.provider", output.getAuthority());
        String name;
        // A null projection makes FileProvider answer with its default columns, among them
        // DISPLAY_NAME, which is the name of the file behind the Uri.
        try (Cursor file = app.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            name = file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
        // The name is "Ape_", eight digits, an underscore, six digits and ".jpg". The message
        // argument shows the actual name on failure.
        assertTrue(name, name.matches("Ape_\\d{8}_\\d{6}\\.jpg"));
        // The file that the provider Uri maps to. The folder must already exist, since ImportPic
        // creates it before starting the capture, or else FileOutputStream throws.
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Ape Stickers/Ape_Images_Captured/" + name);
        // A solid 300 by 200 red image at quality 100 keeps JPEG error small, so the editor's
        // pixel check can use tight bounds.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return shot;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = PHONE)
    public void cameraCapturesThroughFileProviderAndOpensEditorAfterRecreation() throws Exception {
        // Granting storage up front lets the click go straight to the camera without a permission
        // request.
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<ImportPic> controller = launch(null);
        controller.get().findViewById(R.id.import_fromcam_wrapper).performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        File shot = takePhoto(capture);
        // The camera result carries no data, so the editor Uri has to come from the EXTRA_OUTPUT
        // that ImportPic chose when it started the capture.
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // The captured file's path must be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
        assertEditorOpened(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0);

        controller.get().findViewById(R.id.import_fromcam_wrapper).performClick();
        capture = shadowOf(app).getNextStartedActivity();
        // The result goes to the rebuilt instance, so the pending output Uri has to survive
        // recreation, or the editor below would get a different Uri or none.
        controller.recreate(); // the system may drop ImportPic while the camera runs
        shot = takePhoto(capture);
        // After the reset, a path in the saved list can only come from this second result, even
        // when it equals the first one.
        ShadowMediaScannerConnection.reset(); // both photos may be taken in the same second, under one name
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
        // peek leaves the intent queued, so assertEditorOpened still pops it, and the same intent
        // then starts a real editor.
        Intent editorIntent = shadowOf(app).peekNextStartedActivity();
        assertEditorOpened(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0);

        ImportedImageEditor editor = EditorStylesTest.open(editorIntent).get();
        EditorStylesTest.await(() -> editor.cropIcon.getDrawable() != null);
        // Pixel (5, 5) lies inside the red photo. The bounds allow for JPEG error and prove that
        // the editor decoded the file written through the provider Uri.
        int pixel = ((BitmapDrawable) editor.cropIcon.getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void cameraWithoutACaptureFolderStartsNoCamera() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // A plain file named like the folder makes creating the capture folder beneath it fail.
        // The assertion also proves that DCIM held no such entry before.
        assertTrue(new File(dcim, "Ape Stickers").createNewFile()); // a file where the folder would go
        ImportPic pic = launch(null).get();
        pic.findViewById(R.id.import_fromcam_wrapper).performClick();
        assertEquals("Failed to create Ape_Images_Captured directory", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedStorageToastsAndAGrantReopensThePendingCamera() {
        ImportPic pic = launch(null).get();
        pic.findViewById(R.id.import_fromcam_wrapper).performClick();
        assertEquals("kindly Allow the Permission in order to Import Image from Camera", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Request code 1 is the one the camera click uses here. Denying both entries gives the
        // general toast and starts nothing.
        pic.onRequestPermissionsResult(1, STORAGE, new int[] {-1, -1});
        assertEquals("kindly Allow the Permission in order to Import Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // The same request code with a grant starts the capture that was left pending, without
        // another click.
        pic.onRequestPermissionsResult(1, STORAGE, new int[] {0, 0});
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(pic).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity()); // a cancelled capture opens no editor
    }

    @Test
    public void instructionsPageThroughEightImages() {
        // The page order expected from the first page to the eighth, indexed by page number from
        // 0.
        int[] pages = {R.drawable.insscreen1a, R.drawable.insscreen1b, R.drawable.insscreen8, R.drawable.insscreen1,
                R.drawable.insscreen2, R.drawable.insscreen5, R.drawable.insscreen6, R.drawable.insscreen7};
        Instructions ins = Robolectric.buildActivity(Instructions.class).setup().get();
        ImageView image = ins.findViewById(R.id.insscreenimg);
        TextView previous = ins.findViewById(R.id.ins_prev_text);
        TextView next = ins.findViewById(R.id.ins_next_text);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        for (int page = 1; page < pages.length; page++) {
            (page % 2 == 0 ? next : image).performClick();
            assertEquals(pages[page], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, previous.getVisibility());
        }
        assertEquals("Finish", next.getText().toString());
        previous.performClick();
        // Previous from page 7 goes back to page 6, and the label returns to "Next". Two more Next
        // taps then reach page 7 again and finish.
        assertEquals(pages[6], shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Next", next.getText().toString());
        next.performClick();
        next.performClick();
        assertTrue(ins.isFinishing());

        Instructions skipped = Robolectric.buildActivity(Instructions.class).setup().get();
        // Skip finishes the activity from the first page without paging.
        skipped.findViewById(R.id.ins_skip_text).performClick();
        assertTrue(skipped.isFinishing());
    }
}
