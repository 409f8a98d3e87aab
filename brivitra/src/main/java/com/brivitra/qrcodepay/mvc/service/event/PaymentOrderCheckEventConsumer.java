/*
 * Receives each decoded order-check message; a thrown exception brings redelivery later.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;

/**
 * 对账单消费
 */
public interface PaymentOrderCheckEventConsumer {

    void excute(OrderBillDTO orderBillDTO);
}
