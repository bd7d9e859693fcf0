/*
 * Fills InfoPageActivity's title and text with the bandhs page's string resources.
 */
package com.valvolia;

/**
 * Drawer page: the body locks held with the breath.
 */
public class Bandh_activity extends InfoPageActivity {
    @Override
    protected int titleId() {
        return R.string.Bandh;
    }

    @Override
    protected int textId() {
        return R.string.Page_bandh_text;
    }
}
