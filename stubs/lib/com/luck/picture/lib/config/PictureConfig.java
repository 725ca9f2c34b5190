/* Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector, JitPack only, not served by Maven
 * Central): the constants used. */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int TYPE_IMAGE = 1;

    /** result Intent extra: ArrayList<LocalMedia> of the chosen images */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
