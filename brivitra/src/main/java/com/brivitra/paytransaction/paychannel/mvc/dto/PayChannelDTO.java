/*
 * A payment channel: a numeric id plus the service name used to reach it.
 */
package com.brivitra.paytransaction.paychannel.mvc.dto;

import lombok.Data;

/**
 * 支付渠道
 */
@Data
public class PayChannelDTO {

    private Integer id;

    /** 渠道服务名，用于调用该渠道的支付接口 */
    private String serverName;

}
