/*
 * Sums a list of fund bills into three totals: paid-in, discount and real-pay amounts.
 * Contribution-type bills count as discount. Only bills marked settled add to the paid-in total,
 * and only settled non-contribution bills add to the real-pay total.
 */
package com.brivitra.paytransaction.common;

import com.brivitra.paytransaction.pay.mvc.service.common.FundBillTypeEnum;
import com.brivitra.qrcodepay.mvc.service.common.IsSettlement;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
public class OrderAmountChannel {

    private BigDecimal paidInAmount;

    private BigDecimal discountAmount;

    private BigDecimal realPayAmount;

    /**
     * Example: a settled ordinary bill of 10, a settled merchant contribution of 2 and an
     * unsettled pay contribution of 3 give realPay 10, paidIn 12 and discount 5. A null or empty
     * list skips the loop, so all three fields come back null rather than zero.
     */
    public static OrderAmountChannel calculateByFundBillList(List<FundBill> fundBillList){
        BigDecimal paidInAmount = null;

        BigDecimal discountAmount = null;

        BigDecimal realPayAmount= null;

        // Each total starts at zero only once a bill is seen, which keeps the null-versus-zero
        // distinction for empty input.
        for (FundBill fundBill : fundBillList != null ? fundBillList : new ArrayList<FundBill>()){

            if (paidInAmount == null){
                paidInAmount = BigDecimal.ZERO;
            }

            if (discountAmount == null){
                discountAmount = BigDecimal.ZERO;
            }

            if (realPayAmount == null){
                realPayAmount = BigDecimal.ZERO;
            }

            // Bills of the pay, merchant or other contribution types take the else branch; any
            // other type is treated as money the payer spent.
            if (    !FundBillTypeEnum.PAY_CONTRIBUTE.getValue().equals(fundBill.getFundBillType())&&
                    !FundBillTypeEnum.MERCHANT_CONTRIBUTE.getValue().equals(fundBill.getFundBillType())&&
                    !FundBillTypeEnum.OTHER_CONTRIBUTE.getValue().equals(fundBill.getFundBillType())){

                if (IsSettlement.Y.getName().equals(fundBill.getIsSettlement())){
                    realPayAmount = realPayAmount.add(fundBill.getTotalFee());
                    paidInAmount = paidInAmount.add(fundBill.getTotalFee());
                }
            }else{
                // Contributions count as discount whether settled or not, but add to paid-in only
                // when settled.
                discountAmount = discountAmount.add(fundBill.getTotalFee());
                if (IsSettlement.Y.getName().equals(fundBill.getIsSettlement())){
                    paidInAmount = paidInAmount.add(fundBill.getTotalFee());
                }
            }
        }

        return new OrderAmountChannel(paidInAmount, discountAmount, realPayAmount);
    }
}
