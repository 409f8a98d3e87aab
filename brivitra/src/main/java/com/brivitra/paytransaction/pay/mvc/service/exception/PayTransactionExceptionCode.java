/*
 * Error codes as strings, built from ints so the values read "10000", "10001" and "10002".
 */
package com.brivitra.paytransaction.pay.mvc.service.exception;

/**
 * Plain holder of static constants, never instantiated here.
 */
public class PayTransactionExceptionCode {
    /**
     * 支付异常，商户需要返回用户，或重新发起支付
     */
    public static final String PAY_ERROR = 10000 +"";

    /**
     * 先调用反向接口，再的状态回调
     */
    public static final String PAY_ERROR_AND_REVERSE =10001+"";

    /**
     * 调用支付接口，状态等待，需要商户确认
     */
    public static final String PAY_WAIT_AND_NEED_QUERY =10002+"";


}
