/*
 * Payment-code result: trade state, pay time, the channel and acquirer numbers, transactionNumber,
 * transactionFee and the fund breakdown.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 付款码支付结果
 */
@Data
public class MicropayDTO {

    private String tradeState;
    // yyyy-MM-dd HH:mm:ss
    private String payTime;
    // 通道交易单号
    private String tradeNumber;
    // 收单机构单号
    private String orgTradeNumber;
    private String transactionNumber;
    private BigDecimal transactionFee;
    private List<FundBill> fundBillList;

}
