// Stand-in for BGABanner's BGALocalImageSize (cn.bingoogolapple.bgabanner): the size local banner images are decoded at.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    final int maxWidth, maxHeight;
    final float minWidth, minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
