/*
 * Writes an authority entity back into a header table and a field table under one SOID. Each
 * object instance gets a header row with a new OID, and that OID is also stored on the instance.
 * Each instance field then adds rows whose POID is that OID, so an instance must be visited before
 * its fields. Form, entry and transaction code visits return false and add nothing.
 */
package com.vellelia.erp.authority.repair.traversal;

import com.vellelia.erp.authority.repair.entity.AuthorityClass;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityEntity;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityObjectInstance;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.AuthorityForm;
import com.vellelia.erp.authority.repair.form.AuthorityFormEntry;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.exception.StructException;

public class AuthorityVisitor4UpdateProfile implements IAuthorityElementVisitor {
	// 【回写表头表的SOID】
	private long soid = -1;
	private DataTable headerTable = null;
	private DataTable fieldTable = null;
	private RichDocumentContext context = null;

	public AuthorityVisitor4UpdateProfile(long soid, DataTable headerTable, DataTable fieldTable,
			RichDocumentContext context) {
		this.soid = soid;
		this.headerTable = headerTable;
		this.fieldTable = fieldTable;
		this.context = context;
	}

	@Override
	public boolean visit(AuthorityEntity authorityEntity) throws Throwable {
		return true;
	}

	@Override
	public void postVisit(AuthorityEntity authorityEntity) {
	}

	@Override
	public boolean visit(AuthorityForm authorityForm) throws Throwable {
		return false;
	}

	@Override
	public boolean visit(AuthorityFormEntry authorityFormEntry) throws Throwable {
		return false;
	}

	@Override
	public boolean visit(AuthorityTCode authorityTCode) {
		return false;
	}

	@Override
	public boolean visit(AuthorityClass authorityClass) throws Throwable {
		return true;
	}

	@Override
	public boolean visit(AuthorityClassObject authorityClassObject) throws Throwable {
		return true;
	}

	@Override
	public boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable {
		int row = this.headerTable.append();
		long oid = this.context.applyNewOID();
		// Storing the OID on the instance lets appendFieldRow read it back as the POID for this
		// instance's field rows.
		authorityObjectInstance.setOID(oid);
		headerTable.setObject(row, "OID", oid);
		headerTable.setObject(row, "SOID", soid);
		headerTable.setObject(row, "AuthorityObjectID", authorityObjectInstance.getAuthorityObject().getObjectID());
		headerTable.setObject(row, "AuthorityInstance", authorityObjectInstance.getKey());
		return true;
	}

	@Override
	public boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable {
		// Each value in the field's array value gets its own row. A field without a permission
		// value still gets one row with an empty value, so every visited field writes at least one
		// row.
		if (authorityInstanceField.hasPermissionValue()) {
			for (String singleValue : authorityInstanceField.getAuthorityFieldArrayValue()) {
				appendFieldRow(authorityInstanceField, singleValue);
			}
			return true;
		} else {
			appendFieldRow(authorityInstanceField, "");
			return true;
		}

	}

	private void appendFieldRow(AuthorityInstanceField authorityInstanceField, String singleValue)
			throws StructException, Throwable {

		int row = this.fieldTable.append();

		// Each value row gets its own new OID, while SOID and POID tie it to the document and to
		// its instance's header row.
		fieldTable.setObject(row, "OID", context.applyNewOID());
		fieldTable.setObject(row, "SOID", soid);
		fieldTable.setObject(row, "POID", authorityInstanceField.getAuthorityObjectInstance().getOID());
		fieldTable.setObject(row, "AuthorityFieldID", authorityInstanceField.getFieldID());
		fieldTable.setObject(row, "ObjectStatus", authorityInstanceField.getObjectStatus().toString());
		// A range value is split into the lower and upper columns from range[0] and range[1]. Any
		// other value goes only into the lower column, and the upper column is left unset.
		if (AuthorityInstanceField.isBetweenValue(singleValue)) {
			String[] range = AuthorityInstanceField.convertBetweenValues(singleValue);
			fieldTable.setObject(row, "AuthorityFieldLoweValue", range[0]);
			fieldTable.setObject(row, "AuthorityFieldUpperValue", range[1]);
		} else {
			fieldTable.setObject(row, "AuthorityFieldLoweValue", singleValue);
		}

	}

}
