/*
 * Request parameters for syncing a payment transaction: a required merchant id, plus an order
 * number or a transaction number to identify the trade.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "RefreshTransactionCommand",description = "同步支付交易请求参数")
public class RefreshTransactionCommand {

    /**
     * 商户平台中的商户
     */
    @NotNull
    @ApiModelProperty(name = "商户平台中的商户",value = "商户平台中的商户，支付系统中根据此参数获取签约信息")
    private Long merchantId;


    @ApiModelProperty(name = "商户平台中订单编号",value = "商户平台中订单编号与tradeNumber必须传入一个值")
    private String orderNumber;

    @ApiModelProperty(name = "交易单号",value = "交易单号与orderNumber必须传入一个值")
    private String transactionNumber;

}
