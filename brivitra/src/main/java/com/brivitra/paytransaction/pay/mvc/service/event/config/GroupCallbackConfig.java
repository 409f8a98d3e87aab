/*
 * Supplies the callback consumer group from @EnableTransactionCallbackEventConsumer.
 * TransactionCallbackEventConsumerConfigure.run throws at startup if this group is null or blank.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import org.springframework.context.annotation.Configuration;

/**
 * 回调消费组，取自 @EnableTransactionCallbackEventConsumer 的 groupName
 */
@Configuration
public class GroupCallbackConfig extends AbstractGroupConfig {

    public GroupCallbackConfig() {
        super(EnableTransactionCallbackEventConsumer.class);
    }
}
