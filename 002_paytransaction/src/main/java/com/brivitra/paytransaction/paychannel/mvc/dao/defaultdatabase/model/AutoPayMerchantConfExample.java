package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 商户渠道配置查询条件，criteria 中的条件以 AND 连接
 */
@Data
public class AutoPayMerchantConfExample {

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
