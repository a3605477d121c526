/* Stand-in for NIM UIKit's IContact (the UIKit classes missing from the tree): one entry of a contact list. */
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {
    String getContactId();

    String getDisplayName();
}
