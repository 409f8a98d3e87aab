/*
 * Holds the RocketMQ name server address that the consumer configurers pass to their push
 * consumers; its @Value default is empty.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import lombok.Builder;
import lombok.Data;
import org.springframework.beans.factory.annotation.Value;

@Builder
@Data
public class RocketEventConfig {

    @Value("${spring.rocketMQ.namesrvAddr:}")
    private String nameSrvAddr;

}
