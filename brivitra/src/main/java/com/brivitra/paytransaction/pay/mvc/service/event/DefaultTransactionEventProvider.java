/*
 * Publishes transaction events to RocketMQ through one injected template, with one method for each
 * event kind. Each method builds a destination of the form "topic:tag" from TransactionConstants
 * and sends the DTO unchanged. Callback, bill and search-sync events use send on the main topic.
 * Status refresh instead goes through syncSend on the delay topic.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.brivitra.microservice.rocketmq.core.RocketMQTemplate;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TranscationStatusRefreshDTO;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 *
 * Transaction事件
 *
 **/
@Component
public class DefaultTransactionEventProvider implements TransactionEventProvider{

    @Resource
    private RocketMQTemplate rocketMQTemplate;

    @Override
    public void callback(TransactionCallbackDTO event) {
        // For example, the destination becomes "TRANSACTION_TOPIC:TRANSACTION_CALLBACK_TAG", where
        // the colon separates the topic from the tag.
        this.rocketMQTemplate.send(TransactionConstants.TOPIC + ":" + TransactionConstants.TAGS_CALLBACK, event);
    }

    @Override
    public void bill(TransactionBillDTO event) {
        this.rocketMQTemplate.send(TransactionConstants.TOPIC + ":" + TransactionConstants.TAGS_BILL, event);
    }

    @Override
    public void transactionSyncES(TransactionMQDTO event) {
        this.rocketMQTemplate.send(TransactionConstants.TOPIC + ":" + TransactionConstants.TAGS_SYNC_ES, event);
    }

    @Override
    public void transactionStatusRefresh(TranscationStatusRefreshDTO event) {
        // The third argument is 5 * 60 * 1000 = 300000, which is five minutes in milliseconds.
        this.rocketMQTemplate.syncSend(TransactionConstants.DELAY_TOPIC + ":" + TransactionConstants.TAGS_STATUS_REFRESH, event, 5 * 60 * 1000);
    }

}
