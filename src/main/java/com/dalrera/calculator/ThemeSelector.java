/*
 * Theme picker that parses gradient definitions from the themes.json asset, shows them in a grid,
 * and on a tap applies the chosen gradient to its own background and bars and saves it through
 * AppPreferences. When pro is false, onCreate also inserts ad views into themesItems before
 * attaching the adapter, so the list mixes GradientTheme and NativeExpressAdView entries. Ads load
 * as a chain: createAndLoadAd sizes every slot after layout, then loadNativeExpressAd loads one
 * slot and, from its listener, moves on to the slot 19 positions later. Locked themes open a
 * dialog whose upgrade button calls billingProcessor.a.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrera.calculator.a.ThemeAdapter;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;
import com.dalrera.calculator.b.Constants;
import com.dalrera.calculator.b.Flags;
import com.dalrera.calculator.b.GradientTheme;
import com.dalrera.calculator.b.ItemClickListener;
import com.dalrera.calculator.b.ResourceHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSelector extends AppCompatActivity implements com.b.a.a.a.c.b, Constants {

    /**
     * Created in onCreate and used by onActivityResult and the dialog's upgrade button; onDestroy
     * calls its c method.
     */
    private com.b.a.a.a.c billingProcessor;

    private AppPreferences app;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds GradientTheme entries and, when pro is false, ad views at 0, 19, 38 and so on. Adapter
     * positions index this list directly, so the ads count in the numbering.
     */
    private ArrayList<Object> themesItems = new ArrayList<>();
    private ThemeAdapter themeAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Read once from Flags.getEnabled in onCreate. It decides whether ads are inserted, whether
     * the grid gets a span lookup and which themes apply without the dialog.
     */
    private boolean pro = false;

    private GradientDrawable gradientDrawable;

    private LinearLayout linearTheme;

    /**
     * Assigned inside the runnable posted by createAndLoadAd; the ad listener shows it once an ad
     * loads.
     */
    private CardView cardView; //CardView del banner adv.

    /**
     * Permette di leggere tutto il JSONArray partendo dall'JSONObject.
     * Successivamente per ogni JSONObject estrae i colori e lo mette nell'array list <GradientTheme>
     * @param jsonString
     */
    private void readThemes(String jsonString){
        // Clearing first makes a second call replace the list instead of appending to it.
        themesItems.clear();

        try {
            GradientTheme theme;

            JSONObject mainObject = new JSONObject(jsonString);

            JSONArray gradients = mainObject.getJSONArray("gradients");

            for (int i = 0; i < gradients.length(); ++i) {
                String name = gradients.getJSONObject(i).getString("name");


                JSONArray colors = gradients.getJSONObject(i).getJSONArray("colors");

                int[] colorArray = new int[colors.length()];

                for (int z = 0; z < colorArray.length; z++) {
                    // Each string goes through Color.parseColor; for example "#FF0000" becomes
                    // 0xFFFF0000.
                    colorArray[z] = Color.parseColor(colors.getString(z));
                }

                theme = new GradientTheme(name, colorArray);

                themesItems.add(theme);
            }

        } catch (JSONException e) {
            // On a JSON error the list keeps only the themes parsed before it. A missing
            // "gradients" key leaves the list empty.
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * IOException it returns the empty string, and readThemes then finds no themes.
     */
    private String loadJSONFromAsset() {
        String json = "";

        try {
            InputStream is = getApplicationContext().getAssets().open("themes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }

        return json;
    }

    /**
     * Metodi dell'interfaccia del sistema di billing.
     */
    @Override
    public void b() {

    }

    @Override
    public void b_() {

        // Only logs; the pro field is not changed here.
        Log.d("THEMESELECTOR","L'app \u00e8 PRO");
    }

    @Override
    public void a(String productId, com.b.a.a.a.h details) {

        // Finishes this screen, starts MainActivity and shows the success toast; productId and
        // details are not read.
        Intent updateApp = new Intent(this, MainActivity.class);
        finish();

        startActivity(updateApp);

        Toast.makeText(this, R.string.notify_pro_version_succes, Toast.LENGTH_SHORT).show();
    }


    /**
     * Both arguments are ignored.
     */
    @Override
    public void a(int errorCode, Throwable error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that billingProcessor.a does not claim (it returns false) go to the default
        // handling.
        if (!billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_selector);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        linearTheme = (LinearLayout) findViewById(R.id.ottimo);

        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);

        app = new AppPreferences();

        // This activity is passed both as the context and as the callback object; the second
        // argument comes from ResourceHelper.decode.
        billingProcessor = new com.b.a.a.a.c(this, ResourceHelper.decode(Constants.scrambledBytes), this);

        pro = Flags.getEnabled();

        String json = loadJSONFromAsset();

        // Themes must be parsed before the adapter and the ad slots are built, because both work
        // on themesItems.
        readThemes(json);

        recyclerView = (RecyclerView) findViewById(R.id.themes_recycler);
        recyclerView.setHasFixedSize(true);

        themeAdapter = new ThemeAdapter(this, themesItems, pro);
        themeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes themesItems directly, so the cast expects the tapped entry to
                // be a theme.
                GradientTheme theme = (GradientTheme) themesItems.get(position);

                Bundle bundle = new Bundle();

                if(pro){
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, theme.getName());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ThemesPro");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    changeThemes(theme.getColors());
                    app.saveColors(theme.getColors(), ThemeSelector.this);
                }else{
                    // Without pro, only positions 0 to 13 apply directly. Position 0 holds an ad
                    // view in that case, which leaves entries 1 to 13 free. Later positions open
                    // the upgrade dialog, previewing that theme's colors.
                    if (position <= 13){

                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, theme.getName());
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ThemesFree");

                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        changeThemes(theme.getColors());
                        app.saveColors(theme.getColors(), ThemeSelector.this);
                    }
                    else{
                        showProDialog(theme.getColors());
                    }
                }
            }
        });

        // The span lookup reads themeAdapter only when the grid lays out, so it sees the list
        // after the ads are inserted below.
        layoutManager = createMixedLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        if(!pro){
            // Ad slots enter themesItems before setAdapter, so the adapter's first pass already
            // includes them.
            insertBannersCompat();

            createAndLoadAd();
        }

        recyclerView.setAdapter(themeAdapter);
    }

    /**
     * Same coloring steps as in Settings, but the recents color is gradient[0] itself. For
     * example, colors {A, B, C} give status bar A and navigation bar C.
     */
    public void changeThemes(int[] gradient){

        //Setto il gradient
        gradientDrawable.setColors(gradient);
        linearTheme.setBackground(gradientDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(gradient[0]);
            window.setNavigationBarColor(gradient[gradient.length - 1]);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), bm, gradient[0]));
        }
    }

    //Permette di impostare il layout manager in base all'orientamento dello schermo
    private GridLayoutManager createMixedLayoutManager(){
        //The number of columns in your grid (2 for portrait, 3 for landscape).

        int numColumns = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns);

        // With pro every item is a theme, so the default span of one column is kept.
        if(!pro){
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    switch (themeAdapter.getItemViewType(position)) {

                        // Un tema occupa una sola colonna
                        case 0:
                            return 1;

                        // L'annuncio occupa tutta la riga
                        case 1:
                            // Repeats the column test above so an ad fills its whole row: 3
                            // columns in landscape, 2 in portrait.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return 3;
                            } else return 2;

                        default:
                            return -1;
                    }
                }
            });
        }

        return layoutManager;
    }

    // Inserisce un annuncio ogni 19 elementi della lista
    private void insertBannersCompat(){
        // Each insert shifts later items right by one. With 30 themes, slots land at 0 and 19 and
        // the loop stops at 38 > 32, giving one ad followed by 18 themes per block.
        for(int i = 0; i <= themesItems.size(); i += 19){
            NativeExpressAdView adView = new NativeExpressAdView(this);
            this.themesItems.add(i, adView);
        }
    }

    /**
     * Mostra il dialog versione PRO.
     * Il pulsante di aggiornamento avvia l'acquisto del prodotto versione pro.
     */
    public void showProDialog(final int[] gradient) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);

        //Id all'interno del dialog personalizzato
        TextView title = (TextView) view.findViewById(R.id.title_of_dialog);
        TextView noAd = (TextView) view.findViewById(R.id.no_ad_text);
        TextView allThemes = (TextView) view.findViewById(R.id.all_themes);
        TextView wallpapers = (TextView) view.findViewById(R.id.wallpapers_text);
        final LinearLayout layoutDialog = (LinearLayout) view.findViewById(R.id.layout_alert_dialog);
        Button update = (Button) view.findViewById(R.id.positive_button);
        Button cancel = (Button) view.findViewById(R.id.negative_button);

        // The dialog background previews the locked theme's gradient.
        layoutDialog.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient));

        //Imposto il font desiderato
        ButtonStyler.applyFont(title, view.getResources().getString(R.string.font_path_bold));
        ButtonStyler.applyPrimaryFont(allThemes);
        ButtonStyler.applyPrimaryFont(noAd);
        ButtonStyler.applyPrimaryFont(wallpapers);
        ButtonStyler.applyPrimaryFont(update);
        ButtonStyler.applyPrimaryFont(cancel);

        //Per costruire il dialog
        builder.setView(view);
        // Built before the listeners so that cancel can dismiss this exact instance.
        final AlertDialog alertDialog = builder.create();


        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Dialog Pro aperto nella sezione temi");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Dialog for PRO version");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Pulsante aggiorna a pro nella sezione temi");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Dialog for PRO version");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


                // Passes this activity and the product id to billingProcessor.a; the dialog is not
                // dismissed here.
                billingProcessor.a(ThemeSelector.this, "versione_pro");
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the saved colors on every resume, so the background shows the stored theme
        // before any new pick.
        changeThemes(app.loadColors(this));
    }

    /**
     * Carica l'annuncio all'interno del layout.
     * Si utilizza un metodo ricorsivo in modo da poter richiamare il metodo in modo controllato.
     * Quindi chiama il metodo dall'evento onAdLoaded della classe astratta AdListener della sdk Google Ads
     * @param index
     */
    private void loadNativeExpressAd(final int index) {

        // Ends the chain once the index passes the list end; with 32 items the calls go 0, 19,
        // then 38 returns.
        if (index >= themesItems.size()) {
            return;
        }

        Object item = themesItems.get(index);

        //Se l'item non è un'istanza di NativeExpressAdView, lancia un'eccezione di tipo ClassCastException
        if(!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index
                    + " to be a Native Express ad.");
        }

        final NativeExpressAdView adView =
                (NativeExpressAdView) item;

        // Kept hidden until onAdLoaded, so an empty slot takes no space in the grid.
        adView.setVisibility(View.GONE);
        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + 19);

                adView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");

                // Hides the failed slot so it takes no space in the grid.
                if(themesItems.get(index) instanceof NativeExpressAdView){
                    ((NativeExpressAdView)themesItems.get(index)).setVisibility(View.GONE);
                }

                loadNativeExpressAd(index + 19);
            }
        });

        // Carica l'annuncio con una richiesta senza dati personalizzati.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Utilizzato per caricare la prima richiesta Annuncio poi ci pensa il listener di loadNativeExpressAd a caricare
     * il resto.
     */
    private void createAndLoadAd(){

        // Posted to the RecyclerView so the sizing runs after the views are laid out and the card
        // width below is measured.
        recyclerView.post(new Runnable() {

            @Override
            public void run() {

                final float scale = getResources().getDisplayMetrics().density;

                // Visits the same positions insertBannersCompat filled (0, 19, 38 and so on) and
                // casts each one to an ad view.
                for (int i = 0; i <= themesItems.size(); i += 19) {

                    // Set the ad size and the ad unit ID for the ad.

                    final NativeExpressAdView adView =
                            (NativeExpressAdView) themesItems.get(i);

                    cardView = (CardView) findViewById(R.id.ad_card_view);
                    if(cardView != null) {
                        cardView.setVisibility(View.GONE);

                        // Ad width in dp is the card's inner width divided by density. For
                        // example, 1080 px minus 2 × 24 px padding at density 3.0 gives 344 dp,
                        // with a fixed height of 150 dp.
                        int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();

                        AdSize adSize = new AdSize((int) (adWidth / scale), 150);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(getResources().getString(R.string.native_express_footer));
                    }
                }

                // Only the first slot is loaded here; each later slot starts from the previous
                // slot's listener.
                loadNativeExpressAd(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        // billingProcessor is null only if onCreate stopped before creating it.
        if (billingProcessor != null) {
            billingProcessor.c();
        }
        // The ad views go with the activity too.
        for (Object item : themesItems) {
            if (item instanceof NativeExpressAdView) ((NativeExpressAdView) item).destroy();
        }
        super.onDestroy();
    }
}
