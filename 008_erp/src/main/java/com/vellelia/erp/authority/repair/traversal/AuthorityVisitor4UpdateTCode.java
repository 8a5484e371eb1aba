/*
 * Writes the transaction-code rows of a role into a target DataTable while an authority tree is
 * walked. Only the AuthorityEntity visit does any work: it appends one row per transaction code
 * that the entity holds itself. Each row gets a fresh OID from the document context. Every visit
 * method returns false, and postVisit does nothing.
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

public class AuthorityVisitor4UpdateTCode implements IAuthorityElementVisitor {

	private DataTable table = null;

	private RichDocumentContext context = null;

	public AuthorityVisitor4UpdateTCode(DataTable table, RichDocumentContext context) {
		this.table = table;
		this.context = context;
	}

	@Override
	public boolean visit(AuthorityEntity authorityEntity) throws Throwable {
		// getTCodesSelf yields only the entity's own codes, so an entity with none adds no rows.
		for (AuthorityTCode authorityTCode : authorityEntity.getTCodesSelf()) {
			int row = table.append();
			// Each row asks the context for a new OID, so two codes on the same role still get
			// distinct keys.
			table.setObject(row, "OID", context.applyNewOID());
			// The role ID fills both SOID and RoleID, which ties every appended row to the role
			// that owns it.
			table.setObject(row, "SOID", authorityEntity.getRoleID());
			table.setObject(row, "RoleID", authorityEntity.getRoleID());
			table.setObject(row, "TCodeID", authorityTCode.getID());
			table.setObject(row, "TCodeCode", authorityTCode.getCode());
		}
		return false;
	}

	@Override
	public boolean visit(AuthorityClass authorityClass) throws Throwable {
		return false;
	}

	@Override
	public boolean visit(AuthorityClassObject authorityObject) throws Throwable {
		return false;
	}

	@Override
	public boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable {
		return false;
	}

	@Override
	public boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable {
		return false;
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

}
