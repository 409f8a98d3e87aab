/*
 * Carries a refund request. Lombok generates accessors, equals, hashCode and toString, and Bean
 * Validation annotations constrain fields only when a validator checks the object.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 退款交易参数
 */
@ApiModel(value = "RefundTransactionCommand", description = "退款交易参数")
@Data
@EqualsAndHashCode
@ToString
public class RefundTransactionCommand {

    @NotNull
    @ApiModelProperty(name="商户平台中的商户", value="商户平台中的商户，支付系统中根据此参数获取签约信息")
    private Long merchantId;

    @ApiModelProperty(name="商户平台中订单编号", value="商户平台中订单编号，与tradeNumber必须传入一个值")
    private String orderNumber;

    @ApiModelProperty(name="交易单号", value="交易单号，与orderNumber必须传入一个值")
    private String transactionNumber;

    @NotNull
    @ApiModelProperty(name="退款单号", value="退款单号")
    private String refundNumber;

    @ApiModelProperty(name="退款原因", value="退款原因")
    private String refundDesc;

    /**
     * Amount in yuan with inclusive bounds: 0.01 and 999999.99 pass, 0.00 and 1000000.00 fail.
     */
    @NotNull
    @DecimalMin(value = "0.01")
    @DecimalMax(value = "999999.99")
    @ApiModelProperty(name="需要发起退款交易的交易金额", value="需要发起退款交易的交易金额，单位：元")
    private BigDecimal transactionFee;

    /**
     * Same range as transactionFee, but no constraint here relates the two amounts.
     */
    @NotNull
    @DecimalMin(value = "0.01")
    @DecimalMax(value = "999999.99")
    @ApiModelProperty(name="需要发起退款的金额", value="需要发起退款的金额，单位：元")
    private BigDecimal refundFee;

}
