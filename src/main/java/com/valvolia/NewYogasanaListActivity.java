/*
 * Shows eleven yogasana entries as a drag-sortable list on a screen with a right-side navigation
 * drawer. onCreate reads saved flags (premium, instruction dismissed, keep screen on) and the
 * per-slot order keys yogaaId0 to yogaaId10. It builds mlist of ActivityRecord ids from them and
 * hands that list to NewYogasanaListActivityAdapter, and dropping a dragged row rewrites every
 * slot key so the order survives restarts. A row click is routed by the id the row displays, not
 * by its index, and ids 9 to 11 send non-premium users to the purchase screen. changeLang applies
 * the saved language and then updateTexts retitles the drawer and rebuilds the adapter; it runs in
 * onCreate and again in every onResume.
 */
package com.valvolia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.valvolia.faq.FaqActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own NavigationView listener, so drawer taps arrive in onNavigationItemSelected. Its
 * state lives in package-private fields shared by the anonymous listeners that onCreate sets up.
 */
public class NewYogasanaListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    ImageView im_back;
    /**
     * Reference reused while building rows; each new ActivityRecord it points to is added to mlist
     * straight away.
     */
    ActivityRecord item;
    /**
     * Ordered rows of the list. The item-click routing, the adapter and the drop handler all work
     * on this list, so its index order is what gets saved.
     */
    ArrayList<ActivityRecord> mlist;
    NavigationView nav_view;
    /**
     * Drawer menu items cached so updateTexts can retitle them after a language change and
     * onCreate can hide the remove-ads entry.
     */
    MenuItem nav_sittingpose, nav_mudra, nav_bandh, nav_settings, nav_sharemenu, nav_emailsupport, nav_reportbug;
    MenuItem nav_featurerequest, nav_removead, nav_rate_us, nav_faq;
    /**
     * Filled on each drop with one string per row, in row order, before each is parsed back to an
     * int for saving.
     */
    String[] mNewPositions;
    /**
     * In this class titles only supplies the row count, 11, for building the default order.
     */
    String[] titles;
    String[] subtitles;
    EDatabaseHelper dbHandler;
    Context context;
    Boolean display;
    DragSortListView listView;
    /**
     * Replaced in updateTexts and again at the end of list setup; the listeners read this field at
     * call time, so they always reach the newest adapter.
     */
    NewYogasanaListActivityAdapter yogasanaListActivityAdapter;
    LinearLayout content_category;
    DrawerLayout drawer;
    Menu menu;
    int setting;
    RelativeLayout rl_instruction;
    Button bt_instruction;
    /**
     * Default yogasana ids 1 to 11, used when no order has been saved; index i holds id i + 1.
     */
    int[] position;
    /**
     * mIsPremium and instruction_yoga are 1 for a premium user and for a dismissed instruction
     * overlay. Their current value is passed along when they are read from preferences, and pos
     * records a dropped row's new index.
     */
    int pos, mIsPremium=0, problem_type, lang_chng, instruction_yoga;
    TextView tv_yogasana_h;
    /**
     * Static, so every new instance of this screen replaces the shared analytics instance and
     * tracker.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Locale myLocale;
    ImageView drawer_icon;
    /**
     * Order matters in onCreate: window features, then layout, view lookups and flags, then
     * changeLang, which needs the menu items and list view, then mlist, the adapter and the click,
     * drag and drop listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this comes
        // first; the fullscreen flag also hides the status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_yogasana_list);

        //google analytics code
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // This tracker reports uncaught exceptions, collects the advertising id and logs screen
        // views automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Kept as a field so the anonymous listeners below and the preference helpers can use this
        // activity as their context.
        context = this;
        im_back = (ImageView) findViewById(R.id.im_backbt);
        tv_yogasana_h = (TextView) findViewById(R.id.tv_yogasana_h);
        rl_instruction = (RelativeLayout) findViewById(R.id.rl_instruction);
        bt_instruction = (Button) findViewById(R.id.bt_instruction);
        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);
        content_category = (LinearLayout) findViewById(R.id.content_category);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        listView = (DragSortListView) findViewById(R.id.listview_category);
        // Menu items are looked up once here; findItem returns null for an id not in the menu, and
        // the later setTitle or setVisible call on it would then throw.
        menu = nav_view.getMenu();
        nav_sittingpose = menu.findItem(R.id.Sitting_Pose);
        nav_mudra = menu.findItem(R.id.Mudras);
        nav_bandh = menu.findItem(R.id.Bandhs);
        nav_settings = menu.findItem(R.id.Settings);
        nav_sharemenu = menu.findItem(R.id.nav_share);
        nav_emailsupport = menu.findItem(R.id.nav_send);
        nav_reportbug = menu.findItem(R.id.nav_bug);
        nav_featurerequest = menu.findItem(R.id.nav_request);
        nav_removead = menu.findItem(R.id.nav_remove_ads);
        nav_rate_us = menu.findItem(R.id.nav_rate_us);
        nav_faq = menu.findItem(R.id.nav_faq);

        problem_type = GlobalClass.callSavedPreferences2("problemtype", problem_type, context);
        display = GlobalClass.callSavedPreferences1("display", context);
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
        instruction_yoga = GlobalClass.callSavedPreferences2("instruction_yoga", instruction_yoga, context);

        mlist = new ArrayList<ActivityRecord>();

        // The instruction overlay appears on every visit until its button stores instruction_yoga
        // = 1.
        if (instruction_yoga == 1)
        {
            rl_instruction.setVisibility(View.GONE);
        }
        else {
            rl_instruction.setVisibility(View.VISIBLE);
        }

        // Premium users, flag 1, don't see the remove-ads drawer entry; any other value shows it.
        if (mIsPremium == 1)
        {
            nav_removead.setVisible(false);
        } else {
            nav_removead.setVisible(true);
        }

        bt_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving before hiding makes the dismissal stick, so the next onCreate takes the
                // GONE branch.
                instruction_yoga = 1;
                GlobalClass.savePreferences2("instruction_yoga", instruction_yoga, context);
                rl_instruction.setVisibility(View.GONE);
            }
        });
        // Eleven entries, matching ids 1 to 11 and the eleven yogaaId keys. Adding a pose needs
        // position, the key checks, the read loop bound and the click switch to grow with it.
        titles = new String[]{getString(R.string.Sarvangasana), getString(R.string.Halasana), getString(R.string.Vipritkarani)
                , getString(R.string.Paschimothanasana), getString(R.string.Dhanurasana), getString(R.string.Shishuasana)
                , getString(R.string.Hastapadasana), getString(R.string.Marjariasana), getString(R.string.Uttanasana),getString(R.string.Setu), getString(R.string.Veer)};
        subtitles = new String[]{getString(R.string.Shoulder_stand), getString(R.string.Plow_stand), getString(R.string.Legs_up)
                , getString(R.string.Setated_for), getString(R.string.Bow_Pose),
                getString(R.string.Child_Pose), getString(R.string.Standing_Forward_bend), getString(R.string.Cat_stretch), getString(R.string.Standing), getString(R.string.Bridge), getString(R.string.Warrior)};
        position = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

        // Keeps the screen awake while this window is visible; the flag is only added here, in
        // onCreate.
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // At this point mlist is still empty, so the adapter built inside updateTexts shows no
        // rows until it is replaced once the list has been filled below.
        changeLang();

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An open drawer is closed first, so the back icon leaves the screen only when the
                // drawer is shut. Leaving starts MainMenu_Activity with a slide-in-from-left
                // animation.
                if (drawer.isDrawerOpen(Gravity.END))
                {
                    DrawerLayout nDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (nDrawerLayout.isDrawerOpen(Gravity.END))
                    {
                        nDrawerLayout.closeDrawer(Gravity.END);
                    }
                }
                else
                {
                    Intent in = new Intent(context, MainMenu_Activity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
            }
        });
        //drawer toggle on icon click
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Toggles the right-side drawer from the header icon.
                if (drawer.isDrawerOpen(Gravity.RIGHT))
                {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                else {
                        drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        nav_view.setNavigationItemSelectedListener(this);
        // Only the slide callback does anything; open, close and state changes are ignored.
        final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the content left by the visible part of the drawer. With a 300 px wide
                // drawer half open (offset 0.5) the content moves to -150 px, and fully open it
                // moves the drawer's whole width.
                float moveFactor = (nav_view.getWidth() * slideOffset);
                content_category.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim leaves the content undimmed while it slides aside with the drawer.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        // When all eleven slot keys read 0, no order has been saved yet, so rows are built from
        // the default ids 1 to 11.
        if (GlobalClass.callSavedPreferences2("yogaaId0", 0, context) == 0 && GlobalClass.callSavedPreferences2("yogaaId1", 0, context) == 0
                && GlobalClass.callSavedPreferences2("yogaaId2", 0, context) == 0 && GlobalClass.callSavedPreferences2("yogaaId3", 0, context) == 0
                && GlobalClass.callSavedPreferences2("yogaaId4", 0, context) == 0 && GlobalClass.callSavedPreferences2("yogaaId5", 0, context) == 0
                && GlobalClass.callSavedPreferences2("yogaaId6", 0, context) == 0 && GlobalClass.callSavedPreferences2("yogaaId7", 0, context) == 0
                && GlobalClass.callSavedPreferences2("yogaaId8", 0, context) == 0 && GlobalClass.callSavedPreferences2("yogaaId9", 0, context) == 0
                && GlobalClass.callSavedPreferences2("yogaaId10", 0, context) == 0)
        {
            // titles.length is 11, so i runs from 0 to 10 and picks position[i] = i + 1.
            for(int i=0;i<titles.length;i++)
            {
                item = new ActivityRecord(position[i]);
                mlist.add(item);
            }
        }
        else
        {
            // Slot i holds the id saved for row index i. An id from 1 to 11 adds a row in slot
            // order, while 0 or any other value adds nothing, so a partly saved order yields fewer
            // than eleven rows. Example: yogaaId0 = 3 and yogaaId1 = 1 put id 3 above id 1.
            for (int i = 0; i <= 10; i++)
            {
                String yogaId = "yogaaId" + String.valueOf(i);
                int yogaIds = GlobalClass.callSavedPreferences2(yogaId, 0, context);
                if (yogaIds == 1)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }
                else if  (yogaIds == 2)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 3)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 4)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 5)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 6)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 7)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 8)
                {
                    item = new ActivityRecord(yogaIds);
                    mlist.add(item);
                }

                else if  (yogaIds == 9)
                {
                    // Ids 9, 10 and 11 are premium; the adapter shows them locked for other users.
                    // The id is kept either way, so a click still reaches the matching case and is
                    // gated there.
                    if ( mIsPremium == 1)
                    {
                        item = new ActivityRecord(yogaIds);
                    }
                    else {
                        item = new ActivityRecord(yogaIds);
                    }
                    mlist.add(item);
                }

                else if  (yogaIds == 10)
                {
                    if ( mIsPremium == 1) {
                        item = new ActivityRecord(yogaIds);
                    }
                    else
                        item = new ActivityRecord(yogaIds);

                    mlist.add(item);
                }

                else if  (yogaIds == 11)
                {
                    if ( mIsPremium == 1) {
                        item = new ActivityRecord(yogaIds);
                    }
                    else
                        item = new ActivityRecord(yogaIds);

                        mlist.add(item);
                }

            }
        }
        // Replaces the empty-list adapter from changeLang now that mlist holds the rows; the same
        // mlist instance is passed in.
        yogasanaListActivityAdapter = new NewYogasanaListActivityAdapter(context, R.layout.activity_new_category_activity_adapter, mlist);
        listView.setAdapter(yogasanaListActivityAdapter);
        // Multiple-choice modal mode is set, but the listener below returns false from
        // onCreateActionMode, which cancels the action mode when it would start.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The id is the number the row shows in tv_position, so routing follows the pose
                // and not the row's index after reordering. Text that isn't a whole number makes
                // parseInt throw.
                String yogasanaid = ((TextView)view.findViewById(R.id.tv_position)).getText().toString();
                int posit = Integer.parseInt(String.valueOf(yogasanaid));
                Log.e("PRanayamaId", String.valueOf(posit));
                switch (posit) // yogasana id shown in the row's position text
                {
                    // Ids 1 to 8 open their pose screen for every user and slide it in from the
                    // right.
                    case 1:
                        Intent sarv = new Intent(context, Sarvangasana_activity.class);
                        startActivity(sarv);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 2:
                        Intent hala = new Intent(context, Halasana_activity.class);
                        startActivity(hala);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 3:
                        Intent viprit = new Intent(context, VipritkaraniActivity.class);
                        startActivity(viprit);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 4:
                        Intent pasch = new Intent(context, PaschimothanasanaActivity.class);
                        startActivity(pasch);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 5:
                        Intent dhanur = new Intent(context, DhanurasanaActivity.class);
                        startActivity(dhanur);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 6:
                        Intent shishu = new Intent(context, Balasana_Activity.class);
                        startActivity(shishu);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 7:
                        Intent hast = new Intent(context, HastapadasanaActivity.class);
                        startActivity(hast);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 8:
                        Intent marj = new Intent(context, MarjariasanaActivity.class);
                        startActivity(marj);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    // Ids 9 to 11 open their pose only when mIsPremium is 1; everyone else is sent
                    // to InAppPurchase_Activity, with the same transition either way.
                    case 9:
                       if(mIsPremium == 1)
                       {
                           Intent uttanasana = new Intent(context, Uttanasana_Activity.class);
                           startActivity(uttanasana);
                       }
                        else
                       {
                           Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                           startActivity(purchase);
                       }

                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 10:
                        if(mIsPremium == 1)
                        {
                            Intent setu = new Intent(context, Activity_SetuBandhasana.class);
                            startActivity(setu);
                        }
                        else
                        {
                            Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                            startActivity(purchase);
                        }

                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 11:
                        if(mIsPremium == 1)
                        {
                            Intent vira = new Intent(context, Virabhadrasana_Activity.class);
                            startActivity(vira);
                        }
                        else
                        {
                            Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                            startActivity(purchase);
                        }

                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                }
            }
        });
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Rows are dragged by the view with id image inside each row, with removal off and sorting
        // on. The controller serves as both float view manager and touch listener so drag gestures
        // reach it.
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.image);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(1);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(new DragSortListView.DragSortListener() {
            @Override
            public void drop(int from, int to)
            {

                // Moves the item by removing it at from and inserting it at to. Example: ids
                // [1,2,3,4] with from = 2 and to = 0 become [3,1,2,4].
                ActivityRecord movedItem = mlist.get(from);
                mlist.remove(from);

                if (from > to) {
                    int i = from - 1;
                }
                mlist.add(to, movedItem);
                // The adapter looks up the moved item to give its new index.
                pos = yogasanaListActivityAdapter.getPosition(movedItem);
                yogasanaListActivityAdapter.notifyDataSetChanged();
                // persist the new order, one yogasana id per slot
                mNewPositions = new String[yogasanaListActivityAdapter.getCount()];
                for (int i = 0; i < yogasanaListActivityAdapter.getCount(); i++)
                {
                    // Each slot stores the integer parsed from the row item's string form, so that
                    // string has to be a plain number or parseInt throws.
                    mNewPositions[i] = yogasanaListActivityAdapter.getItem(i).toString();
                    String yogaaId = "yogaaId" + String.valueOf(i);
                    Log.e(yogaaId, String.valueOf(Integer.parseInt(mNewPositions[i])));
                    GlobalClass.savePreferences2(yogaaId, Integer.parseInt(mNewPositions[i]), context);
                }
            }

            // Nothing happens mid-drag or on remove; removal is disabled on the controller and
            // only the final drop changes mlist.
            @Override
            public void drag(int from, int to) {

            }

            @Override
            public void remove(int which) {

            }
        });
    }

    /**
     * Maps the saved spinner index to a language code; 0 and any unknown value fall back to "en".
     * The resource qualifier "en-rGB" is read as the language tag en-GB.
     */
    public void changeLang() {

        // Reads the saved spinner index on every call, so a language chosen in settings is picked
        // up at the next onResume.
        lang_chng = GlobalClass.callSavedPreferences2("spinnerSelection", lang_chng, context);

        String str_lang;

        if (lang_chng == 1) {
            str_lang = "hi";
        } else if (lang_chng == 2) {
            str_lang = "ru";
        } else if (lang_chng == 3) {
            str_lang = "fr";
        } else if (lang_chng == 4) {
            str_lang = "de";
        } else if (lang_chng == 5) {
            str_lang = "es";
        } else if (lang_chng == 6) {
            str_lang = "it";
        } else if (lang_chng == 7) {
            str_lang = "pt";
        } else if (lang_chng == 8) {
            str_lang = "en-rGB";
        } else {
            str_lang = "en";
        }

        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));

        // setDefault changes the process-wide default locale, not just this screen's.
        Locale.setDefault(myLocale);
        // A fresh Configuration carrying only the locale is applied to the base context's
        // resources, so later getString and setTitle(resId) calls resolve in the chosen language.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // updateTexts must run after the configuration update, since it re-reads every string
        // resource.
        updateTexts();
    }

    /**
     * Re-applies each drawer title and the header text from resources, then builds a new adapter
     * over the current mlist so the rows are inflated again under the active locale.
     */
    public void updateTexts() {
        nav_sittingpose.setTitle(R.string.How_to_sit);
        nav_mudra.setTitle(R.string.Mudras);
        nav_bandh.setTitle(R.string.Bandh);
        nav_settings.setTitle(R.string.Setting);
        nav_sharemenu.setTitle(R.string.Share);
        nav_emailsupport.setTitle(R.string.Email_Support);
        nav_reportbug.setTitle(R.string.Bug);
        nav_featurerequest.setTitle(R.string.Request);
        nav_removead.setTitle(R.string.Remove);
        tv_yogasana_h.setText(R.string.Yogasana);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);

        yogasanaListActivityAdapter = new NewYogasanaListActivityAdapter(context, R.layout.activity_new_category_activity_adapter, mlist);
        listView.setAdapter(yogasanaListActivityAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home button toggles the drawer, and the method returns false for every item,
        // home included.
        if (item != null && item.getItemId() == android.R.id.home)
        {
            if (drawer.isDrawerOpen(Gravity.RIGHT))
            {
                drawer.closeDrawer(Gravity.RIGHT);
            }
            else {
                drawer.openDrawer(Gravity.RIGHT);
                }
        }
        return false;
    }

    /**
     * Starts the screen or intent for the tapped drawer entry, and an id matching no branch does
     * nothing. Returning true marks the tapped item as selected in the NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.Sitting_Pose) {
            Intent intent=new Intent(context,HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Mudras) {
            Intent intent=new Intent(context,Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Bandhs) {

            Intent intent=new Intent(context,Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Settings) {

            Intent intent=new Intent(context,SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.nav_share) {
                // Shares the store link as plain text through ACTION_SEND, started directly
                // without a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
        }
        else if (id == R.id.nav_send) {
            // The three email entries differ only in subject and body text. Each opens a chooser
            // titled Send mail with the support address in EXTRA_EMAIL.
            String[] TO = {"support@yogaapp.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@yogaapp.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            String[] TO = {"support@yogaapp.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_remove_ads) {
            // Only shows an explanatory dialog; OK dismisses it and nothing else changes.
            new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.Remove).setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (id == R.id.nav_rate_us) {
            // Opens the app's store page through the market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));

        } else if (id == R.id.nav_faq) {
            Intent intent=new Intent(context,FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in pairs, so analytics and SessionTracker both see
        // this screen's visible lifetime.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
    @Override
    public void onResume()
    {
        super.onResume();

        // Both flags are re-read on every return to this screen, so a premium flag changed
        // elsewhere applies to the next click on ids 9 to 11.
        display = GlobalClass.callSavedPreferences1("display", context);
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
        // changeLang also rebuilds the adapter, so the rows reflect a language changed in
        // settings.
        changeLang();
    }

    @Override
    public void onBackPressed(){
            // Same rule as the back icon: an open drawer is closed, otherwise MainMenu_Activity is
            // started with the left-in transition instead of the default back handling.
            if (drawer.isDrawerOpen(Gravity.END)){
                DrawerLayout nDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (nDrawerLayout.isDrawerOpen(Gravity.END)) {
                    nDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    super.onBackPressed();
                }
            }
            else {
                Intent in = new Intent(context, MainMenu_Activity.class);
                startActivity(in);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
    }
}
