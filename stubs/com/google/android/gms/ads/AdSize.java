// Stand-in for Google Mobile Ads, which no registry here serves: called members only.
package com.google.android.gms.ads;

public class AdSize {
    // as wide as the screen, as high as the screen asks
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
