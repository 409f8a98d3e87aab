/*
 * At startup, subscribes a push consumer under its own group to the status-refresh tag of the
 * delay topic. Each message body is read as UTF-8 JSON into a TranscationStatusRefreshCommand and
 * passed to PayTransactionService.transactionStatusRefresh. A message counts as consumed only when
 * that call returns normally. Any exception, including a decode or parse failure, asks the broker
 * to deliver it again later, so one transaction's refresh can run more than once.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.alibaba.fastjson.JSON;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.paytransaction.pay.mvc.service.PayTransactionService;
import com.brivitra.paytransaction.pay.mvc.service.command.TranscationStatusRefreshCommand;
import com.brivitra.paytransaction.pay.mvc.service.event.config.RocketEventConfig;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 延时刷新交易状态消息消费：transactionStatusRefresh 在交易仍未完成时发出的延时消息，到期后再次刷新该交易
 */
@Component
public class StatusRefreshEventConsumer implements ApplicationRunner {

    /**
     * Logs under the name "MQ", not under this class's name.
     */
    private static final Logger log = LoggerFactory.getLogger("MQ");

    @Autowired
    private PayTransactionService payTransactionService;
    @Autowired
    private RocketEventConfig eventConfig;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        // The consumer is created and started in one chain and is not stored in any field.
        new DefaultRocketFactory().createPushConsumer(TransactionConstants.TRANSACTION_EVENT_STATUS_REFRESH_CONSUMER, eventConfig.getNameSrvAddr(),
                TransactionConstants.DELAY_TOPIC, TransactionConstants.TAGS_STATUS_REFRESH, (MessageListenerConcurrently) (messageExtList, consumeConcurrentlyContext) -> {
                    // Only the first message of the list is read, while the returned status
                    // applies to the whole list handed in.
                    MessageExt msg = messageExtList.get(0);
                    try {
                        // The body is logged before parsing, so a message that fails to parse
                        // still appears in the log.
                        String refresh = new String(msg.getBody(), "utf-8");
                        log.info("接收到交易状态刷新消息，内容为：{}", refresh);
                        payTransactionService.transactionStatusRefresh(JSON.parseObject(refresh, TranscationStatusRefreshCommand.class));
                        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                    } catch (Exception e) {
                        // The message id is logged with the stack trace; RECONSUME_LATER makes the
                        // broker redeliver the message after a delay.
                        log.error("msg.getMsgId() = {} 执行失败", msg.getMsgId(), e);
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                }).listening();
    }
}
