/*
 * Separate exception type over PayTransactionException, so callers can catch it apart.
 */
package com.brivitra.paytransaction.pay.mvc.service.exception;

import lombok.Data;

@Data
public class RefundRefreshTransactionException extends PayTransactionException {
    public RefundRefreshTransactionException(Object data, String errCode, String errMessage) {
        // All three arguments go straight to the parent constructor.
        super(data, errCode, errMessage);
    }
}
