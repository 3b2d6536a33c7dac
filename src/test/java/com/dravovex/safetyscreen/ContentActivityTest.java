/*
 * Checks which screen ContentActivity shows at launch and where the home switch leads, depending
 * on the stored session and the camera permission.
 */
package com.dravovex.safetyscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dravovex.safetyscreen.fragment.EnterPasswordFragment;
import com.dravovex.safetyscreen.fragment.HomeFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordFragment;
import com.dravovex.safetyscreen.model.AuthModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContentActivityTest extends AppTestSupport
{
    @Test
    public void launchShowsHomeSwitchWithoutTimer()
    {
        launch(new Intent());

        assertEquals(HomeFragment.class.getName(), shown().getTag());
        assertTrue(activity.findViewById(R.id.toggleActivate).isShown());
        assertFalse(activity.findViewById(R.id.timer_view).isShown());
    }

    @Test
    public void switchOpensSetupWithoutSessionAndUnlockWithOne()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        launch(new Intent());
        toggle();
        assertEquals(SetupPasswordFragment.class.getName(), shown().getTag());

        storeSession("ab12", 15);
        launch(new Intent());
        toggle();
        assertEquals(EnterPasswordFragment.class.getName(), shown().getTag());
    }

    @Test
    public void returnToHomeAfterSessionChangedStaysHome()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AuthModel model = storeSession("ab12", 15);
        launch(new Intent());

        // The session is switched off while the activity is stopped; resuming must leave home in
        // place and not move to another screen.
        controller.pause().stop();
        model.setIsEnabled(false);
        controller.start().resume();
        idle(0);

        assertEquals(HomeFragment.class.getName(), shown().getTag());
    }

    @Test
    public void switchWithoutCameraPermissionRequestsItAndStays()
    {
        launch(new Intent());
        toggle();

        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(HomeFragment.class.getName(), shown().getTag());
    }
}
