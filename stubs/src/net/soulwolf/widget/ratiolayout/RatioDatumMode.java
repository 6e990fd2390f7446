/*
 * Stand-in for the ratiolayout library (net.soulwolf.widget.ratiolayout, not served by any
 * registry), used here under Robolectric. The side of a ratio layout that takes its size from
 * the parent; the other side follows from the ratio.
 */
package net.soulwolf.widget.ratiolayout;

public enum RatioDatumMode {
    DATUM_HEIGHT
}
