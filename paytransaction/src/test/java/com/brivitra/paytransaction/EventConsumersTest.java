/*
 * Integration tests that publish messages straight to the broker with RocketMQTemplate and then
 * wait for the service's reaction: a recorded outgoing event, a changed row in an order shard, or
 * both. Most tests first create a payment through the HTTP endpoints and then send a message
 * naming its transaction number. The last test sends a callback event for merchant -1 directly, to
 * see a failed consume delivered again.
 */
package com.brivitra.paytransaction;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.microservice.rocketmq.core.RocketMQTemplate;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TranscationStatusRefreshDTO;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionConstants;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;

/**
 * Messages in and out through the real broker: the pay channel's events reach the service's consumers, the
 * delayed status refresh is consumed, and a failed delivery comes back.
 */
public class EventConsumersTest extends ApplicationTestBase {

    /**
     * Destinations are written as "topic:tag" strings, as in
     * "PAYMENT_TOPIC:PAYMENT_ORDER_CHECK_TAG".
     */
    @Autowired
    private RocketMQTemplate rocketMQTemplate;

    /**
     * Creates a unified payment with payType 2 and asks refresh for its transaction number,
     * because the unified-pay reply is not read. PaymentEndpointsTest shows such an order as
     * NOTPAY with status 2, so a later message can still change it.
     */
    private String unifiedOrder() throws Exception {
        JSONObject command = PaymentEndpointsTest.payCommand(2, "16.00");
        post("/transaction/unified-pay", command);
        return post("/transaction/refresh", PaymentEndpointsTest.order(command)).getJSONObject("data").getString("transactionNumber");
    }

    @Test
    public void paymentCallbackMessageReachesCallback() throws Exception {
        String number = unifiedOrder();
        CallbackDTO callback = new CallbackDTO();
        callback.setTransactionNumber(number);
        callback.setTradeState("SUCCESS");
        callback.setPayTime("2026-12-17 10:00:00");
        // Deriving the trade number from the transaction number keeps it unique to each run of
        // this test.
        callback.setTradeNumber("4200" + number);
        // A SUCCESS callback should move the payment row (type 1) to 3, SUCCESS's code, and
        // produce a callback event whose status string is "3".
        rocketMQTemplate.send("PAYMENT_TOPIC:PAYMENT_CALLBACK_TAG", callback);
        assertEquals("3", awaitEvent(CALLBACK_EVENTS, e -> number.equals(e.getTransactionNumber())).getStatus());
        assertEquals(3, status(number, 1));
    }

    @Test
    public void orderCheckMessageStoresTheBillAndSendsABillEventWhenTheStateChanged() throws Exception {
        String number = unifiedOrder();
        OrderBillDTO bill = new OrderBillDTO();
        bill.setTransactionNumber(number);
        bill.setTradeState("SUCCESS");
        bill.setTradeNumber("4200" + number);
        bill.setEndTime("2026-12-17 10:00:00");
        bill.setTransactionFee(new BigDecimal("16.00"));
        bill.setRate(new BigDecimal("0.0060"));
        bill.setServiceFee(new BigDecimal("0.10"));
        bill.setSettlementAmount(new BigDecimal("15.90"));
        // The bill's figures are consistent: 16.00 − 0.10 service fee = 15.90 settlement.
        rocketMQTemplate.send("PAYMENT_TOPIC:PAYMENT_ORDER_CHECK_TAG", bill);

        // The bill event is awaited before the row is read, so the later checks run after the
        // consumer has acted. compareTo is used because BigDecimal equals would also compare
        // scale, and 0.10 would differ from 0.1.
        assertEquals("3", awaitEvent(BILL_EVENTS, e -> number.equals(e.getTransactionNumber())).getStatus());
        Map<String, Object> row = row("transaction_number", number, 1);
        assertEquals(1, ((Number) row.get("reconciliation_flag")).intValue());
        assertEquals(0, new BigDecimal("15.90").compareTo((BigDecimal) row.get("settlement_amount")));
        assertEquals(0, new BigDecimal("0.10").compareTo((BigDecimal) row.get("service_fee")));
    }

    @Test
    public void orderCheckMessageOfARefundStoresTheBillOnTheRefundRow() throws Exception {
        // A micropay of 6.00 is then refunded in full, which gives a refund row of type 2 with its
        // own refund transaction number.
        JSONObject command = PaymentEndpointsTest.payCommand(1, "6.00");
        String number = post("/transaction/micropay", command).getJSONObject("data").getString("transactionNumber");
        JSONObject refund = PaymentEndpointsTest.order(command);
        refund.put("refundNumber", "R" + System.nanoTime());
        refund.put("transactionFee", 6);
        refund.put("refundFee", 6);
        String refundNumber = post("/transaction/refund", refund).getJSONObject("data").getString("refundTransactionNumber");
        OrderBillDTO bill = new OrderBillDTO();
        bill.setTransactionNumber(number);
        // The bill names both numbers, and the test expects the figures on the refund row rather
        // than on the payment row.
        bill.setRefundTransactionNumber(refundNumber);
        bill.setTradeState("REFUND");
        bill.setRefundState("SUCCESS");
        bill.setTradeNumber("T-" + refundNumber);
        bill.setEndTime("2026-12-17 17:00:00");
        bill.setRate(new BigDecimal("0.0060"));
        bill.setServiceFee(new BigDecimal("0.04"));
        bill.setSettlementAmount(new BigDecimal("5.96"));
        rocketMQTemplate.send("PAYMENT_TOPIC:PAYMENT_ORDER_CHECK_TAG", bill);

        // No event is awaited for a refund bill, so the test polls the refund row until
        // reconciliation_flag is set. The expected settlement is 6.00 − 0.04 = 5.96.
        Map<String, Object> row = await(() -> row("transaction_number", refundNumber, 2), r -> r.get("reconciliation_flag") != null);
        assertEquals(1, ((Number) row.get("reconciliation_flag")).intValue());
        assertEquals(0, new BigDecimal("0.0060").compareTo((BigDecimal) row.get("rate")));
        assertEquals(0, new BigDecimal("0.04").compareTo((BigDecimal) row.get("service_fee")));
        assertEquals(0, new BigDecimal("5.96").compareTo((BigDecimal) row.get("settlement_amount")));
    }

    @Test
    public void delayedStatusRefreshIsConsumed() throws Exception {
        JSONObject command = PaymentEndpointsTest.payCommand(1, "3.00");
        String number = post("/transaction/micropay", command).getJSONObject("data").getString("transactionNumber");
        TranscationStatusRefreshDTO refresh = new TranscationStatusRefreshDTO();
        refresh.setTransactionNumber(number);
        // The refresh message is sent directly instead of waiting for a delayed one.
        // StatusRefreshEventConsumer handles it, and the micropay's callback event should show
        // SUCCESS.
        rocketMQTemplate.send(TransactionConstants.DELAY_TOPIC + ":" + TransactionConstants.TAGS_STATUS_REFRESH, refresh);
        assertEquals("SUCCESS", awaitEvent(CALLBACK_EVENTS, e -> number.equals(e.getTransactionNumber())).getTradeState());
    }

    @Test
    public void aFailedDeliveryIsLeftForRedelivery() throws Exception {
        TransactionCallbackDTO event = new TransactionCallbackDTO();
        event.setMerchantId(-1L);
        // nanoTime keeps the number unique because CALLBACK_EVENTS is shared by every test in the
        // run, and the count below must not include older events.
        String number = "redelivery-" + System.nanoTime();
        event.setTransactionNumber(number);
        rocketMQTemplate.send(TransactionConstants.TOPIC + ":" + TransactionConstants.TAGS_CALLBACK, event);
        // The test passes only when the same number has been recorded twice: once on the delivery
        // EventCapture rejects for merchant -1, and once on the redelivery.
        awaitEvent(CALLBACK_EVENTS, e -> number.equals(e.getTransactionNumber())
                && CALLBACK_EVENTS.stream().filter(x -> number.equals(x.getTransactionNumber())).count() == 2);
    }
}
