/*
 * Holds the authority metadata maps, each built on its first request through its getter and kept
 * until a setter replaces it. Most getters create a map and call loadAll with the caller's
 * context, but skip the load when AuthorityConfigUtil reports debug mode. Some getters load in
 * every mode, the white and black list maps use initList instead, and the item key translation map
 * is never loaded here. Two values are derived from other caches: the S_TCODE authority object is
 * looked up in the authority object map, and the form-grouped transaction codes are built from the
 * transaction code map.
 */
package com.vellelia.erp.authority.cache;

import com.vellelia.erp.authority.meta.AuthorityActivityMap;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectClassMap;
import com.vellelia.erp.authority.meta.AuthorityObjectMap;
import com.vellelia.erp.authority.meta.AuthorityOrgVariableMap;
import com.vellelia.erp.authority.meta.AuthorityProfileMap;
import com.vellelia.erp.authority.meta.AuthorityRepelProfileMap;
import com.vellelia.erp.authority.meta.BlackListFormMap;
import com.vellelia.erp.authority.meta.EntryOperationTCodeMap;
import com.vellelia.erp.authority.meta.EntryTCodeMap;
import com.vellelia.erp.authority.meta.FCodeMap;
import com.vellelia.erp.authority.meta.FormFieldAuthorityFieldMap;
import com.vellelia.erp.authority.meta.FormTCodeGroupMap;
import com.vellelia.erp.authority.meta.ItemKeyDictTranslateGroupMap;
import com.vellelia.erp.authority.meta.MenuEntryOperationTCodeMap;
import com.vellelia.erp.authority.meta.MenuEntryTCodeMap;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.meta.RoleMap;
import com.vellelia.erp.authority.meta.TCodeMap;
import com.vellelia.erp.authority.meta.WhiteListDictMap;
import com.vellelia.erp.authority.meta.WhiteListFormMap;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityCache {
	
	 /**
	  * Public, so callers can read or replace it without the getter; the getter builds a new map
	  * only while this field is null.
	  */
	 public ItemKeyDictTranslateGroupMap itemKeyDictTranslateGroupMap; 
	 public EntryTCodeMap entryTCodeMap;
	 
	protected OperatorMap operatorMap;
	protected RoleMap roleMap;
	protected TCodeMap tCodeMap;
	protected AuthorityObjectClassMap authorityObjectClassMap;
	protected AuthorityObjectMap authorityObjectMap;
	protected AuthorityFieldMap authorityFieldMap;
	protected AuthorityActivityMap authorityActivityMap;
	
	/** 事务代码检查只有一个权限对象，故事务代码检查权限对象提前缓存  */
	protected AuthorityObject sTCodeAuthorityObject;
	
	protected WhiteListFormMap whiteListFormMap;
	protected WhiteListDictMap whiteListDictMap;	
	protected BlackListFormMap blackListFormMap;
	protected FormFieldAuthorityFieldMap formFieldAuthorityFieldMap;
	protected AuthorityProfileMap authorityProfileMap;
	
	private EntryOperationTCodeMap entryOperationTCodeMap;
	
	protected FCodeMap fCodeMap;
	protected AuthorityOrgVariableMap authorityOrgVariableMap;
	protected AuthorityRepelProfileMap authorityRepelProfileMap;
	protected FormTCodeGroupMap formTCodeGroupMap;
	protected MenuEntryTCodeMap menuEntryTCodeMap;
	protected MenuEntryOperationTCodeMap menuEntryOperationTCodeMap;
	
	

	/**
	 * Builds the operator map on the first call and loads it only outside debug mode. The field is
	 * assigned only after loadAll returns, so an exception leaves it null and the next call tries
	 * again. A map built in debug mode stays empty and cached even if the flag changes later.
	 */
	public OperatorMap getOperatorMap(DefaultContext context) throws Throwable {
		if (operatorMap == null) {
			OperatorMap map = new OperatorMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			operatorMap = map;
		}
		return operatorMap;
	}

	/**
	 * Replaces the cached map; passing null makes the next getOperatorMap call build and load a
	 * fresh one. The other setters behave the same way.
	 */
	public void setOperatorMap(OperatorMap operatorMap) {
		this.operatorMap = operatorMap;
	}

	/**
	 * Same build-then-publish order and debug skip as getOperatorMap.
	 */
	public RoleMap getRoleMap(DefaultContext context) throws Throwable {
		if (roleMap == null) {
			RoleMap map = new RoleMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			roleMap = map;
		}
		return roleMap;
	}

	public void setRoleMap(RoleMap roleMap) {
		this.roleMap = roleMap;
	}

	/**
	 * Same lazy build with debug skip. getFormTCodeGroupMap calls this first, so its grouping
	 * reflects whatever this map holds, which is empty in debug mode.
	 */
	public TCodeMap getTCodeMap(DefaultContext context) throws Throwable {
		if (tCodeMap == null) {
			TCodeMap map = new TCodeMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			tCodeMap = map;
		}
		return tCodeMap;
	}

	public void setTCodeMap(TCodeMap tCodeMap) {
		this.tCodeMap = tCodeMap;
	}

	/**
	 * Same lazy build with debug skip as getOperatorMap.
	 */
	public AuthorityObjectClassMap getAuthorityObjectClassMap(DefaultContext context) throws Throwable {
		if (authorityObjectClassMap == null) {
			AuthorityObjectClassMap map = new AuthorityObjectClassMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityObjectClassMap = map;
		}
		return authorityObjectClassMap;
	}

	public void setAuthorityObjectClassMap(AuthorityObjectClassMap authorityObjectClassMap) {
		this.authorityObjectClassMap = authorityObjectClassMap;
	}

	/**
	 * Same lazy build with debug skip. getStCodeAuthorityObject searches this map for its S_TCODE
	 * object, so that lookup sees an empty map in debug mode.
	 */
	public AuthorityObjectMap getAuthorityObjectMap(DefaultContext context) throws Throwable {
		if (authorityObjectMap == null) {
			AuthorityObjectMap map = new AuthorityObjectMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityObjectMap = map;
		}
		return authorityObjectMap;
	}

	public void setAuthorityObjectMap(AuthorityObjectMap authorityObjectMap) {
		this.authorityObjectMap = authorityObjectMap;
	}

	/**
	 * Unlike most getters here, this one calls loadAll whether or not debug mode is on.
	 */
	public AuthorityFieldMap getAuthorityFieldMap(DefaultContext context) throws Throwable {
		if (authorityFieldMap == null) {
			AuthorityFieldMap map = new AuthorityFieldMap();
			map.loadAll(context);
			authorityFieldMap = map;
		}
		return authorityFieldMap;
	}

	public void setAuthorityFieldMap(AuthorityFieldMap authorityFieldMap) {
		this.authorityFieldMap = authorityFieldMap;
	}

	/**
	 * Same lazy build with debug skip as getOperatorMap.
	 */
	public AuthorityActivityMap getAuthorityActivityMap(DefaultContext context) throws Throwable {
		if (authorityActivityMap == null) {
			AuthorityActivityMap map = new AuthorityActivityMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityActivityMap = map;
		}
		return authorityActivityMap;
	}

	public void setAuthorityActivityMap(AuthorityActivityMap authorityActivityMap) {
		this.authorityActivityMap = authorityActivityMap;
	}
	
	/** 事务代码检查权限对象只有一个S_TCODE，故提前加载到这里 */
	public AuthorityObject getStCodeAuthorityObject(DefaultContext context) throws Throwable {
		// A null lookup result is not cached: the field stays null and the exception is thrown, so
		// every later call repeats the lookup until the object exists.
		if (sTCodeAuthorityObject == null) {
			sTCodeAuthorityObject = this.getAuthorityObjectMap(context).getByCode(context, "S_TCODE");
			if (sTCodeAuthorityObject == null) {
				throw new Exception("事务代码检查权限对象未设置。");
			}
		}
		return sTCodeAuthorityObject;
	}

	/**
	 * Supplying the object directly skips the lookup and its exception on later calls.
	 */
	public void setStCodeAuthorityObject(AuthorityObject sTCodeAuthorityObject) {
		this.sTCodeAuthorityObject = sTCodeAuthorityObject;
	}
	
	/**
	 * The white and black list maps are filled by initList rather than loadAll, and the debug flag
	 * is not consulted.
	 */
	public WhiteListFormMap getWhiteListFormMap(DefaultContext context) throws Throwable {
		if (whiteListFormMap == null) {
			WhiteListFormMap map = new WhiteListFormMap();
			map.initList(context);
			whiteListFormMap = map;
		}
		return whiteListFormMap;
	}

	public void setWhiteListFormMap(WhiteListFormMap whiteListFormMap) {
		this.whiteListFormMap = whiteListFormMap;
	}
	
	/**
	 * Same initList pattern as getWhiteListFormMap, assigned only after initList returns.
	 */
	public WhiteListDictMap getWhiteListDictMap(DefaultContext context) throws Throwable {
		if (whiteListDictMap == null) {
			WhiteListDictMap map = new WhiteListDictMap();
			map.initList(context);
			whiteListDictMap = map;
		}
		return whiteListDictMap;
	}

	public void setWhiteListDictMap(WhiteListDictMap whiteListDictMap) {
		this.whiteListDictMap = whiteListDictMap;
	}
	
	/**
	 * Same initList pattern; a failed initList leaves the field null for a retry.
	 */
	public BlackListFormMap getBlackListFormMap(DefaultContext context) throws Throwable {
		if (blackListFormMap == null) {
			BlackListFormMap map = new BlackListFormMap();
			map.initList(context);
			blackListFormMap = map;
		}
		return blackListFormMap;
	}

	public void setBlackListFormMap(BlackListFormMap blackListFormMap) {
		this.blackListFormMap = blackListFormMap;
	}

	/**
	 * Loads in every mode, with no debug check.
	 */
	public FormFieldAuthorityFieldMap getFormFieldAuthorityFieldMap(DefaultContext context) throws Throwable {
		if (formFieldAuthorityFieldMap == null) {
			FormFieldAuthorityFieldMap map = new FormFieldAuthorityFieldMap();
			map.loadAll(context);
			formFieldAuthorityFieldMap = map;
		}
		return formFieldAuthorityFieldMap;
	}

	public void setFormFieldAuthorityFieldMap(FormFieldAuthorityFieldMap formFieldAuthorityFieldMap) {
		this.formFieldAuthorityFieldMap = formFieldAuthorityFieldMap;
	}

	/**
	 * Same lazy build with debug skip as getOperatorMap.
	 */
	public AuthorityProfileMap getAuthorityProfileMap(DefaultContext context) throws Throwable {
		if (authorityProfileMap == null) {
			AuthorityProfileMap map = new AuthorityProfileMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityProfileMap = map;
		}
		return authorityProfileMap;
	}

	public void setAuthorityProfileMap(AuthorityProfileMap authorityProfileMap) {
		this.authorityProfileMap = authorityProfileMap;
	} 

	/**
	 * Only creates an empty map with a null constructor argument. The context is not used and
	 * nothing is loaded, so entries must come from elsewhere or the map stays empty.
	 */
	public ItemKeyDictTranslateGroupMap getItemKeyDictTranslateGroupMap(DefaultContext context) throws Throwable {
		if (this.itemKeyDictTranslateGroupMap == null) {
			ItemKeyDictTranslateGroupMap map = new ItemKeyDictTranslateGroupMap(null);
			this.itemKeyDictTranslateGroupMap = map;
		} 
		return this.itemKeyDictTranslateGroupMap;
	}
	
	public void setItemKeyDictTranslateGroupMap(ItemKeyDictTranslateGroupMap itemKeyDictTranslateGroupMap) {
		this.itemKeyDictTranslateGroupMap = itemKeyDictTranslateGroupMap;
	}

	/**
	 * Built with a null constructor argument and loaded in every mode, with no debug check.
	 */
	public EntryTCodeMap getEntryTCodeMap(DefaultContext context) throws Throwable {
		if (this.entryTCodeMap == null) {
			EntryTCodeMap map = new EntryTCodeMap(null);
			map.loadAll(context);
			this.entryTCodeMap = map;
		} 
		return this.entryTCodeMap;
	}
	
	public void setEntryTCodeMap(EntryTCodeMap entryTCodeMap) {
		this.entryTCodeMap = entryTCodeMap;
	}

	/**
	 * The backing field is private, unlike most here, so subclasses reach it only through this
	 * getter and its setter; it loads in every mode.
	 */
	public EntryOperationTCodeMap getEntryOperationTCodeMap(DefaultContext context) throws Throwable {
		if (this.entryOperationTCodeMap == null) {
			EntryOperationTCodeMap map = new EntryOperationTCodeMap(null);
			map.loadAll(context);
			this.entryOperationTCodeMap = map;
		}
		return this.entryOperationTCodeMap;
	}
	
	public void setEntryOperationTCodeMap(EntryOperationTCodeMap entryOperationTCodeMap) {
		this.entryOperationTCodeMap = entryOperationTCodeMap;
	}

	/**
	 * Same lazy build with debug skip as getOperatorMap.
	 */
	public FCodeMap getFCodeMap(DefaultContext context) throws Throwable {
		if (fCodeMap == null) {
			FCodeMap map = new FCodeMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			fCodeMap = map;
		}
		return fCodeMap;
	}

	public void setFCodeMap(FCodeMap fCodeMap) {
		this.fCodeMap = fCodeMap;
	}

	/**
	 * The table name is set from the map's own constant before loadAll runs and before the field
	 * is assigned.
	 */
	public AuthorityOrgVariableMap getAuthorityOrgVariableMap(DefaultContext context) throws Throwable {
		if (authorityOrgVariableMap == null) {
			AuthorityOrgVariableMap map = new AuthorityOrgVariableMap();
			map.setTableName(AuthorityOrgVariableMap.TABLE_NAME);
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityOrgVariableMap = map;
		}
		return authorityOrgVariableMap;
	}

	public void setAuthorityOrgVariableMap(AuthorityOrgVariableMap authorityOrgVariableMap) {
		this.authorityOrgVariableMap = authorityOrgVariableMap;
	}

	/**
	 * Same lazy build with debug skip as getOperatorMap.
	 */
	public AuthorityRepelProfileMap getAuthorityRepelProfileMap(DefaultContext context) throws Throwable {
		if (authorityRepelProfileMap == null) {
			AuthorityRepelProfileMap map = new AuthorityRepelProfileMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			authorityRepelProfileMap = map;
		}
		return authorityRepelProfileMap;
	}

	public void setAuthorityRepelProfileMap(AuthorityRepelProfileMap authorityRepelProfileMap) {
		this.authorityRepelProfileMap = authorityRepelProfileMap;
	}

	/** 按表单分组的事务代码，由事务代码缓存生成 */
	public FormTCodeGroupMap getFormTCodeGroupMap(DefaultContext context) throws Throwable {
		// Also builds the transaction code map if it is not yet cached. Replacing that map later
		// through setTCodeMap leaves this grouping as it was built; setting this field to null
		// makes the next call regroup from the current transaction code map.
		if (formTCodeGroupMap == null) {
			FormTCodeGroupMap map = new FormTCodeGroupMap();
			map.loadDataMap(context, this.getTCodeMap(context));
			formTCodeGroupMap = map;
		}
		return formTCodeGroupMap;
	}

	public void setFormTCodeGroupMap(FormTCodeGroupMap formTCodeGroupMap) {
		this.formTCodeGroupMap = formTCodeGroupMap;
	}

	/**
	 * Built with a null constructor argument and loaded in every mode.
	 */
	public MenuEntryTCodeMap getMenuEntryTCodeMap(DefaultContext context) throws Throwable {
		if (menuEntryTCodeMap == null) {
			MenuEntryTCodeMap map = new MenuEntryTCodeMap(null);
			map.loadAll(context);
			menuEntryTCodeMap = map;
		}
		return menuEntryTCodeMap;
	}

	public void setMenuEntryTCodeMap(MenuEntryTCodeMap menuEntryTCodeMap) {
		this.menuEntryTCodeMap = menuEntryTCodeMap;
	}

	/**
	 * Same as getMenuEntryTCodeMap: null constructor argument, loaded regardless of debug mode.
	 */
	public MenuEntryOperationTCodeMap getMenuEntryOperationTCodeMap(DefaultContext context) throws Throwable {
		if (menuEntryOperationTCodeMap == null) {
			MenuEntryOperationTCodeMap map = new MenuEntryOperationTCodeMap(null);
			map.loadAll(context);
			menuEntryOperationTCodeMap = map;
		}
		return menuEntryOperationTCodeMap;
	}

	public void setMenuEntryOperationTCodeMap(MenuEntryOperationTCodeMap menuEntryOperationTCodeMap) {
		this.menuEntryOperationTCodeMap = menuEntryOperationTCodeMap;
	}
	
}
