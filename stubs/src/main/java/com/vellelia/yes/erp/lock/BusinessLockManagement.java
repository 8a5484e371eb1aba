/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

import java.util.List;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The business locks of a context's session (see ERPLock): locks on bills and objects by key (the values of its path,
 * 0 for all; a bill's OID is locked as {client, OID}), "W" (write) or "R" (read). A lock another session holds stops
 * the taking with a BusinessLockException whose text is the lock's description (a %s in it is the locked key), or a
 * default text.
 */
public class BusinessLockManagement {
	private final RichDocumentContext context;
	private final RichDocument document;
	private final String formKey;

	public BusinessLockManagement(RichDocumentContext context) throws Throwable {
		this(context, null, null);
	}

	public BusinessLockManagement(RichDocumentContext context, RichDocument document, String formKey)
			throws Throwable {
		this.context = context;
		this.document = document != null ? document : context.getRichDocument();
		this.formKey = formKey != null ? formKey
				: this.document != null ? this.document.getMetaForm().getKey() : context.getFormKey();
	}

	/** the context the locks are taken in */
	public RichDocumentContext getMidContext() {
		return context;
	}

	private static ERPLock lock() {
		return ERPBizLockFactory.getInstance().getERPLock();
	}

	private String session() throws Throwable {
		return context.getVE().getClientID();
	}

	private ActiveFormContext owner() throws Throwable {
		return new ActiveFormContext(TypeConvertor.toLong(context.getClientID()), session(), formKey, formKey,
				TypeConvertor.toLong(context.getUserID()), formKey, new java.util.Date(), "");
	}

	private Long documentOID() throws Throwable {
		return document == null ? 0L : TypeConvertor.toLong(document.getOID());
	}

	/** the key of a bill: the client and the bill's OID */
	private Long[] billLockKey(Long oid) throws Throwable {
		return new Long[] { context.getClientID(), oid };
	}

	/** the key as the lock list shows it: its values joined by "," */
	private static String text(Long[] key) {
		StringBuilder sb = new StringBuilder();
		for (Long v : key) {
			sb.append(sb.length() == 0 ? "" : ",").append(v);
		}
		return sb.toString();
	}

	private String add(String billKey, String objectKey, Long[] values, String mode, String description)
			throws Throwable {
		ERPLock.Entry clash = lock().lock(owner(), new LockItem(billKey, objectKey, null, mode, description), values);
		if (clash == null) {
			return "";
		}
		String text = description;
		if (text == null || text.trim().isEmpty()) {
			text = "%s";
		}
		String value = text(clash.value);
		if (!text.contains("%s") || text.trim().equals("%s")) {
			text = text.replace("%s", "") + objectKey + " " + value + " is locked by operator "
					+ clash.owner.getOperatorID() + " (" + clash.item.getLockBillKey() + ", "
					+ clash.item.getLockMode() + ")";
		}
		return text.replace("%s", value);
	}

	private void addOrThrow(String billKey, String objectKey, Long[] values, String mode, String description)
			throws Throwable {
		String error = add(billKey, objectKey, values, mode, description);
		if (!error.isEmpty()) {
			throw new BusinessLockException(error);
		}
	}

	/** a write lock on the whole bill of the context (its form key and OID) */
	public void addLock() throws Throwable {
		addOrThrow(formKey, formKey, billLockKey(documentOID()), "W", null);
	}

	public void addLock(String billKey, Long billID, String mode) throws Throwable {
		addOrThrow(billKey, billKey, billLockKey(billID), mode, null);
	}

	/** locks each bill key on the OID at the same place (the last key serves the further OIDs) */
	public void addLock(String[] billKeys, Long[] billIDs, String mode) throws Throwable {
		for (int i = 0; i < billIDs.length; i++) {
			String key = billKeys[Math.min(i, billKeys.length - 1)];
			addOrThrow(key, key, billLockKey(billIDs[i]), mode, null);
		}
	}

	public void addLock(String billKey, String objectKey, Long[] values, String description, String mode)
			throws Throwable {
		addOrThrow(billKey, objectKey, values, mode, description);
	}

	/** as addLock, but a clash gives its text ("" when the locks were taken) instead of an exception */
	public String addLockReturnError(String billKey, String objectKey, Long[] values, String description, String mode)
			throws Throwable {
		return add(billKey, objectKey, values, mode, description);
	}

	/** releases every lock of the session */
	public void unLock() throws Throwable {
		lock().unLock(session(), null, null, null);
	}

	public void unLock(String billKey, Long[] values, String mode) throws Throwable {
		lock().unLock(session(), billKey, values, mode);
	}

	public void unLock(String billKey, List<Long[]> values, String mode) throws Throwable {
		for (Long[] v : values) {
			unLock(billKey, v, mode);
		}
	}

	public void unLock(String billKey, Long value, String mode) throws Throwable {
		unLock(billKey, billLockKey(value), mode);
	}

	/** throws when another session has a write lock on the context's bill */
	public void checkBillLock() throws Throwable {
		check();
	}

	/** throws when another session has a write lock on the context's dictionary item */
	public void checkDictLock() throws Throwable {
		check();
	}

	private void check() throws Throwable {
		ERPLock.Entry clash = lock().findClash(formKey, billLockKey(documentOID()), "R", session());
		if (clash != null) {
			throw new BusinessLockException(formKey + " " + documentOID() + " is locked by operator "
					+ clash.owner.getOperatorID() + " (" + clash.item.getLockBillKey() + ")");
		}
	}

	/** the locks held, as rows (of the operator, or of all for 0) */
	public DataTable getAllLockItems(Long clientID, Long operatorID) throws Throwable {
		DataTable dt = new DataTable();
		String[] texts = { "OperatorMetaKey", "ActiveViewerID", "SessionID", "LockBillKey", "LockObjectKey",
				"LockTableKey", "LockValue", "LockMode", "LockDescription" };
		dt.addColumn(new ColumnInfo("SelectField", DataType.INT));
		dt.addColumn(new ColumnInfo("ClientID", DataType.LONG));
		dt.addColumn(new ColumnInfo("OperatorID", DataType.LONG));
		for (String t : texts) {
			dt.addColumn(new ColumnInfo(t, DataType.STRING));
		}
		dt.addColumn(new ColumnInfo("LockTime", DataType.DATETIME));
		for (ERPLock.Entry e : lock().getEntries(operatorID)) {
			int row = dt.append();
			dt.setObject(row, "SelectField", 0);
			dt.setObject(row, "ClientID", e.owner.getClientID());
			dt.setObject(row, "OperatorID", e.owner.getOperatorID());
			dt.setObject(row, "OperatorMetaKey", e.owner.getOperatorMetaKey());
			dt.setObject(row, "ActiveViewerID", e.owner.getActiveViewerID());
			dt.setObject(row, "SessionID", e.owner.getSessionID());
			dt.setObject(row, "LockBillKey", e.item.getLockBillKey());
			dt.setObject(row, "LockObjectKey", e.item.getLockObjectKey());
			dt.setObject(row, "LockTableKey", e.item.getLockTableKey());
			dt.setObject(row, "LockValue", text(e.value));
			dt.setObject(row, "LockMode", e.item.getLockMode());
			dt.setObject(row, "LockDescription", e.item.getLockDescription());
			dt.setObject(row, "LockTime", e.time);
		}
		return dt;
	}
}
