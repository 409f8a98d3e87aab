/*
 * Supplies the bill consumer group from @EnableTransactionBillEventConsumer.
 * TransactionBillEventConsumerConfigure.run throws at startup if this group is null or blank.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import org.springframework.context.annotation.Configuration;

/**
 * 账单消费组，取自 @EnableTransactionBillEventConsumer 的 groupName
 */
@Configuration
public class GroupBillConfig extends AbstractGroupConfig {

    public GroupBillConfig() {
        super(EnableTransactionBillEventConsumer.class);
    }
}
