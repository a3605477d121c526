/* Stand-in for ZoomPreviewPicture 1.5.x (not served): the preview page's callback from an IZoomMediaLoader. */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    /** Loading failed; errorDrawable (may be null) is shown instead. */
    void onLoadFailed(Drawable errorDrawable);
}
