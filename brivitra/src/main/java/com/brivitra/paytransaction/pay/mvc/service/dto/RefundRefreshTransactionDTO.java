package com.brivitra.paytransaction.pay.mvc.service.dto;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 退款交易刷新
 */
@Data
public class RefundRefreshTransactionDTO {
    /**
     * 三方交易流水状态
     */
    private String status;
    /**
     * 返回扩展字段信息
     */
    private String refundState;
    /**
     * 单位: 元
     */
    private BigDecimal refundFee;
    /**
     * 单位: 元
     */
    private BigDecimal refundDiscountAmount;
    /**
     * 单位: 元
     */
    private BigDecimal refundRealPayAmount;
    /**
     * 单位: 元
     */
    private BigDecimal refundPaidInAmount;
    /**
     * 商户id
     */
    @NotNull
    private Long merchantId;
    /**
     * 接入方编号
     */
    private String orderNumber;
    /**
     * 支付交易流水编号
     */
    private String transactionNumber;
    /**
     * 退款编号
     */
    private String refundNumber;
    /**
     * 退款交易流水编号
     */
    private String refundTransactionNumber;
}
