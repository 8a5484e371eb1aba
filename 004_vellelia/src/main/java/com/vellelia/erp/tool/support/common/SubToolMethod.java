package com.vellelia.erp.tool.support.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 级联助手方法
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface SubToolMethod {
    /**
     * @return 方法Key
     */
    String key();
    /**
     * @return 方法名称
     */
    String caption();
    /**
     * @return 对应操作组件,即父工具组件
     */
    String parentMethod();
}
