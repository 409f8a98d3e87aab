package com.brivitra.qrcodepay.mvc.service.event.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketPushConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.config.RocketEventConfig;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.event.PaymentCallbackEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.PaymentConstants;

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
 * Once the application has started, this creates a push consumer that passes each
 * PAYMENT_CALLBACK_TAG message to the injected PaymentCallbackEventConsumer.
 */
public class PaymentCallbackEventConsumerConfigure implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(PaymentCallbackEventConsumerConfigure.class);

    @Autowired
    GroupPaymentCallbackConfig groupPaymentCallbackConfig;
    @Autowired
    RocketEventConfig eventConfig;
    @Autowired
    PaymentCallbackEventConsumer paymentCallbackEventConsumer;

    /**
     * Default that only logs; a same-named bean in the application replaces it.
     */
    @Bean
    PaymentCallbackEventConsumer paymentCallbackEventConsumerFactory(){
        return callbackDTO -> {
            log.info("消费者方法未实现");
        };
    }


    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        RocketFactory rocketFactory = new DefaultRocketFactory();
        // A missing config or blank group name throws here and aborts startup before any consumer
        // is created.
        if (groupPaymentCallbackConfig == null || StringUtils.isBlank(groupPaymentCallbackConfig.getGroupName())) {
            throw new IllegalArgumentException("未定义消费组");
        }
        log.debug("group={}", groupPaymentCallbackConfig.getGroupName());

        // Subscribes to PAYMENT_TOPIC, filtered to the PAYMENT_CALLBACK_TAG tag, under the
        // group from GroupPaymentCallbackConfig.
        RocketPushConsumer consumer = rocketFactory.createPushConsumer(groupPaymentCallbackConfig.getGroupName(), eventConfig.getNameSrvAddr(),
                PaymentConstants.TOPIC, PaymentConstants.TAGS_CALLBACK, (MessageListenerConcurrently) (messageExtList, consumeConcurrentlyContext) -> {
                    MessageExt msg = messageExtList.get(0);
                    try {
                        // The body is decoded as UTF-8 JSON into a CallbackDTO. A decode or parse
                        // failure, or any exception from the consumer, goes to the catch below.
                        paymentCallbackEventConsumer.excute(JSON.parseObject(new String(msg.getBody(), "utf-8"), new TypeReference<CallbackDTO>() {}));
                        log.info("msg.getMsgId() = {} 执行成功", msg.getMsgId());
                        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("msg.getMsgId() = {} 执行失败", msg.getMsgId(), e);
                        // Asks the broker to deliver the message again later.
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                });

        consumer.listening();

    }
}
