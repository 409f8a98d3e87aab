package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 延时刷新
 */
@ApiModel(value = "ReverseCommand", description = "延时刷新参数")
@Data
@EqualsAndHashCode()
@ToString
public class TranscationStatusRefreshCommand {

    /** 支付系统交易流水号 **/
    private String transactionNumber;
}
