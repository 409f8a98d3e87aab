/*
 * B2C payment-code input that carries the customer's authCode together with the amount and the
 * transaction number. It shares most of its fields with UnifiedOrderCommand but lacks payerId,
 * subAppid and subOpenId.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import com.brivitra.paytransaction.pay.mvc.service.common.PayEntry;

import java.math.BigDecimal;

import lombok.Data;

/**
 * B2C 付款码支付参数
 */
@Data
public class MicropayCommand {

    private Long merchantId;
    // 交易创建时间 yyyy-MM-dd HH:mm:ss
    private String transactionTime;
    private String body;
    // 付款码
    private String authCode;
    // 交易单号
    private String transactionNumber;
    private BigDecimal transactionFee;
    // 超时时间
    private Integer timeoutExpress;
    private String spbillCreateIp;
    private String goodsTag;
    private String detail;
    private String attach;
    // 支付入口
    private PayEntry payChannelType;

}
