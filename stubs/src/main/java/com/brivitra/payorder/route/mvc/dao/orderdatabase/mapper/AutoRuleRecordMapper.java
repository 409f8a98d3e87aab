// Stand-in for the maker's library (brivitra payorder route), which no registry serves.
package com.brivitra.payorder.route.mvc.dao.orderdatabase.mapper;

import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoRuleRecordMapper {

    /** The rule of tableName with begin_time &lt;= date &lt; end_time (date is "yyyy-MM-dd HH:mm:ss"). */
    AutoRuleRecord selectByDate(@Param("tableName") String tableName, @Param("date") String date);

    /** All rules of tableName, newest first. */
    List<AutoRuleRecord> selectByTableName(@Param("tableName") String tableName);

    /**
     * 1 when shardTable holds a row with the one number given (order, else refund order, else
     * transaction number), and with merchantId when that is not null; null otherwise.
     */
    Integer existsInShard(@Param("shardTable") String shardTable, @Param("merchantId") Long merchantId,
                          @Param("orderNumber") String orderNumber,
                          @Param("refundOrderNumber") String refundOrderNumber,
                          @Param("transactionNumber") String transactionNumber);
}
