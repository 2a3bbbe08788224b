/*
 * Builds the settings screen by pairing each switch id in SWITCHES with the preference key at the
 * same index in a local array, so both lists must keep the same order and length. Each switch is
 * loaded from SharedPreferenceHelper and writes back on every change. The mail key also sends its
 * new state to the server through HttpHelper. The status bar colour is set before the switches are
 * wired, and MenuHandler is attached to the inflated view.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.MenuHandler;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

/**
 * Settings screen: one switch per setting* preference. Each preference stores true when its
 * notification is turned off, so a switch shows the opposite of the stored value. The news by
 * e-mail switch tells the server as well.
 */
public class SettingFragment extends Fragment {

    /**
     * Layout ids of the switches, in the same order as the keys array in onCreateView: index i of
     * one pairs with index i of the other.
     */
    private static final int[] SWITCHES = {R.id.setting_meal, R.id.setting_shopping, R.id.setting_update,
            R.id.setting_events, R.id.setting_mail, R.id.setting_sound};

    public SettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // Any exception from the static tracker is swallowed so that the settings screen still
        // opens.
        try {
            MainActivity.mixpanel.track("Visited Settings");
        } catch (Exception e) {
        }

        // From API 21 the window colours its own status bar; older versions fall back to the tint
        // manager that MainActivity creates in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff464646"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff464646"));
        }

        String[] keys = {URLs.settingMeal, URLs.settingShopping, URLs.settingUpdate,
                URLs.settingEvents, URLs.settingMail, URLs.settingSound};
        // The loop runs over SWITCHES, so keys must hold at least as many entries.
        for (int i = 0; i < SWITCHES.length; i++) {
            // A final copy lets the listener created in this pass keep this pass's key.
            final String key = keys[i];
            Switch settingSwitch = (Switch) rootView.findViewById(SWITCHES[i]);
            // A stored true shows the switch unchecked, and a stored false shows it checked.
            settingSwitch.setChecked(!SharedPreferenceHelper.getBool(key, getActivity()));
            settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writing the negation keeps the inverted convention: turning the switch on
                    // stores false.
                    SharedPreferenceHelper.insertBool(key, !isChecked, getActivity());
                    if (key.equals(URLs.settingMail)) {
                        // The path is the sync URL, the stored token, 1 when checked or 0 when
                        // not, and the current time in milliseconds, joined by slashes. For
                        // example, checking the switch sends .../token/1/millis.
                        new HttpHelper(getActivity()).getMethod(URLs.SYNCMAILSUBSCRIBED + "/"
                                + SharedPreferenceHelper.getString(URLs.TOKENKEY, getActivity()) + "/"
                                + (isChecked ? 1 : 0) + "/" + System.currentTimeMillis());
                    }
                }
            });
        }

        new MenuHandler(rootView);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

}
