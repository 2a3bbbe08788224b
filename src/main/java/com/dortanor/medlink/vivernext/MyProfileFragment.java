/*
 * Builds the profile screen and handles changes to the profile photo. onCreateView inflates the
 * layout and wires a two-page pager (credits, notifications) whose tab indicators are kept in step
 * by creditNavigation and notificationNavigation. It shrinks the avatar as the app bar collapses,
 * fills counts from the local database and name, mail and avatar from shared preferences, and sets
 * shortcut buttons that replace the main frame. Tapping the avatar starts a camera capture or a
 * camera-or-gallery chooser. outputFileUri carries the target from that launch to
 * onActivityResult, which shows the image, records it under "profileImage" and uploads a 300x300
 * JPEG as Base64 on a background thread.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Fragments.EditProfileFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.Models.NotificationModal;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.adapters.ProfileViewPagerAdapter;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProfileFragment extends Fragment {

    /**
     * Static so code outside this instance can change the notification count; it is reassigned on
     * every onCreateView, so it refers to the most recently inflated view.
     */
    public static Button buttonNotification;

    /**
     * Static pager shared with the navigation methods, which move it to page 0 or 1.
     */
    public static WrapContentViewPager mPager;
    private ImageView edit;
    LinearLayout linearLayoutCredit;
    LinearLayout linearLayoutNotification;
    LinearLayout linearLayoutCreditIndicator;
    LinearLayout linearLayoutNotificationIndicator;


    public static Button buttonCredit;


    TextView textViewCredit;
    TextView textViewNotification;
    public static ImageView mProfileImage;
    /**
     * Tracks whether the avatar is currently at full size, so each scroll callback starts a shrink
     * or grow animation only when the state actually changes.
     */
    private boolean mIsAvatarShown = true;
    /**
     * Total collapsible height of the app bar in pixels; used as the denominator for the collapse
     * percentage.
     */
    private int mMaxScrollSize;


    private TextView favorites;
    private TextView meals;
    private TextView recipes;

    private TextView mail;
    private TextView name;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    /**
     * Collapse percentage at which the avatar switches between shown and hidden.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    private boolean mSearchCheck;

    ProfileViewPagerAdapter adapter;


    /**
     * Passed with Numboftabs to the pager adapter; both describe the same two pages, so changing
     * one means changing the other.
     */
    CharSequence Titles[] = {"Credits", "Notifications"};
    int Numboftabs = 2;

    /**
     * Request code for the direct camera launch; the chooser launch uses 100, and onActivityResult
     * switches on these two values.
     */
    private static final int TAKE_PHOTO_CODE = 11;

    /**
     * Holds the last file created by getTempFile.
     */
    File file;

    /**
     * Puts the text into the arguments bundle so it survives the fragment being re-created by the
     * framework.
     */
    public static MyProfileFragment newInstance(String text) {

        MyProfileFragment mFragment = new MyProfileFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profilelayout, container, false);
        // Any exception from the analytics call is swallowed so tracking can never stop the screen
        // from being built.
        try {
            MainActivity.mixpanel.track("Visited Profile");
        } catch (Exception e) {
        }


        // Status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on the window colors the status bar itself; older versions go through
            // the activity's tint manager instead.
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff000000"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff000000"));

        }


        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager2);


        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new ProfileViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs);


        // Tapping a tab header and swiping the pager both end in the same navigation method, so
        // the indicator colors and the visible page cannot drift apart.
        linearLayoutCredit = (LinearLayout) rootView.findViewById(R.id.ll_credit);
        linearLayoutCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditNavigation();
            }
        });

        linearLayoutNotification = (LinearLayout) rootView.findViewById(R.id.ll_notification);
        linearLayoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationNavigation();
            }
        });


        linearLayoutCreditIndicator = (LinearLayout) rootView.findViewById(R.id.ll_credit_indicator);
        linearLayoutNotificationIndicator = (LinearLayout) rootView.findViewById(R.id.ll_notification_indicator);

        buttonCredit = (Button) rootView.findViewById(R.id.bt_credit);


        buttonNotification = (Button) rootView.findViewById(R.id.bt_notification);


        // The adapter must be attached before setCurrentItem, otherwise there are no pages to
        // select.
        mPager.setAdapter(adapter);


        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                // Page 0 is credits; any other position is treated as notifications.
                if (position == 0) {
                    creditNavigation();
                } else {
                    notificationNavigation();
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        AppBarLayout appbarLayout = (AppBarLayout) rootView.findViewById(R.id.materialup_appbar);
        mProfileImage = (ImageView) rootView.findViewById(R.id.materialup_profile_image);
        textViewCredit = (TextView) rootView.findViewById(R.id.credit_title);
        textViewNotification = (TextView) rootView.findViewById(R.id.notification_title);


        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textViewNotification, "RobotoCondensed-Regular-webfont.ttf");
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textViewCredit, "RobotoCondensed-Regular-webfont.ttf");

        edit = (ImageView) rootView.findViewById(R.id.imageView80);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MainActivity.mixpanel.track("Edited Profile");
                } catch (Exception e) {
                }
                // Opens the edit form as a dialog and registers this fragment as its target with
                // request code 10, so the dialog can address results back here.
                EditProfileFragment dialog = new EditProfileFragment();
                dialog.show(getActivity().getSupportFragmentManager(), "ss");
                dialog.setTargetFragment(MyProfileFragment.this, 10);

            }
        });
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reads the scroll range again while it is still zero, since the value taken at
                // creation can be zero before the bar has been laid out.
                if (mMaxScrollSize == 0)
                    mMaxScrollSize = appBarLayout.getTotalScrollRange();

                // Integer percentage of the bar that is collapsed; for example a range of 400 and
                // an offset of -100 give 100 * 100 / 400 = 25, which is past the threshold of 20
                // and hides the avatar.
                int percentage = (Math.abs(verticalOffset)) * 100
                        / mMaxScrollSize;

                if (percentage >= PERCENTAGE_TO_ANIMATE_AVATAR && mIsAvatarShown) {
                    mIsAvatarShown = false;

                    // Shrinks the avatar to nothing over 200 ms; the grow animation below uses the
                    // default duration.
                    mProfileImage.animate()
                            .scaleY(0).scaleX(0)
                            .setDuration(200)
                            .start();
                }

                if (percentage <= PERCENTAGE_TO_ANIMATE_AVATAR && !mIsAvatarShown) {
                    mIsAvatarShown = true;

                    mProfileImage.animate()
                            .scaleY(1).scaleX(1)
                            .start();
                }
            }
        });

        // Initial read of the scroll range; the listener above refreshes it if this is still zero.
        mMaxScrollSize = appbarLayout.getTotalScrollRange();


        ImageButton burg = (ImageButton) rootView.findViewById(R.id.imgRightMenu);

        burg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity.menu.showMenu();
            }
        });


        // Each shortcut below replaces the content of Frame_Layout_main and adds the transaction
        // to the back stack, so pressing back returns to this profile; meal plan and store use an
        // unnamed back-stack entry.
        ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
        ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
        ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new MyGuideMainFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("guide").commit();
            }
        });


        ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("recipe").commit();
            }
        });


        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new ShoppingListFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist").commit();
            }
        });


        ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new MealPlanMain();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
            }
        });

        ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
        btnstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new StoreFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();


            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new InsightsFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });

        name = (TextView) rootView.findViewById(R.id.textView10);
        mail = (TextView) rootView.findViewById(R.id.textView11);
        recipes = (TextView) rootView.findViewById(R.id.textView146);

        favorites = (TextView) rootView.findViewById(R.id.textView142);
        meals = (TextView) rootView.findViewById(R.id.textView144);

        // The database helper is opened only for these three reads and closed right after the last
        // one.
        DataAccess dataAccess = new DataAccess(getActivity().getApplicationContext());

        favorites.setText(dataAccess.getFavoritesCount() + "");
        recipes.setText(dataAccess.getRecipesCount() + "");
        List<NotificationModal> notificationModals = dataAccess.getNotifications();
        // The notification button shows how many notifications are stored locally.
        buttonNotification.setText(notificationModals.size() + "");

        dataAccess.closeDataAccess();


        mail.setText(SharedPreferenceHelper.getString("mail", getActivity()));
        name.setText(SharedPreferenceHelper.getString("firstName", getActivity()));

        // Loads whatever location was last stored under "profileImage", either a URI string or a
        // file path; if loading fails the default user drawable is shown.
        Glide.with(getActivity().getApplicationContext()).load(SharedPreferenceHelper.getString("profileImage", getActivity())).error(R.drawable.ic_guide_user).into(mProfileImage);

        mProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only on API 22 exactly does the avatar go straight to the camera; every other
                // version gets the chooser of camera apps and gallery.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    takePhoto();
                } else {
                    chooseImage();
                }

            }
        });
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag is set before the showcase is shown, so it appears automatically only on the
        // first visit; after that the info button is the only way to see it again.
        if (!SharedPreferenceHelper.getBool("showEditProfile", getActivity())) {
            SharedPreferenceHelper.insertBool("showEditProfile", true, getActivity());
            showCase();
        }
        rootView.findViewById(R.id.info_edit_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCase();
            }
        });
        return rootView;

    }

    /**
     * Shows a one-off highlight pointing at the edit icon, with a custom end button; touching
     * outside the highlight dismisses it.
     */
    private void showCase() {

        new ShowcaseView.Builder(getActivity()).setStyle(R.style.CustomShowcaseTheme3)
                .setTarget(new ViewTarget(edit)).replaceEndButton(R.layout.showcasebutton).setContentTitle("Welcome to your VIVER profile!").
                setContentText("Press the edit button in order to complete your profile informations and gain extra credits!").hideOnTouchOutside().build().show();
    }

    /**
     * Set by takePhoto and chooseImage just before launching, then read in onActivityResult to
     * find where the camera wrote the picture.
     */
    Uri outputFileUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's target comes back with a fragment re-created while the camera was open.
        if (savedInstanceState != null)
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for both request codes, so the current avatar and stored
        // location stay unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case TAKE_PHOTO_CODE:
                    // Only RESULT_OK is processed for the direct camera launch; any other
                    // non-cancel result falls through to the break.
                    if (resultCode == Activity.RESULT_OK) {

                        if (outputFileUri != null) {
                            Glide.with(getActivity()).load(outputFileUri.toString()).error(R.drawable.ic_guide_user).into(mProfileImage);
                            // Stores the URI string so the next onCreateView loads this picture as
                            // the avatar.
                            SharedPreferenceHelper.insertString("profileImage", outputFileUri.toString(), getActivity());
                            // Also refreshes the avatar in the right drawer through its static
                            // image view.
                            Glide.with(getActivity()).load(outputFileUri).error(R.drawable.ic_guide_user).into(MyRightDrawerFragment.imageView);

                            uploadpicture(outputFileUri);


                        } else {
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
                        }
                    }


                    break;
                // Chooser result: camera apps write to the EXTRA_OUTPUT location and may return no
                // data. Null data, or data whose action is ACTION_IMAGE_CAPTURE, is treated as a
                // camera shot; data with no action is taken as a gallery pick whose URI comes from
                // getData.
                case 100 /*SELECT_PHOTO*/:
                    final boolean isCamera;
                    if (data == null) {
                        isCamera = true;
                    } else {
                        final String action = data.getAction();
                        if (action == null) {
                            isCamera = false;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }

                    Uri selectedImageUri;
                    if (isCamera) {
                        selectedImageUri = outputFileUri;
                        // A camera shot is recorded at once; a gallery pick is recorded only
                        // later, when copyPictue finishes writing its resized copy on its own
                        // thread.
                        SharedPreferenceHelper.insertString("profileImage", selectedImageUri.toString(), getActivity());
                    } else {
                        selectedImageUri = data == null ? null : data.getData();
                        copyPictue(selectedImageUri);

                    }


                    // Both the profile and drawer avatars show the selection immediately, while
                    // the upload runs in the background.
                    Glide.with(getActivity()).load(selectedImageUri).error(R.drawable.ic_guide_user).into(mProfileImage);
                    Glide.with(getActivity()).load(selectedImageUri).error(R.drawable.ic_guide_user).into(MyRightDrawerFragment.imageView);
                    uploadpicture(selectedImageUri);
                    break;


            }

        }

    }

    /**
     * Highlights the credits indicator, greys the notifications one and shows page 0.
     */
    private void creditNavigation() {
        linearLayoutCreditIndicator.setBackgroundColor(Color.parseColor("#953d70"));
        linearLayoutNotificationIndicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
        mPager.setCurrentItem(0);

    }

    /**
     * Mirror of creditNavigation: highlights the notifications indicator and shows page 1.
     */
    private void notificationNavigation() {
        linearLayoutCreditIndicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
        linearLayoutNotificationIndicator.setBackgroundColor(Color.parseColor("#939393"));
        mPager.setCurrentItem(1);
    }

    public Dialog dialog;

    /**
     * Returns a new file in a directory named after the package at the root of external storage.
     * mkdir creates only that one level. The millisecond prefix keeps repeated captures from
     * reusing a name.
     */
    private File getTempFile(Context context) {

        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        file = new File(path, System.currentTimeMillis() + "image.jpg");
        return file;


    }

    /**
     * The output URI is stored in the field before launching, because the camera result does not
     * have to carry it back.
     */
    private void takePhoto() {

        File f = getTempFile(getActivity());


        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        outputFileUri = Uri.fromFile(f);
        i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(i, TAKE_PHOTO_CODE);


    }

    /**
     * Builds one explicit capture intent per installed camera app, each writing to the same output
     * URI, and offers them as extra choices alongside a get-content request for any image type;
     * the result arrives with request code 100.
     */
    private void chooseImage() {
        String path = Environment.getExternalStorageDirectory() + "/vivier" + System.currentTimeMillis() + ".jpg";

        File sdImageMainDirectory = new File(path);
        outputFileUri = Uri.fromFile(sdImageMainDirectory.getAbsoluteFile());
        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        startActivityForResult(chooserIntent, 100);
    }

    /**
     * First deletes the file at the currently stored "profileImage" location, synchronously on the
     * caller's thread. Then, on a new thread, it writes a resized JPEG copy of the selection under
     * external storage, adds it to the media store and stores its path as the new "profileImage".
     */
    public void copyPictue(final Uri selectedImageUri) {
        File oldPicture = new File(SharedPreferenceHelper.getString("profileImage", getActivity()));
        boolean deleted = oldPicture.delete();
        Log.w("ddkdkd", "jdoe:" + deleted);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = Environment.getExternalStorageDirectory() + "/vivier" + System.currentTimeMillis() + ".jpg";
                    File file = new File(path);
                    OutputStream fOut = new FileOutputStream(file);
                    // Scales to exactly 300x300 without keeping the aspect ratio, so a 1200x800
                    // photo is stretched into a square, then compresses it as JPEG at quality 70.
                    Bitmap resized = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri), 300, 300, true);
                    resized.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                    fOut.flush();
                    fOut.close();
                    MediaStore.Images.Media.insertImage(MainActivity.activity.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());

                    // Runs on the background thread, so it goes through MainActivity.activity
                    // rather than this fragment.
                    SharedPreferenceHelper.insertString("profileImage", path, MainActivity.activity);
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }

                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * On a new thread, decodes the image at the given URI, scales it to 300x300, compresses it as
     * JPEG at quality 70 into memory and Base64-encodes it with DEFAULT flags, which wrap lines.
     * It posts the result as "image", together with the stored "apiToken" as "token", to the
     * upload URL. An IOException is only logged.
     */
    private void uploadpicture(final Uri selectedImageUri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bitmap resized = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(MainActivity.activity.getContentResolver(), selectedImageUri), 300, 300, true);
                    resized.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    Log.w("lslsls", "encoded:" + encoded);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("image", encoded);
                    params.put("token", SharedPreferenceHelper.getString("apiToken", MainActivity.activity));

                    new HttpHelper(MainActivity.activity).postMethod(URLs.uploadPicture, params);

                } catch (IOException e) {
                    Log.w("qskksqdkq", "jdoe problem upload picture" + e.getLocalizedMessage());
                    e.printStackTrace();
                }


            }
        }).start();

    }
}
