/*
 * A selectable beverage row that inflates a layout with a title, a checkbox, an icon and a hidden
 * seek bar for an amount in ounces. Each constructed row registers itself in the shared static
 * list. A tap on a row collapses the registered rows, then expands that row's seek bar, or
 * collapses the row if it was already open. On Lollipop and later, background and icon changes
 * mark which row is selected. Callers read the checkbox state, the ounce value and the title
 * through the getters.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;

import java.util.ArrayList;

public class BevergesView extends LinearLayout {

    private Context context;

    private TextView bevergesTitle;
    private CheckBox radioButton;
    private SeekBar seekBar;
    private LinearLayout mainLayout;
    private TextView seekBarValue;
    private ColorStateList checkBoxTint;
    /**
     * Shared by all instances and created on first use. Every constructed row is added here, and
     * nothing in this class removes one; each add dialog of DropDownMealPlan starts it afresh.
     */
    public static ArrayList<BevergesView> bevergesViews = null;
    private ImageView icon;

    public BevergesView(Context context, String title) {
        super(context);
        this.context = context;


        // ColorStateList uses the first entry whose states match, so pressed and checked take
        // priority over disabled, and the last two entries catch every other case.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{-android.R.attr.state_pressed}  // unpressed
        };

        // Colors line up with the states by index: the main color for pressed and checked, and the
        // cancel-button color for disabled, unchecked and unpressed.
        int[] colors = new int[]{
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button)
        };

        checkBoxTint = new ColorStateList(states, colors);


        if (bevergesViews == null) {
            bevergesViews = new ArrayList<>();
        }
        // Registering here is what lets a tap on any other row collapse this one.
        bevergesViews.add(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root and attachToRoot set to true, inflate returns the root, so mainView is this
        // row and the click listener below covers the whole row.
        View mainView = inflater.inflate(R.layout.beverges_view_layout, this, true);
        mainLayout = (LinearLayout) mainView.findViewById(R.id.beverges_main_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.beverges_view_shape_notselected));
        }
        icon = (ImageView) mainView.findViewById(R.id.beverage_small_icon);
        radioButton = (CheckBox) mainView.findViewById(R.id.bervergesview_radioButton);
        seekBar = (SeekBar) mainView.findViewById(R.id.seekBar);
        bevergesTitle = (TextView) mainView.findViewById(R.id.bevergesTitle);
        seekBarValue = (TextView) mainView.findViewById(R.id.seekBarValue);
        bevergesTitle.setText(title);

        // This runs before setMax(50), while the default maximum still allows 1, so the label
        // starts at "1 oz".
        seekBar.setProgress(1);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radioButton.setButtonTintList(checkBoxTint);
        }
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.meal_plan_main), android.graphics.PorterDuff.Mode.MULTIPLY);
        seekBarValue.setText(seekBar.getProgress() + " oz");
        // The raw range is 0 to 50, but the change listener lifts 0 to 1, so the usable range is 1
        // to 50 ounces.
        seekBar.setMax(50);
        seekBar.setVisibility(GONE);

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // GONE means collapsed, so this tap expands the row.
                if (seekBar.getVisibility() == GONE) {

                    // Collapses the registered rows and restores their plain background and pencil
                    // icon before this row is styled below, so the selected look ends up on this
                    // row only.
                    for (int i = 0; i < bevergesViews.size(); i++) {
                        if (bevergesViews.get(i).hashCode() != hashCode()) {
                            bevergesViews.get(i).seekBar.setVisibility(GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                bevergesViews.get(i).mainLayout.setBackground(getResources().getDrawable(R.drawable.beverges_view_shape_notselected));
                                bevergesViews.get(i).icon.setImageResource(R.drawable.beverage_pencil);
                            }
                        }
                    }
                    seekBar.setVisibility(VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mainLayout.setBackground(getResources().getDrawable(R.drawable.beverges_view_shape_selected));
                        icon.setImageResource(R.drawable.beverage_correct);
                    }
                } else {
                    // A second tap on an expanded row collapses it and restores the plain look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mainLayout.setBackground(getResources().getDrawable(R.drawable.beverges_view_shape_notselected));
                        icon.setImageResource(R.drawable.beverage_pencil);
                    }
                    seekBar.setVisibility(GONE);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is not allowed, so it is pushed back to 1. For example, dragging to 0 calls
                // setProgress(1), which runs this listener again with 1, and the label reads "1
                // oz".
                if (progress == 0) {
                    progress = 1;
                    BevergesView.this.seekBar.setProgress(1);
                }
                seekBarValue.setText(progress + " oz");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public boolean  isCheckedCheckBox() {
        return radioButton.isChecked();
    }

    public void setCheckBox(boolean value) {
        radioButton.setChecked(value);
    }


    /**
     * Returns the selected ounces, which the listener and setMax keep between 1 and 50.
     */
    public int getSekkBarValue() {
        return seekBar.getProgress();
    }

    /**
     * Reads the title back from the TextView that the constructor filled.
     */
    public String getTitle() {
        return bevergesTitle.getText().toString();
    }

    public void hideSeekBar() {

    }
}
