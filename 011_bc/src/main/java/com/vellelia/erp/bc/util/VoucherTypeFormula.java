/*
 * Builds a default account-characteristic table for a financial statement item, and rejects
 * voucher type documents that have duplicate rows. getAccountCharaRow loads the breakdown category
 * of the item and its sub-rows whose BreakdownType is above zero, in ShowPriority order. It turns
 * each sub-row into an EBC_VoucherType_Account row. checkVoucherTypeDistinctRow compares every
 * pair of rows in two grids of the current document and throws on the first match.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_VoucherType_ItemType;
import com.vellelia.erp.billentity.EBC_VoucherType_Version;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class VoucherTypeFormula extends EntityContextAction{

	public VoucherTypeFormula(RichDocumentContext context) {
		super(context);
	}

	public DataTable getAccountCharaRow(Long fsItemID, int direction) throws Throwable {
		BCCharacteristicFormula charaformula = new BCCharacteristicFormula(this.getMidContext());
		DataTable dtVchAcc = ERPDataTableUtil.generateDataTable(BC_VoucherType.metaForm(this.getMidContext()),
				"EBC_VoucherType_Account");
		// A non-positive ID returns the empty table with the form's EBC_VoucherType_Account
		// columns, so callers always get a usable table.
		if (fsItemID <= 0) {
			return dtVchAcc;
		}

		EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), fsItemID);
		Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
		List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
				.SOID(breakdowncatID)
				.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
		if (subs != null && subs.size() > 0) {
			for (EBC_BreakdownCgy_Sub sub : subs) {
				Long charaID = sub.getCharacteristicID();
				int newIndex = dtVchAcc.insert();
				dtVchAcc.setLong(newIndex, "CharacteristicID", charaID);
				String charaitemKey = charaformula.getCharaItemKeyByID(charaID);
				// Both debit and credit item keys get the same characteristic item key, whatever
				// the direction.
				dtVchAcc.setString(newIndex, "DynDebitValueIDItemKey", charaitemKey);
				dtVchAcc.setString(newIndex, "DynCreditValueIDItemKey", charaitemKey);
				// A fixed value goes to the debit column when direction is positive, and to the
				// credit column otherwise, zero included. For example, direction 1 with
				// DynFixValueID 7 sets DynDebitValueID to 7 and leaves the credit value unset.
				if (sub.getDynFixValueID() > 0) {
					if (direction > 0) {
						dtVchAcc.setLong(newIndex, "DynDebitValueID", sub.getDynFixValueID());
					} else {
						dtVchAcc.setLong(newIndex, "DynCreditValueID", sub.getDynFixValueID());
					}
				}
			}
		}
		// The rows were inserted in ShowPriority order, but the returned table is re-sorted by
		// CharacteristicID.
		dtVchAcc.setSort("CharacteristicID", true);
		dtVchAcc.sort();
		return dtVchAcc;
	}

	// 凭证类型行去重
	public void checkVoucherTypeDistinctRow() throws Throwable {
		BC_VoucherType bc_VoucherType = BC_VoucherType.parseDocument(this.getDocument());
		// 凭证类型细分
		List<EBC_VoucherType_ItemType> ebc_voucherType_ItemTypes = bc_VoucherType.ebc_voucherType_ItemTypes();
		// Row numbers in the message are 1-based. If rows at indexes 0 and 2 share an FS item
		// category, BC_VOUCHER041 is raised with 1 and 3, and no later pair is checked.
		for (int i = 0; i < ebc_voucherType_ItemTypes.size() - 1; i++) {
			for (int j = i + 1; j < ebc_voucherType_ItemTypes.size(); j++) {
				if (ebc_voucherType_ItemTypes.get(i).getFSItemCategoryID()
						.equals(ebc_voucherType_ItemTypes.get(j).getFSItemCategoryID())) {
					MessageFacade.throwException("BC_VOUCHER041", i + 1, j + 1);
				}
			}
		}
		// 凭证类型版本
		List<EBC_VoucherType_Version> ebc_voucherType_Versions = bc_VoucherType.ebc_voucherType_Versions();
		// Applies the same pairwise check to version rows, raising BC_VOUCHER042 on the first
		// repeated VersionID.
		for (int i = 0; i < ebc_voucherType_Versions.size() - 1; i++) {
			for (int j = i + 1; j < ebc_voucherType_Versions.size(); j++) {
				if (ebc_voucherType_Versions.get(i).getVersionID()
						.equals(ebc_voucherType_Versions.get(j).getVersionID())) {
					MessageFacade.throwException("BC_VOUCHER042", i + 1, j + 1);
				}
			}
		}
	}

}
