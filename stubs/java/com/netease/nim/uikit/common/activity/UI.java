/* Stand-in for NIM UIKit's UI base activity (the UIKit classes missing from the tree): a plain AppCompatActivity. */
package com.netease.nim.uikit.common.activity;

import androidx.appcompat.app.AppCompatActivity;

public class UI extends AppCompatActivity {
}
