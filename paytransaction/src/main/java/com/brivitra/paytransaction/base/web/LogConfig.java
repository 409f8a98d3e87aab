/*
 * Registers a Feign interceptor that copies the "requestNO" value, which AccessLog places in the
 * MDC, into a "request-no" header on each outgoing call, so downstream services log under the same
 * number. Jaeger tracing is switched on through the class annotation.
 */
package com.brivitra.paytransaction.base.web;

import com.brivitra.microservice.jaeger.EnableJaeger;

import feign.RequestInterceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@EnableJaeger
public class LogConfig {

  @Bean
  public RequestInterceptor headerInterceptor() {
    return requestTemplate -> {
      ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
      // Calls made off a request thread get no header, even when the MDC holds a number.
      if(sra == null){
        return;
      }

      HttpServletRequest request = sra.getRequest();
      if(request != null){
        String requestNo = MDC.get("requestNO");
        // A blank number adds no header, and the receiving side then produces its own.
        if(!StringUtils.isBlank(requestNo)){
          requestTemplate.header("request-no", requestNo);
        }
      }

    };
  }

}
