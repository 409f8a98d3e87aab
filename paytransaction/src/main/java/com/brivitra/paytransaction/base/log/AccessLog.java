/*
 * Wraps every method under the pay service impl packages in around advice that logs each call to
 * the "ACCESS" logger and tags log lines with a request number. When a servlet request is bound to
 * the thread, it builds an AccessLogData, takes the number from the "request-no" header or else
 * from that object, and puts it in the MDC as "requestNO". LogConfig's Feign interceptor reads
 * this same MDC key to forward the number on outgoing calls.
 */
package com.brivitra.paytransaction.base.log;

import com.brivitra.commons.log.AccessLogData;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AccessLog {

  private static final Logger log = LoggerFactory.getLogger("ACCESS");

  @Around(value = "execution(* com.brivitra.paytransaction.pay.mvc.service.impl..*.*(..))")
  public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
    ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    AccessLogData accessLogData = null;
    // Read before anything changes so that a nested advised call can put the outer call's number
    // back when it finishes.
    String outerRequestNo = MDC.get("requestNO");
    // Without a bound request, for example on a background thread, no access record is written and
    // the MDC is not touched until the finally block.
    if(sra != null){
      HttpServletRequest request = sra.getRequest();
      accessLogData = new AccessLogData(request, null);
      String requestNo = request.getHeader("request-no");
      // A missing or whitespace-only header falls back to the number AccessLogData itself
      // supplies.
      if(StringUtils.isBlank(requestNo)){
        requestNo = accessLogData.getRequestNO();
      }
      MDC.put("requestNO",requestNo);
      accessLogData.execBegin(log);
    }

    Object result = null;

    try {
      result = pjp.proceed();

      return result;
    } catch (Exception e) {
      throw e;
    }finally {
      if(accessLogData != null) {
        // This runs even when proceed throws, and result is then still null.
        accessLogData.execEnd(result, log);
      }
      // A nested call gives the outer call its requestNO back; the outermost call clears the whole MDC,
      // including keys set elsewhere, whether or not a request was bound.
      if (outerRequestNo != null) {
        MDC.put("requestNO", outerRequestNo);
      } else {
        MDC.clear();
      }
    }
  }
}
