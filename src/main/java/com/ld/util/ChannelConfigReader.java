package com.ld.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the "channel-subchannel" pair a build ships in its asset file "channel"; "" when there is none.
 */
public class ChannelConfigReader {
    private static final String CHANNEL_ASSET = "channel";

    public static String readChannel(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CHANNEL_ASSET)))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
