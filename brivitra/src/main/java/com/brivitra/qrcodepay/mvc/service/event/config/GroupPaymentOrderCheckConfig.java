/*
 * Supplies the order-check consumer group from the groupName of @EnableOrderCheckEventConsumer,
 * which defaults to GID_PAYMENT_ORDER_CHECK_CONSUMER. The group is null when this class is
 * registered without that annotation.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import com.brivitra.paytransaction.pay.mvc.service.event.config.AbstractGroupConfig;

import org.springframework.context.annotation.Configuration;

/**
 * 对账单消费组，取自 @EnableOrderCheckEventConsumer 的 groupName
 */
@Configuration
public class GroupPaymentOrderCheckConfig extends AbstractGroupConfig {

    public GroupPaymentOrderCheckConfig() {
        super(EnableOrderCheckEventConsumer.class);
    }
}
