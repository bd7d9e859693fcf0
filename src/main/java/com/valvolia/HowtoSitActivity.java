/*
 * Fills InfoPageActivity's title and text with the sitting-poses page's string resources.
 */
package com.valvolia;

/**
 * Drawer page: the sitting poses for the breathing exercises.
 */
public class HowtoSitActivity extends InfoPageActivity {
    @Override
    protected int titleId() {
        return R.string.How_to_sit;
    }

    @Override
    protected int textId() {
        return R.string.Page_sit_text;
    }
}
