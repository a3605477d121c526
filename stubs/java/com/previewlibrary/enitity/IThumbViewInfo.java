/* Stand-in for ZoomPreviewPicture 1.5.x (not served; the package name "enitity" is the library's): one image to preview. */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** The image's address. */
    String getUrl();

    /** Where the thumbnail sits on screen (the preview does not animate from it). */
    Rect getBounds();

    /** A video's address, or null for an image. */
    String getVideoUrl();
}
