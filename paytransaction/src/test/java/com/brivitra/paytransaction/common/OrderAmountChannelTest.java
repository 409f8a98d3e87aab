/*
 * Checks how OrderAmountChannel.calculateByFundBillList totals fund bills: settled buyer payments
 * give the real pay amount, all contributions give the discount, and settled entries give the
 * paid-in amount. A null list yields null amounts.
 */
package com.brivitra.paytransaction.common;

import com.brivitra.qrcodepay.mvc.service.dto.FundBill;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OrderAmountChannelTest {

    /**
     * Builds one fund bill from its type, settlement flag ("Y" or "N") and fee given as a decimal
     * string.
     */
    static FundBill bill(String type, String settled, String fee) {
        FundBill fundBill = new FundBill();
        fundBill.setFundBillType(type);
        fundBill.setIsSettlement(settled);
        fundBill.setTotalFee(new BigDecimal(fee));
        return fundBill;
    }

    @Test
    public void settledPaymentsAndContributionsAddUpUnsettledPaymentsDoNot() {
        OrderAmountChannel amounts = OrderAmountChannel.calculateByFundBillList(Arrays.asList(
                bill("BUYER_PAY_AMOUNT", "Y", "10.00"),
                bill("BUYER_PAY_AMOUNT", "N", "7.00"),
                bill("MERCHANT_CONTRIBUTE", "Y", "2.00"),
                bill("PAY_CONTRIBUTE", "N", "1.50")));
        // Only the settled 10.00 buyer payment counts; the unsettled 7.00 does not.
        assertEquals(new BigDecimal("10.00"), amounts.getRealPayAmount());
        // 2.00 + 1.50: contributions count whether settled or not.
        assertEquals(new BigDecimal("3.50"), amounts.getDiscountAmount());
        // 10.00 + 2.00: the settled payment plus the settled contribution.
        assertEquals(new BigDecimal("12.00"), amounts.getPaidInAmount());
    }

    @Test
    public void noBillsGiveNoAmounts() {
        // A null list gives null amounts, not zero.
        OrderAmountChannel amounts = OrderAmountChannel.calculateByFundBillList(null);
        assertNull(amounts.getPaidInAmount());
        assertNull(amounts.getRealPayAmount());
    }
}
