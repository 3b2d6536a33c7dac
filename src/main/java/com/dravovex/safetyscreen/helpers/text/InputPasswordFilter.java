/*
 * Password input filter that adds nothing to InputTextFilter's behavior.
 */
package com.dravovex.safetyscreen.helpers.text;

public class InputPasswordFilter extends InputTextFilter {
}
