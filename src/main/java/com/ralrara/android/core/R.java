package com.ralrara.android.core;

public final class R {

    private R() {
    }

}
