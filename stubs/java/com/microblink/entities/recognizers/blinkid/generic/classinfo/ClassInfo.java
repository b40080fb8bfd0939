// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers.blinkid.generic.classinfo;

public class ClassInfo {
    private final Country country;
    private final Type type;

    public ClassInfo(Country country, Type type) {
        this.country = country;
        this.type = type;
    }

    public Country getCountry() {
        return country;
    }

    public Type getType() {
        return type;
    }

    public String getCountryName() {
        return country == Country.NONE ? "" : country.name();
    }
}
