/*
 * Fills InfoPageActivity's title and text with the mudras page's string resources.
 */
package com.valvolia;

/**
 * Drawer page: the hand positions used in the breathing exercises.
 */
public class Mudras_Activity extends InfoPageActivity {
    @Override
    protected int titleId() {
        return R.string.Mudras;
    }

    @Override
    protected int textId() {
        return R.string.Page_mudras_text;
    }
}
