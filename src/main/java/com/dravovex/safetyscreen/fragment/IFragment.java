/*
 * Contract for fragments that supply a tag string for their class.
 */
package com.dravovex.safetyscreen.fragment;

public interface IFragment
{
    String getTagClass();
}
