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
 * Put on a configuration class to import the callback consumer runner and
 * GroupPaymentCallbackConfig. Needs a RocketEventConfig bean (TransactionEventConsumerConfigure
 * provides one when scanned).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({PaymentCallbackEventConsumerConfigure.class,GroupPaymentCallbackConfig.class})
@Configuration
public @interface EnableCallbackEventConsumer {

    String groupName() default PaymentConstants.PAYMENT_CALLBACK_CONSUMER;
}
