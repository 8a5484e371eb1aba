/*
 * Keeps a dictionary record in step with a list grid in the parent context and manages its
 * per-organization detail tables. Subclasses supply organization descriptors through getOrgDatas,
 * and most methods walk that array, using each descriptor's identity head field to decide whether
 * its table applies. Loading builds a FilterMap from head-field values, loads the document, then
 * marks tab captions and appends missing detail rows. Saving validates row counts per table, runs
 * the save macro, re-marks tabs and pushes the saved row into the parent grid through refresh.
 * Editing takes business locks built from lock definitions; cancel releases them and reloads.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.billentity.basisconfig.EGS_LockDefine;
import com.vellelia.erp.billentity.basisconfig.EGS_LockDefine_DictionaryView;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.cmd.richdocument.strut.parameterid.ParameterIDHandler;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement getOrgDatas, getOrgDataDel and setOrgPara; of these, only getOrgDatas
 * is called in this class.
 */
public abstract class IDictionaryListImpl extends EntityContextAction implements IDictionaryListService {
	public IDictionaryListImpl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Copies the master row into the parent context's grid table, matched by OID. A negative
	 * nOperation deletes the matching grid row instead. When no grid row matches, a row is
	 * appended and filled whatever the sign of nOperation. Each path that changes the grid ends
	 * with a ReloadGrid command that carries the whole grid table as JSON.
	 */
	@Override
	public void refresh(int nOperation) throws Throwable {
		// When the IOOPERATOR parameter is 1, the grid is left untouched.
		if (TypeConvertor.toInteger(this.getMidContext().getPara("IOOPERATOR")).intValue() == 1) {
			return;
		}
		RichDocumentContext rdc = this.getMidContext().getParentContextEnsure();
		String masterTableKey = this.getDocument().getMetaDataObject().getMainTableKey();
		// The grid is looked up under this document's main table key, so the parent document must
		// hold a table with that same key.
		String gridTableKey = masterTableKey;

		if (rdc.getRichDocument() == null) {
			return;
		} else {
			if (rdc.getRichDocument().get(gridTableKey) == null) {
				return;
			}
		}

		DataTable gridTable = rdc.getRichDocument().get(gridTableKey);
		DataTable masterTable = this.getDocument().get(masterTableKey);
		Long oid = masterTable.getLong("OID");

		int row = gridTable.findRow("OID", oid);

		MetaTable metaTable = rdc.getRichDocument().getMetaDataObject().getMetaTable(gridTableKey);

		if (row < 0) {
			row = gridTable.append();
		} else {
			if (nOperation < 0) {
				gridTable.delete(row);
				
				RichDocument gridRichDoc = rdc.getRichDocument();
				
				JSONObject para = new JSONObject();
				para.put("tableKey",gridTable.getKey());
				para.put("dataTable",gridTable.toJSON());
				gridRichDoc.appendUICommand(new UICommand("ReloadGrid", para));
				
				return;
			}
		}

		// Columns come from the grid's meta table. A column missing from the master table is
		// filled from row 0 of the "<main>_T" table only when it is named Name, ignoring case. Any
		// other missing column is logged and left unset in the grid row.
		for (Object obj : metaTable) {
			MetaColumn col = (MetaColumn) obj;
			String fieldKey = col.getKey();
			
			if (!masterTable.getMetaData().constains(fieldKey)) {
				if (fieldKey.equalsIgnoreCase("Name")) {
					String nameTableKey = masterTableKey + "_T";
					gridTable.setObject(row, fieldKey, this.getDocument().get(nameTableKey).getObject(0, fieldKey));
				} else {
					LogSvr.getInstance().warn("不存在" + fieldKey);
				}
				continue;
			}
			gridTable.setObject(row, fieldKey, masterTable.getObject(0, fieldKey));
		}
		
		RichDocument gridRichDoc = rdc.getRichDocument();

		JSONObject para = new JSONObject();
		para.put("tableKey",gridTable.getKey());
		para.put("dataTable",gridTable.toJSON());
		gridRichDoc.appendUICommand(new UICommand("ReloadGrid", para));
	}

	@Override
	public void load() throws Throwable {
		this.load(true);
	}

	/**
	 * New documents are never loaded. When the document OID already equals the DictOID parameter
	 * and isShownotify is false, the reload is skipped; load() passes true, so it always reloads a
	 * saved document.
	 */
	@Override
	public void load(boolean isShownotify) throws Throwable {
		if ((getDocument().isNew())) {
			return;
		}
		RichDocument document = this.getDocument();
		Long dictOID = getDictOID();
		if (document.getOID() == dictOID.longValue() && !isShownotify)
			return;

		loadOrgData(dictOID);

	}

	/**
	 * Pending OrgPara values from the parent context are written into the head fields without
	 * marking them changed. The parameter is then cleared so it is applied only once. The load
	 * filter holds the OID plus an equality condition on each descriptor's data columns, taken
	 * from the head fields, including those of sonOrgDatas. Because containsWhere is false here,
	 * no status condition is added.
	 */
	private void loadOrgData(Long oid) throws Throwable {
		Object jobject = getMidContext().getParentContextEnsure().getPara("OrgPara");
		JSONObject object = null;
		if (jobject instanceof JSONObject) {
			object = (JSONObject) jobject;
		}
		if (object != null) {
			Iterator<String> iterator = object.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				getDocument().setValueNoChanged(key, -1, object.get(key));
			}
			getMidContext().getParentContextEnsure().setPara("OrgPara", null);
		}
		RichDocument richDocument = this.getMidContext().getRichDocument();
		MetaForm form = richDocument.getMetaForm();
		FilterMap filterMap =  new FilterMap();
		filterMap.setOID(oid);
		OrganizationDataIdentity[] orgIDs = this.getOrgDatas();
		for (OrganizationDataIdentity identity : orgIDs) {
			fillOrgFilter(identity, false, filterMap);
			if (identity.sonOrgDatas != null) {
				for (OrganizationDataIdentity son : identity.sonOrgDatas) {
					fillOrgFilter(son, false, filterMap);
				}
			}

		}
		MidContextTool.loadObject(getMidContext(), filterMap);
		// Captions are marked before appendOrgDetails adds blank rows, so they reflect the loaded
		// rows only.
		this.markOrgData();
		this.appendOrgDetails(orgIDs, form, richDocument);
	}

	/**
	 * dataMap records, per table key, whether any descriptor on that table has its identity flag
	 * set, and true wins. Example: descriptors X (off) and Y (on) share table T. X stores false,
	 * then Y replaces it with true. In the reverse order, X sees the key already present and
	 * leaves true. Descriptors with identity field IsCO_NODB4Other and an empty statusKey are
	 * skipped entirely.
	 */
	@Override
	public void save() throws Throwable {

		boolean hasCO = false;
		Map<String, Boolean> dataMap = new HashMap<String, Boolean>();
		for (OrganizationDataIdentity odi : this.getOrgDatas()) {
			if("IsCO_NODB4Other".equals(odi.identityField) && "".equals(odi.statusKey)) {
				continue;
			}
			if (!hasOrgHeadData(odi)) {
				if (!dataMap.containsKey(odi.tableKey)) {
					dataMap.put(odi.tableKey, false);
				}
				continue;
			}

			if (dataMap.containsKey(odi.tableKey)) {
				dataMap.remove(odi.tableKey);
			}
			dataMap.put(odi.tableKey, true);

			// Each enabled descriptor with a status key gets that head field set to 1.
			if (odi.statusKey != null && odi.statusKey.length() > 0) {
				this.getDocument().setHeadFieldValue(odi.statusKey, Integer.valueOf(1));
			}
			hasCO = true;

			
		}

		// For an enabled table, a missing table or more than one row throws
		// ORGDATADICTIONARYLISTIMPL000 with the key. For a disabled table, only a single row in
		// state 1 is deleted; any other table is left alone.
		for (Map.Entry<String, Boolean> entry : dataMap.entrySet()) {
			String tKey = entry.getKey();
			DataTable table = this.getDocument().getDataTable(tKey);
			if (entry.getValue().booleanValue()) {
				if (null == table || table.size() > 1) {
					MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL000", new Object[] { tKey });
				}
				continue;
			} else {
				if (null == table || table.size() != 1 || table.getState(0) != 1) {
					continue;
				}
			}

			table.delete(0);
		}

		// With no enabled organization, a classification flag of 1 still counts, provided the form
		// has that field.
		if (!hasCO) {
			if (IDLookup.getIDLookup(getDocument().getMetaForm()).containFieldKey("IsClassification_NODB4Other")) {
				if (TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsClassification_NODB4Other")).intValue() == 1) {
					hasCO = true;
				}
			}
		}

		// The save macro runs after pruning. DictOID is then set to the saved OID, so refresh(1)
		// and later load calls find this record.
		this.getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		if (hasCO) {
			this.markOrgData();
		}
		this.getMidContext().setPara("DictOID", getDocument().getOID());
		this.refresh(1);
	}

	@Override
	public void edit() throws Throwable {
		this.lockOrgData();
	}

	@Override
	public void cancel() throws Throwable {
		// The document is set back to normal before the locks are released and load(true) forces a
		// reload.
		this.getMidContext().getDocument().setNormal();

		BusinessLockManagement blm = new BusinessLockManagement(this.getMidContext());
		blm.unLock();
		this.load(true);
	}

	
	/**
	 * Locks are taken only for a saved document (OID > 0), under the form's extend key when it has
	 * one. For each lock definition, the first view's lock view is matched, ignoring case, to a
	 * descriptor's identity field. The lock key is the client ID, then that descriptor's
	 * head-field values in order (0 when absent), then the document OID. Example: client 5, head
	 * values 100 and 200, OID 900 give [5, 100, 200, 900]. If any lock fails, unLock is called and
	 * the exception is rethrown.
	 */
	private void lockOrgData() throws Throwable {

		RichDocument richDocument = this.getMidContext().getRichDocument();
		MetaForm form = richDocument.getMetaForm();
		
		Long headBillOid = richDocument.getOID();
		if (headBillOid <= 0) {
			return ;
		}

		String formKey = form.getKey();
		if (!StringUtil.isBlankOrNull(form.getExtend())) {
			formKey = form.getExtend();
		}

		List<EGS_LockDefine> lockDefines = EGS_LockDefine.loader(getMidContext()).LockFormKey(formKey).loadList();

		if (lockDefines == null || lockDefines.size() == 0) {
			return;
		}

			OrganizationDataIdentity[] odis = this.getOrgDatas();
			if (odis == null || odis.length == 0) {
				return;
			}

			// Pairing the keySet and values arrays by index works because an unmodified HashMap
			// iterates both in the same order.
			HashMap<String, Long> orgMap = this.collectHeadFieldValues(odis);
			Object[] keys = orgMap.keySet().toArray();
			Object[] values = orgMap.values().toArray();
			HashMap<String, Long> fieldValueMap = new HashMap<String, Long>();
			for (int i = 0; i < keys.length; i++) {
				fieldValueMap.put(TypeConvertor.toString(keys[i]), TypeConvertor.toLong(values[i]));
			}

			BusinessLockManagement blm = new BusinessLockManagement(this.getMidContext());
			try {

				for (EGS_LockDefine lockDefine : lockDefines) {
					List<EGS_LockDefine_DictionaryView> views = EGS_LockDefine_DictionaryView.loader(getMidContext()).SOID(lockDefine.getOID()).loadList();
					if (views == null || views.size() == 0) {
						continue;
					}

					// only the first view of a lock definition is used
					EGS_LockDefine_DictionaryView view = views.get(0);
					String lockDefineView = view.getLockView();
					List<Long> oids = new ArrayList<Long>();
				

					for (OrganizationDataIdentity odi : odis) {
						
						// The FI descriptor whose first data field is CO_PlantsID is passed over,
						// so another FI descriptor can supply the key.
						if (odi.identityField.equalsIgnoreCase("IsFI_NODB4Other") && odi.dataFields[0].equalsIgnoreCase("CO_PlantsID")) {
							continue;
						}

						if (odi.identityField.equalsIgnoreCase(lockDefineView)) {
							int length = odi.headFields.length;
							oids.add(this.getClientID());
							for (int i = 0; i < length; i++) {
								String key = odi.headFields[i];
								if(fieldValueMap.containsKey(key)) {
									oids.add(fieldValueMap.get(key));
								}
								else {
									oids.add(0L);
								}
							}
							break;
						}
					}
					// With no matching descriptor, an IsBasic_NODB4Other view still locks on
					// [client ID, OID]; any other view locks on [OID] alone.
					if(oids.size() == 0 && lockDefineView.equalsIgnoreCase("IsBasic_NODB4Other")) {
						oids.add(this.getClientID());
					}
					
					if (oids!= null) {
						oids.add(headBillOid);
						blm.addLock(formKey, lockDefine.getCode(), oids.toArray(new Long[oids.size()]), this.getDocumentTitle(), "W");
					}
				}
			} catch (Exception e) {
				blm.unLock();
				throw e;
			}
		
	}

	/**
	 * Builds the title as "Code Name" from row 0 of the table holding Code and of its "_NODB"
	 * table. When the Code table is missing or empty, the form caption is used.
	 */
	private String getDocumentTitle() throws Throwable {
		RichDocument richDocument = this.getDocument();
		MetaForm metaForm = richDocument.getMetaForm();

		String itemKey = IDLookup.getIDLookup(metaForm).getTableKeyByFieldKey("Code");
		DataTable dict = richDocument.getDataTable(itemKey);
		DataTable dictT = richDocument.getDataTable(itemKey + "_NODB");
		if(dict == null || dict.size() == 0){
			return metaForm.getCaption();
		}
		else {
			return dict.getString(0, "Code") + " " + dictT.getString(0, "Name");
		}
	}

	/**
	 * The first value seen for a head field wins. Each head field must exist on the form, or
	 * ORGDATADICTIONARYLISTIMPL003 is thrown. The loop is bounded by dataFields, so headFields
	 * must be at least that long.
	 */
	private HashMap<String, Long> collectHeadFieldValues(OrganizationDataIdentity[] all) throws Throwable {
		HashMap<String, Long> headFieldValues = new HashMap<String, Long>();
		IDLookup lookup = IDLookup.getIDLookup(getMidContext().getRichDocument().getMetaForm());

		for (OrganizationDataIdentity odi : all) {
			for (int i = 0; i < odi.dataFields.length; i++) {
				String headField = odi.headFields[i];
				if (!headFieldValues.containsKey(headField)) {

					if (!lookup.containFieldKey(headField)) {
						MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL003", new Object[] { headField });
					}

					Object value = getDocument().getHeadFieldValue(headField);
					headFieldValues.put(headField, TypeConvertor.toLong(value));
				}
			}
		}
		return headFieldValues;
	}

	@Override
	public String getMetaFormKey() throws Throwable {
		return this.getCurrentMetaForm().getKey();
	}

	@Override
	public String getMetaMainTableKey() throws Throwable {
		return this.getCurrentMetaForm().getDataSource().getDataObject().getMainTableKey();
	}

	@Override
	public String getItemKey() throws Throwable {
		return this.getCurrentMetaForm().getDataSource().getDataObject().getKey();
	}

	private Long getDictOID() {
		return TypeConvertor.toLong(getMidContext().getPara("DictOID"));
	}

	private MetaForm getCurrentMetaForm() throws Throwable {

		return getRichDocument().getMetaForm();
	}

	public abstract OrganizationDataIdentity[] getOrgDatas()throws Throwable;

	public abstract OrganizationDataIdentity[] getOrgDataDel()throws Throwable;

	/**
	 * Returns an empty condition when the identity flag is off. Otherwise it joins "column = ?"
	 * terms with "and". Example: head values 7 and "" give "colA=? and colB = ?" with parameters 7
	 * and 0, since null or empty values become 0. With containsWhere and a non-empty statusKey,
	 * "and status = 1" is appended.
	 */
	private SqlString buildOrgCondition(OrganizationDataIdentity odi, boolean containsWhere)throws Throwable {
		SqlString cdt = new SqlString();
		if (!hasOrgHeadData(odi)) {
			return cdt;
		}

		IDLookup lookup = IDLookup.getIDLookup(getMidContext().getRichDocument().getMetaForm());

		for (int i = 0; i < odi.getFieldSize(); i++) {
			String colKey = lookup.getColumnKeyByFieldKey(odi.dataFields[i]);
			Object value = this.getDocument().getHeadFieldValue(odi.headFields[i]);
			if (value == null || "".equals(value)) {
				value = Long.valueOf(0);
			}

			if (cdt.isEmpty())
				cdt.append(new Object[] { colKey, "=" }).appendPara(value);
			else
				cdt.append(new Object[] { " and ", colKey, " = " }).appendPara(value);
		}

		
		if (containsWhere && !"".equalsIgnoreCase(odi.statusKey)) {
			String colKey = lookup.getColumnKeyByFieldKey(odi.statusKey);
			if (cdt == null)
				cdt.append(new Object[] { colKey, " = " }).appendPara(Integer.valueOf(1));
			else
				cdt.append(new Object[] { " and ", colKey, " = " }).appendPara(Integer.valueOf(1));
		}
		
		return cdt;

	}

	/**
	 * Unlike buildOrgCondition, this ignores the identity flag and passes head values unchanged,
	 * null included.
	 */
	private void fillOrgFilter(OrganizationDataIdentity odi, boolean containsWhere, FilterMap filterMap) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(getMidContext().getRichDocument().getMetaForm());

		for (int i = 0; i < odi.getFieldSize(); i++) {
			String colKey = lookup.getColumnKeyByFieldKey(odi.dataFields[i]);
			Object value = this.getDocument().getHeadFieldValue(odi.headFields[i]);
			
			filterMap.putFieldValueCondition(odi.tableKey, colKey, value);
		}

		if (containsWhere && !"".equalsIgnoreCase(odi.statusKey)) {
			String colKey = lookup.getColumnKeyByFieldKey(odi.statusKey);
			filterMap.putFieldValueCondition(odi.tableKey, colKey, 1);
		}

	}

	/**
	 * The descriptor applies only when its identity head field converts to true.
	 */
	protected boolean hasOrgHeadData(OrganizationDataIdentity odi) throws Throwable {
		return TypeConvertor.toBoolean(getDocument().getHeadFieldValue(odi.identityField));
	}

	/**
	 * Queues one UpdateTabCaption for each enabled descriptor. The classification tab is added
	 * only when the form has both classification fields and the flag is 1.
	 */
	public void markOrgData() throws Throwable {
		RichDocument document = this.getDocument();
		for (OrganizationDataIdentity odi : this.getOrgDatas()) {
			if (!hasOrgHeadData(odi)) {
				continue;
			}
			updateOrgTabCaption(document, odi.identityField, odi.tableKey, odi.statusKey, odi.statusKey_T, odi.tabPanelKey);
		}

		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		if (lookup.containFieldKey("IsClassification_NODB4Other")) {
			if (lookup.containFieldKey("Status_Classification")) {
				if (TypeConvertor.toInteger(document.getHeadFieldValue("IsClassification_NODB4Other")).intValue() == 1) {

					String tabKey = lookup.getTabKeyByFieldKey("Status_Classification");
					this.updateOrgTabCaption(document, "IsClassification_NODB4Other", lookup.getTableKeyByFieldKey("Status_Classification"), "Status_Classification", "Status_Classification_T", tabKey);
				}
			}
		}

	}

	/**
	 * The mode is "null" when the table is missing or empty, the first row is in state 1, or the
	 * status column is below 1. It is "del" when there is data and the statusKey_T column is 2,
	 * and "default" otherwise. Example: status 1 and statusKey_T 2 give "del". statusKey_T is read
	 * directly as a column key, while statusKey is mapped through the lookup.
	 */
	private void updateOrgTabCaption(RichDocument document, String identityField, String dataTable, String statusKey, String statusKey_T, String tabKey) throws Throwable {
		boolean hasData = false;
		boolean hasDel = false;
		DataTable table = document.getDataTable(dataTable);
		if (table != null && table.size() > 0) {
			table.first();
			IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());

			String statusColumnKey = ERPStringUtil.isBlankOrStrNull(statusKey) ? "" : lookup.getColumnKeyByFieldKey(statusKey);
			if (table.getState(0) != 1
					&& (ERPStringUtil.isBlankOrStrNull(statusKey) || table.getInt(statusColumnKey).intValue() >= 1))
				hasData = true;
			if (!ERPStringUtil.isBlankOrStrNull(statusKey_T))
				hasDel = table.getInt(statusKey_T).intValue() == 2;
			// For the CO descriptor on EGS_MaterialValuationArea, a Status_CO of 0 forces "null"
			// mode.
			if (identityField.equalsIgnoreCase("IsCO_NODB4Other") && dataTable.equalsIgnoreCase("EGS_MaterialValuationArea")
					&& table.getInt("Status_CO").intValue() == 0) {
				hasData = false;
			}
		}

		String operator = "default";
		if (hasData == false) {
			operator = "null";
		} else if (hasDel) {
			operator = "del";
		}

		// The mode is worked out even when there is no tab key, but no command is queued then.
		if (ERPStringUtil.isBlankOrStrNull(tabKey))
			return;

		JSONObject para = new JSONObject();
		para.put("tabKey",tabKey);
		para.put("mode",operator);
		document.appendUICommand(new UICommand("UpdateTabCaption", para));

	}

	/**
	 * For each enabled descriptor whose table is empty and has no grid, one row is appended. Its
	 * columns are filled from the head fields of every enabled descriptor sharing that table, with
	 * null becoming 0. Non-empty tables are flagged dirty instead. Example: two enabled
	 * descriptors on one empty table: the first appends and fills the row; the second then sees
	 * one row and only sets the dirty flag.
	 */
	private void appendOrgDetails(OrganizationDataIdentity[] all, MetaForm form, RichDocument document) throws Throwable {
		for (int k = 0, len = all.length; k < len; k++) {
			OrganizationDataIdentity odi = all[k];

			if (!hasOrgHeadData(odi)) {
				continue;
			}

			String dataTableKey = odi.tableKey;
			DataTable table = this.getDocument().getDataTable(dataTableKey);

			if (table.size() == 0) {
				IDLookup lookup = IDLookup.getIDLookup(form);
				String gridKey = lookup.getGridKeyByTableKey(dataTableKey);
				if (ERPStringUtil.isBlankOrNull(gridKey)) {
					int row = this.getDocument().appendDetail(dataTableKey);
					for (int n = 0; n < len; n++) {
						OrganizationDataIdentity son = all[n];
						if (!son.tableKey.equalsIgnoreCase(dataTableKey))
							continue;
						if (hasOrgHeadData(son)) {
							int fieldSize = son.getFieldSize();
							for (int i = 0; i < fieldSize; i++) {
								String dataField = son.dataFields[i];
								String headField = son.headFields[i];

								String columnKey = IDLookup.getIDLookup(form).getColumnKeyByFieldKey(dataField);
								Object obj = getDocument().getHeadFieldValue(headField);
								if (obj == null) {
									obj = Long.valueOf(0);
								}
								table.setObject(row, columnKey, obj);
							}
						}
					}
				}
			} else {
				this.getDocument().addDirtyTableFlag(dataTableKey);
			}

		}
		
		// The classification table gets one blank row when the flag is 1 and the table is empty.
		IDLookup lookup = IDLookup.getIDLookup(form);
		if (lookup.containFieldKey("IsClassification_NODB4Other")) {
			if (lookup.containFieldKey("Status_Classification")) {
				if (TypeConvertor.toInteger(document.getHeadFieldValue("IsClassification_NODB4Other")).intValue() == 1) {
					String tableKey = lookup.getTableKeyByFieldKey("Status_Classification");
					DataTable table = this.getDocument().getDataTable(tableKey);
					if (table.size() == 0) {
						document.appendDetail(tableKey);
					}
				}
			}
		}

		
	}

	/**
	 * OpStatus reads ChangeOrg while the head values are applied and is reset to "" at the end of
	 * the normal path. For import/export (IOOPERATOR 1), nothing else happens. A saved dictionary
	 * (DictOID > 0) is reloaded; a new one only has its captions re-marked.
	 */
	public void changeOrgHeadValue() throws Throwable {

		this.getMidContext().setPara("OpStatus", "ChangeOrg");
		Integer opStatus = TypeConvertor.toInteger(this.getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作"));
		if (opStatus.intValue() != 1) {
			ParameterIDHandler handler = new ParameterIDHandler(this.getDocument());
			handler.get();
			if (this.getDictOID() > 0) {
				this.load(true);
			} else {
				this.markOrgData();
			}
		}
		this.getMidContext().setPara("OpStatus", "");
	}

	/**
	 * Ensures each enabled table has at least one row, then writes the head-field values into the
	 * mapped columns of every row.
	 */
	public void addEmptyOrgData() throws Throwable {

		OrganizationDataIdentity[] all = getOrgDatas();
		DataTable table = null;
		IDLookup lookup = IDLookup.getIDLookup(this.getCurrentMetaForm());
		for (OrganizationDataIdentity odi : all) {
			if (!hasOrgHeadData(odi)) {
				continue;
			}
			String tableKey = odi.tableKey;
			table = this.getDocument().getDataTable(tableKey);
			if (table.size() == 0) {
				this.getDocument().appendDetail(tableKey);
			}
			table.beforeFirst();
			while (table.next()) {
				for (int i = 0; i < odi.getFieldSize(); i++) {
					String headField = odi.headFields[i];
					String dataField = odi.dataFields[i];
					table.setObject(lookup.getColumnKeyByFieldKey(dataField), this.getDocument().getHeadFieldValue(headField));
				}
			}
		}
	}

	/**
	 * Takes the first descriptor with the given identity field, skipping the FI descriptor on
	 * EGS_Material_Plant that lists CO_PlantsID. An unknown field throws
	 * ORGDATADICTIONARYLISTIMPL002. Returns true only when the flag is on, the table has rows, and
	 * the row at the current bookmark is not in state 1.
	 */
	public boolean OrgHasData(String identityField) throws Throwable {
		OrganizationDataIdentity[] all = getOrgDatas();
		OrganizationDataIdentity odi = null;
		for (int i = 0, len = all.length; i < len; i++) {
			if (all[i].identityField.equalsIgnoreCase(identityField)) {
				if (identityField.equalsIgnoreCase("IsFI_NODB4Other") && all[i].tableKey.equalsIgnoreCase("EGS_Material_Plant")) {
					if (Arrays.asList(all[i].dataFields).contains("CO_PlantsID")) {
						continue;
					}
				}

				odi = all[i];
				break;
			}
		}

		if (odi == null) {
			MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL002", new Object[] { identityField });
		}

		if (hasOrgHeadData(odi)) {
			DataTable table = getMidContext().getRichDocument().getDataTable(odi.tableKey);
			boolean hasRows = (table != null && table.size() > 0);
			int oid = getMidContext().getRichDocument().getCurrentBookMark(odi.tableKey);
			if (!hasRows || table.getState(table.getRowIndexByBookmark(oid)) == 1)
				return false;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Applies and clears OrgPara the same way loadOrgData does. It then creates a new document and
	 * installs it in the context before marking captions and appending organization rows.
	 */
	public void newDic() throws Throwable {

		Object jobject = getMidContext().getParentContextEnsure().getPara("OrgPara");
		JSONObject object = null;
		if (jobject instanceof JSONObject) {
			object = (JSONObject) jobject;
		}
		if (object != null) {
			Iterator<String> iterator = object.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				getDocument().setValueNoChanged(key, -1, object.get(key));
			}
			getMidContext().getParentContextEnsure().setPara("OrgPara", null);
		}
		String itemKey = this.getMetaFormKey();
		if (itemKey.equalsIgnoreCase(getRichDocument().getMetaForm().getExtend())) {
			itemKey = getRichDocument().getMetaForm().getKey();
		}
		RichDocument document = MidContextTool.newDocument(this.getMidContext(), itemKey);
		OrganizationDataIdentity[] orgIDs = this.getOrgDatas();
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(itemKey);
		this.getMidContext().setDocument(document);

		this.markOrgData();
		this.appendOrgDetails(orgIDs, form, document);
	}

	/**
	 * Returns true at the first enabled descriptor whose first row has data (state not 1, and
	 * status at least 1 when a status key exists) and whose statusKey_T column is 2; otherwise it
	 * returns false.
	 */
	public boolean hasOrgDel() throws Throwable {
		RichDocument document = this.getDocument();
		OrganizationDataIdentity[] all = getOrgDatas();
		boolean hasData = false, hasDel = false;
		boolean hasDat = false;
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());

		for (int i = 0, len = all.length; i < len; i++) {
			OrganizationDataIdentity odi = all[i];
			if (!hasOrgHeadData(odi)) {
				continue;
			}
			DataTable table = document.getDataTable(odi.tableKey);
			if (table != null && table.size() > 0) {
				table.first();
				hasData = false;
				hasDel = false;
				if (table.getState(0) != 1) {
					if ("".equalsIgnoreCase(odi.statusKey)) {
						hasData = true;
					} else {
						int status = table.getInt(lookup.getColumnKeyByFieldKey(odi.statusKey)).intValue();

						if (status < 1) {
							hasData = false;
						} else {
							hasData = true;
						}
					}
				}

				if (!"".equalsIgnoreCase(odi.statusKey_T)) {
					int status = table.getInt(odi.statusKey_T);
					if (status == 2) {
						hasDel = true;
					}
				}
			}

			if (hasData == true && hasDel == true) {
				return true;
			}
		}

		return hasDat;
	}

	
	/**
	 * Runs only for a saved dictionary. When isDeletedOrgData is set, the record is reloaded
	 * first. refresh(-1) then removes the matching row from the parent grid.
	 */
	public void deleteNoOrg(int isClearData) throws Throwable{
		if (this.getDictOID() <= 0) {
			return;
		}
		if (TypeConvertor.toBoolean(this.getMidContext().getPara("isDeletedOrgData"))) {
			load(true);
		}
		refresh(-1);
		
	}

	public abstract void setOrgPara() throws Throwable;

	/**
	 * Reads each row's OID from "OID" or else "oid"; empty input returns null. For each enabled
	 * descriptor, one query selects SOIDs that match the organization condition, status 1 and the
	 * OID list. Identical SqlString keys reuse an earlier result. Each row then gets HasAllOrgData
	 * 1 when every enabled descriptor's result holds its OID, and -1 otherwise, including when no
	 * descriptor is enabled.
	 */
	public JSONArray processAllOrgData(JSONArray data) throws Throwable {

		OrganizationDataIdentity[] all = getOrgDatas();
		List<Long> soids = new ArrayList<Long>();
		JSONObject json = null;
		Long soid = null;
		for (int i = 0, len = data.length(); i < len; i++) {
			json = (JSONObject) data.get(i);
			
			soid = json.has("OID") ? TypeConvertor.toLong(json.get("OID")) :
				TypeConvertor.toLong(json.get("oid"));
			soids.add(soid);
		}

		if (soids.size() == 0) {
			return null;
		}

		String oidstr = ERPStringUtil.join(soids, ",");

		Map<SqlString, DataTable> tableMap = new HashMap<SqlString, DataTable>();

		DataTable[] datas = new DataTable[all.length];
		String[] soidKeys = new String[all.length];
		boolean[] needCheck = new boolean[all.length];
		boolean needCheckTabelAll = false;
		
		MetaForm form = getMidContext().getRichDocument().getMetaForm();
		OrganizationDataIdentity odi = null;
		for (int i = 0, len = all.length; i < len; i++) {
			odi = all[i];
			needCheck[i] = hasOrgHeadData(odi);
			// Becomes true at the first enabled descriptor and stays true. Example: flags off, on,
			// off give false, true, true.
			needCheckTabelAll = needCheckTabelAll == false && !needCheck[i] ? false : true;

			if (!needCheck[i]) {
				continue;
			}

			soidKeys[i] = form.getMetaTable(odi.tableKey).getSOIDColumn().getKey();
			SqlString sql = new SqlString().append(new Object[] { "select ", soidKeys[i], " from ", odi.tableKey, " where ", buildOrgCondition(odi, true), " and ", soidKeys[i], " in (",
					SqlStringUtil.genMultiParameters(oidstr), " ) " });
			if (!tableMap.containsKey(sql)) {
				datas[i] = getResultSet(sql);
				tableMap.put(sql, datas[i]);
			} else {
				datas[i] = tableMap.get(sql);
			}
		}
		boolean hasAll;
		List<?> candidates;

		for (int n = 0, num = data.length(); n < num; n++) {
			json = (JSONObject) data.get(n);
			
			soid = json.has("OID") ? TypeConvertor.toLong(json.get("OID")) :
				TypeConvertor.toLong(json.get("oid"));
			
			hasAll = needCheckTabelAll;

			for (int i = 0; hasAll != false && i < all.length; i++) {
				if (!needCheck[i]) {
					continue;
				}

				// Example: OIDs 10 and 11, where descriptor A returns both and B returns only 10,
				// mark 10 with 1 and 11 with -1.
				candidates = datas[i].filter(soidKeys[i] + "==" + soid);
				hasAll = hasAll && (candidates != null && candidates.size() > 0);
			}
			json.put("HasAllOrgData", (hasAll ? 1 : -1));

		}

		return data;
	}


	
}
