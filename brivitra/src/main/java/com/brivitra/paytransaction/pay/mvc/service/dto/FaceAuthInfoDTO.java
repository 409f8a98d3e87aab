package com.brivitra.paytransaction.pay.mvc.service.dto;

import lombok.Data;

@Data
public class FaceAuthInfoDTO {

    //支付宝严选
    // 码支付/刷脸支付用到
    private String authInfo;

    /**
     * This is a boxed Integer, so it may be null.
     */
    private Integer expiresIn;


    // 商户号appId
    // 支付宝严选 / 微信严选
    private String appId;
    private String mchId;

    // 商户店铺号
    // 支付宝严选 / 微信严选
    private String subAppId;
    private String subMchId;

    // 严选类型
    // 码支付 / 刷脸支付
    private String faceAuthType;
    // 严选返回码类型
    // 刷脸获取/支付用到
    private String faceCodeType;

    // 刷脸支付用到
    private String storeId;

}
