/* Stand-in for AlertView (not served): called with the AlertView and the tapped button's position (-1 for cancel). */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
