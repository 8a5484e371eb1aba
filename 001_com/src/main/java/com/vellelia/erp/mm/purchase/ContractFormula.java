/*
 * Server-side formula functions for the purchase contract forms, each working on the current rich
 * document through the context passed to the constructor. checkRowData and
 * refreshAccountAssignmentData keep each contract line's account assignment rows consistent with
 * the line quantity. A row belongs to a line when its POID equals the line OID. The line's
 * AccountAssignment value picks the method: 0 single, 1 by quantity, 2 by percentage.
 * wfMapCreateContract opens a new contract form, filled from a purchase requisition when one is
 * given. The query-form methods mark rows as selected, edit them in the grid, then write them back
 * into each loaded contract and save each one.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_Con_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_ContractQueryModify;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ContractFormula extends EntityContextAction {

	public ContractFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 检查验证数据前数据的合理性
	 * 
	 * @throws Throwable
	 */

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkRowData() throws Throwable {
		String errorMsg = "";
		MM_Contract mmContract = MM_Contract.parseEntity(this.getMidContext());
		List<EMM_ContractDtl> emmcontractDtlList = mmContract.emm_contractDtls();
		// Lines are checked in order and the first broken rule throws, so the user sees one
		// message at a time; the method has no false path and returns true only when nothing
		// throws.
		for (EMM_ContractDtl emm_contractDtl : emmcontractDtlList) {
			// 科目分配类型ID为0的不参与下面的规则检测
			if (emm_contractDtl.getAccountAssignmentCategoryID() <= 0) {
				continue;
			}

			// 项目类别代码为D的不检测
			if (this.getItemCategoryCode(emm_contractDtl.getItemCategoryID()).equals("D")) {
				continue;
			}

			int accountAssignment = emm_contractDtl.getAccountAssignment();
			List<EMM_Con_AccountAssignDtl> lst = EntityUtil.filter(mmContract.emm_con_AccountAssignDtls(),
					EntityUtil.toMap("POID", emm_contractDtl.getOID())); // 获取该行对应的科目分配明细
			// AccountAssignment values other than 0, 1 and 2 match no case, so those lines pass
			// unchecked.
			switch (accountAssignment) {
			case 0:
				// 单科目分配：科目分配对应科目分配数据不能大于一行
				if (lst.size() > 1) {
					errorMsg = String.format("第%s行科目分配对应的科目分配数据不应该大于一行。", emm_contractDtl.getSequence());
					throw new Exception(errorMsg);
				}
				// 科目分配对应数量等于科目分配行数量
				else if (lst.size() == 1) {
					if (emm_contractDtl.getQuantity().compareTo(lst.get(0).getQuantity()) != 0) {
						throw new Exception(String
								.format("第%s行科目分配行项目数量不等于科目分配明细表中数量。", emm_contractDtl.getSequence()));
					}
				} else if (lst.size() == 0) {
					throw new Exception(String
							.format("第%s行科目分配没有设置科目分配数据。", emm_contractDtl.getSequence()));
				}
				break;
			case 1:
				// 按数量分配：行项目数量
				BigDecimal rowQuantity = emm_contractDtl.getQuantity();
				// 科目分配数量汇总
				BigDecimal quantitySum = BigDecimal.ZERO;
				// Exactly one row is rejected because single assignment covers that case; zero
				// rows fall through to the sum check with a total of zero, so they pass only when
				// the line quantity is also zero.
				if (lst.size() == 1) {
					throw new Exception(String
							.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", emm_contractDtl.getSequence()));
				}

				for (EMM_Con_AccountAssignDtl emm_Con_AccountAssignDtl : lst) {
					quantitySum = quantitySum.add(emm_Con_AccountAssignDtl.getQuantity());
				}
				// compareTo ignores scale, so 10 and 10.000 count as equal.
				if (rowQuantity.compareTo(quantitySum) != 0) {
					throw new Exception(String
							.format("第%s行科目分配对应的科目分配数量不等于行项目数量。", emm_contractDtl.getSequence()));
				}
				break;
				
			case 2:
				// 按百分比分配：科目分配百分比汇总
				BigDecimal percentageSum = BigDecimal.ZERO;
				// Zero rows give a sum of zero, which never equals 1, so a by-percentage line with
				// no rows always fails below.
				if (lst.size() == 1) {
					throw new Exception(String
							.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", emm_contractDtl.getSequence()));
				}

				for (EMM_Con_AccountAssignDtl emm_Con_AccountAssignDtl : lst) {
					percentageSum = percentageSum.add(emm_Con_AccountAssignDtl.getPercentage());
				}
				// Shares must total exactly 1: 0.25 + 0.75 passes, while 0.3333 three times
				// (0.9999) fails.
				if (percentageSum.compareTo(BigDecimal.ONE) != 0) {
					throw new Exception(String
							.format("第%s行科目分配对应的科目分配百分比不等于1。", emm_contractDtl.getSequence()));
				}
			}
		}

		return true;
	}

	/**
	 * 用行项目的数量，更新科目分配明细表的数量或百分比
	 * 
	 * @param OID
	 *            行项目OID
	 * @param money
	 *            行项目的数量
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshAccountAssignmentData(Long OID, BigDecimal money) throws Throwable {

		// A line with a non-positive OID or a zero quantity is left alone; the zero check also
		// guards the divide by money in the quantity branch.
		if ((OID > 0) && (money.compareTo(BigDecimal.ZERO) != 0)) {
			MM_Contract mmContract = MM_Contract.parseEntity(getMidContext());
			EMM_ContractDtl contractDtl = mmContract.emm_contractDtl(OID);
			if (contractDtl.getAccountAssignmentCategoryID() <= 0)
				return;

			// 项目类别代码等于D的不赋值
			if ((contractDtl.getAccountAssignmentCategoryID() > 0)
					&& (getItemCategoryCode(contractDtl.getItemCategoryID())).equalsIgnoreCase("D"))
				return;
			// 获取该行项目对应的科目分配明细
			List<EMM_Con_AccountAssignDtl> lst = EntityUtil.filter(mmContract.emm_con_AccountAssignDtls(),
					"POID", OID);
			// 框架数据源
			DataTable dt = mmContract.getDataTable("EMM_Con_AccountAssignDtl");
			// 科目分配表，科目明细表没有行。
			if (lst.size() == 0) {
				EMM_Con_AccountAssignDtl emm_con_accountassigndtl = mmContract.newEMM_Con_AccountAssignDtl();

				// 数量
				emm_con_accountassigndtl.setQuantity(money);

				// 百分比
				emm_con_accountassigndtl.setPercentage(BigDecimal.ONE);
			} else if (lst.size() == 1) {

				// 数量
				lst.get(0).setQuantity(money);

			} else {
				// iCurIndex counts rows from 1, so an iFixIndex of 0 means no row held a positive
				// value.
				int iCurIndex = 1;
				// 固定指定的科目分配行索引号
				int iFixIndex = 0;
				// 未分配百分比
				BigDecimal remainingPercentage = BigDecimal.ONE;
				// 剩余的待分配数量
				BigDecimal remainingNumber = money;
				BigDecimal assingedNumber = BigDecimal.ZERO;
				// 定位到固定指定科目明细表指定的行
				for (int index = 0; index < dt.size(); index++) {
					if (contractDtl.getAccountAssignment() == 1) {
						if (TypeConvertor.toBigDecimal(dt.getNumeric(index, "Quantity"))
								.compareTo(BigDecimal.ZERO) > 0) {
							iFixIndex = iCurIndex;
							assingedNumber = assingedNumber
									.add(TypeConvertor.toBigDecimal(
											dt.getNumeric(index, "Quantity")));
						}
					} else if (contractDtl.getAccountAssignment() == 2) {
						if (TypeConvertor.toBigDecimal(dt.getNumeric(index, "Percentage"))
								.compareTo(BigDecimal.ZERO) > 0) {
							iFixIndex = iCurIndex;
							assingedNumber = assingedNumber
									.add(TypeConvertor.toBigDecimal(
											dt.getNumeric(index, "Percentage")));
						}
					}
					iCurIndex++;
				}
				// Second pass: derive each row's percentage from its quantity, or its quantity
				// from its percentage.
				iCurIndex = 1;
				for (int index = 0; index < dt.size(); index++) {
					if (contractDtl.getAccountAssignment() == 1) {
						// 获取当前行数量
						BigDecimal currQuantity = TypeConvertor
								.toBigDecimal(dt.getNumeric(index, "Quantity"));

						if (currQuantity.compareTo(BigDecimal.ZERO) > 0) {

							// The share is rounded half-up to 10 decimals; a quantity of 1 out of
							// 3 gives 0.3333333333.
							BigDecimal currPercentage = currQuantity.divide(money, 10, BigDecimal.ROUND_HALF_UP);
							// 计算当前行占比百分比，若大于剩余百分比则按情况取剩余百分比
							if (currPercentage.compareTo(remainingPercentage) > 0) {
								if (assingedNumber.subtract(money).compareTo(BigDecimal.ZERO) >= 0) {
									dt.setNumeric(index, "Percentage", remainingPercentage);
								} else {
									dt.setNumeric(index, "Percentage", currPercentage);
								}

							} else {
								// The last positive row takes whatever share is left, so the
								// shares total exactly 1. Quantities 1, 1, 1 out of 3 give
								// 0.3333333333, 0.3333333333 and 0.3333333334.
								if (iCurIndex == iFixIndex) {
									dt.setNumeric(index, "Percentage", remainingPercentage);
								} else
									dt.setNumeric(index, "Percentage", currPercentage);
							}

							// The value just written is read back, so the remainder follows what
							// was actually stored.
							remainingPercentage = remainingPercentage.subtract(TypeConvertor
									.toBigDecimal(dt.getNumeric(index, "Percentage")));
						}

						else {

							// Rows without a positive quantity get a zero share.
							dt.setNumeric(index, "Percentage", BigDecimal.ZERO);
						}
					}

					else if (contractDtl.getAccountAssignment() == 2) {
						// 获取当前行百分比
						BigDecimal currPercentage = TypeConvertor
								.toBigDecimal(dt.getNumeric(index, "Percentage"));
						if (currPercentage.compareTo(BigDecimal.ZERO) > 0) {

							// The quantity is the line quantity times the share, unrounded: 10 ×
							// 0.25 = 2.50.
							BigDecimal currQuantity = money.multiply(currPercentage);
							// 计算当前行数量，若大于剩余数量则取剩余数量
							if (currQuantity.compareTo(remainingNumber) > 0)
								dt.setNumeric(index, "Quantity", remainingNumber);
							else {
								// The last positive-percentage row takes the rest. Shares 0.25 and
								// 0.75 of 10 give 2.50 and then 10 − 2.50 = 7.50.
								if (iCurIndex == iFixIndex)
									dt.setNumeric(index, "Quantity", remainingNumber);
								else
									dt.setNumeric(index, "Quantity", currQuantity);
							}
							remainingNumber = remainingNumber.subtract(TypeConvertor
									.toBigDecimal(dt.getNumeric(index, "Quantity")));
						} else {

							dt.setNumeric(index, "Quantity", BigDecimal.ZERO);
						}
					}
					iCurIndex++;
				}
			}

			// Flags the assignment table as dirty on the document, since dt was edited directly as
			// well as through the entities.
			mmContract.document.addDirtyTableFlag("EMM_Con_AccountAssignDtl");
		}
	}

	/**
	 * Returns the item category's code, or an empty string when the ID is not positive or no
	 * record loads, so callers can compare it with D without a null check.
	 */
	private String getItemCategoryCode(Long itemCategoryID) throws Throwable {
		String str_Code = "";
		if (itemCategoryID <= 0)
			return str_Code;
		EMM_ItemCategories emmItemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
		if (emmItemCategories != null)
			str_Code = emmItemCategories.getCode();
		return str_Code;
	}
	
  /**
    * 打开新的采购合同，有采购申请时由采购申请下推
    * @throws Throwable
    */
  @FunctionGetValueScope(FunctionGetValueScopeType.Document)
  public void wfMapCreateContract(String formKey) throws Throwable{
	  
	  String mapKey ="MM_PurchaseRequisition2MM_Contract";
	  // The current form's DocumentTypeID becomes the new contract's agreement type. The
	  // constructor throws a UserException naming the first missing required field, before any
	  // form is created.
	  CreateContractPara para = new CreateContractPara(this,
				this.getDocument().getHeadFieldValue("DocumentTypeID"),
				this.getDocument().getHeadFieldValue("VendorID"),
				this.getDocument().getHeadFieldValue("PurchasingOrganizationID"),
				this.getDocument().getHeadFieldValue("PurchasingGroupID"),
				this.getDocument().getHeadFieldValue("PurchaseRequisitionID"));
		
			// 有采购申请时，由采购申请下推生成采购合同
			if (para.getRequisitionID() > 0) { 
				RichDocument doc = MidContextTool.newDocument(getMidContext(),formKey);  
				doc.setHeadFieldValue("AgreementTypeID", para.getAgreementTypeID());
				doc.setHeadFieldValue("PurchasingOrganizationID",para.getPurchasingOrganizationID2());
				doc.setHeadFieldValue("PurchasingGroupID", para.getPurchasingGroupID());	
				doc.setHeadFieldValue("VendorID", para.getVendorID());
				
				// The mapping named by mapKey runs on the new document after its head fields are
				// set, with the requisition ID spliced into the formula text.
				doc.evaluate("WFMapBill({" + mapKey + "},{" + para.getRequisitionID() + "},{},{})","采购申请下推采购合同");	
				
				// The client receives the form key and the filled document as JSON and shows them
				// as a new form.
				JSONObject ret = new JSONObject();
				ret.put("formKey", formKey);
	  			ret.put("doc",doc.toJSON());
  				this.getDocument().appendUICommand(new UICommand("NewFormShow", ret));
			} else { 
				// Without a requisition, the same head fields are set on an empty form and no
				// mapping runs.
				RichDocument doc = MidContextTool.newDocument(getMidContext(),formKey);
				doc.setHeadFieldValue("AgreementTypeID", para.getAgreementTypeID());
				doc.setHeadFieldValue("PurchasingOrganizationID",para.getPurchasingOrganizationID2());
				doc.setHeadFieldValue("PurchasingGroupID", para.getPurchasingGroupID());	
				doc.setHeadFieldValue("VendorID", para.getVendorID());	
	  			
      				JSONObject ret = new JSONObject();
      				ret.put("formKey", formKey);
      		  		ret.put("doc",doc.toJSON());
      				this.getDocument().appendUICommand(new UICommand("NewFormShow", ret));
			}
	  
  }

	/**
	 * Converts the head values to int with TypeConvertor and validates them in the constructor, so
	 * a built instance always has a positive vendor, agreement type, purchasing organization and
	 * purchasing group; the requisition may be 0.
	 */
	private static class CreateContractPara {
		EntityContextAction context;

		int requisitionID;
		int vendorID;// 供应商
		int agreementTypeID;// 协议类型
		int purchasingOrganizationID;// 采购组织
		int purchasingGroupID;// 采购组ID
		
		CreateContractPara(EntityContextAction context, Object agreementTypeID, Object vendorID,
				Object purchasingOrganizationID, Object purchasingGroupID, Object requisitionID)
				throws Throwable {
			this.context = context;
			this.agreementTypeID = TypeConvertor.toInteger(agreementTypeID);
			this.vendorID = TypeConvertor.toInteger(vendorID);
			this.purchasingOrganizationID = TypeConvertor.toInteger(purchasingOrganizationID);
			this.purchasingGroupID = TypeConvertor.toInteger(purchasingGroupID);	
			this.requisitionID = TypeConvertor.toInteger(requisitionID);
			checkRequiredFields();
		}
		
		int getAgreementTypeID() {
			return agreementTypeID;
		}
		int getVendorID() {
			return vendorID;
		}
		int getPurchasingOrganizationID2() {
			return purchasingOrganizationID;
		}
		
		int getPurchasingGroupID() {
			return purchasingGroupID;
		}	
    
		int getRequisitionID() {
			return requisitionID;
		}		

		/**
		 * Checks run in a fixed order and only the first missing field is reported.
		 */
		void checkRequiredFields() throws Throwable {
			if (this.vendorID <= 0) {
				throw new UserException(-1,"请输入供应商!");
			} else if (this.agreementTypeID <= 0) {
				throw new UserException(-1,"请输入协议类型!");				
			} else if (this.purchasingOrganizationID <= 0) {
				throw new UserException(-1,"请输入采购组织!");				
			} else if (this.purchasingGroupID <= 0) {
				throw new UserException(-1,"请输入采购组!");				
			}	
		}
	}
  
  
  /**
   * fieldKeys is a comma-separated list of field keys; empty entries, such as one left by a
   * trailing comma, are skipped below.
   */
  @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyContractBatch(String fieldKeys) throws Throwable {
		String strAlert = "";
		MM_ContractQueryModify mmContractQueryModify = MM_ContractQueryModify.parseEntity(_context);
		String[] strFields = fieldKeys.split(",");
		// Holds the SOIDs of contracts that have at least one selected line, so such a contract is
		// processed even when its head row is not selected.
		HashSet<Long> DtlSOIDSet = new HashSet<Long>();
		
		for(EMM_ContractDtl emm_ContractDtl : mmContractQueryModify.emm_contractDtls()) {
			if(emm_ContractDtl.getDtl_Selected_NODB() == 1) {
				DtlSOIDSet.add(emm_ContractDtl.getSOID());
			}
		}

		for (EMM_ContractHead emm_ContractHead : mmContractQueryModify.emm_contractHeads()) {	
			try {
				if(1 == emm_ContractHead.getSelected_NODB() || DtlSOIDSet.contains(emm_ContractHead.getOID())) {
					// The stored contract is loaded, and only the listed fields are copied onto it
					// from the grid values.
					MM_Contract mmContract = MM_Contract.load(_context, emm_ContractHead.getOID());
					
					// IDLookup maps each field key to its table, so a key is applied only as a
					// head field or only as a detail field.
					IDLookup idLookup = IDLookup.getIDLookup(mmContract.document.getMetaForm());
					// 修改抬头字段
					if(1 == emm_ContractHead.getSelected_NODB()) {
						// Head fields are copied only when the head row itself is selected.
						for (String strFieldKey : strFields) {
							if (strFieldKey.length() > 0) {
								if ("EMM_ContractHead".equalsIgnoreCase(idLookup.getTableKeyByFieldKey(strFieldKey))) {
									mmContract.setValue(strFieldKey, emm_ContractHead.valueByFieldKey(strFieldKey));	
								}
							}
						}
					}
	
					// 修改表体字段
					for (EMM_ContractDtl emm_ContractDtl : mmContractQueryModify.emm_contractDtls("SOID", emm_ContractHead.getOID())) {
						if(0 == emm_ContractDtl.getDtl_Selected_NODB()) {
							continue;
						}
						
						for (String strFieldKey : strFields) {
							if (strFieldKey.length() > 0){
								if ("EMM_ContractDtl".equalsIgnoreCase(idLookup.getTableKeyByFieldKey(strFieldKey))) {
									// Each detail value is set on the loaded contract's row with
									// the same OID.
									mmContract.setValue(strFieldKey, emm_ContractDtl.getOID(), emm_ContractDtl.valueByFieldKey(strFieldKey));			
								}
							}
						}
					}
	
					this.save(mmContract);
				}
			}
			catch(Exception e) {
				strAlert += emm_ContractHead.getDocumentNumber() + ",";
			}
		}
		if(!StringUtil.isEmptyStr(strAlert)) {
			getDocument().appendUICommand(new UICommand("Alert", strAlert));
		}
		else {
			getDocument().appendUICommand(new UICommand("Alert", "批量修改成功"));
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setFirstSelected(String selectedHead) throws Throwable {
		MM_ContractQueryModify mmContractQueryModify = MM_ContractQueryModify.parseEntity(_context);
		
		for (EMM_ContractHead emm_ContractHead : mmContractQueryModify.emm_contractHeads("DocumentNumber", selectedHead)) {
			emm_ContractHead.setSelected_NODB(1);			
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyHeadContractQuery() throws Throwable {
		MM_ContractQueryModify mmContractQueryModify = MM_ContractQueryModify.parseEntity(_context);
		for(EMM_ContractHead emm_ContractHead : mmContractQueryModify.emm_contractHeads()) {
			if(emm_ContractHead.getSelected_NODB() == 1) {
				if(mmContractQueryModify.getHeadAgreementTypeID() > 0) {
					emm_ContractHead.setAgreementTypeID(mmContractQueryModify.getHeadAgreementTypeID());
				}
				if(mmContractQueryModify.getHeadAgreementDate() > 0) {
					emm_ContractHead.setAgreementDate(mmContractQueryModify.getHeadAgreementDate());
				}
				if(mmContractQueryModify.getHeadVendorID() > 0) {
					// 供应商须属于该行的采购组织
					EMM_Vendor_PurchasingOrgDtl emmVendorPurchasingOrgDtl = EMM_Vendor_PurchasingOrgDtl.loader(_context)
					.SOID(mmContractQueryModify.getHeadVendorID()).load();
					
					if(emmVendorPurchasingOrgDtl.getPurchasingOrganizationID().longValue() != 
					emm_ContractHead.getPurchasingOrganizationID().longValue()) {
						throw new Exception("选择的供应商不属于明细行第" + (emm_ContractHead.getBookMark() + 1) + "行采购组织");
					}			
					else {
						emm_ContractHead.setVendorID(mmContractQueryModify.getHeadVendorID());
					}
				}			
			}
			
			
			// This loop sits inside the head loop, so it runs once per head row over every detail
			// row and sets the same quantity each time.
			for(EMM_ContractDtl emm_ContractDtl : mmContractQueryModify.emm_contractDtls()) {
				if(emm_ContractDtl.getDtl_Selected_NODB() == 1 && mmContractQueryModify.getHeadQuantity().compareTo(BigDecimal.ZERO) > 0) {
					emm_ContractDtl.setQuantity(mmContractQueryModify.getHeadQuantity());			
				}
			}			
		}
	}
	
}
