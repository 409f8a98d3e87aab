/*
 * Callback contract that hands a TransactionBillDTO to an implementing class for processing.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;

/**
 * 订单账单消费回调
 */
public interface TransactionBillEventConsumer {

    void excute(TransactionBillDTO transactionBillDTO);
}
