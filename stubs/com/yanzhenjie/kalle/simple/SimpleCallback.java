// Stand-in for the Kalle HTTP client's callback base (com.yanzhenjie.kalle.simple.SimpleCallback<S>): the
// project's network.util.SimpleCallback extends it and overrides onResponse, which BodyRequest.perform calls on
// the main thread.
package com.yanzhenjie.kalle.simple;

public class SimpleCallback<S> {

    public void onResponse(SimpleResponse<S, String> response) {
    }
}
