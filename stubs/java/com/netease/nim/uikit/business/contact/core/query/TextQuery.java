/* Stand-in for NIM UIKit's TextQuery (the UIKit classes missing from the tree): the text a contact search looks for. */
package com.netease.nim.uikit.business.contact.core.query;

public class TextQuery {
    public final String text;

    public TextQuery(String text) {
        this.text = text;
    }
}
