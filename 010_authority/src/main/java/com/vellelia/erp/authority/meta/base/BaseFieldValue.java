/*
 * Concrete field value that keeps every inherited behaviour, so its value is the raw text and its
 * value object is only what setValueObject stored.
 */
package com.vellelia.erp.authority.meta.base;

import com.vellelia.erp.authority.meta.AuthorityFieldValue;

/**
 * 基本字段值
 *
 * @param <K> 值类型，常量，存储的类型
 * @param <V> 值对象，关联表数据，比如：MM_Material. _OID
 */
public class BaseFieldValue<K, V> extends AbstractFieldValue<K, V> {

    public BaseFieldValue(AuthorityFieldValue parent) {
        super(parent);
    }

    public BaseFieldValue(AuthorityFieldValue parent, String originalValue) {
        super(parent, originalValue);
    }

}
