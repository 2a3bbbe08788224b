/*
 * Shows all stored meals in a list grouped by month under year headings, and runs an export flow
 * that sends selected meal ids and recipient emails to a remote endpoint. Meals are read from the
 * local database once, when the view is built, and split into runs of consecutive meals sharing a
 * month and year. Each run becomes a DropDownMealPlanMenu, and a year label is inserted whenever
 * the year changes. Export mode swaps the activity's navigation bars, shows checkboxes on every
 * dropdown and resets two static lists: the selected meals and the recipient emails. Other code
 * can change those lists through the static helpers. Sending opens a dialog that builds a GET URL
 * from the lists, a title, a note and the stored token, then fires it on a background task.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.EmailExportAdapter;
import com.dortanor.medlink.vivernext.utils.DropDownMealPlanMenu;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MealPlanListMain extends Fragment implements View.OnClickListener{
    private TextView firstYear;
    private float scale;
    /**
     * Holds every dropdown built in onCreateView, so export mode can show or hide the checkboxes
     * on all of them at once.
     */
    private ArrayList<DropDownMealPlanMenu> listeDropdown=new ArrayList<>();
    private boolean isExport=false;
    private MealPlanCalendarMain fragmentMain=null;
    /**
     * Static, so it is shared by every instance of this fragment and can be changed through the
     * static helpers without a fragment reference; exportButtonMethod replaces it with an empty
     * list.
     */
    private static ArrayList<MainMealEntity> listMealsExport=new ArrayList<>();
    /**
     * Static recipient list, read by the dialog's adapter and emptied each time export mode
     * starts.
     */
    private static ArrayList<String> listofEmails=new ArrayList<>();

    private static final String urlExport="https://mealexport.example/api/index.php/meal/export/";

    private static final String ARG_PARAM1 = "param1";


    public MealPlanListMain() {
        // Required empty public constructor
    }

    /**
     * Creates the list already in export mode: onCreateView calls exportButtonMethod when the flag
     * is true.
     */
    public static MealPlanListMain newInstance(boolean isExport) {
        Bundle args = new Bundle();
        args.putBoolean("isExport", isExport);
        MealPlanListMain fragment = new MealPlanListMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().containsKey("isExport")){
                isExport = getArguments().getBoolean("isExport");
            }
            if(getArguments().containsKey(ARG_PARAM1)){
                // Set only when the fragment was built by newInstance(MealPlanCalendarMain); the
                // info button uses it after popping back.
                fragmentMain = (MealPlanCalendarMain) getArguments().getSerializable(ARG_PARAM1);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_meal_plan_list_main, container, false);
        rootView.findViewById(R.id.meal_plan_menu2).setOnClickListener(this);
         // Screen density factor, used to turn dp-style sizes into pixels; at density 2, a padding
         // of 15 becomes 30 px.
         scale = getResources().getDisplayMetrics().density;
         firstYear=(TextView)rootView.findViewById(R.id.first_year);
        firstYear.setPadding((int)(15*scale),(int)(3*scale),0,(int)(3*scale));
        firstYear.setTextSize(6*scale);
        firstYear.setTextColor(getResources().getColor(R.color.black));
        // Kept so that every later year label reuses the layout params of the first year label.
        ViewGroup.LayoutParams Textparams=firstYear.getLayoutParams();

        LinearLayout listMealLayour=(LinearLayout)rootView.findViewById(R.id.list_meals);
        MainMealBDD bdd=new MainMealBDD(getActivity());
        bdd.open();
        ArrayList<MainMealEntity> meals=bdd.selectALLByOrder();
        bdd.close();
        /**
         * skip the meals dated before 1901
         */
        while (!meals.isEmpty() && meals.get(0).getStartYear()<1901){
            // Removes meals only from the front until the first one starts in 1901 or later; meals
            // further down are not checked.
            meals.remove(0);
        }
        // Groups meals in list order, so a month appears as one dropdown only when its meals come
        // next to each other. Example: Mar 2020, Mar 2020, Apr 2020, Jan 2021 gives a "2020"
        // label, a March dropdown with two meals, an April dropdown, a "2021" label and a January
        // dropdown.
        if(!meals.isEmpty()) {
            int thismonth = meals.get(0).getStartMonth();
            int thisyear = meals.get(0).getStartYear();
            ArrayList<MainMealEntity> mealEntities = new ArrayList<>();
            firstYear.setText(""+thisyear);

            Calendar gcal = java.util.Calendar.getInstance();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                    LinearLayout.LayoutParams.WRAP_CONTENT // This will define text view height
            );
            params.setMargins(0, (int)(2 * scale), 0, (int) (2 * scale));
            // The month name in the device locale; the dropdown title is its uppercase form.
            DateFormat fmt = new SimpleDateFormat("MMMM", Locale.getDefault());
            for (MainMealEntity meal : meals) {
                if (meal.getStartMonth() == thismonth && meal.getStartYear() == thisyear) {
                    mealEntities.add(meal);
                } else {
                    // The closing group's month is put into the current-date calendar only to get
                    // its month name; getStartMonth is used directly as the Calendar month index.
                    gcal.set(Calendar.MONTH, thismonth);
                    Date date = gcal.getTime();
                    DropDownMealPlanMenu dropDown = new DropDownMealPlanMenu(getActivity());
                    dropDown.setLayoutParams(params);
                    dropDown.setList(mealEntities);
                    dropDown.setTitle(fmt.format(date).toUpperCase());
                    listMealLayour.addView(dropDown);
                    listeDropdown.add(dropDown);


                    // Starts the next group with the meal that broke the run, so no meal is lost
                    // at a month boundary.
                    mealEntities = new ArrayList<>();
                    mealEntities.add(meal);
                    thismonth = meal.getStartMonth();
                    // The year label goes in after the previous month's dropdown and before the
                    // new month's dropdown is added.
                    if (thisyear != meal.getStartYear()) {
                        thisyear = meal.getStartYear();
                        TextView textView = new TextView(getActivity());
                        textView.setText(""+thisyear);
                        textView.setLayoutParams(Textparams);
                        textView.setPadding((int)(15*scale),(int)(10*scale),0,(int)(10*scale));
                        textView.setTextSize(6*scale);
                        textView.setTextColor(getResources().getColor(R.color.black));
                        listMealLayour.addView(textView);
                    }

                }
            }
            // The loop only adds a dropdown when the month changes, so the last group is added
            // here.
            if (mealEntities.size() > 0) {
                gcal.set(Calendar.MONTH, thismonth);
                Date date = gcal.getTime();
                DropDownMealPlanMenu dropDown = new DropDownMealPlanMenu(getActivity());
                dropDown.setLayoutParams(params);
                dropDown.setList(mealEntities);
                dropDown.setTitle(fmt.format(date).toUpperCase());
                listMealLayour.addView(dropDown);
                listeDropdown.add(dropDown);

            }
        }
        rootView.findViewById(R.id.mealplan_exportbutton).setOnClickListener(this);
        // Runs after the dropdowns exist so their checkboxes can be shown right away.
        if(isExport){
            exportButtonMethod();
        }
        /**
         * set the oncLickListener to info_meal_plan
         */
        getActivity().findViewById(R.id.info_meal_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info button lives in the activity's layout, so this listener is set again
                // each time the view is created; it leaves the list and, when a calendar fragment
                // was passed in, asks it to show its showcase.
                getActivity().getSupportFragmentManager().popBackStack();
                if(fragmentMain!=null){
                    Log.w("dkkdkdk","jdoe fragment main not null");
                    fragmentMain.showShowCaseMethod();
                }
            }
        });
        return rootView;
    }

    /**
     * Keeps the calendar fragment as a Serializable argument so the info button can call back into
     * it.
     */
    public static MealPlanListMain newInstance(MealPlanCalendarMain fragmentMain) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, fragmentMain);
        MealPlanListMain fragment = new MealPlanListMain();
        fragment.setArguments(args);
        return fragment;
    }
    private void exportButtonMethod(){
        getActivity().findViewById(R.id.main_navigation).setVisibility(View.GONE);
        getActivity().findViewById(R.id.export_navigation).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.export_cancel_button).setOnClickListener(this);
        getActivity().findViewById(R.id.export_send_button).setOnClickListener(this);
        // Exporting resets both static lists, so selections and emails from a previous export do
        // not carry over.
        for(int i=0;i<listeDropdown.size();i++){
            listeDropdown.get(i).showHideCheckBox(true);
        }
        listMealsExport=new ArrayList<>();
        listofEmails=new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.meal_plan_menu2:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.mealplan_exportbutton:
                exportButtonMethod();
                break;
            // Leaves export mode by restoring the main navigation and hiding the checkboxes; the
            // selected meals stay in the static list until export mode starts again.
            case R.id.export_cancel_button:
                getActivity().findViewById(R.id.main_navigation).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.export_navigation).setVisibility(View.GONE);
                for(int i=0;i<listeDropdown.size();i++){
                    listeDropdown.get(i).showHideCheckBox(false);
                }
                break;
            case R.id.export_send_button:
                // The dialog opens only when at least one meal is selected, which the id-joining
                // code in the send handler depends on.
                if(listMealsExport.size()==0){
                    Toast.makeText(getActivity(),"you should at least select one meal",Toast.LENGTH_SHORT).show();
                }else{
                    exportDialog();
                }
                break;
        }
    }
    private void exportDialog(){
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.export_dialog_view, null);
        // Sizes the dialog to 90% of the visible window frame; a frame 1000 px wide gives a
        // minimum width of 900 px.
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 0.90f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 0.90f));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        NonScrollListView listEmail=(NonScrollListView) dialog.findViewById(R.id.list_emails);
        // The adapter is backed by the static email list itself, so adding to the list and calling
        // notifyDataSetChanged updates the shown rows.
        final EmailExportAdapter emailAdapter=new EmailExportAdapter(getActivity(),listofEmails);
        listEmail.setAdapter(emailAdapter);
        final EditText emailTxt=(EditText) dialog.findViewById(R.id.export_email_txt);
      dialog.findViewById(R.id.export_email_botton).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The add button only puts an address into the list when it matches the platform
              // email pattern, then clears the field for the next address.
              boolean emailisValid = android.util.Patterns.EMAIL_ADDRESS.matcher(emailTxt.getText().toString()).matches();
              if (!emailisValid) {
                  Toast.makeText(getActivity(), "email is not valid", Toast.LENGTH_SHORT).show();
              } else {
                  listofEmails.add(emailTxt.getText().toString());
                  emailAdapter.notifyDataSetChanged();
                  emailTxt.setText("");
              }
          }
      });

        dialog.findViewById(R.id.export_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView noteTxt=(TextView) dialog.findViewById(R.id.export_note);
        final TextView titleTxt=(TextView) dialog.findViewById(R.id.export_title);
        dialog.findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first, so nothing is validated or sent while offline.
                if(!isConnected(getActivity())){
                    Toast.makeText(getActivity(), "check your internet connection", Toast.LENGTH_SHORT).show();
                }else {
                    // Text still in the email field counts as a recipient if valid; an invalid
                    // entry stops the send with a toast.
                    if (!emailTxt.getText().toString().equals("")) {
                        boolean emailisValid = android.util.Patterns.EMAIL_ADDRESS.matcher(emailTxt.getText().toString()).matches();
                        if (!emailisValid) {
                            Toast.makeText(getActivity(), "email is not valid", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            listofEmails.add(emailTxt.getText().toString());
                        }
                    }
                    if (listofEmails.size() == 0) {
                        Toast.makeText(getActivity(), "Please add at least one email", Toast.LENGTH_SHORT).show();
                    } else {
                        String joinedIds = "";
                        String joinedEmails = "";
                        // The single-argument URLEncoder.encode uses the platform default charset;
                        // only the title and note are encoded, not the ids or emails.
                        String note = URLEncoder.encode(noteTxt.getText().toString());
                        String title = URLEncoder.encode(titleTxt.getText().toString());
                        for (MainMealEntity meal : listMealsExport) {
                            joinedIds += meal.getId() + ",";
                        }
                        System.out.println("list meal of export:"+joinedIds);
                        // Strips the trailing comma; at least one selected meal is guaranteed by
                        // the send button check, so ids 4 and 9 give "4,9".
                        joinedIds = joinedIds.substring(0, joinedIds.length() - 1);
                        for (String em : listofEmails) {
                            joinedEmails += em + ",";
                        }
                        // At least one email is guaranteed by the check above, so the trailing
                        // comma can always be removed here.
                        joinedEmails = joinedEmails.substring(0, joinedEmails.length() - 1);
                        System.out.println("list meal of emails:"+joinedEmails);
                        String token = SharedPreferenceHelper.getString(URLs.TOKENKEY, getActivity());
                        // Builds the path token/title/ids/emails/note; the dialog is passed on so
                        // the task can dismiss it only on success.
                        String finalurl = urlExport + token + "/" + title + "/" + joinedIds + "/" + joinedEmails + "/" + note;
                        new handler(finalurl,dialog).execute();


                    }
                }
            }
        });

    }

    /**
     * Adds without checking for duplicates; callers can use isMealInList first. The loop only
     * prints the current selection.
     */
    public static void addMealIdToList(MainMealEntity meal){
        listMealsExport.add(meal);
        for(MainMealEntity ml:listMealsExport)
            System.out.println(ml.getName());
    }
    public static boolean isMealInList(MainMealEntity meal){
        // Uses MainMealEntity's equals to decide membership; removeMealFromList matches the same
        // way.
        return listMealsExport.contains(meal);
    }
    public static  void removeMealFromList(MainMealEntity meal){
        listMealsExport.remove(meal);
        for(MainMealEntity ml:listMealsExport)
            System.out.println(ml.getName());
    }
    public static void removeEmail(String email){
        if(listofEmails.size()>0){
            // Removes the first matching address only; duplicates added twice need two calls.
            listofEmails.remove(email);
        }
    }
    /**
     * Returns true only when an active network is connected or connecting and either the wifi or
     * the mobile network is too; any other network type gives false.
     */
    public boolean isConnected(Context context){
        boolean result = true;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) {
                result = true;
            } else {
                result= false;
            }
        }
        else {
            result= false;
        }

        return result;
    }

    /**
     * Sends the export request off the UI thread and reports the outcome as a toast.
     */
    class handler extends AsyncTask<Void,Void,Void>{
        private String url;
        /**
         * Stays empty on success; any IOException stores its message here, which marks the request
         * as failed.
         */
        private String problem="";
        private Dialog dialog;
        public handler(String url,Dialog dialog){
            this.url=url;
            this.dialog=dialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                downloadPage(url);
            } catch (IOException e) {
                e.printStackTrace();
                // Prefixing with "" turns a null message into the text "null", so a failure with
                // no message still counts as a failure.
                problem=""+e.getLocalizedMessage();

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;
            // onPostExecute already runs on the UI thread, so the Runnable runs at once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(problem.equals("")){
                        // The dialog closes only on success; after a failure it stays open with
                        // its entries so the user can send again.
                        dialog.dismiss();
                        Toast.makeText(getActivity(),"Report has been send",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),"A problem has been accrued if persist please contact the administrator ",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        /**
         * Only opening the response stream matters, and the body is never read; the stream is closed
     * at once.
         * HttpURLConnection.getInputStream throws for status 400 and above, so such replies count
         * as failures.
         */
        public void downloadPage(String url) throws IOException {
            URL obj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("GET");
            conn.getInputStream().close();
        }
    }
}
