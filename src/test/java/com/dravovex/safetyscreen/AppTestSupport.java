/*
 * Base for Robolectric tests that launch ContentActivity with a chosen intent, drive its views by
 * id, and read back the shown fragment and texts. Each helper that launches or clicks drains the
 * paused main looper afterwards, so fragment commits and posted work have run before assertions.
 * The shared SessionTimer is cancelled after every test. Sessions are stored through AuthModel
 * against the test application, as if an earlier process had saved them.
 */
package com.dravovex.safetyscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.dravovex.safetyscreen.activity.ContentActivity;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.SessionTimer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Drives ContentActivity and its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport
{
    protected ContentActivity activity;
    protected ActivityController<ContentActivity> controller;

    @After
    public void endCountdown()
    {
        // SessionTimer lives as long as the process, which outlasts a test.
        SessionTimer.getInstance().cancel();
    }

    protected void launch(Intent intent)
    {
        controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        activity = controller.get();
        // Runs the fragment commit that onCreate queued, so shown() sees the first screen.
        idle(0);
    }

    protected static void idle(long millis)
    {
        // Advances the looper clock and runs what falls due, so idle(60_000) fires the timer ticks
        // of one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment shown()
    {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void enter(int id, String text)
    {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The field's background has started its error transition and not been reset since. */
    protected boolean highlighted(int id)
    {
        // Reads the background TransitionDrawable's private state; any value other than
        // TRANSITION_NONE means a transition was started.
        int state = ReflectionHelpers.getField(activity.findViewById(id).getBackground(), "mTransitionState");
        return state != (int) ReflectionHelpers.getStaticField(TransitionDrawable.class, "TRANSITION_NONE");
    }

    protected static Intent open(int navId)
    {
        return new Intent().putExtra(ContentActivity.EXTRA_DEFAULT_FRAGMENT, navId);
    }

    protected void toggle()
    {
        activity.findViewById(R.id.toggleActivate).performClick();
        idle(0);
    }

    protected void clickNext()
    {
        activity.findViewById(R.id.buttonNext).performClick();
        idle(0);
    }

    /** A session stored by an earlier process: AuthModel enabled, SessionTimer not running. */
    protected static AuthModel storeSession(String password, int minutes)
    {
        AuthModel model = new AuthModel(RuntimeEnvironment.getApplication());
        model.setPassword(password);
        model.setMatchPassword(password);
        model.setMinutes(minutes);
        model.save();
        return model;
    }
}
