/*
 * Builds a cached catalogue of form keys, linking each form to the transaction codes that grant it
 * and the menu entries that open it. Forms come from the metadata form list, and entries from the
 * metadata entry tree. Enabled transaction codes, entry-to-code rows and code-to-form rows are
 * read from database tables. One shared instance holds the maps, and the first lookup after
 * creation or reset() rebuilds them under the instance lock. The load order matters because each
 * binding step looks up objects the earlier steps created.
 */
package com.vellelia.erp.authority.repair;

import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.AuthorityForm;
import com.vellelia.erp.authority.repair.form.AuthorityFormEntry;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormAuthorityManager {

	/**
	 * Eagerly created single instance, so every caller shares the same loaded maps and the same
	 * load flag.
	 */
	private static FormAuthorityManager instance = new FormAuthorityManager();

	/**
	 * Set only after every load and bind step has finished, so a load that throws is retried in
	 * full on the next call.
	 */
	private boolean loaded = false;
	/**
	 * Insertion-ordered, so the list of forms follows the metadata form list order.
	 */
	private Map<String, AuthorityForm> authorityForms = null;
	private Map<String, AuthorityTCode> authorityTCodes = null;

	private FormAuthorityManager() {
		super();
		this.authorityForms = new LinkedHashMap<String, AuthorityForm>();
		this.authorityTCodes = new HashMap<String, AuthorityTCode>();
	}

	/**
	 * Clears both maps before refilling them, so a rebuild after reset() drops forms and codes
	 * that no longer exist. Forms and codes are loaded first because every bind step looks them up
	 * by key. The entry map is local and lives only for this load; entries stay reachable only
	 * through the forms they get bound to.
	 */
	private synchronized void ensureLoaded(RichDocumentContext context) throws Throwable {
		if (this.loaded) {
			return;
		}
		this.authorityForms.clear();
		this.authorityTCodes.clear();
		IMetaFactory metaFactory = context.getMetaFactory();

		this.loadForms(this.authorityForms, metaFactory.getMetaFormList());
		this.loadTCodes(this.authorityTCodes, context);
		HashMap<String, AuthorityFormEntry> map = new HashMap<String, AuthorityFormEntry>();
		this.collectFormEntries(map, metaFactory.getEntryList(""));
		this.bindEntryTCodes(map, this.authorityTCodes, context);
		this.bindTCodeForms(this.authorityTCodes, this.authorityForms, context);
		this.bindFormEntries(this.authorityForms, map);

		this.loaded = true;
	}

	/**
	 * Only lowers the flag; the maps keep their old content until the next lookup triggers a full
	 * reload.
	 */
	public synchronized void reset() {
		this.loaded = false;
	}

	public Collection<AuthorityForm> getAuthorityFormList(RichDocumentContext context) throws Throwable {
		this.ensureLoaded(context);
		return this.authorityForms.values();
	}

	/**
	 * Returns null for an unknown key and for any form of the skipped webconfig project.
	 */
	public synchronized AuthorityForm getAuthorityForm(String formKey, RichDocumentContext context) throws Throwable {
		this.ensureLoaded(context);
		return this.authorityForms.get(formKey);
	}

	/**
	 * Walks the entry tree depth first, flattening every leaf item into the map keyed by entry
	 * key. If two items share a key, the one visited later replaces the earlier. Objects of any
	 * composite type other than 0 or 1 are ignored.
	 */
	private void collectFormEntries(HashMap<String, AuthorityFormEntry> map, MetaEntry metaEntry) {
		for (int i = 0, size = metaEntry.size(); i < size; i++) {
			AbstractCompositeObject metaObject = metaEntry.get(i);
			// composite type 1: nested entry, 0: entry item
			if (metaObject.getCompositeType() == 1) {
				MetaEntry subEntry = (MetaEntry) metaObject;
				collectFormEntries(map, subEntry);
			} else if (metaObject.getCompositeType() == 0) {
				MetaEntryItem metaEntryItem = (MetaEntryItem) metaObject;
				String entryKey = metaEntryItem.getKey();
				String formKey = AuthorityGlobalUtil.getFormKeyByEntryItem(metaEntryItem);
				map.put(entryKey, new AuthorityFormEntry(entryKey, formKey));
			}
		}
	}

	/**
	 * Relies on collectFormEntries and loadTCodes having run. Rows whose entry key was not
	 * collected are skipped.
	 */
	private void bindEntryTCodes(HashMap<String, AuthorityFormEntry> map, Map<String, AuthorityTCode> authorityTCodes,
			RichDocumentContext context) throws Throwable {
		DataTable dt = context.getResultSet(new SqlString().append("select ", //
				"EntryKey", ",", //
				"EntryTCode", //
				" from ", "EAU_EntryTCodeRelation"));//
		dt.beforeFirst();
		while (dt.next()) {
			AuthorityFormEntry entry = map.get(dt.getString("EntryKey"));
			if (entry != null) {
				entry.addTCode(authorityTCodes.get(dt.getString("EntryTCode")));
			}
		}
	}

	/**
	 * Only rows with Enable = 1 are read, and rows with a blank code are skipped. The map is keyed
	 * by code, not OID, so a later row with the same code replaces the earlier one.
	 */
	private void loadTCodes(Map<String, AuthorityTCode> tCodeMap, RichDocumentContext context) throws Throwable {
		SqlString sql = null;
		sql = new SqlString()//
				.append("select ", //
						"OID", ",", //
						"Code", ",", //
						"IsBrowser", //
						" from ", "EGS_TCode", " where ", "Enable", "=").appendPara(1);
		DataTable dt = context.getResultSet(sql);
		dt.beforeFirst();
		while (dt.next()) {
			long id = dt.getLong("OID");
			String tCodeCode = dt.getString("Code");
			// IsBrowser is stored as an integer column and converted here to a boolean flag.
			boolean isBrowser = TypeConvertor.toBoolean(dt.getInt("IsBrowser"));
			if (!StringUtil.isBlankOrNull(tCodeCode)) {
				tCodeMap.put(tCodeCode, AuthorityTCode.newInstance(id, tCodeCode, isBrowser));
			}
		}
	}

	/**
	 * Each row links a code, found through its SOID, to one form key. A link is recorded on the
	 * code only when that code was loaded as enabled. It is recorded on the form as well only when
	 * that form was loaded. Rows with a blank code or form key are skipped.
	 */
	private void bindTCodeForms(Map<String, AuthorityTCode> authorityTCodes,
			Map<String, AuthorityForm> authorityForms, RichDocumentContext context) throws Throwable {
		SqlString sql = null;
		sql = new SqlString()//
				.append("select ", //
						"SOID", ",", //
						"FormKey", //
						" from ", "EGS_TCode_FormList");
		DataTable dt = context.getResultSet(sql);
		dt.beforeFirst();
		while (dt.next()) {
			String tCodeKey = AuthorityGlobalUtil.getTCode(dt.getLong("SOID"), context);
			String formKey = dt.getString("FormKey");
			if (StringUtil.isBlankOrNull(tCodeKey) || StringUtil.isBlankOrNull(formKey)) {
				continue;
			}
			AuthorityTCode authorityTCode = authorityTCodes.get(tCodeKey);
			if (authorityTCode != null) {
				authorityTCode.addFormKey(formKey);
				AuthorityForm form = this.authorityForms.get(formKey);
				if (form != null) {
					form.addTCode(authorityTCode);
				}
			}
		}
	}

	/**
	 * Skips forms whose project key is webconfig, compared case-insensitively, so they never
	 * appear in the catalogue. A repeated form key replaces the stored object but keeps its first
	 * position in the ordered map.
	 */
	private void loadForms(Map<String, AuthorityForm> authorityForms, MetaFormList metaFormList) throws Throwable {
		MetaForm metaForm = null;
		for (int i = 0; i < metaFormList.size(); i++) {
			metaForm = metaFormList.get(i).getForm();
			if ("webconfig".equalsIgnoreCase(metaForm.getProject().getKey())) {
				continue;
			}
			String key = metaForm.getKey();
			AuthorityForm authorityForm = new AuthorityForm(key, metaForm.getCaption(), metaForm.getProjectKey());
			authorityForms.put(key, authorityForm);
		}
	}

	/**
	 * Entries whose form key has no loaded form, such as a skipped webconfig form, are dropped
	 * here.
	 */
	private void bindFormEntries(Map<String, AuthorityForm> authorityForms,
			HashMap<String, AuthorityFormEntry> formEntries) {
		AuthorityForm authorityForm = null;
		for (AuthorityFormEntry authorityFormEntry : formEntries.values()) {
			authorityForm = authorityForms.get(authorityFormEntry.getFormKey());
			if (authorityForm != null) {
				authorityForm.addEntry(authorityFormEntry);
			}
		}
	}

	/**
	 * Reads the current map without triggering a load, so it finds codes only after one of the
	 * form lookups has loaded data.
	 */
	public AuthorityTCode getAuthorityTCode(String tCodeKey) {
		return this.authorityTCodes.get(tCodeKey);
	}

	public static FormAuthorityManager getInstance() {
		return instance;
	}

}
