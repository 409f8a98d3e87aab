/*
 * Receives each decoded payment-callback message; a thrown exception brings redelivery later.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;

/**
 * 支付回调消费
 */
public interface PaymentCallbackEventConsumer {

    void excute(CallbackDTO callbackDTO);
}
