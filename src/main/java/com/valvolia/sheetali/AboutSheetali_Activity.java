/*
 * Supplies PranayamaInfoActivity with the Sheetali string id and SheetaliActivity as the return
 * target; it adds no behaviour.
 */
package com.valvolia.sheetali;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * About page of Sheetali. Back leads to SheetaliActivity.
 */
public class AboutSheetali_Activity extends PranayamaInfoActivity {
    public AboutSheetali_Activity() {
        super(R.string.Sheetali, SheetaliActivity.class);
    }
}
