/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): SimpleClickListener; the app only reads its TAG (as a log tag). */
package com.chad.library.adapter.base.listener;

public abstract class SimpleClickListener {
    public static String TAG = "SimpleClickListener";
}
