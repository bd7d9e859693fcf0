/*
 * Supplies the premium screen's title and message resources. All behaviour, including back, comes
 * from InfoPageActivity, and nothing here touches purchases or preferences.
 */
package com.valvolia;

/**
 * Opened by a tap on a locked (premium) item. No billing service exists in this app, so the answer
 * is always "not paid": the screen says premium is not available here and never writes
 * "isPremiumUser", which stays 0 and keeps the items locked. Back closes it and returns to the
 * list it came from.
 */
public class InAppPurchase_Activity extends InfoPageActivity {
    @Override
    protected int titleId() {
        return R.string.Premium;
    }

    @Override
    protected int textId() {
        return R.string.Premium_not_paid;
    }
}
