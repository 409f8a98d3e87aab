/*
 * Base for query filters: subclasses add column-and-operator conditions through addCriterion, and
 * the Lombok getter exposes the list in the order they were added.
 */
package com.brivitra.paytransaction.common;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

/**
 * 查询条件：criteria 中的条件以 AND 连接
 */
@Getter
public abstract class CriteriaExample {

    private final List<Criterion> criteria = new ArrayList<>();

    protected void addCriterion(String condition, Object value) {
        // A null value is rejected here, and the condition is named in the message, before any
        // query uses the list.
        if (value == null) {
            throw new IllegalArgumentException("Value for " + condition + " cannot be null");
        }
        criteria.add(new Criterion(condition, value));
    }

    /**
     * condition 为列名加运算符（仅取自子类中的常量），value 以参数绑定
     */
    @Data
    @AllArgsConstructor
    public static class Criterion {
        private String condition;
        private Object value;
    }
}
