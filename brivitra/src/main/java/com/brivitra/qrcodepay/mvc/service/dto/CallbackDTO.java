/*
 * Payment callback message: the trade state and pay time for a transactionNumber, the channel
 * tradeNumber and the fund breakdown.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 支付回调消息
 */
@Data
public class CallbackDTO {

    private String transactionNumber;
    private String tradeState;
    // yyyy-MM-dd HH:mm:ss
    private String payTime;
    // 通道交易单号
    private String tradeNumber;
    private List<FundBill> fundBillList;

}
