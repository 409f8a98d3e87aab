/*
 * Declares the HTTP contract for IoT-related calls: a single POST route under /iot that accepts a
 * MchAliUserCommand and answers with a Result wrapping a MchAliUserDTO. The Swagger annotations
 * document it as JSON in and out.
 */
package com.brivitra.paytransaction.pay.mvc.service;

import com.brivitra.microservice.common.Result;
import com.brivitra.paytransaction.pay.mvc.service.command.MchAliUserCommand;
import com.brivitra.paytransaction.pay.mvc.service.dto.MchAliUserDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * iot相关业务
 *
 */
@RequestMapping(value = "/iot")
@Api(value = "iot相关业务", description = "iot相关业务API", tags = {"iotApi"}, consumes = "application/json", produces = "application/json")
public interface IotService {
    // Resolves to /iot/get-user by joining the type-level prefix with this mapping. Its note reads
    // as fetching Alipay user parameters. The command carries only the merchant's external number.
    @ApiOperation(value = "/get-user", notes = "获取支付宝用户参数")
    @ApiImplicitParam(name = "mchAliUserCommand", value = "获取支付宝用户参数", required = true, dataType = "MchAliUserCommand")
    @RequestMapping(value = "/get-user", method = RequestMethod.POST)
    Result<MchAliUserDTO> getUser(MchAliUserCommand mchAliUserCommand);
}
