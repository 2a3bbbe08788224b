/*
 * Builds a dialog where the user edits height, weight, birth date, location, sex, password and
 * profile photo. The fields are filled from SharedPreferenceHelper when the dialog is created.
 * Submitting writes changed values back and sends them to the server through HttpHelper, with a
 * separate POST when a password is typed. A photo pick starts in takePhoto or chooseImage, which
 * set the shared outputFileUri before launching an activity for result. onActivityResult then
 * shows the image here and in static image views of other screens and uploads it on a background
 * thread, and dismissing the dialog reports RESULT_OK to the target fragment.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.MyProfileFragment;
import com.dortanor.medlink.vivernext.MyRightDrawerFragment;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EditProfileFragment extends DialogFragment implements
		DialogInterface.OnDismissListener {
	EditText editTextLocation;
	EditText editTextWeight;
	EditText editTextHeight;
	EditText editTextAge;
	RelativeLayout buttonSubmit;
	/**
	 * Request code for takePhoto's direct camera intent; chooseImage uses the literal 100 instead,
	 * and onActivityResult handles these two codes.
	 */
	private static final int TAKE_PHOTO_CODE = 11;
	TextView textViewTitle, textViewContinueButton;
	CircleImageView imageView;
	/**
	 * File Uri the camera is told to write to. takePhoto or chooseImage sets it before launching,
	 * and onActivityResult reads it back because a camera result may carry no data.
	 */
	Uri outputFileUri;
	/**
	 * Last file created by getTempFile.
	 */
	File file;
	private EditText editPassword;

	public EditProfileFragment() {

	}

	public RecyclerView.Adapter mAdapter;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.edit_profile_dialog, null);
		editTextLocation = (EditText) view.findViewById(R.id.location);
		editTextAge = (EditText) view.findViewById(R.id.age);
		editTextWeight = (EditText) view.findViewById(R.id.weight);
		editTextHeight = (EditText) view.findViewById(R.id.height);
		textViewTitle = (TextView) view.findViewById(R.id.title);
		editPassword = (EditText) view.findViewById(R.id.password_edit);
		// A field is filled only when its stored text is not the literal "null".
		if (!SharedPreferenceHelper.getString(URLs.ageKey, getActivity())
				.equals("null"))
			editTextAge.setText(SharedPreferenceHelper.getString(URLs.ageKey,
					getActivity()));

		if (!SharedPreferenceHelper.getString(URLs.localtKey, getActivity())
				.equals("null"))
			editTextLocation.setText(SharedPreferenceHelper.getString(
					URLs.localtKey, getActivity()));
		if (!SharedPreferenceHelper.getString(URLs.weightKey, getActivity())
				.equals("null"))
			editTextWeight.setText(SharedPreferenceHelper.getString(
					URLs.weightKey, getActivity()));
		if (!SharedPreferenceHelper.getString(URLs.heightKey, getActivity())
				.equals("null"))
			editTextHeight.setText(SharedPreferenceHelper.getString(
					URLs.heightKey, getActivity()));

		textViewContinueButton = (TextView) view
				.findViewById(R.id.continue_button);

		CustomFont.setCustomTypeFaceForEditText(getActivity().getBaseContext(),
				editTextLocation, "Avenir-Medium.ttf");
		CustomFont.setCustomTypeFaceForEditText(getActivity().getBaseContext(),
				editTextAge, "Avenir-Medium.ttf");
		CustomFont.setCustomTypeFaceForEditText(getActivity().getBaseContext(),
				editTextWeight, "Avenir-Medium.ttf");
		CustomFont.setCustomTypeFace(getActivity().getBaseContext(),
				textViewTitle, "Avenir-Medium.ttf");
		CustomFont.setCustomTypeFace(getActivity().getBaseContext(),
				textViewContinueButton, "Avenir-Medium.ttf");

		imageView = (CircleImageView) view.findViewById(R.id.iv_photo);

		// Shows the stored profileImage value, a file path or a Uri string, in the photo view.
		Glide.with(getActivity().getApplicationContext())
				.load(SharedPreferenceHelper.getString("profileImage",
						getActivity())).into(imageView);

		buttonSubmit = (RelativeLayout) view
				.findViewById(R.id.bt_submit_register_activity);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String h = editTextHeight.getText().toString();
				String w = editTextWeight.getText().toString();
				String a = editTextAge.getText().toString();
				String l = editTextLocation.getText().toString();
				// Height, weight, date and location are all required; the password may stay empty.
				if (h.equals("") || w.equals("") || a.equals("")
						|| l.equals("")) {
					Toast.makeText(getActivity().getApplicationContext(),
							"All fields are required", Toast.LENGTH_LONG)
							.show();
				} else {
					String sp_h = SharedPreferenceHelper.getString(
							URLs.heightKey, getActivity());
					String sp_w = SharedPreferenceHelper.getString(
							URLs.weightKey, getActivity());
					String sp_a = SharedPreferenceHelper.getString(URLs.ageKey,
							getActivity());
					String sp_l = SharedPreferenceHelper.getString(
							URLs.localtKey, getActivity());

					// Storage and the remote update run when any one of the four values differs
					// from what is stored. For example, changing only the weight from 70 to 72
					// still saves and sends all four values.
					if (!h.equals(sp_h) || !w.equals(sp_w) || !a.equals(sp_a)
							|| !l.equals(sp_l)) {
						SharedPreferenceHelper.insertString(URLs.heightKey,
								editTextHeight.getText().toString(),
								getActivity());
						SharedPreferenceHelper.insertString(URLs.weightKey,
								editTextWeight.getText().toString(),
								getActivity());
						SharedPreferenceHelper.insertString(URLs.ageKey,
								editTextAge.getText().toString(), getActivity());
						SharedPreferenceHelper.insertString(URLs.localtKey,
								editTextLocation.getText().toString(),
								getActivity());
						// The arguments go in the order weight, height, age, location, which
						// matches RemoteUpdateProfile's parameters and not the h, w, a, l order
						// above.
						RemoteUpdateProfile(

								editTextWeight.getText().toString(),
								editTextHeight.getText().toString(),
								editTextAge.getText().toString(),
								editTextLocation.getText().toString());

					}
					// The password is sent whenever it is non-empty, whether or not the other
					// fields changed.
					if (!editPassword.getText().toString().equals("")) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("password", editPassword.getText()
								.toString());
						params.put("token", SharedPreferenceHelper.getString(
								"apiToken", MainActivity.activity));
						new HttpHelper(getActivity()).postMethod(
								URLs.UPDATE_PASSSWORD, params);

					}
					// Dismissing runs onDismiss, which passes RESULT_OK on to the target fragment.
					EditProfileFragment.this.dismiss();
					Toast.makeText(getActivity().getApplicationContext(),
							"Thank you", Toast.LENGTH_LONG).show();
				}
			}

		});

		// A ColorStateList uses the first row that matches the view's state. All five rows map to
		// the same color, so the radio tint looks the same in every state.
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, // pressed
				new int[] { android.R.attr.state_checked }, // checked
				new int[] { -android.R.attr.state_enabled }, // disabled
				new int[] { -android.R.attr.state_checked }, // unchecked
				new int[] { -android.R.attr.state_pressed } // not pressed
		};

		int[] colors = new int[] {
				getResources().getColor(android.R.color.tab_indicator_text),
				getResources().getColor(android.R.color.tab_indicator_text),
				getResources().getColor(android.R.color.tab_indicator_text),
				getResources().getColor(android.R.color.tab_indicator_text),
				getResources().getColor(android.R.color.tab_indicator_text) };

		ColorStateList myList = new ColorStateList(states, colors);

		final RadioButton maleRadioButton = (RadioButton) view
				.findViewById(R.id.sex_male);
		final RadioButton femaleRadioButton = (RadioButton) view
				.findViewById(R.id.sex_female);
		// setButtonTintList exists only from API 21, so older versions keep the default tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			maleRadioButton.setButtonTintList(myList);
			femaleRadioButton.setButtonTintList(myList);
		}
		// One button starts checked: male when the stored flag is true, female otherwise.
		boolean isMale = SharedPreferenceHelper.getBool("isMaleSex",
				getActivity());
		if (isMale) {
			maleRadioButton.setChecked(true);
		} else {
			femaleRadioButton.setChecked(true);
		}
		// Only the male button has a listener; each change stores its current checked state as the
		// flag.
		maleRadioButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferenceHelper.insertBool("isMaleSex",
								maleRadioButton.isChecked(), getActivity());

					}
				});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On API 22 exactly, a tap goes straight to the camera. Every other version opens
				// a chooser that offers a gallery pick beside the camera apps.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
					takePhoto();
				} else {
					chooseImage();
				}

			}
		});

		builder.setView(view);

		editTextAge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on today's date unless the field holds three slash-separated
				// parts.
				Calendar cal = Calendar.getInstance(TimeZone.getDefault());

				int pYear = cal.get(Calendar.YEAR);
				int pMonth = cal.get(Calendar.MONTH);
				int pDay = cal.get(Calendar.DATE);

				// The stored date is day/month/year with a 1-based month
				String[] array = editTextAge.getText().toString().split("/");
				if (array.length == 3) {
					pYear = Integer.parseInt(array[2]);
					// For example, "5/3/1990" opens the picker on year 1990, month index 2 and day
					// 5.
					pMonth = Integer.parseInt(array[1]) - 1;
					pDay = Integer.parseInt(array[0]);
				}

				DatePickerDialog datePicker = new DatePickerDialog(getActivity(
						),
						datePickerListener, pYear, pMonth, pDay);
				datePicker.setCancelable(false);
				datePicker.setTitle("Select Date Of Birth");
				datePicker.show();
			}
		});
		return builder.create();
	}

	/**
	 * Writes the picked date into the age field as day/month/year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// called when a date has been picked
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			String year1 = String.valueOf(selectedYear);
			// The picker gives a 0-based month, so March 5, 1990 arrives as month 2 and is written
			// as "5/3/1990", which the click handler parses back to the same date.
			String month1 = String.valueOf(selectedMonth + 1);
			String day1 = String.valueOf(selectedDay);
			editTextAge.setText(day1 + "/" + month1 + "/" + year1);

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture changes nothing.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// Result 100 comes from chooseImage's chooser. A null intent, or one whose action is
		// IMAGE_CAPTURE, means a camera wrote to outputFileUri; otherwise the picked gallery Uri
		// is in getData.
		boolean isCamera = false;
		switch (requestCode) {
		case 100: {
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
			Uri imageUri;
			if (isCamera) {
				// camera
				imageUri = outputFileUri;

				// A camera image is stored as the profile image directly, since it was written to
				// the app's own file.
				SharedPreferenceHelper.insertString("profileImage",
						imageUri.toString(), getActivity());
			} else {
				// gallery
				imageUri = (data == null ? null : data.getData());

				// For a gallery pick, copyPictue writes a scaled local copy on a background thread
				// and stores that path once the copy is written.
				copyPictue(imageUri);
			}

			// The same Uri goes to three views. The two other targets are static fields of other
			// screens, and both show ic_guide_user if loading fails.
			Glide.with(getActivity()).load(imageUri).into(imageView);
			Glide.with(getActivity()).load(imageUri)
					.error(R.drawable.ic_guide_user)
					.into(MyProfileFragment.mProfileImage);
			Glide.with(getActivity()).load(imageUri)
					.error(R.drawable.ic_guide_user)
					.into(MyRightDrawerFragment.imageView);

			// Uploading runs on its own thread, so the views are updated before the upload
			// finishes.
			uploadpicture(imageUri);

			break;
		}
		case TAKE_PHOTO_CODE:
			// This branch handles takePhoto's result and acts only on RESULT_OK. The image is read
			// from outputFileUri, and an error toast shows when no Uri was set.
			if (resultCode == Activity.RESULT_OK) {
				if (outputFileUri != null) {
					Glide.with(getActivity()).load(outputFileUri.toString())
							.error(R.drawable.ic_guide_user).into(imageView);

					SharedPreferenceHelper.insertString("profileImage",
							outputFileUri.toString(), getActivity());
					Glide.with(getActivity()).load(outputFileUri)
							.error(R.drawable.ic_guide_user)
							.into(MyRightDrawerFragment.imageView);

					uploadpicture(outputFileUri);
				} else
					Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG)
							.show();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the profile with an HTTP GET, with every value in the path and not in a body.
	 */
	private void RemoteUpdateProfile(String weight, String height, String age,
			String location) {
		String url = "";
		try {
			// The URL is the base, the token, the four URL-encoded values and the current time in
			// milliseconds, each separated by "/". A location of "New York" is encoded as
			// "New+York", and the time segment makes each call's URL differ.
			url = URLs.UPDATEPROFILE
					+ SharedPreferenceHelper.getString("apiToken",
							getActivity()) + "/"
					+ URLEncoder.encode(weight, "UTF-8") + "/"
					+ URLEncoder.encode(height, "UTF-8") + "/"
					+ URLEncoder.encode(age, "UTF-8") + "/"
					+ URLEncoder.encode(location, "UTF-8") + "/"
					+ System.currentTimeMillis();
		} catch (UnsupportedEncodingException e) {
		}
		// UTF-8 is a charset every Java platform must support, so the encoding does not throw and
		// url is built before this call.
		new HttpHelper(getActivity()).getMethod(url);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		try {
			// The activity's intent is passed as data with RESULT_OK. Any exception, such as when
			// no target fragment was set, is caught and ignored.
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, getActivity().getIntent());
		} catch (Exception e) {
		}

	}

	private void takePhoto() {
		File f = getTempFile(getActivity());
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// outputFileUri is set before launching the camera so that onActivityResult can find the
		// written image.
		outputFileUri = Uri.fromFile(f);
		i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(i, TAKE_PHOTO_CODE);
	}

	/**
	 * Creates a folder named after the package under external storage if it is missing, and
	 * returns "<millis>image.jpg" inside it. The result is also kept in the file field.
	 */
	private File getTempFile(Context context) {
		File path = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		file = new File(path, System.currentTimeMillis() + "image.jpg");
		return file;

	}

	/**
	 * Builds one capture intent for each camera activity found, each told to write to
	 * outputFileUri. These are added as extra choices beside a gallery GET_CONTENT request, and
	 * the result returns with code 100.
	 */
	private void chooseImage() {
		String path = Environment.getExternalStorageDirectory() + "/vivier"
				+ System.currentTimeMillis() + ".jpeg";
		File sdImageMainDirectory = new File(path);
		outputFileUri = Uri.fromFile(sdImageMainDirectory.getAbsoluteFile());
		List<Intent> cameraIntents = new ArrayList<Intent>();
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager packageManager = getActivity().getPackageManager();
		List<ResolveInfo> listCam = packageManager.queryIntentActivities(
				captureIntent, 0);
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			cameraIntents.add(intent);
		}
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		final Intent chooserIntent = Intent.createChooser(galleryIntent,
				"Select Source");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
		startActivityForResult(chooserIntent, 100);
	}

	/**
	 * First deletes, on the calling thread, the file named by the stored profileImage value. The
	 * new copy is then written on a background thread.
	 */
	public void copyPictue(final Uri selectedImageUri) {
		File delePicture = new File(SharedPreferenceHelper.getString(
				"profileImage", getActivity()));
		delePicture.delete();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String path = Environment.getExternalStorageDirectory()
							+ "/vivier" + System.currentTimeMillis() + ".jpeg";
					File file = new File(path);
					OutputStream fOut = new FileOutputStream(file);
					Bitmap photo = MediaStore.Images.Media.getBitmap(
							getActivity().getContentResolver(),
							selectedImageUri);

					// The image is scaled to exactly 300x300, so the source's aspect ratio is not
					// kept; it is then saved as JPEG at quality 70.
					Bitmap resized = Bitmap
							.createScaledBitmap(photo, 300, 300, true);

					resized.compress(Bitmap.CompressFormat.JPEG, 70, fOut);

					fOut.flush();
					fOut.close();
					// Adds the written file to the media store under its own file name.
					MediaStore.Images.Media.insertImage(
							MainActivity.activity.getContentResolver(),
							file.getAbsolutePath(), file.getName(),
							file.getName());
					// The path is stored only after the file is written and closed, so the stored
					// value never names a half-written file.
					SharedPreferenceHelper.insertString("profileImage", path,
							MainActivity.activity);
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
	 * Decodes the image, scales it to 300x300 and compresses it to JPEG at quality 70, all in
	 * memory. It then Base64-encodes the bytes and POSTs them as "image" with the token, on a
	 * background thread.
	 */
	private void uploadpicture(final Uri selectedImageUri) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					Bitmap photo = MediaStore.Images.Media.getBitmap(
							MainActivity.activity.getContentResolver(),
							selectedImageUri);

					Bitmap resized = Bitmap
							.createScaledBitmap(photo, 300, 300, true);
					resized.compress(Bitmap.CompressFormat.JPEG, 70,
							byteArrayOutputStream);
					byte[] byteArray = byteArrayOutputStream.toByteArray();
					// Base64.DEFAULT adds line breaks into the encoded text, and it is sent that
					// way.
					String encoded = Base64.encodeToString(byteArray,
							Base64.DEFAULT);
					Map<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("image", encoded);
					hashmap.put("token", SharedPreferenceHelper.getString(
							"apiToken", MainActivity.activity));
					new HttpHelper(MainActivity.activity).postMethod(
							URLs.uploadPicture, hashmap);

				} catch (IOException e) {
					// A decode or post failure is only logged, and the upload is not tried again.
					Log.w("qskksqdkq", "mlika problem upload picture"
							+ e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}
}
