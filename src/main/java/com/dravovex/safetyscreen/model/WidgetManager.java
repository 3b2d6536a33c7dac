/*
 * Drives a home-screen app widget from the session timer. startSession shows the on image, the
 * timer icon and the remaining time, points clicks at the password-entry screen and subscribes to
 * SessionTimer. Each tick rewrites the label. When the timer finishes it calls stopSession, which
 * restores the off image and the default label and points clicks at password setup. Every change
 * is pushed through one shared RemoteViews to all widgets of the given provider class.
 */
package com.dravovex.safetyscreen.model;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;

public class WidgetManager implements SessionTimer.Listener {
    Class classname;
    Context context;
    RemoteViews remoteViews;
    /**
     * Drawable ids for the button; callers set them before startSession or stopSession, otherwise
     * they stay 0.
     */
    int widgetOn;
    int widgetOff;
    int targetFragment;

    public void setWidgetOn(int widgetOn) {
        this.widgetOn = widgetOn;
    }
    public void setWidgetOff(int widgetOff) {
        this.widgetOff = widgetOff;
    }

    public WidgetManager(Context context, Class classname, int layoutResource) {
        this.context = context;
        this.classname = classname;
        this.remoteViews = new RemoteViews(context.getPackageName(), layoutResource);
    }

    protected void updateRemainingTime(long timeLeft) {
        String text;
        // Above one minute, whole minutes are shown, truncated, so 125000 ms gives 2. Exactly
        // 60000 ms falls through to the seconds branch and shows 60 seconds.
        if (timeLeft > DateUtils.MINUTE_IN_MILLIS) {
            text = String.valueOf(timeLeft / DateUtils.MINUTE_IN_MILLIS) + " " + context.getString(R.string.minutes_left);
        } else {
            text = String.valueOf(timeLeft / 1000) + " " + context.getString(R.string.seconds_left);
        }

        remoteViews.setTextViewText(R.id.label, text);
    }

    protected void updateWidgets() {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(ContentActivity.EXTRA_DEFAULT_FRAGMENT, targetFragment);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra,
        // so clicks open whichever target fragment was set last.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.monster, pendingIntent);
        ComponentName thisWidget = new ComponentName(context, classname);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, remoteViews);
    }

    public void startSession(long timeLeft) {
        remoteViews.setImageViewResource(R.id.button, widgetOn);
        remoteViews.setViewVisibility(R.id.timer_img, View.VISIBLE);
        updateRemainingTime(timeLeft);
        targetFragment = R.id.nav_dev_enterpassword;
        updateWidgets();
        SessionTimer.getInstance().subscribe(this);
    }

    public void stopSession() {
        remoteViews.setImageViewResource(R.id.button, widgetOff);
        remoteViews.setTextViewText(R.id.label, context.getResources().getString(R.string.widget_label));
        remoteViews.setViewVisibility(R.id.timer_img, View.GONE);
        targetFragment = R.id.nav_dev_setuppassword;
        updateWidgets();
    }

    public void onTimerUpdate(long timeLeft) {
        updateRemainingTime(timeLeft);
        updateWidgets();
    }

    public void onTimerFinish() {
        stopSession();
    }
}
