/*
 * Supplies the shared widget provider with the 4x1 layout and its matching on and off drawables.
 */
package com.dravovex.safetyscreen.widget;

import com.dravovex.safetyscreen.R;

public class SafetyScreenWidgetLargeProvider extends SafetyScreenWidgetProvider {

	public SafetyScreenWidgetLargeProvider() {
		this.layout = R.layout.safety_screen_widget_provider_layout4x1;
		this.widgetOn = R.drawable.widget4x1on;
		this.widgetOff = R.drawable.widget4x1off;
	}

}
