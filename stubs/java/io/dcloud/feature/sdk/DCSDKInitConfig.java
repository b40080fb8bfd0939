// Stand-in for the mini-program runtime's init configuration (io.dcloud, no served package): only
// the members the applet module calls.
package io.dcloud.feature.sdk;

/**
 * Look of the applet screens' menu ("capsule") button.
 */
public class DCSDKInitConfig {
    /**
     * No code in this stub reads these, so they change nothing on screen, unlike the real runtime,
     * where they style the capsule button.
     */
    public final boolean capsule;
    public final String menuDefFontSize;
    public final String menuDefFontColor;
    public final String menuDefFontWeight;

    private DCSDKInitConfig(Builder builder) {
        this.capsule = builder.capsule;
        this.menuDefFontSize = builder.menuDefFontSize;
        this.menuDefFontColor = builder.menuDefFontColor;
        this.menuDefFontWeight = builder.menuDefFontWeight;
    }

    public static class Builder {
        private boolean capsule;
        private String menuDefFontSize;
        private String menuDefFontColor;
        private String menuDefFontWeight;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            this.menuDefFontSize = size;
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            this.menuDefFontColor = color;
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            this.menuDefFontWeight = weight;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
