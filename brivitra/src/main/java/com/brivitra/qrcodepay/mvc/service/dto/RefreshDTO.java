/*
 * Payment-query result. On top of the MicropayDTO fields it adds tradeStateDesc, payerId, detail
 * and attach; the last two match the same-named fields in the order commands.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 支付查询结果
 */
@Data
public class RefreshDTO {

    private String tradeState;
    private String tradeStateDesc;
    // yyyy-MM-dd HH:mm:ss
    private String payTime;
    // 通道交易单号
    private String tradeNumber;
    // 收单机构单号
    private String orgTradeNumber;
    private String transactionNumber;
    private BigDecimal transactionFee;
    private String payerId;
    private String detail;
    private String attach;
    private List<FundBill> fundBillList;

}
