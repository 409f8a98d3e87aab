/*
 * Builds a message DTO from a stored order transaction by copying fields one by one. The order
 * number comes from the pay order number, and the channel id is turned into an int; each other
 * field keeps its name. A null transaction fails with a NullPointerException at the first getter.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransaction;

public class TransactionMQDTOBuilder {

    /**
     * Nineteen fields are set. Any DTO field not set here stays at the DTO's default.
     */
    public static TransactionMQDTO transactionMQDTO(OrderTransaction orderTransaction){
        TransactionMQDTO transactionMQDTO = new TransactionMQDTO();
        transactionMQDTO.setPayEntry(orderTransaction.getPayEntry());
        transactionMQDTO.setOrderNumber(orderTransaction.getPayOrderNumber());
        transactionMQDTO.setRefundOrderNumber(orderTransaction.getRefundOrderNumber());
        transactionMQDTO.setTransactionNumber(orderTransaction.getTransactionNumber());
        transactionMQDTO.setAcquirerNumber(orderTransaction.getAcquirerNumber());
        transactionMQDTO.setMerchantId(orderTransaction.getMerchantId());
        transactionMQDTO.setType(orderTransaction.getType());
        transactionMQDTO.setBusinessDesc(orderTransaction.getBusinessDesc());
        // The channel id is unboxed with intValue(), so a transaction with no channel id throws a
        // NullPointerException here and no DTO is returned.
        transactionMQDTO.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        transactionMQDTO.setTransactionAmount(orderTransaction.getTransactionAmount());
        transactionMQDTO.setCreateTime(orderTransaction.getCreateTime());
        transactionMQDTO.setUpdateTime(orderTransaction.getUpdateTime());
        transactionMQDTO.setEndTime(orderTransaction.getEndTime());
        transactionMQDTO.setTradeTransactionNumber(orderTransaction.getTradeTransactionNumber());
        transactionMQDTO.setStatus(orderTransaction.getStatus());
        transactionMQDTO.setReconciliationFlag(orderTransaction.getReconciliationFlag());
        transactionMQDTO.setRate(orderTransaction.getRate());
        transactionMQDTO.setServiceFee(orderTransaction.getServiceFee());
        transactionMQDTO.setSettlementAmount(orderTransaction.getSettlementAmount());
        return transactionMQDTO;
    }
}
