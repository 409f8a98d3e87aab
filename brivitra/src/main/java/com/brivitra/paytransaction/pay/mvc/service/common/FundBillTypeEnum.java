/*
 * Maps the string codes that say which party funded part of a payment to enum constants, where
 * each constant's value equals its own name, and getByValue turns a code string back into its
 * constant.
 */
package com.brivitra.paytransaction.pay.mvc.service.common;

import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

public enum FundBillTypeEnum {
    /** 商家签约费率的出资 */
    MERCHANT_SETTLEMENT_AMOUNT("MERCHANT_SETTLEMENT_AMOUNT"),
    /** 商家优惠券等的出资 */
    MERCHANT_CONTRIBUTE("MERCHANT_CONTRIBUTE"),
    // 支付费用的实际支付金额
    BUYER_PAY_AMOUNT("BUYER_PAY_AMOUNT"),
    // 通道方出资
    PAY_CONTRIBUTE("PAY_CONTRIBUTE"),
    // 其他方出资
    OTHER_CONTRIBUTE("OTHER_CONTRIBUTE");
    
    private String value;
    
    public String getValue() {
        return value;
    }
    
    FundBillTypeEnum(String value) {
        this.value = value;
    }
    
    /**
     * Scans every constant in declaration order with an exact, case-sensitive match, so a null or
     * unknown input such as "merchant_contribute" matches nothing and ends in a
     * PayTransactionException.
     */
    public static FundBillTypeEnum getByValue(String value) {
        FundBillTypeEnum[] types = FundBillTypeEnum.values();
        for (FundBillTypeEnum t : types) {
            if (t.getValue().equals(value)) {
                return t;
            }
        }
        throw new PayTransactionException("暂不支持该种优惠");
    }
    
}
