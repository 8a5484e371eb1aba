/*
 * Low end of a dictionary-typed field value, where the stored string is a dictionary code. It
 * resolves the code to a dictionary entry through the context's per-item-key dictionary maps, and
 * takes display text and OID from that entry. It also builds sets of matching dictionary OIDs by
 * querying the item key's table. Query results are cached in the AuthorityContext per field value
 * and suffix, and DictHighValue reuses the same path with different conditions.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 字典型权限字段的低值，存储的值为字典编码
 *
 * @param <V> 字典
 */
public class DictLowValue<V extends Dict> extends BaseFieldValue<String, V> {

	public DictLowValue(AuthorityFieldValue parent) {
		super(parent);
	}

	public DictLowValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

	/**
	 * 字典编码。在此声明返回类型，未指定字典类型使用时也返回String。
	 */
	@Override
	public String getValue() {
		return super.getValue();
	}

	/**
	 * 字段对应字典的ItemKey
	 */
	public String getItemKey(AuthorityContext authorityContext) throws Throwable {
		AuthorityField authorityField = this.getAuthorityField(authorityContext.getContext());
		// Requires the parent's authority field to resolve. The item key returned here selects
		// both the dictionary map used for lookups and the table queried for OID sets.
		return authorityField.getAuthorityFieldItemKey();
	}

	/**
	 * 按字典编码从当前上下文的字典Map中取得字典
	 */
	@SuppressWarnings("unchecked")
	@Override
	public V loadValueObject(AuthorityContext authorityContext, String value) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		String itemKey = this.getItemKey(authorityContext);
		// The context holds one DictMap per item key, and the code is then resolved within that
		// map by getByCode.
		DictMap<Dict> dictMap = authorityContext.getItemKeyDictMap().getByKey(context, itemKey);
		return (V) dictMap.getByCode(context, value);
	}

	/**
	 * 字典OID，取不到字典时为0
	 */
	public Long getOid(AuthorityContext authorityContext) throws Throwable {
		Long oid = AuthorityConstant.ZERO_LONG;
		V value = this.getValueObject(authorityContext);
		// A code with no dictionary entry yields the zero constant instead of null.
		if (value != null) {
			oid = value.getOid();
		}
		return oid;
	}

	@Override
	public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
		// 含通配符时显示原始值
		if (Boolean.TRUE.equals(this.getHasWildcard())) {
			return this.getOriginalValue();
		}
		V value = this.getValueObject(authorityContext);
		if (value != null) {
			return value.getDisplayName(authorityContext.getContext());
		}
		// Falls back to the raw code when no entry is found; String.valueOf turns a null code into
		// the text null.
		return String.valueOf(this.getValue());
	}

	/**
	 * 低值包含的字典OID：含通配符时为编码匹配的字典，否则为编码大于等于低值的字典
	 */
	public DictIdSet getDictIdSet(AuthorityContext authorityContext) throws Throwable {
		// The wildcard branch passes getPercentValue rather than the stored code, so the pattern
		// sent to the query differs from the raw value.
		if (Boolean.TRUE.equals(this.getHasWildcard())) {
			return this.getDictIdSet(authorityContext, AuthorityConstant.UNDERLINE_LOW_VALUE,
					AuthorityConstant.WHERE_CODE_LIKE_SQL, this.getPercentValue());
		}
		return this.getDictIdSet(authorityContext, AuthorityConstant.UNDERLINE_LOW_VALUE,
				AuthorityConstant.WHERE_CODE_GREATER_THAN_OR_EQUAL_SQL, this.getValue());
	}

	/**
	 * 按条件查询字典OID。结果在权限上下文中以"<字段值oid><后缀>"缓存，字段值没有oid时不缓存。
	 */
	protected DictIdSet getDictIdSet(AuthorityContext authorityContext, String suffix, String where, Object... paras) throws Throwable {
		AuthorityFieldValueDictIdMap authorityFieldValueDictIdMap = authorityContext.getAuthorityFieldValueDictIdMap();
		String key = null;
		AuthorityFieldValue parent = this.getParent();
		if (parent != null && parent.getOid() != null) {
			key = parent.getOid() + suffix;
		}
		DictIdSet dictIdSet = null;
		// Without a parent OID there is no key, so the query runs on every call and its result is
		// not stored.
		if (key != null) {
			dictIdSet = authorityFieldValueDictIdMap.get(key);
		}
		if (dictIdSet == null) {
			dictIdSet = new DictIdSet();
			DefaultContext context = authorityContext.getContext();
			// The table name comes from the item key mapping and is concatenated into the SQL
			// text, while the compared values travel as bind parameters.
			String tableName = AuthorityCacheUtil.getItemKeyTableNameMap().getByKey(context, this.getItemKey(authorityContext));
			String sql = AuthorityConstant.SELECT_OID_SQL + tableName + where;
			DataTable dataTable = context.getDBManager().execPrepareQuery(sql, paras);
			for (int i = 0; i < dataTable.size(); i++) {
				// An empty result still yields an empty set, which is cached like any other, so
				// the query is not repeated for that key.
				dictIdSet.add(dataTable.getLong(i, AuthorityConstant.OID));
			}
			if (key != null) {
				authorityFieldValueDictIdMap.put(key, dictIdSet);
			}
		}
		return dictIdSet;
	}
}
