// Stand-in for the mini-program runtime's JS callback (io.dcloud, no served package): only the
// members the applet module calls.
package io.dcloud.feature.sdk;

/**
 * Answers one event an applet sent to the host.
 */
public interface DCUniMPJSCallback {
    void invoke(Object data);
}
