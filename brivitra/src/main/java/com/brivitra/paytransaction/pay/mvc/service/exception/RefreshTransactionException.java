/*
 * Exception subtype that adds only its own type over PayTransactionException.
 */
package com.brivitra.paytransaction.pay.mvc.service.exception;

import lombok.Data;

@Data
public class RefreshTransactionException extends PayTransactionException {
    public RefreshTransactionException(Object data, String errCode, String errMessage) {
        // Hands data, code and message unchanged to the parent.
        super(data, errCode, errMessage);
    }
}
