/*
 * Starts Login_Page under Robolectric and prints its visible view tree, then the tree of each
 * dialog still showing. print() walks the tree depth first. It writes EditTexts as "[hint: text]"
 * and non-empty TextViews as their text, in parentheses when clickable. Each level is indented two
 * more spaces.
 */
package com.i.duke.attendanceapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric: creates the launcher screen, Login_Page, and prints what it shows.
 * Not a test (its name keeps it out of the default run): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        // Runs posted start-up work, so dialogs shown at launch are already in the shown list.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + page.getClass().getSimpleName() + " ==");
        print(page.getWindow().getDecorView(), "");
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs dismissed during start-up remain in the list and are skipped.
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isClickable() ? "(" + ((TextView) view).getText() + ")" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
