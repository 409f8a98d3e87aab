package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 支付平台调用方下单入参
 *
 */
@Data
public class PrePayCommand {

    /**
     * 支付平台订单单号
     */
    @NotNull
    @ApiModelProperty(name = "交易单号",value = "交易单号")
    private String transactionNumber;

    /**
     * 商户平台中的商户
     */
    @NotNull
    @ApiModelProperty(name = "商户平台中的商户",value = "商户平台中的商户，支付系统中根据此参数获取签约信息")
    private Long merchantId;

    /**
     * 支付方式
     * 1：扫码支付，B2C
     * 2：公众号支付，C2B
     * 3：拉卡拉支付/银联商务
     * 4：分期支付
     * 5：预授权
     * 6：h5支付
     * 7：景区小程序
     * 8：现金
     * 9：人脸支付
     *
     */
    @NotNull
    @ApiModelProperty(name = "支付方式",value = "支付方式，1：扫码支付，B2C;2：公众号支付，C2B;3：拉卡拉支付/银联商务;4：分期支付;5：预授权;6：h5支付;7：景区小程序;8：现金;9：人脸支付")
    private Byte payType;

    /**
     * 支付入口
     */
    @NotNull
    @ApiModelProperty(name = "支付入口",value = "支付入口，0：微信支付；1：支付宝；2：银行卡；3：翼支付；4：乐百分分期；5：银联二维码；6：会员储值卡；7：现金")
    private Byte payEntry;

    /**
     * 商品描述
     */
    @NotNull
    @ApiModelProperty(name = "商品描述",value = "商品描述，交易必要字段")
    private String body;

    /**
     * 收银台终端ip
     */
    @NotNull
    @ApiModelProperty(name = "收银台终端ip",value = "收银台终端ip")
    private String spbillCreateIp;

    /**
     * 用户标识
     * 微信的openid、支付宝的userid
     */
    @ApiModelProperty(name = "用户标识",value = "用户标识，微信的openid、支付宝的userid")
    private String payerId;

    /**
     * 商品详情
     * 非必要参数，用于区分商品详情，如需适用官方卡券必须根据官方要求进行转换
     */
    @ApiModelProperty(name = "商品详情",value = "商品详情，非必要参数，用于区分商品详情，如需适用官方卡券必须根据官方要求进行转换")
    private String detail;
}
