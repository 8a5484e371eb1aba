/*
 * Builds sale billing documents from selected source lines: sale order items when sourceType is
 * "1", outbound delivery items when it is "0", or existing billing items when it is "2".
 * wfMidMapCreateBill first groups the lines by a split key string, one CreateBillingPara per
 * group. filterBillingGroups then drops duplicate lines and lines that fail the header, item and
 * copy-control checks. saveBill or showBill walks the remaining groups in insertion order. For
 * each group it creates one SD_SaleBilling with source type, billing type, date and pricing
 * procedure set, fills it through an ERPMap service or refer map, and either saves it or opens it
 * in a form. isInterCompanyBilling is shared state: the delivery header check writes it, and the
 * item check and billing-type lookup read it.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_AssignBlockReason2Billing;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_DeliveryDocumentType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.erp.sd.SDConstant;
import com.vellelia.erp.sd.push.AbstractWFMidMapCreator;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SaleInvoiceWFMapCreator extends AbstractWFMidMapCreator
{
	/**
	 * A value of 1 starts each split key with the source document number, so each source document
	 * gets its own billing. Any other value keys on category and billing type instead. The value
	 * is also copied to the new billing's create type.
	 */
	protected int createType; //创建类型
	
	/**
	 * Selects the branch in every method: "0" means delivery lines, "1" sale order lines, "2"
	 * billing lines. buildSplitKey throws for any other value.
	 */
	protected String sourceType; //创建凭证的来源类型
	
	/**
	 * 0 means the caller gave no billing type, so each group takes it from its source header. A
	 * non-zero value overrides every header.
	 */
	protected Long billingTypeID = 0L;
	
	/**
	 * 0 means each group takes its billing date from the source line or header. A non-zero value
	 * is used for all groups and in every split key.
	 */
	protected Long billingDate = 0L;
	
	/**
	 * Copied to the new billing only when positive; otherwise the pricing date is left as the new
	 * document sets it.
	 */
	protected Long priceDate = 0L;
	
	/**
	 * The setter can set this, but checkOutboundDeliveryBeforeBilling overwrites it for each
	 * delivery header it checks. checkOutboundDeliveryItemBeforeBilling and getDeliveryBillingType
	 * read whatever value was written last.
	 */
	protected boolean isInterCompanyBilling = false;
	
	/**
	 * When false, header check messages and the "no group left" error are not thrown. The lines of
	 * a failing header still go on to the item checks.
	 */
	protected boolean showError = true;
	
	/**
	 * Holds the caller's list itself. groupByBillingPara removes every entity it groups, so the
	 * list is empty after wfMidMapCreateBill.
	 */
	protected List<AbstractTableEntity> sourceEntities;
	
	/**
	 * One entry per distinct split key, in order of first appearance. filterBillingGroups shrinks
	 * the value lists in place. CreateBillingPara does not override equals or hashCode, so keys
	 * are compared by identity.
	 */
	private LinkedHashMap<CreateBillingPara, List<AbstractTableEntity>> billingGroups = new LinkedHashMap<CreateBillingPara, List<AbstractTableEntity>>();
	
	/**
	 * Stores the reference to the caller's list rather than a copy, so grouping empties the
	 * caller's list as well.
	 */
	public SaleInvoiceWFMapCreator(EntityContextAction action, int createType, String sourceType, List<AbstractTableEntity> sourceEntities){
		this.action         = action;
		this.createType     = createType;
		this.sourceType     = sourceType;
		this.sourceEntities = sourceEntities;
	}
	
	public void setMapKey(String wfMapKey)
	{
		// wfMapKey is the field inherited from AbstractWFMidMapCreator.
		this.wfMapKey = wfMapKey;
	}
	
	public void setBillingTypeID(Long billingTypeID)
	{
		this.billingTypeID = billingTypeID;
	}
	
	public void setBillingDate(Long billingDate)
	{
		this.billingDate = billingDate;
	}
	
	public void setPriceDate(Long priceDate)
	{
		this.priceDate = priceDate;
	}
	
	public void setShowError(boolean showError)
	{
		this.showError = showError;
	}
	
	public void setIsInterCompanyBilling(boolean isInterCompany)
	{
		this.isInterCompanyBilling = isInterCompany;
	}

	/**
	 * Must run before saveBill or showBill. Until it runs, billingGroups is empty and processBills
	 * returns without creating anything.
	 */
	@Override //AbstractWFMidMapCreator
	public void wfMidMapCreateBill() throws Throwable {
		if(sourceEntities == null || sourceEntities.size() == 0)
		{
			MessageFacade.throwException("SALEINVOICEWFMAPCREATOR002");
		}
		billingGroups = groupByBillingPara(sourceEntities);
		filterBillingGroups();
	}
	
	/**
	 * Has no body; grouping happens in wfMidMapCreateBill and document creation in processBills.
	 */
	@Override
	public void dataProcess(){
		
	}
	
	/**
	 * The key is not used. Creates and saves one billing per group, and returns only the billing
	 * of the last group processed.
	 */
	@Override
	public AbstractBillEntity saveBill(String key) throws Throwable
	{
		processBills(true);
		return this.newBill;
	}
	
	public AbstractBillEntity saveBill() throws Throwable{
		return this.saveBill("");
	}

	/**
	 * Creates each group's billing and opens it in a form through SDCommonFormula without saving
	 * it, so no rollback or unlock is done.
	 */
	public void showBill() throws JSONException, Throwable
	{
		processBills(false);
	}
	
	/**
	 * Processes groups in insertion order; an empty map returns at once. A billing whose mapping
	 * produced no detail rows raises an error, and that stops the remaining groups.
	 */
	private void processBills(boolean bSaveFlag) throws Throwable
	{
		if(billingGroups != null && billingGroups.size() == 0)
		{
			return;
		}
		try
		{
			for(Map.Entry<CreateBillingPara, List<AbstractTableEntity>> entry : billingGroups.entrySet())
			{
				this.newBill = createSaleBilling(entry.getKey(), entry.getValue());
				if(this.newBill.getDataTable("ESD_SaleBillingDtl") == null || this.newBill.getDataTable("ESD_SaleBillingDtl").size() == 0)
				{
					MessageFacade.throwException("SALEINVOICEWFMAPCREATOR000");
				}
				if(bSaveFlag)
				{
					action.save(this.newBill);
				}
				else
				{
					SDCommonFormula.showBillForm(action.getMidContext(), this.newBill);
				}
			}
		}
		catch(Exception e)
		{
			// Rolls back the context of whichever bill newBill last held, then rethrows the
			// exception unchanged.
			if((this.newBill != null) && bSaveFlag)
			{
				this.newBill.document.getContext().rollback();
			}
			throw e;
		}
		finally
		{
			// This runs in finally, so business locks are released whether saving succeeded or
			// threw, but only in save mode.
			if((this.newBill != null) && bSaveFlag)
			{
				BusinessLockFormula blf = new BusinessLockFormula(this.newBill.document.getContext());
				blf.unLock();
			}
		}
	}
	
	/**
	 * Returns null for an empty group and throws when the resolved billing type is 0. Otherwise it
	 * collects the IDs, picks the source billing type, creates the document, sets its header
	 * fields and maps the source data into it.
	 */
	private SD_SaleBilling createSaleBilling(CreateBillingPara billingPara, List<AbstractTableEntity> sourceEntities) throws Throwable
	{
		if(sourceEntities.size() == 0)
		{
			return null;
		}
		if(billingPara.getBillingTypeID().equals(0L))
		{
			MessageFacade.throwException("SALEINVOICEWFMAPCREATOR001");
		}
		// sSoidCmp collects the line OIDs and sOIDs the header SOIDs, each comma separated. A
		// value is skipped when the list already holds it as an entry, e.g. OIDs 5, 7, 5 give
		// "5,7".
		String sOIDs = "";
		String sSoidCmp = "";
		for(int idx = 0; idx < sourceEntities.size(); idx ++)
		{
			String strOID = TypeConvertor.toString(sourceEntities.get(idx).oid);
			//去重
			if(!StringUtil.instr(sSoidCmp, strOID, ","))
			{
				if(!sSoidCmp.isEmpty()){
					strOID = "," + strOID;
				}
				sSoidCmp = sSoidCmp + strOID;
			}
			String strSOID = TypeConvertor.toString(sourceEntities.get(idx).getSOID());
			//去重
			if(!StringUtil.instr(sOIDs, strSOID, ","))
			{
				if(!sOIDs.isEmpty()){
					strSOID = "," + strSOID;
				}
				sOIDs = sOIDs + strSOID;
			}
		}
		//srcBillingType
		int srcBillingType = 0;
		// Delivery sources give 2; if the first line's delivery is an STO the value becomes 11. An
		// intercompany sale whose billing type has category "5" or "6" gives 12. For example, an
		// intercompany-sale delivery billed with a category "6" type gives 12, while the same
		// delivery with a category "F" type stays 2. Sale order sources give 3 and billing sources
		// give 1. Only the first line's delivery header is read, and the value applies to the
		// whole group.
		if(sourceType.equalsIgnoreCase("0"))
		{
			srcBillingType = 2;
			ESD_OutboundDeliveryHead deliveryHead = ESD_OutboundDeliveryHead.load(action.getMidContext(), sourceEntities.get(0).getSOID());
			if(deliveryHead.getIsSTO() == 1)
			{// Intercompany STO
				srcBillingType = 11;
			}
			else if(deliveryHead.getIsInterCompanySale() == 1)
			{// Intercompany sales
				ESD_BillingDocumentType billingType = ESD_BillingDocumentType.load(this.action.getMidContext(), billingPara.getBillingTypeID());
				if(billingType.getDocumentCategory().equalsIgnoreCase("5") || billingType.getDocumentCategory().equalsIgnoreCase("6"))
				{
					srcBillingType = 12;
				}
			}
		}
		else if(sourceType.equalsIgnoreCase("1"))
		{
			srcBillingType = 3;
		}
		else if(sourceType.equalsIgnoreCase("2"))
		{
			srcBillingType = 1;
		}
		//生成销售发票
		SD_SaleBilling saleBilling = newBillingDocument(action.getMidContext());
		// Source type of the billing
		saleBilling.setSrcBillingType(srcBillingType);
		// The type and date come from the group's CreateBillingPara, so they are either the
		// caller's values or the ones resolved from the group's first source line.
		saleBilling.setBillingDocumentTypeID(billingPara.getBillingTypeID());
		saleBilling.setBillingDate(billingPara.getBillingDate2());
		// Pricing date
		if(this.priceDate > 0)
		{
			saleBilling.setPricingDate(this.priceDate);
		}
		// Resolved from the first line of the group only; see getPricingProcedure.
		Long pricingProcedureID = getPricingProcedure(billingPara.getBillingTypeID(), sourceEntities);
		saleBilling.setPricingProcedureID(pricingProcedureID);
		//辅助字段
		if(saleBilling != null)
		{
			// The two comma-separated ID lists are stored on the billing. For billing-to-billing
			// copies they also become the header and line filters below.
			saleBilling.setSrcPushDataSOIDs(sOIDs);
			saleBilling.setSrcPushDataOIDs(sSoidCmp);
		}
		// Sale order and delivery sources fill the document through a service map. Billing sources
		// use a refer map limited to headers with SOID in sOIDs and lines with OID in sSoidCmp.
		// genMultiParameters turns each comma list into query parameters.
		ERPMap erpMap = new ERPMap();
		if(sourceType.equalsIgnoreCase("1"))
		{
			erpMap.serviceMap(saleBilling.document, "SD_SaleOrder2SD_SaleBilling_Service");
		}
		else if(sourceType.equalsIgnoreCase("0"))
		{
			erpMap.serviceMap(saleBilling.document, "SD_OutboundDelivery2SD_SaleBilling_Service");
		}
		else if(sourceType.equalsIgnoreCase("2"))
		{
			SqlString sls = new SqlString();
			SqlString sFilterSql = sls.append("SOID In(", SqlStringUtil.genMultiParameters(sOIDs), ")");
			SqlString sls2 = new SqlString();
			SqlString sFilterSql0 = sls2.append("OID In(", SqlStringUtil.genMultiParameters(sSoidCmp), ")");
			erpMap.quoteFocusMultiMap2Doc(saleBilling.document, "SD_SaleBilling2SD_SaleBilling_Refer", sFilterSql, sFilterSql0);
		}
		// Also set here so that newBill points at the document just built even before processBills
		// assigns the return value.
		this.newBill = saleBilling;
		return saleBilling;
	}
	
	/**
	 * Billing types of category "U" skip all filtering. For other types, each group goes through
	 * four steps. Duplicate lines are removed and the distinct header SOIDs are collected. Each
	 * header is checked and its copy control verified. Lines that fail the item check are removed,
	 * and the item copy control is verified for those kept. Groups left empty are removed after
	 * the loop, and if no group remains an error is thrown when showError is set.
	 */
	private void filterBillingGroups() throws Throwable
	{
		List<CreateBillingPara> removeParaList = new ArrayList<CreateBillingPara>();
		for(Map.Entry<CreateBillingPara, List<AbstractTableEntity>> entry : billingGroups.entrySet())
		{
			CreateBillingPara para = entry.getKey();
			List<AbstractTableEntity> billingEntities = entry.getValue();
			Long billTypeID = para.getBillingTypeID();
			List<Long> removeSOIDList = new ArrayList<Long>();
			ESD_BillingDocumentType billingType = ESD_BillingDocumentType.load(this.action.getMidContext(), billTypeID);
			if(billingType.getDocumentCategory().equalsIgnoreCase("U"))
			{
				continue;
			}
			//从后向前循环，this.list.remove(i)，地址在循环的后半段，不影响循环变量i
			for(int idx = billingEntities.size() - 1; idx >= 0; idx --)
			{
				Long oid = billingEntities.get(idx).oid;
				boolean findDup = false;
				for(int idx1 = billingEntities.size() - 1; idx1 >= 0; idx1 --)
				{
					if(idx != idx1 && oid.equals(billingEntities.get(idx1).oid))
					{
						findDup = true;
						break;
					}
				}
				if(findDup)
				{
					billingEntities.remove(idx);
				}
				else
				{
					// Despite its name, removeSOIDList collects the distinct header SOIDs of the
					// kept lines for the header checks below.
					Long saleOrderSOID = billingEntities.get(idx).getSOID();
					if(!removeSOIDList.contains(saleOrderSOID))
					{
						removeSOIDList.add(saleOrderSOID);
					}
				}
			}
			//表头检查
			CopyControlFormula copctrFml = new CopyControlFormula(action.getMidContext());
			// Billing sources ("2") get no header check, only the copy-control check. The
			// copy-control formulas may throw on their own regardless of showError.
			for(Long soid : removeSOIDList)
			{
				String checkHead = "";
				if(sourceType.equalsIgnoreCase("1"))
				{
					checkHead = checkSaleOrderBeforeBilling(ESD_SaleOrderHead.load(action.getMidContext(), soid), billTypeID);
				}
				else if(sourceType.equalsIgnoreCase("0"))
				{
					checkHead = checkOutboundDeliveryBeforeBilling(ESD_OutboundDeliveryHead.load(action.getMidContext(), soid), billTypeID);
				}
				// An empty string means the header passed. With showError false a failing header
				// is ignored here.
				if(!checkHead.isEmpty() && this.showError){
					MessageFacade.throwException("SALEINVOICEWFMAPCREATOR007", new Object[] { checkHead });
				}
				if(sourceType.equalsIgnoreCase("1"))
				{
					ESD_SaleOrderHead head = ESD_SaleOrderHead.load(action.getMidContext(), soid);
					copctrFml.checkCopyControlSales2Billing(billTypeID, head.getSaleDocumentTypeID());
				}
				else if(sourceType.equalsIgnoreCase("0"))
				{
					ESD_OutboundDeliveryHead head = ESD_OutboundDeliveryHead.load(action.getMidContext(), soid);
					copctrFml.checkCopyControlDelivery2Billing(billTypeID, head.getDeliveryDocumentTypeID());
				}
				else if(sourceType.equalsIgnoreCase("2"))
				{
					ESD_SaleBillingHead head = ESD_SaleBillingHead.load(action.getMidContext(), soid);
					copctrFml.checkCopyControlBilling2Billing(billTypeID, head.getBillingDocumentTypeID());
				}
			}
			//remove表体不符合条件
			for (int idx = billingEntities.size() - 1; idx >= 0; idx --)
			{
				boolean isAllowed = true;
				if(sourceType.equalsIgnoreCase("1"))
				{
					isAllowed = checkSaleOrderItemBeforeBilling((ESD_SaleOrderDtl)billingEntities.get(idx), para);
				}
				else if(sourceType.equalsIgnoreCase("0"))
				{
					isAllowed = checkOutboundDeliveryItemBeforeBilling((ESD_OutboundDeliveryDtl)billingEntities.get(idx), para);
				}
				if(isAllowed)
				{
					if(sourceType.equalsIgnoreCase("1"))
					{
						ESD_SaleOrderDtl dtl = (ESD_SaleOrderDtl)billingEntities.get(idx);
						copctrFml.getDefaultItemCategoryByCopyControlSales2Billing(billTypeID, dtl.getSaleDocumentTypeID(), dtl.getItemCategoryID());
					}
					else if(sourceType.equalsIgnoreCase("0"))
					{
						ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)billingEntities.get(idx);
						copctrFml.checkItemCategoryByCopyControlDelivery2Billing(billTypeID, dtl.getDeliveryDocumentTypeID(), dtl.getItemCategoryID());
					}
					else if(sourceType.equalsIgnoreCase("2"))
					{
						ESD_SaleBillingDtl dtl = (ESD_SaleBillingDtl)billingEntities.get(idx);
						copctrFml.checkItemCategoryByCopyControlBilling2Billing(billTypeID, dtl.getBillingDocumentTypeID(), dtl.getItemCategoryID());
					}
				}
				else
				{
					billingEntities.remove(idx);
				}
			}
			//数据都去除了，该组无用，存到list中，循环后统一移除
			if(billingEntities.size() == 0)
			{
				removeParaList.add(entry.getKey());
			}
		}
		// Keys are removed only after the entrySet loop, since removing from a LinkedHashMap while
		// iterating over it would break the iteration.
		for(CreateBillingPara para: removeParaList)
		{
			this.billingGroups.remove(para);
		}
		// Reaching zero groups with showError false returns normally, and processBills then
		// creates nothing.
		if(this.billingGroups.size() == 0 && this.showError)
		{
			MessageFacade.throwException("SALEINVOICEWFMAPCREATOR002");
		}		
	}
	
	/**
	 * Repeatedly takes the first remaining entity, builds its split key, and collects it together
	 * with every later entity whose own key matches. It builds the group's parameters from that
	 * first entity and then removes the collected entities from the list. For example, keys
	 * A,B,A,C give groups A:[e0,e2], B:[e1], C:[e3]. Keys are rebuilt for each comparison, so
	 * every comparison loads the headers again.
	 */
	private LinkedHashMap<CreateBillingPara, List<AbstractTableEntity>> groupByBillingPara(List<AbstractTableEntity> sourceEntities) throws Throwable
	{
		LinkedHashMap<CreateBillingPara, List<AbstractTableEntity>> lsHashGroup = new LinkedHashMap<CreateBillingPara, List<AbstractTableEntity>>();
		if(sourceEntities == null || sourceEntities.size() == 0)
		{
			return lsHashGroup;
		}
		while(sourceEntities.size() > 0)
		{
			AbstractTableEntity entity = sourceEntities.get(0);
			String splitKey = this.buildSplitKey(entity);
			List<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
			for(int idx = 0; idx < sourceEntities.size(); idx ++)
			{
				// Only delivery lines with item data type 4 allow "?" segments to match anything;
				// the flag comes from the compared line, not the group's first line.
				boolean bShowErr = false;
				AbstractTableEntity item = sourceEntities.get(idx);
				if(sourceType.equalsIgnoreCase("0"))
				{
					ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)item;
					bShowErr = dtl.getItemDataType() == 4;
				}
				
				// Index 0 is always the entity the key was built from, so it joins without a
				// comparison.
				if(idx == 0)
				{
					items.add(item);
				}
				else if(matchesSplitKey(splitKey, item, bShowErr))
				{
					items.add(item);
				}
			}
			CreateBillingPara billingPara = createBillingPara(entity);
			billingPara.setSplitKey(splitKey);
			lsHashGroup.put(billingPara, items);
			// Removes the grouped entities going backward, so earlier indexes stay valid while the
			// list shrinks. This lets the while loop end.
			for(int idx = sourceEntities.size() - 1; idx >= 0; idx --)
			{
				AbstractTableEntity item = sourceEntities.get(idx);
				if(items.contains(item))
				{
					sourceEntities.remove(idx);
				}
			}
		}
		return lsHashGroup;
	}
	
	/**
	 * Builds "name,value;" segments in a fixed order for the source type. A null entity gives "".
	 * For sale order lines, createType 1 gives "DocumentNumber,<number>;". Otherwise the key holds
	 * the sale document category and the billing type; for example, a caller type of 12 gives
	 * "BillingDocumentTypeID,12;". Then come the billing date and the head and item split fields
	 * listed in SDConstant.
	 */
	private String buildSplitKey(AbstractTableEntity entity) throws Throwable
	{
		if(entity == null)
		{
			return "";
		}
		StringBuilder bder = new StringBuilder();
		if(sourceType.equalsIgnoreCase("1"))
		{
			IDLookup idLookUp = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("SD_SaleOrder"));
			ESD_SaleOrderHead head = ESD_SaleOrderHead.load(action.getMidContext(), entity.getSOID());
			ESD_SaleOrderDtl dtl = (ESD_SaleOrderDtl)entity;
			if(createType == 1)
			{
				bder.append("DocumentNumber").append(",");
				bder.append(head.getDocumentNumber());
				bder.append(";");
			}
			else
			{
				ESD_SaleDocumentType saleType = ESD_SaleDocumentType.load(action.getMidContext(), head.getSaleDocumentTypeID());	
				bder.append("SrcDocumentCategory").append(",");
				bder.append(saleType.getDocumentCategory());
				bder.append(";");
				bder.append("BillingDocumentTypeID").append(",");
				// With no caller type, the order head's billing type is used, so orders with
				// different default billing types fall into separate groups.
				if(this.billingTypeID.equals(0L))
				{
					bder.append(head.getBillingDocumentTypeID());
				}
				else
				{
					bder.append(this.billingTypeID);
				}
				bder.append(";");
			}
			//开票日期
			bder.append("BillingDate").append(",");
			if(this.billingDate.equals(0L))
			{
				bder.append(dtl.getBillingDate());
			}
			else
			{
				bder.append(this.billingDate);
			}
			bder.append(";");
			//表头拆分字段
			for(String splitField : SDConstant.SaleInvoiceSplitFields_By_SaleOrder_Head)
			{
				bder.append(splitField).append(",");
				Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp, head, splitField);
				bder.append(fieldVal).append(";");
			}
			//表体拆分字段
			for(String splitField : SDConstant.SaleInvoiceSplitFields_By_SaleOrder_Dtl)
			{
				bder.append(splitField).append(",");
				Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp, entity, splitField);
				bder.append(fieldVal).append(";");
			}
		}
		else if(sourceType.equalsIgnoreCase("0"))
		{
			IDLookup idLookUp = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("SD_OutboundDelivery"));
			ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)entity;
			ESD_OutboundDeliveryHead head = ESD_OutboundDeliveryHead.load(action.getMidContext(), dtl.getSOID());
			if(createType == 1)
			{
				bder.append("DocumentNumber").append(",");
				bder.append(head.getDocumentNumber());
				bder.append(";");
			}
			else
			{
				// With no caller type, the delivery head's billing type or intercompany billing
				// type is used, chosen by getDeliveryBillingType.
				Long billToPartyType = this.billingTypeID;
				if(billToPartyType.equals(0L))
				{
					billToPartyType = getDeliveryBillingType(head);
				}
				bder.append("BillingDocumentTypeID").append(",");
				bder.append(billToPartyType);
				bder.append(";");
			}
			//开票日期
			bder.append("ActualGIDate").append(",");
			if(this.billingDate.equals(0L))
			{
				bder.append(head.getActualGIDate());
			}
			else
			{
				bder.append(this.billingDate);
			}
			bder.append(";");
			//拆分字段1:出库凭证表头
			for(String splitField : SDConstant.SaleInvoiceSplitFields_By_OutOrder_OutOrderHead)
			{
				bder.append(splitField).append(",");
				Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp, head, splitField);
				bder.append(fieldVal).append(";");
			}
			//拆分字段2:销售订单表头
			if(dtl.getSrcSaleOrderDtlOID() > 0)
			{
				IDLookup idLookUp_SO = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("SD_SaleOrder"));
				ESD_SaleOrderHead headSO = ESD_SaleOrderHead.load(action.getMidContext(), dtl.getSrcSaleOrderSOID());
				for(String splitField : SDConstant.SaleInvoiceSplitFields_By_OutOrder_SaleOrderHead)
				{
					bder.append(splitField).append(",");
					Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp_SO, headSO, splitField);
					bder.append(fieldVal).append(";");
				}
				//拆分字段3:销售订单表体
				ESD_SaleOrderDtl dtlSO = ESD_SaleOrderDtl.load(action.getMidContext(), dtl.getSrcSaleOrderDtlOID());
				for(String splitField : SDConstant.SaleInvoiceSplitFields_By_OutOrder_SaleOrderDtl)
				{
					bder.append(splitField).append(",");
					Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp_SO, dtlSO, splitField);
					bder.append(fieldVal).append(";");
				}
			}
			else
			{
				//拆分字段2:销售订单表头
				for(String splitField : SDConstant.SaleInvoiceSplitFields_By_OutOrder_SaleOrderHead)
				{
					bder.append(splitField).append(",");
					bder.append("?").append(";");
				}
				//拆分字段3:销售订单表体
				for(String splitField : SDConstant.SaleInvoiceSplitFields_By_OutOrder_SaleOrderDtl)
				{
					bder.append(splitField).append(",");
					bder.append("?").append(";");
				}
			}
		}
		else if(sourceType.equalsIgnoreCase("2"))
		{
			// Billing sources key only on the head split fields; createType, billing type and date
			// do not enter the key.
			IDLookup idLookUp = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("SD_SaleBilling"));
			ESD_SaleBillingHead head = ESD_SaleBillingHead.load(action.getMidContext(), entity.getSOID());
			for(String splitField : SDConstant.SaleInvoiceSplitFields_By_Billing)
			{
				bder.append(splitField).append(",");
				Object fieldVal = SDCommonFormula.getSplitFieldValue(idLookUp, head, splitField);
				bder.append(fieldVal).append(";");
			}
		}
		else
		{
			// Any sourceType other than "0", "1" or "2" ends here with an error naming the value.
			MessageFacade.throwException("SALEINVOICEWFMAPCREATOR003", new Object[] {this.sourceType});
		}

		return bder.toString();
	}

	/**
	 * Splits both keys on ";" and compares the segments pair by pair, ignoring case. Pairs are
	 * matched by position, so both keys must come from the same branch and field lists. With
	 * bShowErr, a segment ending in "?" on either side matches anything: "Field,?" against
	 * "Field,42" matches. Without it, those two segments differ and the line goes to another
	 * group.
	 */
	private boolean matchesSplitKey(String splitKey, AbstractTableEntity entity, boolean bShowErr) throws Throwable
	{
		String[] arraySplitFields = splitKey.split(";");
		String[] arrayEntityKeys = buildSplitKey(entity).split(";");
		
		boolean isMatch = true;
		for(int idx = 0; idx < arraySplitFields.length; idx ++)
		{
			String sl = arraySplitFields[idx];
			String sr = arrayEntityKeys[idx];
			if(bShowErr)
			{
				// 值为"?"的拆分字段视为匹配
				if(!sl.equalsIgnoreCase(sr) && (!sl.endsWith("?") && !sr.endsWith("?")))
				{
					return false;
				}
			}
			else
			{
				if(!sl.equalsIgnoreCase(sr))
				{
					return false;
				}
			}
		}
		
		return isMatch;
	}
	
	/**
	 * Returns "" when the order can be billed, otherwise the first failing message. The order of
	 * checks is: billing type 0, fully billed (status "C"), a thrown error for status "_", then
	 * completeness. Completeness needs complete billing "B", item complete billing "C", complete
	 * price "B" and item complete price "C". Then come rejection "C", a billing block assigned to
	 * this type, workflow status not equal to the valid status, and free-of-charge category "I".
	 * The payer block and intercompany billing types ("5"/"6") are checked last.
	 */
	public String checkSaleOrderBeforeBilling(ESD_SaleOrderHead header, Long billingType) throws Throwable
	{
		int valid = BPMUtil.getFormValidStatus(header.getDataTable());
		String sRetMsg = "";
		if(billingType.equals(0L))
		{
			sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1} 不能确定发票类型！", new Object[]{header.getDocumentNumber()});
			return sRetMsg;
		}
		if(header.getBillingStatus().equalsIgnoreCase("C"))
		{
			sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}已全部开票。", new Object[]{header.getDocumentNumber()});
			return sRetMsg;
		}
		else if(header.getBillingStatus().equalsIgnoreCase("_"))
		{
			// This case throws even when showError is false, since it does not go through the
			// returned message.
			MessageFacade.throwException("SALEINVOICEWFMAPCREATOR004", new Object[]{header.getDocumentNumber()});
		}
		else
		{
			if(!header.getCompleteBillingStatus().equalsIgnoreCase("B") || 
			   !header.getItemCompleteBillingStatus().equalsIgnoreCase("C") ||
			!header.getCompletePriceStatus().equalsIgnoreCase("B") || 
				!header.getItemCompletePriceStatus().equalsIgnoreCase("C"))
			{
				sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}不完整，请维护订单。", new Object[]{header.getDocumentNumber()});
				return sRetMsg;
			}
			else if(header.getRejectionStatus().equalsIgnoreCase("C"))
			{
				sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}已经拒绝，不能开票", new Object[]{header.getDocumentNumber()});
				return sRetMsg;
			}
			else if(!isBillingNotBlocked(header.getReason4BlockBillingID(), billingType))
			{
				sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}被冻结出具发票", new Object[]{header.getDocumentNumber()});
				return sRetMsg;
			}
			else if(header.getStatus() != valid)
			{
				sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}订单状态未到有效状态,还不能开票。", new Object[]{header.getDocumentNumber()});
				return sRetMsg;
			}
			else if(header.getDocumentCategory().equalsIgnoreCase("I"))
			{
				sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1}是免费订单，不允许开票。", new Object[]{header.getDocumentNumber()});
				return sRetMsg;
			}
		}
		sRetMsg = checkPayerBlocking(billingType, header.getPayerID(), header.getSaleOrganizationID(), header.getDistributionChannelID(), header.getDivisionID());
		if(sRetMsg.length() > 0)
		{
			return sRetMsg;
		}
		ESD_BillingDocumentType billingTypeLdr = ESD_BillingDocumentType.load(action.getMidContext(), billingType);
		if(billingTypeLdr.getDocumentCategory().equalsIgnoreCase("5") || billingTypeLdr.getDocumentCategory().equalsIgnoreCase("6"))
		{
			sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "销售凭证 {1} 不允许开公司间发票！", new Object[]{header.getDocumentNumber()});
			return sRetMsg;
		}
		return "";
	}
	
	/**
	 * Rejects the item when it has a rejection reason, or billing status "C" or "_". Complete
	 * billing or price status "A" also rejects it, as does a billing block assigned to the group's
	 * billing type. For example, an item with billing status "B" and no block passes.
	 */
	public boolean checkSaleOrderItemBeforeBilling(ESD_SaleOrderDtl dtl, CreateBillingPara billingPara) throws Throwable
	{
		boolean allowBilling = true;
		if (dtl.getReason4RejectionID() > 0L || 
			dtl.getBillingStatus().equalsIgnoreCase("C") ||
			dtl.getBillingStatus().equalsIgnoreCase("_") || 
			dtl.getCompleteBillingStatus().equalsIgnoreCase("A") || 
			dtl.getCompletePriceStatus().equalsIgnoreCase("A") ||
			!isBillingNotBlocked(dtl.getReason4BlockBillingID(), billingPara.getBillingTypeID()))
		{
			allowBilling = false;
		}
		return allowBilling;
	}
	
	/**
	 * Returns "" or the first failing message. The order is: billing type 0, goods issue not
	 * posted, credit status "B", POD status "A" or "B", workflow status not valid, a billing block
	 * assigned to the type, and head complete billing status other than "B". The payer and the
	 * billing status come after that.
	 */
	public String checkOutboundDeliveryBeforeBilling(ESD_OutboundDeliveryHead header, Long billingType) throws Throwable
	{
		if(billingType.equals(0L))
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 不能确定发票类型！", new Object[]{header.getDocumentNumber()});
		}
		int valid = BPMUtil.getFormValidStatus(header.getDataTable());
		if(header.getIsPostGoodsIssue() == 0)
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 还没有过账，不能开票！", new Object[]{header.getDocumentNumber()});
		}
		else if(header.getCreditStatus().equalsIgnoreCase("B"))
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 由于信贷冻结，不能开票！", new Object[]{header.getDocumentNumber()});
		}
		else if(header.getPODStatus().equalsIgnoreCase("A")||header.getPODStatus().equalsIgnoreCase("B"))
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 未完成POD确定，不能开票！", new Object[]{header.getDocumentNumber()});
		}
		else if(header.getStatus() != valid)
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 订单状态未到有效状态,还不能开票。", new Object[]{header.getDocumentNumber()});
		}
		else if(!isBillingNotBlocked(header.getReason4BlockBillingID(), billingType))
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 被冻结出具发票", new Object[]{header.getDocumentNumber()});
		}
		else if(!header.getHeadCompBillingStatus().equalsIgnoreCase("B"))
		{
			return ERPStringUtil.formatMessage(action.getEnv(), "外向交货单{1}不完整，请维护单据。", new Object[]{header.getDocumentNumber()});
		}
		Long billToParty = header.getPayerID();
		String sRetMsg = "";
		// The payer block check is skipped when the delivery has no payer.
		if(billToParty > 0)
		{
			sRetMsg = checkPayerBlocking(billingType, billToParty, header.getSaleOrganizationID(), header.getDistributionChannelID(), header.getDivisionID());
			if(sRetMsg.length() > 0)
			{
				return sRetMsg;
			}
		}
		ESD_BillingDocumentType billingTypeLdr = ESD_BillingDocumentType.load(action.getMidContext(), billingType);
		// Writes the shared field as a side effect. The item checks that follow for the same group
		// read the value from the last header checked. An early return above leaves the previous
		// value in place.
		isInterCompanyBilling = billingTypeLdr.getDocumentCategory().equalsIgnoreCase("5") || billingTypeLdr.getDocumentCategory().equalsIgnoreCase("6");
		if(isInterCompanyBilling)
		{// 出具公司间发票
			// Intercompany billing looks at the intercompany billing status; regular billing looks
			// at the plain billing status. In both cases "_" means unrelated and "C" means fully
			// billed.
			if(header.getICBillingStatus().equalsIgnoreCase("_"))
			{
				return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 与出具公司间发票无关！", new Object[]{header.getDocumentNumber()});
			}
			else if(header.getICBillingStatus().equalsIgnoreCase("C"))
			{
				return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 已经完全开票！", new Object[]{header.getDocumentNumber()});
			}
		}
		else
		{
			if(header.getBillingStatus().equalsIgnoreCase("_"))
			{
				return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 与出具发票无关！", new Object[]{header.getDocumentNumber()});
			}
			else if(header.getBillingStatus().equalsIgnoreCase("C"))
			{
				return ERPStringUtil.formatMessage(action.getEnv(), "交货单{1} 已经完全开票！", new Object[]{header.getDocumentNumber()});
			}
		}
		return "";
	}
	
	/**
	 * For intercompany billing, the item is rejected when its intercompany status is "_" or "C".
	 * Otherwise it is rejected only when both statuses are "_" or "C". For example, billing status
	 * "C" with intercompany status "A" still passes. The item must then have delivery status "C",
	 * POD not "A" or "B", and no assigned billing block.
	 */
	public boolean checkOutboundDeliveryItemBeforeBilling(ESD_OutboundDeliveryDtl dtl, CreateBillingPara billingPara) throws Throwable
	{
		if(isInterCompanyBilling)
		{// 出具公司间发票
			if(dtl.getICBillingStatus().equalsIgnoreCase("_") || 
			   dtl.getICBillingStatus().equalsIgnoreCase("C"))
			{//公司间发票
				return false;
			}
		}
		else
		{
			if((dtl.getBillingStatus().equalsIgnoreCase("_") || dtl.getBillingStatus().equalsIgnoreCase("C")) &&
			   (dtl.getICBillingStatus().equalsIgnoreCase("_") || dtl.getICBillingStatus().equalsIgnoreCase("C")))
			{
				return false;
			}
		}
		if(!dtl.getDeliveryStatus().equalsIgnoreCase("C"))
		{
			return false;
		}
		if(dtl.getPODStatus().equalsIgnoreCase("A")||dtl.getPODStatus().equalsIgnoreCase("B"))
		{//未完成POD确定
			return false;
		}
		Long billingTypeID = billingPara.getBillingTypeID();
		if(!isBillingNotBlocked(dtl.getReason4BlockBillingID(), billingTypeID))
		{
			return false;
		}
		Long srcSaleOrderDtlOID = dtl.getSrcSaleOrderDtlOID();
		// For items from a sale order, a blocked order head throws, while a blocked order item
		// only drops this line.
		if(srcSaleOrderDtlOID > 0)
		{
			ESD_SaleOrderHead head = ESD_SaleOrderHead.load(action.getMidContext(), dtl.getSrcSaleOrderSOID());
			if(!isBillingNotBlocked(head.getReason4BlockBillingID(), billingTypeID))
			{
				MessageFacade.throwException("SALEINVOICEWFMAPCREATOR005", new Object[]{head.getDocumentNumber()});
			}
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(action.getMidContext(), srcSaleOrderDtlOID); 
			if(!isBillingNotBlocked(saleOrderDtl.getReason4BlockBillingID(), billingTypeID))
			{//销售订单的明细行冻结
				return false;
			}
		}
		if(srcSaleOrderDtlOID > 0)
		{
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(action.getMidContext(), srcSaleOrderDtlOID);
			ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(action.getMidContext(), dtl.getSrcSaleOrderSOID());
			// The order head and item must have complete billing "B" and the item complete price
			// "B", otherwise an error is thrown rather than the line being dropped.
			if(!saleOrderHead.getCompleteBillingStatus().equalsIgnoreCase("B") || 
			   !saleOrderDtl.getCompleteBillingStatus().equalsIgnoreCase("B") || 
			   !saleOrderDtl.getCompletePriceStatus().equalsIgnoreCase("B"))
			{
				MessageFacade.throwException("SALEINVOICEWFMAPCREATOR006", new Object[]{saleOrderDtl.getDocumentNumber()});
			}
		}
		
		return true;
	}
	
	//创建表单
	private SD_SaleBilling newBillingDocument(DefaultContext context) throws Throwable
	{
		RichDocumentContext rdContext = new RichDocumentContext(context);
		DocumentRecordDirty document = rdContext.newDocument("SD_SaleBilling", null);
		rdContext.setDocument(document);
		SD_SaleBilling salebilling = SD_SaleBilling.parseDocument(document);
		salebilling.setTCodeID(TCode.loader(rdContext).Code("VF01").load().getOID());
		salebilling.setSaleBillingCreateType(this.createType);
		return salebilling;
	}
	
	/**
	 * Uses the first line's sales area and sold-to party. It returns 0 when the customer has no
	 * sales area record. For a category "U" billing type with a reference sale order, it returns
	 * that order's procedure. Otherwise the billing pricing key comes from the billing type,
	 * falling back to the sale document type. ConditionFormula then combines that key with the
	 * customer pricing key and the sales area to find the procedure.
	 */
	private Long getPricingProcedure(Long billingType, List<AbstractTableEntity> dtls) throws Throwable
	{
		Long pricingProcedureID = 0L;
		Long saleOrgID = 0L;
		Long distChnlID = 0L;
		Long divisionID = 0L;
			
		Long billTypePricingKeyID = 0L;
		Long soldToPartyID = 0L;
			
		if(sourceType.equalsIgnoreCase("1"))
		{
			ESD_SaleOrderDtl dtl = (ESD_SaleOrderDtl)dtls.get(0); 
			saleOrgID = dtl.getSaleOrganizationID();
			distChnlID = dtl.getDistributionChannelID();
			divisionID = dtl.getDivisionID();
			soldToPartyID = dtl.getSoldToPartyID();
		}
		else if(sourceType.equalsIgnoreCase("0"))
		{
			ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)dtls.get(0); 
			saleOrgID = dtl.getSaleOrganizationID();
			distChnlID = dtl.getDistributionChannelID();
			divisionID = dtl.getDivisionID();
				
			soldToPartyID = dtl.getSoldToPartyID();
		}
		else if(sourceType.equalsIgnoreCase("2"))
		{
			ESD_SaleBillingDtl dtl = ((ESD_SaleBillingDtl)dtls.get(0));
			saleOrgID = dtl.getSaleOrganizationID();
			distChnlID = dtl.getDistributionChannelID();
			divisionID = dtl.getDivisionID();
			soldToPartyID = dtl.getSoldToPartyID();
		}
		SDDefineCommonFunction sdCommonFun = new SDDefineCommonFunction(action.getMidContext());
		ESD_Customer_SaleOrgDtl customerSaleOrgDtl = sdCommonFun.load_ESD_Customer_SaleOrgDtl(soldToPartyID, saleOrgID, distChnlID, divisionID);
		//客户销售组织数据未维护
		if(customerSaleOrgDtl == null)
		{
			return pricingProcedureID;
		}
		
		ESD_BillingDocumentType billingTypeLdr = ESD_BillingDocumentType.load(action.getMidContext(), billingType);
		if(billingTypeLdr.getDocumentCategory().equalsIgnoreCase("U"))
		{
			// Billing sources never set refSOID, so a category "U" billing copied from a billing
			// falls through to the key lookup below.
			Long refSOID = 0L;
			if(sourceType.equalsIgnoreCase("1"))
			{
				refSOID = dtls.get(0).getSOID(); 
			}
			else if(sourceType.equalsIgnoreCase("0"))
			{
				ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)dtls.get(0);
				refSOID = dtl.getSrcSaleOrderSOID(); 
			}
			if(!refSOID.equals(0L))
			{
				// 取销售订单的定价过程
				ESD_SaleOrderHead soHead = ESD_SaleOrderHead.load(action.getMidContext(), refSOID);
				pricingProcedureID = soHead.getPricingProcedureID();
				return pricingProcedureID;
			}
		}
		if(billingTypeLdr.getBillTypePricingKeyID() > 0)
		{
			billTypePricingKeyID = billingTypeLdr.getBillTypePricingKeyID();
		}
		else
		{
			// The sale document type comes from the order line, from the delivery's source order
			// item, or, for deliveries without one, from the delivery type's default. For billing
			// sources it stays 0, which leaves the key at 0.
			Long saleDocumentTypeID = 0L; 
			if(sourceType.equalsIgnoreCase("1"))
			{
				saleDocumentTypeID = ((ESD_SaleOrderDtl)dtls.get(0)).getSaleDocumentTypeID(); 
			}
			else if(sourceType.equalsIgnoreCase("0"))
			{
				ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)dtls.get(0);
				if(dtl.getSrcSaleOrderDtlOID() > 0)
				{
					ESD_SaleOrderDtl dtl_srcso = ESD_SaleOrderDtl.load(action.getMidContext(), dtl.getSrcSaleOrderDtlOID());
					saleDocumentTypeID = dtl_srcso.getSaleDocumentTypeID();
				}
				else
				{
					ESD_DeliveryDocumentType deliverydoctype = ESD_DeliveryDocumentType.load(action.getMidContext(), dtl.getDeliveryDocumentTypeID());
					saleDocumentTypeID = deliverydoctype.getDefaultSaleDocumentTypeID();
				}
			}
			if(saleDocumentTypeID > 0)
			{
				ESD_SaleDocumentType saletypeldr = ESD_SaleDocumentType.load(action.getMidContext(), saleDocumentTypeID);
				billTypePricingKeyID = saletypeldr.getBillTypePricingKeyID();
			}
		}
		ConditionFormula formula = new ConditionFormula(action.getMidContext());
		pricingProcedureID = formula.getSalePriceProcedureID(saleOrgID, distChnlID, divisionID, customerSaleOrgDtl.getCustomerPricingKeyID(), billTypePricingKeyID);
		return pricingProcedureID;
	}
	
	/**
	 * Returns false only when a block reason is set and an assignment row exists for that reason
	 * and this billing type. For example, reason 3 assigned only to type 12 blocks type 12 but not
	 * type 14.
	 */
	private boolean isBillingNotBlocked(Long reasonID4BlockBilling, Long billingTypeID) throws Throwable
	{
		if(reasonID4BlockBilling > 0)
		{
			ESD_AssignBlockReason2Billing assignreasonldr = ESD_AssignBlockReason2Billing.loader(action.getMidContext()).Reason4BlockBillingID(reasonID4BlockBilling).BillingDocumentTypeID(billingTypeID).load();
			if(assignreasonldr != null)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The caller's type wins. For intercompany billing it returns the head's intercompany billing
	 * type. Otherwise it returns the head billing type when the billing status is "A" or "B", or
	 * else the intercompany type when the intercompany status is "A" or "B", or else 0. For
	 * example, billing status "C" with intercompany status "B" gives the intercompany type.
	 */
	private Long getDeliveryBillingType(ESD_OutboundDeliveryHead head) throws Throwable
	{
		if(!this.billingTypeID.equals(0L))
		{
			return billingTypeID;
		}
		Long billingType = 0L;
		if(isInterCompanyBilling)
		{
			billingType = head.getICBillingDocumentTypeID();
		}
		else
		{
			if(head.getBillingStatus().equalsIgnoreCase("A") ||
				head.getBillingStatus().equalsIgnoreCase("B")) // 未开票/部分开票
			{
				billingType = head.getBillingDocumentTypeID();
			}
			else if(head.getICBillingStatus().equalsIgnoreCase("A") ||
					head.getICBillingStatus().equalsIgnoreCase("B")) // 未开票/部分开票
			{
				billingType = head.getICBillingDocumentTypeID();
			}
		}
		return billingType;
	}
	
	/**
	 * Takes the blocking reason from the payer's sales area record, falling back to the customer
	 * master when that reason is 0. The payer is blocked only if the reason is assigned to this
	 * billing type; the message names the payer's code.
	 */
	private String checkPayerBlocking(Long billingType, Long payerID, Long saleOrgID, Long distrChnlID, Long divisionID) throws Throwable
	{
		SDDefineCommonFunction commFun = new SDDefineCommonFunction(action.getMidContext());
		ESD_Customer_SaleOrgDtl custSaleOrgDtl = commFun.load_ESD_Customer_SaleOrgDtl(payerID, saleOrgID, distrChnlID, divisionID);
		Long blockingBillingID = custSaleOrgDtl.getBlockingBillingID();
		if(blockingBillingID.equals(0L))
		{
			BK_Customer customer = BK_Customer.load(action.getMidContext(), payerID);
			blockingBillingID = customer.getReasons4BlockingBillingID();
		}
		if(!blockingBillingID.equals(0L))
		{
			ESD_AssignBlockReason2Billing assignreasonldr = ESD_AssignBlockReason2Billing.loader(action.getMidContext()).Reason4BlockBillingID(blockingBillingID).BillingDocumentTypeID(billingType).load();
			if(assignreasonldr != null)
			{
				BK_Customer customer = BK_Customer.load(null, payerID);
				String sRetMsg = ERPStringUtil.formatMessage(action.getEnv(), "付款方：{1}被冻结出具发票", new Object[]{customer.getCode()});
				return sRetMsg;
			}
		}
		return "";
	}
	
	/**
	 * Starts from the caller's type and date. Sale order lines fill a missing type from the order
	 * head and a missing date from the line. Delivery lines always resolve the type through
	 * getDeliveryBillingType. They take the intercompany billing date for categories "5" and "6"
	 * and the head billing date otherwise. Billing lines fill only the date from the head, so a
	 * caller type of 0 stays 0.
	 */
	private CreateBillingPara createBillingPara(AbstractTableEntity entity) throws Throwable
	{
		CreateBillingPara para = new CreateBillingPara(this.billingTypeID, this.billingDate);
		if(sourceType.equalsIgnoreCase("1"))
		{
			if(this.billingTypeID.equals(0L))
			{
				ESD_SaleOrderHead head = ESD_SaleOrderHead.load(action.getMidContext(), entity.getSOID());
				para.setBillingTypeID2(head.getBillingDocumentTypeID());
			}
			if(this.billingDate.equals(0L))
			{
				ESD_SaleOrderDtl dtl = (ESD_SaleOrderDtl)entity;
				para.setBillingDate2(dtl.getBillingDate());	
			}
		}
		else if(sourceType.equalsIgnoreCase("0"))
		{
			ESD_OutboundDeliveryDtl dtl = (ESD_OutboundDeliveryDtl)entity;
			ESD_OutboundDeliveryHead head = ESD_OutboundDeliveryHead.load(action.getMidContext(), dtl.getSOID());
			Long billingType = getDeliveryBillingType(head);
			para.setBillingTypeID2(billingType);
			ESD_BillingDocumentType billingTypeLdr = ESD_BillingDocumentType.load(action.getMidContext(), billingType);
			if(this.billingDate.equals(0L))
			{
				String docCategory = billingTypeLdr.getDocumentCategory();
				if(docCategory.equals("5") || docCategory.equals("6"))
				{
					para.setBillingDate2(head.getICBillingDate());
				}
				else
				{
					para.setBillingDate2(head.getBillingDate());
				}
			}
		}
		else if(sourceType.equalsIgnoreCase("2"))
		{
			ESD_SaleBillingDtl dtl = (ESD_SaleBillingDtl)entity;
			ESD_SaleBillingHead head = ESD_SaleBillingHead.load(action.getMidContext(), dtl.getSOID());
			
			if(this.billingDate.equals(0L))
			{
				para.setBillingDate2(head.getBillingDate());	
			}
		}
		
		return para;
	}

	/**
	 * Holds a group's resolved billing type, billing date and split key. Instances are used as map
	 * keys by identity, so two groups never share a key even when their values are equal.
	 */
	private class CreateBillingPara
	{
		private Long billingTypeID = 0L;
		
		private Long billingDate = 0L;
		
		private String splitKey = "";

		CreateBillingPara(Long billingTypeID, Long billingDate)
		{
			this.billingTypeID = billingTypeID;
			this.billingDate   = billingDate;
		}

		void setBillingDate2(Long billingDate2)
		{
			this.billingDate = billingDate2;
		}
		
		Long getBillingDate2()
		{
			return this.billingDate;
		}
		//设置开票类型ID
		void setBillingTypeID2(Long billingTypeID2)
		{
			this.billingTypeID = billingTypeID2;
		}
		
		Long getBillingTypeID()
		{
			return this.billingTypeID;
		}
		
		String getSplitKey()
		{
			return splitKey;
		}
		
		void setSplitKey(String splitKey)
		{
			this.splitKey = splitKey;
		}
	}
}
