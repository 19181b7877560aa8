/*
 * Stand-in for the ad network's settings, for the AdLoader stand-in: the slot a banner goes in.
 */
package com.mivorio.dev552033.app901000.ads;

public class AdConfig {
    public static AdSlot placement = AdSlot.CONTENT;
}
