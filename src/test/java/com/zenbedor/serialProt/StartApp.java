/*
 * Runs MainActivity through its launch lifecycle under Robolectric, then walks the view tree under
 * R.id.main and the latest dialog's window if one is showing, printing one indented line per leaf
 * view; nothing is asserted, so only an exception fails it.
 */
package com.zenbedor.serialProt;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (start.sh): launches MainActivity from the launcher intent, as Android does, and
 * prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zenbedor.serialProt", MainActivity.class.getName());
        // setup() runs create, start and resume and makes the activity visible, so the first
        // screen is laid out before it is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.findViewById(R.id.main), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can still be returned after it has been dismissed, so isShowing is
        // checked as well.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view needs a resource id here, because getResourceEntryName throws
            // Resources.NotFoundException for an id that does not exist.
            System.out.println(indent + "(hidden: " + view.getResources().getResourceEntryName(view.getId()) + ")");
            return;
        }
        // EditText must be tested before TextView because it is a TextView subclass; a field
        // holding "ab" with hint "Port" prints "[ab] Port".
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getText() + "] " + ((EditText) view).getHint());
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
