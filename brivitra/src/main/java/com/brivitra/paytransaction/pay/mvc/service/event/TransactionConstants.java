/*
 * Holds the consumer group names, topics and tags used to route transaction events.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

/**
 *
 * TRANSACTION EVENT CONSTANTS
 *
 **/
public class TransactionConstants {

    /**
     * These two consumer group IDs identify the subscribers for status-refresh and callback
     * messages.
     */
    public static final String TRANSACTION_EVENT_STATUS_REFRESH_CONSUMER = "GID_TRANSACTION_EVENT_STATUS_REFRESH_CONSUMER";

    public static final String TRANSACTION_EVENT_CALLBACK_CONSUMER = "GID_TRANSACTION_EVENT_CALLBACK_CONSUMER";

    public static final String TOPIC = "TRANSACTION_TOPIC";

    /**
     * Status-refresh messages are published here rather than on the main topic.
     */
    public static final String DELAY_TOPIC = "TRANSACTION_DELAY_TOPIC";

    /**
     * Each tag is joined to a topic as "topic:tag" when a message is sent.
     */
    public static final String TAGS_CALLBACK = "TRANSACTION_CALLBACK_TAG";

    public static final String TAGS_BILL = "TRANSACTION_BILL_TAG";

    public static final String TAGS_SYNC_ES = "TRANSACTION_SYNC_ES_TAG";

    public static final String TAGS_STATUS_REFRESH = "TRANSACTION_STATUS_REFRESH_TAG";

}
