package com.vellelia.erp.para;

/**
 * Each constant's value equals its name and is the lookup key for the parameter. The annotation
 * type gives the expected value type. All keys share global scope, so a name reused by another
 * define is reported as a duplicate when that define is merged.
 */
@ParaScopeDefine(scope = ParaScope.global)
public class ParaDefines_DictQuery implements IParaDefine {
	/**
	 * <b>参数描述：</b>Fuzzy Value<br />
	 * <b>参数名：</b>FuzzyValue<br />
	 * <b>参数key：</b>FuzzyValue<br />
	 * <b>参数类型：</b>Object<br />
	 * <b>适用范围：</b>全局<br />
	 */
	@ParaDefine(type = "Object")
	public static final String FuzzyValue = "FuzzyValue";
	/**
	 * <b>参数描述：</b>Dict Item Key<br />
	 * <b>参数名：</b>DictItemKey<br />
	 * <b>参数key：</b>DictItemKey<br />
	 * <b>参数类型：</b>Varchar<br />
	 * <b>适用范围：</b>全局<br />
	 */
	@ParaDefine(type = "Varchar")
	public static final String DictItemKey = "DictItemKey";
	/**
	 * <b>参数描述：</b>Dict Field Key<br />
	 * <b>参数名：</b>DictFieldKey<br />
	 * <b>参数key：</b>DictFieldKey<br />
	 * <b>参数类型：</b>Varchar<br />
	 * <b>适用范围：</b>全局<br />
	 */
	@ParaDefine(type = "Varchar")
	public static final String DictFieldKey = "DictFieldKey";
	/**
	 * <b>参数描述：</b>Dict Filter<br />
	 * <b>参数名：</b>DictFilter<br />
	 * <b>参数key：</b>DictFilter<br />
	 * <b>参数类型：</b>Varchar<br />
	 * <b>适用范围：</b>全局<br />
	 */
	@ParaDefine(type = "Varchar")
	public static final String DictFilter = "DictFilter";
	@ParaDefine(type = "Long")
	public static final String ReturnDicTreeID = "ReturnDicTreeID";
	@ParaDefine(type = "Varchar")
	public static final String ReturnDicTreeCode = "ReturnDicTreeCode";
	/**
	 * <b>参数描述：</b>Dict Form Key<br />
	 * <b>参数名：</b>DictFormKey<br />
	 * <b>参数key：</b>DictFormKey<br />
	 * <b>参数类型：</b>Varchar<br />
	 * <b>适用范围：</b>全局<br />
	 */
	@ParaDefine(type = "Varchar")
	public static final String DictFormKey = "DictFormKey";
}
