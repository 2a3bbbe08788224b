/*
 * Drives the app under Robolectric against a local MealServer to check the profile screen, its
 * edit dialog, profile pictures taken with the camera or picked from a gallery, and the insights
 * grid with its details. Each test gets a fresh server from setUp, usually registers a user
 * through the shared start helper, then opens screens by clicking drawer items and view ids and
 * reads the views back. Server records are seeded or changed before a start so the app syncs them.
 * Results are checked in the views, in the server's user record and in the shared preferences.
 * Background image work is awaited with settle, which advances the main looper and runs started
 * services in a loop.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.insights.InsightDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.utils.DropDown;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mealserver.MealServer;

import static com.dortanor.medlink.vivernext.GuideProfileTest.drawer;
import static com.dortanor.medlink.vivernext.GuideProfileTest.start;
import static com.dortanor.medlink.vivernext.GuideProfileTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsightsProfileTest {
    /**
     * Fresh for each test; seeded through its records and catalogue, and queried through
     * user(token) to see what the app sent.
     */
    private MealServer server;
    private Context context;
    /**
     * The app's preferences as returned by the shared helper; tests read the saved profile fields
     * and the token from them.
     */
    private SharedPreferences prefs;

    /**
     * The host has no media store: a picture file is not inserted (its decoder cannot read the
     * file here), as when a device's store refuses it.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class NoMediaStore {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            // Returning null makes the app take the path it uses when inserting the picture fails.
            return null;
        }
    }

    /**
     * The host has no media store to scan the file that a camera writes to (the system does so
     * when it starts the camera for an app of targetSdk 22): the file keeps its own address.
     */
    @Implements(MediaStore.class)
    public static class FileScanner {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            // A file Uri lets the test read the captured photo's path back with Uri.getPath.
            return Uri.fromFile(file);
        }
    }

    @Before
    public void setUp() {
        // A new server per test, listening on ports 80 and 443, so seeded data never carries over
        // from one test to the next.
        server = MealServer.start(80, 443);
        context = RuntimeEnvironment.getApplication();
        prefs = GuideProfileTest.prefs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Ada's first start registers her; the token is the stand-in's. */
    private Activity register() throws Exception {
        // Committed synchronously so the values are stored before start reads them; the first
        // start(true) then registers with these fields and keeps the token under URLs.TOKENKEY.
        prefs.edit().putString("firstName", "Ada").putString("mail", "ada@example.org").putString("passwd", "secret").commit();
        return start(true);
    }

    private String token() {
        // Returns an empty string when no token has been saved.
        return prefs.getString(URLs.TOKENKEY, "");
    }

    /** Idles while pictures load: their loaders wait on the clock as well as on their threads. */
    private static void settle(long millis) throws Exception {
        // Runs on wall-clock time. Each pass advances the main looper by 50 ms of simulated time,
        // runs any services started meanwhile, then sleeps 20 ms so worker threads can progress.
        // settle(2000) therefore makes at most about 100 passes, which advances the looper by up
        // to about 5 seconds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppRunner.runStartedServices();
            Thread.sleep(20);
        }
    }

    private static View view(Activity activity) {
        // Returns the view of the fragment that ShellTest.current reports as shown, so lookups
        // follow fragment switches.
        return ShellTest.current(activity).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(ViewGroup list, int index) {
        View row = list.getChildAt(index);
        // Joins title and date with " | " and adds the iv_type text only when that id is a
        // TextView. Credit rows read like "Pack | 2026-Jan-02 09:15:00 AM | +500", while
        // notification rows have only two parts.
        return text(row, R.id.tv_title) + " | " + text(row, R.id.tv_date) + (row.findViewById(R.id.iv_type) instanceof TextView ? " | " + text(row, R.id.iv_type) : "");
    }

    private static int picture(ImageView image) {
        Drawable drawable = image.getDrawable();
        // 0 stands for no drawable. Otherwise it is the resource id the drawable was created from,
        // which Robolectric reports as -1 for drawables not made from a resource, such as a
        // decoded download.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static JsonObject json(String text) {
        // Gson's parseString is lenient, so it accepts the unquoted keys and single-quoted strings
        // used in the test literals.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void theProfileShowsTheUserHerCountsHerCreditsNewestFirstAndHerNotificationsInTabsThatTapsAndSwipesSwitch() throws Exception {
        // Registering first gives a token to look up the records; the later start(true) is what
        // syncs the seeded transactions and favorite.
        register();
        MealServer.Records records = server.records(token());
        // Two transactions, +500 and -120, so the balance expected below is 500 - 120 = 380.
        records.transactions.add(json("{id:1,type:'add',credit_amount:500,money_amount:0,description:'Pack',date:'2026-01-02 09:15:00'}"));
        records.transactions.add(json("{id:2,type:'buy',credit_amount:-120,money_amount:0,description:'Redeemed',date:'2026-01-03 12:30:00'}"));
        records.favorites.add(33);
        Activity activity = start(true);

        drawer(activity, R.id.linearLayout2);
        View profile = view(activity);
        assertEquals("Ada", text(profile, R.id.textView10));
        assertEquals("ada@example.org", text(profile, R.id.textView11));
        // "1" matches the single favorite added above, and textView146 must equal however many
        // recipes the catalogue holds.
        assertEquals("1", text(profile, R.id.textView142));
        assertEquals(String.valueOf(server.catalogue.recipes.size()), text(profile, R.id.textView146));
        assertEquals("380", text(profile, R.id.bt_credit));
        assertEquals("3", text(profile, R.id.bt_notification));
        ViewGroup credits = (ViewGroup) profile.findViewById(R.id.credit_list_notification);
        // Newest first: the 03 Jan redemption comes before the 02 Jan pack. Dates are reformatted
        // with an abbreviated month, a 12-hour clock and AM/PM, and amounts carry a sign.
        assertEquals("Redeemed | 2026-Jan-03 12:30:00 PM | -120", row(credits, 0));
        assertEquals("Pack | 2026-Jan-02 09:15:00 AM | +500", row(credits, 1));
        ViewGroup notifications = (ViewGroup) profile.findViewById(R.id.recycle_view_list_notification);
        // The notification date is the day it was created, shown as day-month-year, so the
        // expected text is computed from the current date.
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        assertEquals("New Insight | " + today, row(notifications, 0));
        assertEquals(3, notifications.getChildCount());

        ViewPager tabs = (ViewPager) profile.findViewById(R.id.pager2);
        // Each switch is checked through the pager's current page and the background color of the
        // matching tab indicator, first by tapping the tab headers and then by swiping.
        ShellTest.click(activity, R.id.ll_notification);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(Color.parseColor("#939393"), ((ColorDrawable) profile.findViewById(R.id.ll_notification_indicator).getBackground()).getColor());
        ShellTest.click(activity, R.id.ll_credit);
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(Color.parseColor("#953d70"), ((ColorDrawable) profile.findViewById(R.id.ll_credit_indicator).getBackground()).getColor());
        swipe(tabs, true);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(Color.parseColor("#939393"), ((ColorDrawable) profile.findViewById(R.id.ll_notification_indicator).getBackground()).getColor());
        swipe(tabs, false);
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(Color.parseColor("#953d70"), ((ColorDrawable) profile.findViewById(R.id.ll_credit_indicator).getBackground()).getColor());
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        // Fills a solid red bitmap and compresses it at JPEG quality 90 into the given file. It
        // returns the same file so the call can be passed straight to Uri.fromFile.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Decodes the bytes and requires exactly 300 by 300, whether the source was 640x480 or
     * 800x600.
     */
    private static void assertSquare300(byte[] picture) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(300, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    @Config(shadows = {NoMediaStore.class, FileScanner.class})
    public void aPhotoFromTheCameraShowsOnTheProfileAndInTheDrawerAndTheStandInsProfileReturnsIt() throws Exception {
        // Registers a package-manager match for ACTION_IMAGE_CAPTURE so a capture intent can be
        // offered; the test expects it as the first initial intent of the chooser.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity activity = register();
        drawer(activity, R.id.linearLayout2);

        ShellTest.click(activity, R.id.materialup_profile_image);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.example.camera", capture.getPackage());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Simulates the camera by writing a 640x480 JPEG at the EXTRA_OUTPUT path before the
        // result arrives. The result itself carries no data intent.
        jpeg(new File(photo.getPath()), 640, 480);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        settle(2000);

        // The preference holds the photo's Uri string, while the server receives a 300x300 version
        // of the 640x480 capture.
        assertEquals(photo.toString(), prefs.getString("profileImage", ""));
        assertNotEquals(R.drawable.ic_guide_user, picture(MyProfileFragment.mProfileImage));
        assertNotEquals(R.drawable.ic_guide_user, picture(MyRightDrawerFragment.imageView));
        assertSquare300(server.user(token()).picture);

        // A second start(true) leaves a local file whose name starts with "vivier" under the
        // preference, a plain path rather than a Uri, holding the server's 300x300 picture.
        start(true);
        settle(1000);
        File fetched = new File(prefs.getString("profileImage", ""));
        assertTrue(fetched.getName().startsWith("vivier"));
        assertSquare300(java.nio.file.Files.readAllBytes(fetched.toPath()));
        assertNotEquals(R.drawable.ic_guide_user, picture(MyRightDrawerFragment.imageView));
    }

    @Test
    @Config(shadows = NoMediaStore.class)
    public void aGalleryPictureChosenInTheEditDialogIsCopiedSmallAndShownInTheDialogTheProfileAndTheDrawer() throws Exception {
        Activity activity = register();
        drawer(activity, R.id.linearLayout2);
        ShellTest.click(activity, R.id.imageView80);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.findViewById(R.id.iv_photo).performClick());
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser wraps an ACTION_GET_CONTENT intent as EXTRA_INTENT, and the result returns
        // the picked file's Uri as its data.
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.fromFile(jpeg(new File(context.getCacheDir(), "picked.jpg"), 800, 600));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle(2000);

        // The 800x600 pick becomes a 300x300 local copy named with "vivier" and a 300x300 upload.
        // The dialog, profile and drawer images must all show something other than the default
        // icon.
        File copy = new File(prefs.getString("profileImage", ""));
        assertTrue(copy.getName().startsWith("vivier"));
        assertSquare300(java.nio.file.Files.readAllBytes(copy.toPath()));
        assertSquare300(server.user(token()).picture);
        for (ImageView image : new ImageView[]{(ImageView) dialog.findViewById(R.id.iv_photo), MyProfileFragment.mProfileImage, MyRightDrawerFragment.imageView}) {
            assertNotEquals(R.drawable.ic_guide_user, picture(image));
            assertTrue(image.getDrawable() != null);
        }
    }

    @Test
    public void editingTheProfileSavesItAndSendsItAndThePasswordAndAnEmptyFieldIsRefused() throws Exception {
        Activity activity = register();
        drawer(activity, R.id.linearLayout2);
        ShellTest.click(activity, R.id.imageView80);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Submitting the untouched dialog must be refused with a toast, and the dialog must stay
        // open.
        assertTrue(dialog.findViewById(R.id.bt_submit_register_activity).performClick());
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.location)).setText("Porto Alegre");
        assertTrue(dialog.findViewById(R.id.age).performClick());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1990, 2, 5) is 5 March 1990, which is saved as
        // "5/3/1990" in day/month/year order.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button so the chosen date is in the field before
        // submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.weight)).setText("70");
        ((EditText) dialog.findViewById(R.id.height)).setText("180");
        dialog.findViewById(R.id.sex_male).performClick();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("n3w pass");
        assertTrue(dialog.findViewById(R.id.bt_submit_register_activity).performClick());
        // Waits for the save request to complete before checking that the dialog closed and the
        // toast changed.
        AppRunner.idleFor(1500);

        assertFalse(dialog.isShowing());
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        // The local save covers location, birth date, weight, height and sex. The new password is
        // checked only in the server's user record below.
        assertEquals("Porto Alegre|5/3/1990|70|180|true", prefs.getString(URLs.localtKey, "") + "|" + prefs.getString(URLs.ageKey, "")
                + "|" + prefs.getString(URLs.weightKey, "") + "|" + prefs.getString(URLs.heightKey, "") + "|" + prefs.getBoolean("isMaleSex", false));
        MealServer.User user = server.user(token());
        assertEquals("Porto Alegre|5/3/1990|70|180|n3w pass", user.country + "|" + user.age + "|" + user.weight + "|" + user.height + "|" + user.password);

        // Reopening the dialog must restore the saved fields, including the picker's year 1990,
        // month index 2 and day 5, read back from "5/3/1990".
        ShellTest.click(activity, R.id.imageView80);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Porto Alegre", ((EditText) dialog.findViewById(R.id.location)).getText().toString());
        assertTrue(dialog.findViewById(R.id.age).performClick());
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, picker.getDatePicker().getYear());
        assertEquals(2, picker.getDatePicker().getMonth());
        assertEquals(5, picker.getDatePicker().getDayOfMonth());
    }

    @Test
    public void theSexPickedInTheEditorStaysAfterTheNextOnlineStart() throws Exception {
        Activity activity = register();
        drawer(activity, R.id.linearLayout2);
        ShellTest.click(activity, R.id.imageView80);
        // The radio choice is stored at once, without any submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
        assertTrue(prefs.getBoolean("isMaleSex", false));

        // After another start(true), both the stored value and the editor's checked radio must
        // still say male.
        activity = start(true);
        drawer(activity, R.id.linearLayout2);
        ShellTest.click(activity, R.id.imageView80);

        assertTrue(prefs.getBoolean("isMaleSex", false));
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.sex_male)).isChecked());
    }

    private static GridView grid(Activity activity) {
        return (GridView) view(activity).findViewById(R.id.insights_grid);
    }

    /** Opens the insight from the grid and returns the details' view. */
    private static View open(Activity activity, int id) throws Exception {
        GridView grid = grid(activity);
        // Matches by entity id rather than by position and clicks the grid child at the same
        // index. settle then gives the details fragment time to load.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((InsightsEntity) grid.getAdapter().getItem(i)).getId() == id) {
                assertTrue(grid.performItemClick(grid.getChildAt(i), i, i));
            }
        }
        settle(1500);
        assertTrue(ShellTest.current(activity) instanceof InsightDetailsFragment);
        return view(activity);
    }

    private static ImageView cellPicture(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Scans only the grid's current children, matching on title text. An AssertionError
            // names the missing title.
            if (text(grid.getChildAt(i), R.id.insight_item_txt).equals(title)) return (ImageView) grid.getChildAt(i).findViewById(R.id.insight_item_img);
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void theInsightsGridShowsTheSyncedInsightsWhoseDetailsOpenAndNewOrUpdatedOnesReachTheProfilesNotifications() throws Exception {
        Activity activity = start(true);
        // imageButton4 leads to the insights screen, where each synced title is expected with a
        // specific bundled small picture resource.
        ShellTest.click(activity, R.id.imageButton4);
        settle(2000);
        assertTrue(ShellTest.current(activity) instanceof InsightsFragment);
        assertEquals(R.drawable.inisghtsimage1min, picture(cellPicture(grid(activity), "Eating for energy")));
        assertEquals(R.drawable.inisghtsimage2min, picture(cellPicture(grid(activity), "Drinking enough")));
        assertEquals(R.drawable.inisghtsimage3min, picture(cellPicture(grid(activity), "Fibre")));

        View details = open(activity, 10);
        assertEquals("HOW TO KEEP YOUR ENERGY UP ALL DAY", text(details, R.id.insghts_details_title));
        assertEquals(R.drawable.biginisghtsimage1min, picture((ImageView) details.findViewById(R.id.insghits_details_picture)));
        ViewGroup list = (ViewGroup) details.findViewById(R.id.insight_details_layout);
        // The fourth row of the details list is a DropDown titled Snacks. Its content starts
        // hidden and toggles each time its title is clicked.
        DropDown snacks = (DropDown) list.getChildAt(3);
        assertEquals("Snacks", text(snacks, R.id.dropDown_title).trim());
        ViewGroup lines = (ViewGroup) snacks.findViewById(R.id.dropDown_content);
        // Content lines are shown with a bullet prefix; index 1 is the second line of the Snacks
        // section.
        assertEquals("• Avoid sugary drinks", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, lines.getVisibility());
        assertTrue(snacks.findViewById(R.id.dropDown_title).performClick());
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertTrue(snacks.findViewById(R.id.dropDown_title).performClick());
        assertEquals(View.GONE, lines.getVisibility());

        // Adding insight 13 and moving insight 12's updated time forward gives the next sync one
        // new insight and one updated insight.
        server.catalogue.insights.add(json("{id:13,title:'Sleep',title_details:'Sleep well',url_picture:'/images/insights/13.jpg',"
                + "created:'2016-06-01 10:00:00',updated:'2016-06-01 10:00:00',details:[{id:131,id_insights:13,title:'Hours',content:'<bb> Eight'}]}"));
        for (com.google.gson.JsonElement insight : server.catalogue.insights) {
            if (insight.getAsJsonObject().get("id").getAsInt() == 12) insight.getAsJsonObject().addProperty("updated", "2016-06-02 10:00:00");
        }
        activity = start(true);
        drawer(activity, R.id.linearLayout2);
        // The count rises from 3 to 5, one notification per change. The update is listed above the
        // new one, and the stored notifications hold object ids 12 then 13 in that order.
        assertEquals("5", text(view(activity), R.id.bt_notification));
        ViewGroup notifications = (ViewGroup) view(activity).findViewById(R.id.recycle_view_list_notification);
        assertTrue(row(notifications, 0).startsWith("Update Insight"));
        assertTrue(row(notifications, 1).startsWith("New Insight"));
        // Opens a DataAccess directly to read the stored notifications, and closes it afterwards.
        DataAccess dataAccess = new DataAccess(context);
        assertEquals(12, dataAccess.getNotifications().get(0).getIdObject());
        assertEquals(13, dataAccess.getNotifications().get(1).getIdObject());
        dataAccess.closeDataAccess();
    }

    @Test
    public void theBuiltInInsightsShowTheirBundledPicturesAndDetails() throws Exception {
        // With false passed to start, the grid still lists the built-in insights with their
        // bundled pictures, and their details have a DropDown as the second row.
        Activity activity = start(false);
        ShellTest.click(activity, R.id.imageButton4);
        settle(2000);
        assertEquals(R.drawable.inisghtsimage1min, picture(cellPicture(grid(activity), "Anti-inflammatory lifestyle")));

        View details = open(activity, 1);
        assertEquals("ANTI-INFLAMMATORY LIFESTYLE", text(details, R.id.insghts_details_title));
        assertEquals(R.drawable.biginisghtsimage1min, picture((ImageView) details.findViewById(R.id.insghits_details_picture)));
        assertTrue(((ViewGroup) details.findViewById(R.id.insight_details_layout)).getChildAt(1) instanceof DropDown);
    }

    @Test
    public void anInsightThatTheServerAddsShowsItsPictureInTheGridAndTheDetails() throws Exception {
        // The added insight's picture is a server path, so the grid and the details show a
        // drawable not made from a resource, which picture reports as -1.
        server.catalogue.insights.add(json("{id:13,title:'Sleep',title_details:'Sleep well',url_picture:'/images/insights/13.jpg',"
                + "created:'2016-06-01 10:00:00',updated:'2016-06-01 10:00:00',details:[{id:131,id_insights:13,title:'Hours',content:'Eight'}]}"));
        Activity activity = start(true);
        ShellTest.click(activity, R.id.imageButton4);
        settle(2000);
        assertEquals(-1, picture(cellPicture(grid(activity), "Sleep")));

        View details = open(activity, 13);
        assertEquals(-1, picture((ImageView) details.findViewById(R.id.insghits_details_picture)));
    }
}
