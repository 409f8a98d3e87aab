// Stand-in for the maker's library (brivitra payorder route), which no registry serves.
package com.brivitra.payorder.route.mvc.service;

import com.brivitra.payorder.route.mvc.dao.orderdatabase.mapper.AutoRuleRecordMapper;
import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;
import com.brivitra.payorder.route.mvc.service.condition.DateCondition;
import com.brivitra.payorder.route.mvc.service.condition.NumberCondition;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds the auto_rule_record row (shard = tableName + tableSuffix) for an order. Every method
 * returns null when nothing matches.
 */
@Component
public class OrderRouteService {

    @Autowired
    private AutoRuleRecordMapper autoRuleRecordMapper;

    /** The rule of condition.tableName with beginTime &lt;= date &lt; endTime. */
    public AutoRuleRecord getTableByDateAndTableName(DateCondition condition) {
        return autoRuleRecordMapper.selectByDate(condition.getTableName(), condition.getDate());
    }

    public AutoRuleRecord getTableByOrderNumber(NumberCondition condition) {
        return findShard(condition, condition.getOrderNumber(), null, null);
    }

    public AutoRuleRecord getTableByRefundOrderNumber(NumberCondition condition) {
        return findShard(condition, null, condition.getRefundOrderNumber(), null);
    }

    public AutoRuleRecord getTableByTransactionNumber(NumberCondition condition) {
        return findShard(condition, null, null, condition.getTransactionNumber());
    }

    /** The first shard of condition.tableName, newest first, that holds the one non-null number. */
    private AutoRuleRecord findShard(NumberCondition condition, String orderNumber, String refundOrderNumber,
                                     String transactionNumber) {
        for (AutoRuleRecord rule : autoRuleRecordMapper.selectByTableName(condition.getTableName())) {
            if (autoRuleRecordMapper.existsInShard(rule.getTableName() + rule.getTableSuffix(), condition.getMerchantId(),
                    orderNumber, refundOrderNumber, transactionNumber) != null) {
                return rule;
            }
        }
        return null;
    }
}
