package com.zalrozo.airbnk_guest.baseUtils;

/**
 * Callbacks through which ApiClient hands back the outcome of a request. The systemCode argument
 * is the tag that was set on the request, so one handler can tell its requests apart.
 */
public interface NetworkHandlerContract {

    /** code 200: responseObject is the reply's data as a JSON string. */
    void networkCodeSuccessDealWithModel(Object responseObject, String systemCode, int totalPages);

    /** A reply served from the cache. */
    void networkCodeCacheWithResponseObject(Object responseObject, String systemCode);

    /** The reply carried a non-empty news text. */
    void netWorkCodeHaveNewsDealWith(String systemCode, String message);

    /** Any other server code, or 1101 (failed) / 1102 (cancelled) for transport errors. */
    void networkCodeFailureDealWithMsg(int error, String message, String systemCode);

    /** code 5, or a request that needed a token while none is stored. */
    void networkCodeLoginInvalid(String message);

    /** code 6: the app version is too old. */
    void networkCodeVersionInvalid(String message);
}
