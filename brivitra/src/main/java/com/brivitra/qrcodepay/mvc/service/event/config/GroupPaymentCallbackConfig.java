/*
 * Supplies the callback consumer group from the groupName of @EnableCallbackEventConsumer, which
 * defaults to GID_PAYMENT_CALLBACK_CONSUMER. PaymentCallbackEventConsumerConfigure refuses to
 * start when the group is blank.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import com.brivitra.paytransaction.pay.mvc.service.event.config.AbstractGroupConfig;

import org.springframework.context.annotation.Configuration;

/**
 * 支付回调消费组，取自 @EnableCallbackEventConsumer 的 groupName
 */
@Configuration
public class GroupPaymentCallbackConfig extends AbstractGroupConfig {

    public GroupPaymentCallbackConfig() {
        super(EnableCallbackEventConsumer.class);
    }
}
