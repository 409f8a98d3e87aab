// Stand-in for the maker's library (cloudrelation product start), which no registry serves.
package com.cloudrelation.customer.product.start;

/** The profile names spring.profiles.active may take. */
public enum SpringProfile {
    dev, test, prod
}
