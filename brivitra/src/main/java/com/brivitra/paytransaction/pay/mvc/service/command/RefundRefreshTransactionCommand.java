/*
 * Request parameters for querying a refund: a required merchant id, the paid trade by order or
 * transaction number, and the refund by refund number or refund transaction number.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "RefundRefreshTransactionCommand",description = "退款查询请求参数")
public class RefundRefreshTransactionCommand {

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

    /**
     * Like the order pair above, this either-or refund pair carries no validation annotation here.
     */
    @ApiModelProperty(name = "商户平台中退款单号",value = "商户平台中退款单号与refundTradeNumber必须传入一个值")
    private String refundNumber;

    @ApiModelProperty(name = "退款交易单号",value = "退款交易单号与refundNumber必须传入一个值")
    private String refundTransactionNumber;

}
