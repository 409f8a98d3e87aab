/*
 * Close-order input holding the merchant, the transaction number and its creation time, with no
 * validation constraints.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import lombok.Data;

/**
 * 关单参数
 */
@Data
public class CloseOrderCommand {

    private Long merchantId;
    // 交易创建时间 yyyy-MM-dd HH:mm:ss
    private String transactionTime;
    private String transactionNumber;

}
