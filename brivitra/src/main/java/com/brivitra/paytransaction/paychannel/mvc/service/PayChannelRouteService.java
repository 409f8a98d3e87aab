package com.brivitra.paytransaction.paychannel.mvc.service;

import com.brivitra.paytransaction.paychannel.mvc.command.RouteCommand;
import com.brivitra.paytransaction.paychannel.mvc.dto.PayChannelDTO;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 支付渠道路由接口
 */

@RequestMapping("/pay-channel")
public interface PayChannelRouteService {
    /**
     * 获取支付渠道
     */
    @RequestMapping(value = "/route",method = RequestMethod.POST)
    PayChannelDTO route(@Valid @RequestBody RouteCommand routeCommand);

    /**
     * 通过支付渠道ID获取支付渠道
     */
    @RequestMapping(value = "/route/channelId",method = RequestMethod.POST)
    PayChannelDTO routeByPayChannelId(Integer payChannelId);

}
