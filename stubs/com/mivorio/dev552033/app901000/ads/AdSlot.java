/*
 * Stand-in for the ad network's slot names, for the AdLoader stand-in.
 */
package com.mivorio.dev552033.app901000.ads;

public enum AdSlot {
    CONTENT
}
