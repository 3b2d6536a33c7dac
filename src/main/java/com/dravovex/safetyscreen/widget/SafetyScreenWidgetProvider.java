/*
 * Refreshes home-screen widgets from the authentication model. On each update it builds a
 * WidgetManager from the layout and drawables that subclass constructors set, then starts a
 * session with the remaining time when the model is enabled, or stops it otherwise.
 */
package com.dravovex.safetyscreen.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.WidgetManager;

public abstract class SafetyScreenWidgetProvider extends AppWidgetProvider {

	protected int layout;
	int widgetOn;
	int widgetOff;        
	
	WidgetManager manager;
	AuthModel model;    
	
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      
      // getClass() passes the concrete subclass rather than this abstract base, so small and large
      // widgets each get their own manager.
      manager = new WidgetManager(context, getClass(), layout);
      manager.setWidgetOff(widgetOff);
      manager.setWidgetOn(widgetOn);
       
      final int N = appWidgetIds.length;       	
    	
  	  model = new AuthModel(context);          	  
    	  
      for (int i=0; i<N; i++) {
         if(model.isEnabled())
        	 manager.startSession(model.getRemainingTime());
         else
        	 manager.stopSession();
      }
    }
}
