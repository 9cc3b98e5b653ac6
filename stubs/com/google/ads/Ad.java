/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): an ad that a listener hears of.
 */
package com.google.ads;

public interface Ad {
}
