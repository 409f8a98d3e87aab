/*
 * One funding line in a channel result. isSettlement holds the Y/N names from IsSettlement.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 资金明细
 */
@Data
public class FundBill {

    // 出资类型，见 FundBillTypeEnum
    private String fundBillType;
    // 是否入账，见 IsSettlement
    private String isSettlement;
    private BigDecimal totalFee;

}
