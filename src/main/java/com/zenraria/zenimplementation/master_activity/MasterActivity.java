/*
 * Home screen shown after login. It displays the stored name, username with company code, and the
 * app version, and hosts the calendar and list fragments, which the bottom navigation swaps. The
 * Account item half-expands a bottom sheet. Logout overwrites the session keys written by Login
 * and restarts at Login with the task cleared. Back asks for confirmation before closing.
 */
package com.zenraria.zenimplementation.master_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.login.Login;
import com.zenraria.zenimplementation.master_activity.fragment_calender_view.FragmentCalenderView;
import com.zenraria.zenimplementation.master_activity.fragment_list_view.FragmentListView;
import com.zenraria.zenimplementation.utility.utils;

public class MasterActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String tag = "MasterActivity";
    utils u = new utils();
    BottomNavigationView bottomNavigationView;
    LinearLayout ll_Logout,bottom_sheet_home;
    BottomSheetBehavior sheetBehavior;
    TextView txtName,txtEmailCmpCode,txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        // Status bar styling is delegated to the shared utils helper.
        u.setStatusBarGradiant(this);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottom_sheet_home = findViewById(R.id.bottom_sheet_home);
        ll_Logout = findViewById(R.id.ll_Logout);
        txtName = findViewById(R.id.txtName);
        txtEmailCmpCode = findViewById(R.id.txtEmailCmpCode);
        txtVersion = findViewById(R.id.txtVersion);
        // bottom_sheetListener later fetches the behavior again for the same view and replaces
        // this reference with it.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_home);
        bottomNavigationViewOnItemSelectedListeners();
        bottom_sheetListener();
        ll_Logout.setOnClickListener(this);
        try {
            // Shows the values Login stored. For example, username "user1" with company code
            // "1000" displays as "user1 (1000)". Missing values fall back to "", giving " ()".
            txtName.setText(u.getString("name",""));
            txtEmailCmpCode.setText(u.getString("username","")+" ("+u.getString("bukrs","")+")");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // The version name is followed by " v", so "1.2" shows as "1.2 v".
            txtVersion.setText(version+" v");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The calendar is the first screen on every create. Because it goes through loadFragment,
        // it also gets a back stack entry.
        loadFragment(new FragmentCalenderView());
    }

    /**
     * Swaps whatever is in frame_container and adds a back stack entry each time. onBackPressed
     * below never calls super, so Back shows the exit dialog instead of popping these entries.
     */
    private void loadFragment(Fragment fragment) {
        try{
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.addToBackStack(null);
            // Any exception from commit, such as committing after the state has been saved, is
            // caught and printed rather than crashing the activity.
            fragmentTransaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bottomNavigationViewOnItemSelectedListeners() {
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                            // Every tap creates a fresh fragment instance, even when the selected
                            // tab is tapped again.
                            case R.id.menuItemCalenderView:
                                FragmentCalenderView fragmentCalenderView = new FragmentCalenderView();
                                loadFragment(fragmentCalenderView);
                                break;

                            case R.id.menuItemListView:
                                FragmentListView fragmentListView = new FragmentListView();
                                loadFragment(fragmentListView);
                                break;

                            case R.id.menuItemAccount:
                                Toast.makeText(MasterActivity.this, "Account", Toast.LENGTH_SHORT).show();
                                // Account keeps the current fragment and opens the sheet to half
                                // height.
                                sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                                break;
                        }
                        // Returning true marks the tapped item as selected in the bar, Account
                        // included.
                        return true;
                    }
                });
    }

    private void bottom_sheetListener() {
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_home);
        // Both callbacks are empty, so sheet state changes trigger nothing here.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // finishAffinity closes this activity and any below it in the task, so Back from Login
        // cannot reach the home screen again.
        if(id== R.id.ll_Logout){
            clearSharedPrefs();
            startActivity(new Intent(this,Login.class));
            finishAffinity();
        }
    }

    /**
     * Each session key is overwritten with null. isLogin becomes "false", so Login's startup check
     * fails and the form shows. "loginUrl" is not touched and survives logout.
     */
    private void clearSharedPrefs() {
        u.setString("bukrs",null);
        u.setString("username",null);
        u.setString("pass",null);
        u.setString("apikey",null);
        u.setString("name",null);
        u.setString("mobile",null);
        u.setString("isAdmin",null);
        u.setString("isLogin","false");
        u.setString("baseUrl",null);
    }

    /**
     * super is never called. "Yes" finishes the activity, while "No" or tapping outside the dialog
     * (it is cancelable) just dismisses it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to close this app ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
