/*
 * Transaction code dictionary entry that lazily loads three related detail maps: default check
 * objects, linked authority objects and forms. Each getter builds its map with this code's OID on
 * the first call and keeps it. It then returns the same instance until the setter replaces it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 事务代码
 *
 */
public class TCode extends BaseDict {

	public static final String ITEM_KEY = "TCode";

	private TCodeAuthorityObjectMap tCodeAuthorityObjectMap;

	private TCodeDefaultCheckObjectMap tCodeDefaultCheckObjectMap;

	private TCodeFormListMap tCodeFormListMap;

	public TCode() {
		super(ITEM_KEY);
	}

	/**
	 * 事务代码的系统默认检查权限对象
	 *
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public TCodeDefaultCheckObjectMap getTCodeDefaultCheckObjectMap(DefaultContext context) throws Throwable {
		// The null check makes loading lazy and one-time; passing null to the setter forces a
		// reload on the next call.
		if (tCodeDefaultCheckObjectMap == null) {
			TCodeDefaultCheckObjectMap map = new TCodeDefaultCheckObjectMap(this);
			map.loadAll(context, this.getOid());
			tCodeDefaultCheckObjectMap = map;
		}
		return tCodeDefaultCheckObjectMap;
	}

	public void setTCodeDefaultCheckObjectMap(TCodeDefaultCheckObjectMap tCodeDefaultCheckObjectMap) {
		this.tCodeDefaultCheckObjectMap = tCodeDefaultCheckObjectMap;
	}

	/**
	 * 事务代码权限对象关系，按序号排序，只取检查类型为Y的关系
	 *
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public TCodeAuthorityObjectMap getTCodeAuthorityObjectMap(DefaultContext context) throws Throwable {
		if (tCodeAuthorityObjectMap == null) {
			TCodeAuthorityObjectMap map = new TCodeAuthorityObjectMap(this);
			// Unlike the other two maps, this one is loaded with an extra filter value passed
			// after the OID.
			map.loadAll(context, this.getOid(), "Y");
			tCodeAuthorityObjectMap = map;
		}
		return tCodeAuthorityObjectMap;
	}

	public void setTCodeAuthorityObjectMap(TCodeAuthorityObjectMap tCodeAuthorityObjectMap) {
		this.tCodeAuthorityObjectMap = tCodeAuthorityObjectMap;
	}

	/**
	 * 事务代码对应的表单列表
	 *
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public TCodeFormListMap getTCodeFormListMap(DefaultContext context) throws Throwable {
		// Read once per TCode object, so forms linked after the first call are not seen until the
		// setter clears or replaces the map.
		if (tCodeFormListMap == null) {
			TCodeFormListMap map = new TCodeFormListMap(this);
			map.loadAll(context, this.getOid());
			tCodeFormListMap = map;
		}
		return tCodeFormListMap;
	}

	public void setTCodeFormListMap(TCodeFormListMap tCodeFormListMap) {
		this.tCodeFormListMap = tCodeFormListMap;
	}
}
