/*
 * Service exception that can carry a payload. The one-argument form leaves data null.
 */
package com.brivitra.paytransaction.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

import lombok.Getter;

/**
 * 交易服务异常。data 为随错误返回给调用方的业务数据，可为 null。
 */
@SuppressWarnings("serial")
@Getter
public class PayTransactionException extends BaseException {

    private final Object data;

    /** 错误码为 BaseException 的默认值 "-1"，不带数据 */
    public PayTransactionException(String errMessage) {
        super(errMessage);
        this.data = null;
    }

    /**
     * Passes errCode and errMessage to BaseException and keeps data so that it can be returned
     * along with the error.
     */
    public PayTransactionException(Object data, String errCode, String errMessage) {
        super(errCode, errMessage);
        this.data = data;
    }
}
