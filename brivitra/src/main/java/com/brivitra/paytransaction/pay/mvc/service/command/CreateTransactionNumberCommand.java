package com.brivitra.paytransaction.pay.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 创建交易流水号 Command
 *
 **/
@Data
public class CreateTransactionNumberCommand {

    /** 支付渠道id */
    @NotNull(message = "payEntry不可为空")
    private Byte payEntry;

    /** 支付类型 */
    @NotNull(message = "payType不可为空")
    private Byte payType;

}
