/* Stand-in for XBanner (com.xhb:xbanner, not served by Maven Central): the page transition styles. Only the
 * default slide is used. */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    /** the ViewPager's own slide, no extra transformation */
    Default
}
