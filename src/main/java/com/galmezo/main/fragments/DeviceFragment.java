package com.galmezo.main.fragments;

/**
 * The area/device screen, which VideoFragment already is.
 */
public class DeviceFragment extends VideoFragment {
}
