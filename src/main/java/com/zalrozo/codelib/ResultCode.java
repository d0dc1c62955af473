package com.zalrozo.codelib;

/**
 * Reply codes of the decoded server data: BaseUtils.dispose puts the code under "returnCode",
 * and MainApi1 compares it with the decimal form of getCode().
 */
public enum ResultCode {
    OK(200);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
