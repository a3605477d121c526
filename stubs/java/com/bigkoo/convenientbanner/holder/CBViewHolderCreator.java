/* Stand-in for ConvenientBanner 2.1.x (not served): CBViewHolderCreator, which names a page layout and makes its Holder. */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
