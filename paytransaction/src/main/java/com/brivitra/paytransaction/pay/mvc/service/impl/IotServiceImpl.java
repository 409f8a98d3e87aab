/*
 * Fetches user data for a merchant by forwarding the command to the service of the default ALI pay
 * channel. PayChannelRouteService supplies that channel's server name. The server name becomes the
 * host of a POST to /pay/get-user through the load-balanced RestTemplate. The reply text is parsed
 * as a Result of MchAliUserDTO and returned as it came, whether it reports success or failure.
 */
package com.brivitra.paytransaction.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.microservice.common.Result;
import com.brivitra.paytransaction.common.DefaultPayChannel;
import com.brivitra.paytransaction.pay.mvc.service.IotService;
import com.brivitra.paytransaction.pay.mvc.service.command.MchAliUserCommand;
import com.brivitra.paytransaction.pay.mvc.service.dto.MchAliUserDTO;
import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;
import com.brivitra.paytransaction.paychannel.mvc.dto.PayChannelDTO;
import com.brivitra.paytransaction.paychannel.mvc.service.PayChannelRouteService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class IotServiceImpl implements IotService {

    private static final String GET_USER = "/pay/get-user";

    @Autowired
    private PayChannelRouteService payChannelRouteService;
    @Autowired
    private RestTemplate restTemplate;

    /**
     * 支付宝用户参数由默认的支付宝渠道获取
     */
    @Override
    public Result<MchAliUserDTO> getUser(@RequestBody MchAliUserCommand mchAliUserCommand) {
        // The route is looked up by a fixed channel id, never by the merchant in the command.
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(DefaultPayChannel.DEFAULT_ALI_PAY_CHANNEL.getPayChannel());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        // The host part is a service name that the @LoadBalanced RestTemplate resolves. A
        // connection failure or an HTTP error status surfaces as a RestTemplate exception instead
        // of reaching the parse step.
        String body = restTemplate.postForObject("http://" + payChannelDTO.getServerName() + GET_USER,
                new HttpEntity<>(JSON.toJSONString(mchAliUserCommand), headers), String.class);
        // When the body yields no object, a PayTransactionException is thrown below; the success
        // flag inside a parsed Result is not inspected here.
        Result<MchAliUserDTO> mchAliUserDTOResult = JSON.parseObject(body, new TypeReference<Result<MchAliUserDTO>>(){});
        if (mchAliUserDTOResult == null) {
            throw new PayTransactionException("【获取支付宝用户失败】交易通道未返回数据");
        }
        return mchAliUserDTOResult;
    }
}
