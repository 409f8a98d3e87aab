/*
 * Holds one reconciliation entry for checkTransaction: transaction and acquirer numbers, status,
 * end date, rate, settlement amount and service fee, plus order-sync fields. Lombok @Data
 * generates the accessors.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 对账参数
 *
 */
@ApiModel(value = "CheckTransactionCommand", description = "对账参数")
@Data
public class CheckTransactionCommand {
	private String transactionNumber;
	private String tradeTransactionNumber;

	private String acquirerNumber;

	/**
	 * A boxed Byte, so a null status stays distinguishable from zero.
	 */
	private Byte status;

	private Date endDate;

	private BigDecimal rate;

	private BigDecimal settlementAmount;

	private BigDecimal serviceFee;

	//是否同步订单状态
	private boolean syncOrder;
	//订单id
	private Long orderId;
	//支付单号
	private String payOrderNumber;
	//退款单号
	private String refundOrderNumber;
}
