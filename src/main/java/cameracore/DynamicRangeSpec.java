/*
 * Describes a dynamic range as an encoding code plus a bit depth, with SDR at 8 bits and HLG at 10
 * bits predefined.
 */
package cameracore;

public final class DynamicRangeSpec {
    public static final int ENCODING_SDR = 1;
    public static final int ENCODING_HLG = 3;
    public static final DynamicRangeSpec SDR = new DynamicRangeSpec(ENCODING_SDR, 8);
    public static final DynamicRangeSpec HLG_10_BIT = new DynamicRangeSpec(ENCODING_HLG, 10);

    public final int encoding;
    public final int bitDepth;

    public DynamicRangeSpec(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public boolean isHdr() {
        // Any encoding other than SDR counts as HDR, so HLG_10_BIT.isHdr() is true and SDR.isHdr()
        // is false.
        return encoding != ENCODING_SDR;
    }

    @Override
    public String toString() {
        return "DynamicRange@encoding=" + encoding + ",bitDepth=" + bitDepth;
    }
}
