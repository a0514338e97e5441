package com.velrofen.entertainment.hammerfist;

import android.app.Activity;

/**
 * Base class of the screens that draw on their own view, such as Cover.
 */
public class GraphicsActivity extends Activity {
}
