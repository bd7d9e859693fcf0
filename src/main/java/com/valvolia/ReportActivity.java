/*
 * Lists one pranayama's session history above the daily summary, both read from EDatabaseHelper on
 * create and again after each delete. The "type" extra chooses the history rows and the title. The
 * history list runs in modal multi-choice mode: HistoryAdapter keeps the checked positions, the
 * delete action removes those rows from the database and the adapter, and both lists are then
 * rebuilt.
 */
package com.valvolia;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;

import java.util.ArrayList;

/**
 * Session history of one pranayama, chosen by the int extra "type" (1..11, the same code the
 * session screens pass to insertDetail), above the daily practice summary of all exercises. History
 * rows are selected by long press and removed with the delete action.
 */
public class ReportActivity extends AppCompatActivity {

    /**
     * Title of each type code, at index type - 1.
     */
    private static final int[] TYPE_TITLES = {R.string.AnulomVilom, R.string.Kapal, R.string.Bhramari,
            R.string.Surya, R.string.Chandra, R.string.Bhastrika, R.string.Sheetali, R.string.Ujjayi,
            R.string.Meditative_breath, R.string.Udgeeth, R.string.Bahya};

    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Context context;
    int type;
    EDatabaseHelper dbHelper;
    ArrayList<ActivityRecord> historyList;
    HistoryAdapter historyAdapter;
    SessionLogAdapter summaryAdapter;
    ListView historyListView, summaryListView;
    TextView titleText;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_report);

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;

        Bundle extras = getIntent().getExtras();
        // A missing extra or key gives 0, which fails the title range check below and queries type
        // 0.
        type = extras == null ? 0 : extras.getInt("type", 0);
        dbHelper = new EDatabaseHelper(context);

        backButton = (ImageView) findViewById(R.id.im_backbutton);
        titleText = (TextView) findViewById(R.id.tv_report_title);
        historyListView = (ListView) findViewById(R.id.lv_history);
        summaryListView = (ListView) findViewById(R.id.lv_summary);
        // Each empty view is shown in place of its list whenever the list has no rows.
        historyListView.setEmptyView(findViewById(R.id.tv_history_empty));
        summaryListView.setEmptyView(findViewById(R.id.tv_summary_empty));

        // Example: type 3 shows TYPE_TITLES[2], R.string.Bhramari; type 0 or 12 keeps the title
        // from the layout.
        if (type >= 1 && type <= TYPE_TITLES.length) {
            titleText.setText(TYPE_TITLES[type - 1]);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showHistory();
        showSummary();

        historyListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        historyListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows the number of checked rows followed by the localized "selected"
                // label.
                mode.setTitle(historyListView.getCheckedItemCount() + " " + getString(R.string.pran2_selected));
                // The adapter toggles its own selection record, and the delete action reads that
                // record rather than the list's checked state.
                historyAdapter.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the menu needs no change after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != R.id.delete) {
                    // Other actions are left unhandled, so the mode stays open.
                    return false;
                }
                // From the highest position down, so removing a row leaves the lower keys valid.
                SparseBooleanArray selected = historyAdapter.getSelectedIds();
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        // The selection key is the row position in the adapter.
                        ActivityRecord record = historyAdapter.getItem(selected.keyAt(i));
                        dbHelper.deleteDetailById(record.getCategory());
                        historyAdapter.remove(record);
                    }
                }
                // Finishing the mode runs onDestroyActionMode, which clears the adapter's
                // selection.
                mode.finish();
                // Reloaded so the serial numbers and the daily totals follow the deletion.
                showHistory();
                showSummary();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whether the mode ends by a delete or by a cancel, so no stale selection
                // carries over.
                historyAdapter.clearSelection();
            }
        });
    }

    /**
     * Rows of this type, numbered from the newest down.
     */
    public void showHistory() {
        // A new adapter each time, so any earlier selection state is dropped.
        historyList = dbHelper.getDetailsByType(type);
        historyAdapter = new HistoryAdapter(context, R.layout.adapter_layout, historyList);
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Total practice time per date and exercise, across all exercises.
     */
    public void showSummary() {
        // Built from a fresh query, so totals reflect any rows just deleted.
        summaryAdapter = new SessionLogAdapter(context, R.layout.adapter_layout1, dbHelper.getDetailsSummary());
        summaryListView.setAdapter(summaryAdapter);
    }

    @Override
    public void onBackPressed() {
        // Closes with the same slide-left transition the pose screens use on back.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so SessionTracker sees one start and one stop for each visible
        // period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
}
