/*
 * Turns any exception thrown from a request handler into a Result body sent with HTTP 200, so
 * callers must read the error code rather than the status. The handler takes Throwable, so every
 * exception type reaches it. The instanceof chain then picks the code and message: the exception's
 * own codes for PayTransactionException and BaseException, a fixed timeout code for Feign
 * failures, and "-1" for anything else.
 */
package com.brivitra.paytransaction.pay.mvc.service.exceptionHandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;

import feign.FeignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class PayTransactionExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(PayTransactionExceptionHandler.class);

    /**
     * 统一处理异常
     */
    @ExceptionHandler
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result exceptionHandle(Throwable throwable) {
        // This is checked before BaseException so that its data payload is returned; if it extends
        // BaseException, moving it lower would lose that data.
        if (throwable instanceof PayTransactionException) {
            log.warn("交易服务异常统一处理", throwable);
            PayTransactionException ex = (PayTransactionException) throwable;
            ex.printStackTrace();
            return ResultUtils.error(ex.getErrCode(), ex.getErrMessage(), ex.getData());
        } else if (throwable instanceof BaseException) {
            log.warn("支付服务异常统一处理", throwable);
            BaseException ex = (BaseException) throwable;
            ex.printStackTrace();
            return ResultUtils.error(ex.getErrCode(), ex.getErrMessage());
        } else if (throwable instanceof FeignException) {
            log.warn("支付服务异常统一处理", throwable);
            FeignException ex = (FeignException) throwable;
            ex.printStackTrace();
            // Every Feign failure, whatever its cause, gets the same timeout code and retry
            // message.
            return ResultUtils.error("080000", "访问超时，请重试");
        } else {
            log.error("未处理的异常情况", throwable);
            throwable.printStackTrace();
            // This uses the raw exception message, which may be null.
            return ResultUtils.error("-1", throwable.getMessage());
        }
    }
}
