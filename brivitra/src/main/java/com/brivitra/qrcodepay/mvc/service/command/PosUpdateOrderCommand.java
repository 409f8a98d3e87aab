/*
 * Carries a POS order update, with Lombok generating accessors, equals, hashCode and toString.
 * Only the merchant ID, transaction number and channel are marked @NotNull, so those three are the
 * only fields that bean validation rejects when null.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class PosUpdateOrderCommand {

    /**
     * 商家ID
     */
    @NotNull
    private Long merchantId;

    /**
     * 交易流水号
     */
    @NotNull
    private String transactionNumber;

    /**
     * 支付渠道
     */
    @NotNull
    private Integer payChannelId;

    /**
     * 交易状态
     */
    private String tradeState;

    /**
     * 交易时间
     */
    private String transactionTime;

    /**
     * 原因
     */
    private String reason;

    /**
     * 银联编号
     */
    private String appId;
    /**
     * The remaining fields have no constraint and may be null after validation.
     */
    private String merId;
    private String termId;
    private String batchNo;
    private String authCode;
    private String payTp;
    private String cardOrg;
    private String batchBillNo;
    private String sysTraceNo;
    private String orderIdScan;

}
