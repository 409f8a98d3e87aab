/*
 * Reconciliation line with both tradeState and refundState, the fee fields rate, serviceFee and
 * settlementAmount, and the fund breakdown. PaymentOrderCheckEventConsumer receives it.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 对账单消息；refundTransactionNumber 为空时是支付对账，否则是退款对账
 */
@Data
public class OrderBillDTO {

    private String transactionNumber;
    private String refundTransactionNumber;
    private String tradeState;
    private String refundState;
    // 通道交易单号
    private String tradeNumber;
    // yyyy-MM-dd HH:mm:ss
    private String endTime;
    private BigDecimal transactionFee;
    private BigDecimal rate;
    private BigDecimal serviceFee;
    private BigDecimal settlementAmount;
    private List<FundBill> fundBillList;

}
