/*
 * Starts the activity with a session already stored and no timer running, as a new process would
 * find it. The tests then check that the countdown resumes from the stored end, or that an ended
 * session is switched off at launch.
 */
package com.dravovex.safetyscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.SessionTimer;

import org.junit.Test;

/**
 * The app starts in a new process while a stored session is on.
 */
public class RestartTest extends AppTestSupport
{
    @Test
    public void launchCountsDownStoredSessionToItsEnd()
    {
        AuthModel model = storeSession("ab12", 15);
        launch(new Intent());
        assertTrue(activity.findViewById(R.id.timer_view).isShown());
        // Just under 15 minutes remain right after launch, which shows as 14.
        assertEquals("14", text(R.id.remaining_time));

        idle(14 * 60_000);
        // After 14 more minutes less than one minute remains, so the unit changes to seconds.
        assertEquals(activity.getString(R.string.seconds_left), text(R.id.remaining_time_unit));

        // One more minute passes the end: the stored session is off and the timer has stopped.
        idle(60_000);
        assertFalse(model.isEnabled());
        assertFalse(SessionTimer.getInstance().isActive());
    }

    @Test
    public void launchEndsStoredSessionWhoseEndHasPassed()
    {
        // -1 minutes places the end in the past before launch.
        AuthModel model = storeSession("ab12", -1);
        launch(new Intent());

        assertFalse(model.isEnabled());
        assertFalse(SessionTimer.getInstance().isActive());
        assertFalse(activity.findViewById(R.id.timer_view).isShown());
    }
}
