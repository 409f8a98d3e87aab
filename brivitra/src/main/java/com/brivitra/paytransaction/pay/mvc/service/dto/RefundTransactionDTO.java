/*
 * Holds one refund transaction's identifiers, statuses and money amounts as a mutable holder;
 * Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class RefundTransactionDTO {

    private String refundTransactionNumber;
    private String status;
    private String refundStatus;
    /**
     * The amounts are BigDecimal, so they keep exact decimal values rather than double rounding.
     */
    private BigDecimal refundDiscountAmount;
    private BigDecimal refundRealPayAmount;
    private BigDecimal refundPaidInAmount;
    private Long merchantId;
    private String orderNumber;
    private String transactionNumber;
    private String refundNumber;
    private String refundDesc;
    private BigDecimal transactionFee;
    private BigDecimal refundFee;
}
