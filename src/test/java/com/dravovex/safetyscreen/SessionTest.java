/*
 * Drives the setup and unlock screens from start to end. The tests check their error toasts and
 * field highlights, whether a session is stored in AuthModel and counted down by SessionTimer, and
 * which screen follows once each success screen's delay has passed.
 */
package com.dravovex.safetyscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravovex.safetyscreen.fragment.EnterPasswordSuccessFragment;
import com.dravovex.safetyscreen.fragment.HomeFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordSuccessFragment;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.SessionTimer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTestSupport
{
    @Test
    public void setupStartsSessionAndHomeShowsTimeLeft()
    {
        launch(open(R.id.nav_dev_setuppassword));
        enter(R.id.setup_field_password, "ab12");
        enter(R.id.setup_field_confirm_pasword, "ab12");
        clickNext();

        // A valid pair stores the session, starts the countdown and shows the success screen
        // without any wait.
        assertTrue(new AuthModel(activity).isEnabled());
        assertTrue(SessionTimer.getInstance().isActive());
        assertEquals(SetupPasswordSuccessFragment.class, shown().getClass());

        // Once the success delay has passed, home shows the new session as 14 minutes left.
        idle(activity.getResources().getInteger(R.integer.setup_password_success_delay));
        assertEquals(HomeFragment.class, shown().getClass());
        assertEquals("14", text(R.id.remaining_time));
        assertEquals(activity.getString(R.string.minutes_left), text(R.id.remaining_time_unit));
    }

    @Test
    public void setupDuringStoredSessionCountsDownOnlyTheNewLength()
    {
        // A 1-minute session is already stored, and setup then starts a new one.
        storeSession("ab12", 1);
        launch(open(R.id.nav_dev_setuppassword));
        enter(R.id.setup_field_password, "cd34");
        enter(R.id.setup_field_confirm_pasword, "cd34");
        clickNext();

        // Two minutes is past the old end, yet the session is still on, so the countdown follows
        // the new length and not the earlier stored end.
        idle(2 * 60_000);
        assertTrue(new AuthModel(activity).isEnabled());
        assertTrue(SessionTimer.getInstance().isActive());
    }

    @Test
    public void setupRejectsEmptyShortAndUnconfirmedPasswords()
    {
        launch(open(R.id.nav_dev_setuppassword));

        clickNext();
        // With both fields empty, the toast starts with the empty-password message and a line
        // break, and more text follows it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_password_empty) + "\n"));
        assertTrue(highlighted(R.id.setup_field_password));

        enter(R.id.setup_field_password, "ab1");
        enter(R.id.setup_field_confirm_pasword, "ab1");
        clickNext();
        // Three characters are one short, which gives this literal message.
        assertEquals("The password must have 4 characters.", ShadowToast.getTextOfLatestToast());
        assertTrue(highlighted(R.id.setup_field_password));

        enter(R.id.setup_field_password, "ab12");
        enter(R.id.setup_field_confirm_pasword, "ab13");
        clickNext();
        assertEquals(activity.getString(R.string.error_password_match), ShadowToast.getTextOfLatestToast());
        // A mismatch marks only the confirm field, and the password field's highlight has been
        // reset.
        assertFalse(highlighted(R.id.setup_field_password));
        assertTrue(highlighted(R.id.setup_field_confirm_pasword));

        // None of the three failures started a session or left setup.
        assertFalse(new AuthModel(activity).isEnabled());
        assertFalse(SessionTimer.getInstance().isActive());
        assertEquals(SetupPasswordFragment.class, shown().getClass());
    }

    @Test
    public void unlockScreenCountsDownToTheEndOfTheSession()
    {
        AuthModel model = storeSession("ab12", 2);
        launch(open(R.id.nav_dev_enterpassword));
        assertEquals(activity.getString(R.string.minutes_left), text(R.id.remaining_time_unit));

        idle(61_000);
        // Two minutes less a little, minus 61 seconds, leaves just under 59 seconds, shown as 58
        // with the seconds unit.
        assertEquals("58", text(R.id.remaining_time));
        assertEquals(activity.getString(R.string.seconds_left), text(R.id.remaining_time_unit));

        // Another minute passes the session's end.
        idle(60_000);
        assertFalse(model.isEnabled());
        assertFalse(SessionTimer.getInstance().isActive());

        // The password still leads on once the countdown has ended on this screen.
        enter(R.id.unlock_field_password, "ab12");
        clickNext();
        assertEquals(EnterPasswordSuccessFragment.class, shown().getClass());
    }

    @Test
    public void unlockKeepsSessionOnWrongOrEmptyPasswordAndEndsItOnRightOne()
    {
        AuthModel model = storeSession("ab12", 15);
        launch(open(R.id.nav_dev_enterpassword));

        // An empty entry shows the empty message and highlights the field, and the session keeps
        // running.
        clickNext();
        assertEquals(activity.getString(R.string.error_password_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(highlighted(R.id.unlock_field_password));

        enter(R.id.unlock_field_password, "ab13");
        clickNext();
        assertEquals(activity.getString(R.string.error_password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(model.isEnabled());
        assertTrue(SessionTimer.getInstance().isActive());

        enter(R.id.unlock_field_password, "ab12");
        clickNext();
        assertFalse(model.isEnabled());
        assertFalse(SessionTimer.getInstance().isActive());
        assertEquals(EnterPasswordSuccessFragment.class, shown().getClass());

        // After the unlock success delay, the next screen is setup and not home.
        idle(activity.getResources().getInteger(R.integer.setup_password_success_delay));
        assertEquals(SetupPasswordFragment.class, shown().getClass());
    }
}
