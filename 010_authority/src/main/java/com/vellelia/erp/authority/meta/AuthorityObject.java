/*
 * Describes an authorization object as a dictionary entry linked to one object class and up to ten
 * authority fields. loadData copies the class id and the ten field ids from a DataTable row. Each
 * get...(ctx) method then turns an id into the cached definition on first use, through the maps
 * that AuthorityCacheUtil returns. getAuthorityFieldMap gathers the resolved fields into one map
 * keyed by oid, skips empty slots and keeps the result. The ids must be loaded before any
 * resolving getter runs, and the gathered map shows the slots only as they were when it was first
 * built.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 授权对象
 *
 */
public class AuthorityObject extends BaseDict {

	/**
	 * Item key handed to BaseDict by the constructor.
	 */
	public static final String ITEM_KEY = "AuthorityObject";

	/**
	 * Column names read by loadData: one for the class and one for each of the ten field slots.
	 */
	public static final String AUTHORITY_OBJECT_CLASS_ID = "AuthorityObjectClassID";
	public static final String AUTHORITY_FIELD_ID_01 = "AuthorityFieldID01";
	public static final String AUTHORITY_FIELD_ID_02 = "AuthorityFieldID02";
	public static final String AUTHORITY_FIELD_ID_03 = "AuthorityFieldID03";
	public static final String AUTHORITY_FIELD_ID_04 = "AuthorityFieldID04";
	public static final String AUTHORITY_FIELD_ID_05 = "AuthorityFieldID05";
	public static final String AUTHORITY_FIELD_ID_06 = "AuthorityFieldID06";
	public static final String AUTHORITY_FIELD_ID_07 = "AuthorityFieldID07";
	public static final String AUTHORITY_FIELD_ID_08 = "AuthorityFieldID08";
	public static final String AUTHORITY_FIELD_ID_09 = "AuthorityFieldID09";
	public static final String AUTHORITY_FIELD_ID_10 = "AuthorityFieldID10";

	/**
	 * Each id is paired with a cache field that its getter fills. Setting an id does not clear
	 * that cache, so changing an id after a lookup keeps the old object until the object setter
	 * replaces it.
	 */
	private Long authorityObjectClassId;
	private AuthorityObjectClass authorityObjectClass;
	private Long authorityFieldId01;
	private AuthorityField authorityField01;
	private Long authorityFieldId02;
	private AuthorityField authorityField02;
	private Long authorityFieldId03;
	private AuthorityField authorityField03;
	private Long authorityFieldId04;
	private AuthorityField authorityField04;
	private Long authorityFieldId05;
	private AuthorityField authorityField05;
	private Long authorityFieldId06;
	private AuthorityField authorityField06;
	private Long authorityFieldId07;
	private AuthorityField authorityField07;
	private Long authorityFieldId08;
	private AuthorityField authorityField08;
	private Long authorityFieldId09;
	private AuthorityField authorityField09;
	private Long authorityFieldId10;
	private AuthorityField authorityField10;

	/**
	 * Built by getAuthorityFieldMap from the ten slots and kept until it is replaced through
	 * setAuthorityFieldMap.
	 */
	private AuthorityFieldMap authorityFieldMap;

	public AuthorityObject() {
		super(ITEM_KEY);
	}

	public Long getAuthorityObjectClassId() {
		return authorityObjectClassId;
	}

	public void setAuthorityObjectClassId(Long authorityObjectClassId) {
		this.authorityObjectClassId = authorityObjectClassId;
	}

	public AuthorityObjectClass getAuthorityObjectClass(DefaultContext ctx) throws Throwable {
		// Resolved at most once per non-null result. With an id of zero or below the result stays
		// null and no cache lookup is made.
		if (this.authorityObjectClass == null) {
			Long id = getAuthorityObjectClassId();
			// The id has to be loaded first, because this comparison unboxes it.
			if (id > 0) {
				// Looks the class up in the map that AuthorityCacheUtil supplies for this context.
				AuthorityObjectClassMap map = AuthorityCacheUtil.getAuthorityObjectClassMap(ctx);
				AuthorityObjectClass authorityObjectClass = map.getByKey(ctx, id);
				this.authorityObjectClass = authorityObjectClass;
			}
		}
		return authorityObjectClass;
	}

	public void setAuthorityObjectClass(AuthorityObjectClass authorityObjectClass) {
		// Setting the class directly bypasses the id, and getAuthorityObjectClass then returns it
		// without a lookup.
		this.authorityObjectClass = authorityObjectClass;
	}

	public Long getAuthorityFieldId01() {
		return authorityFieldId01;
	}

	public void setAuthorityFieldId01(Long authorityFieldId01) {
		this.authorityFieldId01 = authorityFieldId01;
	}

	public AuthorityField getAuthorityField01(DefaultContext ctx) throws Throwable {
		// Slot 1 follows the same pattern as the class: it is resolved once by id through the
		// field cache and the result is kept.
		if (this.authorityField01 == null) {
			Long id = getAuthorityFieldId01();
			// For example, id 5 fetches field 5 from the cache map, while id 0 leaves the slot
			// null. A lookup that returns null is repeated on the next call.
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField01 = authorityField;
			}
		}
		return authorityField01;
	}

	public void setAuthorityField01(AuthorityField authorityField01) {
		// An object set here wins over authorityFieldId01, both for the slot getter and for a map
		// built afterwards.
		this.authorityField01 = authorityField01;
	}

	public Long getAuthorityFieldId02() {
		return authorityFieldId02;
	}

	public void setAuthorityFieldId02(Long authorityFieldId02) {
		this.authorityFieldId02 = authorityFieldId02;
	}

	public AuthorityField getAuthorityField02(DefaultContext ctx) throws Throwable {
		if (this.authorityField02 == null) {
			Long id = getAuthorityFieldId02();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField02 = authorityField;
			}
		}
		return authorityField02;
	}

	public void setAuthorityField02(AuthorityField authorityField02) {
		this.authorityField02 = authorityField02;
	}

	public Long getAuthorityFieldId03() {
		return authorityFieldId03;
	}

	public void setAuthorityFieldId03(Long authorityFieldId03) {
		this.authorityFieldId03 = authorityFieldId03;
	}

	public AuthorityField getAuthorityField03(DefaultContext ctx) throws Throwable {
		// Slot 3 uses the same lazy lookup; calling setAuthorityField03 beforehand skips the cache
		// entirely.
		if (this.authorityField03 == null) {
			Long id = getAuthorityFieldId03();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField03 = authorityField;
			}
		}
		return authorityField03;
	}

	public void setAuthorityField03(AuthorityField authorityField03) {
		this.authorityField03 = authorityField03;
	}

	public Long getAuthorityFieldId04() {
		return authorityFieldId04;
	}

	public void setAuthorityFieldId04(Long authorityFieldId04) {
		this.authorityFieldId04 = authorityFieldId04;
	}

	public AuthorityField getAuthorityField04(DefaultContext ctx) throws Throwable {
		if (this.authorityField04 == null) {
			Long id = getAuthorityFieldId04();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField04 = authorityField;
			}
		}
		return authorityField04;
	}

	public void setAuthorityField04(AuthorityField authorityField04) {
		this.authorityField04 = authorityField04;
	}

	public Long getAuthorityFieldId05() {
		return authorityFieldId05;
	}

	public void setAuthorityFieldId05(Long authorityFieldId05) {
		this.authorityFieldId05 = authorityFieldId05;
	}

	public AuthorityField getAuthorityField05(DefaultContext ctx) throws Throwable {
		// Slot 5 is resolved lazily like the others. The cached map from getAuthorityFieldMap is
		// not updated when this slot changes later.
		if (this.authorityField05 == null) {
			Long id = getAuthorityFieldId05();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField05 = authorityField;
			}
		}
		return authorityField05;
	}

	public void setAuthorityField05(AuthorityField authorityField05) {
		this.authorityField05 = authorityField05;
	}

	public Long getAuthorityFieldId06() {
		return authorityFieldId06;
	}

	public void setAuthorityFieldId06(Long authorityFieldId06) {
		this.authorityFieldId06 = authorityFieldId06;
	}

	public AuthorityField getAuthorityField06(DefaultContext ctx) throws Throwable {
		// Any non-null object set through setAuthorityField06 is returned as is, whatever
		// authorityFieldId06 holds.
		if (this.authorityField06 == null) {
			Long id = getAuthorityFieldId06();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField06 = authorityField;
			}
		}
		return authorityField06;
	}

	public void setAuthorityField06(AuthorityField authorityField06) {
		this.authorityField06 = authorityField06;
	}

	public Long getAuthorityFieldId07() {
		return authorityFieldId07;
	}

	public void setAuthorityFieldId07(Long authorityFieldId07) {
		this.authorityFieldId07 = authorityFieldId07;
	}

	public AuthorityField getAuthorityField07(DefaultContext ctx) throws Throwable {
		if (this.authorityField07 == null) {
			Long id = getAuthorityFieldId07();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField07 = authorityField;
			}
		}
		return authorityField07;
	}

	public void setAuthorityField07(AuthorityField authorityField07) {
		this.authorityField07 = authorityField07;
	}

	public Long getAuthorityFieldId08() {
		return authorityFieldId08;
	}

	public void setAuthorityFieldId08(Long authorityFieldId08) {
		this.authorityFieldId08 = authorityFieldId08;
	}

	public AuthorityField getAuthorityField08(DefaultContext ctx) throws Throwable {
		// Slot 8 uses the same field cache map as every other slot, fetched again from
		// AuthorityCacheUtil on each first lookup.
		if (this.authorityField08 == null) {
			Long id = getAuthorityFieldId08();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField08 = authorityField;
			}
		}
		return authorityField08;
	}

	public void setAuthorityField08(AuthorityField authorityField08) {
		this.authorityField08 = authorityField08;
	}

	public Long getAuthorityFieldId09() {
		return authorityFieldId09;
	}

	public void setAuthorityFieldId09(Long authorityFieldId09) {
		this.authorityFieldId09 = authorityFieldId09;
	}

	public AuthorityField getAuthorityField09(DefaultContext ctx) throws Throwable {
		if (this.authorityField09 == null) {
			Long id = getAuthorityFieldId09();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField09 = authorityField;
			}
		}
		return authorityField09;
	}

	public void setAuthorityField09(AuthorityField authorityField09) {
		this.authorityField09 = authorityField09;
	}

	public Long getAuthorityFieldId10() {
		return authorityFieldId10;
	}

	public void setAuthorityFieldId10(Long authorityFieldId10) {
		this.authorityFieldId10 = authorityFieldId10;
	}

	public AuthorityField getAuthorityField10(DefaultContext ctx) throws Throwable {
		// Slot 10 is the last one gathered into getAuthorityFieldMap and follows the same rules as
		// slot 1.
		if (this.authorityField10 == null) {
			Long id = getAuthorityFieldId10();
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField10 = authorityField;
			}
		}
		return authorityField10;
	}

	public void setAuthorityField10(AuthorityField authorityField10) {
		this.authorityField10 = authorityField10;
	}

	public AuthorityFieldMap getAuthorityFieldMap(DefaultContext ctx) throws Throwable {
		// Built on the first call only. Slots are read in order from 01 to 10, so each slot getter
		// runs and fills its own cache along the way.
		if (this.authorityFieldMap == null) {
			AuthorityFieldMap map = new AuthorityFieldMap();
			// Example: with ids 01=7 and 02=0, slot 1 is put under its field's oid and slot 2 is
			// skipped as null.
			authorityFieldMapPut(ctx, map, getAuthorityField01(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField02(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField03(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField04(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField05(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField06(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField07(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField08(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField09(ctx));
			authorityFieldMapPut(ctx, map, getAuthorityField10(ctx));

			// Stored only after all ten slots are added, so an exception from any lookup leaves
			// the field null and the next call starts over.
			this.authorityFieldMap = map;
		}
		return authorityFieldMap;
	}

	public void authorityFieldMapPut(DefaultContext ctx, AuthorityFieldMap map, AuthorityField authorityField)
			throws Throwable {
		// Empty slots are skipped, so the map holds only resolved fields, keyed by each field's
		// oid.
		if (authorityField != null) {
			map.put(authorityField.getOid(), authorityField);
		}
	}

	public void setAuthorityFieldMap(AuthorityFieldMap authorityFieldMap) {
		// Passing null makes the next getAuthorityFieldMap call rebuild the map from the current
		// slots.
		this.authorityFieldMap = authorityFieldMap;
	}

	@Override
	public void loadData(DefaultContext ctx, DataTable dt, int rowIndex) throws Throwable {
		// Base dictionary columns are loaded first; then the class id and the ten slot ids are
		// read from the same row.
		super.loadData(ctx, dt, rowIndex);
		setAuthorityObjectClassId(dt.getLong(rowIndex, AUTHORITY_OBJECT_CLASS_ID));
		// Only ids are read here, and no cache lookup happens until a getter asks for a resolved
		// object.
		setAuthorityFieldId01(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_01));
		setAuthorityFieldId02(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_02));
		setAuthorityFieldId03(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_03));
		setAuthorityFieldId04(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_04));
		setAuthorityFieldId05(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_05));
		setAuthorityFieldId06(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_06));
		setAuthorityFieldId07(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_07));
		setAuthorityFieldId08(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_08));
		setAuthorityFieldId09(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_09));
		setAuthorityFieldId10(dt.getLong(rowIndex, AUTHORITY_FIELD_ID_10));
	}

}
