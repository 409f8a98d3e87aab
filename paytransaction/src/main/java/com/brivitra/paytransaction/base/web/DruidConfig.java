package com.brivitra.paytransaction.base.web;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

/**
 * Pool of the default database (channels, merchant channel configuration), used by
 * "sqlSessionFactory". Connects lazily, on the first statement.
 */
public class DruidConfig {

  @Primary
  @Bean(name = "dataSource")
  @ConfigurationProperties(prefix = "datasource.default")
  public DataSource dataSource() {
    return new DruidDataSource();
  }
}
