/*
 * Places widgets through Robolectric's shadow widget manager and checks that each one's image,
 * timer icon and label follow the stored session. The tests cover placing a widget, running setup
 * through to the end of the countdown, and tapping a widget to open setup or unlock.
 */
package com.dravovex.safetyscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovex.safetyscreen.fragment.EnterPasswordFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordFragment;
import com.dravovex.safetyscreen.widget.SafetyScreenWidgetLargeProvider;
import com.dravovex.safetyscreen.widget.SafetyScreenWidgetSmallProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * With this shadow, an update sent for a provider's ComponentName reaches every widget placed for
 * it.
 */
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class WidgetTest extends AppTestSupport
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private int placeSmall()
    {
        // Creates a small 2x1 widget and returns its new id.
        return widgets.createWidget(SafetyScreenWidgetSmallProvider.class, R.layout.safety_screen_widget_provider_layout2x1);
    }

    private void assertWidget(int id, int image, int timerVisibility, String label)
    {
        View view = widgets.getViewFor(id);
        // Compares the image by the drawable resource it was created from.
        assertEquals(image, shadowOf(((ImageView) view.findViewById(R.id.button)).getDrawable()).getCreatedFromResId());
        assertEquals(timerVisibility, view.findViewById(R.id.timer_img).getVisibility());
        assertEquals(label, ((TextView) view.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void placedWidgetShowsSessionState()
    {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // Exactly two receivers in the package answer the widget update broadcast.
        assertEquals(2, app.getPackageManager().queryBroadcastReceivers(update, 0).size());

        assertWidget(placeSmall(), R.drawable.widget2x1off, View.GONE, app.getString(R.string.widget_label));

        storeSession("ab12", 15);
        int on = widgets.createWidget(SafetyScreenWidgetLargeProvider.class, R.layout.safety_screen_widget_provider_layout4x1);
        // A widget placed while a 15-minute session is stored shows the on image, the visible
        // timer icon and 14 minutes left.
        assertWidget(on, R.drawable.widget4x1on, View.VISIBLE, "14 minutes left");
    }

    @Test
    public void widgetFollowsSessionFromSetupToCountdownEnd()
    {
        int id = placeSmall();
        launch(open(R.id.nav_dev_setuppassword));
        enter(R.id.setup_field_password, "ab12");
        enter(R.id.setup_field_confirm_pasword, "ab12");
        clickNext();
        // Right after next, with no idling, the widget already shows the running session.
        assertWidget(id, R.drawable.widget2x1on, View.VISIBLE, "14 minutes left");

        // Each minute idled lowers the label by one.
        idle(60_000);
        assertWidget(id, R.drawable.widget2x1on, View.VISIBLE, "13 minutes left");

        idle(14 * 60_000);
        // Fifteen minutes have now passed in all, so the session has ended and the widget is back
        // to its off state.
        assertWidget(id, R.drawable.widget2x1off, View.GONE, activity.getString(R.string.widget_label));
    }

    @Test
    public void tappingWidgetOpensSetupOrUnlockAndUnlockSwitchesItOff()
    {
        int id = placeSmall();
        launch(tap(id));
        assertEquals(SetupPasswordFragment.class, shown().getClass());

        storeSession("ab12", 15);
        // The widget is refreshed directly so that its tap target reflects the newly stored
        // session before the next tap.
        widgets.getAppWidgetProviderFor(id).onUpdate(activity, AppWidgetManager.getInstance(activity), new int[] {id});
        launch(tap(id));
        assertEquals(EnterPasswordFragment.class, shown().getClass());

        enter(R.id.unlock_field_password, "ab12");
        clickNext();
        // The right password ends the session and switches the widget off.
        assertWidget(id, R.drawable.widget2x1off, View.GONE, activity.getString(R.string.widget_label));
    }

    private Intent tap(int id)
    {
        // Clicks the button in the widget's rendered view. The started activity's intent is
        // recorded by the shadow application and returned for launch.
        widgets.getViewFor(id).findViewById(R.id.button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
