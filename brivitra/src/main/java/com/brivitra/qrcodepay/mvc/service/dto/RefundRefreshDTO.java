/*
 * Refund-query result: the refund state and time, the channel refund number, and
 * refundFundBillList in the same shape RefundDTO uses.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 退款查询结果
 */
@Data
public class RefundRefreshDTO {

    private String refundState;
    // yyyy-MM-dd HH:mm:ss
    private String refundTransactionTime;
    // 通道退款单号
    private String refundTradeNumber;
    private List<FundBill> refundFundBillList;

}
