/*
 * Signals a payment-channel error, carrying only a message passed to the parent transaction
 * exception.
 */
package com.brivitra.paytransaction.pay.mvc.service.exception;

import lombok.Data;

@SuppressWarnings("serial")
@Data
public class PayChannelException extends PayTransactionException {

	public PayChannelException(String errMessage) {
		super(errMessage);
	}

}
