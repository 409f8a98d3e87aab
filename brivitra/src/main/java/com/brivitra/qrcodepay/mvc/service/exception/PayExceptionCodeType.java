/*
 * Reasons a payment call failed; each code is the three-digit suffix PayExceptionFactory appends
 * to a failure type's code.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

/**
 * 失败原因，错误码后三位
 */
public enum PayExceptionCodeType {
    // 系统异常
    SYSTEM("000"),
    // 未返回数据
    NULL("001"),
    // 商户原因
    MERCHANT("002"),
    // 已支付
    PAID("003"),
    // 状态未知，需查询
    NEED_QUERY("004");

    public final String code;

    PayExceptionCodeType(String code) {
        this.code = code;
    }
}
