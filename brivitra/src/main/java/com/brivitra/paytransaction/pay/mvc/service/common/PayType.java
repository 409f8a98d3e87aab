/*
 * Pay types with explicit codes: getCode returns 1 or 2, but ordinal() returns 0 or 1, so persist
 * getCode rather than the ordinal.
 */
package com.brivitra.paytransaction.pay.mvc.service.common;

/**
 * 支付类型：B2C 商户扫码(1)，C2B 用户扫码(2)
 */
public enum PayType {
    B2C(1),
    C2B(2);

    private final int code;

    PayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
