/*
 * Holds one bill row: merchant, order, transaction and refund identifiers, three states, an end
 * time kept as a String, and BigDecimal amounts.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class TransactionBillDTO {

    private Long merchantId;
    private String status;
    private String tradeState;
    private String refundState;
    private String endTime;
    private String orderNumber;
    private String transactionNumber;
    private String refundNumber;
    private String refundTransactionNumber;
    private BigDecimal transactionFee;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private BigDecimal paidInAmount;
}
