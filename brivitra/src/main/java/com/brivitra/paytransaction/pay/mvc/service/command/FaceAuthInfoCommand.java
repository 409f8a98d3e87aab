/*
 * Input for fetching face-payment credentials. Only merchantId, payEntry and payType carry
 * @NotNull; the four device-reported fields below may be null.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 刷脸凭证获取 Command
 */
@Data
public class FaceAuthInfoCommand {

    /** 商户平台中的商户 */
    @NotNull
    private Long merchantId;

    /** 支付入口 */
    @NotNull
    private Byte payEntry;

    /** 支付类型 */
    @NotNull
    private Byte payType;

    // 设备上报的刷脸信息
    private String storeId;
    private String storeName;
    private String deviceId;
    private String rawdata;

}
