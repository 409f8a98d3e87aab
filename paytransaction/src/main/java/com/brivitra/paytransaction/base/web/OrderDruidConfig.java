package com.brivitra.paytransaction.base.web;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * Pool of the order database (order_transaction shards, route rules), used by
 * "orderSqlSessionFactory". Connects lazily, on the first statement.
 */
public class OrderDruidConfig {

  @Bean(name = "orderDataSource")
  @ConfigurationProperties(prefix = "datasource.order")
  public DataSource orderDataSource() {
    return new DruidDataSource();
  }
}
