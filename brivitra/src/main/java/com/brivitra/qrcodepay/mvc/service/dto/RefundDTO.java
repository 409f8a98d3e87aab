/*
 * Refund result: the channel refund number and the refund's fund breakdown.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 退款结果
 */
@Data
public class RefundDTO {

    // 通道退款单号
    private String refundTradeNumber;
    private List<FundBill> refundFundBillList;

}
