/*
 * A filter on merchant channel configuration rows: createCriteria returns an inner Criteria whose
 * methods append equality conditions on pay_entry, pay_type and merchant_id to this example, and
 * null values are rejected.
 */
package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model;

import com.brivitra.paytransaction.common.CriteriaExample;

/**
 * 商户渠道配置查询条件
 */
public class AutoPayMerchantConfExample extends CriteriaExample {

    public Criteria createCriteria() {
        return new Criteria();
    }

    public class Criteria {

        /**
         * Returning this lets the three conditions chain in one expression, all added to the same
         * example.
         */
        private Criteria add(String condition, Object value) {
            addCriterion(condition, value);
            return this;
        }

        public Criteria andPayEntryEqualTo(Byte value) {
            return add("pay_entry =", value);
        }

        public Criteria andPayTypeEqualTo(Byte value) {
            return add("pay_type =", value);
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("merchant_id =", value);
        }
    }
}
