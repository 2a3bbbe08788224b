/*
 * Drives a side drawer that shows the user's picture, first name and mail from
 * SharedPreferenceHelper, and turns each row into a navigation or sharing action. Each navigation
 * row calls RecipeHansDetailsFragment.closeVideo(), replaces R.id.Frame_Layout_main through
 * MainActivity.mFragmentManager with a back-stack entry, and then calls
 * MainActivity.menu.toggle(true). The referral row opens a popup that sends the stored referral
 * code by mail, through a Facebook share dialog, a Twitter send intent or a Pinterest pin URL,
 * each matched against installed packages. Logout resets two stored flags and moves to
 * LoginActivity.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.dortanor.medlink.vivernext.Fragments.PresentationFragment;
import com.dortanor.medlink.vivernext.Fragments.PrivacyPolicyFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipeHansDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.SettingFragment;
import com.dortanor.medlink.vivernext.Fragments.TermsFragment;
import com.dortanor.medlink.vivernext.activities.LoginActivity;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@SuppressWarnings("ALL")
public class MyRightDrawerFragment extends Fragment {

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    private LinearLayout profile, about, logout;
    private boolean mSearchCheck;

    /**
     * These fields are static, so all instances share them. Each onCreateView overwrites them with
     * the views of the newest drawer, and they keep pointing at those views afterwards.
     */
    public static CircleImageView imageView;
    public static TextView textViewNAme, textViewEmail;
    LinearLayout linearLayoutTerms, linearLayoutPrivacy, linearLayoutRefferAFriend, linearLayoutSettings, linerarlayoutHome;
    /**
     * Both are created in onCreateView. The Facebook item of the referral popup shows its link
     * content through shareDialog.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    public static MyRightDrawerFragment newInstance(String text) {

        MyRightDrawerFragment mFragment = new MyRightDrawerFragment();
        Bundle mBundle = new Bundle();

        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    public MyRightDrawerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
            rootView = inflater.inflate(R.layout.right_drawerr, container, false);
            imageView = (CircleImageView) rootView.findViewById(R.id.profile_image);
            textViewNAme = (TextView) rootView.findViewById(R.id.textView10);
            textViewEmail = (TextView) rootView.findViewById(R.id.textView11);
            linearLayoutRefferAFriend = (LinearLayout) rootView.findViewById(R.id.linearLayout13);
            linearLayoutSettings = (LinearLayout) rootView.findViewById(R.id.linearLayout7);
            linerarlayoutHome = (LinearLayout) rootView.findViewById(R.id.linearLayout6);
            linearLayoutPrivacy = (LinearLayout) rootView.findViewById(R.id.policy);

            // Privacy, terms and home all push under the back-stack name "terms". The fixed order
            // is: call closeVideo, replace the main content, then call menu.toggle(true).
            linearLayoutPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    Fragment mFragment = new PrivacyPolicyFragment();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("terms").commit();
                    MainActivity.menu.toggle(true);
                }
            });
            linearLayoutTerms = (LinearLayout) rootView.findViewById(R.id.terms);
            linearLayoutTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    Fragment mFragment = new TermsFragment();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("terms").commit();
                    MainActivity.menu.toggle(true);
                }
            });
            linerarlayoutHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    Fragment mFragment = new MyWelcomeFragment();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("terms").commit();
                    MainActivity.menu.toggle(true);
                }
            });
            logout = (LinearLayout) rootView.findViewById(R.id.linearLayout10);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    // Nothing is reset unless the user confirms. "No" has a null listener, so it
                    // only dismisses the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Log Out")
                            .setMessage("Are you sure you want to log out?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both flags are written as false before LoginActivity starts.
                                    // finish() then removes this activity, so it is not left
                                    // beneath the login screen.
                                    SharedPreferenceHelper.insertBool(URLs.LOGINKEY, false, getActivity());
                                    SharedPreferenceHelper.insertBool(URLs.PRESENTATIONVIDEO, false, getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();

                                }
                            }).show();
                }
            });
            linearLayoutRefferAFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    // The referral code is read from preferences at click time, so a code saved
                    // after the drawer was built is still used. The popup is anchored to this row.
                    showFilterPopup(linearLayoutRefferAFriend, getActivity(), SharedPreferenceHelper.getString(URLs.referalKey, getActivity()));
                }
            });

            profile = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
            about = (LinearLayout) rootView.findViewById(R.id.linearLayout9);
            ExpandableRelativeLayout expandableRelativeLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout);

            // Loads the stored picture address and falls back to ic_guide_user if loading fails.
            // The application context ties the request to the app rather than to this fragment's
            // lifecycle.
            Glide.with(getActivity().getApplicationContext()).load(SharedPreferenceHelper.getString("profileImage", getActivity())).error(R.drawable.ic_guide_user).into(imageView);
            textViewEmail.setText(SharedPreferenceHelper.getString("mail", getActivity()));
            textViewNAme.setText(SharedPreferenceHelper.getString("firstName", getActivity()));

            about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    // About and settings share the "profile" back-stack name with the profile row.
                    Fragment mFragment = new PresentationFragment(true);
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("profile").commit();
                    MainActivity.menu.toggle(true);

                }
            });


            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    Fragment mFragment = new MyProfileFragment();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("profile").commit();
                    MainActivity.menu.toggle(true);

                }
            });
            linearLayoutSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeHansDetailsFragment.closeVideo();
                    Fragment mFragment = new SettingFragment();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("profile").commit();
                    MainActivity.menu.toggle(true);

                }
            });

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The SDK is initialized before ShareDialog is constructed, because the dialog depends on
        // it. This runs every time the view is created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this.getActivity());
        // The contact row sends a plain-text intent addressed to the team mailbox through a
        // chooser. The user picks the app, so no particular mail client is required.
        rootView.findViewById(R.id.textView138).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@healthapp.example"});
                startActivity(Intent.createChooser(emailIntent, "Send mail to the app team"));
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

    }

    /**
     * Inflates R.menu.context_menu into a PopupMenu anchored at v. Each handled item consumes the
     * click by returning true. Unknown ids fall through to false so the framework can handle them.
     * referralCode is final so the anonymous listener can capture it.
     */
    private void showFilterPopup(View v, Activity activity, final String referralCode) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.Email:
                        onShareItem(referralCode);
                        return true;
                    case R.id.Facebook:
                        // If the dialog cannot show link content, nothing is shared, but the click
                        // is still reported as handled.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle("VIVERNEXT APPLICATION")
                                    .setContentDescription(
                                            "Download VIVER app and enter my referal code : " + referralCode + " to win extra coins from here")
                                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext"))
                                    .build();
                            // Any exception from the analytics call is swallowed, including one
                            // from an unset tracker, so the share dialog still opens.
                            try {
                                MainActivity.mixpanel.track("Shared refferal Facebook");
                            } catch (Exception e) { }
                            shareDialog.show(linkContent);
                        }
                        return true;
                    case R.id.Twitter:
                        shareTwitter(referralCode);
                        return true;
                    case R.id.Pinterest:

                        String shareUrl = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        String description = "Download VIVER app and enter my referal code : " + referralCode + " to win extra coins";
                        // urlEncode percent-encodes the store link before it is placed in the url
                        // parameter; for example, ':' becomes %3A and '/' becomes %2F.
                        String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&description=%s", urlEncode(shareUrl), description);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Pins the intent to the first handler whose package starts with
                        // com.pinterest. With no match, the intent stays generic and opens in
                        // whatever app handles the URL, such as a browser.
                        filterByPackageName(getActivity().getApplicationContext(), intent, "com.pinterest");
                        getActivity().startActivity(intent);
                        try {
                            MainActivity.mixpanel.track("Shared refferal Pinterest");
                        } catch (Exception e) { }
                        return true;

                    default:
                        break;
                }

                return false;
            }

        });


        popup.show(); // Showing the popup menu
    }


    /**
     * Targets the Gmail compose activity by explicit class name, so this share works only when
     * that package is installed; otherwise it shows a toast. The text is the referral message, a
     * newline, then the store link.
     */
    public void onShareItem(String referralCode) {
        if (isPackageInstalled("com.google.android.gm", getActivity().getApplicationContext())) {
            Intent mailClient = new Intent(Intent.ACTION_SEND);
            mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            String subject = "Download VIVER app and enter my referal code : " + referralCode + " to win extra coins from here";

// Add data to the intent
            mailClient.putExtra(Intent.EXTRA_TEXT, subject +"\n"+ "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
            getActivity().startActivity(mailClient);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Gmail is not installed in this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses getPackageInfo as an existence test. It throws NameNotFoundException for a package that
     * is not installed, which maps to false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Sets the intent's package to the first resolved activity whose lower-cased package name
     * starts with prefix, then stops. With no match, the intent is left unchanged. The prefix
     * itself is not lower-cased, so it must already be lower case to match.
     */
    public static void filterByPackageName(Context context, Intent intent, String prefix) {

        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }


    /**
     * Encodes s as UTF-8 form data; for example, a space becomes '+' and '&' becomes %26. The
     * empty-string branch would run only if UTF-8 were missing, which every Java platform must
     * provide.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Builds a plain-text send intent and scans the MATCH_DEFAULT_ONLY handlers for one whose
     * package starts with com.twitter.android. The first match sets the exact class. Analytics is
     * tracked only after a successful start, and a toast reports when no handler matched.
     */
    private void shareTwitter(String referralCode) {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Download VIVER app and enter my referal code : " + referralCode + " to win extra coins from here :";
        tweetIntent.setType("text/plain");
        tweetIntent.putExtra(Intent.EXTRA_TEXT, subject +"\n"+ "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");

        PackageManager packManager = getActivity().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            getActivity().startActivity(tweetIntent);
            try {
                MainActivity.mixpanel.track("Refferal twitter share");
            } catch (Exception e) { }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Twitter app isn't found",
                    Toast.LENGTH_LONG).show();
        }
    }
}
