/*
 * A filter scoped to one order_transaction shard. The shard name is fixed when the example is
 * built, and createCriteria returns an inner Criteria. Each of its equality methods appends one
 * condition to this example's list and returns the same Criteria, so the calls chain.
 */
package com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model;

import com.brivitra.paytransaction.common.CriteriaExample;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * 交易流水查询条件，在 tableName 分表上
 */
@Getter
@RequiredArgsConstructor
public class OrderTransactionExample extends CriteriaExample {

    private final String tableName;

    public Criteria createCriteria() {
        return new Criteria();
    }

    public class Criteria {

        /**
         * Criteria is an inner class, so every condition lands on the enclosing example; two
         * Criteria from one example fill the same list.
         */
        private Criteria add(String condition, Object value) {
            addCriterion(condition, value);
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("merchant_id =", value);
        }

        public Criteria andTypeEqualTo(Byte value) {
            return add("type =", value);
        }

        public Criteria andPayOrderNumberEqualTo(String value) {
            return add("pay_order_number =", value);
        }

        public Criteria andRefundOrderNumberEqualTo(String value) {
            return add("refund_order_number =", value);
        }

        public Criteria andTransactionNumberEqualTo(String value) {
            return add("transaction_number =", value);
        }
    }
}
