/*
 * Form actions for purchasing contracts. They check and redistribute the account-assignment rows
 * under each contract line, and open a new contract from head values, mapped from a purchase
 * requisition when one is set. They also bulk-edit contracts picked on a query form and check
 * purchase orders against the quantity and target value of their source contracts. Each public
 * method reads the current context's document through a parseEntity or parseDocument wrapper, so
 * it expects the matching form. Rule breaches are reported through MessageFacade.throwException
 * with a CONTRACTFORMULA code, which stops the method.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EMM_Con_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_ContractQueryModify;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ContractFormula extends EntityContextAction {
	public ContractFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Validates the assignment rows linked to each contract line by POID; lines with no assignment
	 * category, or with item category code D, are skipped. Mode 0 needs exactly one row carrying
	 * the line's full quantity. Mode 1 rejects a single row and needs the row quantities to sum to
	 * the line quantity, so zero rows fail unless the quantity is zero. Mode 2 rejects a single
	 * row and needs the percentages to sum to exactly 1. Other modes are not checked, and the
	 * method returns true when nothing throws.
	 */
	public boolean checkRowData() throws Throwable {
		// 合同登记界面的数据检查
		MM_Contract billEntity = MM_Contract.parseEntity(this.getMidContext());

		List<EMM_ContractDtl> emm_contractDtls = billEntity.emm_contractDtls();
		for (EMM_ContractDtl dtl : emm_contractDtls) {
			// 有分配属性，并且项目类别不是D
			if(dtl.getAccountAssignmentCategoryID()>0 && !"D".equals(IDtoCode(dtl.getItemCategoryID()))){
				// 在明细中，遍历所有分配
				int acc = dtl.getAccountAssignment();
				List<EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtls = billEntity.emm_con_AccountAssignDtls("POID",dtl.getOID());
				switch(acc){
					case 0:
					{
						//如果分配行数大于1：【分配的行数不能大于1】
						if(emm_con_AccountAssignDtls.size()>1)
							MessageFacade.throwException("CONTRACTFORMULA001", new Object[] {dtl.getSequence()});
						if(emm_con_AccountAssignDtls.size()==1){
							// compareTo ignores scale, so 5 and 5.00 count as equal.
							if(dtl.getQuantity().compareTo(emm_con_AccountAssignDtls.get(0).getQuantity())!=0)
								MessageFacade.throwException("CONTRACTFORMULA002", new Object[] {dtl.getSequence()});
						}
						if (emm_con_AccountAssignDtls.size()==0){
							MessageFacade.throwException("CONTRACTFORMULA003", new Object[] {dtl.getSequence()});
						}
						break;
					}
					case 1:
					{
						BigDecimal dtlQuantity = dtl.getQuantity();
						BigDecimal assignTotalQuantity = BigDecimal.ZERO;
						int size = emm_con_AccountAssignDtls.size();
						if(size==1) MessageFacade.throwException("CONTRACTFORMULA004",new Object[] {dtl.getSequence()});
						for(EMM_Con_AccountAssignDtl con : emm_con_AccountAssignDtls){
							assignTotalQuantity = assignTotalQuantity.add(con.getQuantity());
						}
						if(dtlQuantity.compareTo(assignTotalQuantity)!=0) MessageFacade.throwException("CONTRACTFORMULA005",new Object[] {dtl.getSequence()});
						break;
					}
					case 2:{
						BigDecimal assignTotalPer = BigDecimal.ZERO;
						int size = emm_con_AccountAssignDtls.size();
						if(size==1) MessageFacade.throwException("CONTRACTFORMULA004",new Object[] {dtl.getSequence()});
						for(EMM_Con_AccountAssignDtl con : emm_con_AccountAssignDtls){
							assignTotalPer = assignTotalPer.add(con.getPercentage());
						}
						// Percentages are fractions with 1 meaning the whole line: 0.25 + 0.75
						// passes while 25 + 75 fails.
						if(assignTotalPer.compareTo(BigDecimal.ONE)!=0) MessageFacade.throwException("CONTRACTFORMULA006",new Object[] {dtl.getSequence()});
						break;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Recomputes the derived column of the assignment rows after the line quantity becomes
	 * currQuantity. In mode 1 percentages follow from quantities, and in mode 2 quantities follow
	 * from percentages. A zero quantity or a non-positive OID leaves the rows untouched, which
	 * also keeps the division below from seeing zero.
	 */
	public void refreshAccountAssignmentData(Long OID,BigDecimal currQuantity) throws Throwable {
		if (OID <= 0 || currQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		MM_Contract billEntity = MM_Contract.parseEntity(this.getMidContext());
		EMM_ContractDtl dtl = billEntity.emm_contractDtl(OID);
		// 根据“数量，百分比”字段互相调整
		if(dtl.getAccountAssignmentCategoryID()<=0||IDtoCode(dtl.getItemCategoryID()).equalsIgnoreCase("D")){
			return;
		}

		List<EMM_Con_AccountAssignDtl> assignList = billEntity.emm_con_AccountAssignDtls("POID", OID);
		DataTable dt = billEntity.getDataTable("EMM_Con_AccountAssignDtl");
		// With no rows yet, one row takes the whole quantity at percentage 1, which satisfies the
		// mode 0 check.
		if (assignList.size() == 0) {
			EMM_Con_AccountAssignDtl newdtl = billEntity.newEMM_Con_AccountAssignDtl();
			newdtl.setQuantity(currQuantity);
			newdtl.setPercentage(BigDecimal.ONE);
		} else if (assignList.size() == 1) {
			// A single row only gets the new quantity; its percentage is left as it was.
			assignList.get(0).setQuantity(currQuantity);
		} else {
			// 初始化需要的变量
			BigDecimal totalPer = BigDecimal.ONE;
			BigDecimal totalQuantity = currQuantity;
			BigDecimal assignedTotal = BigDecimal.ZERO;
			// 最后一个有值的分配行
			int lastAssignedRow = -1;

			// 求算总值
			for (int i = 0; i < dt.size(); i++) {
				if (dtl.getAccountAssignment() == 1) {
					if (TypeConvertor.toBigDecimal(dt.getNumeric(i, "Quantity")).compareTo(BigDecimal.ZERO)> 0) {
						lastAssignedRow = i;
						assignedTotal = assignedTotal.add(TypeConvertor.toBigDecimal(dt.getNumeric(i,"Quantity")));
					}
				} else if (dtl.getAccountAssignment() == 2) {
					if (TypeConvertor.toBigDecimal(dt.getNumeric(i,"Percentage")).compareTo(BigDecimal.ZERO)> 0) {
						lastAssignedRow = i;
						assignedTotal = assignedTotal.add(TypeConvertor.toBigDecimal(dt.getNumeric(i,"Percentage")));
					}
				}
			}

			// 执行自动分配
			for (int i = 0; i < dt.size(); i++) {
				if (dtl.getAccountAssignment() == 1) {
					BigDecimal assignQua = TypeConvertor.toBigDecimal(dt.getNumeric(i,"Quantity"));
					if (assignQua.compareTo(BigDecimal.ZERO) > 0) {
						// 按数量计算百分比
						BigDecimal currPer = assignQua.divide(currQuantity,10, 4);
						// A share larger than the percentage still left is capped at that
						// remainder when the assigned quantities reach or pass the line quantity;
						// otherwise the row keeps its own share.
						if (currPer.compareTo(totalPer) > 0) {
							if (assignedTotal.subtract(currQuantity).compareTo(BigDecimal.ZERO)>=0){
								dt.setNumeric(i, "Percentage", totalPer);
							}else
								dt.setNumeric(i, "Percentage", currPer);
						} else {
							// The last positive row takes whatever is left so the shares sum to 1.
							// For rows 1, 1, 1 out of 3, the first two get 0.3333333333 each,
							// leaving 0.3333333334 for the third.
							if (i == lastAssignedRow) {
								dt.setNumeric(i, "Percentage", totalPer);
							} else {
								dt.setNumeric(i, "Percentage", currPer);
							}
						}
						// Reads back the value just written, so totalPer holds the remainder for
						// the next row.
						totalPer = totalPer.subtract(TypeConvertor.toBigDecimal(dt.getNumeric(i,"Percentage")));
					} else {
						// Rows without a positive quantity get a zero share.
						dt.setNumeric(i, "Percentage", BigDecimal.ZERO);
					}
				} else if (dtl.getAccountAssignment() == 2) {
					BigDecimal currPer = TypeConvertor.toBigDecimal(dt.getNumeric(i,"Percentage"));
					if (currPer.compareTo(BigDecimal.ZERO) > 0) {
						// 按百分比计算数量
						BigDecimal currQuantityAssign = currQuantity.multiply(currPer);
						// Capped at the quantity still unassigned, and the last positive row also
						// takes that remainder: with 10 and shares 0.3 and 0.7, the rows end with
						// 3.0 and 7.0.
						if (currQuantityAssign.compareTo(totalQuantity) > 0) {
							dt.setNumeric(i, "Quantity", totalQuantity);
						} else {
							if (i == lastAssignedRow) {
								dt.setNumeric(i, "Quantity", totalQuantity);
							} else {
								dt.setNumeric(i, "Quantity", currQuantityAssign);
							}
						}

						totalQuantity = totalQuantity.subtract(TypeConvertor.toBigDecimal(dt.getNumeric(i,"Quantity")));
					} else {
						dt.setNumeric(i, "Quantity", BigDecimal.ZERO);
					}
				}
			}

		}
		// Runs on every path past the early returns, so the size 0 and size 1 changes are flagged
		// as well.
		billEntity.document.addDirtyTableFlag("EMM_Con_AccountAssignDtl");
	}

	/**
	 * Returns the code of the item category with this ID, or an empty string when the ID is not
	 * positive or no record loads; callers compare the result with D.
	 */
	private String IDtoCode(Long ID) throws Throwable {
		String s = "";
		if (ID <= 0)
			return s;

		EMM_ItemCategory i = EMM_ItemCategory.load(getMidContext(), ID);
		if (i != null)
			s = i.getCode();

		return s;
	}

	/**
	 * Opens a new document of formKey prefilled with document type, vendor, purchasing
	 * organization and purchasing group from the current head; CreateContractPara checks these
	 * four IDs before anything is built. When a purchase requisition is set, the new document is
	 * filled from it through the MM_PurchaseRequisition2MM_Contract map and shown as the map
	 * target. Otherwise the prefilled document is serialized to JSON and sent to the client in a
	 * NewFormShow command.
	 */
	public void wfMapCreateContract(String formKey) throws Throwable {
		String mapKey = "MM_PurchaseRequisition2MM_Contract";
		// Read as a long for the map, while CreateContractPara keeps an int copy for the branch
		// test.
		Long source = VarUtil.toLong(this.getDocument().getHeadFieldValue("PurchaseRequisitionSOID"));
		CreateContractPara para = new CreateContractPara(this,this.getDocument().getHeadFieldValue("DocumentTypeID")
			,this.getDocument().getHeadFieldValue("VendorID")
			,this.getDocument().getHeadFieldValue("PurchasingOrganizationID")
			,this.getDocument().getHeadFieldValue("PurchasingGroupID")
			, this.getDocument().getHeadFieldValue("PurchaseRequisitionSOID"));
		if (para.getPurchaseRequisitionSOID() > 0) {
			RichDocument doc = MidContextTool.newDocument(getMidContext(),formKey);
			doc.setHeadFieldValue("DocumentTypeID", para.getDocumentTypeID());
			doc.setHeadFieldValue("PurchasingOrganizationID",para.getPurchasingOrganizationID2());
			doc.setHeadFieldValue("PurchasingGroupID",para.getPurchasingGroupID());
			doc.setHeadFieldValue("VendorID",para.getVendorID());

			ERPMap map = new ERPMap();
			// doc is replaced by the document focusMap2Doc returns, and that one is shown.
			doc = map.focusMap2Doc(doc,mapKey, source);
			map.showTgtDocument(this.getDocument(),doc);


		} else {
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
			doc.setHeadFieldValue("DocumentTypeID", para.getDocumentTypeID());
			doc.setHeadFieldValue("PurchasingOrganizationID",para.getPurchasingOrganizationID2());
			doc.setHeadFieldValue("PurchasingGroupID",para.getPurchasingGroupID());
			doc.setHeadFieldValue("VendorID",para.getVendorID());
			JSONObject datajson = new JSONObject();
			datajson.put("formKey", formKey);
			datajson.put("doc", doc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow",datajson));
		}
	}

	/**
	 * Holds the head IDs converted to int and validated on construction, so every instance has
	 * positive vendor, document type, purchasing organization and purchasing group IDs; the
	 * requisition ID is not checked and may be 0.
	 */
	private static class CreateContractPara {
		EntityContextAction context;
		int purchaseRequisitionSOID;
		int vendorID;
		int purchasingOrganizationID;
		int purchasingGroupID;
		int documentTypeID;

		CreateContractPara(EntityContextAction context,Object documentTypeID
				,Object vendorID,Object purchasingOrganizationID,Object purchasingGroupID,Object purchaseRequisitionSOID) throws Throwable {
			this.context = context;
			this.documentTypeID = TypeConvertor.toInteger(documentTypeID);
			this.vendorID = TypeConvertor.toInteger(vendorID);
			this.purchasingOrganizationID = TypeConvertor.toInteger(purchasingOrganizationID);
			this.purchasingGroupID = TypeConvertor.toInteger(purchasingGroupID);
			this.purchaseRequisitionSOID = TypeConvertor.toInteger(purchaseRequisitionSOID);
			this.validate();
		}
		int getDocumentTypeID(){return this.documentTypeID;}
		int getVendorID(){return this.vendorID;}
		int getPurchasingOrganizationID2(){return this.purchasingOrganizationID;}
		int getPurchasingGroupID(){return this.purchasingGroupID;}

		int getPurchaseRequisitionSOID() {
			return this.purchaseRequisitionSOID;
		}


		/**
		 * Throws on the first non-positive ID in the order vendor, document type, purchasing
		 * organization, purchasing group, each with its own message code.
		 */
		void validate() throws Throwable {
			if(this.vendorID<=0)
				MessageFacade.throwException("CONTRACTFORMULA007");
			if(this.documentTypeID<=0)
				MessageFacade.throwException("CONTRACTFORMULA008");
			if(this.purchasingOrganizationID<=0)
				MessageFacade.throwException("CONTRACTFORMULA009");
			if(this.purchasingGroupID<=0)
				MessageFacade.throwException("CONTRACTFORMULA010");

		}
	}

	/**
	 * Copies edited values from the query form into the stored contracts and saves each one.
	 * headkey is a comma-separated list of field keys, and each key is applied only to the table
	 * the contract form maps it to: head fields for a selected head and line fields for each
	 * selected line. A contract that fails is recorded by document number and the loop moves on.
	 * At the end, one alert lists the failures, or a success message is pushed if none failed.
	 */
	public void modifyContractBatch(String headkey) throws Throwable{
		String Message = "";
		MM_ContractQueryModify billEntity = MM_ContractQueryModify.parseEntity(_context);
		String[] modifyHeadKey = headkey.split(",");
		IDLookup lookup;

		// SOIDs of heads with at least one selected line, so such heads are also processed when
		// the head itself is not selected.
		Set<Long> set = new HashSet<Long>();
		List<EMM_ContractDtl> dtls = billEntity.emm_contractDtls();
		for(EMM_ContractDtl dtl : dtls){
			if(dtl.getSelectField() == 1){
				set.add(dtl.getSOID());
			}
		}

		List<EMM_ContractHead> headList = billEntity.emm_contractHeads();
		for (EMM_ContractHead head : headList) {
			try{
				if (1 != head.getSelectField() && !set.contains(head.getOID())){
						continue;
				}

				MM_Contract contract = MM_Contract.load(_context, head.getOID());
				// Field-to-table lookup from the contract form's metadata; empty keys, such as the
				// middle one in a,,b, are skipped below.
				lookup = IDLookup.getIDLookup(contract.document.getMetaForm());

				if(1 == head.getSelectField()){
					for (String key : modifyHeadKey) {
						if(key.length() > 0 && "EMM_ContractHead".equalsIgnoreCase(lookup.getTableKeyByFieldKey(key)))
							contract.document.setValueNoChanged(key, head.getOID(), head.valueByFieldKey(key));
					}
				}

				// Lines of this head on the query form, matched by SOID to the head OID.
				List<EMM_ContractDtl> dtlList = billEntity.emm_contractDtls("SOID", head.getOID());
				for (EMM_ContractDtl dtl : dtlList) {
					if(dtl.getSelectField() == 0)
						continue;
					for (String key : modifyHeadKey) {
						if(key.length() > 0 && "EMM_ContractDtl".equalsIgnoreCase(lookup.getTableKeyByFieldKey(key)))
							contract.document.setValue(key, dtl.getOID(), dtl.valueByFieldKey(key));
					}
				}
				save(contract);
			}
			catch(Exception e){
				// Only Exception subclasses are caught; any other Throwable ends the whole batch.
				// The trailing comma stays in the alert text.
				Message += head.getDocumentNumber() + ",";
			}
		}
		if (!StringUtil.isEmptyStr(Message))
			this.getDocument().appendUICommand(new UICommand("Alert", Message));
		else{
			MessageFacade.push("CONTRACTFORMULA014");
		}
	}

	/**
	 * Sets IsSelect to 1 on each query head row whose document number matches; other rows keep
	 * their value.
	 */
	public void setFirstSelected(String documentNumber) throws Throwable {
		MM_ContractQueryModify billEntity = MM_ContractQueryModify.parseEntity(_context);
		List<EMM_ContractHead> orderHeadItems = billEntity.emm_contractHeads("DocumentNumber", documentNumber);

		for (EMM_ContractHead orderHeadItem : orderHeadItems) {
			this.getDocument().setValueNoChanged("IsSelect", orderHeadItem.getOID(), 1);
		}
	}

	/**
	 * Applies the bulk values from the query form header to the selected rows in memory; nothing
	 * is saved here. Document type, agreement date and vendor are copied to a selected head only
	 * when greater than 0. A vendor is accepted only if its purchasing organization record matches
	 * the head's organization. Otherwise the method throws with the 1-based row number, and heads
	 * processed earlier stay changed.
	 */
	public void modifyHeadContractQuery() throws Throwable {
		MM_ContractQueryModify billEntity = MM_ContractQueryModify.parseEntity(_context);

		List<EMM_ContractHead> headList = billEntity.emm_contractHeads();
		for (EMM_ContractHead head : headList) {
			if (head.getSelectField() == 1) {
				if (billEntity.getHead_AgreeDocumentTypeID() > 0) {
					head.setDocumentTypeID(billEntity.getHead_AgreeDocumentTypeID());
				}
				if (billEntity.getHeadAgreementDate() > 0) {
					head.setAgreementDate(billEntity.getHeadAgreementDate());
				}
				if (billEntity.getHeadVendorID() > 0) {
					// The organizations are compared through longValue(), so two equal Long
					// objects match by value.
					if (EMM_Vendor_PurchasingOrgDtl.loader(_context).SOID(billEntity.getHeadVendorID()).load().getPurchasingOrganizationID().longValue() == head.getPurchasingOrganizationID().longValue()) {
						head.setVendorID(billEntity.getHeadVendorID());
					} else {
						MessageFacade.throwException("CONTRACTFORMULA011",new Object[] { head.getBookMark() + 1 });
					}
				}
			}
			// The lines are read for the whole form, not per head, so every selected line gets a
			// positive header quantity, and this repeats for each head row.
			List<EMM_ContractDtl> dtlList = billEntity.emm_contractDtls();
			for (EMM_ContractDtl dtl : dtlList) {
				if (dtl.getSelectField() == 1) {
					if (billEntity.getHeadQuantity().compareTo(BigDecimal.ZERO) > 0) {
						dtl.setQuantity(billEntity.getHeadQuantity());
					}
				}
			}
		}
	}

	/**
	 * Checks a purchase order against the contracts its lines came from. For each line with a
	 * source contract line, that line's pushed base quantity must not exceed its base quantity,
	 * and any excess is reported in the order line's base unit. Then, for each distinct source
	 * contract with a positive target value, the NetMoney summed over stored purchase order lines
	 * that reference it must not exceed the target. That excess is reported with the contract
	 * currency name.
	 */
	public void checkQuantityAndValue() throws Throwable {
		MM_PurchaseOrder billEntity = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<Long> cIDs = new ArrayList();
		for (EMM_PurchaseOrderDtl dtl : billEntity.emm_purchaseOrderDtls()) {
			if (dtl.getSrcContractOID() > 0) {
				BK_Unit unit = BK_Unit.load(_context, dtl.getBaseUnitID());
				EMM_ContractDtl dtl2 = EMM_ContractDtl.load(getMidContext(), dtl.getSrcContractOID());
				if (dtl2.getPushedBaseQuantity().compareTo(dtl2.getBaseQuantity()) > 0) {
					MessageFacade.throwException("CONTRACTFORMULA012",new Object[] { dtl2.getPushedBaseQuantity().subtract(dtl2.getBaseQuantity()), unit.getName() });
				}
				// Keeps each contract head once, so the sum query below runs once per contract.
				if (dtl.getSrcContractSOID() > 0 && !cIDs.contains(dtl.getSrcContractSOID())) {
					cIDs.add(dtl.getSrcContractSOID());
				}
			}
		}

		for (Long cID : cIDs) {
			EMM_ContractHead head = EMM_ContractHead.load(getMidContext(),cID);
			if ( head.getTargetMoney().compareTo(BigDecimal.ZERO) > 0) {
				BK_Currency unit = BK_Currency.load(_context, head.getCurrencyID());
				SqlString s = new SqlString();
				// cID is bound as a parameter through appendPara rather than written into the SQL
				// text.
				s.append("select sum(").append("NetMoney")
						.append(") PushedValue from ")
						.append("EMM_PurchaseOrderDtl")
						.append(" where ").append("SrcContractSOID")
						.append("=").appendPara(cID);
				DataTable dt = this.getResultSet(s);
				// One-row result whose column 0 is the PushedValue sum; a target of 1000 with a
				// sum of 1200 reports 200.
				if(dt.getNumeric(0, 0).compareTo(head.getTargetMoney())>0){
					MessageFacade.throwException("CONTRACTFORMULA013",new Object[] { dt.getNumeric(0, 0).subtract(head.getTargetMoney()), unit.getName() });
				}
			}
		}
	}
	
	/**
	 * Sets the select field of every query line with this document number to selected; for
	 * example, 1 ticks and 0 clears all lines of one contract.
	 */
	public void setDtlSelectedOne(String DocumentNumber, int selected) throws Throwable{
		MM_ContractQueryModify model = MM_ContractQueryModify.parseEntity(_context);
		List<EMM_ContractDtl> dtls = model.emm_contractDtls("DocumentNumber", DocumentNumber);
		for (EMM_ContractDtl dtl : dtls) {
			dtl.setSelectField(selected);
		}
	}	
}
