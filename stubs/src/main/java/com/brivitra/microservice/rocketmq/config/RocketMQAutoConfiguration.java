// Stand-in for the maker's library (brivitra microservice rocketmq), which no registry serves.
package com.brivitra.microservice.rocketmq.config;

import com.brivitra.microservice.rocketmq.core.RocketMQTemplate;

import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.UtilAll;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Creates the "rocketMQTemplate" bean from spring.rocketMQ.namesrvAddr (default 127.0.0.1:9876)
 * and spring.rocketMQ.producerGroup (default GID_PAYTRANSACTION_PRODUCER). The producer starts
 * with the bean and shuts down with the context.
 */
@Configuration
@ConditionalOnClass(DefaultMQProducer.class)
public class RocketMQAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(RocketMQAutoConfiguration.class);

    @Value("${spring.rocketMQ.namesrvAddr:127.0.0.1:9876}")
    private String namesrvAddr;

    @Value("${spring.rocketMQ.producerGroup:GID_PAYTRANSACTION_PRODUCER}")
    private String producerGroup;

    @Bean(name = "rocketMQTemplate", destroyMethod = "shutdown")
    @ConditionalOnMissingBean(RocketMQTemplate.class)
    public RocketMQTemplate rocketMQTemplate() throws MQClientException {
        DefaultMQProducer producer = new DefaultMQProducer(producerGroup);
        producer.setNamesrvAddr(namesrvAddr);
        producer.setInstanceName(producerGroup + "@" + UtilAll.getPid());
        // A local broker has no VIP port (listen port - 2); the first send may also auto-create
        // the topic, so allow it more time than the 3s default.
        producer.setVipChannelEnabled(false);
        producer.setSendMsgTimeout(10000);
        producer.start();
        log.info("rocketMQ producer {} started, namesrvAddr={}", producerGroup, namesrvAddr);
        return new RocketMQTemplate(producer);
    }
}
