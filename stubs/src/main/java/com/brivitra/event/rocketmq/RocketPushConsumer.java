// Stand-in for the maker's library (brivitra event), which no registry serves.
package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.exception.MQClientException;

public class RocketPushConsumer {

    private final DefaultMQPushConsumer consumer;

    public RocketPushConsumer(DefaultMQPushConsumer consumer) {
        this.consumer = consumer;
    }

    /** Starts consuming. */
    public void listening() throws MQClientException {
        consumer.start();
    }
}
