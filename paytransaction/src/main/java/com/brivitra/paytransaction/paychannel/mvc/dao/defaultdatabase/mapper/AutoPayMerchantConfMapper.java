/*
 * MyBatis mapper for merchant routing configuration rows keyed by a Long id; route queries it with
 * selectByExample on pay entry, pay type and merchant id. Example arguments carry WHERE criteria,
 * and Selective methods write only the non-null record fields.
 */
package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.mapper;

import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayMerchantConf;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayMerchantConfExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPayMerchantConfMapper {
    long countByExample(AutoPayMerchantConfExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoPayMerchantConf record);

    int insertSelective(AutoPayMerchantConf record);

    List<AutoPayMerchantConf> selectByExample(AutoPayMerchantConfExample example);

    AutoPayMerchantConf selectByPrimaryKey(Long id);

    /**
     * Both arguments are bound by the names record and example, which the mapped statement uses.
     */
    int updateByExampleSelective(@Param("record") AutoPayMerchantConf record, @Param("example") AutoPayMerchantConfExample example);

    int updateByExample(@Param("record") AutoPayMerchantConf record, @Param("example") AutoPayMerchantConfExample example);

    int updateByPrimaryKeySelective(AutoPayMerchantConf record);

    int updateByPrimaryKey(AutoPayMerchantConf record);
}
