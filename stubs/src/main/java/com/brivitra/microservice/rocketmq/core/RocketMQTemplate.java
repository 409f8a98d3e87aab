// Stand-in for the maker's library (brivitra microservice rocketmq), which no registry serves.
package com.brivitra.microservice.rocketmq.core;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends fastjson (UTF-8) payloads through a started producer. A destination is "TOPIC:TAG" (or
 * just "TOPIC"). A failed send throws IllegalStateException.
 */
public class RocketMQTemplate {

    private static final Logger log = LoggerFactory.getLogger(RocketMQTemplate.class);

    /** Delays of RocketMQ 4.9.7 levels 1..18 (1s 5s 10s 30s 1m..10m 20m 30m 1h 2h), in ms. */
    private static final long[] DELAY_LEVEL_MILLIS = {1000L, 5000L, 10000L, 30000L, 60000L, 120000L, 180000L,
            240000L, 300000L, 360000L, 420000L, 480000L, 540000L, 600000L, 1200000L, 1800000L, 3600000L, 7200000L};

    private final DefaultMQProducer producer;

    public RocketMQTemplate(DefaultMQProducer producer) {
        this.producer = producer;
    }

    public SendResult send(String destination, Object payload) {
        return syncSend(destination, payload, 0);
    }

    /**
     * Sends with the smallest delay level whose delay is at least delayMillis (300000 is level 9);
     * delays above 2h use the 2h level; 0 or less sends at once.
     */
    public SendResult syncSend(String destination, Object payload, long delayMillis) {
        int split = destination.indexOf(':');
        String topic = split < 0 ? destination : destination.substring(0, split);
        String tags = split < 0 ? null : destination.substring(split + 1);
        Message message = new Message(topic, tags, JSON.toJSONString(payload).getBytes(StandardCharsets.UTF_8));
        int level = delayLevel(delayMillis);
        if (level > 0) {
            message.setDelayTimeLevel(level);
        }
        try {
            SendResult sendResult = producer.send(message);
            if (sendResult.getSendStatus() != SendStatus.SEND_OK) {
                log.warn("send to {} ended with {}", destination, sendResult.getSendStatus());
            }
            return sendResult;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("send to " + destination + " interrupted", e);
        } catch (Exception e) {
            throw new IllegalStateException("send to " + destination + " failed: " + e.getMessage(), e);
        }
    }

    /** Shuts the producer down; the auto-configuration calls it when the context closes. */
    public void shutdown() {
        producer.shutdown();
    }

    static int delayLevel(long delayMillis) {
        if (delayMillis <= 0) {
            return 0;
        }
        for (int i = 0; i < DELAY_LEVEL_MILLIS.length; i++) {
            if (DELAY_LEVEL_MILLIS[i] >= delayMillis) {
                return i + 1;
            }
        }
        return DELAY_LEVEL_MILLIS.length;
    }
}
