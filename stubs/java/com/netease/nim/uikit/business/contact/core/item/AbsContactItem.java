/* Stand-in for NIM UIKit's AbsContactItem (the UIKit classes missing from the tree): an element of a contact list. */
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
    public abstract int getItemType();
}
