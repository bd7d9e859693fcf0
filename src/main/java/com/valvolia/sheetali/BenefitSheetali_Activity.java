/*
 * Supplies PranayamaInfoActivity with the shared Benefits string id and SheetaliActivity as the
 * return target; it adds no behaviour.
 */
package com.valvolia.sheetali;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Benefits page of Sheetali. Back leads to SheetaliActivity.
 */
public class BenefitSheetali_Activity extends PranayamaInfoActivity {
    public BenefitSheetali_Activity() {
        super(R.string.Benefits, SheetaliActivity.class);
    }
}
