// Stand-in for RxLifecycle's com.trello.rxlifecycle2.components.support.RxAppCompatActivity: the
// served one is built on the pre-androidx support library, and the app only extends it
// (BaseActivity), so this is a plain androidx AppCompatActivity.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
