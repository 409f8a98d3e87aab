// Stand-in for the maker's library (brivitra event), which no registry serves.
package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.UtilAll;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;

public class DefaultRocketFactory implements RocketFactory {

    @Override
    public RocketPushConsumer createPushConsumer(String group, String namesrvAddr, String topic, String tags,
                                                 MessageListenerConcurrently listener) throws MQClientException {
        DefaultMQPushConsumer consumer = new DefaultMQPushConsumer(group);
        if (namesrvAddr != null && !namesrvAddr.trim().isEmpty()) {
            consumer.setNamesrvAddr(namesrvAddr.trim());
        }
        // One client instance per group, so several groups can live in one JVM.
        consumer.setInstanceName(group + "@" + UtilAll.getPid());
        consumer.setVipChannelEnabled(false);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe(topic, tags);
        consumer.registerMessageListener(listener);
        return new RocketPushConsumer(consumer);
    }
}
