/*
 * Mutable holder for a payment transaction's state, amounts, payer, order identifiers and
 * FundBillDTO entries; Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class RefreshTransactionDTO {
    private String status;
    private String tradeState;
    /**
     * Amounts are BigDecimal, so the generated equals compares scale as well: 1.0 and 1.00 are
     * unequal.
     */
    private BigDecimal transactionFee;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private BigDecimal paidInAmount;
    private String payerId;
    private String detail;
    private String attach;
    private String payTime;
    private String tradeStateDesc;
    private Integer payChannelId;
    private Byte payEntry ;
    private Long merchantId;
    private String orderNumber;
    private String transactionNumber;
    private List<FundBillDTO> fundBillDTOList;
}
