/*
 * Holds the same transaction fields as RefreshTransactionDTO minus detail, attach and
 * tradeStateDesc; @Data generates its accessors, equals, hashCode and toString.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class TransactionCallbackDTO {
    private Long merchantId;
    private String status;
    private String tradeState;
    private String orderNumber;
    private String transactionNumber;
    private BigDecimal transactionFee;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private BigDecimal paidInAmount;
    private String payTime;
    private String payerId;
    /**
     * Boxed Byte, so it may be null and holds only -128 to 127.
     */
    private Byte payEntry;
    private Integer payChannelId;
    private List<FundBillDTO> fundBillDTOList;
}
