package com.dravovex.safetyscreen;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host stand-in: Robolectric's widget host updates widgets by id only. As Android does, an update
 * for a provider goes to each of its widgets.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager
{
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views)
    {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
