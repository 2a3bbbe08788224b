/*
 * Runs one screen that switches between signing in and signing up. signUp holds the current mode,
 * and showSignUp updates the visible fields and labels to match. Sign-in posts the e-mail and
 * password with Volley and, on a success status, stores the returned token, redeem code and
 * e-mail. Sign-up checks the form and writes the entered profile into shared preferences without
 * making a request. setBusy locks the button and the mode switch while the sign-in request is
 * running.
 */
package com.dortanor.medlink.vivernext.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Sign in with an existing account, or sign up. A sign-up only stores the user's data: SplashScreen
 * registers it when no api token is stored. Both then start SplashScreen.
 */
public class LoginActivity extends Activity {
    /**
     * One Volley queue for this activity, built from the application context in onCreate.
     */
    RequestQueue queue;
    /**
     * True while the sign-up form is shown; the submit button reads it to choose between signUp
     * and signIn.
     */
    boolean signUp = false;
    TextView textViewTitle, textViewError, textViewSwitch;
    View signUpFields;
    EditText editTextMail, editTextPassword, editTextFirstName, editTextLastName, editTextAge,
            editTextLocation, editTextRedeemCode;
    RadioButton radioButtonMale, radioButtonFemale;
    Button buttonSubmit;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        queue = Volley.newRequestQueue(getApplicationContext());

        textViewTitle = (TextView) findViewById(R.id.login_title);
        textViewError = (TextView) findViewById(R.id.login_error);
        textViewSwitch = (TextView) findViewById(R.id.login_switch);
        signUpFields = findViewById(R.id.login_signup_fields);
        editTextMail = (EditText) findViewById(R.id.login_mail);
        editTextPassword = (EditText) findViewById(R.id.login_password);
        editTextFirstName = (EditText) findViewById(R.id.login_first_name);
        editTextLastName = (EditText) findViewById(R.id.login_last_name);
        editTextAge = (EditText) findViewById(R.id.login_age);
        editTextLocation = (EditText) findViewById(R.id.login_location);
        editTextRedeemCode = (EditText) findViewById(R.id.login_redeem_code);
        radioButtonMale = (RadioButton) findViewById(R.id.login_male);
        radioButtonFemale = (RadioButton) findViewById(R.id.login_female);
        buttonSubmit = (Button) findViewById(R.id.login_submit);
        progressBar = (ProgressBar) findViewById(R.id.login_progress);

        // Prefills the e-mail last stored by either a sign-up or a successful sign-in.
        editTextMail.setText(SharedPreferenceHelper.getString("mail", this));

        textViewSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignUp(!signUp);
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardHandler.hideKeyboard(LoginActivity.this);
                if (signUp) {
                    signUp();
                } else {
                    signIn();
                }
            }
        });
        editTextAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBirthDate();
            }
        });
        // Sets the starting mode to sign-in, replacing the layout's own texts with the matching
        // labels.
        showSignUp(false);
    }

    /**
     * Switching mode also hides any error left over from the other mode.
     */
    private void showSignUp(boolean signUp) {
        this.signUp = signUp;
        textViewError.setVisibility(View.GONE);
        signUpFields.setVisibility(signUp ? View.VISIBLE : View.GONE);
        textViewTitle.setText(signUp ? "Create your account" : "Sign in");
        buttonSubmit.setText(signUp ? "Sign up" : "Sign in");
        textViewSwitch.setText(signUp ? "Already have an account? Sign in" : "New here? Create an account");
    }

    private void showError(String message) {
        textViewError.setText(message);
        textViewError.setVisibility(View.VISIBLE);
    }

    /**
     * Called with true before the request and with false in both callbacks, so the button and the
     * switch come back whatever the outcome.
     */
    private void setBusy(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        buttonSubmit.setEnabled(!busy);
        textViewSwitch.setEnabled(!busy);
    }

    /**
     * The date of birth is kept as day/month/year with a 1-based month, as the profile editor
     * keeps it.
     */
    private void pickBirthDate() {
        // With no stored date, the picker opens on today's day and month, thirty years back.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int pYear = cal.get(Calendar.YEAR) - 30;
        int pMonth = cal.get(Calendar.MONTH);
        int pDay = cal.get(Calendar.DATE);
        // A stored "14/3/1990" splits into three parts and opens the picker on day 14, month index
        // 2 (DatePickerDialog months start at 0) and year 1990. Text that does not split into
        // three parts keeps the defaults.
        String[] array = editTextAge.getText().toString().split("/");
        if (array.length == 3) {
            pYear = Integer.parseInt(array[2]);
            pMonth = Integer.parseInt(array[1]) - 1;
            pDay = Integer.parseInt(array[0]);
        }
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked month is 0-based, so 1 is added back.
                editTextAge.setText(day + "/" + (month + 1) + "/" + year);
            }
        }, pYear, pMonth, pDay);
        datePicker.setTitle("Select Date Of Birth");
        datePicker.show();
    }

    /**
     * Stores the new user's data for SplashScreen's registration, which sends them to the server
     * and stores the token it answers.
     */
    private void signUp() {
        String mail = editTextMail.getText().toString().trim();
        // The password alone is not trimmed, so spaces in it count.
        String password = editTextPassword.getText().toString();
        String firstName = editTextFirstName.getText().toString().trim();
        // Required fields are checked before the address format, so an empty e-mail gets the
        // required-fields message.
        if (firstName.equals("") || mail.equals("") || password.equals("")) {
            showError("First name, e-mail and password are required");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            showError("Please enter a valid e-mail address");
            return;
        }
        // Empty when neither radio button is checked; in that case isMaleSex below is false.
        String gender = radioButtonMale.isChecked() ? "male" : (radioButtonFemale.isChecked() ? "female" : "");
        String location = editTextLocation.getText().toString().trim();

        // Stored under the same "mail" key that signIn writes and onCreate reads.
        SharedPreferenceHelper.insertString("mail", mail, this);
        SharedPreferenceHelper.insertString("passwd", password, this);
        SharedPreferenceHelper.insertString("firstName", firstName, this);
        SharedPreferenceHelper.insertString("lastName", editTextLastName.getText().toString().trim(), this);
        SharedPreferenceHelper.insertString(URLs.ageKey, editTextAge.getText().toString(), this);
        SharedPreferenceHelper.insertString("gender", gender, this);
        SharedPreferenceHelper.insertString("location", location, this);
        // The profile editor reads the country and the sex under these keys.
        SharedPreferenceHelper.insertString(URLs.localtKey, location, this);
        SharedPreferenceHelper.insertBool("isMaleSex", radioButtonMale.isChecked(), this);
        SharedPreferenceHelper.insertString("friendReedemCode", editTextRedeemCode.getText().toString().trim(), this);
        // An empty token is what makes SplashScreen register; a former user's token and code go.
        SharedPreferenceHelper.insertString(URLs.TOKENKEY, "", this);
        SharedPreferenceHelper.insertString(URLs.referalKey, "", this);
        // LOGINKEY is set to true on both paths before SplashScreen starts.
        SharedPreferenceHelper.insertBool(URLs.LOGINKEY, true, this);
        startSplashScreen();
    }

    private void signIn() {
        final String mail = editTextMail.getText().toString().trim();
        final String password = editTextPassword.getText().toString();
        if (mail.equals("") || password.equals("")) {
            showError("E-mail and password are required");
            return;
        }
        textViewError.setVisibility(View.GONE);
        setBusy(true);
        // Posts to URLs.AUTHENTICATE with the pairs from getParams, form-encoded as the header
        // below declares.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.AUTHENTICATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        setBusy(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a status of exactly "success", after trimming, counts. A
                            // missing status reads as "" and falls through to the error branch.
                            if (jsonObject.optString("status").trim().equals("success")) {
                                // The token comes from the message field. getString throws when
                                // that field is missing, which lands in the catch below.
                                SharedPreferenceHelper.insertString(URLs.TOKENKEY, jsonObject.getString("message"), LoginActivity.this);
                                // optString gives "" when no redeem code is sent, which clears the
                                // stored one.
                                SharedPreferenceHelper.insertString(URLs.referalKey, jsonObject.optString("redeem_code"), LoginActivity.this);
                                SharedPreferenceHelper.insertString("mail", mail, LoginActivity.this);
                                SharedPreferenceHelper.insertBool(URLs.LOGINKEY, true, LoginActivity.this);
                                startSplashScreen();
                            } else {
                                // Shows the server's message, or the default text when the server
                                // sends none.
                                showError(jsonObject.optString("message", "The e-mail or the password is wrong"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is logged and a generic error is shown.
                            Log.w("LoginActivity", "authenticate reply: " + response);
                            showError("The server's answer could not be read, please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both network failures and HTTP error codes end up here.
                setBusy(false);
                showError("Could not reach the server, please check your connection");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these pairs as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("email", mail);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        int socketTimeout = 20000;//20 seconds timeout
        // Allows 20 s per attempt with 0 retries, so the request is tried once; the 1f backoff
        // multiplier only matters when retrying.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        // Not cached, so every sign-in reaches the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    private void startSplashScreen() {
        startActivity(new Intent(this, SplashScreen.class));
        // finish removes this screen, so Back from SplashScreen does not return to the form.
        finish();
    }
}
