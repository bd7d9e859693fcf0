/*
 * Opens MainMenu_Activity and taps its four rows in turn, checking each started list by class
 * name. Each list is then built from its intent and backed out of, which must start the menu
 * again. A second test checks that back on the menu itself finishes it.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher opens the four top-level lists, and their back returns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachMenuItemOpensItsListAndTheListReturnsHere() {
        Application app = RuntimeEnvironment.getApplication();
        // Left over from a problem's plan: the plain lists must not keep them.
        PrefsHelper.putIntPref("inten", 2, app);
        PrefsHelper.putIntPref("problemtype", 6, app);
        MainMenu_Activity menu = Robolectric.buildActivity(MainMenu_Activity.class).setup().get();

        // rows and lists are parallel arrays: row i must start list i.
        int[] rows = {R.id.ll_menu_pranayama, R.id.ll_menu_yogasana, R.id.ll_menu_habits, R.id.ll_menu_schedule};
        Class<?>[] lists = {NewCategoryActivity.class, NewYogasanaListActivity.class, ProblemsActivity.class,
                Schedule_List_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(lists[i].getName(), started.getComponent().getClassName());
            // Only the pranayama row is checked for resetting the two leftover values, from 2 and
            // 6 to 1 and 0.
            if (i == 0) {
                assertEquals(1, PrefsHelper.getIntPref("inten", -1, app));
                assertEquals(0, PrefsHelper.getIntPref("problemtype", -1, app));
            }

            @SuppressWarnings("unchecked")
            Activity list = Robolectric.buildActivity((Class<Activity>) lists[i], started).setup().get();
            list.onBackPressed();
            Intent back = shadowOf(list).getNextStartedActivity();
            // The list's simple name is the failure message, so a failing back names the list that
            // broke.
            assertEquals(lists[i].getSimpleName(), MainMenu_Activity.class.getName(), back.getComponent().getClassName());
        }
    }

    @Test
    public void backFromTheLauncherLeavesTheApp() {
        MainMenu_Activity menu = Robolectric.buildActivity(MainMenu_Activity.class).setup().get();
        // Back on the launcher finishes it rather than starting another screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
