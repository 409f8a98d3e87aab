/*
 * Supplies the ES-sync consumer group from @EnableTransactionSyncESEventConsumer.
 * TransactionSyncESEventConsumerConfigure.run throws at startup if this group is null or blank.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import org.springframework.context.annotation.Configuration;

/**
 * 同步ES消费组，取自 @EnableTransactionSyncESEventConsumer 的 groupName
 */
@Configuration
public class GroupSyncESConfig extends AbstractGroupConfig {

    public GroupSyncESConfig() {
        super(EnableTransactionSyncESEventConsumer.class);
    }
}
