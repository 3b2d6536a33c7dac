/*
 * Starts the app through the launch intent the package manager resolves from the manifest, drains
 * the main looper, and prints the tag of the shown fragment and the text of each visible view. It
 * makes no assertions and is a way to see the first screen from a test run.
 */
package com.dravovex.safetyscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, through the launcher activity that the manifest names, and
 * prints what its screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is loaded by the name in the launch intent, so the test follows
        // whatever the manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Shown fragment: " + activity.getFragmentManager().findFragmentById(R.id.content_frame).getTag());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first, parent before children, and prints only shown text views with at
     * least one character.
     */
    private static void printTexts(View view)
    {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
        {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
