/*
 * Hosts every screen in one content frame and keeps the process-wide SessionTimer in step with the
 * session stored in AuthModel. onCreate first resumes or ends a stored session. On a fresh start
 * only, it then shows the screen named by the launch intent's extra. Fragments follow the
 * countdown through listenCountdown and unsubscribeCountdown, and start or stop it through the
 * SessionTimer.Controller methods. Each of those two methods also refreshes both widget sizes, so
 * placed widgets follow the session.
 */
package com.dravovex.safetyscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.fragment.AbstractFragment;
import com.dravovex.safetyscreen.fragment.EnterPasswordFragment;
import com.dravovex.safetyscreen.fragment.EnterPasswordSuccessFragment;
import com.dravovex.safetyscreen.fragment.HomeFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordFragment;
import com.dravovex.safetyscreen.fragment.SetupPasswordSuccessFragment;
import com.dravovex.safetyscreen.helpers.hardware.CameraHardwareHelper;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.SessionTimer;
import com.dravovex.safetyscreen.widget.SafetyScreenWidgetLargeProvider;
import com.dravovex.safetyscreen.widget.SafetyScreenWidgetProvider;
import com.dravovex.safetyscreen.widget.SafetyScreenWidgetSmallProvider;

/**
 * Launcher activity and the only host of the fragments. It runs the session countdown for them.
 */
public class ContentActivity extends Activity implements SessionTimer.Controller
{
    /**
     * Holds an R.id navigation id that picks the first screen; a missing or unmatched id falls
     * through to home.
     */
    public static final String EXTRA_DEFAULT_FRAGMENT = "com.ebroadcast.childsaftey.EXTRA_DEFAULT_FRAGMENT";
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // A stored session outlives the process that counted it down: count down what is left of
        // it, or end it when its end has passed.
        AuthModel model = new AuthModel(this);
        // The isActive check keeps a countdown that outlived this activity from restarting from
        // the stored value. With an ended session, as in a store of -1 minutes, timeLeft is
        // negative: the model is disabled, and startTimer still runs so widgets redraw, though the
        // timer does not stay active.
        if (model.isEnabled() && !SessionTimer.getInstance().isActive())
        {
            long timeLeft = model.getRemainingTime();
            model.setIsEnabled(timeLeft > 0);
            startTimer(timeLeft);
        }

        // After recreation the fragment manager restores the shown fragment, and replacing it here
        // would throw away that screen.
        if (savedInstanceState == null)
        {
            replaceContentFragmentWithId(getIntent().getIntExtra(EXTRA_DEFAULT_FRAGMENT, R.id.nav_dev_home));
        }
    }

    /**
     * Two ids both lead to setup. Home is told whether a session is enabled, read fresh from
     * storage each time. The tag comes from getTagClass, which tests compare to the class name.
     * The commit runs later on the main looper, not before this method returns.
     */
    public void replaceContentFragmentWithId(int id)
    {
        AbstractFragment fragment;
        switch (id)
        {
        case R.id.nav_dev_setuppassword:
        case R.id.nav_dev_startnewsession:
            fragment = SetupPasswordFragment.create();
            break;
        case R.id.nav_dev_setuppasswordsuccess:
            fragment = SetupPasswordSuccessFragment.create();
            break;
        case R.id.nav_dev_enterpassword:
            fragment = EnterPasswordFragment.create();
            break;
        case R.id.nav_dev_enterpasswordsuccess:
            fragment = EnterPasswordSuccessFragment.create();
            break;
        default:
            fragment = HomeFragment.create(new AuthModel(this).isEnabled());
        }

        getFragmentManager().beginTransaction()
            .replace(R.id.content_frame, fragment, fragment.getTagClass())
            .commit();
    }

    /**
     * The listener is held by the process-wide timer, not by this activity, so it stays subscribed
     * until unsubscribeCountdown removes it.
     */
    public void listenCountdown(SessionTimer.Listener listener)
    {
        SessionTimer.getInstance().subscribe(listener);
    }

    public void unsubscribeCountdown(SessionTimer.Listener listener)
    {
        SessionTimer.getInstance().unsubscribe(listener);
    }

    @Override
    public void startTimer(long milliUntilfinished)
    {
        // Widgets are refreshed after the timer changes, so they read the new state.
        SessionTimer.getInstance().execute(milliUntilfinished);
        updateWidgets();
    }

    @Override
    public void stopTimer()
    {
        SessionTimer.getInstance().cancel();
        updateWidgets();
    }

    /**
     * True when the camera may be used. Otherwise the permission is requested and it returns false.
     */
    public boolean requestCurrentPermissions()
    {
        // When the permission is missing, the request is shown and callers get false, so nothing
        // moves on to camera use on this call.
        if (CameraHardwareHelper.isCameraAllowed(this))
        {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }

    private void updateWidgets()
    {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        // Fresh provider instances are enough here: onUpdate is called directly with the ids
        // placed for each provider class, and no broadcast is sent.
        SafetyScreenWidgetProvider[] providers = {new SafetyScreenWidgetSmallProvider(), new SafetyScreenWidgetLargeProvider()};
        for (SafetyScreenWidgetProvider provider : providers)
        {
            provider.onUpdate(this, widgetManager,
                widgetManager.getAppWidgetIds(new ComponentName(this, provider.getClass())));
        }
    }
}
