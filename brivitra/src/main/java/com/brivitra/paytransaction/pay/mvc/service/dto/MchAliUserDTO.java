/*
 * Holds one aliUserId string, with Lombok generating accessors, equals, hashCode and toString.
 */
package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

@Data
public class MchAliUserDTO {
    private String aliUserId;
}
