/*
 * Shows the app's about screen. It fills in the version label, applies the primary font to every
 * text view and button, and wires four buttons to outside intents: a mail chooser and three
 * ACTION_VIEW links. The background and system bars follow the saved theme colors, which onResume
 * reloads from AppPreferences each time the screen returns, so a theme picked elsewhere shows up
 * on return. onCreate must run before applyGradient because it sets rootLayout and settings, which
 * applyGradient reads.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;

public class About extends AppCompatActivity {

    private CoordinatorLayout rootLayout;
    private AppPreferences settings;

    /**
     * Paints rootLayout with the colors and, on API 21 and up, tints the status bar with the first
     * color and the navigation bar with the last; for {A, B, C} that is A and C. The array must
     * hold at least one color, since an empty one makes colors[0] throw.
     */
    public void applyGradient(int[] colors) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColors(colors);
        rootLayout.setBackground(gradient);

        if(Build.VERSION.SDK_INT >= 21 ) {
            Window window = getWindow();
            // Without this flag the window does not draw the bar backgrounds, and the two color
            // calls below have no visible effect.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        settings = new AppPreferences();

        rootLayout = (CoordinatorLayout)findViewById(R.id.activity_about);

        TextView applicationName = (TextView)findViewById(R.id.application_name);
        TextView versionName = (TextView)findViewById(R.id.about_version_name);
        TextView findMeOn = (TextView)findViewById(R.id.you_can_find_me);
        TextView gradientBy = (TextView)findViewById(R.id.thanks_to_uigradients);

        Button contactMe = (Button) findViewById(R.id.contact_me);
        Button rateMe = (Button) findViewById(R.id.rate);
        Button gplus = (Button) findViewById(R.id.google_plus);
        Button playStore = (Button) findViewById(R.id.play_store);

        // The label is the localized version_name resource followed by a fixed version text.
        versionName.setText(getString(R.string.version_name) + " 1.2.2");
        ButtonStyler.applyPrimaryFont(applicationName);
        ButtonStyler.applyPrimaryFont(versionName);
        ButtonStyler.applyPrimaryFont(findMeOn);
        ButtonStyler.applyPrimaryFont(gradientBy);
        ButtonStyler.applyPrimaryFont(contactMe);
        ButtonStyler.applyPrimaryFont(rateMe);
        ButtonStyler.applyPrimaryFont(gplus);
        ButtonStyler.applyPrimaryFont(playStore);

        contactMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + getString(R.string.my_email))); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, "Calculator Help");

                // The chooser lets the user pick among the apps that accept mailto URIs, with the
                // subject already filled in.
                startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));
            }
        });

        rateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store address is the url_my_app resource with this app's package name
                // appended.
                Uri uri = Uri.parse(getString(R.string.url_my_app) + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });

        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.google_plus))));
            }
        });

        playStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store))));
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloading on every resume keeps the colors in step with any theme chosen while this
        // screen was in the background.
        applyGradient(settings.loadColors(this));
    }
}
