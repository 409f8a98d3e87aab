/*
 * Turns a refund state string into a transaction state string and an int code. getByRefundState
 * finds the constant by exact, case-sensitive match on the refund state and throws a
 * PayTransactionException for any other value, null included.
 */
package com.brivitra.paytransaction.common;

import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

/**
 * 退款状态映射交易状态工具类
 */
public enum RefundStateMappingTransactionStatus {
    /**
     * 退款成功
     */
    SUCCESS("SUCCESS","SUCCESS", 3),
    /**
     * 退款关闭
     */
    REFUNDCLOSE("REFUNDCLOSE","CLOSE",6),
    /**
     * 退款处理中
     */
    PROCESSING("PROCESSING", "EXECUTING",2),
    /**
     * 转入代发，用户的银行卡注销
     */
    CHANGE("CHANGE","FAILED", 4)
    ;

    /**
     * Raw refund state; getByRefundState matches against this field.
     */
    private String refundState;

    private String transactionState;

    /**
     * Numeric form of the transaction state: 2 executing, 3 success, 4 failed, 6 close.
     */
    private int code;

    public String getRefundState() {
        return refundState;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public int getCode() {
        return code;
    }

    RefundStateMappingTransactionStatus(String refundState, String transactionState, int code){
        this.refundState = refundState;
        this.transactionState = transactionState;
        this.code = code;
    }

    public static RefundStateMappingTransactionStatus getByRefundState(String refundState) {

        for (RefundStateMappingTransactionStatus refundStateMappingTransactionStatus : RefundStateMappingTransactionStatus.values()) {
            // equals is called on the constant's field, so a null argument does not throw here; it
            // fails to match and reaches the throw below.
            if (refundStateMappingTransactionStatus.refundState.equals(refundState)){
                return refundStateMappingTransactionStatus;
            }
        }

        throw new PayTransactionException("支付状态获取异常");
    }
}
