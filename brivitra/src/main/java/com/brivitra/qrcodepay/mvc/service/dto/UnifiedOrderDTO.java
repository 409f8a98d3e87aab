/*
 * Channel unified-order result with signature fields and a paymentUrl. UnifiedOrderTransaction
 * repeats all nine fields under the same names.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

/**
 * 统一下单结果
 */
@Data
public class UnifiedOrderDTO {

    private String appid;
    private String nonceStr;
    private String sign;
    private String signType;
    private String prepayId;
    private String timestamp;
    // 通道交易单号
    private String tradeNumber;
    private String paymentUrl;
    private String resultJsonParam;

}
