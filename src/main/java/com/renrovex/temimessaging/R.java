package com.renrovex.temimessaging;

public final class R {
    private R() {}
}
