/*
 * Supplies the shared widget provider with the 2x1 layout and its matching on and off drawables.
 */
package com.dravovex.safetyscreen.widget;

import com.dravovex.safetyscreen.R;

public class SafetyScreenWidgetSmallProvider extends SafetyScreenWidgetProvider {

	public SafetyScreenWidgetSmallProvider() {
		this.layout = R.layout.safety_screen_widget_provider_layout2x1;
		this.widgetOn = R.drawable.widget2x1on;
		this.widgetOff = R.drawable.widget2x1off;
	}

}
