/*
 * Lists fonts in a grid and opens a dialog whenever the adapter reports a tap; the dialog's
 * positive button calls the billing object with the id "versione_pro". onCreate builds the grid,
 * the billing object and an adapter that shares the three font lists by reference, then fills
 * those lists from the bundled themes.json asset. The activity implements the billing object's c.b
 * callbacks: a(String, h) restarts MainActivity and shows a toast, and onActivityResult passes
 * each result to the billing object first. Theme colors come from AppPreferences and are reapplied
 * in onResume, and billing.c() runs in onDestroy.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a.h;
import com.dalrera.calculator.a.FontAdapter;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;
import com.dalrera.calculator.b.Constants;
import com.dalrera.calculator.b.Flags;
import com.dalrera.calculator.b.ItemClickListener;
import com.dalrera.calculator.b.ResourceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontSelector extends AppCompatActivity implements com.b.a.a.a.c.b {

    /**
     * Created in onCreate and used by the dialog, onActivityResult and onDestroy.
     */
    private com.b.a.a.a.c billing;
    private AppPreferences settings;
    private FrameLayout rootLayout;
    private GradientDrawable gradient;
    private RecyclerView fontRecycler;
    private FirebaseAnalytics analytics;
    private RecyclerView.LayoutManager mLayoutManager;

    private boolean isPro = false;

    /**
     * The three lists are parallel, so entry i in each describes the same font. The adapter holds
     * these same list objects.
     */
    private ArrayList<String> fontNames;
    private ArrayList<String> fontPaths;
    private ArrayList<String> fontBold;

    /**
     * Parses an object shaped as {"fonts": [{"name": ..., "path": ..., "bold": ...}, ...]} and
     * appends one value per array element to each list. Malformed JSON or a missing key throws
     * JSONException, which is printed and ends parsing at that point.
     */
    private void loadFonts(String jsonAssetsString) {

        fontNames.clear();
        fontPaths.clear();

        try {
            JSONObject obj = new JSONObject(jsonAssetsString);
            JSONArray fonts = obj.getJSONArray("fonts");

            for (int i = 0; i < fonts.length(); i++) {

                fontNames.add(fonts.getJSONObject(i).getString("name"));
                fontPaths.add(fonts.getJSONObject(i).getString("path"));
                fontBold.add(fonts.getJSONObject(i).getString("bold"));
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole themes.json asset into a UTF-8 string, sizing the buffer from available().
     * On an IOException the trace is printed and an empty string is returned; loadFonts cannot
     * parse that, so no fonts are added.
     */
    private String readThemesJson(){

        String json = "";

        try {
            InputStream is = getApplicationContext().getAssets().open("themes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e){
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void a(int errorCode, Throwable error) {
    }

    /**
     * Called by the billing object with a product id. It closes this screen, starts MainActivity
     * so that screen is built again, and shows the notify_pro_version_succes toast.
     */
    @Override
    public void a(String productId, h details) {

        Intent i = new Intent(FontSelector.this, MainActivity.class);
        finish();
        startActivity(i);
        Toast.makeText(this, R.string.notify_pro_version_succes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b() {
    }

    /**
     * Follows the same color rule as the other screens: on API 21 and up the first color goes to
     * the status bar and the last to the navigation bar, so the array must not be empty. The one
     * gradient drawable created in onCreate is reused, so each call only swaps its colors.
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
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(title, icon, settings.loadColors(this)[0] );
            this.setTaskDescription(taskDesc);
        }
    }

    @Override
    public void b_() {
    }

    /**
     * Builds a custom dialog over a top-to-bottom gradient of the saved theme colors. An analytics
     * event is logged when the dialog is built, before it is shown.
     */
    public void showProDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(FontSelector.this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);

        TextView title = (TextView)view.findViewById(R.id.title_of_dialog);
        TextView noAd = (TextView)view.findViewById(R.id.no_ad_text);
        TextView allThemes = (TextView)view.findViewById(R.id.all_themes);
        TextView wallText = (TextView)view.findViewById(R.id.wallpapers_text);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout_alert_dialog);
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);


        layout.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, settings.loadColors(FontSelector.this)));

        ButtonStyler.applyFont(title, view.getResources().getString(R.string.font_path_bold));
        ButtonStyler.applyPrimaryFont(allThemes);
        ButtonStyler.applyPrimaryFont(noAd);
        ButtonStyler.applyPrimaryFont(wallText);
        ButtonStyler.applyPrimaryFont(positiveButton);
        ButtonStyler.applyPrimaryFont(negativeButton);

        adb.setView(view);
        // The dialog is final so that the negative button's listener can dismiss it.
        final AlertDialog dialog = adb.create();

        //Collect Data from dialog show
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Dialog Pro aperto nella sezione font");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Dialog for PRO version");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Collect data from entering in PRO
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Pulsante aggiorna a pro nella sezione font");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Dialog for PRO version");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                // Logs a second analytics event, then hands this activity and the id
                // "versione_pro" to billing.a.
                billing.a(FontSelector.this, "versione_pro");
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing object sees each result first; only results for which it returns false reach
        // the default handling.
        if(!billing.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_selector);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        analytics = FirebaseAnalytics.getInstance(this);

        fontNames = new ArrayList<>();
        fontPaths = new ArrayList<>();
        fontBold = new ArrayList<>();

        rootLayout = (FrameLayout)findViewById(R.id.font_layout);
        gradient = new GradientDrawable();
        settings = new AppPreferences();
        fontRecycler = (RecyclerView)findViewById(R.id.font_recycler);

        int orientation = getResources().getConfiguration().orientation;

        // Three columns when the configuration reports landscape, two otherwise.
        int spanCount = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;

        mLayoutManager = new GridLayoutManager(this, spanCount);
        fontRecycler.setHasFixedSize(true);

        // The second argument is ResourceHelper's decoding of Constants.scrambledBytes; this
        // activity receives the callbacks.
        billing = new com.b.a.a.a.c(this, ResourceHelper.decode(Constants.scrambledBytes), this);
        isPro = Flags.getEnabled();

        fontRecycler.setLayoutManager(mLayoutManager);

        // The adapter shares the three list objects. The boolean from billing.a("versione_pro") is
        // read once here and passed by value, so it stays fixed while the screen is open.
        final FontAdapter fontAdapter = new FontAdapter(this, fontNames, fontPaths, fontBold, billing.a("versione_pro"));
        fontAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Each tap the adapter reports opens the dialog from showProDialog.
                showProDialog();
                Log.e("Prova LISTENER", "LISTENER CLICCATO OTTIMO");
            }
        });

        fontRecycler.setAdapter(fontAdapter);

        // The lists are filled after the adapter is attached; the adapter holds references to
        // them, so it works on the filled lists.
        loadFonts(readThemesJson());
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that stopped before billing was assigned.
        if (billing != null) {
            billing.c();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the theme colors each time the screen returns, so the background and bars follow
        // the current setting.
        applyGradient(settings.loadColors(this));
    }
}
