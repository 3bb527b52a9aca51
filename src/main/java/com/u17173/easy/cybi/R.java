package com.u17173.easy.cybi;

public final class R {
    private R() {
    }
}
