// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer): a decoded animation; here the asset it came from and one second of frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String source;
    final int durationMillis = 1000;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
