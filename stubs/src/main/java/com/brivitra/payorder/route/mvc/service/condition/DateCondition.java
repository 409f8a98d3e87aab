// Stand-in for the maker's library (brivitra payorder route), which no registry serves.
package com.brivitra.payorder.route.mvc.service.condition;

import lombok.Data;

@Data
public class DateCondition {

    /** "yyyy-MM-dd HH:mm:ss". */
    private String date;

    private String tableName;
}
