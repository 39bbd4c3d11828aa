package com.unity3d.plugin.downloader.b;

import android.util.Log;

final class e {
    final String a;
    final int b;

    e(String tag, int level) {
        this.a = tag;
        this.b = level;
    }

    static boolean access$2100(e e2) {
        return Log.isLoggable(e2.a, e2.b);
    }

    static void access$1400(e e2, String string) {
        Log.println(e2.b, e2.a, string);
    }
}
