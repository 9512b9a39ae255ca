package com.mygg.mk;

/**
 * Stand-in for the ad unit type of the "mygg" ad SDK. GameConfig only declares a field of this
 * type; no ad is ever shown.
 */
public class GG_UNIT {
}
