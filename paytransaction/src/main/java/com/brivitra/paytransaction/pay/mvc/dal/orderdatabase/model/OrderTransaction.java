/*
 * A mutable row of one order_transaction shard with Lombok accessors and setters. The no-argument
 * constructor leaves every field null, including the shard name; the other constructor fixes only
 * tableName.
 */
package com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 交易流水，一行 order_transaction 分表（tableName 为所在分表，不是表中的列）
 */
@Data
@NoArgsConstructor
public class OrderTransaction {

    private Long id;

    /** 分表名，如 order_transaction_0；查询时由 SQL 带回，按主键更新时使用 */
    private String tableName;

    private Long merchantId;

    private String payOrderNumber;

    private String refundOrderNumber;

    private String transactionNumber;

    private String tradeTransactionNumber;

    private String acquirerNumber;

    private Long payChannelId;

    private Byte payType;

    private Byte payEntry;

    private Byte type;

    /**
     * The tests read this column back as TransactionStatus codes, for example 3 after a successful
     * payment.
     */
    private Byte status;

    private Byte reconciliationFlag;

    private String businessDesc;

    private BigDecimal transactionAmount;

    private BigDecimal rate;

    private BigDecimal serviceFee;

    private BigDecimal settlementAmount;

    private Date createTime;

    private Date updateTime;

    private Date endTime;

    /**
     * Only tableName is set; every column field stays null until it is assigned.
     */
    public OrderTransaction(String tableName) {
        this.tableName = tableName;
    }
}
