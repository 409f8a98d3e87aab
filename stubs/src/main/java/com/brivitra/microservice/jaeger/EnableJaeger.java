// Stand-in for the maker's library (brivitra microservice jaeger), which no registry serves.
package com.brivitra.microservice.jaeger;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;

/**
 * Marks a configuration class of the tracing setup. It is meta-annotated with @Configuration, so
 * component scanning registers the class; no tracing server is used.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Configuration
public @interface EnableJaeger {
}
