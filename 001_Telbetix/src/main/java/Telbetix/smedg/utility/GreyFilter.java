package Telbetix.smedg.utility;

import java.awt.image.RGBImageFilter;

/**
 * Converts a bitmap image to a black&white (actually, grey-scale) image.
 * The algorithm makes a simple average of the R,G and B value for each
 * color pixel and uses it as the grey level of the new pixel.
 *
 */
public class GreyFilter extends RGBImageFilter {
    /** A flag that indicates if you can filter the index color. */      
    protected boolean canFilterIndexColorModel = true;

    public GreyFilter() {
    }

    /**
     * Alpha is kept and grey is the truncated mean of R, G and B. For example, 0xFF3060C0 gives
     * (48+96+192)/3 = 112, so the result is 0xFF707070.
     */
    @Override
    public int filterRGB(final int x, final int y, final int rgb) {
        int alpha = rgb & 0xff000000;
        alpha = alpha >>> 24;

        int red = rgb & 0x00ff0000;
        red = red >>> 16;

        int green = rgb & 0x0000ff00;
        green = green >>> 8;

        int blue = rgb & 0x000000ff;

        int grey = (red + green + blue) / 3;
        return (alpha << 24) | (grey << 16) | (grey << 8) | grey;
    }
}
