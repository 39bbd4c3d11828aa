/*
 * Pairs a log tag with a priority. One helper asks Log.isLoggable about that pair, and the other
 * prints a message at that priority under that tag.
 */
package com.unity3d.plugin.downloader.b;

import android.util.Log;

final class e {
    final String tag;
    final int level;

    e(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    static boolean access$2100(e setting) {
        return Log.isLoggable(setting.tag, setting.level);
    }

    static void access$1400(e setting, String message) {
        Log.println(setting.level, setting.tag, message);
    }
}
