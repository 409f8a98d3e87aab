/*
 * Callback contract that hands a TransactionCallbackDTO to an implementing class, which decides
 * the handling.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;

/**
 * 订单回调消费
 */
public interface TransactionCallbackEventConsumer {

    void excute(TransactionCallbackDTO transactionCallbackDTO);
}
