/*
 * Transaction types with explicit codes: PAY.getCode() is 1 while its ordinal() is 0, so the code
 * and the ordinal must not be mixed up.
 */
package com.brivitra.paytransaction.pay.mvc.service.common;

/**
 * 交易类型：支付(1)，退款(2)
 */
public enum TransactionType {
    PAY(1),
    REFUND(2);

    private final int code;

    TransactionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
