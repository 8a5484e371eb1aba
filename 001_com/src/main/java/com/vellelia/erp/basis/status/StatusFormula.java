/*
 * Reads and maintains record statuses kept as status store rows, each linking a table name and
 * record OID to one system or user status with an active flag. Check methods find the control
 * rules of a record's active statuses for an activity and throw when any rule has control value 3.
 * Set methods then switch store rows on or off, or create them, according to the activity's
 * influence settings. autoDealStatus runs these for the current document in a fixed order: check,
 * store initial statuses for a new document, then set. Status lines come from sorting StatusObject
 * values by position and priority and joining their texts.
 */
package com.vellelia.erp.basis.status;

import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.billentity.EGS_AssignStatus2Obj;
import com.vellelia.erp.billentity.EGS_ERPSystemStatus;
import com.vellelia.erp.billentity.EGS_FormOptProgress;
import com.vellelia.erp.billentity.EGS_Progress;
import com.vellelia.erp.billentity.EGS_ProgressControl;
import com.vellelia.erp.billentity.EGS_ProgressRelation;
import com.vellelia.erp.billentity.EGS_StatusSetInForm;
import com.vellelia.erp.billentity.EGS_StatusStore;
import com.vellelia.erp.billentity.EGS_SystemObjectType;
import com.vellelia.erp.billentity.EGS_SystemStatusSet;
import com.vellelia.erp.billentity.EGS_UserStatusSet;
import com.vellelia.erp.billentity.ERPSystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StatusFormula extends EntityContextAction {

	public StatusFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Collects the statuses of one user status profile (settings whose SOID is the given OID) that
	 * are flagged as initial. Each one gets show flag 1, so it always appears in a status line. A
	 * null or empty load yields an empty list, never null.
	 */
	public List<StatusObject> getInitUserStatus(Long OID) throws Throwable {
		List<StatusObject> initUserStatusList = new ArrayList<StatusObject>();
		List<EGS_UserStatusSet> egs_UserStatusSetList = EGS_UserStatusSet.loader(this._context).SOID(OID).loadList();
		if(egs_UserStatusSetList==null || egs_UserStatusSetList.size()==0) {
			return initUserStatusList;
		}
		for(EGS_UserStatusSet egs_UserStatusSet : egs_UserStatusSetList) {
			if(egs_UserStatusSet.getIsInitStatus()==1){
				StatusObject statusObject = new StatusObject(egs_UserStatusSet.getUserStatusID(), 
						egs_UserStatusSet.getPosition(), egs_UserStatusSet.getPriority(), egs_UserStatusSet.getUserStatusText(), 
						StatusObject.type_user, 1);
				initUserStatusList.add(statusObject);
			}
		}
		
		return initUserStatusList;
	}

	/**
	 * System status counterpart of getInitUserStatus for the assignments of one object type. Each
	 * initial assignment supplies position and priority. The text and show flag come from the
	 * system status it points to, which is loaded separately for each assignment.
	 */
	public List<StatusObject> getInitSystemStatus(Long OID) throws Throwable {
		List<StatusObject> initSystemStatusList = new ArrayList<StatusObject>();
		List<EGS_AssignStatus2Obj> egs_AssignStatus2ObjList = EGS_AssignStatus2Obj.loader(this._context).SOID(OID).loadList();
		if(egs_AssignStatus2ObjList==null || egs_AssignStatus2ObjList.size()==0) {
			return initSystemStatusList;
		}
		for(EGS_AssignStatus2Obj egs_AssignStatus2Obj : egs_AssignStatus2ObjList) {
			if(egs_AssignStatus2Obj.getIsInitial()==1){
				ERPSystemStatus erpSystemStatus = ERPSystemStatus.load(_context, egs_AssignStatus2Obj.getERPSystemStatusID());
				StatusObject statusObject = new StatusObject(erpSystemStatus.getOID(), 
						egs_AssignStatus2Obj.getPosition(), egs_AssignStatus2Obj.getPriority(), erpSystemStatus.getCodeText(), 
						StatusObject.type_system, erpSystemStatus.getIsShowInStatusLine());
				initSystemStatusList.add(statusObject);
			}
		}
		return initSystemStatusList;
	}

	/**
	 * Sorts a copy of the list by position, then by priority within a position. It then joins the
	 * texts of shown entries with "; ", keeping only the first shown entry of each position.
	 * Example: (position 1, priority 2, A), (1, 1, B), (2, 1, C) sort to B, A, C. A shares B's
	 * position and is skipped, giving "B; C".
	 */
	public String getStatusLine(List<StatusObject> statusObject) throws Throwable {
		StringBuilder result = new StringBuilder();
		StatusObject arr[] = statusObject.toArray(new StatusObject[0]);

		Arrays.sort(arr, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				StatusObject a = (StatusObject) o1;
				StatusObject b = (StatusObject) o2;

				return comparePosition(a, b);
			}

			public int comparePosition(StatusObject obj1, StatusObject obj2) {
				if (obj1.position == obj2.position)
					return obj1.priority - obj2.priority;
				return obj1.position - obj2.position;
			}
		});

		// Holds the position written last. Sorting makes equal positions adjacent, so comparing
		// with this one value is enough to skip the rest of a position. Hidden entries never
		// update it.
		int i = -1;
		for (int j = 0; j < arr.length; j++) {
			if (arr[j].getIsShowInLine() == 1) {
				if (arr[j].getPosition() != i) {
					String st = "; " + arr[j].getText();
					result.append(st);
					i = arr[j].position;
				}
			}
		}

		// Strips the leading "; " added before the first text. A result of two characters or
		// fewer, such as from an empty list, gives the empty string.
		return result.length() > 2 ? result.toString().substring(2) : "";
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getSystemStatusLine(String TableName, Long OID) throws Throwable {
		List<StatusObject> statusList = new ArrayList<StatusObject>();
		Long ObjectType = EGS_SystemObjectType.loader(_context).BillTableKey(TableName).loadListNotNull().get(0).getOID();

		List<EGS_StatusStore> egs_StatusStoreList = EGS_StatusStore.loader(_context).TableName(TableName).IsActive(1).TableOID(OID)
				.loadList();
		if (egs_StatusStoreList == null) {
			return "";
		}
		for (EGS_StatusStore egs_StatusStore : egs_StatusStoreList) {
			Long erpSystemStatusID = egs_StatusStore.getSystemStatusID();
			// Only positive IDs are resolved here. setUserStatus writes store rows that set only a
			// user status, and those rows fall out at this test.
			if (erpSystemStatusID<=0) {
				continue;
			}
			
			EGS_ERPSystemStatus egs_ERPSystemStatus = EGS_ERPSystemStatus.load(_context, erpSystemStatusID);
			EGS_AssignStatus2Obj egs_AssignStatus2Obj = EGS_AssignStatus2Obj.loader(_context).SOID(ObjectType)
					.ERPSystemStatusID(erpSystemStatusID).loadFirst();
			// A status with no assignment to this object type is left out of the line.
			if (egs_AssignStatus2Obj == null) {
				continue;
			}

			StatusObject statusObject = new StatusObject(erpSystemStatusID, egs_AssignStatus2Obj.getPosition(),
					egs_AssignStatus2Obj.getPriority(), egs_ERPSystemStatus.getCodeText(), StatusObject.type_system,
					egs_ERPSystemStatus.getIsShowInStatusLine());

			statusList.add(statusObject);
		}
		return getStatusLine(statusList);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getUserStatusLine(String TableName, Long OID) throws Throwable {
		List<StatusObject> statusList = new ArrayList<StatusObject>();

		List<EGS_StatusStore> egs_StatusStoreList = EGS_StatusStore.loader(_context).TableName(TableName).IsActive(1).TableOID(OID)
				.loadList();
		if (egs_StatusStoreList == null) {
			return "";
		}
		for (EGS_StatusStore egs_StatusStore : egs_StatusStoreList) {
			Long UserStatusID = egs_StatusStore.getUserStatusID();
			if (UserStatusID<=0) {
				continue;
			}

			EGS_UserStatusSet egs_UserStatusSet = EGS_UserStatusSet.loader(_context).UserStatusID(UserStatusID).loadFirst();

			StatusObject statusObject = new StatusObject(UserStatusID, egs_UserStatusSet.getPosition(),
					egs_UserStatusSet.getPriority(), egs_UserStatusSet.getUserStatusText(), StatusObject.type_user, 1);

			statusList.add(statusObject);
		}
		return getStatusLine(statusList);
	}

	/**
	 * Returns the system status IDs of the record's active store rows in load order. Unlike the
	 * status line builders, this test also lets a zero ID through.
	 */
	public List<Long> getSystemStatusList(String TableName, Long OID) throws Throwable {
		List<Long> result = new ArrayList<Long>();
		List<EGS_StatusStore> egs_StatusStoreList = EGS_StatusStore.loader(_context).TableName(TableName).TableOID(OID).IsActive(1)
				.loadList();
		if (egs_StatusStoreList == null || egs_StatusStoreList.size() == 0)
			return result;
		for (EGS_StatusStore egs_StatusStore : egs_StatusStoreList) {
			Long SystemStatusID = egs_StatusStore.getSystemStatusID();
			if (SystemStatusID >= 0) {
				result.add(SystemStatusID);
			}
		}
		return result;
	}

	/**
	 * Same as getSystemStatusList, but for the user status IDs of the record's active store rows.
	 * Zero is kept here as well.
	 */
	public List<Long> getUserStatusList(String TableName, Long OID) throws Throwable {
		List<Long> result = new ArrayList<Long>();
		List<EGS_StatusStore> egs_StatusStoreList = EGS_StatusStore.loader(_context).TableName(TableName).TableOID(OID).IsActive(1)
				.loadList();
		if (egs_StatusStoreList == null || egs_StatusStoreList.size() == 0)
			return result;
		for (EGS_StatusStore egs_StatusStore : egs_StatusStoreList) {
			Long UserStatusID = egs_StatusStore.getUserStatusID();
			if (UserStatusID >= 0) {
				result.add(UserStatusID);
			}
		}
		return result;
	}

	/**
	 * Throws when any active system status of the record has a progress control row for this
	 * activity with control value 3. Statuses without a control row, or with any other control
	 * value, allow the activity. The exception message names the activity.
	 */
	public void checkSystemStatus(Long form_ProgressID, String TableName, Long OID) throws Throwable {
		List<Long> SystemStatusList = getSystemStatusList(TableName, OID);
		if (SystemStatusList == null || SystemStatusList.size() == 0)
			return;
		for (Long ERPSystemStatusID : SystemStatusList) {
			EGS_ProgressControl egs_ProgressControl = EGS_ProgressControl.loader(_context).SOID(ERPSystemStatusID)
					.ProgressID(form_ProgressID).load();
			if (egs_ProgressControl != null) {
				if (egs_ProgressControl.getControl() == 3) {
					throw new Exception("当前状态下，此操作【" + EGS_Progress.load(_context, form_ProgressID).getName() + "】禁止！");
				}
			}
		}
	}

	/**
	 * For each active user status, finds its setting row, then the progress relation under that
	 * setting for this activity (POID is the setting's OID). Control value 3 forbids the activity,
	 * as in checkSystemStatus. IDs with no setting row are skipped.
	 */
	public void checkUserStatus(Long form_ProgressID, String TableName, Long OID) throws Throwable {
		List<Long> UserStatusList = getUserStatusList(TableName, OID);
		if (UserStatusList == null || UserStatusList.size() == 0)
			return;
		for (Long UserStatusID : UserStatusList) {
			EGS_UserStatusSet egs_UserStatusSet = EGS_UserStatusSet.loader(_context).UserStatusID(UserStatusID).load();
			if (egs_UserStatusSet == null)
				continue;
			EGS_ProgressRelation egs_ProgressRelation = EGS_ProgressRelation.loader(_context).POID(egs_UserStatusSet.getOID()).ProgressID(form_ProgressID)
					.load();
			if (egs_ProgressRelation != null) {
				if (egs_ProgressRelation.getControl() == 3) {
					throw new Exception("当前状态下，此操作【" + EGS_Progress.load(_context, form_ProgressID).getName() + "】禁止！");
				}
			}
		}
	}

	/**
	 * Applies each system status setting of the activity to the record. Influence 0 leaves the
	 * status alone. Influence 1 activates its store row, creating the row when missing. Any other
	 * value deactivates an existing row and never creates one.
	 */
	public void setSystemStatus(Long form_ProgressID, String TableName, Long OID) throws Throwable {
		List<EGS_SystemStatusSet> egs_SystemStatusSetList = EGS_SystemStatusSet.loader(this.getMidContext()).SOID(form_ProgressID)
				.loadList();
		for (EGS_SystemStatusSet egs_SystemStatusSet : egs_SystemStatusSetList) {
			if (egs_SystemStatusSet.getInfluence() == 0)
				continue;
			else if (egs_SystemStatusSet.getInfluence() == 1) {
				EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName).TableOID(OID)
						.SystemStatusID(egs_SystemStatusSet.getSystemStatusID()).load();
				if (egs_StatusStore == null) {
					// A fresh table built from the StatusStore form metadata gets one inserted row
					// with a new auto ID as its OID. The entity then wraps that row before its
					// fields are set and it is saved.
					DataTable StatusStoreDataTable = ERPDataTableUtil.generateDataTable(
							this.getMidContext().getMetaFactory().getMetaForm("StatusStore"), "EGS_StatusStore");
					int recordIndex = StatusStoreDataTable.insert();
					Long statusStorePOID = this.getMidContext().getAutoID();
					StatusStoreDataTable.setLong("OID", statusStorePOID);
					EGS_StatusStore statusStore = new EGS_StatusStore(StatusStoreDataTable, statusStorePOID, recordIndex);
					statusStore.setSystemStatusID(egs_SystemStatusSet.getSystemStatusID());
					statusStore.setTableName(TableName);
					statusStore.setTableOID(OID);
					statusStore.setIsActive(1);
					this.save(statusStore, "StatusStore");
				} else {
					egs_StatusStore.setIsActive(1);
					this.save(egs_StatusStore, "StatusStore");
				}
			} else {
				EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName).TableOID(OID)
						.SystemStatusID(egs_SystemStatusSet.getSystemStatusID()).load();
				if (egs_StatusStore != null) {
					egs_StatusStore.setIsActive(0);
					this.save(egs_StatusStore, "StatusStore");
				}
			}
		}
	}

	/**
	 * Applies the activity's progress relations from user status profile OID2 to the record, using
	 * the same 0 / 1 / other influence rule as setSystemStatus. Activating a user status with a
	 * nonzero sequence number is also checked against the range of the record's current sequenced
	 * status.
	 */
	public void setUserStatus(Long form_ProgressID, String TableName, Long OID, Long OID2) throws Throwable {
		List<EGS_ProgressRelation> egs_ProgressRelationList = EGS_ProgressRelation.loader(this.getMidContext()).SOID(OID2)
				.ProgressID(form_ProgressID).loadList();
		Long min = null;
		Long max = null;
		if (egs_ProgressRelationList == null)
			return;
		for (EGS_ProgressRelation egs_ProgressRelation : egs_ProgressRelationList) {
			if (egs_ProgressRelation.getInfluence() == 0) {
				continue;
			} else if (egs_ProgressRelation.getInfluence() == 1) {
				EGS_UserStatusSet userStatusSet = EGS_UserStatusSet.load(this.getMidContext(), egs_ProgressRelation.getPOID());
				Long UserStatusID = userStatusSet.getUserStatusID();
				Long sequenceNo = userStatusSet.getSequenceNo();

				// 顺序号不起作用
				if (sequenceNo == 0) {

				} else {
					// The range is looked up only while both bounds are null. The first active
					// store row whose user status has a nonzero sequence number supplies the
					// lowest and highest numbers, and that row is switched off. If no such row
					// exists, the bounds stay null and the search repeats for the next sequenced
					// relation.
					if (min == null && max == null) {
						List<EGS_StatusStore> egs_StatusStoreList = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName)
								.TableOID(OID).loadList();
						if (egs_StatusStoreList != null && egs_StatusStoreList.size() != 0) {

							for (EGS_StatusStore egs_StatusStore : egs_StatusStoreList) {
								if (egs_StatusStore.getUserStatusID() <= 0 || egs_StatusStore.getIsActive() != 1)
									continue;
								EGS_UserStatusSet egs_UserStatusSet = EGS_UserStatusSet.loader(_context)
										.UserStatusID(egs_StatusStore.getUserStatusID()).load();

								if (egs_UserStatusSet.getSequenceNo() == 0)
									continue;
								min = egs_UserStatusSet.getLowestNo();
								max = egs_UserStatusSet.getHighestNo();
								egs_StatusStore.setIsActive(0);
								// Saves the whole loaded list, which includes the row just
								// switched off.
								this.save(egs_StatusStoreList);
								break;
							}
						}
					}
					// A null bound is not tested. Example: with a range of 10 to 30, sequence
					// number 40 throws, while 20 passes.
					if ((min != null && sequenceNo < min) || (max != null && sequenceNo > max)) {
						throw new Exception("当前状态下，此操作【" + EGS_Progress.load(_context, form_ProgressID).getName() + "】禁止！");
					}
				} 

				// Whether or not a range applied, the user status is now activated, or its row is
				// created, the same way setSystemStatus does it.
				EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName).TableOID(OID)
						.UserStatusID(UserStatusID).load();
				if (egs_StatusStore == null) {
					DataTable StatusStoreDataTable = ERPDataTableUtil.generateDataTable(
							this.getMidContext().getMetaFactory().getMetaForm("StatusStore"), "EGS_StatusStore");
					int recordIndex = StatusStoreDataTable.insert();
					Long statusStorePOID = this.getMidContext().getAutoID();
					StatusStoreDataTable.setLong("OID", statusStorePOID);
					EGS_StatusStore statusStore = new EGS_StatusStore(StatusStoreDataTable, statusStorePOID, recordIndex);
					statusStore.setUserStatusID(UserStatusID);
					statusStore.setTableName(TableName);
					statusStore.setTableOID(OID);
					statusStore.setIsActive(1);
					this.save(statusStore, "StatusStore");
				} else {
					egs_StatusStore.setIsActive(1);
					this.save(egs_StatusStore, "StatusStore");
				}
			} else {
				// Any other influence value switches the user status off, but only when the record
				// already has a store row for it.
				Long UserStatusID = EGS_UserStatusSet.load(this.getMidContext(), egs_ProgressRelation.getPOID()).getUserStatusID();
				EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName).TableOID(OID)
						.UserStatusID(UserStatusID).load();
				if (egs_StatusStore != null) {
					egs_StatusStore.setIsActive(0);
					this.save(egs_StatusStore, "StatusStore");
				}
			}

		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void autoDealStatus() throws Throwable {
		checkStatus();
		if (_context.getDocument().isNew()) {
			saveNewBill();
		}
		setStatus();
	}

	/**
	 * Stores the initial system and user statuses of the current document under its main table
	 * key. The form's status settings are found by the upper-cased form key and may be null; in
	 * that case no header status field is written.
	 */
	public void saveNewBill() throws Throwable {
		Document doc = this._context.getDocument();
		String tableKey = doc.getMetaDataObject().getMainTableKey();
		String currentFormKey = this._context.getFormKey();
		// 用formKey获取表单状态设置
		EGS_StatusSetInForm egs_StatusSetInForm = EGS_StatusSetInForm.loader(this._context).Code(StringUtils.upperCase(currentFormKey))
				.load();
		// status存储
		this.saveInitSystemStatus(doc, tableKey, currentFormKey, egs_StatusSetInForm);

		// initUserStatus存储
		Long StatusParaFileOID = getStatusParaFileID();
		// getStatusParaFileID returns 0, and saveInitUserStatus stores nothing for a profile OID
		// that is not positive.
		this.saveInitUserStatus(doc, tableKey, StatusParaFileOID, egs_StatusSetInForm);

	}

	/**
	 * For a positive profile OID, adds one active store row per initial user status of that
	 * profile. All rows go into one table, which is saved in a single call. The status line is
	 * then written into the header field that the form settings name, when they name one.
	 */
	public void saveInitUserStatus(Document Doc, String tableKey, Long OID, EGS_StatusSetInForm egs_StatusSetInForm)
			throws Throwable {
		if (OID > 0) {
			List<StatusObject> userStatusList = getInitUserStatus(OID);
			DataTable StatusStoreDataTable = ERPDataTableUtil.generateDataTable(
					this.getMidContext().getMetaFactory().getMetaForm("StatusStore"), "EGS_StatusStore");
			for (StatusObject statusObject : userStatusList) {
				// Each initial status gets its own inserted row and auto ID in the shared table.
				// Nothing is saved until the loop ends.
				int recordIndex = StatusStoreDataTable.insert();
				Long statusStorePOID = this.getMidContext().getAutoID();
				StatusStoreDataTable.setLong("OID", statusStorePOID);
				EGS_StatusStore statusStore = new EGS_StatusStore(StatusStoreDataTable, statusStorePOID, recordIndex);
				statusStore.setUserStatusID(statusObject.getOID());
				statusStore.setTableName(tableKey);
				statusStore.setTableOID(this.getDocument().getOID());
				statusStore.setIsActive(1);
			}
			MidContextTool.saveDataTableData(_context, StatusStoreDataTable, "EGS_StatusStore", "OID", "StatusStore");

			// 写入状态栏中
			if (egs_StatusSetInForm == null || StringUtil.isBlankOrNull(egs_StatusSetInForm.getUserStatusKeyInHeadTable()))
				return;
			String statusLine = getStatusLine(userStatusList);
			String key = egs_StatusSetInForm.getUserStatusKeyInHeadTable();
			((RichDocument) Doc).setHeadFieldValue(key, statusLine);
		}

	}

	/**
	 * Looks up the object type by both form key and table key. If one is found, its initial system
	 * statuses are stored the way saveInitUserStatus stores user statuses, and the system status
	 * header field is filled. Only the first matching object type is used; with none, nothing is
	 * stored.
	 */
	public void saveInitSystemStatus(Document Doc, String tableKey, String currentFormKey,
			EGS_StatusSetInForm egs_StatusSetInForm) throws Throwable {
		DataTable dataTable = this._context
				.getResultSet(new SqlString().append("Select OID from EGS_SystemObjectType where FormKey = ")
						.appendPara(currentFormKey).append(" and BillTableKey = ").appendPara(tableKey));
		if (dataTable.size() > 0) {
			dataTable.first();
			Long ResultOID = dataTable.getLong("OID");
			List<StatusObject> statusList = getInitSystemStatus(ResultOID);
			DataTable StatusStoreDataTable = ERPDataTableUtil.generateDataTable(
					this.getMidContext().getMetaFactory().getMetaForm("StatusStore"), "EGS_StatusStore");
			for (StatusObject statusObject : statusList) {
				int recordIndex = StatusStoreDataTable.insert();
				Long statusStorePOID = this.getMidContext().getAutoID();
				StatusStoreDataTable.setLong("OID", statusStorePOID);
				EGS_StatusStore statusStore = new EGS_StatusStore(StatusStoreDataTable, statusStorePOID, recordIndex);
				statusStore.setSystemStatusID(statusObject.getOID());
				statusStore.setTableName(tableKey);
				statusStore.setTableOID(this.getDocument().getOID());
				statusStore.setIsActive(1);

			}
			MidContextTool.saveDataTableData(_context, StatusStoreDataTable, "EGS_StatusStore", "OID", "StatusStore");
			if (egs_StatusSetInForm == null || StringUtil.isBlankOrNull(egs_StatusSetInForm.getSystemStatusKeyInHeadTable()))
				return;
			// 写入状态栏中
			String statusLine = getStatusLine(statusList);
			String key = egs_StatusSetInForm.getSystemStatusKeyInHeadTable();
			((RichDocument) Doc).setHeadFieldValue(key, statusLine);
		}

	}

	/**
	 * Finds the activity bound to the current form and the operation key held in header info
	 * Sys_Opt. Only the first binding is used, and a form with no binding passes unchecked. System
	 * statuses are checked before user statuses.
	 */
	public void checkStatus() throws Throwable {
		String SysTemOperationKey = String.valueOf(this._context.getHeadInfo("Sys_Opt"));
		String currentActiveFormKey = this._context.getFormKey();
		List<EGS_FormOptProgress> egs_FormOptProgressList = EGS_FormOptProgress.loader(this.getMidContext())
				.ActiveFormKey(currentActiveFormKey).OptKey(SysTemOperationKey).loadList();
		if (egs_FormOptProgressList == null || egs_FormOptProgressList.size() == 0)
			return;
		Long form_ProgressID = egs_FormOptProgressList.get(0).getProgressID();
		String TableName = getTableName(egs_FormOptProgressList.get(0));
		Long OID = getBillOID(egs_FormOptProgressList.get(0));
		checkSystemStatus(form_ProgressID, TableName, OID);
		checkUserStatus(form_ProgressID, TableName, OID);
	}

	public void setStatus() throws Throwable {
		String SysTemOperationKey = String.valueOf(this._context.getHeadInfo("Sys_Opt"));
		String currentActiveFormKey = this._context.getFormKey();
		List<EGS_FormOptProgress> egs_FormOptProgressList = EGS_FormOptProgress.loader(this.getMidContext())
				.ActiveFormKey(currentActiveFormKey).OptKey(SysTemOperationKey).loadList();
		if (egs_FormOptProgressList == null || egs_FormOptProgressList.size() == 0)
			return;
		Long form_ProgressID = egs_FormOptProgressList.get(0).getProgressID();
		// Unlike checkStatus, a binding whose activity ID is not positive changes nothing here.
		if (form_ProgressID > 0) {
			String TableName = getTableName(egs_FormOptProgressList.get(0));
			Long OID = getBillOID(egs_FormOptProgressList.get(0));
			setSystemStatus(form_ProgressID, TableName, OID);
			setUserStatus(form_ProgressID, TableName, OID, getStatusParaFileID());
		}
	}

	/**
	 * A blank field key means the current document itself. Otherwise the key is evaluated by
	 * ShortNameFunction and must yield a Long, or the binding is reported as set up wrongly. The
	 * key is evaluated twice: once for the type test and once for the result.
	 */
	public Long getBillOID(EGS_FormOptProgress egs_FormOptProgress) throws Throwable, Exception {
		Long OID = null;
		if (StringUtil.isBlankOrNull(egs_FormOptProgress.getFieldKey())) {
			OID = this.getDocument().getOID();
		} else {
			String formKeyString = egs_FormOptProgress.getFieldKey();
			ShortNameFunction shortNameFunction = new ShortNameFunction(this._context);
			if (!(shortNameFunction.GetValue(formKeyString) instanceof Long)) {
				throw new Exception("表单关联业务事务设置错误");
			}
			OID = (Long) shortNameFunction.GetValue(formKeyString);
		}
		return OID;
	}

	/**
	 * A table name set on the binding wins. Otherwise the main table key of the bound form's data
	 * object is used.
	 */
	public String getTableName(EGS_FormOptProgress egs_FormOptProgress) throws Throwable {
		String tableName = null;
		if (StringUtil.isBlankOrNull(egs_FormOptProgress.getDBTableName())) {

			String currentActiveFormKey = egs_FormOptProgress.getActiveFormKey();
			tableName = this._context.getMetaFactory().getMetaForm(currentActiveFormKey).getDataSource().getDataObject()
					.getMainTableKey();
		} else {
			tableName = egs_FormOptProgress.getDBTableName();
		}
		return tableName;
	}

	/**
	 * Returns 0 in every case. saveNewBill and setStatus pass this value as the user status
	 * profile OID.
	 */
	public Long getStatusParaFileID() {
		return 0L;
	}

	/**
	 * 业务对象类型（EGS_SystemObjectType 的代码，如 ORH）的状态存储表名（BillTableKey）。
	 */
	private String getObjectTableName(String objectType) throws Throwable {
		// An unknown code throws instead of returning null, so each caller fails early on a bad
		// object type. When several types share a code, the first row wins.
		DataTable dt = this._context.getResultSet(new SqlString().append("Select BillTableKey from EGS_SystemObjectType where Code = ")
				.appendPara(objectType));
		if (dt.size() == 0) {
			throw new Exception("业务对象类型" + objectType + "不存在");
		}
		return dt.getString(0, "BillTableKey");
	}

	/**
	 * 业务事务（EGS_Progress 的代码）的ID。
	 */
	private Long getProgressID(String activityCode) throws Throwable {
		// As in getObjectTableName, an unknown activity code throws and the first matching row
		// wins.
		DataTable dt = this._context.getResultSet(new SqlString().append("Select OID from EGS_Progress where Code = ")
				.appendPara(activityCode));
		if (dt.size() == 0) {
			throw new Exception("业务事务" + activityCode + "不存在");
		}
		return dt.getLong(0, "OID");
	}

	private Long getERPSystemStatusID(String statusCode) throws Throwable {
		return EGS_ERPSystemStatus.loader(_context).Code(statusCode).loadNotNull().getOID();
	}

	/**
	 * 当前单据（对象类型的抬头）是否处于系统状态 statusCode（激活）。
	 */
	public boolean hasSystemStatus(String objectType, String statusCode) throws Throwable {
		return hasSystemStatus(objectType, statusCode, this.getDocument().getOID());
	}

	/**
	 * 对象（对象类型的表中 OID 为 oid 的行）是否处于系统状态 statusCode（激活）。
	 */
	public boolean hasSystemStatus(String objectType, String statusCode, Long oid) throws Throwable {
		// Only an active row counts, so a row switched off by deleteSystemStatus reads as absent.
		EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(_context).TableName(getObjectTableName(objectType)).TableOID(oid)
				.SystemStatusID(getERPSystemStatusID(statusCode)).IsActive(1).load();
		return egs_StatusStore != null;
	}

	public void addSystemStatus(String objectType, String statusCode) throws Throwable {
		addSystemStatus(objectType, statusCode, this.getDocument().getOID());
	}

	/**
	 * 激活对象的系统状态，没有存储行时新建。
	 */
	public void addSystemStatus(String objectType, String statusCode, Long oid) throws Throwable {
		storeSystemStatus(getObjectTableName(objectType), oid, getERPSystemStatusID(statusCode), 1);
	}

	public void deleteSystemStatus(String objectType, String statusCode) throws Throwable {
		deleteSystemStatus(objectType, statusCode, this.getDocument().getOID());
	}

	/**
	 * 取消对象的系统状态（存储行置为不激活）。
	 */
	public void deleteSystemStatus(String objectType, String statusCode, Long oid) throws Throwable {
		storeSystemStatus(getObjectTableName(objectType), oid, getERPSystemStatusID(statusCode), 0);
	}

	/**
	 * Shared by addSystemStatus and deleteSystemStatus. An existing row just gets its flag changed
	 * and is saved. With no row, deactivating does nothing, while activating builds a new row the
	 * same way setSystemStatus does. Example: deleting a status that was never set leaves the
	 * store unchanged.
	 */
	private void storeSystemStatus(String TableName, Long OID, Long systemStatusID, int isActive) throws Throwable {
		EGS_StatusStore egs_StatusStore = EGS_StatusStore.loader(this.getMidContext()).TableName(TableName).TableOID(OID)
				.SystemStatusID(systemStatusID).load();
		if (egs_StatusStore == null) {
			if (isActive == 0) {
				return;
			}
			DataTable StatusStoreDataTable = ERPDataTableUtil.generateDataTable(
					this.getMidContext().getMetaFactory().getMetaForm("StatusStore"), "EGS_StatusStore");
			int recordIndex = StatusStoreDataTable.insert();
			Long statusStorePOID = this.getMidContext().getAutoID();
			StatusStoreDataTable.setLong("OID", statusStorePOID);
			egs_StatusStore = new EGS_StatusStore(StatusStoreDataTable, statusStorePOID, recordIndex);
			egs_StatusStore.setSystemStatusID(systemStatusID);
			egs_StatusStore.setTableName(TableName);
			egs_StatusStore.setTableOID(OID);
		}
		egs_StatusStore.setIsActive(isActive);
		this.save(egs_StatusStore, "StatusStore");
	}

	public void execActivity(String activityCode, String objectType) throws Throwable {
		execActivity(activityCode, objectType, this.getDocument().getOID());
	}

	/**
	 * 对对象执行业务事务：先按对象当前的系统状态检查是否禁止（checkSystemStatus），再按业务事务的状态设置改变系统状态（setSystemStatus）。
	 */
	public void execActivity(String activityCode, String objectType, Long oid) throws Throwable {
		// Both code lookups run first, so an unknown activity or object type throws before any
		// check. The check must come before setSystemStatus so that a forbidden activity leaves
		// the statuses untouched.
		Long progressID = getProgressID(activityCode);
		String TableName = getObjectTableName(objectType);
		checkSystemStatus(progressID, TableName, oid);
		setSystemStatus(progressID, TableName, oid);
	}

	/**
	 * 当前单据能否执行业务事务：能执行时为空串，否则为禁止的提示信息。
	 */
	public String checkExecActivity(String activityCode, String objectType) throws Throwable {
		// Only Exception is caught, so other Throwables still propagate. An unknown activity or
		// object type code also throws Exception, so its message is returned the same way a
		// prohibition message is.
		try {
			checkSystemStatus(getProgressID(activityCode), getObjectTableName(objectType), this.getDocument().getOID());
		} catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	public boolean execActivityAllowed(String activityCode, String objectType) throws Throwable {
		// True exactly when checkExecActivity returns a blank message.
		return StringUtil.isBlankOrNull(checkExecActivity(activityCode, objectType));
	}

	/**
	 * 当前单据（对象类型的抬头）的系统状态行。
	 */
	public String getSysStatusLineHead(String objectType) throws Throwable {
		// Resolves the object type to its table name and reuses getSystemStatusLine for the
		// document's OID.
		return getSystemStatusLine(getObjectTableName(objectType), this.getDocument().getOID());
	}

	/**
	 * 对象（如明细行）的系统状态行。
	 */
	public String getSysStatusLineExtra(Long oid, String objectType) throws Throwable {
		return getSystemStatusLine(getObjectTableName(objectType), oid);
	}

	/**
	 * 排除处于这些系统状态（代码以分号分隔）之一的对象的条件，形如 OID not in (...)，用在对象表的别名之后。
	 */
	public SqlString getStatusCodeConditionFilter_Exclude(String objectType, String statusCodes) throws Throwable {
		// Each code becomes its own SQL parameter, and a comma is added only once the filter is
		// non-empty. Example: "X;Y" gives two parameters joined by one comma. split drops trailing
		// semicolons, but an empty piece between two semicolons becomes an empty-code parameter.
		SqlString codeFilter = new SqlString();
		for (String statusCode : statusCodes.split(";")) {
			codeFilter.append(codeFilter.isEmpty() ? "" : ",").appendPara(statusCode);
		}
		return new SqlString().append("OID not in (select s.TableOID from EGS_StatusStore s inner join EGS_ERPSystemStatus e on e.OID = s.SystemStatusID where s.TableName = ")
				.appendPara(getObjectTableName(objectType)).append(" and s.IsActive = ").appendPara(1).append(" and e.Code in (")
				.append(codeFilter).append("))");
	}

	/**
	 * 对象能执行业务事务的条件：排除有激活的系统状态禁止（控制为3）该业务事务的对象，形如 OID not in (...)。
	 */
	public SqlString getOrderItemFilter(String activityCode, String objectType) throws Throwable {
		// Joins the object table's active store rows to the progress controls of their system
		// status, keeping those with control 3 for this activity. This is the same rule
		// checkSystemStatus applies to one record at a time.
		return new SqlString().append("OID not in (select s.TableOID from EGS_StatusStore s inner join EGS_ProgressControl c on c.SOID = s.SystemStatusID where s.TableName = ")
				.appendPara(getObjectTableName(objectType)).append(" and s.IsActive = ").appendPara(1).append(" and c.ProgressID = ")
				.appendPara(getProgressID(activityCode)).append(" and c.Control = ").appendPara(3).append(")");
	}
}
