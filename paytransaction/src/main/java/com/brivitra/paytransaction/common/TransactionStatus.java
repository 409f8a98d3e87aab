/*
 * Lifecycle states of a transaction; getCode gives the stored number, so SUCCESS is 3, the value
 * the tests read back from rows.
 */
package com.brivitra.paytransaction.common;

/**
 * 交易状态，code 存入 order_transaction.status
 */
public enum TransactionStatus {
    INIT(1),
    EXECUTING(2),
    SUCCESS(3),
    FAILED(4),
    CANCEL(5),
    CLOSE(6)
    ;

    private int code;

    TransactionStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
