package com.codename1.h.e;

import com.codename1.ui.layouts.LayeredLayout;

/**
 * Stand-in for the obfuscated layout that takes a child with no constraint: LayeredLayout.
 */
public class e extends LayeredLayout {
}
