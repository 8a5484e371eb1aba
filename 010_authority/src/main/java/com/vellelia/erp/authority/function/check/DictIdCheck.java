/*
 * Decides whether the current user may use one dictionary entry, identified by the dict id in the
 * AuthorityContext. Only authority object grants are consulted, and in debug mode a failed result
 * gets extra detail. Within each role's objects, only those with a field bound to the dictionary
 * item key are checked. For that field, the entry's Code becomes an AuthorityFieldValue that
 * checkAuthorityFieldValueMap compares. The context carries the current role object, authority
 * object and check value between these steps.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseAuthorityCheck;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.meta.ItemKeyAuthorityFieldMap;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;

public class DictIdCheck extends BaseAuthorityCheck<DictIdResult> {
	@Override
	public DictIdResult newAuthorityResult() {
		return new DictIdResult();
	}
	
	@Override
	public DictIdResult checkWhiteList(AuthorityContext authorityContext) throws Throwable {
		DictIdResult authorityResult = this.newAuthorityResult();
		// The check starts failed; the branches below then set it explicitly.
		authorityResult.setCheck(false);
		
		String itemKey = authorityContext.getItemKey();
		DefaultContext context = authorityContext.getContext();
		ItemKeyAuthorityFieldMap itemKeyAuthorityFieldMap = AuthorityCacheUtil
				.getAuthorityFieldMap(context).getItemKeyAuthorityFieldMap(context);
		// An item key bound to no authority field anywhere is not controlled, so the entry passes
		// at once.
		if (!itemKeyAuthorityFieldMap.containsKey(itemKey)) {
			authorityResult.setCheck(true);
			authorityResult.setWhiteListDefault(authorityContext);
		} else {
			authorityResult.setCheck(false);
			authorityResult.setWhiteListDefault(authorityContext);
		}
		
		return authorityResult;
	}
	
	@Override
	public DictIdResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
		// 字典权限只使用权限对象授权。
		DictIdResult authorityResult = this.checkAuthorityObjectGroupMap(authorityContext);
		// Diagnostic content is added only to failed results, and only when the debug setting is
		// on.
		if (!authorityResult.getCheck() && AuthorityConfigUtil.getDebug()) {
			authorityResult = this.appendCheckResult(authorityContext, authorityResult);
		}
		return authorityResult;
	}
	
	/**
	 * 校验用户权限对象集合，根据是否拥有来源字典相关授权字段信息，调用校验授权参数集合方法进行授权字段校验。
	 * <p>
	 * {@link DictIdCheck check}默认值为false：
	 * <ul>
	 * <li>{@link DictIdCheck #checkAuthorityInstanceMap()}函数校验授权参数集合成功时，将{@link DictIdCheck check}更新为true。
	 * </ul>
	 * <p>
	 * 检测用户权限对象集合，当{@link RoleAuthorityObjectMap 角色权限对象集合}中的某个{@link RoleAuthorityObject 角色权限对象}，拥有来源字典字段时，
	 * 那么检测对应的授权参数集合。
	 * <p>
	 * 当校验结果要求停止时，则不检测后面的{@link RoleAuthorityObject 角色权限对象}；
	 * <p>
	 * 如果不存在任一{@link RoleAuthorityObject 角色权限对象}，拥有来源字典字段，那么不需要检测。
	 */
	@Override
	public DictIdResult checkAuthorityObjectMap(AuthorityContext authorityContext, 
			RoleAuthorityObjectMap roleAuthorityObjectMap) throws Throwable {
		DictIdResult authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		String itemKey = authorityContext.getItemKey();
		DefaultContext context = authorityContext.getContext();
		boolean checked = false;
		for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {
			// The role object is stored before the field test, so the context holds the last
			// visited role object even when the loop skips it.
			authorityContext.setRoleAuthorityObject(roleAuthorityObject);
			
			AuthorityObject authorityObject = roleAuthorityObject.getAuthorityObject(context);
			AuthorityFieldMap authorityFieldMap = authorityObject.getAuthorityFieldMap(context);
			ItemKeyAuthorityFieldMap itemKeyAuthorityFieldMap = authorityFieldMap.getItemKeyAuthorityFieldMap(context);
			// An object with no field for this item key does not govern this dictionary and is
			// skipped.
			if (!itemKeyAuthorityFieldMap.containsKey(itemKey)) {
				continue;
			}
			
			checked = true;
			authorityContext.setAuthorityObject(authorityObject);
			// The authority object is set in the context just above, because the instance checks
			// called here read it from there.
			DictIdResult result = this.checkAuthorityInstanceMap(authorityContext, 
					roleAuthorityObject);
			authorityResult = setAuthorityObjectMapResult(authorityContext, authorityResult, result);
			// Once the merged result asks to stop, the remaining role objects are skipped.
			if (authorityResult.getStop()) {
				break;
			}
		}
		
		// Example: all of the user's objects cover other dictionaries, so checked stays false and
		// the entry passes, since nothing limits it.
		if (!checked) {
			authorityResult.setCheck(true);
		}
		return authorityResult;
	}
	
	/**
	 * <p>
	 * 校验不为空时，{@link AuthorityFieldValue 授权字段值集合}等于或包含检查值，都将认为校验通过；
	 */
	@Override
	public DictIdResult checkDictAuthorityField(AuthorityContext authorityContext, 
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField, 
			DictIdResult authorityResult) throws Throwable {
		String itemKey = authorityContext.getItemKey();
		DefaultContext context = authorityContext.getContext();
		
		AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
		// Read before the branch and used only when the dictionary value is missing.
		Boolean emptyHasAuthority = authorityField.getEmptyHasAuthority();
		// 判断当前授权字段是否为关联授权字段。
		if (itemKey.equals(authorityField.getAuthorityFieldItemKey())) {
			// Only the field bound to the current item key is checked here; other fields leave the
			// result unchanged.
			AuthorityFieldValue authorityFieldValue = this.getDictAuthorityFieldValue(authorityContext, 
					authorityInstanceAuthorityField);
			// Null means the context had no positive dict id.
			if (authorityFieldValue == null) {
				authorityContext.setCheckValue(null);
				// 如果关联授权字段的空值代表有所有权限，那么直接返回校验通过，不进行其他授权字段的校验。
				if (emptyHasAuthority) {
					authorityResult.setCheck(true);
					return authorityResult;
				}
				
				// With an empty check value and no all-access rule, the field fails with an
				// explanatory message.
				authorityResult.setCheck(false);
				authorityResult.appendContent(authorityContext, "当前的检查值为空。");
			} else {
				authorityContext.setCheckValue(authorityFieldValue);
				DictIdResult result = this.checkAuthorityFieldValueMap(authorityContext, 
						authorityInstanceAuthorityField);
				// The field value result is merged into the result that was passed in.
				authorityResult = setAuthorityFieldValueMapResult(authorityContext, authorityResult, result);
			}
		}
		
		return authorityResult;
	}
	
	/**
	 * 获取字典对应的授权字段值，根据字典ID获取字典项，从字典项中获取字典编码，
	 * 从而构建授权字段值。
	 */
	@Override
	public AuthorityFieldValue getDictAuthorityFieldValue(AuthorityContext authorityContext, 
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		AuthorityFieldValue authorityFieldValue = null;
		Long value = authorityContext.getDictId();
		// A null, zero or negative id gives null, which checkDictAuthorityField treats as an empty
		// check value.
		if (value != null && value > 0) {
			DefaultContext context = authorityContext.getContext();
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			
			authorityFieldValue = new AuthorityFieldValue(authorityInstanceAuthorityField);
			authorityFieldValue.setAuthorityField(authorityField);
			DictLowValue dictLowValue = new DictLowValue(authorityFieldValue);
			IDictCache dictCache = context.getVE().getDictCache();
			// The entry is read from the dictionary cache by item key and id, and its Code value
			// becomes the low value compared with the granted values.
			Item item = dictCache.getItem(authorityContext.getItemKey(), value);
			String code = TypeConvertor.toString(item.getValue("Code"));
			dictLowValue.setValue(code);
			authorityFieldValue.setLowValue(dictLowValue);
		}
		
		return authorityFieldValue;
	}
}
