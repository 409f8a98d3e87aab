/*
 * Adds to the PayTransactionDTO fields the nine fields of UnifiedOrderDTO, under the same names.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

/**
 * C2B 预下单结果，字段取自支付通道的统一下单返回
 */
@Data
public class UnifiedOrderTransaction extends PayTransactionDTO {

    private String appid;
    private String nonceStr;
    private String sign;
    private String signType;
    private String prepayId;
    private String timestamp;
    // 有 prepayId 时为 prepayId，否则为通道交易单号
    private String tradeNumber;
    private String paymentUrl;
    private String resultJsonParam;

}
