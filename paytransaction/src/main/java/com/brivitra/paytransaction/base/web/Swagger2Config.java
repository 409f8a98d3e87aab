/*
 * Publishes a single Swagger 2 docket, "default", covering handlers under the pay.mvc package on
 * every path. It is switched off when the active profile is prod. For GET, POST, PUT and DELETE it
 * replaces springfox's default response codes with four fixed messages for codes 400, 403, 404 and
 * 500.
 */
package com.brivitra.paytransaction.base.web;

import com.cloudrelation.customer.product.start.SpringProfile;
import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.RequestMethod;

import springfox.documentation.RequestHandler;
import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
public class Swagger2Config {

    /**
     * With no spring.profiles.active set this takes "prod", which turns the documentation off.
     */
    @Value("${spring.profiles.active:prod}")
    public String active;

    @Bean
    public Docket createRestApi() {
      return buildDocket("default", RequestHandlerSelectors.basePackage("com.brivitra.paytransaction.pay.mvc"), PathSelectors.any());
    }

    private Docket buildDocket(String groupName, Predicate<RequestHandler> selector, Predicate<String> filter){
        return new Docket(DocumentationType.SWAGGER_2).groupName(groupName)
                .enable(!SpringProfile.prod.equals(SpringProfile.valueOf(active)))
                .useDefaultResponseMessages(false)
                .globalResponseMessage(RequestMethod.GET, responseMessageList())
                .globalResponseMessage(RequestMethod.POST, responseMessageList())
                .globalResponseMessage(RequestMethod.PUT, responseMessageList())
                .globalResponseMessage(RequestMethod.DELETE, responseMessageList())
                .enableUrlTemplating(true)
                .apiInfo(apiInfo()).select().apis(selector).paths(filter)
                .build();
    }

    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title("交易服务接口文档")
                .version("1.0").build();
    }

    /**
     * A new list is built on each call, so each HTTP method gets its own list in the order 400,
     * 403, 404, 500.
     */
    private List<ResponseMessage> responseMessageList() {
        ResponseMessage m500 = new ResponseMessageBuilder()
                .code(500)
                .message("服务器开小差了")
                .build();

        ResponseMessage m400 = new ResponseMessageBuilder()
                .code(400)
                .message("您的请求有误,is bad request!")
                .build();
        ResponseMessage m403 = new ResponseMessageBuilder()
                .code(403)
                .message("您无权限访问")
                .build();
        ResponseMessage m404 = new ResponseMessageBuilder()
                .code(404)
                .message("您请求的资源不存在")
                .build();
        return Arrays.asList(m400, m403, m404, m500);
    }

}
