/*
 * Robolectric tests that drive the app from its launcher start through the guide sections, the
 * drawer's share, contact, terms, privacy and about entries, and the settings with the
 * notifications they govern. Every test resets static state through AppRunner.newProcess, either
 * directly or through start. The helpers near the top then act on the app's real views and the
 * default preferences. Swipes are synthesized touch events followed by stepped looper time and
 * computeScroll calls, and taps get a second of looper time so that their animations end. The
 * online tests start a MealServer on ports 80 and 443 and stop it in finally.
 */
package com.dortanor.medlink.vivernext;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.dortanor.medlink.vivernext.Fragments.PresentationFragment;
import com.dortanor.medlink.vivernext.Fragments.PrivacyPolicyFragment;
import com.dortanor.medlink.vivernext.Fragments.SettingFragment;
import com.dortanor.medlink.vivernext.Fragments.TermsFragment;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.Services.MyService;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.facebook.FacebookActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideProfileTest {

    /** A logged-in user's start from the launcher, on or off line; it ends on the home screen. */
    static Activity start(boolean online) throws Exception {
        // Clears the static caches left by earlier tests and, when offline, removes the active
        // network. This has to happen before the launch so that the first activity sees that
        // state.
        AppRunner.newProcess(online);
        // commit, not apply, so both flags are stored before the launcher activity reads them. The
        // flags are only added, so settings that a test stored earlier survive a second start.
        prefs().edit().putBoolean(URLs.PRESENTATIONVIDEO, true).putBoolean(URLs.LOGINKEY, true).commit();
        // Each newly started activity gets its own 20 s; follow returns the first non-splash
        // activity that starts no other.
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 20000);
        // Online, 1.5 s of looper time lets the first server replies arrive. Offline, idleFor(0)
        // sets its end to now, so its loop never runs.
        AppRunner.idleFor(online ? 1500 : 0);
        return activity;
    }

    /**
     * The same store that SharedPreferenceHelper uses, so tests can set and read the app's
     * settings directly.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void drawer(Activity activity, int item) {
        // performClick returns true only when the entry has a click listener, so an entry that
        // does nothing fails here. The idle then runs the work the click posted, such as a
        // fragment change.
        MainActivity.menu.showMenu();
        assertTrue(activity.findViewById(R.id.menu_frame).findViewById(item).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's swipe across the pager, then the frames that settle it. */
    static void swipe(View pager, boolean toNext) {
        long t = SystemClock.uptimeMillis();
        // The touch row is at most 10 px from the top and still falls inside a short pager; a
        // pager 6 px high gives 3.
        float y = Math.min(10, pager.getHeight() / 2f);
        // The finger crosses 80% of the width. With toNext on a 480 px pager it goes from 432 to
        // 48, leftwards, which brings in the next page.
        float from = pager.getWidth() * (toNext ? 0.9f : 0.1f), to = pager.getWidth() * (toNext ? 0.1f : 0.9f);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each one a tenth further along; on the 480 px pager the fifth
            // lands at 240. Spreading them in time gives the drag both a distance and a velocity.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // The release at t + 110 ends the drag, and the pager then starts its settling scroll.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        // 60 frames of 16 ms, about 960 ms. computeScroll runs on each frame so that the pager's
        // scroller advances and the page settles before the caller's assertions.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** A tap, and the time its animation takes. */
    static void tap(View view) {
        assertTrue(view.performClick());
        // One second of looper time covers the animations that the click starts; a FlipAnimator
        // turn, for one, lasts 500 ms and swaps its faces half way through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view of the page that the section's pager shows. */
    private static View page(Fragment section) {
        // The pager keeps neighbouring page fragments with views as well, and the user-visible
        // hint is what marks the current one, so the first child with the hint and a view is the
        // page on screen.
        for (Fragment child : section.getChildFragmentManager().getFragments()) {
            if (child != null && child.getUserVisibleHint() && child.getView() != null) return child.getView();
        }
        throw new AssertionError("no page shown");
    }

    /** "X" for the selected dot, "o" for the others. */
    private static String dots(View root) {
        StringBuilder out = new StringBuilder();
        // Seven possible dot ids. Ids missing from a section's layout are skipped, so the string
        // has one letter per dot shown; for example "oXooo" for the second of five pages.
        for (int id : new int[]{R.id.imageView61, R.id.imageView62, R.id.imageView63, R.id.imageView64, R.id.imageView65, R.id.imageView66, R.id.imageView67}) {
            ImageView dot = (ImageView) root.findViewById(id);
            // The dots differ only by their image, so each one is matched by the resource its
            // drawable was created from.
            if (dot != null) out.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dotsselected ? "X" : "o");
        }
        return out.toString();
    }

    private static String selected(int position, int count) {
        StringBuilder out = new StringBuilder();
        // The expected dot string: selected(1, 4) gives "oXoo".
        for (int i = 0; i < count; i++) out.append(i == position ? "X" : "o");
        return out.toString();
    }

    /** The page that the title indicator marks, which it keeps to itself. */
    private static int indicated(View section) throws ReflectiveOperationException {
        // The indicator does not expose its page, so its private mCurrentPage is read by
        // reflection. getDeclaredField looks only in the indicator's own class and throws if the
        // field is not declared there.
        Field page = section.findViewById(R.id.indicator).getClass().getDeclaredField("mCurrentPage");
        page.setAccessible(true);
        return page.getInt(section.findViewById(R.id.indicator));
    }

    @Test
    public void theGuideHubOpensFiveSectionsWhosePagesTitlesAndDotsFollowTheSwipesAndWhoseButtonsSwitchSections() throws Exception {
        Activity activity = start(false);
        // imageButton leads to the guide hub. Each pass of the loop below clicks it again at the
        // end to return there.
        ShellTest.click(activity, R.id.imageButton);
        assertTrue(ShellTest.current(activity) instanceof MyGuideMainFragment);
        // rows, buttons, sections and titles line up by index: row s opens section s, whose pager
        // must carry titles[s] in that order.
        int[] rows = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5};
        int[] buttons = {R.id.imageButton9, R.id.imageButton10, R.id.imageButton11, R.id.imageButton12, R.id.imageButton13};
        Class<?>[] sections = {MyGuideFirstFragment.class, MyGuideSecondFragment.class, MyGuideThirdFragment.class, MyGuideFourthFragment.class, MyGuideFifthFragment.class};
        String[][] titles = {{"OVERVIEW", "TO EAT", "TO AVOID", "PRODUCE", "ORGANIC"}, {"OVERVIEW", "DAILY VIVER PLATE"},
                {"OVERVIEW", "PROTEIN", "WATER", "DRINKS & TEA", "SUGAR"},
                {"OVERVIEW", "VEGETABLES", "FRUITS", "MUSHROOMS", "SEAWEED/ SEA VEGETABLES", "BEANS & LEGUMES", "FISH, MEAT & DAIRY"},
                {"OVERVIEW", "HERBS + SPICES", "OILS", "SUPPLEMENTS", "EXERCISE, SLEEP & STRESS"}};
        for (int s = 0; s < rows.length; s++) {
            ShellTest.click(activity, rows[s]);
            Fragment section = ShellTest.current(activity);
            assertEquals(sections[s], section.getClass());
            ViewPager pager = (ViewPager) section.getView().findViewById(R.id.pager);
            assertEquals(titles[s].length, pager.getAdapter().getCount());
            for (int p = 0; p < titles[s].length; p++) {
                // The first page is checked as it opens, and each later one is reached by one
                // swipe to the next.
                if (p > 0) swipe(pager, true);
                // The pager, the adapter's title, the title indicator and the dots must all agree
                // on page p.
                assertEquals(titles[s][p], pager.getCurrentItem(), p);
                assertEquals(titles[s][p], pager.getAdapter().getPageTitle(p));
                assertEquals(titles[s][p], p, indicated(section.getView()));
                assertEquals(titles[s][p], selected(p, titles[s].length), dots(section.getView()));
            }
            // From the last page, one swipe back must land on the second to last. For the two-page
            // section that is page 0, with dots "Xo".
            swipe(pager, false);
            assertEquals(titles[s].length - 2, indicated(section.getView()));
            assertEquals(selected(titles[s].length - 2, titles[s].length), dots(section.getView()));

            // Each section's buttons jump to the following section, wrapping from the fifth to the
            // first: in section 5 (s = 4), buttons[0] must open MyGuideFirstFragment.
            ShellTest.click(activity, buttons[(s + 1) % buttons.length]);
            assertEquals(sections[(s + 1) % buttons.length], ShellTest.current(activity).getClass());
            ShellTest.click(activity, R.id.imageButton);
        }
    }

    @Test
    public void cardsFlipAndFlipBackTheWaterPageKeepsOneOpenAndTheLegumesSliderMovesBothWays() throws Exception {
        Activity activity = start(false);
        ShellTest.click(activity, R.id.imageButton);
        // linear3 opens the third section, and two swipes reach its WATER page at index 2.
        ShellTest.click(activity, R.id.linear3);
        Fragment section = ShellTest.current(activity);
        ViewPager pager = (ViewPager) section.getView().findViewById(R.id.pager);
        swipe(pager, true);
        swipe(pager, true);
        View water = page(section);
        // fronts[i] and backs[i] are the two faces of card i; card 12 pairs imageView28 with
        // imageView27.
        int[] fronts = {R.id.imageView1, R.id.imageView6, R.id.imageView8, R.id.imageView10, R.id.imageView12, R.id.imageView14,
                R.id.imageView16, R.id.imageView18, R.id.imageView20, R.id.imageView22, R.id.imageView24, R.id.imageView26, R.id.imageView28};
        int[] backs = {R.id.imageView2, R.id.imageView5, R.id.imageView7, R.id.imageView9, R.id.imageView11, R.id.imageView13,
                R.id.imageView15, R.id.imageView17, R.id.imageView19, R.id.imageView21, R.id.imageView23, R.id.imageView25, R.id.imageView27};
        for (int card = 0; card < fronts.length; card++) {
            tap(water.findViewById(fronts[card]));
            // After each tap exactly one card may be open (front GONE, back VISIBLE), so opening
            // card i must close the one opened before it.
            for (int other = 0; other < fronts.length; other++) {
                boolean open = water.findViewById(fronts[other]).getVisibility() == View.GONE && water.findViewById(backs[other]).getVisibility() == View.VISIBLE;
                assertEquals("card " + card + ", " + other, other == card, open);
            }
        }
        // Card 12 is the last one opened by the loop; tapping its back turns it front-up again.
        tap(water.findViewById(R.id.imageView27));
        assertEquals(View.VISIBLE, water.findViewById(R.id.imageView28).getVisibility());
        assertEquals(View.GONE, water.findViewById(R.id.imageView27).getVisibility());

        // imageButton12 jumps to the fourth section, whose pager has seven pages.
        ShellTest.click(activity, R.id.imageButton12);
        section = ShellTest.current(activity);
        pager = (ViewPager) section.getView().findViewById(R.id.pager);
        int[][] cards = {{R.id.fruit1, R.id.fruit1b}, {R.id.fruit2, R.id.fruit2b}, {R.id.fruit3, R.id.fruit3b}, {R.id.fruit4, R.id.fruit4b}};
        // Card counts for pages 1 to 6, each page reached by one more swipe. Every page reuses the
        // same fruit ids, so they are looked up within that page's view.
        int[] counts = {4, 3, 1, 1, 1, 3};
        for (int p = 0; p < counts.length; p++) {
            swipe(pager, true);
            View view = page(section);
            for (int c = 0; c < counts[p]; c++) {
                View front = view.findViewById(cards[c][0]), back = view.findViewById(cards[c][1]);
                // Each card is flipped open and then closed again, so it ends front-up before the
                // next card is tried.
                tap(front);
                assertEquals("page " + (p + 1) + " card " + c, View.VISIBLE, back.getVisibility());
                assertEquals(View.GONE, front.getVisibility());
                tap(back);
                assertEquals("page " + (p + 1) + " card " + c, View.VISIBLE, front.getVisibility());
                assertEquals(View.GONE, back.getVisibility());
            }
            // p == 4 is page 5, BEANS & LEGUMES, which holds the image slider.
            if (p == 4) {
                SliderLayout slider = (SliderLayout) view.findViewById(R.id.slider);
                assertEquals(0, slider.getCurrentPosition());
                // Two taps on frameLayout4 move the slider from 0 to 2, one step each, and btnleft
                // steps it back to 1.
                tap(view.findViewById(R.id.frameLayout4));
                tap(view.findViewById(R.id.frameLayout4));
                assertEquals(2, slider.getCurrentPosition());
                tap(view.findViewById(R.id.btnleft));
                assertEquals(1, slider.getCurrentPosition());
            }
        }
    }

    private static void share(Activity activity, int item) {
        // linearLayout13 opens the share popup. The item is chosen by calling the menu's listener
        // directly, and a return of true means the listener handled it.
        drawer(activity, R.id.linearLayout13);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReferralCodeIsSharedByEachWayAndTheContactLinkWritesToTheContactAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the unbindable action are set on the application before start, so
        // they hold for the whole run.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Activity activity = start(false);
        // The code is stored after the start, so each share must read it from preferences at click
        // time for CODE42 to appear in its text.
        prefs().edit().putString(URLs.referalKey, "CODE42").commit();

        share(activity, R.id.Email);
        // While the mail package is absent, the mail entry only shows a toast.
        assertEquals("Gmail is not installed in this device", ShadowToast.getTextOfLatestToast());
        // Installing a package under that name is enough for the next share to address its compose
        // activity.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.google.android.gm"));
        share(activity, R.id.Email);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("referal code : CODE42 "));

        // This entry starts the Facebook SDK's activity, and the code appears somewhere in its
        // extras bundle.
        share(activity, R.id.Facebook);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertTrue(facebook.getExtras().toString().contains("referal code : CODE42 "));

        share(activity, R.id.Twitter);
        // The app looks for a plain-text ACTION_SEND handler from that package; none resolves yet,
        // hence the toast.
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        // A resolve info for the plain-text send intent, naming that package and activity, makes
        // the next share target it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        share(activity, R.id.Twitter);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.composer.ComposerActivity", tweet.getComponent().getClassName());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("referal code : CODE42 "));

        share(activity, R.id.Pinterest);
        // This entry opens a web URI whose query carries the store link and the text with the
        // code.
        Uri pin = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("www.pinterest.com", pin.getHost());
        assertEquals("https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext", pin.getQueryParameter("url"));
        assertTrue(pin.getQueryParameter("description").contains("referal code : CODE42 "));

        drawer(activity, R.id.textView138);
        // The contact entry starts a chooser, and the send intent inside it, under EXTRA_INTENT,
        // carries the address.
        Intent contact = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, contact.getAction());
        assertEquals("contact@healthapp.example", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static PackageInfo packageInfo(String name) {
        // A bare PackageInfo holding only the name, which is all that installPackage needs here to
        // list the package.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    private static String text(Activity activity) {
        // Reads R.id.text, the body text of the current fragment, which the terms and privacy
        // screens both use.
        return ((TextView) ShellTest.current(activity).getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void termsAndPrivacyShowTheirTextAndAboutShowsThePresentationWhoseCloseReturnsHome() throws Exception {
        Activity activity = start(false);
        ShellTest.click(activity, R.id.imageButton);

        // terms and policy are drawer entries, and each must put its fragment in front and show
        // its text.
        drawer(activity, R.id.terms);
        assertTrue(ShellTest.current(activity) instanceof TermsFragment);
        assertTrue(text(activity).contains("Terms of Use"));
        drawer(activity, R.id.policy);
        assertTrue(ShellTest.current(activity) instanceof PrivacyPolicyFragment);
        assertTrue(text(activity).contains("Privacy Notice"));

        // linearLayout9 is the about entry; the presentation it opens labels its skip button
        // Close.
        drawer(activity, R.id.linearLayout9);
        assertTrue(ShellTest.current(activity) instanceof PresentationFragment);
        Button close = (Button) activity.findViewById(R.id.btskip);
        assertEquals("Close", close.getText().toString().trim());
        // Close must return to the home fragment without finishing the activity.
        ShellTest.click(activity, R.id.btskip);
        assertTrue(ShellTest.current(activity) instanceof MyWelcomeFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePresentationStaysWhenItsActivityIsRecreated() throws Exception {
        // First half: a logged-in user opens about from the drawer, then the activity is
        // recreated, as on rotation.
        AppRunner.newProcess(false);
        prefs().edit().putBoolean(URLs.PRESENTATIONVIDEO, true).putBoolean(URLs.LOGINKEY, true).commit();
        ActivityController<MainActivity> about = Robolectric.buildActivity(MainActivity.class).setup();
        drawer(about.get(), R.id.linearLayout9);
        about.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.get().isFinishing());
        // After recreation the presentation must still be shown, with its Close label.
        assertEquals("Close", ((Button) about.get().findViewById(R.id.btskip)).getText().toString().trim());

        // Second half: with the preferences cleared neither flag is set, so the first start opens
        // the presentation by itself, and it too must survive recreation.
        AppRunner.newProcess(false);
        prefs().edit().clear().commit();
        ActivityController<MainActivity> firstStart = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShellTest.current(firstStart.get()) instanceof PresentationFragment);
        firstStart.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(firstStart.get().isFinishing());
        assertTrue(ShellTest.current(firstStart.get()) instanceof PresentationFragment);
    }

    /** Puts the default time zone where the clock now reads about half past nine. */
    private static void nineOClock() {
        // Milliseconds past midnight UTC.
        long now = System.currentTimeMillis() % 86400000L;
        // The offset that moves that time to 09:30. Java's % keeps the sign, so the result lies
        // between -24 h and +24 h.
        long offset = (9 * 3600000L + 1800000L - now) % 86400000L;
        // Folded into ±12 h. At 23:00 UTC: 34,200,000 − 82,800,000 = −48,600,000 (−13.5 h), which
        // is below −12 h; adding 86,400,000 gives 37,800,000 (+10.5 h), and 23:00 + 10.5 h is
        // 09:30.
        if (offset > 12 * 3600000L) offset -= 86400000L;
        if (offset < -12 * 3600000L) offset += 86400000L;
        // SimpleTimeZone has no daylight saving, so the offset holds for the whole test; the
        // caller restores the old zone in finally.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "nine"));
    }

    private static void toggle(Activity activity, int id) {
        // The click's result is not asserted; the idle runs whatever the switch stores or posts.
        ShellTest.current(activity).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification dailyPlan(Activity activity) {
        // Runs MyService once, as the system would, and returns notification 100, or null when
        // that run posted none.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    @Test
    public void eachSettingIsStoredAndTheDailyPlanTheShoppingReminderTheInsightNoticesAndTheSoundHonourIt() throws Exception {
        MealServer server = MealServer.start(80, 443);
        TimeZone zone = TimeZone.getDefault();
        try {
            // Set before the start, so every clock read by the app, and by dailyPlan later, sees
            // about half past nine.
            nineOClock();
            Activity activity = start(true);
            // A shopping item with id 7, and an insight with id 13 on the server, give the next
            // start two possible notifications, which are checked once the settings are on.
            ShoppingListItemBDD items = new ShoppingListItemBDD(activity);
            items.open();
            ShoppingListItemsEntity item = new ShoppingListItemsEntity();
            item.setId(7);
            item.setText("2 cup rice");
            item.setIdShoopingList(1);
            items.insertTop(item, 0, 1);
            items.close();
            server.catalogue.insights.add(JsonParser.parseString("{id:13,title:'Sleep',title_details:'Sleep well',url_picture:'/images/insights/13.jpg',"
                    + "created:'2016-06-01 10:00:00',updated:'2016-06-01 10:00:00',details:[]}").getAsJsonObject());

            // linearLayout7 opens the settings. Each switch is clicked once, and its key must read
            // true afterwards.
            drawer(activity, R.id.linearLayout7);
            assertTrue(ShellTest.current(activity) instanceof SettingFragment);
            int[] switches = {R.id.setting_meal, R.id.setting_shopping, R.id.setting_update, R.id.setting_events, R.id.setting_mail, R.id.setting_sound};
            String[] keys = {URLs.settingMeal, URLs.settingShopping, URLs.settingUpdate, URLs.settingEvents, URLs.settingMail, URLs.settingSound};
            for (int i = 0; i < switches.length; i++) {
                toggle(activity, switches[i]);
                assertTrue(keys[i], prefs().getBoolean(keys[i], false));
            }
            // A second start: neither newProcess nor start clears preferences, so all six flags
            // stay true.
            activity = start(true);
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the flags true, neither the shopping item (7) nor the insight (13) becomes a
            // notification.
            assertNull(shadowOf(manager).getNotification(7));
            assertNull(shadowOf(manager).getNotification(13));
            DataAccess dataAccess = new DataAccess(activity);
            // The insight is still recorded as the first entry of the app's notification list.
            assertEquals(13, dataAccess.getNotifications().get(0).getIdObject());
            dataAccess.closeDataAccess();

            Calendar today = Calendar.getInstance();
            // A plan that starts today. Calendar.MONTH is zero-based, and setStartMonth receives
            // it as is.
            MainMealEntity plan = new MainMealEntity();
            plan.setId(5);
            plan.setName("Week");
            plan.setStartDay(today.get(Calendar.DAY_OF_MONTH));
            plan.setStartMonth(today.get(Calendar.MONTH));
            plan.setStartYear(today.get(Calendar.YEAR));
            plan.setPeriod(3);
            plan.setDescription("");
            MainMealBDD plans = new MainMealBDD(activity);
            plans.open();
            plans.insert(plan, true);
            plans.close();
            // settingMeal is still true, so MyService posts no daily-plan notification.
            assertNull(dailyPlan(activity));
            drawer(activity, R.id.linearLayout7);
            // Switching settingMeal to false lets MyService post the plan's message.
            toggle(activity, R.id.setting_meal);
            assertFalse(prefs().getBoolean(URLs.settingMeal, true));
            assertEquals("Week is today don't miss it!!", shadowOf(dailyPlan(activity)).getBigText());
            // defaults is 0 while settingSound is true; once the sound switch is turned to false,
            // the notification uses DEFAULT_ALL.
            assertEquals(0, dailyPlan(activity).defaults);
            toggle(activity, R.id.setting_sound);
            assertEquals(Notification.DEFAULT_ALL, dailyPlan(activity).defaults);
        } finally {
            TimeZone.setDefault(zone);
            server.stop();
        }
    }

    @Test
    public void theNewsByMailSwitchTellsTheServer() throws Exception {
        MealServer server = MealServer.start(80, 443);
        try {
            Activity activity = start(true);
            // The server's record of the user behind the stored token, whose subscribed flag the
            // app's requests change.
            MealServer.User user = server.user(prefs().getString(URLs.TOKENKEY, ""));
            drawer(activity, R.id.linearLayout7);
            // Each toggle sends the new choice to the server, and a second of looper time lets the
            // request and its reply finish. The first toggle unsubscribes and the second
            // subscribes again.
            toggle(activity, R.id.setting_mail);
            AppRunner.idleFor(1000);
            assertFalse(user.subscribed);
            toggle(activity, R.id.setting_mail);
            AppRunner.idleFor(1000);
            assertTrue(user.subscribed);
        } finally {
            server.stop();
        }
    }
}
