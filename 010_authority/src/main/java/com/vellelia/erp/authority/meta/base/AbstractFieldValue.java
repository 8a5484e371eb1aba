/*
 * Base for one value of an authority field. It keeps the raw text and derives other forms from it
 * when they are first asked for. The raw text yields a whole-wildcard flag, a contains-wildcard
 * flag, a database LIKE pattern with * turned into %, a regular expression with * turned into .*,
 * and a typed value through convertorValue. Subclasses can override convertorValue and
 * loadValueObject. Each derived form is cached in its field after the first non-null result, and
 * the setters replace a cached form directly. The authority field comes from the parent
 * AuthorityFieldValue unless it is set explicitly.
 */
package com.vellelia.erp.authority.meta.base;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.DataElement;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 字段值的基类<br/>
 * 处理*通配符等 <br/>
 * 
 * @param <K>：存储时的类型
 * @param <V>：存储时的对象类型
 * @see com.vellelia.erp.authority.meta.AuthorityFieldValue
 */
public abstract class AbstractFieldValue<K, V> extends BaseDataDetail<AuthorityFieldValue> {

    /** 原始的值 */
    private String originalValue;
    /** 是否通配 */
    private Boolean wildcard;
    /** 是否有通配 */
    private Boolean hasWildcard;
    /** 数据库_百分号表示所有，下划线表示一个字符 */
    private String percentValue;
    /** 代码_正则表达式，.*表示所有 */
    private String regexValue;

    /** 存的值 */
    private K value;

    /** 关联表的ID，比如MM_Material. _OID */
    private V valueObject;

    private AuthorityField authorityField;
    
    private DictIdSet dictIdSet;

    public AbstractFieldValue(AuthorityFieldValue parent) {
        super(parent);
    }

    public AbstractFieldValue(AuthorityFieldValue parent, String originalValue) {
        super(parent);
        this.setOriginalValue(originalValue);
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    /**
     * 是否全部通配
     * 
     * @return 是否全部通配
     */
    public Boolean getWildcard() {
        if (wildcard == null) {
            // 有*就是通配符
            String originalValue = this.getOriginalValue();
            if (!StringUtil.isBlankOrNull(originalValue)) {
                // Only a value that is exactly * counts as a full wildcard: "*" gives true and
                // "A*" gives false. A blank value leaves the flag null, so it is worked out again
                // on the next call.
                wildcard = "*".equals(originalValue);
            }
        }
        return wildcard;
    }

    public void setWildcard(Boolean wildcard) {
        this.wildcard = wildcard;
    }

    /**
     * 是否有通配
     * 
     * @return 是否有通配
     */
    public Boolean getHasWildcard() {
        if (hasWildcard == null) {
            // 有*就是通配符
            String originalValue = this.getOriginalValue();
            if (!StringUtil.isBlankOrNull(originalValue)) {
                // A * anywhere sets the flag: "A*" and "*" both give true, and "AB" gives false.
                hasWildcard = (originalValue.indexOf("*") >= 0);
            }
        }
        return hasWildcard;
    }

    public void setHasWildcard(Boolean hasWildcard) {
        this.hasWildcard = hasWildcard;
    }

    /**
     * .所有*是替换字符
     * 
     * @return 百分号通配
     */
    public String getPercentValue() {
        if (percentValue == null) {
            String originalValue = this.getOriginalValue();
            // Boolean.TRUE.equals treats a null flag, which comes from a blank original value, as
            // no wildcard, so the original text is used unchanged. For "MAT*01" the result is
            // "MAT%01".
            if (Boolean.TRUE.equals(this.getHasWildcard())) {
                // .所有*是替换字符
                this.percentValue = originalValue.replaceAll("\\*", "%");
            } else {
                this.percentValue = originalValue;
            }
        }
        return percentValue;
    }

    public void setPercentValue(String percentValue) {
        this.percentValue = percentValue;
    }

    /**
     * .所有.*是替换字符
     * 
     * @return 正则通配
     */
    public String getRegexValue() {
        if (regexValue == null) {
            String originalValue = this.getOriginalValue();
            // For "MAT*01" the pattern becomes "MAT.*01". Every other character of the text is
            // copied into the pattern as it is.
            if (Boolean.TRUE.equals(this.getHasWildcard())) {
                // .所有.*是替换字符
                this.regexValue = originalValue.replaceAll("\\*", ".*");
            } else {
                this.regexValue = originalValue;
            }
        }
        return regexValue;
    }

    public void setRegexValue(String regexValue) {
        this.regexValue = regexValue;
    }

    public K getValue() {
        if (value == null) {
            // 处理*等
            String originalValue = this.getOriginalValue();
            // A blank original value leaves value null, so each later call tries the conversion
            // again.
            if (!StringUtil.isBlankOrNull(originalValue)) {
                this.value = this.convertorValue(originalValue);
            }
        }
        return value;
    }

    public void setValue(K value) {
        this.value = value;
    }

    /**
     * val值转换
     */
    public K convertorValue(String originalValue) {
        // By default the text itself is returned as K, so without an override getValue returns the
        // original string.
        return (K) originalValue;
    }

    public V getValueObject(AuthorityContext authorityContext) throws Throwable {
        if (valueObject == null) {
            K value = this.getValue();
            // The value object is loaded only for a non-empty value. A null result is not cached,
            // so loading is tried again on the next call.
            if (!this.checkEmpty(value)) {
                valueObject = this.loadValueObject(authorityContext, value);
            }
        }
        return valueObject;
    }

    /**
     * 是否空
     */
    public Boolean checkEmpty() {
        K value = this.getValue();
        return checkEmpty(value);
    }

    /**
     * 是否空
     */
    public Boolean checkEmpty(K value) {
        // A value counts as empty only when both the converted value and the original text are
        // blank. For example, a converter that returns null for the original "X" still counts as
        // not empty.
        Boolean check = StringUtil.isBlankOrNull(value);
        if (check) {
            // 判断原始值
            check = StringUtil.isBlankOrNull(this.getOriginalValue());
        }
        return check;
    }


    public V loadValueObject(AuthorityContext authorityContext, K value) throws Throwable {
        // By default this returns whatever the field already holds, so getValueObject yields only
        // what setValueObject stored unless a subclass overrides this.
        return valueObject;
    }

    public void setValueObject(V valueObject) {
        this.valueObject = valueObject;
    }

    public void setAuthorityField(AuthorityField authorityField) {
        this.authorityField = authorityField;
    }

    public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
        if (authorityField == null) {
            AuthorityFieldValue parent = this.getParent();
            if (parent != null) {
                // The field is taken from the parent and cached. With no parent it stays null
                // until setAuthorityField is called.
                authorityField = parent.getAuthorityField(context);
            }
        }
        return authorityField;
    }

    /**
     * 权限字段的数据元素
     */
    public DataElement getDataElement(AuthorityContext authorityContext) throws Throwable {
        DefaultContext context = authorityContext.getContext();
        // The data element is read from the authority field, which is resolved through the parent
        // when it was not set directly.
        return this.getAuthorityField(context).getDataElement(context);
    }

    /**
     * 展示名称，名称字段
     */
    public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
        K value = this.getValue();
        // Shows the converted value as text; a blank original value gives null.
        return value == null ? null : value.toString();
    }

	public DictIdSet getDictIdSet() {
		return dictIdSet;
	}

	public void setDictIdSet(DictIdSet dictIdSet) {
		this.dictIdSet = dictIdSet;
	}

}
