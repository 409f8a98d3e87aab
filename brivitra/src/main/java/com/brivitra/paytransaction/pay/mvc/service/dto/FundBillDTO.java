/*
 * One funding line of a payment. It has the same three fields as the channel-side FundBill.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 资金明细
 */
@Data
public class FundBillDTO {

    // 出资类型，见 FundBillTypeEnum
    private String fundBillType;
    // 是否入账 Y/N
    private String isSettlement;
    private BigDecimal totalFee;

}
