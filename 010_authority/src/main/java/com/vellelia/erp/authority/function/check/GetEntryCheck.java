/*
 * Filters the menu entry tree JSON for the current operator. The white-list, empty-tcode and tcode
 * steps only return the shared result. checkAuthority takes the entry JSON from that result's
 * default, prunes it and marks it passed. Pruning edits the JSON in place: it first removes
 * black-listed forms at every depth. It then removes leaf entries with no granted tcode and folder
 * entries left with no permitted leaf beneath them.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseCheck;
import com.vellelia.erp.authority.meta.EntryTCode;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorTCodeGroupMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEntryCheck extends BaseCheck<GetEntryResult> {

	@Override
	public GetEntryResult newAuthorityResult() {
		return new GetEntryResult();
	}

	@Override
	public GetEntryResult checkWhiteList(AuthorityContext authorityContext) throws Throwable {
		return this.getAuthorityResult();
	}

	@Override
	public GetEntryResult checkTCodeIsEmpty(AuthorityContext authorityContext) throws Throwable {
		return this.getAuthorityResult();
	}
	
	/**
	 * 获取菜单，不做事务代码权限检测，默认为校验通过。
	 */
	@Override
	public GetEntryResult checkTCode(AuthorityContext authorityContext) throws Throwable {
		GetEntryResult getEntryResult = this.getAuthorityResult();
		// Menu retrieval is not gated by a tcode, so this step always passes.
		getEntryResult.setCheck(true);
		
		return getEntryResult;
	}
	
	/**
	 * 过滤菜单树，根据黑名单以及是否拥有事务代码，去掉相应的项。
	 */
	@Override
	public GetEntryResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
		GetEntryResult authorityResult = this.getAuthorityResult();
		// getDefault returns the context's entry JSON, so the pruning changes that object in
		// place.
		JSONObject result = authorityResult.getDefault(authorityContext);
		result = this.filterEntry(authorityContext.getContext(), result);
		authorityResult.setCheck(true);
		authorityResult.setResult(result);
		
		return this.getAuthorityResult();
	}
	
	/**
	 * 根据黑名单和事务代码组权限过滤菜单树。
	 */
	private JSONObject filterEntry(DefaultContext context, JSONObject entryJson) throws Throwable {
		JSONObject entryData = entryJson.optJSONObject("entry");
		// Without an entry node the JSON is returned unchanged.
		if (entryData == null) {
			return entryJson;
		}
		
		// 根据黑名单过滤。
		BaseNameListMap blackListFormMap = AuthorityCacheUtil.getEnableBlackListFormMap(context);
		if (blackListFormMap != null && !blackListFormMap.isEmpty()) {
			this.filterBlackList(entryData, blackListFormMap);
		}
		
		// 根据事务代码组权限过滤，前提是用户拥有可用的事务代码组权限。
		Operator operator = AuthorityCacheUtil.getOperator(context);
		OperatorTCodeGroupMap operatorTCodeGroupMap = operator.getOperatorTCodeGroupMap(context);
		// A null group map skips tcode filtering. An empty map is still applied, and then every
		// leaf is removed.
		if (operatorTCodeGroupMap != null) {
			this.filterTCode(context, entryData, operatorTCodeGroupMap);
		}
		
		return entryJson;
	}
	
	/**
	 * 从{@link JSONObject}中移除黑名单菜单。
	 */
	protected void filterBlackList(JSONObject parentEntryData, BaseNameListMap blackListFormMap) {
		if (!parentEntryData.has("children")) {
			return;
		}
		
		JSONArray children = parentEntryData.getJSONArray("children");
		// The loop runs backward so that removing a child does not shift the indices of children
		// not yet visited.
		for (int i = children.length() - 1; i >= 0; i--) {
			JSONObject entryData = children.getJSONObject(i);
			if (entryData.has("formKey")) {
				String formKey = entryData.getString("formKey");
				if (blackListFormMap.containsKey(formKey)) {
					children.remove(i);
					continue;
				}
				
				if (entryData.has("parameters")) {
					String parameters = entryData.getString("parameters");
					if (!StringUtil.isBlankOrNull(parameters)) {
						// Parameters are split on semicolons. A FormKey part that names a
						// black-listed form other than the entry's own formKey also removes the
						// entry.
						String[] paras = parameters.split(";");
						for (String para : paras) {
							if (para.startsWith("FormKey=")) {
								String key = para.substring(AuthorityConstant.ENTRY_FORM_KEY_EQUAL_LENGTH);
								if (!StringUtil.isBlankOrNull(key) && !key.equals(formKey) && blackListFormMap.containsKey(key)) {
									children.remove(i);
								}
							}
						}
					}
				}
			}
			
			// The recursion into the child runs for entries with or without a formKey.
			this.filterBlackList(entryData, blackListFormMap);
		}
	}
	
	/**
	 * 过滤事务代码，如果当前菜单对象的子菜单对象中存在权限内的事务代码，那就保留对应的子菜单树。
	 */
	public boolean filterTCode(DefaultContext context, JSONObject entryData, OperatorTCodeGroupMap operatorTCodeGroupMap) throws Throwable {
		// The return value reports whether any permitted leaf remains under entryData, which lets
		// the parent decide whether to keep it.
		boolean filter = false;
		
		if (entryData == null || entryData.length() <= 0) {
			return filter;
		}
		
		JSONArray entryArray = entryData.optJSONArray("children");
		if (entryArray == null || entryArray.length() <= 0) {
			return filter;
		}

		for (int i = entryArray.length() - 1; i >= 0; i--) {
			JSONObject childJson = entryArray.getJSONObject(i);
			int objectType = childJson.getInt("objectType");
			// Entries of objectType 1 are recursed into and removed when nothing under them
			// survives; every other type is handled as a leaf.
			if (objectType == 1) {
				boolean childFilter = this.filterTCode(context, childJson, operatorTCodeGroupMap);
				if (childFilter) {
					filter = childFilter;
				} else {
					entryArray.remove(i);
				}
			} else {
				boolean has = false;
				if (childJson.has("key")) {
					String entryKey = childJson.getString("key");
					EntryTCode entryTCode = AuthorityCacheUtil.getEntryTCodeMap(context).get(entryKey);
					if (entryTCode != null) {
						Set<String> tCodeSet = entryTCode.getTCodeSet(context);
						for (String tCode : tCodeSet) {
							// Tcodes are upper-cased before lookup, so a menu tcode "ab01" matches
							// the key "AB01".
							has = operatorTCodeGroupMap.containsKey(tCode.toUpperCase());
							if (has) {
								break;
							}
						}
					}
				}
				
				// A leaf with no key, no mapped EntryTCode or no granted tcode is removed.
				if (!has) {
					entryArray.remove(i);
				} else {
					filter = has;
				}
			}
		}
		
		return filter;
	}
}
