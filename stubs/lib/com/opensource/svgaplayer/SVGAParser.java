// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer; a renderer): an animation asset that exists decodes to an entity, a missing one reports an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> files);
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Answers on the main thread, as the library does. */
    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        try (InputStream in = context.getAssets().open(name)) {
            found = in != null;
        } catch (IOException e) {
            found = false;
        }
        boolean exists = found;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (exists) callback.onComplete(new SVGAVideoEntity(name));
            else callback.onError();
        });
    }
}
