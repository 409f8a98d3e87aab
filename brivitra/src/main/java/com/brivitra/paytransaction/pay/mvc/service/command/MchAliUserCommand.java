package com.brivitra.paytransaction.pay.mvc.service.command;

import lombok.Data;

/**
 * 获取支付宝用户参数 Command
 *
 **/
@Data
public class MchAliUserCommand {

    /** 商家外部编号 */
    private String outMerchantNo;

}
