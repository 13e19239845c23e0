/*
 * Runs the app end to end under Robolectric and prints what its home screen shows, without
 * asserting anything. start resolves the launcher activity through the package manager and builds
 * it. It then takes the activity that screen starts, using AppTest's nextStartedActivity, builds
 * that too, and walks its decor view with print. The backend server's URL is printed first, so the
 * output shows where the app's requests went.
 */
package com.evnonix.magic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): boots the app under Robolectric from its launcher against the backend stand-in,
 * goes through the splash to the home screen and prints what the home screen shows. Not part of the test run
 * (its name is not a test's); run it with `mvn -B -q test -Dtest=AppStart`.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + server.url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName());
        Intent next = nextStartedActivity();
        // The launcher must start the next screen by itself; nextStartedActivity steps the looper
        // for up to a minute and fails otherwise.
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // buildActivity needs a class, so the component named in the intent is loaded by name;
            // a missing class fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the texts a person sees: visible text views, and the rows of lists, in screen order. */
    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Lists print every adapter item through its toString, including items off screen, and
        // their child views are not walked, so no row prints twice.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + list.getAdapter().getItem(i));
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
