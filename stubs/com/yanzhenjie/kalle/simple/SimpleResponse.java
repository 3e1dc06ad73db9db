// Stand-in for the Kalle HTTP client's SimpleResponse<S, F> (com.yanzhenjie.kalle.simple.SimpleResponse): the
// outcome handed to a callback, either a succeeded body or a failure message.
package com.yanzhenjie.kalle.simple;

public class SimpleResponse<S, F> {

    private final boolean succeed;
    private final S succeedBody;
    private final F failedBody;

    private SimpleResponse(boolean succeed, S succeedBody, F failedBody) {
        this.succeed = succeed;
        this.succeedBody = succeedBody;
        this.failedBody = failedBody;
    }

    public static <S, F> SimpleResponse<S, F> newSucceed(S body) {
        return new SimpleResponse<>(true, body, null);
    }

    public static <S, F> SimpleResponse<S, F> newFailed(F body) {
        return new SimpleResponse<>(false, null, body);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public S succeed() {
        return succeedBody;
    }

    public F failed() {
        return failedBody;
    }
}
