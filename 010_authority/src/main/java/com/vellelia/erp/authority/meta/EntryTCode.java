/*
 * Models one row of the entry-to-transaction-code relation under a parent TCode: an entry key, the
 * row's own transaction code and a referenced form key, all read by loadData. Each related object
 * (entry metadata, TCode, form, extra operation codes) is looked up on first request, from the
 * metadata factory or AuthorityCacheUtil, and stored in a field. A setter can preset or clear each
 * one. getTCodeSet merges the row's own code with the codes of its operation relation rows into
 * one set and caches that set, so the set does not follow later changes to the relation map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * 描述：<br>
 * 操作权限事务码映射表--事务码关系表(上表一对多的关系)
 * </p>
 *
 */
public class EntryTCode extends BaseDataDetail<TCode> {

	public static final String ENTRY_KEY = "EntryKey";

	public static final String ENTRY_TCODE = "EntryTCode";

	public static final String REF_FORM_KEY = "RefFormKey";

	private String entryKey;

	private MetaEntryItem metaEntryItem;

	private String entryTCode;

	private TCode tCode;

	private String refFormKey;

	private Form refForm;

	private EntryOperationTCodeMap entryOperationTCodeMap;

	private Set<String> tCodeSet;

	public EntryTCode(TCode parent) {
		super(parent);
	}

	public String getEntryKey() {
		return entryKey;
	}

	public void setEntryKey(String entryKey) {
		this.entryKey = entryKey;
	}

	public MetaEntryItem getMetaEntryItem(DefaultContext context) throws Throwable {
		MetaEntryItem metaEntryItem = this.metaEntryItem;
		if (metaEntryItem == null) {
			String key = this.getEntryKey();
			// A blank key skips the factory lookup and returns null. A null result is not kept, so
			// later calls try the lookup again.
			if (!StringUtil.isBlankOrNull(key)) {
				metaEntryItem = context.getVE().getMetaFactory().getMetaEntryItem(key);
				this.metaEntryItem = metaEntryItem;
			}
		}
		return metaEntryItem;
	}
	
	public void setMetaEntryItem(MetaEntryItem metaEntryItem) {
		this.metaEntryItem = metaEntryItem;
	}

	public String getEntryTCode() {
		return entryTCode;
	}

	public void setEntryTCode(String entryTCode) {
		this.entryTCode = entryTCode;
	}

	public TCode getTCode(DefaultContext context) throws Throwable {
		TCode tCode = this.tCode;
		if (tCode == null) {
			String key = this.getEntryTCode();
			if (!StringUtil.isBlankOrNull(key)) {
				tCode = AuthorityCacheUtil.getTCodeMap(context).getByCode(context, key);
				this.tCode = tCode;
			}
		}
		return tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public String getRefFormKey() {
		return refFormKey;
	}

	public void setRefFormKey(String refFormKey) {
		this.refFormKey = refFormKey;
	}

	public Form getForm(DefaultContext context) throws Throwable {
		Form form = this.refForm;
		if (form == null) {
			String key = this.getRefFormKey();
			if (!StringUtil.isBlankOrNull(key)) {
				form = AuthorityCacheUtil.getFormMap().getByKey(context, key);
				this.refForm = form;
			}
		}
		return form;
	}

	public void setRefForm(Form refForm) {
		this.refForm = refForm;
	}

	public EntryOperationTCodeMap getEntryOperationTCodeMap(DefaultContext context) throws Throwable {
		EntryOperationTCodeMap entryOperationTCodeMap = this.entryOperationTCodeMap;
		if (entryOperationTCodeMap == null) {
			// Starts from an empty map with no parent, so a record whose OID is not positive gets
			// an empty map instead of a cache lookup.
			entryOperationTCodeMap = new EntryOperationTCodeMap(null);
			Long value = this.getOid();
			// For a positive OID, the empty map is replaced by the group stored under this
			// record's OID in the cached operation-code group map.
			if (value > 0) {
				entryOperationTCodeMap = AuthorityCacheUtil.getEntryOperationTCodeGroupMap(context).getByKey(context, this.getOid());
			}
			this.entryOperationTCodeMap = entryOperationTCodeMap;
		}
		return entryOperationTCodeMap;
	}

	public void setEntryOperationTCodeMap(EntryOperationTCodeMap entryOperationTCodeMap) {
		this.entryOperationTCodeMap = entryOperationTCodeMap;
	}

	public Set<String> getTCodeSet(DefaultContext context) throws Throwable {
		Set<String> tCodeSet = this.tCodeSet;
		if (tCodeSet == null) {
			// Example: own code "A" plus relation rows with codes "B" and "A" gives the set
			// {"A","B"}. The set removes the duplicate, and blank codes are skipped.
			tCodeSet = new HashSet<String>();
			String value = this.getEntryTCode();
			if (!StringUtil.isBlankOrNull(value)) {
				tCodeSet.add(value);
			} 
			// May trigger the operation-map lookup above, so building the set also loads and
			// caches that map.
			EntryOperationTCodeMap entryOperationTCodeMap = this.getEntryOperationTCodeMap(context);
			for (EntryOperationTCode entryOperationTCode : entryOperationTCodeMap.values()) {
				String tCode = entryOperationTCode.getTCodeCode();
				if (!StringUtil.isBlankOrNull(tCode)) {
					tCodeSet.add(tCode);
				}	
			}
			this.tCodeSet = tCodeSet;
		}
		return tCodeSet;
	}

	public void setTCodeSet(Set<String> tCodeSet) {
		this.tCodeSet = tCodeSet;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		// The base fields are loaded first, then the three relation columns. Cached lookups are
		// not reset here, so objects resolved before a reload keep their earlier values.
		super.loadData(context, dt, rowIndex);
		this.setEntryKey(dt.getString(rowIndex, ENTRY_KEY));
		this.setEntryTCode(dt.getString(rowIndex, ENTRY_TCODE));
		this.setRefFormKey(dt.getString(rowIndex, REF_FORM_KEY));
	}
}
