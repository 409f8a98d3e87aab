// Stand-in for the maker's library (cloudrelation product start), which no registry serves.
package com.cloudrelation.customer.product.start;

import org.springframework.boot.SpringApplication;

public final class Start {

    private Start() {
    }

    public static void startWithSpringBoot(Class<?> source, String[] args) {
        SpringApplication.run(source, args);
    }
}
