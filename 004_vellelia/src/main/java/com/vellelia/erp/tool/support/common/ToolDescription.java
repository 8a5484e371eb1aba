package com.vellelia.erp.tool.support.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ERP助手方法
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ToolDescription {

    /**
     * @return 描述
     */
    String description();

    /**
     * @return 参数规则
     */
    String paraFormat() default "";

    /**
     * @return true存在参数(带参数，），false无参数（不带参数）
     */
    boolean isRequired() default false;

}
