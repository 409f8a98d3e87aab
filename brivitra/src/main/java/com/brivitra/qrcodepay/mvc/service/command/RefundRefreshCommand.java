/*
 * Refund-query input that carries both numbering schemes for the original payment and for the
 * refund, plus the refund time.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import lombok.Data;

/**
 * 退款查询参数
 */
@Data
public class RefundRefreshCommand {

    private Long merchantId;
    // yyyy-MM-dd HH:mm:ss
    private String refundTransactionTime;
    private String transactionNumber;
    // 通道交易单号
    private String tradeNumber;
    // 退款交易单号
    private String refundTransactionNumber;
    // 通道退款单号
    private String refundTradeNumber;

}
