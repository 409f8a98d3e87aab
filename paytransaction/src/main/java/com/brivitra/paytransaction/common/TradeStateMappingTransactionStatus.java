/*
 * Turns a payment trade state string into a transaction state string and an int code. Several
 * trade states share one result: SUCCESS and REFUND both map to SUCCESS with code 3, and REVOKED
 * and PAYERROR both map to FAILED with code 4.
 */
package com.brivitra.paytransaction.common;

import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

/**
 * 支付交易状态映射交易状态工具类
 */
public enum TradeStateMappingTransactionStatus {

    /**
     * 支付成功
     */
    SUCCESS("SUCCESS","SUCCESS", 3),
    /**
     * 转入退款，映射为交易成功
     */
    REFUND("REFUND","SUCCESS",3),
    /**
     * 未支付（初始状态）
     */
    NOTPAY("NOTPAY", "INIT",1),
    /**
     * 已关闭（不可在进行支付）
     */
    CLOSED("CLOSED", "CLOSE",6),
    /**
     * 已撤销
     */
    REVOKED("REVOKED", "FAILED", 4),
    /**
     * 用户支付中（输入密码阶段）
     */
    USERPAYING("USERPAYING", "EXECUTING",2),
    /**
     * 支付失败（余额不足、银行卡异常）
     */
    PAYERROR("PAYERROR","FAILED", 4)
    ;

    /**
     * Raw trade state; it is the only field getByTradeState compares.
     */
    private String tradeState;

    private String transactionState;

    /**
     * Numeric form of the transaction state: 1 init, 2 executing, 3 success, 4 failed, 6 close.
     */
    private int code;

    public String getTradeState() {
        return tradeState;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public int getCode() {
        return code;
    }

    TradeStateMappingTransactionStatus(String tradeState, String transactionState, int code){
        this.tradeState = tradeState;
        this.transactionState = transactionState;
        this.code = code;
    }

    /**
     * Example: "USERPAYING" gives EXECUTING with code 2. A lowercase "success" or null matches no
     * constant and ends in a PayTransactionException.
     */
    public static TradeStateMappingTransactionStatus getByTradeState(String tradeState) {

        for (TradeStateMappingTransactionStatus tradeStateMappingTransactionStatus : TradeStateMappingTransactionStatus.values()) {
            if (tradeStateMappingTransactionStatus.tradeState.equals(tradeState)){
                return tradeStateMappingTransactionStatus;
            }
        }

        throw new PayTransactionException("支付状态获取异常");
    }
}
