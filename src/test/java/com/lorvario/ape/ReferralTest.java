/*
 * Robolectric tests of the referral programme as ImportPic and ReferralHandler carry it out, each
 * run against a fresh ReplacementServer on a local port that the ape.server property points the
 * app to. Other devices are registered and referrals recorded straight on that server with
 * register and refer, so the app's next query sees them. ReferralHandler keeps its codes, counts
 * and popups in static fields, so resetReferralState clears them before and after every test. It
 * is also called mid-test to act as a restart, while the app's databases stay. The app's server
 * work finishes later, so each result is read through await on a popup, a toast or a database row.
 */
package com.lorvario.ape;

import static com.lorvario.ape.EditorStylesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvario.ape.stubs.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    /**
     * Display labels given to share targets by target(). A package not listed here is labelled
     * with its own name, so the labels the chooser shows for such packages in
     * referOthersSharesTheCodeThroughSortedTargets come from the app, not from this map.
     */
    private static final Map<String, String> LABELS = Map.of("com.android.mms", "SMS",
            "com.whatsapp", "WhatsApp", "com.google.android.talk", "Hangouts", "com.google.android.gm", "Gmail");
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
        // Set before any activity is launched so the app's requests go to this test's server,
        // whose port is chosen anew at each start.
        System.setProperty("ape.server", server.url());
        resetReferralState();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test never reaches a port whose server is already stopped.
        System.clearProperty("ape.server");
        resetReferralState();
    }

    // --- the referral programme, from ImportPic ---

    /** The app's start (README): the home screen comes up registered; its screenshot goes to target/screenshots. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = ImportPicTest.PHONE)
    public void firstStartRegistersTheDevice() throws Exception {
        // Returns only once the app has written its one row to referralmanagement, so registration
        // has finished before the checks below.
        ImportPic pic = launchRegistered();
        ImportPicTest.screenshot(pic.getWindow().getDecorView(), "import_pic.png");
        assertTrue(ReferralHandler.referCode.matches("\\d{6}"));
        try (Cursor row = pic.openOrCreateDatabase(ReferralHandler.referralDbName, 0, null)
                .rawQuery("SELECT refReferralCode FROM referralmanagement", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(ReferralHandler.referCode, row.getString(0));
        }
        // The code is the device id cut down by normalizeCode: its first six digits, padded with
        // zeros (see codesAreSixDigitsCutFromTheDeviceId).
        assertEquals(ReferralHandler.normalizeCode(ReferralHandler.uuid), ReferralHandler.referCode);
        // api.php gives the referral count of a known device, so "0" proves this device was
        // registered on the server and not only locally; an unknown device would get code1.
        assertEquals("0", server.answer("/api.php", "uuid=" + ReferralHandler.uuid));
    }

    @Test
    public void laterStartAwardsPointsForNewReferrals() {
        launchRegistered();
        // Two other devices record this device's code on the server, which raises its count there
        // to 2.
        refer("friend-1", ReferralHandler.referCode);
        refer("friend-2", ReferralHandler.referCode);
        // Clears only the static fields, as a new process would; the databases written by the
        // first launch remain, so the next launch is not a first start.
        resetReferralState(); // the app starts again
        ImportPic pic = launch();
        // The reset nulled this field, so this waits for the popup that the new start raises once
        // the server reports 2 referrals.
        await(() -> ReferralHandler.pointsAwardedPopup != null);
        View popup = ReferralHandler.pointsAwardedPopup.getContentView();
        assertEquals("You have 2 New Referral", text(popup, R.id.ref_points_numofrefs_text));
        assertEquals("Total Points : 250", text(popup, R.id.ref_points_totalpts_text));
        // The popup's figures are also stored: 250 points, and a referral count of 2, the number
        // the server gave.
        assertEquals(250, number(pic, ReferralHandler.pointsDbName, "SELECT points FROM pointsmanagement"));
        assertEquals(2, number(pic, ReferralHandler.referralDbName, "SELECT refNumOfReferrals FROM referralmanagement"));
        // The dispose button both closes the popup and clears the static field.
        popup.findViewById(R.id.refpointsawardeddisposebutton).performClick();
        assertNull(ReferralHandler.pointsAwardedPopup);
    }

    @Test
    public void enteringAnotherDevicesCodeEarnsPoints() {
        ImportPic pic = launchRegistered();
        // Another device owns 123456 on the server before this one submits it.
        register("friend", "123456");
        chooseMenuEntry(pic, "Being referred");
        submitCode("123456");
        await(() -> ReferralHandler.referredPopup != null);
        assertEquals("Total Points : 150", text(ReferralHandler.referredPopup.getContentView(), R.id.refered_pts_totalpts_text));
        // An accepted code is remembered both in memory and in refReferenceMade, and the code's
        // owner gains one referral on the server.
        assertTrue(ReferralHandler.isReferenceMade());
        assertEquals(1, number(pic, ReferralHandler.referralDbName, "SELECT refReferenceMade FROM referralmanagement"));
        assertEquals("1", server.answer("/api.php", "uuid=friend"));
        // With a reference made, the home-screen entry now yields the refer popup.
        pic.findViewById(R.id.referral_wrapper).performClick();
        assertNotNull(ReferralHandler.referPopup);
    }

    @Test
    public void referOthersSharesTheCodeThroughSortedTargets() throws Exception {
        ImportPic pic = launchRegistered();
        // Registered in an order unlike the expected one, with unpreferred packages mixed in, so
        // the assertion below shows that the app does the sorting.
        addShareTargets("com.other.notes", "com.google.android.gm", "com.whatsapp", "com.google.android.talk",
                "com.android.mms", "com.instagram.android", "com.other.drive", "com.facebook.katana");
        chooseMenuEntry(pic, "Refer others");
        View refer = ReferralHandler.referPopup.getContentView();
        assertEquals(ReferralHandler.referCode, text(refer, R.id.referral_refer_refcode));
        // Referring closes the popup and opens the chooser as the latest dialog.
        refer.findViewById(R.id.referral_refer_referbutton).performClick();
        assertNull(ReferralHandler.referPopup);
        ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < targets.getCount(); i++) labels.add(targets.getItemAtPosition(i).toString());
        // Only the first six are checked, the preferred targets in their fixed order; the order of
        // the rest is not asserted.
        assertEquals(Arrays.asList("SMS", "WhatsApp", "Facebook", "Instagram", "Hangouts", "Gmail"), labels.subList(0, 6));

        // Position 1, the second label, sends to that package with the code in its text and an
        // image attached.
        targets.performItemClick(null, 1, 1);
        Intent sent = shadowOf(pic).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(ReferralHandler.referCode));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // ReferralHandler is itself the content provider that serves the image; registering it
        // under the URI's authority lets the resolver below open it, and a length above zero shows
        // a real file stands behind the URI.
        Robolectric.setupContentProvider(ReferralHandler.class, image.getAuthority());
        // left open: closing a descriptor needs java.io opened to Robolectric
        assertTrue(pic.getContentResolver().openAssetFileDescriptor(image, "r").getLength() > 0);
    }

    @Test
    public void referralPopupsShowTheirOwnLayoutOverAParentOnScreen() {
        ImportPic pic = launchRegistered();
        ViewGroup onScreen = pic.findViewById(R.id.import_image_layout);
        // Counted first so the last assertion can show the popups add no child to the view they
        // are shown over.
        int children = onScreen.getChildCount();
        ReferralHandler.showReferPopup(pic, onScreen);
        assertTrue(ReferralHandler.referPopup.isShowing());
        assertEquals(ReferralHandler.referCode, text(ReferralHandler.referPopup.getContentView(), R.id.referral_refer_refcode));
        ReferralHandler.showEnterPopup(pic, onScreen);
        assertTrue(ReferralHandler.enterPopup.isShowing());
        assertEquals(children, onScreen.getChildCount());
    }

    // --- the rules they rest on ---

    @Test
    public void theServerIsReachedOverHttpsUnlessARunPointsElsewhere() {
        // Without the property, serverUrl falls back to its built-in address, which must use
        // https; the manifest flag checked next must also leave cleartext traffic off.
        System.clearProperty("ape.server");
        assertTrue(ReferralHandler.serverUrl().startsWith("https://"));
        int flags = RuntimeEnvironment.getApplication().getApplicationInfo().flags;
        assertEquals(0, flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC);
    }

    @Test
    public void codesAreSixDigitsCutFromTheDeviceId() {
        // Valid means exactly six characters, all digits: null, five or seven digits, a letter or
        // a leading space are each refused.
        assertTrue(ReferralHandler.isValidCode("012345"));
        for (String bad : new String[] {null, "12345", "1234567", "12a456", " 12345"}) {
            assertFalse(bad, ReferralHandler.isValidCode(bad));
        }
        // normalizeCode keeps the digits in order and takes six: a1b2-c3d4-e5f6-7890 yields
        // 1234567890, cut to 123456; ab-12-cd holds only 12, so four zeros pad it to 120000.
        assertEquals("123456", ReferralHandler.normalizeCode("a1b2-c3d4-e5f6-7890"));
        assertEquals("120000", ReferralHandler.normalizeCode("ab-12-cd"));
    }

    @Test
    public void refusedCodesGiveTheirToasts() {
        ImportPic pic = launchRegistered();
        // friend owns the code tried last; other owns the code this device is made to have
        // referred beforehand.
        register("friend", "123456");
        register("other", "222222");
        enterCode(pic, "12a4");
        // A malformed code is refused before any server call, so its toast is already there
        // without an await.
        assertEquals("Enter full Valid Referral Code", ShadowToast.getTextOfLatestToast());
        ReferralHandler.enterPopup.dismiss();
        enterCode(pic, "999999");
        // 999999 belongs to no device on the server.
        awaitToast("The Given Referral code does not exist");
        enterCode(pic, ReferralHandler.referCode);
        // The device's own code is known to the server but owned by the sender.
        awaitToast("You cannot give Your own Referral Code.. You cannot Refer Yourself !!");
        // This device is recorded as referred by other's code directly on the server, so the app's
        // next try with a different code is refused.
        refer(ReferralHandler.uuid, "222222"); // referred from an earlier install
        enterCode(pic, "123456");
        awaitToast("You have Already Referred this before");
        // None of the refusals marks a reference as made or adds a referral to friend's count.
        assertFalse(ReferralHandler.isReferenceMade());
        assertEquals("0", server.answer("/api.php", "uuid=friend"));
    }

    @Test
    public void eachShareTargetGetsItsIntent() {
        ImportPic pic = launchRegistered();
        addShareTargets("com.android.mms", "com.facebook.katana", "com.instagram.android");
        String text = "Code 123456\tnow";
        // The SMS target gets the text with its tab removed: "Code 123456\tnow" arrives as "Code
        // 123456now".
        Intent sms = shareVia(pic, text, "SMS");
        assertEquals("com.android.mms", sms.getPackage());
        assertEquals("Code 123456now", sms.getStringExtra(Intent.EXTRA_TEXT));
        // The second target gets only the store link as plain text; the full text goes to the
        // clipboard instead.
        Intent facebook = shareVia(pic, text, "Facebook");
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("text/plain", facebook.getType());
        assertEquals(pic.getString(R.string.erixaplaystorelinkplain), facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(text, pic.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The third target gets the text unchanged, as plain text.
        Intent instagram = shareVia(pic, text, "Instagram");
        assertEquals("text/plain", instagram.getType());
        assertEquals(text, instagram.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void preferredTargetsComeFirstInOrderWhicheverArePresent() {
        List<ResolveInfo> targets = new ArrayList<>();
        for (String name : new String[] {"com.whatsapp", "com.other.notes", "com.google.android.gm", "com.android.mms"}) {
            targets.add(target(name));
        }
        // Sorts in place: the preferred packages move ahead in their fixed order and unpreferred
        // ones follow, so the input's fourth package comes first and its second goes last.
        ReferralHandler.sortShareTargets(targets);
        List<String> order = new ArrayList<>();
        for (ResolveInfo info : targets) order.add(info.activityInfo.packageName);
        assertEquals(Arrays.asList("com.android.mms", "com.whatsapp", "com.google.android.gm", "com.other.notes"), order);
    }

    // --- helpers ---

    private static void resetReferralState() {
        // Popups go back to null so that each await on a popup sees only one raised afterwards;
        // the counters and flag are cleared so nothing from an earlier launch carries over.
        ReferralHandler.uuid = "";
        ReferralHandler.referCode = "";
        ReferralHandler.numOfReferrals = 0;
        ReferralHandler.referenceMade = false;
        ReferralHandler.referPopup = ReferralHandler.referredPopup = null;
        ReferralHandler.pointsAwardedPopup = ReferralHandler.enterPopup = null;
    }

    private static ImportPic launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(ImportPic.class).setup().get();
    }

    private static ImportPic launchRegistered() {
        ImportPic pic = launch();
        // number gives -1 until the table exists, so this also waits through a start whose
        // database is not yet created.
        await(() -> number(pic, ReferralHandler.referralDbName, "SELECT COUNT(*) FROM referralmanagement") == 1);
        return pic;
    }

    private void register(String uuid, String code) {
        // code0 is the answer for a new device id and code; a taken id or code gives code1 and
        // fails the test at once.
        assertEquals("code0", server.answer("/api.php", "uuid=" + uuid + "&refercode=" + code + "&method=create"));
    }

    private void refer(String uuid, String code) {
        // code0 only when the code exists, is not the device's own, and the device has referred no
        // one before.
        assertEquals("code0", server.answer("/service.php", "uuid=" + uuid + "&refercode=" + code));
    }

    /** Opens the referral menu from its home-screen entry and picks the entry with this title. */
    private static void chooseMenuEntry(ImportPic pic, String title) {
        pic.findViewById(R.id.referral_wrapper).performClick();
        // Lets the work posted by the click run, so the popup menu is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < entries.getCount(); i++) {
            Object entry = entries.getItemAtPosition(i);
            // Titles are CharSequence, hence contentEquals; rows that are not a MenuItem are
            // skipped.
            if (entry instanceof MenuItem && title.contentEquals(((MenuItem) entry).getTitle())) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static void enterCode(ImportPic pic, String code) {
        pic.showReferralEnterPopup();
        submitCode(code);
    }

    private static void submitCode(String code) {
        View popup = ReferralHandler.enterPopup.getContentView();
        ((EditText) popup.findViewById(R.id.referral_enter_edittext)).setText(code);
        // The click starts the app's check; its outcome is read later through a popup or a toast.
        popup.findViewById(R.id.referral_enter_submitbutton).performClick();
    }

    /** Opens the share chooser for this text, picks the target with this label and returns what it was sent. */
    private static Intent shareVia(ImportPic pic, String text, String label) {
        ReferralHandler.showShareChooser(pic, text);
        ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < targets.getCount(); i++) {
            // Every row whose label matches is clicked; the first activity started is the one
            // returned.
            if (label.equals(targets.getItemAtPosition(i).toString())) targets.performItemClick(null, i, i);
        }
        return shadowOf(pic).getNextStartedActivity();
    }

    private static void addShareTargets(String... packages) {
        // The targets answer only a send intent with an image type, so the app must query for
        // exactly that to list them.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (String name : packages) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, target(name));
        }
    }

    private static ResolveInfo target(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.nonLocalizedLabel = LABELS.getOrDefault(packageName, packageName);
        return info;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The number in the query's first row, or -1 before there is one. */
    private static int number(ImportPic pic, String db, String query) {
        try (Cursor rows = pic.openOrCreateDatabase(db, 0, null).rawQuery(query, null)) {
            // -1 also when the query returns no row.
            return rows.moveToFirst() ? rows.getInt(0) : -1;
        } catch (RuntimeException noTableYet) {
            return -1;
        }
    }

    private static void awaitToast(String text) {
        // Compares the whole text of the most recent toast, so an earlier toast with this text no
        // longer counts once another has followed it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
