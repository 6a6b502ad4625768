/*
 * Boots the app under Robolectric and prints what its first screen displays. start asks the
 * package manager for the launch intent and resolves that intent's component class to an Activity
 * subclass. It then builds and sets up that activity with the same intent and hands the window's
 * decor view to print. print walks the view tree depth-first, so the output follows the layout's
 * order.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host for the README's start command (no test): starts the manifest's launcher activity
 * under Robolectric as the OS would, and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName throws ClassNotFoundException if the component's class cannot be loaded,
        // and asSubclass throws ClassCastException if it does not extend Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started " + screen.getSimpleName() + "; it shows:");
        print(Robolectric.buildActivity(screen, launch).setup().get().getWindow().getDecorView());
    }

    static void print(View view) {
        // isShown is true only when this view and all its ancestors are visible. Buttons and edit
        // texts extend TextView, so they print too: their text, or their hint in brackets when
        // empty. An empty TextView with no hint prints nothing.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view runs zero iterations
        // and recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
