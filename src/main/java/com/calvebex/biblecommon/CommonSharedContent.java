/*
 * A lazily created instance, shared across the process, holds at most one listener. A caller
 * registers it with setOnBookmarkSelectedListener, and notifySelectedBookmark passes a chosen
 * bookmark's osi and verse to that listener.
 */
package com.calvebex.biblecommon;

/**
 * Hands the bookmark chosen in FavoritesListActivity to the app that opened it.
 */
public class CommonSharedContent {
    private static CommonSharedContent commonSharedContent;
    private OnBookmarkSelectedListener listener;

    public interface OnBookmarkSelectedListener {
        void onBookmarkSelected(String osi, String verse);
    }

    public static synchronized CommonSharedContent getCommonSharedContent() {
        if (commonSharedContent == null) {
            commonSharedContent = new CommonSharedContent();
        }
        return commonSharedContent;
    }

    public void setOnBookmarkSelectedListener(OnBookmarkSelectedListener listener) {
        this.listener = listener;
    }

    public void notifySelectedBookmark(String osi, String verse) {
        // With no listener registered, the selection is silently dropped.
        if (listener != null) {
            listener.onBookmarkSelected(osi, verse);
        }
    }
}
