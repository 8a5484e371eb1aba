/*
 * Map key for the full-month average price calculation, built from a process UUID, an org process
 * category, a type flag and a value ID. Equality and hashing depend only on the composed key
 * string and the type, so the version and WIP detail OID travel with the key without affecting
 * lookups. Constructors either take a ready-made key string or compose one through init, which
 * also routes the value ID into the product or account slot by type.
 */
package com.vellelia.erp.co.ml.voucher;

import com.vellelia.yes.common.util.StringUtil;

// ML物料分类帐全月平均价计算中使用的map key对象
public class MLFullMonthPriceHashMapKey {
	public final static Integer VNTYPE_CON = 1;
	public final static Integer VNTYPE_REVALCON = 2;
	public final static Integer VNTYPE_WIP = 3;
	private final String separator = "-";

	private String mapKeyStr;

	private String uuid;
	private String orgProcessCategory;
	private Integer vnType;
	private Long valueID;
	private Long productID;
	private Long accountID;
	private Long wipVoucherDtlOID;
	private Long versionID;  //版本id

	public MLFullMonthPriceHashMapKey() {
	}

	/**
	 * Takes the key string as given and sets valueID to 0; productID, accountID, versionID and
	 * wipVoucherDtlOID stay null.
	 */
	public MLFullMonthPriceHashMapKey(final String _uuid, final String _key, final String _orgPCategory, Integer _vnType) {
		uuid = _uuid;
		mapKeyStr = _key;
		vnType = _vnType;
		valueID = 0L;
		
		orgProcessCategory = _orgPCategory;
	}

	public MLFullMonthPriceHashMapKey(final String _uuid, final String _orgPCategory, Integer _vnType, Long _valueID) {
		init(_uuid, _orgPCategory, _vnType, _valueID, 0L, 0L);
	}

	public MLFullMonthPriceHashMapKey(final String _uuid, final String _orgPCategory, Integer _vnType, Long _valueID, Long _versionID) {
		init(_uuid, _orgPCategory, _vnType, _valueID, _versionID, 0L);
	}

	public MLFullMonthPriceHashMapKey(final String _uuid, final String _orgPCategory, Integer _vnType, Long _valueID,Long _versionID, Long _wipVocherDtlOID) {
		init(_uuid, _orgPCategory, _vnType, _valueID, _versionID, _wipVocherDtlOID);
	}
	
	private void init(final String _uuid, final String _orgPCategory, Integer _vnType, Long _valueID, Long _versionID, Long _wipVocherDtlOID) {
		uuid = _uuid;
		orgProcessCategory = _orgPCategory;
		vnType = _vnType;
		valueID = _valueID;
		versionID = _versionID;
		wipVoucherDtlOID = _wipVocherDtlOID; 
		
		// For uuid "u1", category "VU" and value 42 the key is "u1-VN-VU-42". The type is not part
		// of the string, which is why equals checks it separately.
		mapKeyStr = _uuid.concat(separator).concat("VN").concat(separator).concat(_orgPCategory)
				.concat(separator).concat(_valueID.toString());
		
		// Types 1 and 3 treat the value as a product ID and type 2 as an account ID; any other
		// type leaves both null.
		if (vnType.equals(VNTYPE_CON)) 
		{			
			productID = _valueID;
		}else if (vnType.equals(VNTYPE_REVALCON))
		{
			accountID = _valueID;
		}else if (vnType.equals(VNTYPE_WIP))
		{
			productID = _valueID;
		}		
	}

	public String getUUID() {
		return uuid;
	}

	public String getOrgProcessCategory() {
		return orgProcessCategory;
	}

	public Integer getVNType() {
		return vnType;
	}

	public Long getProductID() {
		return productID;
	}

	public Long getAccountID() {
		return accountID;
	}
	
	public Long getVersionID() {
		return versionID;
	}
	
	public Long getValueID() {
		return valueID;
	}
	
	public Long getWipVoucherDtlOID() {
		return wipVoucherDtlOID;
	}

	public boolean isConVnType() {
		if (vnType == null) {
			return false;
		}
		if (vnType.equals(VNTYPE_CON)) {
			return true;
		}
		return false;
	}
	
	public boolean isRevalConVnType() {
		if (vnType == null) {
			return false;
		}
		if (vnType.equals(VNTYPE_REVALCON)) {
			return true;
		}
		return false;
	}
	
	public boolean isWipVnType() {
		if (vnType == null) {
			return false;
		}
		if (vnType.equals(VNTYPE_WIP)) {
			return true;
		}
		return false;
	}

	public String getMapKeyStr() {
		return mapKeyStr;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (this.getClass() != o.getClass()))
			return false;

		final MLFullMonthPriceHashMapKey key = (MLFullMonthPriceHashMapKey) o;
		// Two keys with blank strings are equal only when both types are null. Otherwise the
		// strings must match ignoring case and the types must be equal.
		if (StringUtil.isBlankOrNull(mapKeyStr)) {
			if ((!StringUtil.isBlankOrNull(key.getMapKeyStr()))
					|| (vnType != null || key.getVNType() != null))
				return false;
		} else {
			if (!mapKeyStr.equalsIgnoreCase(key.getMapKeyStr())
					|| !vnType.equals(key.getVNType()))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		if (!StringUtil.isBlankOrNull(mapKeyStr)) {
			for (int i = 0; i < mapKeyStr.length(); i++) {
				// Lowercasing each character makes keys that differ only in letter case hash
				// alike, which equals needs because it compares with equalsIgnoreCase.
				result = 31 * result + Character.toLowerCase(Character.toUpperCase(mapKeyStr.charAt(i)));
			}
		}
		return result;
	}

}
