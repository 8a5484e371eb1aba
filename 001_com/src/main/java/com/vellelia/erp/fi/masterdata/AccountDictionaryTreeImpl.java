/*
 * Supplies dictionary-tree behaviour for the Account dictionary: its form and table keys, a
 * company-code organisational identity, the dictionary filter, and write business locks.
 * addDicLock runs only for saved documents. For each configured lock definition it builds a key
 * from the client ID, the header organisational field values and the document ID.
 * collectHeadFieldValues reads those header values, and getDocumentDisplayName labels the lock.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.billentity.EGS_LockDefine_DictionaryView;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AccountDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	@Override
	public String getMetaFormKey() {
		return "V_Account";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "Account";
	}

	public String getMetaMainTableKey() {
		return "BK_Account";
	}

	public AccountDictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Static, so it is built on the first getOrgDatas call and then shared by every instance.
	 */
	private static OrganizationDataIdentity[] orgDataCache = null;

	@Override
	public String getOrgDictionaryKey() {
		return "V_Account";
	};

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDataCache == null) {

			MetaForm form = getMidContext().getMetaFactory().getMetaForm(getOrgDictionaryKey());

			OrganizationDataIdentity[] orgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(form, "IsCompanyCode_NODB4Other", "HeadCompanyCodeID_NODB4Other",
							"CompanyCodeID", "", "") };
			orgDataCache = orgDatas;
		}
		return orgDataCache;
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return getRichDocument().getDictFilter("V_Account", "DictView", "Account");
	}

	@Override
	public void addDicLock() throws Throwable {
		RichDocument doc = getMidContext().getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		Long oid = doc.getID();
		// Unsaved documents, forms with no lock definitions and an empty identity list all return
		// without locking.
		if (oid <= 0L) {
			return;
		}
		String metaFormKey = metaForm.getKey();

		List<EGS_LockDefine> l = EGS_LockDefine.loader(getMidContext()).LockBillKey(metaFormKey).loadList();
		if ((l == null) || (l.size() == 0)) {
			return;
		}
		OrganizationDataIdentity[] orgDataIdentities = getOrgDatas();
		if ((orgDataIdentities == null) || (orgDataIdentities.length == 0)) {
			return;
		}

		HashMap<String, Long> fieldValue = collectHeadFieldValues(orgDataIdentities);
		Object[] o1 = fieldValue.keySet().toArray();
		Object[] o2 = fieldValue.values().toArray();
		HashMap<String, Long> str2Value = new HashMap<String, Long>();
		for (int i = 0; i < o1.length; i++) {
			str2Value.put(TypeConvertor.toString(o1[i]), TypeConvertor.toLong(o2[i]));
		}
		BusinessLockManagement manager = new BusinessLockManagement(getMidContext());
		try {
			for (EGS_LockDefine egsLockDefine : l) {
				List<EGS_LockDefine_DictionaryView> tmp = EGS_LockDefine_DictionaryView.loader(getMidContext())
						.SOID(egsLockDefine.getOID()).loadList();
				if ((tmp == null) || (tmp.size() == 0)) {
					continue;
				}
				// Only the first dictionary view of each lock definition is used, because the loop
				// breaks after one pass.
				for (Iterator viewIterator = tmp.iterator(); viewIterator.hasNext();) {
					EGS_LockDefine_DictionaryView egsLockDefineDictionaryView = (EGS_LockDefine_DictionaryView) viewIterator
							.next();
					String lockViewField = egsLockDefineDictionaryView.getLockView();
					List<Long> lockKey = new ArrayList<Long>();
					OrganizationDataIdentity[] identities;
					int j = (identities = orgDataIdentities).length;
					// The key starts with the client ID, then adds one value per head field of the
					// first identity whose identity field matches the lock view, using 0 when a
					// field was not collected. For example, client 1, company code 1001 and oid 5
					// give [1, 1001, 5].
					for (int i1 = 0; i1 < j; i1++) {
						OrganizationDataIdentity orgDataIdentity = identities[i1];
						if (!orgDataIdentity.identityField.equalsIgnoreCase(lockViewField)) {
							continue;
						}

						int len = orgDataIdentity.headFields.length;
						lockKey.add(getClientID());
						for (int i1j = 0; i1j < len; i1j++) {
							String fieldkey = orgDataIdentity.headFields[i1j];
							if (str2Value.containsKey(fieldkey)) {
								lockKey.add(str2Value.get(fieldkey));
							} else {
								lockKey.add(Long.valueOf(0L));
							}
						}
						break;
					}

					// If no identity matched and the view is IsBasic_NODB4Other, the key is the
					// client ID followed by the oid. If no identity matched for any other view,
					// the key holds only the oid.
					if ((lockKey.size() == 0) && (lockViewField.equalsIgnoreCase("IsBasic_NODB4Other"))) {
						lockKey.add(getClientID());
					}

					if (lockKey != null) {
						lockKey.add(oid);
						Long[] keyArray = (Long[]) lockKey.toArray(new Long[lockKey.size()]);
						manager.addLock(metaForm.getKey(), egsLockDefine.getCode(), keyArray, getDocumentDisplayName(),
								"W");
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any exception during locking makes the manager unlock before the exception is
			// rethrown.
			manager.unLock();
			throw e;
		}
	}

	/**
	 * Uses the first row of whichever table holds the Code field and returns its Code and Name. If
	 * that table is missing or empty, it falls back to the form caption.
	 */
	private String getDocumentDisplayName() throws Throwable {
		RichDocument doc = getDocument();
		MetaForm mf = doc.getMetaForm();
		IDLookup idLook = IDLookup.getIDLookup(mf);
		String tableKey = idLook.getTableKeyByFieldKey("Code");
		DataTable dt = doc.getDataTable(tableKey);
		if ((dt == null) || (dt.size() == 0)) {
			return mf.getCaption();
		}
		return dt.getString(0, "Code") + " " + dt.getString(0, "Name");
	}

	/**
	 * Reads each distinct head field once from the document header as a Long, so a field shared by
	 * several identities keeps its first reading. A field that is unknown to the current form
	 * aborts with an exception.
	 */
	private HashMap<String, Long> collectHeadFieldValues(OrganizationDataIdentity[] orgDataIdentities)
			throws Throwable {
		HashMap<String, Long> ret = new HashMap();

		MetaForm mf = getMidContext().getRichDocument().getMetaForm();
		IDLookup idLook = IDLookup.getIDLookup(mf);
		for (OrganizationDataIdentity orgDataIdentity : orgDataIdentities) {
			// The loop is bounded by dataFields.length but indexes headFields.
			for (int i = 0; i < orgDataIdentity.dataFields.length; i++) {
				String str = orgDataIdentity.headFields[i];
				if (!ret.containsKey(str)) {
					if (!idLook.containFieldKey(str)) {
						throw new Exception("删除界面与主界面Fields.Key不一致" + str);
					}
					ret.put(str, TypeConvertor.toLong(getDocument().getHeadFieldValue(str)));
				}
			}
		}

		return ret;
	}
}
