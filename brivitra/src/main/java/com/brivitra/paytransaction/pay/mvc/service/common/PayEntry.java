/*
 * Lists the payment entry channels, each pairing a name string with an integer code, and getByCode
 * resolves an integer code back to its constant.
 */
package com.brivitra.paytransaction.pay.mvc.service.common;

import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

public enum PayEntry {
    // 微信支付入口类型
    WXPAY("WXPAY", 0),
    // 阿里支付入口类型
    ALIPAY("ALIPAY", 1),
    // 银行卡支付入口类型
    BANKCARD("BANKCARD", 2),
    // 翼支付的支付入口类型
    BESTPAY("BESTPAY", 3),
    // 银联支付入口类型
    UNIONPAY("UNIONPAY", 5);;
    
    private String name;
    private int code;
    
    public String getName() {
        return name;
    }
    
    public int getCode() {
        return code;
    }
    
    PayEntry(String name, int code) {
        this.name = name;
        this.code = code;
    }
    
    /**
     * Searches all constants linearly by code. The defined codes are 0, 1, 2, 3 and 5, so any
     * other number, 4 for example, throws PayTransactionException instead of returning null.
     */
    public static PayEntry getByCode(int code) {
        PayEntry[] types = PayEntry.values();
        for (PayEntry t : types) {
            if (t.code == code) {
                return t;
            }
        }
        throw new PayTransactionException("暂不支持此支付入口");
    }
    
}
