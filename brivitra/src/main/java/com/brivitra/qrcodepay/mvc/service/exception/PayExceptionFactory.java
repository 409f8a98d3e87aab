/*
 * Builds PayExceptions whose code is a PayExceptionType code followed by a PayExceptionCodeType
 * code; for example, QUERY_FAILURE with NEED_QUERY gives "41004". The two-argument form uses the
 * type's default message.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

/**
 * 错误码 = 失败类型码 + 原因码，如 PAY_FAILURE + MERCHANT 为 "40002"
 */
public final class PayExceptionFactory {

    private PayExceptionFactory() {
    }

    /** 使用失败类型的默认信息 */
    public static PayException create(PayExceptionType type, PayExceptionCodeType codeType) {
        return create(type, codeType, type.message);
    }

    public static PayException create(PayExceptionType type, PayExceptionCodeType codeType, String message) {
        return new PayException(type.code + codeType.code, message);
    }
}
