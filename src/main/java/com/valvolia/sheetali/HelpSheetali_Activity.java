/*
 * Supplies PranayamaInfoActivity with the shared Help string id and SheetaliActivity as the return
 * target; it adds no behaviour.
 */
package com.valvolia.sheetali;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Help page of Sheetali. Back leads to SheetaliActivity.
 */
public class HelpSheetali_Activity extends PranayamaInfoActivity {
    public HelpSheetali_Activity() {
        super(R.string.Help, SheetaliActivity.class);
    }
}
