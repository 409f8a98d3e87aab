/*
 * Carries the parameters of one payment request, covering both merchant-scanned and
 * customer-initiated payments. Lombok builds the bean methods. Bean Validation constraints mark
 * the required fields and bound the amounts, but they only apply when a caller validates the
 * object, for example through @Valid. Swagger annotations document each field for the API.
 */
package com.brivitra.paytransaction.pay.mvc.service.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

@Data
@ApiModel(value="PayTransactionCommand",description="支付交易参数，B2C、C2B交易参数统一在这里")
public class PayTransactionCommand {

	@NotNull
	@ApiModelProperty(name="支付方式",value="支付方式，1：扫码支付，B2C;2：公众号支付，C2B;3：拉卡拉支付/银联商务;4：分期支付;5：预授权;6：h5支付;7：景区小程序;8：现金;9：人脸支付;10：小程序支付;11:APP")
	private Byte payType;

	@NotNull
	@ApiModelProperty(name="支付入口",value="支付入口，0：微信支付；1：支付宝；2：银行卡；3：翼支付；4：乐百分分期；5：银联二维码；6：会员储值卡；7：现金")
	private Byte payEntry;

	@NotNull
	@ApiModelProperty(name="业务描述，只做记录使用",value="业务描述，只做记录使用，根据实际业务使用，目前只有支付、储值")
	private String businessDesc;
    
	//商户平台中的商户
	@NotNull
	@ApiModelProperty(name="商户平台中的商户",value="商户平台中的商户，支付系统中根据此参数获取签约信息")
	private Long merchantId;

	@NotNull
	@ApiModelProperty(name="商品描述",value="商品描述，交易必要字段")
	private String body;
    
	@ApiModelProperty(name="用户授权码",value="用户授权码")
	private String authCode;

	@NotNull
	@ApiModelProperty(name="订单编号",value="订单编号")
	private String orderNumber;

	@ApiModelProperty(name="交易单号",value="交易单号，主要场景，类似微信押金消费接口，已通过交易服务生成交易单号，使用生成的交易单号发起请求，之后消费押金时需要使用到")
	private String transactionNumber;

	@DecimalMax("999999.99")
	@DecimalMin("0.01")
	@ApiModelProperty(name="业务订单金额",value="业务订单金额，只做透传使用，单位：元")
	private BigDecimal totalFee;

	/**
	 * Same inclusive range as totalFee, but this amount is also required.
	 */
	@DecimalMax("999999.99")
	@DecimalMin("0.01")
	@NotNull
	@ApiModelProperty(name="发起交易的金额",value="发起交易的金额，单位：元")
	private BigDecimal transactionFee;

	@NotNull
	@ApiModelProperty(name="收银台终端ip",value="收银台终端ip")
	private String spbillCreateIp;

	@ApiModelProperty(name="用户标识",value="用户标识，微信的openid、支付宝的userid")
	private String payerId;

	@ApiModelProperty(name="子商户appid",value="应该只有微信通道使用，子商户appid")
	private String subAppid;

	@ApiModelProperty(name="子商户用户标识",value="子商户用户标识，应该只有微信通道使用，服务商模式下的子商户的用户标识，服务商模式下的小程序的用户标识")
	private String subOpenId;

	@ApiModelProperty(name="商品标记",value="商品标记，用于微信支付时需要传入特殊标记使用")
	private String goodsTag;

	@ApiModelProperty(name="商品详情",value="商品详情，非必要参数，用于区分商品详情，如需适用官方卡券必须根据官方要求进行转换")
	private String detail;

	@ApiModelProperty(name="附加字段",value="附加字段，透传使用")
	private String attach;

	@ApiModelProperty(name="终端设备号",value="支付设备终端号")
	private String terminalId;

	/**
	 * The fields from here down carry no constraints or API documentation, so each accepts null.
	 */
	private String authNo;
	
	private String productCode;
	
	private String authConfirmMode;
	
	private String buyerId;
	
	private String sellerId;
	
	/**
	 * As a nullable Byte, readers must handle null as well as any set value.
	 */
	private Byte needQuery;
}
