/*
 * Holds one payment or refund transaction record as a Serializable bean, so it can be sent as a
 * serialized message. Money values such as amount, rate, fee and settlement amount are BigDecimal
 * to keep exact decimals, and codes such as pay type and status are single bytes.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters and toString, plus equals and hashCode over every field, so
 * two instances holding identical values compare equal.
 */
@Data
public class TransactionMQDTO implements Serializable {

    /** 支付系统 */
    private Byte payEntry;

    /** 系统的支付方式id */
    private Byte payType;

    /** 系统订单号 */
    private String orderNumber;

    /** 系统退款单号 */
    private String refundOrderNumber;

    /** 商户id */
    private Long merchantId;

    /** 交易类型 */
    private Byte type;

    /** 交易描述 */
    private String businessDesc;

    /** 支付通道id */
    private Integer payChannelId;

    /** 交易金额 */
    private BigDecimal transactionAmount;

    /** 创建时间 */
    private Date createTime;

    /** 更新时间 */
    private Date updateTime;

    /** 失效时间 */
    private Date endTime;

    /** 支付交易流水号 */
    private String tradeTransactionNumber;

    /** 交易流水号 */
    private String transactionNumber;

    /** 系统编号 */
    private String acquirerNumber;

    /** 订单状态 */
    private Byte status;

    /** 对账标识 */
    private Byte reconciliationFlag;

    /**费率*/
    private BigDecimal rate;

    /**手续费*/
    private BigDecimal serviceFee;

    /**结算金额*/
    private BigDecimal settlementAmount;

}
