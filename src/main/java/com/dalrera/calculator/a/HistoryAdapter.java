/*
 * Shows saved calculations as cards, each pairing an expression with its result by index. Tapping
 * a row's delete card reports the row position to a RemoveListener. That listener can then call
 * removeItem, which drops the entry from both lists, writes them back through AppPreferences and
 * refreshes the list.
 */
package com.dalrera.calculator.a;

import android.content.Context;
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

import java.util.List;

/**
 * Rows pair items with results by index, so both lists must stay the same length; with the
 * one-argument constructor there are no results, and rows show none.
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private List<String> results;
    /**
     * May stay null; bindItem checks it before each delete tap is forwarded.
     */
    private RemoveListener listener;
    private AppPreferences preferences;

    public HistoryAdapter(List<String> items){
        this.items = items;
        preferences = new AppPreferences();
    }
    public HistoryAdapter(List<String> items, List<String> results){
        this(items);
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryHolder(parent, viewType);
    }

    /**
     * Out-of-range positions are ignored. Both lists are trimmed and written back so the saved
     * history and results keep lining up; without results only the history is.
     */
    public void removeItem(int pos, Context context) {
        if(pos >= 0 && pos < items.size()) {
            items.remove(pos);
            // Same index as the item removed, keeping the two lists paired.
            if(results != null) results.remove(pos);
            preferences.saveHistory(items, context);
            if(results != null) preferences.saveResults(results, context);
            notifyItemRemoved(pos);
            // Needed as well as notifyItemRemoved because bindItem captures the position at bind
            // time; rebinding every row gives rows below the removed one delete handlers with
            // their new, shifted positions.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindItem((HistoryAdapter.HistoryViewHolder)h, position);
    }

    public void setListener(RemoveListener listener){
        this.listener = listener;
    }

    public void bindItem(final HistoryViewHolder holder, final int position){
        holder.itemText.setText(items.get(position));
        // Without a results list the result line is blank instead of failing.
        holder.resultText.setText(results != null ? results.get(position) : "");
        // A new handler is set on every bind and replaces the old one, so it always holds the
        // position from the latest bind.
        holder.deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onRemove(position);
            }
        });
    }

    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_history, parent, false);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return new HistoryViewHolder(v);

    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView itemText;
        private TextView resultText;
        private ImageView menuIcon;
        private CardView deleteCard;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            itemText = (TextView) itemView.findViewById(R.id.textOFHistory);
            resultText =(TextView) itemView.findViewById(R.id.textOFResult);
            menuIcon = (ImageView) itemView.findViewById(R.id.optionHistory);
            deleteCard = (CardView) itemView.findViewById(R.id.card_history);
            ButtonStyler.applyPrimaryFont(itemText);
            ButtonStyler.applyPrimaryFont(resultText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Receives the position, as it was at the last bind, of the row whose delete card was tapped.
     */
    public interface RemoveListener{
        public void onRemove(int pos);
    }
}
