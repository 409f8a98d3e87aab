/*
 * Builds two separate MyBatis stacks, one on the "dataSource" bean and one on "orderDataSource".
 * Each is a SqlSessionFactory with the same settings plus a MapperScannerConfigurer tied to it by
 * bean name. The XML patterns given to a factory and the packages given to its scanner must cover
 * the same mappers, or a mapper interface can be bound to the wrong database or find no
 * statements. Annotation-driven transactions are enabled here too.
 */
package com.brivitra.paytransaction.base.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
public class MybatisConfig {

  @Bean(name = "sqlSessionFactory")
  public SqlSessionFactory sqlSessionFactory(@Qualifier("dataSource") DataSource dataSource) throws Exception {
    //生成 SqlSessionFactoryBean
    SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
    //设置数据源信息
    sessionFactory.setDataSource(dataSource);
    //设置 configuration
    Configuration configuration = new Configuration();
    configuration.setCacheEnabled(true);
    // MyBatis applies this as the JDBC query timeout in seconds, so 3000 lets one statement run
    // for up to 50 minutes.
    configuration.setDefaultStatementTimeout(3000);
    // A column such as pay_amount fills a property named payAmount without explicit result
    // mappings.
    configuration.setMapUnderscoreToCamelCase(true);
    // Inserts write keys generated by the database back into the parameter object.
    configuration.setUseGeneratedKeys(true);
    sessionFactory.setConfiguration(configuration);

    //设置 MapperXmlLocations
    List<String> mapperXmlLocations = new ArrayList<>(16);
    //默认数据库的MapperXml的路径
    mapperXmlLocations.add("classpath*:com/brivitra/paytransaction/paychannel/mvc/dao/defaultdatabase/mapper/*Mapper.xml");

    List<Resource> resourceList = new ArrayList<>(256);
    PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
    for (String url : mapperXmlLocations) {
      // The classpath* prefix searches every jar and directory on the classpath, and a pattern
      // that matches nothing gives an empty result that is simply skipped.
      Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);

      if (resources != null && resources.length > 0) {

        Arrays.asList(resources).forEach(resource -> resourceList.add(resource));
      }
    }
    sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));

    // getObject builds the factory now and parses every collected mapper XML, so a broken mapper
    // file stops startup.
    return sessionFactory.getObject();
  }

  @Bean(name = "mapperScannerConfigurer")
  public MapperScannerConfigurer mapperScannerConfigurer() {

    // Packages are joined with line separators, which the scanner's base-package parsing accepts
    // as delimiters.
    StringBuilder basePackages = new StringBuilder(512);
    //默认数据库的Mapper的路径
    basePackages.append("com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase")
            .append(System.lineSeparator());

    MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
    // The factory is referenced by bean name rather than by object so the scanner can register
    // mappers before that factory bean exists; the name must match the bean name on the factory
    // method above.
    mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactory");
    mapperScannerConfigurer.setBasePackage(basePackages.toString());

    return mapperScannerConfigurer;
  }

  /**
   * Same settings as the default factory, but against the order database.
   */
  @Bean(name = "orderSqlSessionFactory")
  public SqlSessionFactory orderSqlSessionFactory(@Qualifier("orderDataSource") DataSource dataSource) throws Exception {
    //生成 SqlSessionFactoryBean
    SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
    //设置数据源信息
    sessionFactory.setDataSource(dataSource);
    //设置 configuration
    Configuration configuration = new Configuration();
    configuration.setCacheEnabled(true);
    configuration.setDefaultStatementTimeout(3000);
    configuration.setMapUnderscoreToCamelCase(true);
    configuration.setUseGeneratedKeys(true);
    sessionFactory.setConfiguration(configuration);

    //设置 MapperXmlLocations
    List<String> mapperXmlLocations = new ArrayList<>(16);

    // Three locations are collected into one factory: the order-route dao and dal mappers and this
    // service's own pay dal mappers.
    mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dao/orderdatabase/mapper/*Mapper.xml");
    mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dal/orderdatabase/mapper/*Mapper.xml");
    mapperXmlLocations.add("classpath*:com/brivitra/paytransaction/pay/mvc/dal/orderdatabase/mapper/*Mapper.xml");

    List<Resource> resourceList = new ArrayList<>(256);
    PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
    for (String url : mapperXmlLocations) {
      Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);

      if (resources != null && resources.length > 0) {

        Arrays.asList(resources).forEach(resource -> resourceList.add(resource));
      }
    }
    sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));

    return sessionFactory.getObject();
  }

  @Bean(name = "orderMapperScannerConfigurer")
  public MapperScannerConfigurer orderMapperScannerConfigurer() {

    StringBuilder basePackages = new StringBuilder(512);
    // These three packages must mirror the three XML patterns in orderSqlSessionFactory.
    basePackages.append("com.brivitra.payorder.route.mvc.dao.orderdatabase").append(System.lineSeparator())
                .append("com.brivitra.payorder.route.mvc.dal.orderdatabase").append(System.lineSeparator())
                .append("com.brivitra.paytransaction.pay.mvc.dal.orderdatabase").append(System.lineSeparator());

    MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
    mapperScannerConfigurer.setSqlSessionFactoryBeanName("orderSqlSessionFactory");
    mapperScannerConfigurer.setBasePackage(basePackages.toString());

    return mapperScannerConfigurer;
  }

}
