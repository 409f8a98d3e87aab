package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

/**
 * 预创建交易数据
 *
 */
@Data
public class PreTransaction extends PayTransactionDTO {

    /**
     * 交易编号
     */
    private String transactionNumber;

}
