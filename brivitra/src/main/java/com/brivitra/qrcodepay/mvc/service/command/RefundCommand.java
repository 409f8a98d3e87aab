/*
 * Refund input that refers to the original payment by transactionNumber and tradeNumber and names
 * the new refund by refundTransactionNumber.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 退款参数
 */
@Data
public class RefundCommand {

    private Long merchantId;
    // 原支付交易创建时间 yyyy-MM-dd HH:mm:ss
    private String refundTransactionTime;
    private String transactionNumber;
    // 通道交易单号
    private String tradeNumber;
    // 退款交易单号
    private String refundTransactionNumber;
    private String refundDesc;
    /**
     * The original payment amount, carried next to refundFee.
     */
    private BigDecimal transactionFee;
    private BigDecimal refundFee;

}
