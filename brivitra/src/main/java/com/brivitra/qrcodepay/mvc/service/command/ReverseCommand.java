/*
 * Reverse input: the merchant, the creation time, and both the internal and the channel
 * transaction numbers.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import lombok.Data;

/**
 * 撤单参数
 */
@Data
public class ReverseCommand {

    private Long merchantId;
    // 交易创建时间 yyyy-MM-dd HH:mm:ss
    private String transactionTime;
    private String transactionNumber;
    // 通道交易单号
    private String tradeNumber;

}
