package com.valnono.origami;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps its displayed child apart from the framework's and
 * does not wrap an index past the last child, so Step's first page stayed hidden. This one
 * implements nothing: the device's ViewAnimator code runs.
 */
@Implements(ViewAnimator.class)
public class ShadowViewAnimator extends ShadowViewGroup {
}
