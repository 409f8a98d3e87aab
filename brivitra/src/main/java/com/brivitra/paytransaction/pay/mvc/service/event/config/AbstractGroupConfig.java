package com.brivitra.paytransaction.pay.mvc.service.event.config;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.springframework.context.annotation.ImportAware;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Reads the consumer group from the groupName attribute of the Enable...EventConsumer annotation
 * on the class that imported it. Subclasses must be @Configuration: Spring 4.3 only calls
 * setImportMetadata on CGLIB-enhanced configuration beans.
 */
public abstract class AbstractGroupConfig implements ImportAware {

    private final Class<? extends Annotation> enableAnnotation;

    private String groupName;

    protected AbstractGroupConfig(Class<? extends Annotation> enableAnnotation) {
        this.enableAnnotation = enableAnnotation;
    }

    @Override
    public void setImportMetadata(AnnotationMetadata importMetadata) {
        Map<String, Object> attributes = importMetadata.getAnnotationAttributes(enableAnnotation.getName());
        groupName = attributes == null ? null : (String) attributes.get("groupName");
    }

    /** Null when not imported through the annotation. */
    public String getGroupName() {
        return groupName;
    }
}
