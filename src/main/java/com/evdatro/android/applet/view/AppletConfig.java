/*
 * An empty class with no fields or behaviour.
 */
package com.evdatro.android.applet.view;

public class AppletConfig {
}
