/*
 * Integration tests of the /transaction endpoints. Each test builds commands with payCommand and
 * order, posts them through MockMvc, and checks the JSON reply, the row status in the order shards
 * and, where relevant, the recorded events. The asserted status numbers are TransactionStatus
 * codes: 1 INIT, 2 EXECUTING, 3 SUCCESS, 4 FAILED, 5 CANCEL, 6 CLOSE. Rows of type 1 are read for
 * payments and type 2 for refunds. Order numbers come from System.nanoTime, so each command makes
 * a fresh order.
 */
package com.brivitra.paytransaction;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The payment endpoints against the stand-in pay channel (stubs/paychannel.py), with the rows they
 * store and the ES sync events they publish.
 */
public class PaymentEndpointsTest extends ApplicationTestBase {

    /**
     * payType 1 is used with micropay and 2 with unified-pay. The fee is passed as a string and
     * turned into a BigDecimal so its scale stays exact, for example "12.50".
     */
    static JSONObject payCommand(int payType, String fee) {
        JSONObject command = new JSONObject();
        command.put("payType", payType);
        command.put("payEntry", 0);
        command.put("businessDesc", "支付");
        command.put("merchantId", 1);
        command.put("body", "商品");
        command.put("authCode", "134567890123456789");
        command.put("orderNumber", "T" + System.nanoTime());
        command.put("transactionFee", new BigDecimal(fee));
        command.put("spbillCreateIp", "127.0.0.1");
        return command;
    }

    /**
     * Keeps only merchantId and orderNumber, the pair from which the refresh, reverse, close and
     * refund commands are built.
     */
    static JSONObject order(JSONObject command) {
        JSONObject order = new JSONObject();
        order.put("merchantId", command.get("merchantId"));
        order.put("orderNumber", command.get("orderNumber"));
        return order;
    }

    /**
     * On failure, the whole reply becomes the assertion message. The order number is then copied
     * into the data, so order(data) can address the same order later.
     */
    JSONObject micropay(String fee) throws Exception {
        JSONObject command = payCommand(1, fee);
        JSONObject result = post("/transaction/micropay", command);
        assertTrue(result.toString(), result.getBooleanValue("success"));
        result.getJSONObject("data").put("orderNumber", command.get("orderNumber"));
        return result.getJSONObject("data");
    }

    @Test
    public void micropaySucceedsStoresTheRowAndPublishesSyncEs() throws Exception {
        // Both amounts equal the 12.50 fee. The sync event is matched on status 3 as well as the
        // number, so any other sync event for this transaction is ignored.
        JSONObject paid = micropay("12.50");
        assertEquals("3", paid.getString("status"));
        assertEquals("SUCCESS", paid.getString("tradeState"));
        assertNotNull(paid.getString("payTime"));
        assertEquals(0, new BigDecimal("12.50").compareTo(paid.getBigDecimal("realPayAmount")));
        assertEquals(0, new BigDecimal("12.50").compareTo(paid.getBigDecimal("paidInAmount")));
        String number = paid.getString("transactionNumber");
        assertEquals(3, status(number, 1));
        awaitEvent(SYNC_ES_EVENTS, e -> number.equals(e.getTransactionNumber()) && e.getStatus() == 3);
    }

    @Test
    public void micropayWaitsWhileThePayerEntersThePassword() throws Exception {
        // Only the final reply is checked: status 3 and SUCCESS, for this larger amount as well.
        JSONObject paid = micropay("1500.00");
        assertEquals("3", paid.getString("status"));
        assertEquals("SUCCESS", paid.getString("tradeState"));
    }

    @Test
    public void micropayChannelFailureMarksTheRowFailed() throws Exception {
        JSONObject command = payCommand(1, "5.00");
        // With this authCode the reply carries errCode "40002", which is PAY_FAILURE's "40"
        // followed by MERCHANT's "002". No transaction number comes back, so the row is found by
        // order number, and its status must be 4 (FAILED).
        command.put("authCode", "12ab");
        JSONObject result = post("/transaction/micropay", command);
        assertFalse(result.getBooleanValue("success"));
        assertEquals("40002", result.getString("errCode"));
        assertEquals("付款码无效", result.getString("errMsg"));
        assertEquals(4, ((Number) row("pay_order_number", command.getString("orderNumber"), 1).get("status")).intValue());
    }

    @Test
    public void unifiedPayAnswersPrepayDataAndRefreshShowsItExecuting() throws Exception {
        JSONObject command = payCommand(2, "20.00");
        JSONObject result = post("/transaction/unified-pay", command);
        assertTrue(result.toString(), result.getBooleanValue("success"));
        assertNotNull(result.getJSONObject("data").getString("prepayId"));
        // Right after unified-pay the order is not paid yet: refresh reports NOTPAY and status 2
        // (EXECUTING).
        JSONObject refreshed = post("/transaction/refresh", order(command));
        assertTrue(refreshed.toString(), refreshed.getBooleanValue("success"));
        assertEquals("NOTPAY", refreshed.getJSONObject("data").getString("tradeState"));
        assertEquals("2", refreshed.getJSONObject("data").getString("status"));

        // The same endpoint with payType 1 must fail with a message starting "支付方式错误".
        JSONObject wrongType = post("/transaction/unified-pay", payCommand(1, "20.00"));
        assertFalse(wrongType.getBooleanValue("success"));
        assertTrue(wrongType.getString("errMsg").startsWith("支付方式错误"));
    }

    @Test
    public void preTransactionThenUnifiedPayByPre() throws Exception {
        JSONObject command = payCommand(2, "30.00");
        // pre-transaction stores a row at status 1 (INIT). unified-pay-by-pre then addresses that
        // row by transaction number instead of order number and moves it to 2 (EXECUTING).
        JSONObject pre = post("/transaction/pre-transaction", command);
        String number = pre.getJSONObject("data").getString("transactionNumber");
        assertNotNull(pre.toString(), number);
        assertEquals(1, status(number, 1));

        JSONObject prePay = new JSONObject();
        prePay.put("transactionNumber", number);
        prePay.put("merchantId", 1);
        prePay.put("payType", 2);
        prePay.put("payEntry", 0);
        prePay.put("body", "商品");
        prePay.put("spbillCreateIp", "127.0.0.1");
        JSONObject result = post("/transaction/unified-pay-by-pre", prePay);
        assertTrue(result.toString(), result.getBooleanValue("success"));
        assertEquals(2, status(number, 1));
    }

    @Test
    public void refundStoresARefundRowAndRefundRefreshReadsIt() throws Exception {
        JSONObject paid = micropay("40.00");
        JSONObject refund = order(paid);
        refund.put("refundNumber", "R" + System.nanoTime());
        refund.put("transactionFee", 40);
        // This is a partial refund of 15 out of 40.00. The refund row is type 2 and must reach
        // status 3 at once.
        refund.put("refundFee", 15);
        JSONObject result = post("/transaction/refund", refund);
        assertTrue(result.toString(), result.getBooleanValue("success"));
        String refundNumber = result.getJSONObject("data").getString("refundTransactionNumber");
        assertEquals("SUCCESS", result.getJSONObject("data").getString("refundStatus"));
        assertEquals(3, status(refundNumber, 2));

        JSONObject refreshCommand = order(paid);
        // refund-refresh is addressed here by the merchant's refundNumber.
        refreshCommand.put("refundNumber", refund.get("refundNumber"));
        JSONObject refreshed = post("/transaction/refund-refresh", refreshCommand);
        assertTrue(refreshed.toString(), refreshed.getBooleanValue("success"));
        assertEquals(refundNumber, refreshed.getJSONObject("data").getString("refundTransactionNumber"));
        assertEquals("SUCCESS", refreshed.getJSONObject("data").getString("refundState"));

        // a second partial refund of the order: the refund transaction number tells the two apart
        refund.put("refundNumber", "R" + System.nanoTime());
        refund.put("refundFee", 5);
        assertTrue(post("/transaction/refund", refund).getBooleanValue("success"));
        JSONObject byNumber = order(paid);
        // Addressed by refund transaction number, refund-refresh must return the first refund,
        // whose refundNumber was saved in refreshCommand, even though a second refund of 5 now
        // exists on the order.
        byNumber.put("refundTransactionNumber", refundNumber);
        JSONObject first = post("/transaction/refund-refresh", byNumber);
        assertTrue(first.toString(), first.getBooleanValue("success"));
        assertEquals(refreshCommand.get("refundNumber"), first.getJSONObject("data").getString("refundNumber"));
    }

    @Test
    public void reverseCancelsAndCloseClosesTheRow() throws Exception {
        JSONObject paid = micropay("9.00");
        // Reverse after a successful micropay gives 5 (CANCEL). Close on the unpaid unified order
        // below gives 6 (CLOSE), and that row is found by order number.
        assertTrue(post("/transaction/reverse", order(paid)).getBooleanValue("success"));
        assertEquals(5, status(paid.getString("transactionNumber"), 1));

        JSONObject command = payCommand(2, "9.00");
        post("/transaction/unified-pay", command);
        assertTrue(post("/transaction/close", order(command)).getBooleanValue("success"));
        assertEquals(6, ((Number) row("pay_order_number", command.getString("orderNumber"), 1).get("status")).intValue());
    }

    @Test
    public void callbackUpdatesTheRowAndPublishesTheCallbackEvent() throws Exception {
        JSONObject command = payCommand(2, "16.00");
        post("/transaction/unified-pay", command);
        String number = post("/transaction/refresh", order(command)).getJSONObject("data").getString("transactionNumber");

        JSONObject callback = new JSONObject();
        callback.put("transactionNumber", number);
        callback.put("tradeState", "SUCCESS");
        callback.put("payTime", "2026-12-17 10:00:00");
        callback.put("tradeNumber", "4200" + number);
        // The callback reply is not parsed. The row must already show 3 when the request returns,
        // while the callback event arrives later and is awaited.
        postRaw("/transaction/callback", callback.toJSONString());
        assertEquals(3, status(number, 1));
        assertEquals("SUCCESS", awaitEvent(CALLBACK_EVENTS, e -> number.equals(e.getTransactionNumber())).getTradeState());
    }

    @Test
    public void invalidCommandsAnswerAnErrorResult() throws Exception {
        // A zero fee must be refused.
        assertFalse(post("/transaction/micropay", payCommand(1, "0")).getBooleanValue("success"));

        // This order was never posted, so no route exists for it and refresh answers "获取路由失败".
        JSONObject unknown = post("/transaction/refresh", order(payCommand(1, "5.00")));
        assertFalse(unknown.getBooleanValue("success"));
        assertEquals("获取路由失败", unknown.getString("errMsg"));
    }
}
