// Stand-in for the maker's library (brivitra event), which no registry serves.
package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.exception.MQClientException;

public interface RocketFactory {

    /** Builds a push consumer for topic/tags; it consumes only after listening() is called. */
    RocketPushConsumer createPushConsumer(String group, String namesrvAddr, String topic, String tags,
                                          MessageListenerConcurrently listener) throws MQClientException;
}
