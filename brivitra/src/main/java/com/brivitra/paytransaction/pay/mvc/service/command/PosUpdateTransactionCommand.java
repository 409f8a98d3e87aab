/*
 * Mutable data holder for a POS transaction update. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString over every field, and @ApiModel describes it for Swagger docs. No
 * field carries validation annotations, so any may arrive null. The capitalised PayTime field
 * still gets getPayTime and setPayTime accessors from Lombok.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * POS更新交易参数
 */
@ApiModel(value = "PosUpdateTransactionCommand", description = "更新POS交易参数")
@Data
@EqualsAndHashCode
@ToString
public class PosUpdateTransactionCommand {
    /** 商户id **/
    private Long merchantId;

    /** 平台内部订单号 **/
    private String orderNumber;

    /** 交易状态 **/
    private String tradeState;

    /** 交易完成时间(支付时间) **/
    private String PayTime;

    /** 失败原因 **/
    private String reason;

    private String appId;

    /** 商户号 **/
    private String merId;

    /** 终端号 **/
    private String termId;

    /** 批次号 **/
    private String batchNo;

    /** POS授权码 **/
    private String authCode;

    /** 支付类型 */
    private String payTp;

    /** 卡组织机构 */
    private String cardOrg;

    private String batchBillNo;

    /** POS交易流水号 */
    private String sysTraceNo;

    private String orderIdScan;
}
