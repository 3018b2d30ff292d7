/*
 * Hosts the calculator: a TextContainer fragment for the expression and a two-page ViewPager with
 * the numeric and advanced key fragments. As the ThemeCallback, it passes input, backspace, clear
 * and evaluate to the TextContainer, notices to complexNotice, and back-button labels to the
 * NumericContainer. On creation it checks which package installed the app; if that is not the Play
 * Store, it shows a dialog that ends the activity. The billing object's b() callback sets the
 * global Flags value that FontSelector reads. Theme colors are reapplied in onResume.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.a.h;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;
import com.dalrera.calculator.b.Constants;
import com.dalrera.calculator.b.Flags;
import com.dalrera.calculator.b.ResourceHelper;
import com.google.android.gms.ads.AdView;

import layout.AdvancedContainer;
import layout.NumericContainer;
import layout.TextContainer;

public class MainActivity extends AppCompatActivity implements com.b.a.a.a.c.b, ThemeCallback {

    private String expression;
    private TextView complexNotice;

    private TextContainer textContainer;
    private NumericContainer numericContainer;
    private AdvancedContainer advancedContainer;
    private LinearLayout rootLayout;

    private GradientDrawable gradient;
    private AppPreferences settings;
    private AdView adView;
    private ViewPager viewPager;
    private CalculatorPagerAdapter pagerAdapter;
    private com.b.a.a.a.c billing;

    /**
     * A null installer or any package other than com.android.vending shows the dialog. Its
     * positive button, its negative button and cancelling it all finish the activity.
     */
    private void checkLicense() {
        String installer = getPackageManager().getInstallerPackageName(getPackageName());

        if (!(installer != null && installer.equals("com.android.vending"))) {
            // Not installed from the Play Store: ask the user to download it from there
            new AlertDialog.Builder(this).setTitle(R.string.license_verification)
                    .setMessage(R.string.download_from_playstore)
                    .setPositiveButton(R.string.button_license_download, new DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the url_my_app resource with this package name appended, then
                            // dismisses the dialog and finishes the activity.
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_my_app)+getPackageName()));
                            startActivity(marketIntent);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.button_license_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void a(int errorCode, Throwable error) {
        Log.e("Main", "An Error Occurred");
    }

    @Override
    public void a(String productId, h details) {
        Log.e("Main", productId + "Purchased sucessfully");
    }

    /**
     * Flags ends up enabled only when both billing.e() and billing.a("versione_pro") return true.
     * If either call returns false, Flags is set to false.
     */
    @Override
    public void b() {

        Log.e("Main", "Billing Initialized");
        if(billing.e()) {
            if(billing.a("versione_pro")) {
                Flags.setEnabled(true);
            } else {
                Flags.setEnabled(false);
            }
        } else {
            Flags.setEnabled(false);
        }
    }

    @Override
    public void b_() {
        Log.e("Main", "PRO version restored sucessfully");
    }

    /**
     * Serves the two key pages: position 0 is the numeric fragment and position 1 the advanced
     * one.
     */
    private class CalculatorPagerAdapter extends FragmentPagerAdapter {

        public CalculatorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fields are read when the pager asks for a page, so the result is the instance
            // assigned in onCreate. Any position other than 0 or 1 returns null.
            Fragment fragment = null;

            if (position == 0) {
                fragment = numericContainer;
            } else if (position == 1) {
                fragment = advancedContainer;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the two positions mapped in getItem(int).
            return 2;
        }
    }

    /**
     * Swaps the colors of the shared top-to-bottom gradient built in onCreate. On API 21 and up
     * the first color tints the status bar and the last the navigation bar, so the array must not
     * be empty.
     */
    public void applyGradient(int[] colors) {

        gradient.setColors(colors);
        rootLayout.setBackground(gradient);

        if(Build.VERSION.SDK_INT >= 21 ) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colors[0] );
            window.setNavigationBarColor(colors[colors.length - 1]);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            String title = getResources().getString(R.string.app_name);
            // The recent-apps entry uses the app name, the launcher icon and the first color from
            // a fresh loadColors call.
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(title, icon, settings.loadColors(this)[0] );
            this.setTaskDescription(taskDesc);
        }
    }

    @Override
    public void onNotice(String notice) {
        // The notice replaces the complex-mode notice set in onCreate until something else sets
        // complexNotice.
        complexNotice.setText(notice);
    }

    @Override
    public void onInput(String input) {
        textContainer.handleInput(input);
    }

    @Override
    public void onBackspace() {
        textContainer.backspace();
    }

    @Override
    public void onBackButtonText(String label) { numericContainer.setBackButtonText(label); }

    @Override
    public void onClear() {
        textContainer.clear();
    }

    @Override
    public void onEvaluate() {
        textContainer.evaluate();
    }

    @Override
    public void onBackPressed() {

        // On the first page, back leaves the activity as usual; on page 1 it returns to page 0.
        if(viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only shows the dialog when needed; the rest of onCreate still runs while it is open.
        checkLicense();

        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new CalculatorPagerAdapter(getSupportFragmentManager());
        textContainer = (TextContainer)getFragmentManager().findFragmentById(R.id.fragment1);
        numericContainer = new NumericContainer();
        advancedContainer = new AdvancedContainer();
        rootLayout = (LinearLayout)findViewById(R.id.activity_main);
        // The gradient starts with no colors; onResume fills them through applyGradient.
        gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
        complexNotice = (TextView)findViewById(R.id.notify_is_complex);

        // The notice starts as the complex label when complex mode is saved, and is empty
        // otherwise.
        if(AppPreferences.getComplexMode(this)) {
            complexNotice.setText(R.string.complex);
        } else {
            complexNotice.setText("");
        }

        settings = new AppPreferences();
        billing = new com.b.a.a.a.c(this, ResourceHelper.decode(Constants.scrambledBytes), this);
        int orientation = getResources().getConfiguration().orientation;

        // The pager gets its adapter only when the configuration reports portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onDestroy() {

        if (billing != null) {
            billing.c();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        applyGradient(settings.loadColors(this));
        // The primary font is reapplied to the notice on every resume.
        ButtonStyler.applyPrimaryFont(complexNotice);

        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current value of expression under the key "expressionToSave".
        savedInstanceState.putString("expressionToSave", expression);
        super.onSaveInstanceState(savedInstanceState);
    }
}
