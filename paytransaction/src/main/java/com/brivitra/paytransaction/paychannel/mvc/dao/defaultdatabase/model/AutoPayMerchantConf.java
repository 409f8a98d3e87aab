/*
 * A mutable row that maps one merchant's pay entry and pay type to the pay channel id it uses.
 */
package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * 商户按入口、支付类型配置的支付渠道，一行 auto_pay_merchant_conf
 */
@Data
public class AutoPayMerchantConf {

    private Long id;

    private Long merchantId;

    private Byte payEntry;

    private Byte payType;

    private Integer payChannelId;
}
