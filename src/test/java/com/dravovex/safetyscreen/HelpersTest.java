/*
 * Checks the helpers against the test application: font loading, the letters-and-digits filter on
 * the unlock field, the first-access flag in StatsModel, and the camera helper's answers for
 * permission and camera feature.
 */
package com.dravovex.safetyscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.dravovex.safetyscreen.helpers.hardware.CameraHardwareHelper;
import com.dravovex.safetyscreen.helpers.text.Fonts;
import com.dravovex.safetyscreen.model.StatsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppTestSupport
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fontsLoadAndNextButtonIsBold()
    {
        assertNotNull(Fonts.getFontMedium(app));
        assertNotNull(Fonts.getFontRegular(app));
        assertNotNull(Fonts.getFontMyriadProRegular(app));

        launch(open(R.id.nav_dev_setuppassword));
        Button next = (Button) activity.findViewById(R.id.buttonNext);
        // The shadow typeface keeps the asset path it was created from, so the family name shows
        // which font file the next button uses.
        assertEquals("fonts/SamsungSharpSans-Bold.otf", shadowOf(next.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void passwordFieldKeepsLettersAndDigits()
    {
        launch(open(R.id.nav_dev_enterpassword));
        // The characters '-', ' ' and '!' are dropped, and "a-b 1!2" becomes "ab12".
        enter(R.id.unlock_field_password, "a-b 1!2");
        assertEquals("ab12", text(R.id.unlock_field_password));
    }

    @Test
    public void statsModelRemembersFirstAccess()
    {
        // A fresh application reports a first access. A flag written through one StatsModel is
        // read back by a new instance, so the value is stored and not kept in the object.
        assertTrue(new StatsModel(app).isFirstTimeAccess());
        new StatsModel(app).setFirstTimeAccess(false);
        assertFalse(new StatsModel(app).isFirstTimeAccess());
    }

    @Test
    public void cameraHelperAnswersForPermissionAndCamera()
    {
        // Robolectric grants no permissions by default. hasCamera follows only the system feature
        // flag set on the shadow package manager.
        assertFalse(CameraHardwareHelper.isCameraAllowed(app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(CameraHardwareHelper.isCameraAllowed(app));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(CameraHardwareHelper.hasCamera(app));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(CameraHardwareHelper.hasCamera(app));
    }
}
