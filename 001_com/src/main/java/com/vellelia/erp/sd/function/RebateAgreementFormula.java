/*
 * Supports the rebate agreement forms in sales. It creates agreements, either new or copied from a
 * referenced agreement, and keeps validity periods and status in step with the condition records.
 * It also builds settlement rows, turns them into a sale order, and lists the orders and invoices
 * that settled an agreement. Invoice condition records are turned into drill-down rows;
 * showSaleVolume then totals the drill-down rows that showDrillDown added to the agreement, so
 * showDrillDown should run first. Two pieces of state are shared across calls. The "_UpdateFlag"
 * parameter is written by checkValidDate and read by updateConTable. The head's UpdateSaleVolFlg
 * is set and cleared through prepareRetrospect and checked before settlement.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.SaleUpdateBilling;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EGS_A_A_V_R_001_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_V_R_002_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_V_R_003_Dtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Detail4SalesInvoice;
import com.vellelia.erp.billentity.ESD_RebateAgreementDrillDown;
import com.vellelia.erp.billentity.ESD_RebateAgreementDtl;
import com.vellelia.erp.billentity.ESD_RebateAgreementHead;
import com.vellelia.erp.billentity.ESD_RebateAgreementSaleVolume;
import com.vellelia.erp.billentity.ESD_RebateAgreementTypes;
import com.vellelia.erp.billentity.ESD_RebateCreditDoc;
import com.vellelia.erp.billentity.ESD_RebateSettleAccuralDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.erp.billentity.SD_CreateRebateAgreement;
import com.vellelia.erp.billentity.SD_RebateAgreement;
import com.vellelia.erp.billentity.SD_RebateAgreementTypes;
import com.vellelia.erp.billentity.SD_RebateCreditDoc;
import com.vellelia.erp.billentity.SD_RebateSettlement;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SD_UpdateBillingDocuments;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapBill;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works on the entity or document carried by the rich document context handed to the
 * constructor. Several methods also read its parent document, its mid context parameters, or both.
 */
public class RebateAgreementFormula extends EntityContextAction
{
	public RebateAgreementFormula(RichDocumentContext _context) 
	{
		super(_context);
	}
	
	/**
	 * Writes one period into every condition record detail that belongs to the current agreement's
	 * BillID. It covers the three A_A_V_R detail tables and saves each row on its own under its
	 * table key. Its only caller is updateConTable, after checkValidDate has chosen to push the
	 * header period down.
	 */
	private void updateValidDates(Long validPeriodFrom, Long validPeriodTo) throws Throwable
	{
		SD_RebateAgreement rebateAgreement = SD_RebateAgreement.parseDocument(this.getDocument());
		Long oid = rebateAgreement.getBillID();
		
		List<EGS_A_A_V_R_001_Dtl> l001 = EGS_A_A_V_R_001_Dtl.loader(_context).RebateAgreementBillID(oid).loadList();	
		// A null or empty list is skipped, so an agreement without records in one of the tables
		// leaves that table untouched.
		if (l001 != null && l001.size() > 0) {
			for (EGS_A_A_V_R_001_Dtl detail : l001) {
				detail.setValidDateFromDate(validPeriodFrom);
				detail.setValidDateEndDate(validPeriodTo);
				this.save(detail, "A_A_V_R_001");
			}
		}
		
		List<EGS_A_A_V_R_002_Dtl> l002 = EGS_A_A_V_R_002_Dtl.loader(_context).RebateAgreementBillID(oid).loadList();
		if (l002 != null && l002.size() > 0) {
			for (EGS_A_A_V_R_002_Dtl detail : l002) {
				detail.setValidDateFromDate(validPeriodFrom);
				detail.setValidDateEndDate(validPeriodTo);
				this.save(detail, "A_A_V_R_002");
			}
		}
		
		List<EGS_A_A_V_R_003_Dtl> l003 = EGS_A_A_V_R_003_Dtl.loader(_context).RebateAgreementBillID(oid).loadList();
		if (l003 != null && l003.size() > 0) {
			for (EGS_A_A_V_R_003_Dtl detail : l003) {
				detail.setValidDateFromDate(validPeriodFrom);
				detail.setValidDateEndDate(validPeriodTo);
				this.save(detail, "A_A_V_R_003");
			}
		}
	}
	
	/**
	 * When actived is true, the head is only marked as needing a sales volume update, and null is
	 * returned so that no analysis form is shown. Otherwise the retrospect runs over searchDays.
	 * With searchDays <= 0 it also clears the flag and generates vouchers from the result. With a
	 * positive searchDays the flag keeps its value and the result is only returned. The head is
	 * saved in both branches.
	 */
	private DataTable prepareRetrospect(Long headOID, boolean actived, int searchDays, Long paramPostingDate, Long paramFIDocumentTypeID) throws Throwable
	{
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.loader(_context).OID(headOID).load();
		DataTable dtRetrospectResult = null;
		if (actived) {
			head.setUpdateSaleVolFlg(1);
		} else {
			SDConditionFormula conditionFormula = new SDConditionFormula(this.getMidContext());
			dtRetrospectResult = conditionFormula.sd_rebat_retrospect(headOID, searchDays);
			// Only a non-positive day count posts: vouchers are generated with the posting date
			// and FI document type read from the calling form.
			if (searchDays <= 0) {
				head.setUpdateSaleVolFlg(0);
				SaleUpdateBilling s = new SaleUpdateBilling(_context);
				s.genVoucher(dtRetrospectResult, paramPostingDate, paramFIDocumentTypeID);
			}
		}
		this.save(head, "SD_RebateAgreement");
		return dtRetrospectResult;
	}
	
	/**
	 * Returns the scale price for a condition detail (poid) at a given base quantity. The table
	 * read is the one at index 1 of the form's table collection. Rows qualify when both
	 * scaleAmount and scaleQuantity are no more than rBaseQuantity. Example: thresholds 0, 100 and
	 * 500 with a quantity of 250 select the rows at 0 and 100, and the loop below ends on the row
	 * at 100. An empty formKey returns zero without any query.
	 */
	private BigDecimal loadScalePrice(BigDecimal defPrice, Long poid, BigDecimal rBaseQuantity, String formKey) throws Throwable {
		if (formKey.isEmpty()) {
			return BigDecimal.ZERO;
		}
		MetaTableCollection mtc = this.getMidContext().getMetaFactory().getMetaForm(formKey).getDataSource()
				.getDataObject().getTableCollection();
		
		SqlString sqlSelect = SqlString.format(" select * From " + mtc.get(1).getBindingDBTableName() + 
				" where POID= %? And scaleAmount <= %? And scaleQuantity <= %? order by scaleAmount, scaleQuantity ",new Object[] {
				poid, rBaseQuantity, rBaseQuantity});
		
		DataTable dt = this.getMidContext().getResultSet(sqlSelect);
		// No qualifying row. A second query checks whether the detail has any scale rows at all.
		// If it has none, the condition's own value (defPrice) applies.
		if (dt.size() == 0) {
			sqlSelect = SqlString.format(" select * From " + mtc.get(1).getBindingDBTableName() + 
					" where POID = %? ",new Object[] { poid });
			dt = this.getMidContext().getResultSet(sqlSelect);
			if (dt.size() == 0) {
				return defPrice;	
			} else {
				// There are scale rows, but none is reached. A zero quantity still falls back to
				// defPrice, while a positive quantity below the lowest threshold gives zero.
				if (rBaseQuantity.compareTo(BigDecimal.ZERO) == 0) {
					return defPrice;
				} else {
					return BigDecimal.ZERO;
				}
			}
		} else {
			BigDecimal retVal = BigDecimal.ZERO;
			dt.beforeFirst();
			// Rows come ordered by their thresholds and each overwrites retVal, so the result is
			// the ScalePrice of the highest qualifying row.
			while (dt.next()) {
				retVal = dt.getNumeric("ScalePrice");
			}
			return retVal;
		}
	}
	
	/**
	 * Stores a new status on the agreement loaded by bill ID. Only status "C" (in any case) also
	 * flags every condition detail in the three A_A_V_R tables with IsDeletion = 1, saving each
	 * table's list in a single call. The agreement itself is saved last. Callers are
	 * createCreditMemo, which sets "C" after a final settlement, and getDefStatus, which sets "B"
	 * back.
	 */
	private void setAgreementStatus(Long rebateAgreementID, String status) throws Throwable
	{
		SD_RebateAgreement rebateAgreement = SD_RebateAgreement.loader(_context).BillID(rebateAgreementID).load();
		rebateAgreement.setRebateAggrementStatus(status);
		
		if (status.equalsIgnoreCase("C")) {
			List<EGS_A_A_V_R_001_Dtl> l001 = EGS_A_A_V_R_001_Dtl.loader(_context).RebateAgreementBillID(rebateAgreementID).loadList();	
			if (l001 != null && l001.size() > 0) {
				for (EGS_A_A_V_R_001_Dtl detail : l001) {
					detail.setIsDeletion(1);
				}
				this.save(l001, "A_A_V_R_001");
			}
			
			List<EGS_A_A_V_R_002_Dtl> l002 = EGS_A_A_V_R_002_Dtl.loader(_context).RebateAgreementBillID(rebateAgreementID).loadList();
			if (l002 != null && l002.size() > 0) {
				for (EGS_A_A_V_R_002_Dtl detail : l002) {
					detail.setIsDeletion(1);
				}
				this.save(l002, "A_A_V_R_002");
			}
		
			List<EGS_A_A_V_R_003_Dtl> l003 = EGS_A_A_V_R_003_Dtl.loader(_context).RebateAgreementBillID(rebateAgreementID).loadList();
			if (l003 != null && l003.size() > 0) {
				for (EGS_A_A_V_R_003_Dtl detail : l003) {
					detail.setIsDeletion(1);
				}
				this.save(l003, "A_A_V_R_003");
			}
		}
		
		this.save(rebateAgreement);
	}
	
	/**
	 * Carries the choices from the create-agreement dialog, each converted to Long. The
	 * constructor ends by calling validate, so a constructed instance has already passed those
	 * checks and any failure surfaces as an exception from the constructor.
	 */
	private static class CreateRebateAgreementPara 
	{
		CreateRebateAgreementPara(EntityContextAction _action, Object rebateAgreementID, Object validFromDate, Object validToDate, 
				Object rebateAgreementTypeID, Object saleOrganizationID, Object distributionChannelID, Object divisionID, Object saleOfficeID, 
				Object saleGroupsID) throws Throwable {
			this.setAction(_action);
			this.setRebateAgreementID(TypeConvertor.toLong(rebateAgreementID));
			this.setValidFromDate(TypeConvertor.toLong(validFromDate));
			this.setValidToDate(TypeConvertor.toLong(validToDate));
			this.setRebateAgreementTypesID(TypeConvertor.toLong(rebateAgreementTypeID));
			this.setSaleOrganizationID(TypeConvertor.toLong(saleOrganizationID));
			this.setDistributionChannelID(TypeConvertor.toLong(distributionChannelID));
			this.setDivisionID(TypeConvertor.toLong(divisionID));
			this.setSaleOfficeID(TypeConvertor.toLong(saleOfficeID));
			this.setSaleGroupsID(TypeConvertor.toLong(saleGroupsID));
			
			validate();
		}
		
		/**
		 * An agreement type is always required. With a referenced agreement (ID > 0), each sales
		 * area value that was entered (> 0) must equal the referenced head's value, and the error
		 * shows both codes. Values left at zero are not checked and are later taken from the
		 * reference. Without a reference, sales organization, distribution channel and division
		 * are all required. The organization's rebate processing switch is checked right after the
		 * organization itself, before the channel and division.
		 */
		void validate() throws Throwable 
		{
			if (rebateAgreementTypesID <= 0) {
				throw new Exception("请输入协议类型!");
			}
			
			//如果参照的话，判断主页签和参照单据的值是不是一样的
			if (rebateAgreementID  > 0) {
				ESD_RebateAgreementHead h = ESD_RebateAgreementHead.load(action.getMidContext(), rebateAgreementID);
				if (saleOrganizationID > 0 && !saleOrganizationID.equals(h.getSaleOrganizationID_Head())) {
					BK_SaleOrganization so1 = BK_SaleOrganization.load(action.getMidContext(), saleOrganizationID);
					BK_SaleOrganization so2 = BK_SaleOrganization.load(action.getMidContext(), h.getSaleOrganizationID_Head());
					throw new Exception("销售组织相互背离. " + so1.getCode() + " 和 " + so2.getCode() + " (参照)");
				}
				if (distributionChannelID > 0 && !distributionChannelID.equals(h.getDistributionChannelID_Head())) {
					BK_DistributionChannel dc1 = BK_DistributionChannel.load(action.getMidContext(), distributionChannelID);
					BK_DistributionChannel dc2 = BK_DistributionChannel.load(action.getMidContext(), h.getDistributionChannelID_Head());
					throw new Exception("分销渠道相互背离. " + dc1.getCode() + " 和 " + dc2.getCode() + " (参照)");
				}
				if (divisionID > 0 && !divisionID.equals(h.getDivisionID_Head())) {
					BK_Division d1 = BK_Division.load(action.getMidContext(), divisionID);
					BK_Division d2 = BK_Division.load(action.getMidContext(), h.getDivisionID_Head());
					throw new Exception("产品组相互背离. " + d1.getCode() + " 和 " + d2.getCode() + " (参照)");
				}
			} else {
				if (saleOrganizationID <= 0) {
					throw new Exception("请输入销售组织!");
				}
				
				BK_SaleOrganization so = BK_SaleOrganization.load(this.getAction().getMidContext(), saleOrganizationID);
				if (so.getIsRebateProActive() == 0) {
					throw new Exception("请为该销售组织激活返利功能！");
				}
				if (distributionChannelID <= 0) {
					throw new Exception("请输入分销渠道!");
				}
				if (divisionID <= 0) {
					throw new Exception("请输入产品组!");
				}
			}
		}
		
		/**
		 * Supplies the mid context used to load the head and the master data codes in validate.
		 */
		EntityContextAction action;

		/**
		 * A value above zero means "copy from this agreement"; zero or less means "create a new
		 * one".
		 */
		Long rebateAgreementID;
		Long validFromDate;
		Long validToDate;
		Long rebateAgreementTypesID;
		Long saleOrganizationID;
		Long distributionChannelID;
		Long divisionID;
		Long saleOfficeID;
		Long saleGroupsID;

		EntityContextAction getAction() {
			return action;
		}
		void setAction(EntityContextAction action) {
			this.action = action;
		}
		Long getRebateAgreementID() {
			return rebateAgreementID;
		}
		void setRebateAgreementID(Long rebateAgreementID) {
			this.rebateAgreementID = rebateAgreementID;
		}
		Long getValidFromDate() {
			return validFromDate;
		}
		void setValidFromDate(Long validFromDate) {
			this.validFromDate = validFromDate;
		}
		Long getValidToDate() {
			return validToDate;
		}
		void setValidToDate(Long validToDate) {
			this.validToDate = validToDate;
		}
		Long getRebateAgreementTypesID() {
			return rebateAgreementTypesID;
		}
		void setRebateAgreementTypesID(Long rebateAgreementTypesID) {
			this.rebateAgreementTypesID = rebateAgreementTypesID;
		}
		Long getSaleOrganizationID() {
			return saleOrganizationID;
		}
		void setSaleOrganizationID(Long saleOrganizationID) {
			this.saleOrganizationID = saleOrganizationID;
		}
		Long getDistributionChannelID() {
			return distributionChannelID;
		}
		void setDistributionChannelID(Long distributionChannelID) {
			this.distributionChannelID = distributionChannelID;
		}
		Long getDivisionID() {
			return divisionID;
		}
		void setDivisionID(Long divisionID) {
			this.divisionID = divisionID;
		}
		Long getSaleOfficeID() {
			return saleOfficeID;
		}
		void setSaleOfficeID(Long saleOfficeID) {
			this.saleOfficeID = saleOfficeID;
		}
		Long getSaleGroupsID() {
			return saleGroupsID;
		}
		void setSaleGroupsID(Long saleGroupsID) {
			this.saleGroupsID = saleGroupsID;
		}
	}
	
	/**
	 * Both paths open a new SD_RebateAgreement form through a NewFormShow UI command, and neither
	 * path saves anything. With a reference, a blank document in a separate context with its own
	 * paras is filled by the SD_RebateAgreement2SD_RebateAgreement workflow map from the
	 * referenced bill. That document and the paras go to the mid context's rich document. Without
	 * a reference, the dialog's type and sales area values are set as head fields of a new
	 * document, which is sent to the current document.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void wfMapCreateRebateAgreement() throws Throwable
	{
		SD_CreateRebateAgreement createRebateAgreement = SD_CreateRebateAgreement.parseEntity(this._context);
		
		ERPWFMapBill cmd = null;
		CreateRebateAgreementPara para = new CreateRebateAgreementPara(this, 
				createRebateAgreement.getRebateAgreementID(),
				createRebateAgreement.getValidFromDate(),
				createRebateAgreement.getValidToDate(),
				createRebateAgreement.getRebateAgreementTypesID(),
				createRebateAgreement.getSaleOrganizationID(),
				createRebateAgreement.getDistributionChannelID(),
				createRebateAgreement.getDivisionID(),
				createRebateAgreement.getSD_SaleOfficeID(),
				createRebateAgreement.getSD_SaleGroupsID());		
		RichDocument doc = null;
		//create agreement from reference
		if (para.getRebateAgreementID() > 0) {
			Paras paras = new Paras();
			doc = MidContextTool.newDocument(getMidContext(), "SD_RebateAgreement", paras);
			// The map runs in its own context whose document is the blank one, so the result does
			// not replace the dialog's document.
			RichDocumentContext newContext = new RichDocumentContext(_context.getDefaultContext());
			newContext.setParas(paras);
			newContext.setFormKey("SD_RebateAgreement");
			doc.setFullData();
			newContext.setDocument(doc);
			// The source bill is passed as the referenced agreement ID in string form.
			cmd = new ERPWFMapBill("SD_RebateAgreement2SD_RebateAgreement", TypeConvertor.toString(para.getRebateAgreementID()), (SqlString) null, "", "", "", "SD_RebateAgreement", "", true);
			doc = (RichDocument)cmd.doCmd(newContext);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("formKey", "SD_RebateAgreement");
			jsonObject.put("doc", doc.toJSON());
			jsonObject.put("para", paras.toJSON());
			this.getMidContext().getRichDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
		} else {
			//create new
			doc = MidContextTool.newDocument(_context, "SD_RebateAgreement");
			doc.setHeadFieldValue("RebateAgreementTypesID", para.getRebateAgreementTypesID());
			doc.setHeadFieldValue("SaleOrganizationID_Head", para.getSaleOrganizationID());
			doc.setHeadFieldValue("DistributionChannelID_Head", para.getDistributionChannelID());
			doc.setHeadFieldValue("DivisionID_Head", para.getDivisionID());
			doc.setHeadFieldValue("SD_SaleOfficeID", para.getSaleOfficeID());
			doc.setHeadFieldValue("SD_SaleGroupsID", para.getSaleGroupsID());
			
			JSONObject jso = new JSONObject();
			jso.put("formKey", "SD_RebateAgreement");
			jso.put("doc", doc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", jso));
		}
	}
	
	/**
	 * Fills the current settlement entity from the agreement in the parent document. It copies the
	 * header sales area, the type and the agreement bill ID, and adds one accrual detail per
	 * agreement detail, numbered from 1. For type "B" the maximum amount is the negated sale
	 * volume amount, and for "C" the amount to pay is; each is zero otherwise. Example: a sale
	 * volume amount of -120 gives 120 in the field that the type selects.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	@FunctionSetValue
	public void settleAgreement(String type) throws Throwable
	{
		SD_RebateSettlement settlement = SD_RebateSettlement.parseEntity(this.getMidContext());
		SD_RebateAgreement agreement = SD_RebateAgreement.parseDocument(this.getMidContext().getParentDocument());
		DataTable dtApp = agreement.getDataTable("ESD_RebateAgreementDtl");
		settlement.setSaleOrganizationID(agreement.getSaleOrganizationID_Head());
		settlement.setDistributionChannelID(agreement.getDistributionChannelID_Head());
		settlement.setType(type);
		settlement.setRebateAgreementID(agreement.getBillID());
		// The agreement detail OID is the key through which all per-detail getters on the
		// agreement are read.
		for (int i = 0, count = dtApp.size(); i < count; i++) {
			Long agreeConditionID = dtApp.getLong(i, "OID");
			ESD_RebateSettleAccuralDtl aDetail = settlement.newESD_RebateSettleAccuralDtl();
			aDetail.setSequence(i + 1); 
			aDetail.setCustomerID(agreement.getHead_CustomerID());
			aDetail.setMaterialID(agreement.getSettlementMaterialID(agreeConditionID));
			aDetail.setCurrencyID(agreement.getCurrencyID());
			aDetail.setCond_ConditionTypeID(agreement.getConditionTypeID(agreeConditionID));
			aDetail.setYetAccuralAmount(agreement.getSaleVolAccuralAmount(agreeConditionID));
			aDetail.setCond_ConditionTableKey(agreement.getConditionTableKey(agreeConditionID));
			aDetail.setCondBillDtlID(agreement.getCond_BillDtlID(agreeConditionID));
			if (type.equalsIgnoreCase("B")) {
				aDetail.setMaxAmount(BigDecimal.ZERO.subtract(agreement.getSaleVolAmount(agreeConditionID)));
			} else {
				aDetail.setMaxAmount(BigDecimal.ZERO);
			}
			if (type.equalsIgnoreCase("C")) {
				aDetail.setAmtToPay(BigDecimal.ZERO.subtract(agreement.getSaleVolAmount(agreeConditionID)));
			} else {
				aDetail.setAmtToPay(BigDecimal.ZERO);
			}
		}
	}
	
	/**
	 * Returns true only when the agreement type allows manual accruals (ManualAccruals > 0).
	 * Otherwise it throws, so callers never receive false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkManualAccural() throws Throwable
	{
		SD_RebateAgreement rebateAgreement = SD_RebateAgreement.parseEntity(_context);
		Long typeID = rebateAgreement.getRebateAgreementTypesID();
		SD_RebateAgreementTypes agreementTypes = SD_RebateAgreementTypes.load(_context, typeID);
		if (agreementTypes.getManualAccruals() <= 0) {
			throw new Exception("该协议类型不允许人工预提！");
		}
		return true;
	}

	/**
	 * Throws when the agreement type's payment procedure is "_". In every other case it returns
	 * true.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkManualPayment() throws Throwable
	{
		SD_RebateAgreement rebateAgreement = SD_RebateAgreement.parseEntity(_context);
		Long typeID = rebateAgreement.getRebateAgreementTypesID();
		SD_RebateAgreementTypes agreementTypes = SD_RebateAgreementTypes.load(_context, typeID);
		if (agreementTypes.getPaymentProcedure().equalsIgnoreCase("_")) {
			throw new Exception("该协议类型不允许部分付款！");
		}
		return true;
	}
	
	/**
	 * Two checks before final settlement. First, the sales volume must be current, meaning
	 * UpdateSaleVolFlg is not set. Second, the status must not be "_" and must not sort before the
	 * type's minimum status. The comparison is on the status strings, so with a minimum of "C" a
	 * status "B" fails ("B" < "C") and "D" passes.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkSettlement() throws Throwable
	{
		SD_RebateAgreement rebateAgreement = SD_RebateAgreement.parseEntity(_context);
		
		if (rebateAgreement.getUpdateSaleVolFlg() > 0) {
			throw new Exception("该协议的销售量不在当前，请更新！");
		}
		
		Long typeID = rebateAgreement.getRebateAgreementTypesID();
		SD_RebateAgreementTypes agreementTypes = SD_RebateAgreementTypes.load(_context, typeID);
		String minimumStatus = agreementTypes.getMinimumStatus();
		if (rebateAgreement.getRebateAggrementStatus().equalsIgnoreCase("_") || 
				rebateAgreement.getRebateAggrementStatus().compareTo(minimumStatus) < 0) {
			throw new Exception("协议未达到最小结算状态，无法最终结算！");
		}
		return true;
	}

	/**
	 * Creates and saves a sale order from the current settlement. The order type depends on the
	 * settlement type: "A" uses the manual accrual type, "B" the partial settlement type, and any
	 * other type the final settlement type. A missing order type throws before anything is built.
	 * The order header is copied from the agreement, and each accrual row that is not skipped
	 * becomes an order line. Returns a message with the new document number. Only after a final
	 * settlement is the agreement set to "C", which also flags its condition records for deletion.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String createCreditMemo() throws Throwable
	{
		SD_RebateSettlement settlement = SD_RebateSettlement.parseEntity(_context);
		Long agreementBillID = settlement.getRebateAgreementID();
		SD_RebateAgreement agreement = SD_RebateAgreement.loader(_context).BillID(agreementBillID).load();
		Long salOrdTypeID = agreement.getRebateAgreementTypesID();

		SD_RebateAgreementTypes agreementTypes = SD_RebateAgreementTypes.loader(_context).ID(salOrdTypeID).load();
		Long salOrdDocTypeID = 0L;
		
		String retStr = "";
		String type = settlement.getType();
		String msg = "";
		if (type.equalsIgnoreCase("A")) {					//人工预提申请
			msg = "人工预提请求";
			salOrdDocTypeID = agreementTypes.getManAccrlsOrderTypeID();
			if (salOrdDocTypeID <= 0) {
				throw new Exception("请在协议类型中设定人工预提订单类型！");
			}
		} else if (type.equalsIgnoreCase("B")) {			//部分结算申请
			msg = "部分结算请求";
			salOrdDocTypeID = agreementTypes.getPartialSettlementOrderTypeID();
			if (salOrdDocTypeID <= 0) {
				throw new Exception("请在协议类型中设定部分结算订单类型！");
			}
		} else {											//最终结算申请
			msg = "最终结算请求";
			salOrdDocTypeID = agreementTypes.getFinalSettlementOrderTypeID();
			if (salOrdDocTypeID <= 0) {
				throw new Exception("请在协议类型中设定最终结算订单类型！");
			}
		}
		
		SD_SaleOrder saleOrder = EntityContext.newBillEntity(MidContextTool.newContext(getMidContext(), "SD_SaleOrder"), SD_SaleOrder.class);
		// Makes the settlement context the parent of the order's new context before any order data
		// is set.
		saleOrder.document.getContext().setParentContext(_context);
		saleOrder.setSalesDocumentTypesID(salOrdDocTypeID);
		saleOrder.setSaleOrganizationID(agreement.getSaleOrganizationID_Head());
		saleOrder.setDistributionChannelID(agreement.getDistributionChannelID_Head());
		saleOrder.setDivisionID(agreement.getDivisionID_Head());
		saleOrder.setSoldToPartyID(agreement.getHead_CustomerID());
		saleOrder.setRebateAgreementID(agreement.getBillID());
		saleOrder.setCurrencyID(agreement.getCurrencyID());
		
		DataTable dtApp = settlement.getDataTable("ESD_RebateSettleAccuralDtl");
		for (int i = 0, count = dtApp.size(); i < count; i++) {
			Long settleAccuralDtlID = dtApp.getLong(i, "OID");
			// Type "A" skips rows with nothing to post and type "B" skips rows with nothing to
			// pay. For any other type every row becomes an order line, even one with zero amounts.
			if (settlement.getType().equalsIgnoreCase("A")) {
				BigDecimal accrualToPost = settlement.getAccrualToPost(settleAccuralDtlID);
				if (accrualToPost.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
			} else if (settlement.getType().equalsIgnoreCase("B")) {
				BigDecimal amtToPay = settlement.getAmtToPay(settleAccuralDtlID);
				if (amtToPay.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
			}
			
			// All ESD_Detail4SalesInvoice rows on the settlement are removed before one new row is
			// added. As a result, after the loop only the row for the last processed accrual
			// detail remains.
			List<ESD_Detail4SalesInvoice> oes = settlement.esd_detail4SalesInvoices();
			for (ESD_Detail4SalesInvoice oe : oes) {
				settlement.deleteESD_Detail4SalesInvoice(oe);
			}
			ESD_Detail4SalesInvoice si = settlement.newESD_Detail4SalesInvoice();
			si.setConditionTypeID4SalesInvoice(settlement.getCond_ConditionTypeID(settleAccuralDtlID));
			si.setAccrualToPost4SalesInvoice(settlement.getAccrualToPost(settleAccuralDtlID));
			si.setAmtToPay4SalesInvoice(settlement.getAmtToPay(settleAccuralDtlID));
			si.setReversalAmount4SalesInvoice(settlement.getReversalAmount(settleAccuralDtlID));
			si.setConditionTableKey4SalesInvoice(settlement.getCond_ConditionTableKey(settleAccuralDtlID));
			si.setBillDtlID4SalesInvoice(settlement.getCondBillDtlID(settleAccuralDtlID));
			ESD_SaleOrderDtl soDetail = saleOrder.newESD_SaleOrderDtl();
			soDetail.setMaterialID(settlement.getMaterialID(settleAccuralDtlID));
			
			//交货工厂
			Long deliPlantID = 0L;
			List<ESD_Customer_SaleOrgDtl> cuDtls = ESD_Customer_SaleOrgDtl.loader(_context).SOID(agreement.getHead_CustomerID())
				.SaleOrganizationID(agreement.getSaleOrganizationID_Head()).DistributionChannelID(agreement.getDistributionChannelID_Head())
				.DivisionID(agreement.getDivisionID_Head()).loadList();
			if (cuDtls != null) {
				deliPlantID = cuDtls.get(0).getDeliveringPlantID();
			}
			if (deliPlantID <= 0) {
				List<EGS_Material_SD> mmSDs = EGS_Material_SD.loader(_context).SOID(settlement.getMaterialID(settleAccuralDtlID))
					.SaleOrganizationID(agreement.getSaleOrganizationID_Head()).DistributionChannelID(agreement.getDistributionChannelID_Head()).loadList();
				if (mmSDs != null) {
					deliPlantID = mmSDs.get(0).getDeliveringPlantID();
				}
			}
			if (deliPlantID <= 0) {
				BK_Customer cu = BK_Customer.load(_context, agreement.getHead_CustomerID());
				BK_Material mm = BK_Material.load(_context, settlement.getMaterialID(settleAccuralDtlID));
				throw new Exception("请为返利接受方" + cu.getCode() + " " + cu.getName() + "设定交货工厂或者为结算物料" + mm.getCode() + " " + mm.getName() + "设定交货工厂");
			} else {
				soDetail.setPlantID(deliPlantID);
			}
		}
		
		// The order is saved through the form's Macro_MidSave, and only then is its document
		// number available for the message.
		save(saleOrder, "Macro_MidSave()");
		String saleOrderNum = saleOrder.getDocumentNumber();
		retStr = msg + saleOrderNum + "已创建。";
		
		if (type.equalsIgnoreCase("C")) {
			this.setAgreementStatus(agreementBillID, "C");
		}
		return retStr ;
	}
	
	/**
	 * Rebuilds the credit document list for one agreement and document type: "A" for accrual, "B"
	 * for partial and "C" for final settlement. The type picks the order type configured on the
	 * agreement type. Any other code, or an order type of 0, returns with only the header fields
	 * set. For each matching sale order linked to the agreement, the list gets a level-1 row for
	 * the order, a level-2 row for its invoice when one exists, and then a blank separator row.
	 */
	@FunctionSetValue
	public void showRebateCreditDoc(Long rebateAgreementBillID, String documentType) throws Throwable
	{
		SD_RebateCreditDoc rebCreditDoc = SD_RebateCreditDoc.parseEntity(_context);
		rebCreditDoc.setRebateAgreementID(rebateAgreementBillID);
		rebCreditDoc.setDocumentType(documentType);
		
		List<ESD_RebateCreditDoc> recs = new ArrayList<ESD_RebateCreditDoc>();
		
		ESD_RebateAgreementHead header = ESD_RebateAgreementHead.load(_context, rebateAgreementBillID);
		SD_RebateAgreementTypes typess = SD_RebateAgreementTypes.load(_context, header.getRebateAgreementTypesID());
		
		Long orderTypeID = 0L;
		if (documentType.equalsIgnoreCase("A")) {					//预提
			orderTypeID = typess.getManAccrlsOrderTypeID();				//预提订单类型
		} else if (documentType.equalsIgnoreCase("B")) {			//部分结算 
			orderTypeID = typess.getPartialSettlementOrderTypeID();
		} else if (documentType.equalsIgnoreCase("C")) {			//最终结算
			orderTypeID = typess.getFinalSettlementOrderTypeID();
		}
		if (orderTypeID == 0) {
			return;						//显示空
		}
		
		List<ESD_SaleOrderHead> slheads = ESD_SaleOrderHead.loader(_context).RebateAgreementID(rebateAgreementBillID)
			.SalesDocumentTypesID(orderTypeID).loadList();
		if (slheads == null || slheads.size() == 0) {
			return;
		}
		
		// Level "1" rows describe the sale order and open SD_SaleOrder, using the order head's OID
		// as the bill to open.
		for (ESD_SaleOrderHead slhead : slheads) {
			ESD_RebateCreditDoc rcd_level1 = rebCreditDoc.newESD_RebateCreditDoc();
			Long salesTypeOID = slhead.getSalesDocumentTypesID();
			ESD_SalesDocumentTypes sldtObj = ESD_SalesDocumentTypes.load(_context, salesTypeOID);
			String salesTypeStr = sldtObj.getCode() + " " + sldtObj.getName();
			rcd_level1.setTree(String.valueOf(1));
			rcd_level1.setBillingType(salesTypeStr);
			rcd_level1.setDocumentItem(slhead.getDocumentNumber());
			rcd_level1.setBillDate(slhead.getDocumentDate());
			rcd_level1.setNetValue(slhead.getNetValue());
			rcd_level1.setBillKey("SD_SaleOrder");
			rcd_level1.setCurBillID(slhead.getOID());
			recs.add(rcd_level1);
			
			//发票
			List<ESD_SalesInvoiceDtl> iDetails = ESD_SalesInvoiceDtl.loader(_context).SrcSaleOrderBillID(slhead.getOID()).loadList();
			// An order with no invoice items sourced from it gets only its order row and the
			// separator.
			if (iDetails == null || iDetails.size() == 0) {
				addBlankCreditDoc(rebCreditDoc, recs);
				continue;
			}
			
			// The invoice heading comes from the first item's invoice. The net value below,
			// however, sums every item whose source is this order. Example: items of 100 and 50
			// give a level-2 net value of 150.
			Long invoiceHeadOID = iDetails.get(0).getSOID();
			ESD_SalesInvoiceHead invoiceHead = ESD_SalesInvoiceHead.loader(_context).OID(invoiceHeadOID).loadList().get(0);
			
			ESD_RebateCreditDoc rcd_level2 = rebCreditDoc.newESD_RebateCreditDoc();
			Long billingTypeID = invoiceHead.getBillingDocumentTypeID();
			ESD_BillingDocumentType bdtObj = ESD_BillingDocumentType.load(_context, billingTypeID);
			
			String billingTypeStr = bdtObj.getCode() + "" + bdtObj.getName();
			rcd_level2.setTree(String.valueOf(2));
			rcd_level2.setBillingType(billingTypeStr);
			rcd_level2.setDocumentItem(invoiceHead.getDocumentNumber());
			rcd_level2.setBillDate(invoiceHead.getDocumentDate());
			rcd_level2.setBillKey("SD_SalesInvoice");
			rcd_level2.setCurBillID(invoiceHeadOID);
			BigDecimal rNetValue = BigDecimal.ZERO;
			for (ESD_SalesInvoiceDtl iDetail : iDetails) {
				rNetValue = rNetValue.add(iDetail.getNetAmount());
			}
			rcd_level2.setNetValue(rNetValue);
			recs.add(rcd_level2);
			
			addBlankCreditDoc(rebCreditDoc, recs);
		}
		
		// Flags the credit document table as changed once all rows have been added.
		this.getDocument().addDirtyTableFlag("ESD_RebateCreditDoc");
	}
	
	/**
	 * Appends an empty list row with OID forced to 0, used between order groups in the list.
	 */
	private void addBlankCreditDoc(SD_RebateCreditDoc rebateCreditDoc, List<ESD_RebateCreditDoc> recs) throws Throwable
	{
		ESD_RebateCreditDoc rcd_blank = rebateCreditDoc.newESD_RebateCreditDoc();
		rcd_blank.setOID(0L);
		recs.add(rcd_blank);
	}
	
	/**
	 * Proposes a valid-from date from the agreement type named in the parent document's head. "_"
	 * gives today, "1", "2" and "3" give the first day of today's week, month and year, and any
	 * other code gives 0. Without a parent document the result is 0 and no type is loaded.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public Long getDefValidDateFrom() throws Throwable
	{
		RichDocument doc = _context.getParentDocument();
		if (doc == null) {
			return 0L;
		} else {
			Long rebateAgreementTypesID = TypeConvertor.toLong(doc.getHeadFieldValue("RebateAgreementTypesID"));
			SD_RebateAgreementTypes rat = SD_RebateAgreementTypes.load(_context, rebateAgreementTypesID);
			Long currentDate = ERPDateUtil.getNowDateLong();
			if (rat.getProposedValidFrom().equalsIgnoreCase("_")) {			//当前	
				return currentDate;
			} else if (rat.getProposedValidFrom().equalsIgnoreCase("1")) {	//周一
				return ERPDateUtil.getFirstDayOfWeek(currentDate);
			} else if (rat.getProposedValidFrom().equalsIgnoreCase("2")) {	//月初
				return ERPDateUtil.getFirstDayOfMonth(currentDate);
			} else if (rat.getProposedValidFrom().equalsIgnoreCase("3")) {	//年初
				return ERPDateUtil.getFirstDayOfYear(currentDate);
			}
			return 0L;
		}
	}

	/**
	 * Proposes a valid-to date from the type's ProposedValidTo code. "_" gives the fixed
	 * far-future value 99991231, "1" gives today, "2" and "3" give the last day of today's month
	 * and year, and any other code gives 0. A missing parent document also gives 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public Long getDefValidDateTo() throws Throwable
	{
		Long currentDate = ERPDateUtil.getNowDateLong();
		RichDocument doc = _context.getParentDocument();
		if (doc == null) {
			return 0L;
		} else {
			Long rebateAgreementTypesID = TypeConvertor.toLong(doc.getHeadFieldValue("RebateAgreementTypesID"));
			SD_RebateAgreementTypes rat = SD_RebateAgreementTypes.load(_context, rebateAgreementTypesID);
			if (rat.getProposedValidTo().equalsIgnoreCase("_")) {
				return 99991231L;
			} else if (rat.getProposedValidTo().equalsIgnoreCase("1")) {
				return currentDate;
			} else if (rat.getProposedValidTo().equalsIgnoreCase("2")) {
				return ERPDateUtil.getLastDayOfMonth(currentDate);
			} else if (rat.getProposedValidTo().equalsIgnoreCase("3")) {
				return ERPDateUtil.getLastDayOfYear(currentDate);
			}
			return 0L;
		}
	}
	
	/**
	 * Replaces the drill-down table with an empty one built from the form metadata. It then adds
	 * one row per condition record of this agreement that came from a sales invoice item, ordered
	 * by condition type. Records are skipped when the invoice is cancelled, reversed or itself
	 * linked to an agreement, when its billing category is not "M", or when the item is no longer
	 * in the invoice. With no records the new table stays empty.
	 */
	@FunctionSetValue
	public void showDrillDown() throws Throwable
	{
		//1.generate from invoice
		DataTable retDt = ERPDataTableUtil.generateDataTable(SD_RebateAgreement.metaForm(this.getMidContext()),
				"ESD_RebateAgreementDrillDown");
		RichDocument doc = this.getDocument();		
		doc.setDataTable("ESD_RebateAgreementDrillDown", retDt);
		
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(this.getMidContext());
		Long rebateAgreeBillID = agreement.getBillID();
		List<EGS_ConditionRecord> conRecs = EGS_ConditionRecord.loader(_context)
			.RebateAgreementBillID(rebateAgreeBillID).orderBy("ConditionTypeID").
			BusinessBillKey("ESD_SalesInvoiceDtl").loadList();
		if (conRecs == null || conRecs.size() == 0) {
			return;
		}
		
		DataTable sysDt = doc.getDataTable("ESD_RebateAgreementDtl");
		for (EGS_ConditionRecord conRec : conRecs) {
			
			Long invoiceId = conRec.getSOID();
			SD_SalesInvoice invoice = SD_SalesInvoice.load(_context, invoiceId);
			
			if (invoice.getIsCancelled() > 0 || invoice.getIsReversed() > 0 || invoice.getRebateAgreementID() > 0) {
				continue;
			}
			Long billingDocumentTypeHeadID = invoice.getBillingDocumentTypeHeadID();
			SD_BillingDocumentType bdt = SD_BillingDocumentType.load(_context, billingDocumentTypeHeadID);
			if (!bdt.getSDDocumentCategory().equalsIgnoreCase("M")) {		//只有发票
				continue;
			}
			
			Long invoiceDtlId = conRec.getPOID();
			ESD_SalesInvoiceDtl dtl = invoice.esd_salesInvoiceDtl(invoiceDtlId);
			
			if (dtl == null) {
				continue;
			}
			
			Long customerID = 0L;
			Long materialID = 0L;
			Long matRebateGrpsID = 0L;
			//从协议的billdtl中找对应的condtableKey
			for (int i = 0, count1 = sysDt.size(); i < count1; i++) {
				Long agreeConditionID = sysDt.getLong(i, "OID");
				if (agreement.getCond_BillDtlID(agreeConditionID).equals(conRec.getConditionValueRecordOID())) {
					customerID = agreement.getPayerID(agreeConditionID);
					materialID = agreement.getSettlementMaterialID(agreeConditionID);
					matRebateGrpsID = agreement.getSD_MaterialRebateGroupsID(agreeConditionID);
					break;
				}
			}
			String formKey = conRec.getConditionFormKey();
			// The record's condition form key is passed in as the condition table key, and the
			// invoice's exchange rate ID serves as the rate type for conversion.
			this.fillDrillDown(agreement, conRec, invoiceId, invoice, dtl, formKey, customerID, materialID, matRebateGrpsID, invoice.getExchangeRateID());
		}
	}
	
	/**
	 * Appends one drill-down row, numbered after the rows already present. The customer and
	 * material on the row come from the invoice payer and the item. The year-month is the first
	 * six digits of the invoice date, the yyyyMM part of a yyyyMMdd value. The accrual amount is
	 * the record's other-currency reduced value.
	 */
	private void fillDrillDown(SD_RebateAgreement rebateAgreement, EGS_ConditionRecord condRec, 
			Long invoiceHeadOID, SD_SalesInvoice invoice, ESD_SalesInvoiceDtl invoiceDtl,  
			String condTableKey, Long customerID , Long materialID , Long matRebateGrpsID, Long exchangeRateTypeID) throws Throwable
	{
		List<ESD_RebateAgreementDrillDown> rad = rebateAgreement.esd_rebateAgreementDrillDowns();
		int num = rad.size();
		ESD_RebateAgreementDrillDown rebDrillDown = rebateAgreement.newESD_RebateAgreementDrillDown();
		rebDrillDown.setSequence(num + 1);
		rebDrillDown.setConditionTypeID(condRec.getConditionTypeID());
		rebDrillDown.setConditionTableKey(condTableKey);
		if (materialID > 0) {
			rebDrillDown.setCondMaterialID(materialID);				//物料
		}
		if (customerID > 0) {
			rebDrillDown.setCondCustomerID(customerID);				//客户
		}
		if (matRebateGrpsID > 0) {
			rebDrillDown.setMatRebateGrpsID(matRebateGrpsID);		//物料返利组
		}
		rebDrillDown.setCustomerID(invoice.getPayerID());				//扣客户
		rebDrillDown.setMaterialID(invoiceDtl.getMaterialID());			//扣物料
		rebDrillDown.setYearMonth(String.valueOf(invoice.getDocumentDate()).substring(0, 6));
		rebDrillDown.setSalesDocumentID(invoiceHeadOID);
		rebDrillDown.setItem(invoiceDtl.getSequence());
		BigDecimal rCondValue = condRec.getConditionValue();
		BigDecimal rAccuralAmount =  condRec.getConditionOtherCryRedValue();
		BigDecimal rScaleValue = condRec.getConditionBsnCryRedValue();
		//真正意义上的销售量
		EGS_ConditionType conditiontype = EGS_ConditionType.loader(_context).OID(condRec.getConditionTypeID()).loadNotNull();
		// Condition types with any calculation type other than "A" count quantity, so the
		// condition and scale values are the item's base quantity.
		if (!conditiontype.getCalculationType().equalsIgnoreCase("A")) {	//不是金额
			rebDrillDown.setCondValue(invoiceDtl.getBaseQuantity());
			rebDrillDown.setScaleValue(invoiceDtl.getBaseQuantity());
		} else {
			// Calculation type "A" with a zero condition value falls back to the item's gross
			// amount (net plus tax). The division below is never reached in that case, so it
			// cannot divide by zero.
			if (rCondValue.compareTo(BigDecimal.ZERO) == 0) {				//没有维护条件，但是条件种类是金额
				rebDrillDown.setCondValue(invoiceDtl.getNetAmount().add(invoiceDtl.getTaxAmount()));
				rebDrillDown.setScaleValue(invoiceDtl.getNetAmount().add(invoiceDtl.getTaxAmount()));
			} else {
				//条件值折算
				ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());
				Long fromCurrencyID = condRec.getConditionBusinessCryID();
				Long toCurrencyID = rebateAgreement.getCurrencyID();
				Long currentDate = ERPDateUtil.getNowDateLong();
				BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, fromCurrencyID, toCurrencyID, currentDate);
				// The sales basis is recovered from the reduced value and the condition value,
				// then converted at today's rate, not the invoice date's. Example: a reduced value
				// of 30, a condition value of 3 and a rate of 1 give 30 / 3 × 100 = 1000.
				rebDrillDown.setCondValue(rScaleValue.divide(rCondValue, MathContext.DECIMAL128).multiply(MMConstant.One_Hundred).multiply(exchangeRate));
				rebDrillDown.setScaleValue(rScaleValue.divide(rCondValue, MathContext.DECIMAL128).multiply(MMConstant.One_Hundred).multiply(exchangeRate));
			}
		}
		rebDrillDown.setAccuralAmount(rAccuralAmount);
		// The currency on the row is the condition value currency when one is maintained, and the
		// business currency otherwise.
		if (condRec.getConditionValueCurrencyID() > 0) {
			rebDrillDown.setCurrencyID(condRec.getConditionValueCurrencyID());	//货币，条件表中维护的条件值
		} else {
			rebDrillDown.setCurrencyID(condRec.getConditionBusinessCryID());
		}
	}
	
	/**
	 * Adds one sale volume row per agreement detail and puts the sum of the rows' accrual amounts
	 * into the header. Drill-down rows count for a detail when condition type and table key match,
	 * the table key ignoring case. The payer must also match when the detail has one (> 0), and
	 * the material rebate group when the detail has one.
	 */
	@FunctionSetValue
	public void showSaleVolume() throws Throwable
	{
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(this.getMidContext());
		BigDecimal accuralAmountTotal = BigDecimal.ZERO;
		
		for (ESD_RebateAgreementDtl dtl : agreement.esd_rebateAgreementDtls()) {
			Long conditionTypeID = dtl.getConditionTypeID();
			String conditionTableKey = dtl.getConditionTableKey();
			Long dtlOID = dtl.getOID();
			
			BigDecimal rCondValue = BigDecimal.ZERO;
			BigDecimal rScaleValue = BigDecimal.ZERO;
			BigDecimal rAccAmount = BigDecimal.ZERO;
			
			for (ESD_RebateAgreementDrillDown ara : agreement.esd_rebateAgreementDrillDowns()) {
				if (ara.getConditionTypeID().equals(conditionTypeID) && 
						ara.getConditionTableKey().equalsIgnoreCase(conditionTableKey) &&
						(dtl.getPayerID() <= 0 || ara.getCustomerID().equals(dtl.getPayerID())) &&
						(dtl.getSD_MaterialRebateGroupsID() <=0 || dtl.getSD_MaterialRebateGroupsID().equals(ara.getMatRebateGrpsID()))
						) {
					rCondValue = rCondValue.add(ara.getDrillDownCondValue_ExchangeRate_NODB());
					rScaleValue = rScaleValue.add(ara.getDrillDownScaleValue_ExchangeRate_NODB());
					rAccAmount = rAccAmount.add(ara.getAccuralAmount());
				}
			}
			// Sequence numbers continue after the sale volume rows already present on the
			// agreement.
			int volCount1 = agreement.esd_rebateAgreementSaleVolumes().size();
			ESD_RebateAgreementSaleVolume agreementSaleVol = agreement.newESD_RebateAgreementSaleVolume();
			agreementSaleVol.setSequence(volCount1 + 1);
			agreementSaleVol.setConditionTypeID(dtl.getConditionTypeID());
			agreementSaleVol.setConditionTableKey(dtl.getConditionTableKey());
			agreementSaleVol.setCondCustomerID(dtl.getPayerID());
			agreementSaleVol.setCondMaterialID(dtl.getMaterialID());
			agreementSaleVol.setMatRebateGrpsID(dtl.getSD_MaterialRebateGroupsID());
			
			BigDecimal conditionValue = dtl.getConditionValue();
			// The summed scale value picks the scale price. The detail's condition table key is
			// passed as the form key, and an empty key yields a price of zero.
			BigDecimal SV = loadScalePrice(conditionValue, dtl.getOID(), rScaleValue, conditionTableKey);
			agreementSaleVol.setConditionValue(SV); 
			
			agreementSaleVol.setConditionValueCurrencyID(dtl.getConditionValueCurrencyID());
			agreementSaleVol.setConditionUnitQuantity(dtl.getConditionUnitQuantity());
			agreementSaleVol.setConditionUnitID(dtl.getConditionUnitID());
			agreementSaleVol.setCondValue(rCondValue);
			agreementSaleVol.setScaleValue(rScaleValue);
			agreementSaleVol.setSaleVolBillDtlID(dtl.getOID());
			
			// The amount already accrued is subtracted, and positive results are capped at zero.
			// Example: -50 minus an accrued -30 keeps -20, while -50 minus -60 gives +10 and
			// stores 0.
			BigDecimal rSubAmount = rAccAmount.subtract(sumAccruedValue(agreement, conditionTableKey, dtlOID));
			if (rSubAmount.compareTo(BigDecimal.ZERO) > 0) {
				rSubAmount = BigDecimal.ZERO;
			}
			agreementSaleVol.setAccuralAmount(rSubAmount);
			accuralAmountTotal = accuralAmountTotal.add(rSubAmount);
		}
		agreement.setAccuralAmount(accuralAmountTotal);
	}
	
	/**
	 * Sums the reduced business-currency value of the condition records flagged both Statistical
	 * and Accruals for one agreement detail, where the records came from invoice items. Only
	 * invoices that are neither cancelled nor reversed and that carry an agreement ID above zero
	 * count. A null list returns zero.
	 */
	private BigDecimal sumAccruedValue(SD_RebateAgreement agreement, String conditionTableKey, Long rebateAgreeementDtlOID) throws Throwable {
		BigDecimal retVal = BigDecimal.ZERO;

		List<EGS_ConditionRecord> conRecs = EGS_ConditionRecord.loader(_context).RebateAgreementBillID(agreement.getBillID())
				.RebateAgreementDtlOID(rebateAgreeementDtlOID).Statistical(1).Accruals(1).BusinessBillKey("ESD_SalesInvoiceDtl").loadList();
		if (conRecs == null) {
			return retVal;
		}
		
		for (EGS_ConditionRecord conRec : conRecs) {
			BigDecimal newValue = BigDecimal.ZERO;

			Long invoiceId = conRec.getSOID();
			ESD_SalesInvoiceHead invoice = ESD_SalesInvoiceHead.load(_context, invoiceId);
			if (invoice.getIsCancelled() > 0 || invoice.getIsReversed() > 0 || invoice.getRebateAgreementID() <= 0) {
				continue;
			}
			
			newValue = conRec.getConditionBsnCryRedValue();
			retVal = retVal.add(newValue);
		}
			
		return retVal;
	}
	
	/**
	 * Same summing as sumAccruedValue, but over records with Statistical and Accruals both 0, read
	 * for the agreement in the current context. A null or empty table key returns zero before any
	 * loading.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getSalesVolume(String conditionTableKey, Long agreementDtlOID) throws Throwable
	{
		BigDecimal retVal = BigDecimal.ZERO;
		if (conditionTableKey == null || conditionTableKey.length() == 0) {
			return retVal;
		}
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(this.getMidContext());
		List<EGS_ConditionRecord> conRecs = EGS_ConditionRecord.loader(_context).RebateAgreementBillID(agreement.getBillID()).RebateAgreementDtlOID(agreementDtlOID)
				.Statistical(0).Accruals(0).BusinessBillKey("ESD_SalesInvoiceDtl").loadList();
		if (conRecs == null) {
			return retVal;
		}
		
		for (EGS_ConditionRecord conRec : conRecs) {
			BigDecimal newValue = BigDecimal.ZERO;

			Long invoiceId = conRec.getSOID();
			SD_SalesInvoice invoice = SD_SalesInvoice.load(_context, invoiceId);
			if (invoice.getIsCancelled() > 0 || invoice.getIsReversed() > 0 || invoice.getRebateAgreementID() <= 0) {
				continue;
			}
			
			newValue = conRec.getConditionBsnCryRedValue();
			retVal = retVal.add(newValue);
		}
		return retVal;
	}
	
	/**
	 * With differing periods per detail, the header must start no later than the earliest detail
	 * start and end no earlier than the latest detail end. Otherwise the header period is pushed
	 * onto every detail.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkValidDate() throws Throwable
	{		
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(_context);
		int differentValidPeriod = agreement.getDifferentValidPeriod();
		Long validPeriodFrom = agreement.getValidPeriodFrom();
		Long validPeriodTo = agreement.getValidPeriodTo();
		
		// An agreement without details returns before either branch, so _UpdateFlag is not set and
		// updateConTable then does nothing.
		if (agreement.esd_rebateAgreementDtls() == null || agreement.esd_rebateAgreementDtls().size() <= 0) {
			return;
		}
		
		if (differentValidPeriod > 0) {
			// The minimum starts at Long.MAX_VALUE so the first detail always replaces it. The
			// maximum starts at 0, which any real end date exceeds.
			Long minValidDateFrom = Long.MAX_VALUE, maxValidDateTo = 0L;
			for (ESD_RebateAgreementDtl dtl : agreement.esd_rebateAgreementDtls()) {
				Long validDateFromDtl = dtl.getValidDateFrom();
				Long validDateToDtl = dtl.getValidDateEnd();
				if (validDateFromDtl.compareTo(minValidDateFrom) < 0) {
					minValidDateFrom = validDateFromDtl;
				}
				if (validDateToDtl.compareTo(maxValidDateTo) > 0) {
					maxValidDateTo = validDateToDtl;
				}
			}
			// Only one header bound is reset before throwing. If the start is too late, valid-from
			// becomes 0, even when the end is also too early. Otherwise valid-to becomes 99991231.
			if (validPeriodFrom.compareTo(minValidDateFrom) > 0 || validPeriodTo.compareTo(maxValidDateTo) < 0) {
				if (validPeriodFrom.compareTo(minValidDateFrom) > 0) {
					agreement.setValidPeriodFrom(0L);
				} else {
					agreement.setValidPeriodTo(99991231L);
				}
				throw new Exception("存在不在协议有效日期范围内的条件记录，请先修改条件记录的有效日期！");
			}
		} else {
			for (ESD_RebateAgreementDtl dtl : agreement.esd_rebateAgreementDtls()) {
				Long oidDtl = dtl.getOID();
				agreement.setValidDateFrom(oidDtl, validPeriodFrom);
				agreement.setValidDateEnd(oidDtl, validPeriodTo);
			}
			// Records in the mid context parameters that the detail dates were overwritten.
			// updateConTable reads this flag, so it has to run after this method in the same
			// context.
			this.getMidContext().setParas("_UpdateFlag", true);
		}
	}
	
	/**
	 * Pushes the header validity period into the three condition record tables, but only when
	 * checkValidDate raised _UpdateFlag earlier in the same context. Otherwise it returns without
	 * loading anything further.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateConTable() throws Throwable
	{		
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(_context);
		boolean updateFlag = TypeConvertor.toBoolean(this.getMidContext().getParas("_UpdateFlag"));
		if (updateFlag) {
			updateValidDates(agreement.getValidPeriodFrom(), agreement.getValidPeriodTo());
		} else {
			return;
		}
	}
	
	/**
	 * On first activation, it returns quietly when the agreement type has no active trace
	 * function. Otherwise it marks the head as needing a sales volume update, and no form is shown
	 * because the retrospect returns null. On later calls the head must already be flagged, or the
	 * method throws. The run then uses the posting date and FI document type from the current
	 * form, and a non-null result opens in the retrospect analysis form.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateRebAgrmentFlg(Long agreementBillID, boolean firstTimeActive, int days) throws Throwable
	{
		ESD_RebateAgreementHead rebAgreementHead = ESD_RebateAgreementHead.load(_context, agreementBillID);
		
		if (firstTimeActive) {
			SD_RebateAgreementTypes rebateTypes = SD_RebateAgreementTypes.load(_context, rebAgreementHead.getRebateAgreementTypesID());
			if (rebateTypes.getActiveTraceFunc() == 0) {
				return;
			}
		} else {
			if (rebAgreementHead.getUpdateSaleVolFlg() == 0) {
				throw new Exception("该协议无需更新！");
			}
		}
		
		Long paramPostingDate = 0L, paramFIDocumentTypeID = 0L;
		if (!firstTimeActive) {
			// These head values are read only for later runs; a first activation keeps both at 0
			// because it never posts.
			paramPostingDate = (Long) this.getDocument().getHeadFieldValue("PostingDate");
			paramFIDocumentTypeID = (Long) this.getDocument().getHeadFieldValue("FIDocumentTypeID");
		}
		DataTable dataTable = prepareRetrospect(agreementBillID, firstTimeActive, days, paramPostingDate, paramFIDocumentTypeID);

		if (dataTable != null) {
			String formKey = "SD_Rebat_Retrospect_Analyse";
			RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
			document.setDataTable("ESD_RebatRetAly_NoPersist", dataTable);
			JSONObject jso = new JSONObject();
			jso.put("formKey", formKey);
			jso.put("doc", document.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", jso));
		}
	}
	
	/**
	 * When called from the create dialog, which is detected through the parent form key, the
	 * result is the agreement type's default status. Otherwise the status is derived from final
	 * settlement sale orders linked to the agreement. With none, the stored status is returned,
	 * except that a stored "C" is rewritten to "B" in the database and "B" is returned. With at
	 * least one order that has invoice items sourced from it, the result is "D"; with only
	 * uninvoiced orders it is "C".
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument})
	public String getDefStatus() throws Throwable
	{
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(this.getMidContext());
		RichDocument doc = this.getMidContext().getParentDocument();
		// With no parent document the form key is empty, which routes the call to the
		// settlement-based branch.
		String formKey = doc == null ? "" : doc.getMetaForm().getKey();
		if (formKey.equalsIgnoreCase("SD_CreateRebateAgreement")) {
			Long typeID = agreement.getRebateAgreementTypesID();
			ESD_RebateAgreementTypes t = ESD_RebateAgreementTypes.load(this.getMidContext(), typeID);
			return t.getDefaultStatus();
		} else {
			Long agreementTypeID = agreement.getRebateAgreementTypesID();
			SD_RebateAgreementTypes agreeConds = SD_RebateAgreementTypes.load(this.getMidContext(), agreementTypeID);
			Long finalSettlementOrderTypeID = agreeConds.getFinalSettlementOrderTypeID();
			
			List<ESD_SaleOrderHead> slheads = ESD_SaleOrderHead.loader(this.getMidContext()).RebateAgreementID(agreement.getBillID())
				.SalesDocumentTypesID(finalSettlementOrderTypeID).loadList();
			if (slheads == null || slheads.size() == 0) {
				ESD_RebateAgreementHead agreeHead = ESD_RebateAgreementHead.load(this.getMidContext(), agreement.getBillID());
				String status = agreeHead.getRebateAggrementStatus();
				if (status.equalsIgnoreCase("C")) {
					setAgreementStatus(agreeHead.getOID(), "B");
					return "B";
				}
				return status;
			}
			
			for (ESD_SaleOrderHead head : slheads) {
				List<ESD_SalesInvoiceDtl> dtls = ESD_SalesInvoiceDtl.loader(this.getMidContext()).SrcSaleOrderBillID(head.getOID()).loadList();
				if (dtls != null && dtls.size() > 0) {
					return "D";
				}
			}
			return "C";
		}
	}
	
	/**
	 * Converts between two currencies at today's date. Equal currencies give 1 with no lookup. The
	 * rate type comes from the payer's sales area data, and falls back to the rate type coded "M"
	 * when that row is missing or has no type. If the fallback type does not exist either, the
	 * result is zero.
	 */
	public BigDecimal getExchangeRate(Long payerID, Long saleOrgID, Long disChannelID, Long divisionID, 
			Long fromCurrencyID, Long toCurrencyID) throws Throwable
	{
		//货币相同，直接返回1
		if (fromCurrencyID.equals(toCurrencyID)) {        	
			return BigDecimal.ONE;
		}
		BigDecimal retVal = BigDecimal.ZERO;
		
		Long exchangeRateTypeID = 0L;
		ESD_Customer_SaleOrgDtl csdtl = ESD_Customer_SaleOrgDtl.loader(_context)
			.SOID(payerID).SaleOrganizationID(saleOrgID).DistributionChannelID(disChannelID).
			DivisionID(divisionID).load();
		if (null != csdtl) {
			exchangeRateTypeID = csdtl.getExchangeRateTypeID();
		}
		
		if (exchangeRateTypeID <= 0) {
			BK_ExchangeRateType bsExchangeRateType = BK_ExchangeRateType.loader(_context).Code("M").load();
			if(bsExchangeRateType == null) {
				return retVal;
			}
			exchangeRateTypeID = bsExchangeRateType.getOID();
		}
		Long currentDate = ERPDateUtil.getNowDateLong();
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());
		retVal = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, fromCurrencyID, toCurrencyID, currentDate);
        return retVal;
	}
	
	/**
	 * Fails with the same message as checkSettlement when the agreement's sales volume is flagged
	 * as outdated. Otherwise it returns without effect.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkUpdateSaleVolFlg() throws Throwable
	{
		SD_RebateAgreement agreement = SD_RebateAgreement.parseEntity(this.getMidContext());
		boolean flag = agreement.getUpdateSaleVolFlg() > 0;
		if (flag) {
			throw new Exception("该协议的销售量不在当前，请更新！");
		}
	}
	
	/**
	 * Builds a comma-separated list of sales document type OIDs for use as a filter. A type
	 * qualifies when its order-related billing type has rebate processing active and a rebate
	 * settle type equal to the argument, ignoring case. The list starts with "0", so it is never
	 * empty, and every OID added is preceded by a comma. Example: qualifying OIDs 11 and 12 give
	 * "0,11,12", and no match gives "0".
	 */
	public String getSalesTypeFilter(String rebateSettleType) throws Throwable
	{
		StringBuilder sb = new StringBuilder("0");
		List<ESD_SalesDocumentTypes> sldts = ESD_SalesDocumentTypes.loader(_context).loadList();
		for (ESD_SalesDocumentTypes sldt : sldts) {
			if (sldt.getOrderRelatedBillingTypeID() == 0) {
				continue;
			}
			ESD_BillingDocumentType bdt = ESD_BillingDocumentType.load(_context, sldt.getOrderRelatedBillingTypeID());
			if (bdt.getRebateProActive() > 0) {
				if (bdt.getRebateSettleType().equalsIgnoreCase(rebateSettleType)) {
					// Always true, since the builder already holds "0".
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(sldt.getOID());
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Copies customer, valid-to date and sales area from the agreement head onto the
	 * update-billing-documents form. The agreement ID already set on that form selects the head.
	 */
	@FunctionSetValue
	public void setDefaultValue() throws Throwable
	{
		SD_UpdateBillingDocuments upDocs = SD_UpdateBillingDocuments.parseEntity(this.getMidContext());
		Long agreementID = upDocs.getRebateAgreementID();
		ESD_RebateAgreementHead agreementHead = ESD_RebateAgreementHead.load(_context, agreementID);
		
		upDocs.setCustomerID(agreementHead.getHead_CustomerID());
		upDocs.setValidPeriodTo(agreementHead.getValidPeriodTo());
		upDocs.setSaleOrganizationID(agreementHead.getSaleOrganizationID_Head());
		upDocs.setDistributionChannelID(agreementHead.getDistributionChannelID_Head());
		upDocs.setDivisionID(agreementHead.getDivisionID_Head());
	}
}
