/*
 * A PayException passes its error code and message straight to BaseException; PayExceptionFactory
 * builds the code.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 支付通道异常，错误码见 PayExceptionFactory
 */
@SuppressWarnings("serial")
public class PayException extends BaseException {

    public PayException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
