/*
 * Callback contract that hands a TransactionMQDTO to an implementing class for processing.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTO;

/**
 * 同步es
 */
public interface TransactionSyncESEventConsumer {

    void excute(TransactionMQDTO transactionMQDTO);
}
