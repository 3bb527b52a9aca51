package com.u17173.easy.bi;

public final class R {

    private R() {
    }
}
