/*
 * Declares the four transaction events the service can publish, each carried by its own DTO type.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TranscationStatusRefreshDTO;

/**
 *
 * Transaction事件
 *
 **/
public interface TransactionEventProvider {

    void callback(TransactionCallbackDTO event);

    void bill(TransactionBillDTO event);

    void transactionSyncES(TransactionMQDTO event);

    /**
     * The default implementation sends this event synchronously on the delay topic, unlike the
     * other three events.
     */
    void transactionStatusRefresh(TranscationStatusRefreshDTO event);
}
