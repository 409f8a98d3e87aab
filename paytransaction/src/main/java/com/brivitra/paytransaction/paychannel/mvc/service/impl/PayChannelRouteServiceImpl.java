/*
 * Picks the payment channel for a request and returns its stored details. route takes the channel
 * id from the first merchant configuration row that matches pay entry, pay type and merchant id,
 * or else from a default chosen by pay entry alone. routeByPayChannelId takes the id directly.
 * Either way, the channel row is read by primary key and copied into a PayChannelDTO.
 */
package com.brivitra.paytransaction.paychannel.mvc.service.impl;

import com.brivitra.paytransaction.common.DefaultPayChannel;
import com.brivitra.paytransaction.paychannel.mvc.command.RouteCommand;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.mapper.AutoPayChannelMapper;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.mapper.AutoPayMerchantConfMapper;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayChannel;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayMerchantConf;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayMerchantConfExample;
import com.brivitra.paytransaction.paychannel.mvc.dto.PayChannelDTO;
import com.brivitra.paytransaction.paychannel.mvc.service.PayChannelRouteService;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayChannelRouteServiceImpl implements PayChannelRouteService {

    private static final Logger log = LoggerFactory.getLogger(PayChannelRouteServiceImpl.class);

    @Autowired
    private AutoPayMerchantConfMapper autoPayMerchantConfMapper;

    @Autowired
    private AutoPayChannelMapper autoPayChannelMapper;

    @Override
    public PayChannelDTO route(@Valid @RequestBody RouteCommand routeCommand) {
        //根据商户号，支付类型，入口找出 自动配置路由的ID
        AutoPayMerchantConfExample autoPayMerchantConfExample = new AutoPayMerchantConfExample();
        // The three conditions are ANDed, so a row for the right merchant and entry but another
        // pay type does not match, and the default is used instead.
        autoPayMerchantConfExample.createCriteria().andPayEntryEqualTo(routeCommand.getPayEntry())
                .andPayTypeEqualTo(routeCommand.getPayType())
                .andMerchantIdEqualTo(routeCommand.getMerchantId());
        List<AutoPayMerchantConf> autoPayMerchantConfList = autoPayMerchantConfMapper.selectByExample(autoPayMerchantConfExample);
        int payChannel;
        if (autoPayMerchantConfList != null && autoPayMerchantConfList.size() != 0) {
            // When several rows match, the first one returned is used, and the example sets no
            // ordering.
            AutoPayMerchantConf autoPayMerchantConf = autoPayMerchantConfList.get(0);
            payChannel = autoPayMerchantConf.getPayChannelId();
        } else {
            //找不到，走默认配置
            DefaultPayChannel defaultPayChannel = DefaultPayChannel.getByPayEntry(routeCommand.getPayEntry().byteValue());
            // The fallback keys only on payEntry, narrowed with byteValue, so payType and
            // merchantId play no part in it.
            payChannel = defaultPayChannel.getPayChannel();
        }
        //获取当前支付渠道的支付状态
        this.payChannelState();
        //根据支付渠道ID 查询支付渠道信息
        AutoPayChannel autoPayChannel = autoPayChannelMapper.selectByPrimaryKey(payChannel);
        PayChannelDTO payChannelDTO = new PayChannelDTO();
        // Spring's BeanUtils copies same-named, type-compatible properties and rejects a null
        // source, so a channel id with no row ends in an exception rather than an empty DTO.
        BeanUtils.copyProperties(autoPayChannel, payChannelDTO);
        return payChannelDTO;
    }

    @Override
    public PayChannelDTO routeByPayChannelId(@RequestBody Integer payChannelId) {
        AutoPayChannel autoPayChannel = autoPayChannelMapper.selectByPrimaryKey(payChannelId);
        PayChannelDTO payChannelDTO = new PayChannelDTO();
        BeanUtils.copyProperties(autoPayChannel, payChannelDTO);
        return payChannelDTO;
    }

    private boolean payChannelState() {
        // TODO 查询支付渠道状态
        return true;
    }
}
