package com.valvolia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsDataTest {
    @Test
    public void sessionRowIsReadBackByItsType() {
        Context context = RuntimeEnvironment.getApplication();
        EDatabaseHelper db = new EDatabaseHelper(context);
        db.insertDetail(2, 8, 4, 3, 1, 42, 42, "2026-12-14", "14-12-2026 10:00:00 AM", "null");
        db.insertDetail(5, 0, 10, 4, 6, 60, 60, "2026-12-14", "14-12-2026 11:00:00 AM", "null");
        ArrayList<ActivityRecord> anulom = db.getDetailsByType(1);
        assertEquals(1, anulom.size());
        assertEquals(" 2: 8: 4", anulom.get(0).getDescription());
        assertEquals("3", anulom.get(0).getImageUrl());
        assertEquals(" 5:10", db.getDetailsByType(6).get(0).getDescription());
    }
}
