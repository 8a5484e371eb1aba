/*
 * Collects every low/high value of one authority field in an authorization instance, and derives
 * from them the transaction codes and function codes they cover, plus a display string.
 * getTCodeMap and getFCodeMap each run putMatchDict once against the full cached TCode or FCode
 * dictionary and keep the result. getDisplayName walks the same values through their typed low and
 * high value objects.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 授权实例中一个权限字段的所有权限字段值，按权限字段值明细的OID为键
 *
 */
public class AuthorityFieldValueMap extends BaseDataDetailMap<Long, AuthorityFieldValue, AuthorityInstanceAuthorityField> {

	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	private TCodeMap tCodeMap; // 字段值包含的事务代码

	private FCodeMap fCodeMap; // 字段值包含的功能代码

	public AuthorityFieldValueMap(AuthorityInstanceAuthorityField parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public AuthorityFieldValue newInstance(DefaultContext context) throws Throwable {
		return new AuthorityFieldValue(this.getParent());
	}

	/**
	 * 事务代码字段的值所包含的事务代码。首次调用时生成并缓存，setter可替换。
	 */
	public TCodeMap getTCodeMap(AuthorityContext authorityContext) throws Throwable {
		if (tCodeMap == null) {
			DefaultContext context = authorityContext.getContext();
			TCodeMap map = new TCodeMap();
			// The full cached TCode map is the source; only the matching entries are copied into
			// the fresh map.
			this.putMatchDict(context, AuthorityCacheUtil.getTCodeMap(context), map);
			tCodeMap = map;
		}
		return tCodeMap;
	}

	public void setTCodeMap(TCodeMap tCodeMap) {
		this.tCodeMap = tCodeMap;
	}

	/**
	 * 功能代码字段的值所包含的功能代码，规则同事务代码
	 */
	public FCodeMap getFCodeMap(AuthorityContext authorityContext) throws Throwable {
		if (fCodeMap == null) {
			DefaultContext context = authorityContext.getContext();
			FCodeMap map = new FCodeMap();
			this.putMatchDict(context, AuthorityCacheUtil.getFCodeMap(context), map);
			fCodeMap = map;
		}
		return fCodeMap;
	}

	public void setFCodeMap(FCodeMap fCodeMap) {
		this.fCodeMap = fCodeMap;
	}

	/**
	 * 把全部字典中编码与字段值匹配的放入map。
	 * 只有低值时：*为全部，含*为通配，否则编码相等；有高值时为低值至高值的编码区间，*表示该端不限。
	 */
	protected <V extends BaseDict> void putMatchDict(DefaultContext context, BaseDictMap<V> allMap, BaseDictMap<V> map) throws Throwable {
		// 调试模式下缓存未预先载入全部字典，通配与区间匹配需要全部数据
		if (AuthorityConfigUtil.getDebug()) {
			allMap.loadAll(context);
		}
		for (AuthorityFieldValue authorityFieldValue : this.values()) {
			String lowData = authorityFieldValue.getLowData();
			// A value with a blank low string matches nothing, even when a high string is set.
			if (StringUtil.isBlankOrNull(lowData)) {
				continue;
			}
			String highData = authorityFieldValue.getHighData();
			if (StringUtil.isBlankOrNull(highData)) {
				// Any asterisk in the low string turns it into a pattern for String.matches, so a
				// code must match the whole pattern and not just part of it.
				if (lowData.indexOf(AuthorityConstant.STRING_ASTERISK) >= 0) {
					String regex = lowData.replaceAll(AuthorityConstant.STRING_ASTERISK_REGEX, AuthorityConstant.STRING_ASTERISK_REPLACEMENT);
					for (V value : allMap.values()) {
						String code = value.getCode();
						if (code != null && code.matches(regex)) {
							map.putByKey(context, value.getOid(), value);
						}
					}
				} else {
					// Without a wildcard this is a single exact-code lookup, and an unknown code
					// adds nothing.
					V value = allMap.getByCode(context, lowData);
					if (value != null) {
						map.putByKey(context, value.getOid(), value);
					}
				}
			} else {
				// Bounds are compared with String.compareTo, by character order and inclusive at
				// both ends: with low A and high C, the codes B and BZ match but C1 does not,
				// since C1 sorts after C. If low sorts after high, no code matches.
				boolean lowAll = AuthorityConstant.STRING_ASTERISK.equals(lowData);
				boolean highAll = AuthorityConstant.STRING_ASTERISK.equals(highData);
				for (V value : allMap.values()) {
					String code = value.getCode();
					if (code == null) {
						continue;
					}
					if ((lowAll || code.compareTo(lowData) >= 0) && (highAll || code.compareTo(highData) <= 0)) {
						// Entries are keyed by OID, so a code matched by several values is stored
						// once.
						map.putByKey(context, value.getOid(), value);
					}
				}
			}
		}
	}

	/**
	 * 所有值的显示名称，值之间以","分隔，区间以"~"连接，例如"A~C,E"。空的低值不显示。
	 */
	public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		StringBuilder sb = new StringBuilder();
		for (AuthorityFieldValue authorityFieldValue : this.values()) {
			BaseFieldValue lowValue = authorityFieldValue.getLowValue(context);
			// Values whose low object reports empty are skipped entirely, including their high
			// value.
			if (lowValue.checkEmpty()) {
				continue;
			}
			// The comma goes only between written entries, so skipped values leave no stray
			// separator.
			if (sb.length() > 0) {
				sb.append(AuthorityConstant.STRING_COMMA);
			}
			sb.append(lowValue.getDisplayName(authorityContext));
			BaseFieldValue highValue = authorityFieldValue.getHighValue(context);
			if (!highValue.checkEmpty()) {
				sb.append("~").append(highValue.getDisplayName(authorityContext));
			}
		}
		return sb.toString();
	}
}
