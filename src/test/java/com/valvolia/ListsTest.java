/*
 * Exercises the two drag-sortable lists and the grid and list adapters under Robolectric. Rows are
 * tapped through views the adapter makes, and the started screen is read from the shadow's queue.
 * The order of a list is read back from its records' types, and drops go through
 * DragSortListView.moveItem. The premium flag, the stored order and the instruction flag live in
 * preferences, so building an activity again shows what survives a restart. Robolectric resets
 * preferences between tests, so each test starts unpaid with the default order.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mobeta.android.dslv.DragSortListView;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chakrasana.Chakrasana_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.pranayamaDragListAndGrid.CategoryListAdapter;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.pranayamaDragListAndGrid.PranayamaGridAdapter;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;
import com.valvolia.yogasanaDragListAndGrid.YogasanaGridAdapter;
import com.valvolia.yogasanaDragListAndGrid.YogasanaListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drag-sortable pranayama list (NewCategoryActivity), the yoga list (NewYogasanaListActivity)
 * and the grid/list adapters beside them.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * These are the screens in default pranayama order: entry i is what row i opens, and it has
     * type i + 1, as the 1 to 11 of the order test shows.
     */
    static final Class<?>[] PRANAYAMAS = {Anulom_Activity.class, Kapalbhati_ActivityNew.class,
            BhramariPranayama_Activity.class, SuryaBhedna_Activity.class, ChandraBhedi_Activity.class,
            BhstrikaActivity.class, SheetaliActivity.class, Ujjayi_Activity.class, Relax_Breath_Activit.class,
            UdgeethActivity.class, BahyaPranayama.class};
    /**
     * The same holds for the yoga list, whose default types also run from 1 to 11.
     */
    static final Class<?>[] POSES = {Sarvangasana_activity.class, Halasana_activity.class,
            VipritkaraniActivity.class, PaschimothanasanaActivity.class, DhanurasanaActivity.class,
            Balasana_Activity.class, HastapadasanaActivity.class, MarjariasanaActivity.class,
            Uttanasana_Activity.class, Activity_SetuBandhasana.class, Virabhadrasana_Activity.class};

    /**
     * This is a field, so it is fetched again for each test instance that JUnit creates.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Both list screens use the same view id, so this one helper serves NewCategoryActivity and
     * NewYogasanaListActivity.
     */
    static DragSortListView list(Activity a) {
        return (DragSortListView) a.findViewById(R.id.listview_category);
    }

    /** Taps row i the way the list does: the row view as the list's adapter makes it. */
    static String tapRow(Activity a, int i) {
        ListView lv = list(a);
        // A null convertView makes the adapter inflate and bind a fresh row for position i.
        View row = lv.getAdapter().getView(i, null, lv);
        // Position and id are both i, and the click reaches the list's OnItemClickListener as a
        // real tap would.
        lv.performItemClick(row, i, i);
        // This throws NullPointerException if the tap started nothing, which fails the calling
        // test.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static int[] order(Activity a) {
        ListView lv = list(a);
        int[] ids = new int[lv.getCount()];
        for (int i = 0; i < ids.length; i++) {
            // Each item is an ActivityRecord, and its type names the exercise whatever its
            // position.
            ids[i] = ((ActivityRecord) lv.getItemAtPosition(i)).getType();
        }
        return ids;
    }

    @Test
    public void eachRowOfBothListsOpensItsScreen() {
        // Set paid first, so that the locked rows also open their own screens.
        PrefsHelper.putIntPref("isPremiumUser", 1, app);
        Activity prana = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        for (int i = 0; i < PRANAYAMAS.length; i++) {
            assertEquals(PRANAYAMAS[i].getName(), tapRow(prana, i));
        }
        Activity yoga = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        for (int i = 0; i < POSES.length; i++) {
            assertEquals(POSES[i].getName(), tapRow(yoga, i));
        }
    }

    @Test
    public void pranayamaOrderAfterADropIsKeptAcrossRestartAndTapsFollowTheExercise() {
        NewCategoryActivity a = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        // A fresh install shows types 1 to 11 in order.
        assertTrue(Arrays.equals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, order(a)));
        // moveItem is what the end of a drag calls: DropListener.drop(from, to).
        list(a).moveItem(0, 3);
        // Trace: removing index 0 from 1..11 and inserting 1 at 3 gives 2, 3, 4, 1, 5 and so on.
        // pranaId3 then stores type 1: the key names the 0-based position, and the value is the
        // type there.
        assertEquals(1, PrefsHelper.getIntPref("pranaId3", 0, app));

        NewCategoryActivity again = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        assertTrue(Arrays.equals(new int[]{2, 3, 4, 1, 5, 6, 7, 8, 9, 10, 11}, order(again)));
        // Taps follow the type, not the position: row 3 now opens Anulom_Activity and row 0 opens
        // Kapalbhati_ActivityNew.
        assertEquals(Anulom_Activity.class.getName(), tapRow(again, 3));
        assertEquals(Kapalbhati_ActivityNew.class.getName(), tapRow(again, 0));
    }

    @Test
    public void yogaOrderAfterADropIsKeptAcrossRestart() {
        NewYogasanaListActivity a = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // The last row moves to the top, putting type 11 at position 0 and shifting the rest down
        // one, so yogaaId1 holds type 1.
        list(a).moveItem(10, 0);

        NewYogasanaListActivity again = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        assertTrue(Arrays.equals(new int[]{11, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, order(again)));
        assertEquals(1, PrefsHelper.getIntPref("yogaaId1", 0, app));
    }

    @Test
    public void premiumRowsOpenThePurchaseScreenUntilPaid() {
        ActivityController<NewCategoryActivity> pc = Robolectric.buildActivity(NewCategoryActivity.class).setup();
        ActivityController<NewYogasanaListActivity> yc = Robolectric.buildActivity(NewYogasanaListActivity.class).setup();
        String purchase = InAppPurchase_Activity.class.getName();
        // While unpaid, pranayama rows 9 and 10 and yoga rows 8 to 10, the last two and three of
        // each list, start the purchase screen.
        for (int i = 9; i <= 10; i++) {
            assertEquals(purchase, tapRow(pc.get(), i));
        }
        for (int i = 8; i <= 10; i++) {
            assertEquals(purchase, tapRow(yc.get(), i));
        }
        // Paid while away (e.g. on the purchase screen): the lists re-read the flag on return.
        PrefsHelper.putIntPref("isPremiumUser", 1, app);
        // pause then resume reruns onResume on the same instance, which must pick up the new flag
        // without the list being rebuilt.
        pc.pause().resume();
        yc.pause().resume();
        // After resume, the same rows open their exercises instead.
        assertEquals(UdgeethActivity.class.getName(), tapRow(pc.get(), 9));
        assertEquals(BahyaPranayama.class.getName(), tapRow(pc.get(), 10));
        assertEquals(Uttanasana_Activity.class.getName(), tapRow(yc.get(), 8));
        assertEquals(Virabhadrasana_Activity.class.getName(), tapRow(yc.get(), 10));
    }

    /**
     * Draws the row through the adapter, as tapRow does, and returns the resource id that the
     * row's image drawable was created from.
     */
    static int iconOf(Activity a, int row) {
        ListView lv = list(a);
        View v = lv.getAdapter().getView(row, null, lv);
        return shadowOf(((ImageView) v.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockedRowsShowTheLockInsteadOfTheDragHandle() {
        Activity prana = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        Activity yoga = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // Pranayama row 8 is the last free row and row 9 the first locked one. For yoga the
        // boundary lies between rows 7 and 8.
        assertEquals(R.drawable.drag_drop, iconOf(prana, 8));
        assertEquals(R.drawable.lock, iconOf(prana, 9));
        assertEquals(R.drawable.drag_drop, iconOf(yoga, 7));
        assertEquals(R.drawable.lock, iconOf(yoga, 8));

        PrefsHelper.putIntPref("isPremiumUser", 1, app);
        Activity paid = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // Once paid, a fresh yoga list shows the drag handle on row 8, which was locked before.
        assertEquals(R.drawable.drag_drop, iconOf(paid, 8));
    }

    @Test
    public void instructionPanelStaysClosedAfterRestart() {
        Activity yoga = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // With nothing stored, the panel starts out visible.
        assertEquals(View.VISIBLE, yoga.findViewById(R.id.rl_instruction).getVisibility());
        // Closing the panel stores instruction_yoga as 1, which a new instance reads in setup to
        // keep the panel hidden.
        yoga.findViewById(R.id.bt_instruction).performClick();
        assertEquals(View.GONE, yoga.findViewById(R.id.rl_instruction).getVisibility());
        assertEquals(1, PrefsHelper.getIntPref("instruction_yoga", 0, app));

        Activity again = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.rl_instruction).getVisibility());
        // The pranayama list keeps its own flag.
        Activity prana = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        // Nothing was stored for the pranayama list, so its panel is still shown.
        assertEquals(View.VISIBLE, prana.findViewById(R.id.rl_instruction).getVisibility());
    }

    /** Runs the drawer's slide to its end: Robolectric does not draw, so computeScroll is called here. */
    static void settle(DrawerLayout drawer) {
        // Forty steps of 50 ms give two seconds of looper time, and each computeScroll moves the
        // drawer's slide on towards its end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerIconOpensTheDrawerItsItemsOpenPagesAndBackClosesItFirst() {
        Activity yoga = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // The layout is kept because settle needs it after both the opening and the closing.
        DrawerLayout drawer = yoga.findViewById(R.id.drawer_layout);
        // The icon opens the drawer on the END side, so GravityCompat.END is what gets checked.
        yoga.findViewById(R.id.drawer_icon).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        NavigationView nav = yoga.findViewById(R.id.nav_view);
        // performIdentifierAction goes through the menu's callback to the NavigationView's
        // listener, as a tap on the item would.
        nav.getMenu().performIdentifierAction(R.id.Mudras, 0);
        assertEquals(Mudras_Activity.class.getName(),
                shadowOf(yoga).getNextStartedActivity().getComponent().getClassName());

        // With the drawer open, back only closes it: the drawer must end up shut, with no screen
        // started.
        yoga.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertNull(shadowOf(yoga).getNextStartedActivity());
    }

    static RecyclerView grid(Activity host) {
        // A bare RecyclerView with a two-column grid serves only as the parent that
        // onCreateViewHolder inflates a card into.
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new GridLayoutManager(host, 2));
        return rv;
    }

    @Test
    public void pranayamaGridCardsOpenTheirExerciseAndLockedOnesThePurchaseScreen() {
        Activity host = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        // Types 1 and 11 give one free card at position 0 and one premium card at position 1.
        PranayamaGridAdapter grid = new PranayamaGridAdapter(host,
                Arrays.asList(new ActivityRecord(1), new ActivityRecord(11)));
        // One holder is rebound to different positions below, so every bind must set the lock's
        // visibility both ways.
        PranayamaGridAdapter.GridViewHolder h = grid.onCreateViewHolder(grid(host), 0);

        // Position 1 holds the type 11 card: its lock shows, and a tap starts the purchase screen.
        grid.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.iv_lock).getVisibility());
        h.itemView.performClick();
        assertEquals(InAppPurchase_Activity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        grid.onBindViewHolder(h, 0);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(host.getString(R.string.AnulomVilom),
                ((TextView) h.itemView.findViewById(R.id.tv_pranayama_name)).getText().toString());
        View gif = h.itemView.findViewById(R.id.gif_pranayama);
        // Measured with no limits, the GIF view must report a positive width.
        gif.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(gif.getMeasuredWidth() > 0);
        h.itemView.performClick();
        assertEquals(Anulom_Activity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The user pays while the adapter lives. Rebinding the premium card re-reads the flag,
        // which hides the lock and makes the tap open BahyaPranayama.
        PrefsHelper.putIntPref("isPremiumUser", 1, app);
        grid.onBindViewHolder(h, 1);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.iv_lock).getVisibility());
        h.itemView.performClick();
        assertEquals(BahyaPranayama.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yogaGridLocksTypesNineToThirteenUntilPaid() {
        Activity host = Robolectric.buildActivity(NewYogasanaListActivity.class).setup().get();
        // Type 11 lies in the locked range and type 14 outside it, so the cards at positions 0 and
        // 1 behave differently.
        YogasanaGridAdapter grid = new YogasanaGridAdapter(host,
                Arrays.asList(new ActivityRecord(11), new ActivityRecord(14)));
        YogasanaGridAdapter.GridViewHolder h = grid.onCreateViewHolder(grid(host), 0);

        // While unpaid, the type 11 card shows its lock, and a tap starts the purchase screen.
        grid.onBindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.iv_lock).getVisibility());
        h.itemView.performClick();
        assertEquals(InAppPurchase_Activity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        grid.onBindViewHolder(h, 1);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.iv_lock).getVisibility());
        h.itemView.performClick();
        assertEquals(Chakrasana_Activity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        PrefsHelper.putIntPref("isPremiumUser", 1, app);
        // Rebinding after payment lets the same card open Virabhadrasana_Activity.
        grid.onBindViewHolder(h, 0);
        h.itemView.performClick();
        assertEquals(Virabhadrasana_Activity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listAdaptersNameTheRowAndLockPremiumTypes() {
        Activity host = Robolectric.buildActivity(NewCategoryActivity.class).setup().get();
        // Each adapter gets a one-row list built here, so row 0 is drawn apart from the activity's
        // own list.
        CategoryListAdapter prana = new CategoryListAdapter(host, R.layout.activity_new_category_activity_adapter,
                new ArrayList<>(Arrays.asList(new ActivityRecord(10))));
        YogasanaListAdapter yoga = new YogasanaListAdapter(host, R.layout.activity_new_yogasana_list_activity_adapter,
                new ArrayList<>(Arrays.asList(new ActivityRecord(13))));
        View p = prana.getView(0, null, new ListView(host));
        View y = yoga.getView(0, null, new ListView(host));
        assertEquals(host.getString(R.string.Udgeeth), ((TextView) p.findViewById(R.id.tv_anulom_h)).getText().toString());
        // The row shows 10 although it is row 0, so the number comes from the record built with
        // 10, not from the position.
        assertEquals("10", ((TextView) p.findViewById(R.id.tv_position)).getText().toString());
        // While unpaid, pranayama type 10 and yoga type 13 both fall in the locked range, so both
        // rows show the lock.
        assertEquals(R.drawable.lock, shadowOf(((ImageView) p.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(host.getString(R.string.Sun_salutation), ((TextView) y.findViewById(R.id.tv_anulom_h)).getText().toString());
        assertEquals(R.drawable.lock, shadowOf(((ImageView) y.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
