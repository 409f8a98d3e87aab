/*
 * Wraps a single transaction number in a Lombok-generated bean.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

@Data
public class TranscationStatusRefreshDTO {

    /** 交易流水号 */
    private String transactionNumber;
}
