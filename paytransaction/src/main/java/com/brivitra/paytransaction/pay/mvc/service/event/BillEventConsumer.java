/*
 * Registers the consumer for order-check (statement) messages. Each incoming DTO is serialized to
 * a JSON string with fastjson, logged to the "MQ" logger and handed as that string to
 * PayTransactionService.transactionBill.
 */
package com.brivitra.paytransaction.pay.mvc.service.event;

import com.alibaba.fastjson.JSON;
import com.brivitra.paytransaction.pay.mvc.service.PayTransactionService;
import com.brivitra.qrcodepay.mvc.service.event.PaymentOrderCheckEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableOrderCheckEventConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;

@EnableOrderCheckEventConsumer
public class BillEventConsumer {

    private static final Logger log = LoggerFactory.getLogger("MQ");

    @Autowired
    private PayTransactionService payTransactionService;

    /**
     * 对账单消息消费回调
     */
    @Bean
    PaymentOrderCheckEventConsumer paymentOrderCheckEventConsumerFactory() {
        return orderBillDTO -> {
            // The same string is both logged and passed on, so the log shows exactly what the
            // service parses.
            String bill = JSON.toJSONString(orderBillDTO);
            log.info("接收到对账单消息，内容为：{}", bill);
            payTransactionService.transactionBill(bill);
        };
    }
}
