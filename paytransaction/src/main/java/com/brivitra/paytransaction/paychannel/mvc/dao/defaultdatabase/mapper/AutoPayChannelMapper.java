/*
 * MyBatis mapper for pay channel rows keyed by an Integer id; the routing service reads channels
 * through selectByPrimaryKey. Example arguments carry WHERE criteria, and the Selective variants
 * write only the non-null fields of the record.
 */
package com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.mapper;

import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayChannel;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayChannelExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPayChannelMapper {
    long countByExample(AutoPayChannelExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AutoPayChannel record);

    int insertSelective(AutoPayChannel record);

    List<AutoPayChannel> selectByExample(AutoPayChannelExample example);

    AutoPayChannel selectByPrimaryKey(Integer id);

    /**
     * The names record and example are how the mapped SQL refers to the two arguments, so neither
     * can be renamed on its own.
     */
    int updateByExampleSelective(@Param("record") AutoPayChannel record, @Param("example") AutoPayChannelExample example);

    int updateByExample(@Param("record") AutoPayChannel record, @Param("example") AutoPayChannelExample example);

    int updateByPrimaryKeySelective(AutoPayChannel record);

    int updateByPrimaryKey(AutoPayChannel record);
}
