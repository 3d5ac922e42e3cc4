/*
 * Robolectric tests for Firebase data messages: push builds a RemoteMessage, hands it to
 * MyFirebaseMessagingService and idles the main looper, so that the relayed broadcast reaches the
 * ImportPic in front. The key notAction picks the kind: 1 is a new pack, 2 an existing pack, 3 the
 * Facebook page, 4 a general message and 5 a contest. The popups live in static fields of
 * NotificationPopups and ImportPic, and the tests read them there. A local HttpServer serves a 40
 * by 30 PNG at /pic.png and answers 404 everywhere else, so picture downloads are real but stay on
 * this machine. setUp builds the server and clears the statics, and tearDown stops the server.
 */
package com.lorvario.ape;

import static com.lorvario.ape.EditorStylesTest.await;
import static com.lorvario.ape.ImportPicTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

/** Data messages relayed to ImportPic, their popups, the contest and the scheduled job. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The full URL of the served picture. Tests get a missing picture from pic.replace("pic",
     * "gone"), which turns ".../pic.png" into ".../gone.png" because the base URL contains no
     * "pic".
     */
    private String pic;

    @Before
    public void setUp() throws Exception {
        // Headless mode lets ImageIO encode the PNG without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // The left half is one colour and the right half another. Only the width of 40 is checked,
        // in awaitPicture, to prove that the bitmap came from this server.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, x < 20 ? 0xE65100 : 0x1565C0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 takes any free port, and the real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
            // A length of -1 sends the 404 with no body, which the app sees as a failed download.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ape.server", base); // the referral calls of ImportPic's start stay on this machine
        pic = base + "/pic.png";
        // The popups are static: clear what an earlier test of this sandbox left open.
        NotificationPopups.newPopup = NotificationPopups.existingPopup = NotificationPopups.generalPopup = null;
        // contestBitmap holds the downloaded contest picture that Join uses. Leaving it set would
        // let Join skip the download in a later test.
        ImportPic.contestPopup = null;
        ImportPic.contestBitmap = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("ape.server");
    }

    /** Hands a data message to the messaging service, as Firebase delivers it. */
    private void push(String... keysAndValues) {
        // The arguments must come in key and value pairs: an odd count makes keysAndValues[i + 1]
        // go out of bounds.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm");
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // A fresh service takes each message. Idling the main looper runs the posted work, such as
        // the relayed broadcast and the popup display. Downloads finish later, so the tests wait
        // for them with await.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PopupWindow popup, int id) {
        TextView view = popup.getContentView().findViewById(id);
        // A hidden view gives null rather than its text, so the assertions tell a hidden field
        // from a shown one.
        return view.isShown() ? view.getText().toString() : null;
    }

    private static void awaitPicture(PopupWindow popup, int imageId, int loaderId) {
        // The loader is gone once the download has ended. The width of 40 then proves that the
        // decoded image is the one served.
        await(() -> popup.getContentView().findViewById(loaderId).getVisibility() == View.GONE);
        ImageView image = popup.getContentView().findViewById(imageId);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void packMessagesShowTheirPopupsAndScheduleTheJob() throws Exception {
        // The home screen must be in front, or the relayed message shows no popup.
        launch(null);
        push("notAction", "1", "newCatNameToNotify", "Party Hats", "newCatIconToNotify", pic, "promo", "x");
        // Only keys that the relay knows are forwarded: "promo" is dropped from the broadcast's
        // extras.
        Intent relayed = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_SEND.equals(i.getAction())).findFirst().get();
        assertEquals(new HashSet<>(Arrays.asList("notAction", "newCatNameToNotify", "newCatIconToNotify")),
                relayed.getExtras().keySet());
        PopupWindow popup = NotificationPopups.newPopup;
        assertEquals("Party Hats", text(popup, R.id.notification_catname));
        awaitPicture(popup, R.id.notification_catimg, R.id.notification_catimg_loader);
        popup.getContentView().findViewById(R.id.button_notification_close).performClick();
        assertFalse(popup.isShowing());
        assertNull(NotificationPopups.newPopup);

        // The same push also started MyJobService. Running it once must log exactly one line under
        // its tag.
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
        assertEquals(1, ShadowLog.getLogsForTag("MyJobService").size());

        push("notAction", "2", "newCatNameToNotify", "Cool Shades", "newCatIconToNotify", pic);
        popup = NotificationPopups.existingPopup;
        assertEquals("Cool Shades", text(popup, R.id.notification_ex_catname));
        awaitPicture(popup, R.id.notification_ex_catimg, R.id.notification_ex_catimg_loader);
        popup.getContentView().findViewById(R.id.notification_ex_disposebutton).performClick();
        assertFalse(popup.isShowing());
        assertNull(NotificationPopups.existingPopup);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = ImportPicTest.PHONE)
    public void launchExtrasShowTheGeneralPopup() throws Exception {
        // Extras in the launch intent show the general popup without any push. NATIVE graphics and
        // the PHONE size give the popup real pixels for the screenshot.
        launch(new Intent(app, ImportPic.class).putExtra("notAction", "4").putExtra("mainHeadToNotify", "Big News")
                .putExtra("subHeadToNotify", "Summer styles").putExtra("mainMsgToNotify", "Forty new hats are in.")
                .putExtra("tipsToNotify", "Tip: try two at once").putExtra("linkToNotify", "https://example.com/news")
                .putExtra("imgToNotify", pic));
        PopupWindow popup = NotificationPopups.generalPopup;
        assertEquals("Big News", text(popup, R.id.notification_genmsg_mainhead));
        assertEquals("Summer styles", text(popup, R.id.notification_genmsg_subhead));
        assertEquals("Forty new hats are in.", text(popup, R.id.notification_genmsg_mainmsg));
        assertEquals("Tip: try two at once", text(popup, R.id.notification_genmsg_tips));
        awaitPicture(popup, R.id.notification_genmsg_img, R.id.notification_genmsg_img_loader);
        ImportPicTest.screenshot(popup.getContentView(), "popup_genmsg.png");

        popup.getContentView().findViewById(R.id.notification_genmsg_link).performClick();
        assertEquals(Uri.parse("https://example.com/news"), nextStarted().getData());
        popup.getContentView().findViewById(R.id.button_genmsg_close).performClick();
        assertFalse(popup.isShowing());
        assertNull(NotificationPopups.generalPopup);
    }

    @Test
    public void postsOpenTheFacebookPageAndItsPopupOnReturn() {
        ImportPic home = launch(null).get();
        // Each round pushes the page message, which opens the page at once. Its result, even a
        // cancelled one, then shows fbPagePopup, which each of the three buttons closes.
        for (int button : new int[] {R.id.points_fbpageins2, R.id.erixafbpagelaunchbutton, R.id.erixafbpagedisposebutton}) {
            push("notAction", "3");
            Intent page = nextStarted();
            assertEquals(Uri.parse("https://www.facebook.com/examplepage"), page.getData());
            shadowOf(home).receiveResult(page, Activity.RESULT_CANCELED, null);
            PopupWindow popup = home.fbPagePopup;
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(button).performClick();
            assertFalse(popup.isShowing());
            assertNull(home.fbPagePopup);
            Intent reopened = nextStarted(); // the text and launch button open the page again
            // The text and the launch button start the page again, while the dispose button only
            // closes, leaving the queue empty.
            assertEquals(button == R.id.erixafbpagedisposebutton ? null : page.getData(),
                    reopened == null ? null : reopened.getData());
        }
    }

    @Test
    public void contestPopupLinksClosesAndJoinSavesThePictureForTheEditor() throws Exception {
        shadowOf(app).grantPermissions(ImportPicTest.STORAGE);
        launch(null);
        // Only the third round, Join, saves a picture, so exactly one file is expected afterwards.
        // Every round's link click is popped inside the loop.
        for (int button : new int[] {R.id.button_contest_close, R.id.notification_contest_disposebutton,
                R.id.notification_contest_joinbutton}) {
            push("notAction", "5", "contestMainHeadToNotify", "Hat Contest", "contestImgToNotify", pic,
                    "contestLinkToNotify", "https://example.com/rules");
            PopupWindow popup = ImportPic.contestPopup;
            assertEquals("Hat Contest", text(popup, R.id.notification_contest_mainhead));
            awaitPicture(popup, R.id.notification_contest_img, R.id.notification_contest_img_loader);
            popup.getContentView().findViewById(R.id.notification_contest_link).performClick();
            assertEquals(Uri.parse("https://example.com/rules"), nextStarted().getData());
            popup.getContentView().findViewById(button).performClick();
            assertFalse(popup.isShowing());
            assertNull(ImportPic.contestPopup);
        }
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Ape Stickers/Ape_Contest_Images").listFiles();
        assertEquals(1, saved.length);
        // The link intents were already popped, so the next intent is the editor, opened on the
        // saved file's Uri with source 555.
        Intent editor = nextStarted();
        assertEquals(ImportedImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]), editor.getParcelableExtra("importedImgUri"));
        assertEquals(555, editor.getIntExtra("importedImgSource", -1));
    }

    @Test
    public void contestJoinWithoutStorageAsksForItAndOpensNoEditor() throws Exception {
        launch(null);
        // The first round joins with the picture already downloaded. The second clears
        // contestBitmap so that Join fetches it, which is why a new toast is awaited rather than
        // asserted at once.
        for (boolean pictureArrived : new boolean[] {true, false}) {
            push("notAction", "5", "contestMainHeadToNotify", "Hat Contest", "contestImgToNotify", pic);
            PopupWindow popup = ImportPic.contestPopup;
            awaitPicture(popup, R.id.notification_contest_img, R.id.notification_contest_img_loader);
            if (!pictureArrived) ImportPic.contestBitmap = null; // Join then fetches the picture itself
            int toasts = ShadowToast.shownToastCount();
            popup.getContentView().findViewById(R.id.notification_contest_joinbutton).performClick();
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("kindly Allow the Permission in order to load Contest image", ShadowToast.getTextOfLatestToast());
            // Drains the queue: permission requests may be queued, but no editor.
            for (Intent started = nextStarted(); started != null; started = nextStarted()) {
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction()); // no editor
            }
        }
    }

    @Test
    public void popupsShowTheirOwnLayoutAndGoWithTheHomeScreenThatShowedThem() {
        ActivityController<ImportPic> home = launch(null);
        ViewGroup onScreen = home.get().findViewById(R.id.import_image_layout);
        int children = onScreen.getChildCount();
        // The pack popup is shown directly with the home layout as its parent. The unchanged child
        // count shows that it is not added into that layout.
        NotificationPopups.showExistingPopup(home.get(), onScreen, "Cool Shades");
        PopupWindow pack = NotificationPopups.existingPopup;
        assertEquals("Cool Shades", text(pack, R.id.notification_ex_catname));
        assertEquals(children, onScreen.getChildCount());
        push("notAction", "5", "contestMainHeadToNotify", "First");
        PopupWindow contest = ImportPic.contestPopup;

        // Destroying the home screen must dismiss every popup it showed.
        home.pause().stop().destroy();
        assertFalse(pack.isShowing() || contest.isShowing());
        launch(null);
        // After the old popups were dismissed, a new home screen shows new contest and pack popups
        // with the new text.
        push("notAction", "5", "contestMainHeadToNotify", "Second");
        assertEquals("Second", text(ImportPic.contestPopup, R.id.notification_contest_mainhead));
        push("notAction", "2", "newCatNameToNotify", "Party Hats", "newCatIconToNotify", pic);
        assertEquals("Party Hats", text(NotificationPopups.existingPopup, R.id.notification_ex_catname));
    }

    @Test
    public void failedDownloadsSecondPopupsAndAPausedHome() throws Exception {
        ActivityController<ImportPic> home = launch(null);
        // The 404 icon gives the pack error toast. The second new-pack push then leaves the first
        // popup's text in place, so it does not replace that popup.
        push("notAction", "1", "newCatNameToNotify", "First", "newCatIconToNotify", pic.replace("pic", "gone"));
        await(() -> "Error in fetching Pack Icon..".equals(ShadowToast.getTextOfLatestToast()));
        push("notAction", "1", "newCatNameToNotify", "Second", "newCatIconToNotify", pic);
        assertEquals("First", text(NotificationPopups.newPopup, R.id.notification_catname));

        // A name under .invalid never resolves, so the download fails as unreachable and the
        // connection toast appears instead of the fetch error.
        push("notAction", "4", "mainHeadToNotify", "Offline", "imgToNotify", "http://no-such-host.invalid/pic.png");
        await(() -> ("Kindly Enable Internet Connection, in order to fetch Pack Icon..")
                .equals(ShadowToast.getTextOfLatestToast()));

        // Join before the contest picture arrived: the download is retried and its failure shown.
        push("notAction", "5", "contestMainHeadToNotify", "Hat Contest", "contestImgToNotify", pic.replace("pic", "gone"));
        await(() -> "Error in fetching Contest Photo..".equals(ShadowToast.getTextOfLatestToast()));
        // Counting toasts makes the identical message below prove a second failure, from the
        // download retried by Join, with no editor started.
        int toasts = ShadowToast.shownToastCount();
        ImportPic.contestPopup.getContentView().findViewById(R.id.notification_contest_joinbutton).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Error in fetching Contest Photo..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Closing clears generalPopup, so the null check after the pause proves that the new
        // message showed nothing.
        NotificationPopups.generalPopup.getContentView().findViewById(R.id.button_genmsg_close).performClick();
        home.pause(); // the receiver lives only while ImportPic is in front
        push("notAction", "4", "mainHeadToNotify", "Unseen");
        assertNull(NotificationPopups.generalPopup);
    }
}
