/*
 * Groups the infrastructure configuration classes, so importing this one class pulls in MyBatis,
 * Redis, both Druid configs, RestTemplate and Swagger.
 */
package com.brivitra.paytransaction.base.web;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({MybatisConfig.class,
         RedisConfig.class,
         DruidConfig.class,
         OrderDruidConfig.class,
         RestTemplateConfig.class,
         Swagger2Config.class
})
public class AppConfig {
}
