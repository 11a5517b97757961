package com.selnedor.nitian.screenrecorder;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** Each Robolectric test has new folders, but FileProvider caches each authority's roots. */
final class TestFolders {
    /** Drops the roots an earlier test cached. */
    static void reset() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
