package com.brivitra.paytransaction.pay.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 关单 Command，按商户订单号定位交易
 */
@Data
public class CloseTransactionCommand {

    /** 商户平台中的商户 */
    @NotNull
    private Long merchantId;

    /** 商户平台中订单编号 */
    @NotNull
    private String orderNumber;

}
