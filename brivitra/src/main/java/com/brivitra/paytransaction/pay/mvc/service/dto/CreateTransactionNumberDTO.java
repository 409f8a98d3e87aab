/*
 * Carries one transaction number, with Lombok generating accessors plus empty and all-field
 * constructors.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateTransactionNumberDTO {

    private String transactionNumber;

}
