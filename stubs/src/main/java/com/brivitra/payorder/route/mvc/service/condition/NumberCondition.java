// Stand-in for the maker's library (brivitra payorder route), which no registry serves.
package com.brivitra.payorder.route.mvc.service.condition;

import lombok.Data;

@Data
public class NumberCondition {

    /** Optional filter on merchant_id. */
    private Long merchantId;

    private String orderNumber;

    private String refundOrderNumber;

    private String transactionNumber;

    private String tableName;
}
