/*
 * Drives the app through Robolectric the way a user would: it launches from the launcher intent,
 * taps views in whichever fragment fills the main frame, and checks which fragment or activity
 * comes next. The helpers current and click idle the main looper before reading and after tapping,
 * so queued fragment transactions and posted work have run before any assertion. Preferences are
 * committed before an activity is built, and their values decide which path startup takes. The
 * sign-in tests run against a MealServer, so the tokens and user records the app creates can be
 * read back from it.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.PresentationFragment;
import com.dortanor.medlink.vivernext.Fragments.PrivacyPolicyFragment;
import com.dortanor.medlink.vivernext.Fragments.SettingFragment;
import com.dortanor.medlink.vivernext.Fragments.TermsFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.activities.LoginActivity;
import com.dortanor.medlink.vivernext.activities.SplashScreen;
import com.dortanor.medlink.vivernext.utils.URLs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The application context, fetched again before each test; preferences written through it are
     * the default preferences the app reads.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the fragment in the main frame only after the main looper has run everything queued,
     * so a commit made by a tap is visible here. The activity must be a MainActivity or the cast
     * fails.
     */
    static Fragment current(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.Frame_Layout_main);
    }

    static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so this assertion
        // catches a button wired to nothing. The view is looked up in the current fragment, not in
        // the activity.
        assertTrue(current(activity).getView().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pref(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the next activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Builds MainActivity directly with the presentation flag set to true; the first-start test
     * leaves that flag unset and gets the PresentationFragment.
     */
    private Activity main() throws Exception {
        AppRunner.newProcess(false);
        pref(URLs.PRESENTATIONVIDEO, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void show(Activity activity, Fragment fragment) {
        // Goes through MainActivity's static fragment manager. current then idles the looper, so
        // the replacement is in place before the caller taps into it.
        MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, fragment).commit();
        current(activity);
    }

    @Test
    public void theFirstStartShowsThePresentationWhoseSkipGoesToLoginWhenLoggedOut() throws Exception {
        AppRunner.newProcess(false);
        // follow is given the launcher intent and a limit of 10000, and the startup path it
        // follows must end with the presentation in the main frame.
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 10000);
        assertTrue(current(activity) instanceof PresentationFragment);

        click(activity, R.id.btskip);

        // getNextStartedActivity takes the oldest intent this activity started, so this checks
        // that the skip's first start was LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWhenLoggedInAndEveryLaterStartShowTheWelcomeScreen() throws Exception {
        AppRunner.newProcess(false);
        // With the login flag true before startup, skip leads to the welcome screen instead of
        // LoginActivity.
        pref(URLs.LOGINKEY, true);
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 10000);
        click(activity, R.id.btskip);
        assertTrue(current(activity) instanceof MyWelcomeFragment);

        // A second launch in the same process lands on the welcome screen without any skip.
        assertTrue(current(AppRunner.follow(AppRunner.launcherIntent(), 10000)) instanceof MyWelcomeFragment);
    }

    @Test
    public void everySectionOpensFromEveryBottomBarAndEachMenuButtonOpensTheSideMenu() throws Exception {
        Activity activity = main();
        // Six buttons. The first pass records the section each one opens from the welcome screen,
        // so the checks below compare against observed classes rather than a fixed table.
        int[] buttons = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton20, R.id.imageButton21};
        Class<?>[] sections = new Class<?>[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            show(activity, new MyWelcomeFragment());
            click(activity, buttons[i]);
            sections[i] = current(activity).getClass();
        }
        // For every pair i, j it opens section i, taps button j in that section's bar, and expects
        // the class that j gave from the welcome screen; that makes 6 × 6 = 36 checks. Every
        // section's bar must therefore hold all six ids.
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons.length; j++) {
                show(activity, new MyWelcomeFragment());
                click(activity, buttons[i]);
                click(activity, buttons[j]);
                assertEquals(sections[i].getSimpleName() + " button " + j, sections[j], current(activity).getClass());
            }
            click(activity, R.id.imgRightMenu);
            // menu is MainActivity's static side menu; VISIBLE means the tap on imgRightMenu
            // opened it.
            assertEquals(sections[i].getSimpleName(), View.VISIBLE, MainActivity.menu.getVisibility());
            MainActivity.menu.toggle(true);
        }
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndLogOutAsksThenOpensLogin() throws Exception {
        Activity activity = main();
        View drawer = activity.findViewById(R.id.menu_frame);
        // items and screens are parallel arrays: tapping items[k] must open screens[k].
        int[] items = {R.id.linearLayout6, R.id.terms, R.id.policy, R.id.linearLayout9, R.id.linearLayout2, R.id.linearLayout7};
        Class<?>[] screens = {MyWelcomeFragment.class, TermsFragment.class, PrivacyPolicyFragment.class, PresentationFragment.class, MyProfileFragment.class, SettingFragment.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is shown again before each item because the previous tap left it GONE, as
            // the assertion below checks.
            MainActivity.menu.showMenu();
            drawer.findViewById(items[i]).performClick();
            assertEquals(screens[i], current(activity).getClass());
            assertEquals(View.GONE, MainActivity.menu.getVisibility());
        }

        MainActivity.menu.showMenu();
        // The log-out item only raises a confirmation dialog, so no activity may start until its
        // positive button is pressed.
        drawer.findViewById(R.id.linearLayout10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachNotificationOpensItsScreen() throws Exception {
        show(main(), new InsightsFragment());
        String[] extras = {URLs.notificationMeal, URLs.notificationShopping, URLs.notificationInsight};
        String[] screens = {"MealPlanMain", "ShoppingListFragment", "InsightDetailsFragment"};
        for (int i = 0; i < extras.length; i++) {
            // Each intent carries a single extra with the value 3. Only the extra's key varies, so
            // the key alone must decide the screen a freshly built MainActivity opens.
            Intent intent = new Intent(context, MainActivity.class).putExtra(extras[i], 3);
            assertEquals(screens[i], current(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).getClass().getSimpleName());
        }
    }

    /**
     * Builds a new LoginActivity, fills it and submits. With signUp, the switch is tapped first so
     * the form takes a first name. The caller must idle the looper or follow the started intent to
     * see the outcome.
     */
    private static LoginActivity login(boolean signUp, String mail, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (signUp) {
            login.findViewById(R.id.login_switch).performClick();
            ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        }
        ((EditText) login.findViewById(R.id.login_mail)).setText(mail);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void signUpAndSignInLeadThroughTheSplashScreenToMainActivityAndAWrongPasswordDoesNot() throws Exception {
        AppRunner.newProcess(true);
        // The stop in finally frees the server even when an assertion fails, so the next test can
        // start one again.
        MealServer server = MealServer.start(80, 443);
        try {
            LoginActivity login = login(true, "ada@example.org", "secret");
            assertTrue(AppRunner.follow(shadowOf(login).getNextStartedActivity(), 20000) instanceof MainActivity);
            String token = PreferenceManager.getDefaultSharedPreferences(context).getString(URLs.TOKENKEY, "");
            // The token the app saved at sign-up must identify, on the server, the user registered
            // with this mail.
            assertEquals("ada@example.org", server.user(token).email);
            // Blanking the token starts the next sign-in from a logged-out state, so any token
            // present later must come from that sign-in.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(URLs.TOKENKEY, "").commit();

            login = login(false, "ada@example.org", "wrong");
            AppRunner.idleFor(1000);
            // A wrong password must show the error view and start no activity.
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_error).getVisibility());
            assertNull(shadowOf(login).getNextStartedActivity());

            ((TextView) login.findViewById(R.id.login_password)).setText("secret");
            login.findViewById(R.id.login_submit).performClick();
            AppRunner.idleFor(1000);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
            // Signing in with the right password yields the same token that sign-up stored.
            assertEquals(token, PreferenceManager.getDefaultSharedPreferences(context).getString(URLs.TOKENKEY, ""));
            assertTrue(AppRunner.follow(next, 20000) instanceof MainActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSignInOnANewInstallBringsTheUsersNameFromTheServer() throws Exception {
        AppRunner.newProcess(true);
        MealServer server = MealServer.start(80, 443);
        try {
            LoginActivity login = login(true, "ada@example.org", "secret");
            AppRunner.follow(shadowOf(login).getNextStartedActivity(), 20000);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            MealServer.User user = server.user(prefs.getString(URLs.TOKENKEY, ""));
            // The surname is set only in the server's record, after sign-up, so the app can learn
            // it only from the later sign-in.
            user.lastName = "Lovelace";
            // Clearing every preference imitates a new install: there is no token and no stored
            // name.
            prefs.edit().clear().commit();

            login = login(false, "ada@example.org", "secret");
            AppRunner.idleFor(1000);
            AppRunner.follow(shadowOf(login).getNextStartedActivity(), 20000);
            AppRunner.idleFor(1000);

            // The first name was given at sign-up and the last name only exists on the server.
            // Both must end up in the default preferences under these keys.
            assertEquals("Ada Lovelace", prefs.getString("firstName", "") + " " + prefs.getString("lastName", ""));
        } finally {
            server.stop();
        }
    }
}
