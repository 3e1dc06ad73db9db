// Stand-in for the Kalle HTTP client's entry class (com.yanzhenjie.kalle.Kalle): only post(url), which the
// request classes call. The request itself is BodyRequest in this folder.
package com.yanzhenjie.kalle;

public final class Kalle {

    private Kalle() {
    }

    public static BodyRequest post(String url) {
        return new BodyRequest(url);
    }
}
