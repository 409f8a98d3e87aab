/*
 * Registers the consumer for payment callback messages. Each DTO is re-serialized to JSON with
 * fastjson, logged to the shared "MQ" logger and passed as a string to
 * PayTransactionService.callback.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.alibaba.fastjson.JSON;
import com.brivitra.paytransaction.pay.mvc.service.PayTransactionService;
import com.brivitra.qrcodepay.mvc.service.event.PaymentCallbackEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableCallbackEventConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;

@EnableCallbackEventConsumer
public class CallbackEventConsumer {

    private static final Logger log = LoggerFactory.getLogger("MQ");

    @Autowired
    private PayTransactionService payTransactionService;

    /**
     * 支付回调消息消费回调
     */
    @Bean
    PaymentCallbackEventConsumer paymentCallbackEventConsumerFactory() {
        return callbackDTO -> {
            // The logged text and the service input are the same string, so the log records
            // exactly what callback received.
            String callback = JSON.toJSONString(callbackDTO);
            log.info("接收到支付回调消息，内容为：{}", callback);
            payTransactionService.callback(callback);
        };
    }
}
