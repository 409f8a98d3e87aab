package com.brivitra.qrcodepay.mvc.service.event.config;

import com.brivitra.qrcodepay.mvc.service.event.PaymentConstants;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Put on a configuration class to import the order-check consumer runner and
 * GroupPaymentOrderCheckConfig. Needs a RocketEventConfig bean (TransactionEventConsumerConfigure
 * provides one when scanned).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({PaymentOrderCheckEventConsumerConfigure.class,GroupPaymentOrderCheckConfig.class})
@Configuration
public @interface EnableOrderCheckEventConsumer {

    String groupName() default PaymentConstants.PAYMENT_ORDER_CHECK_CONSUMER;
}
