/*
 * Spring component that publishes a RocketEventConfig bean built from the configured name server
 * address.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class TransactionEventConsumerConfigure {

    /**
     * If the property is unset, Spring injects the text after the colon exactly as written.
     */
    @Value("${spring.rocketMQ.namesrvAddr:''}")
    private String namesrvAddr;

    @Bean
    RocketEventConfig rocketEventConfigFactory(){
        return RocketEventConfig.builder().nameSrvAddr(namesrvAddr).build();
    }

}
