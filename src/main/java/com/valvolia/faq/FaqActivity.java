/*
 * Fills the InfoPageActivity template by returning the string ids of the page title and body; the
 * base class decides how they are shown.
 */
package com.valvolia.faq;

import com.valvolia.InfoPageActivity;
import com.valvolia.R;

/**
 * Drawer page: questions and answers about the app and the practice.
 */
public class FaqActivity extends InfoPageActivity {
    @Override
    protected int titleId() {
        return R.string.Faq;
    }

    @Override
    protected int textId() {
        return R.string.Page_faq_text;
    }
}
