/*
 * Failure types of pay calls, each holding the two-digit prefix of a PayException code and a
 * fallback message.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

/**
 * 失败类型，错误码前两位
 */
public enum PayExceptionType {
    PAY_FAILURE("40", "支付失败"),
    QUERY_FAILURE("41", "查询失败"),
    CANCEL_ORDER_FAILURE("42", "撤单失败");

    public final String code;
    /** 未指定信息时使用的默认信息 */
    public final String message;

    PayExceptionType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
