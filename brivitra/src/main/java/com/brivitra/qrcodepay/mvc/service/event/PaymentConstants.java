/*
 * Names for payment-channel events: one topic, two tags, and the default consumer groups of the
 * two Enable annotations.
 */
package com.brivitra.qrcodepay.mvc.service.event;

/**
 * 支付通道事件常量，消息目的地为 "topic:tag"
 */
public class PaymentConstants {

    /** 默认消费组 */
    public static final String PAYMENT_CALLBACK_CONSUMER = "GID_PAYMENT_CALLBACK_CONSUMER";

    public static final String PAYMENT_ORDER_CHECK_CONSUMER = "GID_PAYMENT_ORDER_CHECK_CONSUMER";

    public static final String TOPIC = "PAYMENT_TOPIC";

    /**
     * PaymentCallbackEventConsumerConfigure subscribes to PAYMENT_TOPIC filtered by this tag.
     */
    public static final String TAGS_CALLBACK = "PAYMENT_CALLBACK_TAG";

    public static final String TAGS_ORDER_CHECK = "PAYMENT_ORDER_CHECK_TAG";

}
