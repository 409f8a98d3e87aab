/*
 * Carries a payment request's parameters as a mutable bean; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class PayTransactionDTO {

    //支付通道
    private Integer payChannelId;
    //支付类型
    private Byte payType;
    //支付入口
    private Byte payEntry;
    //商户平台的商户
    private Long merchantId;

    private String body;

    private String authCode;

    //商户平台中订单编号
    private String orderNumber;

    //交易款项
    private BigDecimal transactionFee;

    //发送请求的终端ip
    private String spbillCreateIp;

    private String payerId;

    /**
     * 子appId下用户，用于微信公众号
     */
    private String subOpenId;

    //微信支付优惠标记
    private String goodsTag;

    private String detail;

    //附加数据
    private String  attach;

}
