/*
 * Adds the result of a successful payment to the fields of PayTransactionDTO: status and trade
 * state, payment time, fee, discount, actual paid and paid-in amounts, and the per-party funding
 * list. Lombok generates the accessors.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 静态码支付成功的支付信息
 *
 */
@Data
public class MicropayTransaction extends PayTransactionDTO {
    // 交易成功
    private String status;
    private String tradeState;
    // 交易单号
    private String transactionNumber;
    // 支付时间
    private String payTime;
    // 手续费金额
    private BigDecimal transactionFee;
    // 优惠金额
    private BigDecimal discountAmount;
    // 用户实际支付
    private BigDecimal realPayAmount;
    // 入资金额 = 用户实际支付信息 + 优惠成本方出资余额信息
    private BigDecimal paidInAmount;
    // 余额扣款 以及其他方出资的信息
    private List<FundBillDTO> fundBillDTOList;
}
