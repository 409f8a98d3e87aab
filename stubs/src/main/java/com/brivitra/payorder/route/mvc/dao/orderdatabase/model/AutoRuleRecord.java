// Stand-in for the maker's library (brivitra payorder route), which no registry serves.
package com.brivitra.payorder.route.mvc.dao.orderdatabase.model;

import java.util.Date;

import lombok.Data;

/** A row of auto_rule_record: shard tableName + tableSuffix holds rows of [beginTime, endTime). */
@Data
public class AutoRuleRecord {

    private Long id;

    private String tableName;

    private String tableSuffix;

    private Date beginTime;

    private Date endTime;
}
