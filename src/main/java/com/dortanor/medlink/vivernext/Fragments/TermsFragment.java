/*
 * Shows a fixed legal and terms text inside the main activity's frame, and also acts as a hub
 * whose buttons swap in other sections. onCreateView does all the work in one pass: it logs a
 * visit event through MainActivity's shared analytics object, recolours the status bar, fills the
 * text view from an inline HTML string and wires seven buttons. Each navigation button replaces
 * whatever is in the activity's Frame_Layout_main container, using MainActivity's static fragment
 * manager, and adds that change to the back stack so that Back returns here. The fragment keeps no
 * state of its own and depends on MainActivity's static fields being set before it is shown.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.MyGuideMainFragment;
import com.dortanor.medlink.vivernext.R;

public class TermsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflate call passes false for attaching, so the view is returned unattached and the
        // fragment manager adds it to container itself.
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);

        // The tracking call sits inside a catch-all, so a missing or failing analytics object
        // never stops the view from being built, and the exception is dropped silently.
        try {
            MainActivity.mixpanel.track("Visited Terms");
        } catch (Exception e){}

        // Window.setStatusBarColor exists only from Lollipop on, so older releases go through the
        // tint manager held statically by MainActivity, which is given the same colour so the bar
        // looks alike on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ffe3501b"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ffe3501b"));
        }

        // Get TextView in the layout
        TextView textView = (TextView) rootView.findViewById(R.id.text);

// Create Html from String
        Spanned html = Html.fromHtml(
                "<p>"
                + "\nCopyright 2016 \u00a9 Brightleaf Wellness Corp. All rights reserved.\n"
                + "</p>"
                + "\n<h2 align=\"center\">"
                + "\n    Terms of Use"
                + "\n</h2>"
                + "\n<p>"
                + "\n    Brightleaf is a trademark of Brightleaf Wellness Corp. Brightleaf Wellness Corp is the copyright owner of all the information and content described in these Terms of Use. Any"
                + "\n    duplication or distribution of information or any other content included in this App in any format or any medium currently in use or that may be in use in"
                + "\n    the future, including but not limited to content originated, created or presented by third parties invited by Brightleaf Wellness Corp. to contribute to this App,"
                + "\n    without the express written approval of Brightleaf Wellness Corp., is strictly prohibited."
                + "\n</p>"
                + "\n<p>"
                + "\n    No information, text, image, audio, video, recipe, graph, chart, product, service or any other content in any format or any medium currently in use or that"
                + "\n    may be in use in the future included in this App by Brightleaf Wellness Corp. or by any of its invited third parties is a substitute for professional medical"
                + "\n    advice or treatment for any medical condition; any opinions, recommendations or endorsements expressed by third party invitees are theirs alone and do not"
                + "\n    necessarily reflect the opinions, endorsements or recommendations of Brightleaf Wellness Corp. The content in this App is provided for general informational"
                + "\n    purposes; you should use this information only in consultation with your doctor or other health professional; never disregard such professional medical"
                + "\n    advice or delay seeking it because of something you have read or viewed in this App or in any health-related app or site."
                + "\n</p>"
                + "\n<p>"
                + "\n    Your use or viewing of any information, text, image, audio, video, recipe, graph, chart, product, service or any other content included in this App"
                + "\n    signifies your understanding and agreement to and your acceptance of these terms; and your continued use of this App will signify your understanding and"
                + "\n    agreement to and your acceptance of any modification of these terms that may be implemented in the future by Brightleaf Wellness Corp."
                + "\n</p>");

        // Html.fromHtml turns the tags into styled spans, and the \n characters inside the string
        // count only as whitespace in HTML, so line breaks come from the p and h2 tags.
        textView.setText(html);


        // Every id looked up here must exist in fragment_terms, because the listeners below are
        // set without null checks.
        ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);

        ImageButton menu = (ImageButton) rootView.findViewById(R.id.imgRightMenu);
        ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
        ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);

        // Opens the activity's side menu instead of changing fragments, so no transaction or
        // back-stack entry is made.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.menu.showMenu();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Fragment mFragment = new MyGuideMainFragment();
                // commit() schedules the replace rather than running it at once, and the
                // back-stack name ("guide" here) only matters to code that pops the stack by name.
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("guide")
                        .commit();
            }
        });

        ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Unlike the other targets, this fragment is built with a constructor argument.
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("recipe")
                        .commit();
            }

        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment mFragment = new ShoppingListFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist")
                        .commit();
            }
        });

        // The meal plan and store entries go on the back stack with a null name, so Back can pop
        // them but a pop by name cannot target them.
        ImageButton btnmealplan= (ImageButton) rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment mFragment = new MealPlanMain();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null)
                        .commit();
            }
        });


        ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
        btnstore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment mFragment = new StoreFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null)
                        .commit();
            }
        });




        bt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment mFragment = new InsightsFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts")
                        .commit();
            }
        });
        return rootView;
    }
}
