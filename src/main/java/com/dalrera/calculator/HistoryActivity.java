/*
 * Shows stored calculations in a vertical list, with a placeholder layout when there are none and
 * an option button that opens a delete-all dialog. onCreate loads the expression and result lists
 * from AppPreferences, chooses whether the placeholder or the option button is visible, and
 * attaches a right-swipe handler that removes single entries. After each removal or clear, the
 * code reloads the history from settings to decide whether to switch to the empty state, so the
 * stored history, not the adapter, drives that state. Theme colors are reapplied on every resume.
 */
package com.dalrera.calculator;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrera.calculator.a.HistoryAdapter;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;

import java.util.List;

import layout.TextContainer;

public class HistoryActivity extends AppCompatActivity {

    private LinearLayout rootLayout;
    private LinearLayout noHistoryLayout;
    private ImageView optionButton;
    private TextContainer textContainer;
    private AppPreferences settings;
    private RecyclerView historyRecycler;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Inflates the delete dialog, sets its fonts and gradient, and shows it before the button
     * listeners are attached; this works because the listeners are set on the inflated views,
     * which stay the same objects.
     */
    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.delete_history_alert_dialog, null);
        TextView titleText = (TextView) v.findViewById(R.id.title_of_history_delete_dialog);
        Button positiveButton = (Button) v.findViewById(R.id.positive_button_history);
        Button negativeButton = (Button) v.findViewById(R.id.negative_button_history);
        LinearLayout layoutHistoryDialog = (LinearLayout) v.findViewById(R.id.delete_history_layout);

        ButtonStyler.applyPrimaryFont(titleText);
        ButtonStyler.applyPrimaryFont(positiveButton);
        ButtonStyler.applyPrimaryFont(negativeButton);

        layoutHistoryDialog.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, settings.loadColors(this)));

        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the stored history is cleared, a new adapter built from freshly loaded
                // lists replaces the old one. The placeholder is shown and the option button
                // hidden so that the screen matches the empty store.
                settings.clearHistory(HistoryActivity.this);
                settings.clearHistory(HistoryActivity.this);
                List<String> newHistory = settings.loadHistory(HistoryActivity.this);
                List<String> newResults = settings.loadHistory(HistoryActivity.this);
                historyRecycler.setAdapter(new HistoryAdapter(newHistory, newResults));
                noHistoryLayout.setVisibility(View.VISIBLE);
                optionButton.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Allows swiping only to the right; dragging is off because the drag flags are 0 and onMove
     * returns false.
     */
    private void attachSwipeToDelete() {

        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The swiped row's adapter position is passed to the adapter's removeItem together
                // with this activity.
                int position = viewHolder.getAdapterPosition();
                ((HistoryAdapter)historyRecycler.getAdapter()).removeItem(position, HistoryActivity.this);

                // Reloads from settings rather than asking the adapter, and switches to the empty
                // state only when no stored entry is left.
                List<String> history = settings.loadHistory(HistoryActivity.this);
                if (history.isEmpty()){
                    noHistoryLayout.setVisibility(View.VISIBLE);
                    optionButton.setVisibility(View.INVISIBLE);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(historyRecycler);
    }

    /**
     * Builds a new top-to-bottom gradient on each call. On API 21 and up the first color tints the
     * status bar and the last the navigation bar, so the array must hold at least one color.
     */
    public void applyGradient(int[] colors) {

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        historyRecycler = (RecyclerView)findViewById(R.id.historyRecycler);
        rootLayout = (LinearLayout)findViewById(R.id.history_layout);
        optionButton = (ImageView)findViewById(R.id.optionHistory);
        noHistoryLayout = (LinearLayout)findViewById(R.id.no_history_layout);
        // Found through the framework fragment manager by the fragment1 id.
        textContainer = (TextContainer)getFragmentManager().findFragmentById(R.id.fragment1);
        settings = new AppPreferences();
        ButtonStyler.applyPrimaryFont((TextView)findViewById(R.id.no_history_text_view));

        layoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(layoutManager);

        List<String> historyLog = settings.loadHistory(this);
        List<String> resultLog = settings.loadResults(this);

        // Only the expression list decides the empty state; the results list is not checked.
        if (historyLog.isEmpty()){
            noHistoryLayout.setVisibility(View.VISIBLE);
            optionButton.setVisibility(View.INVISIBLE);
        } else {
            noHistoryLayout.setVisibility(View.INVISIBLE);
            optionButton.setVisibility(View.VISIBLE);
        }

        // The adapter receives the expression and result lists as loaded here.
        HistoryAdapter historyAdapter = new HistoryAdapter(historyLog, resultLog);
        historyAdapter.setListener(new HistoryAdapter.RemoveListener() {
            @Override
            public void onRemove(int position) {
                System.out.println("CLICKED");
            }
        });

        historyRecycler.setAdapter(historyAdapter);
        // Must run after historyRecycler is assigned, because the touch helper is attached to it.
        attachSwipeToDelete();

        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the theme colors each time the screen returns.
        applyGradient(settings.loadColors(this));
    }
}
