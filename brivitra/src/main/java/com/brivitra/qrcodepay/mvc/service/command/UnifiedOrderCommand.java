/*
 * C2B unified-order input with the amount, timeout, client IP and the payer identifiers payerId,
 * subAppid and subOpenId. Unlike MicropayCommand it has no authCode.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import com.brivitra.paytransaction.pay.mvc.service.common.PayEntry;

import java.math.BigDecimal;

import lombok.Data;

/**
 * C2B 统一下单参数
 */
@Data
public class UnifiedOrderCommand {

    private Long merchantId;
    // 交易创建时间 yyyy-MM-dd HH:mm:ss
    private String transactionTime;
    private String body;
    // 交易单号
    private String transactionNumber;
    private BigDecimal transactionFee;
    // 超时时间
    private Integer timeoutExpress;
    private String spbillCreateIp;
    private String payerId;
    private String subAppid;
    private String subOpenId;
    private String attach;
    private String goodsTag;
    // 支付入口
    private PayEntry payChannelType;
    private String detail;

}
