package com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.mapper;

import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransaction;
import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransactionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderTransactionDalMapper {

    /**
     * 按条件查询交易流水列表
     *
     * @param example 查询条件
     * @return 交易流水列表
     */
    List<OrderTransaction> selectByExample(OrderTransactionExample example);

    /**
     * 获得交易流水条目数
     *
     * @param example 查询条件
     * @return 条目数
     */
    long countByExample(OrderTransactionExample example);

    /**
     * 插入一个交易实体到数据库中
     *
     * @param orderTransaction 交易实体
     * @return 影响行数
     */
    int insertSelective(OrderTransaction orderTransaction);

    /**
     * 通过主键更新流水记录
     *
     * @param orderTransaction 更新实体
     * @return 影响行数
     */
    int updateByPrimaryKeySelective(OrderTransaction orderTransaction);

    /**
     * 通过主键查找流水记录
     *
     * @param tableName 表名
     * @param id 唯一标识
     * @return com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransaction
     */
    OrderTransaction selectByPrimaryKey(@Param("tableName") String tableName,@Param("id") Long id);
}
