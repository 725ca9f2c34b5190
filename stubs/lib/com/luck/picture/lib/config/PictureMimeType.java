/* Stand-in for PictureSelector 2.x (JitPack only, not served by Maven Central): the media kinds the gallery
 * can list; only images are used. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
