// Stand-in for the maker's library (brivitra microservice common), which no registry serves.
package com.brivitra.microservice.common;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response envelope of every service call. fastjson builds it through the no-arg constructor and
 * the setters, so it parses with TypeReference&lt;Result&lt;X&gt;&gt;.
 */
@Data
@NoArgsConstructor
public class Result<T> {

    private boolean success;

    private String errCode;

    private String errMsg;

    private T data;
}
