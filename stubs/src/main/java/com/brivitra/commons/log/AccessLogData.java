// Stand-in for the maker's library (brivitra commons), which no registry serves.
package com.brivitra.commons.log;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;

/**
 * One access-log record: a begin line and an end line sharing the request number.
 */
public class AccessLogData {

    private static final String REQUEST_NO_HEADER = "request-no";

    private final String requestNO;

    private final String method;

    private final String uri;

    private long beginMillis = System.currentTimeMillis();

    /**
     * The request number is requestNO when given, else the request-no header, else a generated
     * one (yyyyMMddHHmmssSSS followed by six random digits).
     */
    public AccessLogData(HttpServletRequest request, String requestNO) {
        String number = requestNO;
        if (isBlank(number) && request != null) {
            number = request.getHeader(REQUEST_NO_HEADER);
        }
        if (isBlank(number)) {
            number = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                    + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        }
        this.requestNO = number;
        this.method = request == null ? null : request.getMethod();
        this.uri = request == null ? null : request.getRequestURI();
    }

    public String getRequestNO() {
        return requestNO;
    }

    public void execBegin(Logger log) {
        beginMillis = System.currentTimeMillis();
        log.info("begin requestNO={} method={} uri={}", requestNO, method, uri);
    }

    public void execEnd(Object result, Logger log) {
        long elapsed = System.currentTimeMillis() - beginMillis;
        log.info("end requestNO={} method={} uri={} elapsed={}ms result={}", requestNO, method, uri, elapsed,
                toJson(result));
    }

    private static String toJson(Object result) {
        try {
            return JSON.toJSONString(result);
        } catch (RuntimeException e) {
            return String.valueOf(result);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
