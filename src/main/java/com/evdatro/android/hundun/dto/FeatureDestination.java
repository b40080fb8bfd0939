package com.evdatro.android.hundun.dto;

public class FeatureDestination {
    //The destination path from host
    public String  destination;


    /**
     * The field is public and non-final, so destination can change after construction.
     */
    public FeatureDestination(String destination) {
        this.destination = destination;
    }
}
