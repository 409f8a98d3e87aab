/*
 * Marker annotation for a configuration class that pulls TransactionSyncESEventConsumerConfigure
 * and GroupSyncESConfig into the Spring context through @Import.
 */
package com.brivitra.paytransaction.pay.mvc.service.event.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({TransactionSyncESEventConsumerConfigure.class,GroupSyncESConfig.class})
@Configuration
public @interface EnableTransactionSyncESEventConsumer {

    // Empty unless set on the annotated class; reading it is left to the imported configuration.
    String groupName() default "";
}
