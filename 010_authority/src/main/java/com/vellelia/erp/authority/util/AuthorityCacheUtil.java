/*
 * Static access layer over a shared cache map for authority metadata, with no state of its own.
 * Each call gets the CacheMap from the CacheFactory singleton and looks up a cache object by its
 * class, either CommonCache or AuthorityCache. It then calls the matching getter on that object,
 * passing the DefaultContext when that getter needs one. Two-step getters, such as the enabled
 * white and black lists and the field or operation group maps, first get a base map and then
 * derive from it. The remove methods take a cache object out of the map by class. A later get
 * therefore goes back through the CacheMap instead of reusing a reference held here.
 */
package com.vellelia.erp.authority.util;

import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.erp.authority.cache.AuthorityCache;
import com.vellelia.erp.authority.cache.CacheFactory;
import com.vellelia.erp.authority.cache.CacheMap;
import com.vellelia.erp.authority.cache.CommonCache;
import com.vellelia.erp.authority.meta.AuthorityActivityMap;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectClassMap;
import com.vellelia.erp.authority.meta.AuthorityObjectMap;
import com.vellelia.erp.authority.meta.AuthorityOrgVariableMap;
import com.vellelia.erp.authority.meta.AuthorityProfileMap;
import com.vellelia.erp.authority.meta.AuthorityRepelProfileMap;
import com.vellelia.erp.authority.meta.BlackListFormMap;
import com.vellelia.erp.authority.meta.DataElementMap;
import com.vellelia.erp.authority.meta.DictTranslateMap;
import com.vellelia.erp.authority.meta.EntryOperationTCodeGroupMap;
import com.vellelia.erp.authority.meta.EntryOperationTCodeMap;
import com.vellelia.erp.authority.meta.EntryTCodeMap;
import com.vellelia.erp.authority.meta.FCodeMap;
import com.vellelia.erp.authority.meta.FormEntryMap;
import com.vellelia.erp.authority.meta.FormFieldAuthorityFieldGroupMap;
import com.vellelia.erp.authority.meta.FormFieldAuthorityFieldMap;
import com.vellelia.erp.authority.meta.FormMap;
import com.vellelia.erp.authority.meta.FormTCodeGroupMap;
import com.vellelia.erp.authority.meta.ItemKeyDictTranslateGroupMap;
import com.vellelia.erp.authority.meta.ItemKeyTableNameMap;
import com.vellelia.erp.authority.meta.MenuEntryMap;
import com.vellelia.erp.authority.meta.MenuEntryOperationTCodeGroupMap;
import com.vellelia.erp.authority.meta.MenuEntryTCodeMap;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.meta.ParaItemGroupMap;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.meta.RoleMap;
import com.vellelia.erp.authority.meta.TCodeMap;
import com.vellelia.erp.authority.meta.WhiteListDictMap;
import com.vellelia.erp.authority.meta.WhiteListFormMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Set;

public class AuthorityCacheUtil {

	/**
	 * Nothing is kept in a static field here, so every helper below walks
	 * CacheFactory.getInstance().getFactory() again on each call.
	 */
	public static CacheMap getCacheMap() {
		return CacheFactory.getInstance().getFactory().getCacheMap();
	}

	// =======================================================================
	// Cache
	// =======================================================================
	public static <T> T getCache(Class<?> cla) throws Throwable {
		// The type T is inferred from the caller's target type, so the class passed and the
		// variable it is assigned to must agree; the compiler cannot check that pairing at this
		// call.
		return getCacheMap().getCache(cla);
	}

	public static <T> T removeCache(Class<?> cla) throws Throwable {
		return getCacheMap().removeCache(cla);
	}

	// =======================================================================
	// CommonCache
	// =======================================================================
	public static CommonCache getCommonCache() throws Throwable {
		// CommonCache supplies the form, form-entry, menu-entry, item-key table name, parameter
		// group and data element maps used below; some of its getters take the context and some do
		// not.
		return getCache(CommonCache.class);
	}

	public static CommonCache removeCommonCache() throws Throwable {
		return removeCache(CommonCache.class);
	}

	/**
	 * 获取所有有子节点的点Entry
	 * 
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public static FormEntryMap getFormEntryMap(DefaultContext context) throws Throwable {
		return getCommonCache().getFormEntryMap(context);
	}

	/**
	 * The key is passed unchanged to FormEntryMap.get, so it must match the form key exactly as
	 * the map stores it.
	 */
	public static Set<String> getEntrySetByFromKey(DefaultContext context, String fromKey) throws Throwable {
		return getFormEntryMap(context).get(fromKey);
	}

	/**
	 * 获取所有的Form
	 * 
	 * @return
	 * @throws Throwable
	 */
	public static FormMap getFormMap() throws Throwable {
		return getCommonCache().getFormMap();
	}

	/**
	 * 获取不受权限管制FormKey的白名单
	 * 
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public static WhiteListFormMap getWhiteListFormMap(DefaultContext context) throws Throwable {
		// The white and black lists come from AuthorityCache, not from CommonCache like FormMap,
		// so removing one cache does not touch the other's maps.
		return getAuthorityCache().getWhiteListFormMap(context);
	}

	/**
	 * 获取所有激活的不受权限管制的FormKey
	 * 
	 * @param context
	 * @return {@link BaseNameListMap}
	 * @throws Throwable
	 */
	public static BaseNameListMap getEnableWhiteListFormMap(DefaultContext context) throws Throwable {
		// getEnabledListMap narrows the white list to its enabled entries;
		// AuthorityUtil.checkFormWhiteList tests membership against this result, not against the
		// full list.
		return getWhiteListFormMap(context).getEnabledListMap();
	}

	/**
	 * 获取不受权限管制字典Key的白名单
	 * 
	 * @param context
	 * @return {@link WhiteListDictMap}
	 * @throws Throwable
	 */
	public static WhiteListDictMap getWhiteListDictMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getWhiteListDictMap(context);
	}

	/**
	 * 获取所有激活的不受权限管制的字典Key
	 * 
	 * @param context
	 * @return {@link BaseNameListMap}
	 * @throws Throwable
	 */
	public static BaseNameListMap getEnableWhiteListDictMap(DefaultContext context) throws Throwable {
		return getWhiteListDictMap(context).getEnabledListMap();
	}

	/**
	 * 获取需要忽略权限管理的关联FormKey的黑名单
	 * 
	 * @param context
	 * @return {@link BlackListFormMap}
	 * @throws Throwable
	 */
	public static BlackListFormMap getBlackListFormMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getBlackListFormMap(context);
	}

	/**
	 * 获取所有激活的需要忽略权限管理的关联FormKey
	 * 
	 * @param context
	 * @return {@link BaseNameListMap}
	 * @throws Throwable
	 */
	public static BaseNameListMap getEnableBlackListFormMap(DefaultContext context) throws Throwable {
		return getBlackListFormMap(context).getEnabledListMap();
	}

	/**
	 * 获取ItemKey对表名的数据
	 * 
	 * @return
	 * @throws Throwable
	 */
	public static ItemKeyTableNameMap getItemKeyTableNameMap() throws Throwable {
		return getCommonCache().getItemKeyTableNameMap();
	}

	// =======================================================================
	// AuthorityCache
	// =======================================================================
	public static AuthorityCache getAuthorityCache() throws Throwable {
		return getCache(AuthorityCache.class);
	}

	public static AuthorityCache removeAuthorityCache() throws Throwable {
		return removeCache(AuthorityCache.class);
	}

	/**
	 * From here on, each getter delegates to the AuthorityCache object, which takes the context
	 * for every map it returns.
	 */
	public static TCodeMap getTCodeMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getTCodeMap(context);
	}

	public static AuthorityObjectClassMap getAuthorityObjectClassMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityObjectClassMap(context);
	}

	public static AuthorityObjectMap getAuthorityObjectMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityObjectMap(context);
	}

	public static AuthorityFieldMap getAuthorityFieldMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityFieldMap(context);
	}

	public static AuthorityActivityMap getAuthorityActivityMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityActivityMap(context);
	}

	public static RoleMap getRoleMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getRoleMap(context);
	}

	public static OperatorMap getOperatorMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getOperatorMap(context);
	}

	/**
	 * Looks up an operator only for a context user id greater than zero; for zero or a negative id
	 * it returns null without touching the operator map, so callers must handle null.
	 */
	public static Operator getOperator(DefaultContext context) throws Throwable {
		Operator operator = null;
		Long oid = context.getUserID();
		if (oid > 0) {
			operator = getOperatorById(context, oid);
		}
		return operator;
	}

	public static Operator getOperatorById(DefaultContext context, Long oid) throws Throwable {
		return getOperatorMap(context).getByKey(context, oid);
	}

	public static AuthorityObject getStCodeAuthorityObject(DefaultContext context) throws Throwable {
		return getAuthorityCache().getStCodeAuthorityObject(context);
	}

	public static FormFieldAuthorityFieldMap getFormFieldAuthorityFieldMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getFormFieldAuthorityFieldMap(context);
	}

	/**
	 * The group map is derived from the current FormFieldAuthorityFieldMap instead of being
	 * fetched from AuthorityCache directly, so it always follows whatever field map the cache
	 * returns.
	 */
	public static FormFieldAuthorityFieldGroupMap getFormFieldAuthorityFieldGroupMap(DefaultContext context)
			throws Throwable {
		return getFormFieldAuthorityFieldMap(context).getFormFieldAuthorityFieldGroupMap(context);
	}

	public static AuthorityProfileMap getAuthorityProfileMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityProfileMap(context);
	}

	public static ItemKeyDictTranslateGroupMap getItemKeyDictTranslateGroupMap(DefaultContext context)
			throws Throwable {
		return getAuthorityCache().getItemKeyDictTranslateGroupMap(context);
	}

	/**
	 * This overload returns the translation map for one item key, or null when itemKey is blank,
	 * and it sets up that map lazily on its first request.
	 */
	public static DictTranslateMap getItemKeyDictTranslateGroupMap(DefaultContext context, String itemKey,
			String tableName) throws Throwable {
		DictTranslateMap dictTranslateMap = null;
		if (!StringUtil.isBlankOrNull(itemKey)) {
			ItemKeyDictTranslateGroupMap itemKeyDictTranslateGroupMap = getItemKeyDictTranslateGroupMap(context);
			// Membership is checked before getByKey, so the first request for a key is still
			// detected even if getByKey stores the entry it returns.
			boolean exist = itemKeyDictTranslateGroupMap.containsKey(itemKey);
			dictTranslateMap = itemKeyDictTranslateGroupMap.getByKey(context, itemKey);
			// Only the first request sets the table name. For example, a first call for key K with
			// table T1 sets T1 and loads, while a later call for K with table T2 finds the key
			// present and leaves T1 in place.
			if (!exist) {
				dictTranslateMap.setTableName(tableName);
				// In debug mode loadAll is skipped, so the map for a new key keeps only the table
				// name set just above.
				if (!AuthorityConfigUtil.getDebug()) {
					dictTranslateMap.loadAll(context);
				}
			}
		}
		return dictTranslateMap;
	}

	public static EntryTCodeMap getEntryTCodeMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getEntryTCodeMap(context);
	}

	public static EntryOperationTCodeMap getEntryOperationTCodeMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getEntryOperationTCodeMap(context);
	}

	public static EntryOperationTCodeGroupMap getEntryOperationTCodeGroupMap(DefaultContext context) throws Throwable {
		// The operation group map is derived from the entry operation TCode map, so both reflect
		// the same AuthorityCache state.
		return getEntryOperationTCodeMap(context).getEntryOperationTCodeGroupMap(context);
	}

	public static Role getRoleById(DefaultContext context, Long oid) throws Throwable {
		return getRoleMap(context).getByKey(context, oid);
	}

	public static FCodeMap getFCodeMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getFCodeMap(context);
	}

	public static AuthorityOrgVariableMap getAuthorityOrgVariableMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityOrgVariableMap(context);
	}

	public static AuthorityRepelProfileMap getAuthorityRepelProfileMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getAuthorityRepelProfileMap(context);
	}

	public static FormTCodeGroupMap getFormTCodeGroupMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getFormTCodeGroupMap(context);
	}

	public static MenuEntryTCodeMap getMenuEntryTCodeMap(DefaultContext context) throws Throwable {
		return getAuthorityCache().getMenuEntryTCodeMap(context);
	}

	public static MenuEntryOperationTCodeGroupMap getMenuEntryOperationTCodeGroupMap(DefaultContext context) throws Throwable {
		// The menu variant goes through getMenuEntryOperationTCodeMap but calls the same-named
		// getEntryOperationTCodeGroupMap on its result.
		return getAuthorityCache().getMenuEntryOperationTCodeMap(context).getEntryOperationTCodeGroupMap(context);
	}

	public static MenuEntryMap getMenuEntryMap(DefaultContext context) throws Throwable {
		return getCommonCache().getMenuEntryMap(context);
	}

	/**
	 * The parameter group and data element maps are fetched from CommonCache without a context,
	 * unlike the menu entry map above.
	 */
	public static ParaItemGroupMap getParaItemGroupMap() throws Throwable {
		return getCommonCache().getParaItemGroupMap();
	}

	public static DataElementMap getDataElementMap() throws Throwable {
		return getCommonCache().getDataElementMap();
	}
}
