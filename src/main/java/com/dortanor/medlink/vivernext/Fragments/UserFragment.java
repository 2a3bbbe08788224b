/*
 * Shows the user's profile: name, email, phone and social handles read from shared preferences,
 * favourite and recipe counts read from the local database, and a picture that Glide loads from a
 * stored URI. Tapping the picture starts the camera, aimed at an output file chosen in
 * getTempFile. When the camera returns, onActivityResult loads that file into the view and saves
 * its file URI under the "profileImage" preference, so the next onCreateView shows it. A gallery
 * path in dialogPhoto turns the chosen content URI into a file path and stores it the same way.
 * The file field links each request to its result and survives re-creation through the saved-state
 * bundle.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;

import java.io.File;

public class UserFragment extends Fragment {

    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;
    TextView textView9;
    TextView textView10;
    TextView textView11;
    ImageView imageView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other within this fragment.
     */
    private static final int SELECT_PHOTO = 10;
    private static final int TAKE_PHOTO_CODE = 11;
    /**
     * Assigned only in dialogPhoto, and the gallery result dismisses it, so that result path
     * expects the dialog to have been shown first.
     */
    public Dialog dialog;
    /**
     * Last image target; getTempFile sets it before the camera starts, and the camera result path
     * is read from here, not from the returned intent. It is kept in the saved state, so a
     * fragment re-created while the camera is open still has it.
     */
    File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera target saved in onSaveInstanceState, so a result that
        // arrives after re-creation still finds the image path.
        if (savedInstanceState != null)
            file = (File) savedInstanceState.getSerializable("file");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable and can go into the bundle directly; a null field is stored as null
        // and read back as null.
        outState.putSerializable("file", file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.user_profil, container, false);

        textView1 = (TextView) rootView.findViewById(R.id.tv_user_name);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView1, "OpenSans-Semibold-webfont.ttf");
        textView1.setText(SharedPreferenceHelper.getString("name", getActivity()));

        textView2 = (TextView) rootView.findViewById(R.id.tv_user_favorites);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView2, "OpenSans-Semibold-webfont.ttf");
        // Each count opens its own DataAccess and calls closeDataAccess right after its single
        // query.
        DataAccess dataAccess = new DataAccess(getActivity().getApplicationContext());
        // Adding "" turns the int count into a String, because passing an int to setText would be
        // read as a string resource id instead.
        textView2.setText("" + dataAccess.getFavoritesCount());
        dataAccess.closeDataAccess();

        textView3 = (TextView) rootView.findViewById(R.id.tv_favorites);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView3, "OpenSans-Regular-webfont.ttf");

        textView4 = (TextView) rootView.findViewById(R.id.tv_user_meal_plan);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView4, "OpenSans-Semibold-webfont.ttf");

        textView5 = (TextView) rootView.findViewById(R.id.tv_meal_plan);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView5, "OpenSans-Regular-webfont.ttf");

        textView6 = (TextView) rootView.findViewById(R.id.tv_user_recipes);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView6, "OpenSans-Semibold-webfont.ttf");

        DataAccess dataAccess1 = new DataAccess(getActivity().getApplicationContext());
        textView6.setText("" + dataAccess1.getRecipesCount());
        dataAccess1.closeDataAccess();

        textView7 = (TextView) rootView.findViewById(R.id.tv_recipes);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView7, "OpenSans-Regular-webfont.ttf");

        textView8 = (TextView) rootView.findViewById(R.id.textView3);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView8, "Avenir-Black.ttf");
        textView8.setText("Email:" + SharedPreferenceHelper.getString("mail", getActivity()));

        textView9 = (TextView) rootView.findViewById(R.id.textView4);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView9, "Avenir-Black.ttf");
        textView9.setText("Phone :" + SharedPreferenceHelper.getString("phone", getActivity()));

        textView10 = (TextView) rootView.findViewById(R.id.textView5);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView10, "Avenir-Black.ttf");
        textView10.setText("Twitter :" + SharedPreferenceHelper.getString("twitter", getActivity()));

        textView11 = (TextView) rootView.findViewById(R.id.textView6);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView11, "Avenir-Black.ttf");

        imageView = (ImageView) rootView.findViewById(R.id.iv_user_image);

        // The Facebook line is set only when a non-empty id is stored; otherwise textView11 keeps
        // the text from the layout.
        if (!SharedPreferenceHelper.getString("idFb", getActivity()).equals(""))
            textView11.setText("Facebook :facebook.com/" + SharedPreferenceHelper.getString("idFb", getActivity()));
        // If loading the stored value fails, Glide shows ic_guide_user instead, which gives a
        // default picture before any image has been saved.
        Glide.with(getActivity().getApplicationContext()).load(SharedPreferenceHelper.getString("profileImage", getActivity())).error(R.drawable.ic_guide_user).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the camera directly rather than the camera-or-gallery dialog.
                takePhoto();
            }
        });

        return rootView;
    }

    private void dialogPhoto() {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_choose_image, null);
        // The dialog content is widened to 90% of the visible window frame, for example a
        // 1080-pixel-wide frame gives a minimum width of 972 pixels; without this a plain Dialog
        // would only wrap its content.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        dialog = new Dialog(getActivity());
        // requestWindowFeature must run before setContentView, and the listeners are attached
        // after show because findViewById on a Dialog searches the content set here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        dialog.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
        dialog.findViewById(R.id.browse_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);

            }
        });
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getTempFile also stores the target in the file field; the camera app writes the full
        // image there, and onActivityResult reads the path back from that field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(getActivity().getApplicationContext())));
        startActivityForResult(intent, TAKE_PHOTO_CODE);
    }

    private File getTempFile(Context context) {

        // Images go into a folder named after the package on shared external storage, and mkdir's
        // result is ignored, so a failed create only shows up when the camera tries to write.
        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        // The name is the current millisecond count followed by image.jpg, so each capture gets a
        // distinct file.
        file = new File(path, System.currentTimeMillis() + "image.jpg");
        return file;
    }

    private String getRealPathFromURI(Uri contentURI) {
        String result;
        // A null projection returns all columns, including the DATA column that holds a filesystem
        // path for media-store images.
        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        // With no cursor, the path part of the URI itself is used, which fits file URIs.
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            // Only the first row is read, and getColumnIndex returns -1 when DATA is not among the
            // returned columns.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request codes other than the two defined ones fall through the switch, and any result
        // other than RESULT_OK leaves both the picture and the preference unchanged.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    // The chosen picture becomes a file path and then a file URI again, so gallery
                    // and camera results are stored in the same preference format.
                    file = new File(getRealPathFromURI(selectedImage));
                    Glide.with(getActivity().getApplicationContext()).load(Uri.fromFile(file).toString()).error(R.drawable.ic_guide_user).into(imageView);
                    SharedPreferenceHelper.insertString("profileImage", Uri.fromFile(file).toString(), getActivity());
                    dialog.dismiss();
                }
                break;
            case TAKE_PHOTO_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The result intent is not read here: the image comes from the file field,
                    // which getTempFile set before launch or onCreate restored.
                    Glide.with(getActivity().getApplicationContext()).load(Uri.fromFile(file).toString()).error(R.drawable.ic_guide_user).into(imageView);
                    SharedPreferenceHelper.insertString("profileImage", Uri.fromFile(file).toString(), getActivity());
                }
                break;
        }
    }

}
