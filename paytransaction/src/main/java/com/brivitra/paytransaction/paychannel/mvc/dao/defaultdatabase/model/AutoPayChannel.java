package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * 支付渠道，一行 auto_pay_channel
 */
@Data
public class AutoPayChannel {

    private Integer id;

    /** 渠道服务名（Ribbon 服务 ID） */
    private String serverName;
}
