package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Accessors for a content payload: clip data, flags, the platform ContentInfo and the source.
 */
public interface ContentPayload {

    ClipData getClipData();

    int getFlags();

    /**
     * The platform ContentInfo class exists only on Android 12 (API 31) and later.
     */
    ContentInfo getContentInfo();

    int getSource();
}
