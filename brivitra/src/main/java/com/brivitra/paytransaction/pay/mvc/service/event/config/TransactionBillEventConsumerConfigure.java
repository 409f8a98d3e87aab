/*
 * Starts a RocketMQ push consumer for transaction bill events once Spring Boot calls run. The
 * group comes from GroupBillConfig and the name server address from RocketEventConfig. A missing
 * or blank group aborts run before any consumer exists. Each delivery is decoded as UTF-8 JSON
 * into a TransactionBillDTO and handed to the injected consumer. That consumer's outcome decides
 * whether the message counts as consumed or is redelivered.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketPushConsumer;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionBillEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;

/**
 * Once the application has started, this creates a push consumer that passes each TRANSACTION_BILL_TAG
 * message to the injected TransactionBillEventConsumer.
 */
public class TransactionBillEventConsumerConfigure implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(TransactionBillEventConsumerConfigure.class);

    /**
     * Source of the consumer group name; run checks it for null and blank before use.
     */
    @Autowired
    GroupBillConfig groupBillConfig;
    @Autowired
    RocketEventConfig eventConfig;
    @Autowired
    TransactionBillEventConsumer transactionBillEventConsumer;

    /**
     * Exposes a TransactionBillEventConsumer bean that only writes an info log for each DTO it
     * receives and does nothing else with it.
     */
    @Bean
    TransactionBillEventConsumer transactionBillEventConsumerFactory(){
        return transactionBillDTO -> {
            log.info("消费者方法未实现");
        };
    }


    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        RocketFactory rocketFactory = new DefaultRocketFactory();
        // A null config and a blank name (empty or whitespace-only, per StringUtils.isBlank) both
        // throw, so run fails rather than subscribing without a group.
        if (groupBillConfig == null || StringUtils.isBlank(groupBillConfig.getGroupName())) {
            throw new IllegalArgumentException("未定义消费组");
        }
        log.debug("group={}", groupBillConfig.getGroupName());

        // Subscribes to TRANSACTION_TOPIC, filtered to the TRANSACTION_BILL_TAG tag, under the
        // configured group.
        RocketPushConsumer consumer = rocketFactory.createPushConsumer(groupBillConfig.getGroupName(), eventConfig.getNameSrvAddr(),
                TransactionConstants.TOPIC, TransactionConstants.TAGS_BILL, (MessageListenerConcurrently) (messageExtList, consumeConcurrentlyContext) -> {
                    MessageExt msg = messageExtList.get(0);
                    try {
                        // The anonymous TypeReference subclass keeps the generic target type for
                        // fastjson. A decoding error, a parse error or an exception from excute
                        // all land in the catch below.
                        transactionBillEventConsumer.excute(JSON.parseObject(new String(msg.getBody(), "utf-8"), new TypeReference<TransactionBillDTO>() {}));
                        log.info("msg.getMsgId() = {} 执行成功", msg.getMsgId());
                        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("msg.getMsgId() = {} 执行失败", msg.getMsgId(), e);
                        // Returning RECONSUME_LATER instead of rethrowing asks the broker to
                        // redeliver the message later, so excute may see the same DTO more than
                        // once.
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                });

        consumer.listening();

    }
}
