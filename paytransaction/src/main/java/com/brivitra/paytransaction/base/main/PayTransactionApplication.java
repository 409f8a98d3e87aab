/*
 * Boot entry point whose component scan reaches past this service's own package into the
 * order-route, qrcode-pay event and start-controller packages, while Feign clients are registered
 * only from the order-route sal package.
 */
package com.brivitra.paytransaction.base.main;

import com.cloudrelation.customer.product.start.Start;

import org.springframework.cloud.client.SpringCloudApplication;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;

@SpringCloudApplication
@ComponentScan(basePackages = {"com.brivitra.paytransaction",
                               "com.brivitra.payorder.route",
                               "com.brivitra.qrcodepay.mvc.service.event",
                               "com.cloudrelation.customer.product.start.web.controller"
})
@EnableFeignClients(basePackages = {"com.brivitra.payorder.route.mvc.sal"})
public class PayTransactionApplication {

    public static void main(String[] args) {
        // Startup is handed to Start.startWithSpringBoot with this class and the raw arguments.
        Start.startWithSpringBoot(PayTransactionApplication.class, args);
    }

}
