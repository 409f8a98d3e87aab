/*
 * Drives the transaction, IoT and channel-routing endpoints through the inherited MockMvc helpers
 * post and postRaw, then checks the effects. The effects are read back three ways: stored columns
 * through row, published bill events through awaitEvent, and calls recorded on eventProvider. Most
 * tests first create a transaction with PaymentEndpointsTest.payCommand and carry its
 * transactionNumber from the response's data into the later calls. The expected merchant and
 * channel ids (1, 2, 4, 10) depend on the fixture data the base class starts with.
 */
package com.brivitra.paytransaction;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.paytransaction.base.web.Swagger2Config;
import com.brivitra.paytransaction.pay.mvc.service.dto.TranscationStatusRefreshDTO;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * Reconciliation, numbers, POS, status refresh, merchant check, face and IoT calls, channel routing,
 * API docs and the access log.
 */
public class TransactionEndpointsTest extends ApplicationTestBase {

    /**
     * Collects what is written to the console during each test, so the last test can count the
     * access-log lines for its request number.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Test
    public void checkTransactionStoresTheReconciliationAndSyncsTheOrder() throws Exception {
        // A 6.00 micropay creates the transaction that the reconciliation below refers to by
        // number.
        String number = post("/transaction/micropay", PaymentEndpointsTest.payCommand(1, "6.00")).getJSONObject("data").getString("transactionNumber");
        JSONObject check = new JSONObject();
        check.put("transactionNumber", number);
        check.put("tradeTransactionNumber", "T-" + number);
        check.put("acquirerNumber", "A-1");
        check.put("status", 3);
        check.put("endDate", System.currentTimeMillis());
        check.put("rate", 0.006);
        check.put("settlementAmount", 5.96);
        check.put("serviceFee", 0.04);
        // With syncOrder set, the order is expected to be re-published, which the bill-event
        // assertion at the end relies on.
        check.put("syncOrder", true);
        postRaw("/transaction/check-transaction", check.toJSONString());

        // The assertions read the stored columns of that transaction: reconciliation_flag set to 1
        // plus the acquirer and trade numbers sent above.
        Map<String, Object> row = row("transaction_number", number, 1);
        assertEquals(1, ((Number) row.get("reconciliation_flag")).intValue());
        assertEquals("A-1", row.get("acquirer_number"));
        assertEquals("T-" + number, row.get("trade_transaction_number"));
        assertEquals("3", awaitEvent(BILL_EVENTS, e -> number.equals(e.getTransactionNumber())).getStatus());
    }

    @Test
    public void createTransactionNumberMakesANumberOfTheServiceFormat() throws Exception {
        JSONObject result = post("/transaction/create-transaction-number", "{\"payEntry\":0,\"payType\":1}");
        // The number must be "1111", then 13 digits, 6 digits and a final "1", 24 characters in
        // all.
        assertTrue(result.getJSONObject("data").getString("transactionNumber").matches("1111\\d{13}\\d{6}1"));
        // Leaving out payType makes the call fail instead of producing a number.
        assertFalse(post("/transaction/create-transaction-number", "{\"payEntry\":0}").getBooleanValue("success"));
    }

    @Test
    public void posUpdateTransactionAppliesThePosState() throws Exception {
        JSONObject command = PaymentEndpointsTest.payCommand(3, "50.00");
        command.put("payEntry", 5);
        // The pre-transaction only opens the transaction; the POS update below is built from the
        // same command, so it matches that transaction.
        String number = post("/transaction/pre-transaction", command).getJSONObject("data").getString("transactionNumber");
        JSONObject pos = PaymentEndpointsTest.order(command);
        pos.put("tradeState", "SUCCESS");
        pos.put("payTime", "2026-12-17 11:00:00");
        pos.put("sysTraceNo", "POS-" + number);
        pos.put("termId", "T01");
        JSONObject result = post("/transaction/pos-update-transaction", pos);
        assertTrue(result.toString(), result.getBooleanValue("success"));
        assertEquals(number, result.getJSONObject("data").getString("transactionNumber"));
        Map<String, Object> row = row("transaction_number", number, 1);
        // The SUCCESS trade state ends as status 3, and sysTraceNo is stored as
        // trade_transaction_number.
        assertEquals(3, ((Number) row.get("status")).intValue());
        assertEquals("POS-" + number, row.get("trade_transaction_number"));
    }

    @Test
    public void statusRefreshOfAPendingPaymentPublishesADelayedRefresh() throws Exception {
        JSONObject command = PaymentEndpointsTest.payCommand(2, "16.00");
        post("/transaction/unified-pay", command);
        // Refreshing after unified-pay yields the number of the pending payment that the status
        // refresh is asked about.
        String number = post("/transaction/refresh", PaymentEndpointsTest.order(command)).getJSONObject("data").getString("transactionNumber");
        assertTrue(post("/transaction/transaction-status-refresh", "{\"transactionNumber\":\"" + number + "\"}").getBooleanValue("success"));
        ArgumentCaptor<TranscationStatusRefreshDTO> refresh = ArgumentCaptor.forClass(TranscationStatusRefreshDTO.class);
        // Other tests may publish refreshes too, so at least one call is accepted and all captured
        // values are searched for this number.
        verify(eventProvider, atLeastOnce()).transactionStatusRefresh(refresh.capture());
        assertTrue(refresh.getAllValues().stream().anyMatch(e -> number.equals(e.getTransactionNumber())));
    }

    @Test
    public void checkMerchantTellsWhetherTheMerchantHasAConfiguration() throws Exception {
        // The raw body is a merchant id: merchant 2 has a configuration and answers "true",
        // merchant 1 has none and answers "false".
        assertEquals("true", postRaw("/transaction/check-merchant", "2"));
        assertEquals("false", postRaw("/transaction/check-merchant", "1"));
    }

    @Test
    public void faceAuthInfoAndIotUserComeFromTheChannel() throws Exception {
        JSONObject face = post("/transaction/face-auth-info",
                "{\"merchantId\":1,\"payEntry\":0,\"payType\":9,\"storeId\":\"S1\",\"deviceId\":\"D1\",\"rawdata\":\"raw\"}");
        assertEquals("S1", face.getJSONObject("data").getString("storeId"));
        assertNotNull(face.getJSONObject("data").getString("authInfo"));

        JSONObject user = post("/iot/get-user", "{\"outMerchantNo\":\"M100\"}");
        // The IoT user id is taken from the channel's answer, and only its "2088" prefix is
        // checked.
        assertTrue(user.getJSONObject("data").getString("aliUserId").startsWith("2088"));
    }

    @Test
    public void routeTakesTheMerchantRowThenTheEntryDefault() throws Exception {
        // Merchant 1 has no row of its own for payType 1 and payEntry 0, so the entry default,
        // channel 1 named qrcodepay, is returned.
        JSONObject entryDefault = post("/pay-channel/route", "{\"payType\":1,\"payEntry\":0,\"merchantId\":1}");
        assertEquals(1, entryDefault.getIntValue("id"));
        assertEquals("qrcodepay", entryDefault.getString("serverName"));
        // Merchant 2 has its own row, channel 10, which wins over the entry default.
        assertEquals(10, post("/pay-channel/route", "{\"payType\":1,\"payEntry\":0,\"merchantId\":2}").getIntValue("id"));
        // No merchant row and no default exist for payEntry 2, so routing fails.
        assertFalse(post("/pay-channel/route", "{\"payType\":1,\"payEntry\":2,\"merchantId\":1}").getBooleanValue("success"));
        assertEquals(4, post("/pay-channel/route/channelId", "4").getIntValue("id"));
    }

    @Test
    public void apiDocsListTheOperationsOutsideProd() throws Exception {
        mockMvc.perform(get("/v2/api-docs"))
                .andExpect(content().string(containsString("/transaction/micropay")))
                .andExpect(content().string(containsString("/iot/get-user")));
        Swagger2Config prod = new Swagger2Config();
        // Setting active directly lets createRestApi be checked without a Spring context; with
        // "prod" the docket is disabled.
        prod.active = "prod";
        assertFalse(prod.createRestApi().isEnabled());
    }

    @Test
    public void accessLogUsesTheRequestNumberHeader() throws Exception {
        mockMvc.perform(MockMvcRequestBuilders.post("/transaction/check-merchant").header("request-no", "req-4711")
                .contentType("application/json").content("1"));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences. For example, "x req-4711 y req-4711" gives 3 parts, hence 2, one
        // each for the begin and end log lines.
        assertEquals(2, output.toString().split("req-4711", -1).length - 1);
    }
}
