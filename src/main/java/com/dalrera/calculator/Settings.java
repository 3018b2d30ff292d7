/*
 * Settings screen that paints its background and system bars with the saved gradient and opens one
 * of four other screens when a section row is tapped. onCreate binds the views and registers the
 * row listeners once. onResume reloads the saved colors and reapplies the fonts each time the
 * activity comes back to the front, so a theme or font picked in ThemeSelector or FontSelector
 * shows up on return. The app and gradientDrawable fields are created in onCreate and used by
 * onResume, which relies on onCreate having run first.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;

public class Settings extends AppCompatActivity {

    private LinearLayout linearSettings;
    /**
     * One drawable reused across resumes: changeGradient only swaps its colors and sets it as the
     * background again.
     */
    private GradientDrawable gradientDrawable;
    private AppPreferences app;
    private TextView sectionHistory;
    private TextView sectionThemes;
    private TextView sectionFont;
    private TextView sectionAbout;
    private RelativeLayout historyLayout;
    private RelativeLayout themesLayout;
    private RelativeLayout fontLayout;
    private RelativeLayout aboutLayout;


    /**
     * Applies the color array to the layout background and, on API 21 and later, colors the status
     * bar with the first entry and the navigation bar with the last. For example, {red, blue}
     * gives a red status bar and a blue navigation bar. An empty array fails on the index reads.
     */
    private void changeGradient(int[] gradient){

        //Setto il gradient al GradientDrawable

        gradientDrawable.setColors(gradient);

        linearSettings.setBackground(gradientDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(gradient[0]);
            window.setNavigationBarColor(gradient[gradient.length - 1]);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The recents entry uses the app name, the launcher icon and the first color from a
            // fresh loadColors call rather than from gradient; in onResume, the only caller, both
            // come from loadColors.
            setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), bm, app.loadColors(this)[0]));
        }
    }


    /**
     * Comportamento per i 4 layout
     */
    private void clickToLayouts(){

        //Sezione per il layout della cronologia
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, HistoryActivity.class);
                startActivity(intent);
            }
        });

        //Sezione per il layout dei temi
        themesLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, ThemeSelector.class);
                startActivity(intent);
            }
        });

        //Sezione per il layout del font
        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, FontSelector.class);
                startActivity(intent);
            }
        });

        //Sezione per il layout del About
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, About.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Keeps this screen in portrait while it is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        app = new AppPreferences();

        // Starts with no colors; changeGradient fills them in on every resume.
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);


        //Per la colorazione del layout
        linearSettings = (LinearLayout) findViewById(R.id.settings_layout);

        //Titoli per poter cambiare il font
        sectionHistory = (TextView) findViewById(R.id.text_section_history);
        sectionThemes = (TextView) findViewById(R.id.text_section_themes);
        sectionFont = (TextView) findViewById(R.id.text_section_font);
        sectionAbout = (TextView) findViewById(R.id.text_section_about);

        //I 4 Layout
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout_section);
        themesLayout = (RelativeLayout) findViewById(R.id.themes_layout_section);
        fontLayout = (RelativeLayout) findViewById(R.id.font_layout_section);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout_section);

        // Listeners are attached only after all four layouts are found, because clickToLayouts
        // dereferences each field.
        clickToLayouts();
    }



    @Override
    protected void onResume() {

        super.onResume();

        // Reloaded on every resume, so a theme chosen in ThemeSelector is visible after pressing
        // back.
        changeGradient(app.loadColors(this));

        //Imposto il font
        ButtonStyler.applyPrimaryFont(sectionHistory);
        // Fonts are applied here rather than in onCreate, so a font chosen in FontSelector takes
        // effect on return.
        ButtonStyler.applyPrimaryFont(sectionThemes);
        ButtonStyler.applyPrimaryFont(sectionFont);
        ButtonStyler.applyPrimaryFont(sectionAbout);
    }
}
