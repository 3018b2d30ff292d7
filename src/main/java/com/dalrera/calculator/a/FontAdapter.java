/*
 * Lists fonts as cards that show each font's name and a sample in its regular face, with a check
 * icon on the chosen font. Each bind reads the stored one-hot selection array, or rebuilds a
 * default when it is empty or too short. In select mode, a tap logs an analytics select event,
 * saves the row's regular and bold paths, stores a new one-hot array and rebinds every row so the
 * check moves. Outside select mode, taps are only passed to the listener given through
 * setListener.
 */
package com.dalrera.calculator.a;

import android.app.Activity;
import android.os.Bundle;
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
import com.dalrera.calculator.b.ItemClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {

    /**
     * The three lists are read by the same position; the row count comes from fontNames, so
     * regularPaths and boldPaths must be at least as long.
     */
    private List<String> fontNames;
    private List<String> regularPaths;
    private List<String> boldPaths;
    private ItemClickListener listener;
    private AppPreferences preferences;
    private Activity activity;
    private FirebaseAnalytics analytics;
    /**
     * When true, rows hide the lock icon and a tap stores the choice; when false, a tap is only
     * forwarded to the listener.
     */
    private boolean selectMode;

    private FontAdapter(Activity activity, List<String> fontNames, List<String> regularPaths){
        this.fontNames = fontNames;
        this.regularPaths = regularPaths;
        preferences = new AppPreferences();
        this.activity = activity;
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }
    private FontAdapter(Activity activity, List<String> fontNames, List<String> regularPaths, List<String> boldPaths){
        this(activity, fontNames, regularPaths);
        this.boldPaths = boldPaths;
    }
    /**
     * Only public entry point; it runs through the two private constructors, so the lists,
     * preferences, activity and analytics are all set before selectMode.
     */
    public FontAdapter(Activity activity, List<String> fontNames, List<String> regularPaths, List<String> boldPaths, boolean selectMode){
        this(activity, fontNames, regularPaths, boldPaths);
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createFontHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindFont((FontAdapter.FontViewHolder) h, position);
    }

    /**
     * Reads the saved selection on every bind, so the check icon always reflects the latest array
     * written by onClick.
     */
    public void bindFont(final FontViewHolder holder, final int position){
        ButtonStyler.applyFont(holder.previewText, regularPaths.get(position));
        holder.nameText.setText(fontNames.get(position));
        ButtonStyler.applyPrimaryFont(holder.nameText);
        holder.regularPath = regularPaths.get(position);
        holder.boldPath = boldPaths.get(position);
        // loadSelection returns a zero-length array when no size was ever stored, which marks a
        // first run with nothing chosen.
        boolean selected[] = AppPreferences.loadSelection("clickedPos", "fontArrayPosition", activity);
        if(selected.length == 0){
            selected = new boolean[fontNames.size()];
            // Default to Roboto, or to the first font when Roboto is missing
            int robotoIndex = 0;
            for (int i = 0; i < fontNames.size(); i++) {
                if (fontNames.get(i).equals("Roboto")) {
                    robotoIndex = i;
                    break;
                }
            }
            // Example: names ["Arial", "Roboto", "Serif"] mark index 1; with no "Roboto" entry,
            // index 0 is marked.
            selected[robotoIndex] = true;
        }
        // A stored array shorter than the list is rebuilt from the saved regular path; if that
        // path is not in regularPaths, no row is marked.
        if(regularPaths.size() > selected.length){
            selected = new boolean[regularPaths.size()];
            // Example: if the saved regular path equals regularPaths.get(2), only row 2 is
            // checked; loadFontRegular supplies the Roboto regular path when nothing has been
            // saved.
            int savedIndex = regularPaths.indexOf(preferences.loadFontRegular(activity));
            if(savedIndex >= 0) selected[savedIndex] = true;
        }
        holder.selectedIcon.setVisibility(selected[holder.getAdapterPosition()] ? View.VISIBLE : View.GONE);
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_font_selector, parent, false);
        return new FontViewHolder(v);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView previewText;
        private TextView nameText;
        private ImageView lockIcon;
        private ImageView selectedIcon;
        private CardView card;
        private String regularPath;
        private String boldPath;

        /**
         * The paths start as empty strings and are filled by bindFont for whichever row this
         * holder is showing.
         */
        public FontViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            regularPath = "";
            boldPath = "";

            previewText = (TextView) itemView.findViewById(R.id.font_preview);
            nameText = (TextView) itemView.findViewById(R.id.name_font);
            lockIcon = (ImageView) itemView.findViewById(R.id.locked_font);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected_font);
            card = (CardView) itemView.findViewById(R.id.font_card);

            if(selectMode) lockIcon.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if(selectMode) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, fontNames.get(getAdapterPosition()));
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fonts");

                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                preferences.saveFontRegular(regularPath, activity);
                preferences.saveFontBold(boldPath, activity);
                selectedIcon.setVisibility(View.VISIBLE);
                // Sized by fontNames, so the next bindFont finds an array long enough to skip the
                // rebuild whenever regularPaths is no longer than fontNames.
                boolean selected[] = new boolean[fontNames.size()];
                for(int i = 0; i < selected.length; i++){
                    if(i == getAdapterPosition()) selected[i] = true;
                    else selected[i] = false;
                }
                AppPreferences.saveSelection(selected, "clickedPos", "fontArrayPosition", activity);
                // Setting only this row's icon would leave the old row checked; a full rebind
                // clears it from the stored array.
                notifyDataSetChanged();
            }
            else{
                listener.onItemClick(getAdapterPosition());
            }
        }

    }

}
