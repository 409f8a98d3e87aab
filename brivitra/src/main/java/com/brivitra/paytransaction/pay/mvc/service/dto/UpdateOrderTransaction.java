package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

/**
 * 修改订单，交易信息，传输对象
 */
@Data
public class UpdateOrderTransaction extends PayTransactionDTO{

    /** 交易流水号 */
    private String transactionNumber;
}
