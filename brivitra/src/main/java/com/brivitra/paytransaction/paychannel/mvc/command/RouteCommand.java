/*
 * Request body for the channel route call; the controller's @Valid makes every @NotNull field
 * below required.
 */
package com.brivitra.paytransaction.paychannel.mvc.command;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RouteCommand {
    /**
     * 聚合支付定义的支付类型
     */
    @NotNull
    private Byte payType;
    /**
     * 聚合支付定义的支付渠道-目前是表示支付终端，一个支付渠道可以有多个终端
     */
    @NotNull
    private Byte payEntry;
    /**
     * Required alongside pay type and entry; a missing value fails validation.
     */
    @NotNull
    private Long merchantId;
}
