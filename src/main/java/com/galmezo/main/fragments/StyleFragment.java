/*
 * Declares a fragment type that adds no behaviour to DeviceFragment.
 */
package com.galmezo.main.fragments;

public class StyleFragment extends DeviceFragment {
}
