package com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 交易流水查询条件：在 tableName 分表上，criteria 中的条件以 AND 连接
 */
@Data
public class OrderTransactionExample {

    private final String tableName;

    private final List<Criterion> criteria = new ArrayList<>();

    public Criteria createCriteria() {
        return new Criteria();
    }

    public class Criteria {

        private Criteria add(String condition, Object value) {
            if (value == null) {
                throw new IllegalArgumentException("Value for " + condition + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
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

    /**
     * condition 为列名加运算符（仅取自上面的常量），value 以参数绑定
     */
    @Data
    @AllArgsConstructor
    public static class Criterion {
        private String condition;
        private Object value;
    }
}
