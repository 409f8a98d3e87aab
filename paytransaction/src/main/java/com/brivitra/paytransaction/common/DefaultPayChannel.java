/*
 * Maps each payment entry code to the channel code used by default under it. getByPayEntry scans
 * the constants in declaration order and returns the first whose entry matches; an unknown entry
 * ends in a PayTransactionException rather than null.
 */
package com.brivitra.paytransaction.common;

import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

public enum DefaultPayChannel {

    /**
     * 微信入口下的默认支付渠道
     */
    DEFAULT_WX_PAY_CHANNEL(0, 1),
    /**
     * 支付宝入口下的默认支付渠道
     */
    DEFAULT_ALI_PAY_CHANNEL(1, 4),
    /**
     * 翼支付入口下的默认支付渠道
     */
    DEFAULT_BEST_PAY_CHANNEL(3, 10),
    /**
     * 银联入口下的默认支付渠道
     */
    DEFAULT_UNIONPAY_PAY_CHANNEL(5, 13)
    ;

    private int payEntry;

    private int payChannel;

    DefaultPayChannel(int payEntry, int payChannel){
        this.payEntry = payEntry;
        this.payChannel = payChannel;
    }

    public int getPayEntry() {
        return payEntry;
    }

    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Example: entry 3 matches DEFAULT_BEST_PAY_CHANNEL, so getPayChannel() gives 10. Entries 2
     * and 4 have no constant, so they reach the throw below.
     */
    public static DefaultPayChannel getByPayEntry(int payEntry) {
        for (DefaultPayChannel defaultPayChannel : DefaultPayChannel.values()) {
            if (defaultPayChannel.payEntry == payEntry){
               return defaultPayChannel;
            }
        }

        throw new PayTransactionException("获取默认支付渠道异常");
    }
}
