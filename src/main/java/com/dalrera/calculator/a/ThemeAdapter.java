/*
 * Shows a mixed list of gradient theme cards and native ad views, where each position's type
 * decides which layout and holder it gets. While locked, positions divisible by 19 are ads and the
 * list must hold an ad view there; all other positions hold GradientTheme objects. Theme rows show
 * a name, a gradient preview, a lock icon past position 13 unless unlocked, and a check from the
 * selection stored in "themesArrayPosition". A tap always reaches the listener, but a new one-hot
 * selection is stored only for usable themes.
 */
package com.dalrera.calculator.a;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrera.calculator.R;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;
import com.dalrera.calculator.b.GradientTheme;
import com.dalrera.calculator.b.ItemClickListener;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds GradientTheme or NativeExpressAdView objects; the class at each position must match
     * what getItemViewType returns for it, or the casts in onBindViewHolder fail.
     */
    private List<Object> themes;
    private ItemClickListener listener;
    private Activity activity;
    private AppPreferences preferences;
    /**
     * When true there are no ad rows and no locked themes.
     */
    private boolean unlocked;

    private ThemeAdapter(Activity activity, List<Object> themes){
        this.themes = themes;
        this.activity = activity;
        preferences = new AppPreferences();
    }

    public ThemeAdapter(Activity activity, List<Object> themes, boolean unlocked){
        this(activity, themes);
        this.unlocked = unlocked;
    }

    private boolean isUnlocked(int pos){
        // Positions 0 to 13 are always usable; for example, position 14 is usable only once
        // unlocked is true.
        return pos <= 13 || unlocked;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    // While themes are locked, every 19th position holds an ad
    @Override
    public int getItemViewType(int position) {
        if(!unlocked) {
            // Example: positions 0, 19 and 38 give 0, 0 and 0 as remainders, so they are ads,
            // while position 20 is a theme.
            if (position % 19 == 0)
                return 1;
            else {
                return 0;
            }
        }
        else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        switch(viewType){
            case 0:
            // Any type other than 1 gets a theme card, matching the default branch at bind time.
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.themes_card, parent, false);
                holder = new ThemeViewHolder(v);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_native_ad, parent, false);
                holder = new AdViewHolder(v);
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        // Recomputes the type from the position, so binding always takes the same branch that
        // onCreateViewHolder used for this position.
        switch(getItemViewType(position)){
            case 0:
            default:
                ThemeViewHolder holder = (ThemeViewHolder) h;
                GradientTheme theme = (GradientTheme)themes.get(position);
                holder.titleText.setText(theme.getName());
                // Each holder reuses its own drawable and only swaps the colors, so no drawable is
                // created per bind.
                holder.gradient.setColors(theme.getColors());
                holder.wallpaperImage.setImageDrawable(holder.gradient);
                holder.lockIcon.setVisibility(isUnlocked(position) ? View.GONE : View.VISIBLE);
                boolean selected[] = preferences.loadSelection("clickedPosThemes", "themesArrayPosition", activity);
                if(selected.length == 0){
                    selected = new boolean[themes.size()];
                    // Without a saved choice, position 0 is an ad while locked, so the first theme
                    // sits at position 1; unlocked lists start with a theme at 0.
                    if(!unlocked){
                        selected[1] = true;
                    }
                    else{
                        selected[0] = true;
                    }
                }
                // The stored array was sized to the theme list when it was saved, and it is
                // indexed by the holder's current position.
                holder.selectedIcon.setVisibility(selected[h.getAdapterPosition()] ? View.VISIBLE : View.GONE);
                break;

            case 1:
                AdViewHolder adHolder = (AdViewHolder) h;
                NativeExpressAdView video = (NativeExpressAdView) themes.get(position);
                ViewGroup frameLayout = (ViewGroup) adHolder.itemView;
                frameLayout.removeAllViews();
                // A view may have only one parent, and Android throws when adding one that is
                // still attached, so the ad is detached from whichever row held it before.
                if(video.getParent() != null){
                    ((ViewGroup)video.getParent()).removeAllViews();
                }
                frameLayout.addView(video);
                break;
        }
    }


    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleText;
        private ImageView wallpaperImage;
        private GradientDrawable gradient;
        private CardView themeCard;
        private ImageView lockIcon;
        private ImageView selectedIcon;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            titleText = (TextView)itemView.findViewById(R.id.titlo);
            ButtonStyler.applyPrimaryFont(titleText);
            // Created with no colors; onBindViewHolder fills them for each theme.
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,null);
            wallpaperImage =(ImageView)itemView.findViewById(R.id.card_wallpaper_image);
            themeCard = (CardView)itemView.findViewById(R.id.card_themes);
            lockIcon = (ImageView) itemView.findViewById(R.id.locked_theme);
            selectedIcon = (ImageView) itemView.findViewById(R.id.current_theme_selected);

        }

        @Override
        public void onClick(View v) {
            // Locked themes still reach the listener, but the selection below is stored only under
            // the same rule as isUnlocked.
            listener.onItemClick(getAdapterPosition());
            if(unlocked || getAdapterPosition() <= 13) {
                boolean selected[] = new boolean[themes.size()];
                for (int i = 0; i < selected.length; i++) {
                    if (i == getAdapterPosition()) selected[i] = true;
                    else selected[i] = false;
                }
                AppPreferences.saveSelection(selected, "clickedPosThemes", "themesArrayPosition", activity);
                // Rebinds every row so the check icon leaves the previously chosen theme.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Its root view serves as the ViewGroup that onBindViewHolder empties and fills with the ad
     * view.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{

        AdViewHolder(View itemView){
            super(itemView);
        }
    }
}
