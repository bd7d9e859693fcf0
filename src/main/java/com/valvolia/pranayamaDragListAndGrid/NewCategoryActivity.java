/*
 * Shows up to eleven breathing-exercise rows in a drag-sortable list, opens the matching exercise
 * screen when a row is tapped, and hosts a right-side navigation drawer with guide screens,
 * settings, sharing, mail and rating actions. onCreate reads saved preferences and builds mlist,
 * either in default id order or from the saved slots pranaId0 to pranaId10. It binds mlist to
 * NewCategoryActivityAdapter and attaches a DragSortController whose drop handler writes the new
 * order back to those same slots. changeLang runs from both onCreate and onResume; it applies the
 * saved language, then updateTexts retitles the drawer and rebuilds the adapter over mlist so rows
 * show the new strings. Ids 10 and 11 open their screens only when the saved premium flag is 1;
 * otherwise they open the purchase screen.
 */
package com.valvolia.pranayamaDragListAndGrid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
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
import com.valvolia.Bandh_activity;
import com.valvolia.HowtoSitActivity;
import com.valvolia.InAppPurchase_Activity;
import com.valvolia.MainMenu_Activity;
import com.valvolia.Mudras_Activity;
import com.valvolia.NewCategoryActivityAdapter;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.valvolia.faq.FaqActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;

import java.util.ArrayList;
import java.util.Locale;

public class NewCategoryActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView im_back,drawer_icon;
    Context context;
    /**
     * Rows in display order. The adapter is built over this same list and the drop handler
     * reorders it in place, so the adapter shows the change after notifyDataSetChanged.
     */
    ArrayList<ActivityRecord> mlist;
    ActivityRecord item;
    NewCategoryActivityAdapter categoryListviewAdapter;
    NavigationView nav_view;
    DrawerLayout drawer;
    String []titles,subtitles;
    int []position;
    DragSortListView listView;
    /**
     * Rebuilt on every drop, with one string per adapter position holding that row's id in the new
     * order.
     */
    String[] mNewPositions;
    /**
     * mIsPremium is 1 for premium users. The tap handler reads the field at tap time, so a value
     * refreshed in onResume takes effect without rebuilding the list.
     */
    int pos,mIsPremium=0,instruction_cat;
    Boolean display;
    int problem_type,lang_chng;
    Locale myLocale;
    Menu menu ;
    TextView tv_pranayama_h;
    EDatabaseHelper dbHandler;
    Button bt_instruction;
    RelativeLayout rl_instruction;
    LinearLayout content_category;
    /**
     * Static, so every instance of this activity shares the analytics instance and the tracker
     * most recently created in onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    MenuItem nav_sittingpose,nav_mudra,nav_bandh,nav_settings,nav_sharemenu,nav_emailsupport,nav_reportbug,nav_featurerequest,nav_removead,nav_rate_us,nav_faq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because the window rejects feature
        // requests once content has been set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_category);
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent in batches every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        im_back = (ImageView) findViewById(R.id.im_backbt);
        tv_pranayama_h=(TextView)findViewById(R.id.tv_pranayama_h);
        rl_instruction=(RelativeLayout)findViewById(R.id.rl_instruction);
        bt_instruction=(Button)findViewById(R.id.bt_instruction);
        drawer_icon=(ImageView)findViewById(R.id.drawer_icon);
        content_category=(LinearLayout)findViewById(R.id.content_category);
        nav_view=(NavigationView)findViewById(R.id.nav_view);
        drawer =    (DrawerLayout)findViewById(R.id.drawer_layout);
        listView = (DragSortListView) findViewById(R.id.listview_category);
        menu = nav_view.getMenu();
        nav_sittingpose=menu.findItem(R.id.Sitting_Pose);
        nav_mudra=menu.findItem(R.id.Mudras);
        nav_bandh=menu.findItem(R.id.Bandhs);
        nav_settings=menu.findItem(R.id.Settings);
        nav_sharemenu=menu.findItem(R.id.nav_share);
        nav_emailsupport=menu.findItem(R.id.nav_send);
        nav_reportbug=menu.findItem(R.id.nav_bug);
        nav_featurerequest=menu.findItem(R.id.nav_request);
        nav_removead=menu.findItem(R.id.nav_remove_ads);
        nav_rate_us=menu.findItem(R.id.nav_rate_us);
        nav_faq=menu.findItem(R.id.nav_faq);

        problem_type= GlobalClass.callSavedPreferences2("problemtype",problem_type,context);

        display= GlobalClass.callSavedPreferences1("display",context);
        mIsPremium= GlobalClass.callSavedPreferences2("isPremiumUser",mIsPremium,context);
        instruction_cat= GlobalClass.callSavedPreferences2("instruction_cat",instruction_cat,context);
        mlist = new ArrayList<>();
        // A stored 1 means the instruction panel was dismissed earlier with bt_instruction, so it
        // stays hidden on later launches.
        if (instruction_cat==1){
            rl_instruction.setVisibility(LinearLayout.GONE);
        }else {
            rl_instruction.setVisibility(LinearLayout.VISIBLE);
        }
        if (mIsPremium==1){
            nav_removead.setVisible(false);
        }else{
            nav_removead.setVisible(true);
        }

        // Dismissing saves 1 under instruction_cat before hiding the panel, so the choice survives
        // a restart and the check above reads it next time.
        bt_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instruction_cat=1;
                GlobalClass.savePreferences2("instruction_cat",instruction_cat, context);
                rl_instruction.setVisibility(LinearLayout.GONE);
            }
        });

        titles=new String[] {getString(R.string.AnulomVilom),getString(R.string.Kapal),getString(R.string.Bhramari),getString(R.string.Surya),getString(R.string.Chandra),getString(R.string.Bhastrika),
                getString(R.string.Sheetali),getString(R.string.Ujjayi),getString(R.string.Meditative_breath),getString(R.string.Udgeeth),getString(R.string.Bahya)};
        subtitles=new String[] {getString(R.string.Alternate_nostril),getString(R.string.Skull_purification),getString(R.string.Humming_Bee_breath),getString(R.string.Right_nostril),getString(R.string.Left_nostril),getString(R.string.Bellows_breath),
                getString(R.string.Cooling_breath),getString(R.string.Ocean_breath),getString(R.string.Meditative),getString(R.string.Chanting),getString(R.string.External_kumbhak)};
        // Each entry equals its title's index plus one, and these numbers are the ids the tap
        // handler's switch dispatches on.
        position=new int[]{1,2,3,4,5,6,7,8,9,10,11};

        // The flag lasts only while this activity's window is showing; nothing in this class
        // clears it.
        if (display){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // This must run after the menu items and views above are looked up, because updateTexts
        // sets their titles and rebinds listView. mlist is still empty at this point; the adapter
        // is bound again below once the list is filled.
        changeLang();
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open drawer is closed first; only when it is closed does the back image move
                // to the main menu, which is started rather than returned to with finish.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    } else {
                    }
                }else {
                    Intent in = new Intent(context,MainMenu_Activity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }

            }
        });
        // Toggles the right-side drawer; onOptionsItemSelected uses the same toggle for the home
        // item.
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        nav_view.setNavigationItemSelectedListener(this);
        // Slide the content along with the drawer
        DrawerLayout.DrawerListener drawerListener =
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Moves the content left by the part of the drawer already showing. For
                        // example, with a 300 px drawer at offset 0.5, the content shifts by -150
                        // px, so it reads as being pushed aside rather than covered.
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
        // A transparent scrim keeps the pushed-aside content from being dimmed while the drawer is
        // open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        // No saved order yet: use the default order
        if ((GlobalClass.callSavedPreferences2("pranaId0",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId1",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId2",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId3",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId4",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId5",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId6",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId7",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId8",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId9",0,context)==0)&&
                (GlobalClass.callSavedPreferences2("pranaId10",0,context)==0)){

            // Nothing has been saved yet, so every slot reads 0. In that case rows are built in
            // default order with ids 1 to 11; the adapter gives each row its icon from the id.
            for (int i=0;i<titles.length;i++) {
                item = new ActivityRecord(position[i]);
                mlist.add(item);
            }
        }else {


            // All eleven slots are read in order, and each stored id is appended as it is found.
            // With slots reading 3, 1, 2, 0 and so on, the rows are 3, 1, 2. A slot holding a
            // value outside 1 to 11, such as 0, matches no branch and adds no row, so the list can
            // end up shorter than eleven.
            for (int i=0;i<=10;i++) {

                String pranaId = "pranaId" + String.valueOf(i);
                int pranaIds= GlobalClass.callSavedPreferences2(pranaId,0,context);
                if (pranaIds==1){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==2){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==3){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==4){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==5){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==6){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==7){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==8){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==9){
                    item = new ActivityRecord(pranaIds);
                    mlist.add(item);
                }else if (pranaIds==10){
                    // Premium state does not change the record built here. It is checked only when
                    // the row is tapped.
                    if (mIsPremium==1) {
                        item = new ActivityRecord(pranaIds);
                    }else{
                        item = new ActivityRecord(pranaIds);
                    }
                    mlist.add(item);
                }else if (pranaIds==11){
                    if(mIsPremium==1) {
                        item = new ActivityRecord(pranaIds);
                    }else{
                        item = new ActivityRecord(pranaIds);
                    }
                    mlist.add(item);
                }
            }
        }
        // This is the binding that holds after onCreate; the earlier one from changeLang ran while
        // mlist was still empty.
        categoryListviewAdapter = new NewCategoryActivityAdapter(context, R.layout.activity_new_category_activity_adapter, mlist);
        listView.setAdapter(categoryListviewAdapter);
        // Modal multiple choice would begin an action mode on a long press, but the listener below
        // returns false from onCreateActionMode, so no action mode starts.
        listView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the tapped row's tv_position text, not from mlist at that
                // index. parseInt throws NumberFormatException if that text is not a plain
                // integer.
                String pranayamaid=((TextView)view.findViewById(R.id.tv_position)).getText().toString();
                int positi=Integer.parseInt(String.valueOf(pranayamaid));
                Log.e("PRanayamaId",String.valueOf(positi));
                // Ids 1 to 9 always open their screen. An id outside 1 to 11 matches no case, so
                // the tap does nothing.
                switch (positi){
                    case 1:
                        Intent anulom= new Intent(context,Anulom_Activity.class);
                        startActivity(anulom);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 2:
                        Intent kapal=new Intent(context,Kapalbhati_ActivityNew.class);
                        startActivity(kapal);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 3:
                        Intent bhramari=new Intent(context,BhramariPranayama_Activity.class);
                        startActivity(bhramari);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 4:
                        Intent surya=new Intent(context,SuryaBhedna_Activity.class);
                        startActivity(surya);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 5:
                        Intent chandra=new Intent(context,ChandraBhedi_Activity.class);
                        startActivity(chandra);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 6:
                        Intent bhastrika=new Intent(context,BhstrikaActivity.class);
                        startActivity(bhastrika);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 7:
                        Intent sheetali=new Intent(context,SheetaliActivity.class);
                        startActivity(sheetali);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 8:
                        Intent ujjayi=new Intent(context,Ujjayi_Activity.class);
                        startActivity(ujjayi);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 9:
                        Intent meditative=new Intent(context,Relax_Breath_Activit.class);
                        startActivity(meditative);
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    // Ids 10 and 11 are gated. Without a premium flag of 1, the tap opens
                    // InAppPurchase_Activity instead, using the same slide animation.
                    case 10:
                        if (mIsPremium==1){
                            Intent udgeet=new Intent(context,UdgeethActivity.class);
                            startActivity(udgeet);
                        }else {
                            Intent purchase=new Intent(context,InAppPurchase_Activity.class);
                            startActivity(purchase);

                        }
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;
                    case 11:
                        if (mIsPremium==1){

                            Intent bahya=new Intent(context,BahyaPranayama.class);
                            startActivity(bahya);
                        }else {
                            Intent purchase=new Intent(context,InAppPurchase_Activity.class);
                            startActivity(purchase);

                        }
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        break;

                }
            }
        });



        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
            }
            // Returning false cancels the action mode before it appears, so the other callbacks
            // here have no effect.
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });

        // The controller acts as both the float-view manager and the touch listener, because it
        // has to see the list's touch events to detect a drag on a handle.
        DragSortController controller = new DragSortController(listView);
        // A drag can start only from the child view with id image inside a row. Touches elsewhere
        // on the row reach the item click handler.
        controller.setDragHandleId(R.id.image);
        // With removal off, rows cannot be flung out of the list, so the remove callback below is
        // never needed.
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        // A drag begins once the finger moves on the handle, rather than on a tap or a long press.
        controller.setDragInitMode(DragSortController.ON_DRAG);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);

        listView.setDropListener(new DragSortListView.DragSortListener() {
            @Override
            public void drag(int from, int to) {

            }

            @Override
            public void drop(int from, int to) {
                // from: position of the dragged item before the drop
                // to: position of the dragged item after the drop
                // move from position to position

                ActivityRecord movedItem = mlist.get(from);
                // Removing first and then inserting at to puts the item at its final index. From
                // [A,B,C,D], dragging from 1 to 3 gives [A,C,D] and then [A,C,D,B]; dragging from
                // 3 to 0 gives [A,B,C] and then [D,A,B,C].
                mlist.remove(from);
                if (from <= to) {
                } else {
                    --from;
                }
                mlist.add(to, movedItem);
                pos = categoryListviewAdapter.getPosition(movedItem);
                // Redraws the list from the reordered mlist.
                categoryListviewAdapter.notifyDataSetChanged();

                // Save the new order
                mNewPositions = new String[categoryListviewAdapter.getCount()];
                // Slots 0 to count-1 are rewritten on every drop. With all eleven rows present,
                // this covers every key that onCreate reads back. With fewer rows, the higher
                // slots keep their earlier values.
                for (int i = 0; i < categoryListviewAdapter.getCount(); i++) {
                    mNewPositions[i] = categoryListviewAdapter.getItem(i).toString();
                    String pranaId = "pranaId" + String.valueOf(i);
                    Log.e(pranaId, String.valueOf(Integer.parseInt(mNewPositions[i])));
                    // Each row's toString is parsed as its id, so it must yield plain digits or
                    // parseInt throws. After saving, the next onCreate takes the saved-order
                    // branch and restores this order.
                    GlobalClass.savePreferences2(pranaId, Integer.parseInt(mNewPositions[i]), context);
                }
            }

            @Override
            public void remove(int which) {

            }
        });
    }

    public void changeLang() {
        // The saved selection picks a language tag. Any value other than 1 to 8, including 0,
        // falls through to English.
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
        // Tags written in resource style are turned into BCP 47 tags. For example, choice 8 gives
        // "en-rGB", which becomes "en-GB" and then the locale en_GB.
        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // A fresh Configuration carries only the new locale. Updating the base context's resources
        // makes later getString and setTitle calls resolve in that language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Titles already on screen do not refresh by themselves, so they are set again right after
        // the locale switch.
        updateTexts();

    }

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

        tv_pranayama_h.setText(R.string.Pranayama);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);

        // A new adapter over the same mlist forces every row to inflate again with the new
        // locale's strings. Because the field is replaced, the drop handler's later calls go to
        // this new adapter.
        categoryListviewAdapter = new NewCategoryActivityAdapter(context, R.layout.activity_new_category_activity_adapter, mlist);
        listView.setAdapter(categoryListviewAdapter);
        listView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE_MODAL);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and it toggles the right drawer.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        }
        // Returning false even after toggling lets the framework continue its normal handling of
        // the item.
        return false;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Guide and settings entries start their screen with the forward slide animation, and the
        // drawer stays as it was.
        if (id == R.id.Sitting_Pose) {
            Intent intent = new Intent(context, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            Intent intent = new Intent(context, Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            Intent intent = new Intent(context, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {
            // Shares a plain-text message through any app that accepts ACTION_SEND text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.valvolia");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        } else if (id == R.id.nav_send) {
            // The three mail entries build the same text/plain ACTION_SEND intent with the same
            // recipients, and differ only in subject and body. The chooser lets the user pick the
            // sending app.
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_remove_ads) {
            // Only an informational dialog is shown here. Its OK button just dismisses it, and no
            // purchase flow starts from this entry.
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle(R.string.Remove)
                    .setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (id == R.id.nav_rate_us) {
            // Opens the app's store page through a view intent on a market URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));

        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        // Returning true marks the tapped entry as the selected item in the navigation view.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reported here is matched by a stop in onStop, which keeps the analytics
        // session and the SessionTracker counts balanced.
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
    public void onResume() {
        super.onResume();
        // Reloads the settings that other screens may have changed while this one was hidden.
        // changeLang then applies a changed language and rebuilds the list in it.
        display= GlobalClass.callSavedPreferences1("display",context);
        mIsPremium= GlobalClass.callSavedPreferences2("isPremiumUser",mIsPremium,context);
        changeLang();

    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first. Only with the drawer closed does it leave this screen.
        if (this.drawer.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }else {
            // Back starts the main menu with the reverse slide animation instead of finishing this
            // activity.
            Intent in = new Intent(context,MainMenu_Activity.class);
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

}
