/*
 * Holds the string keys the authority module uses, grouped by prefix: PK_ for file keys, FMK_ for
 * forms, TBK_ for tables, TCK_ for table columns, and SA_ and FD_ for form field settings. Apart
 * from the two SA_ constants, each value is the constant's name with its prefix removed, so
 * TBK_EBK_EntryList holds "EBK_EntryList" and TCK_FormKey holds "FormKey".
 */
package com.vellelia.erp.authority;

/*
 * 这里常量的名字，命名的是 字段、表格、表单的名字
 */
public class AuthorityGlobalConstant {
	/**
	 * 权限文件关键字常量
	 */
	// 系统配置
	public static final String			PK_webconfig								= "webconfig";	
	// 权限配置
	public static final String			PK_authorityConfig							= "authorityConfig";
	
	// 开放权限配置表单
	public static final String			FMK_InitFormAuthorityConfig					= "InitFormAuthorityConfig";
	public static final String			FMK_FormAuthoritySetup						= "FormAuthoritySetup";
	public static final String			FMK_FormFieldIgnoreAuthority				= "FormFieldIgnoreAuthority";
	public static final String			FMK_FormAuthorityControl					= "FormAuthorityControl";
	public static final String			FMK_FormAuthorityExtendRelation				= "FormAuthorityExtendRelation";
	public static final String			FMK_AddBindFormTCodeDialog					= "AddBindFormTCodeDialog";
	public static final String			FMK_EntryTCodeRelationView					= "EntryTCodeRelationView";
	public static final String			FMK_EditEntryTCodeDialog					= "EditEntryTCodeDialog";
	/**
	 * This is a separate key from FMK_FormFieldIgnoreAuthority, although the two strings differ
	 * only by "EAU_".
	 */
	public static final String			FMK_EAU_FormFieldIgnoreAuthority			= "EAU_FormFieldIgnoreAuthority";

	// 开放表单表格
	public static final String			TBK_EBK_FormAuthorityUnInited				= "EBK_FormAuthorityUnInited";
	/**
	 * Table values keep their own EBK_, EGS_ or EAU_ prefix once TBK_ is dropped, so the stored
	 * string starts with it, for example "EBK_FormAuthorityControled".
	 */
	public static final String			TBK_EBK_FormAuthorityControled				= "EBK_FormAuthorityControled";
	public static final String			TBK_EBK_FormAuthorityTodo					= "EBK_FormAuthorityTodo";
	public static final String			TBK_EBK_FormAuthorityIgnored				= "EBK_FormAuthorityIgnored";
	public static final String			TBK_EBK_AuthorityTodoField					= "EBK_AuthorityTodoField";

	public static final String			TBK_EBK_AuthorityControledField				= "EBK_AuthorityControledField";
	public static final String			TBK_EBK_AuthorityIgnoredField				= "EBK_AuthorityIgnoredField";
	public static final String			TBK_EBK_FormTCodeRelation					= "EBK_FormTCodeRelation";
	public static final String			TBK_EBK_FieldTCodeRelation					= "EBK_FieldTCodeRelation";

	// 表单收集用检索表
	public static final String			TBK_EBK_FormAuthorityInited					= "EBK_FormAuthorityInited";
	/**
	 * These two are the only table keys whose value starts with "EGS_".
	 */
	public static final String			TBK_EGS_TCode_FormList						= "EGS_TCode_FormList";
	public static final String			TBK_EGS_TCode								= "EGS_TCode";

	public static final String			TBK_EBK_FormAuthorityFields					= "EBK_FormAuthorityFields";
	public static final String			TBK_EBK_FormFieldAuthorityObjects			= "EBK_FormFieldAuthorityObjects";
	public static final String			TBK_EBK_FormAuthorityTCode					= "EBK_FormAuthorityTCode";
	public static final String			TBK_EBK_FormEntryTCode						= "EBK_FormEntryTCode";

	public static final String			TBK_EAU_FormAuthorityExtendRelation			= "EAU_FormAuthorityExtendRelation";
	/**
	 * This is a separate key from TBK_EAU_FormAuthorityExtendRelation; the two strings differ only
	 * by the "_Query" suffix. The form FMK_FormAuthorityExtendRelation uses the same name without
	 * "EAU_".
	 */
	public static final String			TBK_EAU_FormAuthorityExtendRelation_Query	= "EAU_FormAuthorityExtendRelation_Query";
	public static final String			TBK_EAU_AddBindFormTCode					= "EAU_AddBindFormTCode";
	public static final String			TBK_EBK_EntryList							= "EBK_EntryList";

	/* 权限表单Entry检查*/
	public static final String			TBK_EBK_EntryOptTCode						= "EBK_EntryOptTCode";
	public static final String			TBK_EBK_EntryTCodeHead						= "EBK_EntryTCodeHead";
	
	// 表格字段
	// 表单初始化的字段编辑界面
	public static final String			TCK_FormKey									= "FormKey";
	public static final String			TCK_FormCaption								= "FormCaption";
	public static final String			TCK_EntryKey								= "EntryKey";
	public static final String			TCK_Module									= "Module";
	public static final String			TCK_Enable									= "Enable";

	//单据无菜单权限控制
	public static final String          TCK_IsIgnoreFormAuthTCode                     = "IsIgnoreFormAuthTCode";
	/**
	 * IsIgnoreFormAuth and IsIgnoreFormAuthTCode are distinct column keys from IsControlFormAuth
	 * and IsControlFormAuthTCode, which are declared further down.
	 */
	public static final String          TCK_IsIgnoreFormAuth                          = "IsIgnoreFormAuth";

	// 表单字段设置中的常用字段
	public static final String			SA_CLASS_AUTH								= "AUTH"; // 表单字段设置中的 权限组
	public static final String			SA_FIELD_ACTVT								= "ACTVT"; // 表单字段设置中的 活动描述(权限字段
	/**
	 * "Auth" differs from SA_CLASS_AUTH's "AUTH" only by case, so a case-sensitive comparison such
	 * as String.equals treats them as different keys.
	 */
	public static final String			FD_Auth										= "Auth";

	// 授权对象明细检索
	public static final String			TBK_EBK_AuthorityObjectDetail				= "EBK_AuthorityObjectDetail";
	/**
	 * These columns sit with TBK_EBK_AuthorityObjectDetail only by grouping. Their values are bare
	 * column names with no table part, so the same string can name a column in any table.
	 */
	public static final String			TCK_ParentKey								= "ParentKey";
	public static final String			TCK_RightsKey								= "RightsKey";
	public static final String			TCK_RightsName								= "RightsName";
	public static final String			TCK_RightsText								= "RightsText";
	public static final String			TCK_ChildrenCount							= "ChildrenCount";
	public static final String			TCK_RightsKeyDEKey							= "RightsKeyDEKey";
	public static final String			TCK_AuthFieldValueDataElementKey			= "AuthFieldValueDataElementKey";
	public static final String			TCK_AuthorityFieldDataItemKey				= "AuthorityFieldDataItemKey";

	public static final String			TCK_AuthorityOrgVariableID					= "AuthorityOrgVariableID";
	public static final String			TCK_AuthorityFieldID						= "AuthorityFieldID";
	
	/* 权限表单字段检查*/
	public static final String			TCK_FieldKey								= "FieldKey";
	/**
	 * TCK_TCode ("TCode"), TCK_FieldTCode ("FieldTCode") and TCK_AuthorityTCode ("AuthorityTCode")
	 * are different keys, even though the longer ones contain "TCode".
	 */
	public static final String			TCK_FieldCaption							= "FieldCaption";
	public static final String			TCK_FieldTCode								= "FieldTCode";
	public static final String			TCK_TCode									= "TCode";
	public static final String			TCK_OptTCode								= "OptTCode";
	public static final String			TCK_OptTCodeText							= "OptTCodeText";
	public static final String			TCK_DataElementKey							= "DataElementKey";
	public static final String			TCK_IsIgnoreFieldAuth						= "IsIgnoreFieldAuth";
	public static final String			TCK_IsControlFormAuthTCode					= "IsControlFormAuthTCode";
	public static final String			TCK_IsControlFormAuth						= "IsControlFormAuth";
	public static final String			TCK_IsControlFieldAuth						= "IsControlFieldAuth";
	public static final String			TCK_HasEntry								= "HasEntry";
	public static final String			TCK_AuthorityObjectCode						= "AuthorityObjectCode";
	public static final String			TCK_AuthorityObjectClassID					= "AuthorityObjectClassID";
	public static final String			TCK_AuthorityTCode							= "AuthorityTCode";
	public static final String			TCK_AuthorityTCodePackID					= "AuthorityTCodePackID";
	public static final String			TCK_IsAuthObjectSetted						= "IsAuthObjectSetted";
	public static final String			TCK_IsTCodeSetted							= "IsTCodeSetted";
	public static final String			TCK_IsFormTCodeSetted						= "IsFormTCodeSetted";
	public static final String			TCK_AuthoritySource							= "AuthoritySource";
	public static final String			TCK_CanCancelControl						= "CanCancelControl";
	public static final String			TCK_AuthorityExtendFrom						= "AuthorityExtendFrom";
}
