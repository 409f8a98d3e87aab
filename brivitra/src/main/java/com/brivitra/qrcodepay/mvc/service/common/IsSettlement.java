/*
 * Settlement flags. getName returns the same letter as the constant, which matches the Y/N strings
 * stored in FundBill.isSettlement.
 */
package com.brivitra.qrcodepay.mvc.service.common;

/**
 * 资金明细是否入账
 */
public enum IsSettlement {
    Y("Y"),
    N("N");

    private final String name;

    IsSettlement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
