package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model;

/**
 * 仅供 AutoPayChannelMapper 的方法签名使用，没有按条件查询的调用方
 */
public class AutoPayChannelExample {
}
