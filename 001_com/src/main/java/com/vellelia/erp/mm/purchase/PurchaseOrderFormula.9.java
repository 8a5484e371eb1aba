package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ECM_PC_SubjectMatterDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_DocumentTypeDtl;
import com.vellelia.erp.billentity.EMM_DocumentTypeLinkContra;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_PO;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_RFQ;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_SA;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_DocumentType;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.ConditionPrice;
import com.vellelia.erp.mm.masterdata.ConditionPriceParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PurchaseOrderFormula extends EntityContextAction {

	// Item category IDs of the document type's detail rows as SQL parameters; "0" when there are none
	public SqlString getAllItemCategory2Str() throws Throwable {
		MM_DocumentType documentType = MM_DocumentType.parseDocument(this.getRichDocument());
		StringBuffer itemCategoryIDs = new StringBuffer();
		List<EMM_DocumentTypeDtl> dtls = documentType.emm_documentTypeDtls();
		if(dtls != null && !dtls.isEmpty()){
			// IDs are joined with commas and then split into separate SQL parameters. An empty
			// detail list gives the single parameter "0" instead.
			itemCategoryIDs.append(dtls.get(0).getItemCategoryID());
			for(int i = 1; i < dtls.size(); i++){
				itemCategoryIDs.append(",");
				itemCategoryIDs.append(dtls.get(i).getItemCategoryID());
			}
			return SqlStringUtil.genMultiParameters(itemCategoryIDs.toString());
		}
		return new SqlString().appendPara("0");
	}

	/**
	 * When a document-type detail row changes its item category, the old ID is replaced with the
	 * new one as the target item category in the PO, contra, RFQ and SA link rows. A negative row,
	 * a non-JSON item or an unchanged ID leaves everything as is.
	 */
	public void reSetTgtItemCategory(int row ,Object item) throws Throwable{
		
		
		DataTable dt = getDocument().getDataTable("EMM_DocumentTypeDtl");
		MM_DocumentType doc = MM_DocumentType.parseDocument(this.getRichDocument());
		if(row < 0){return;}
		Long itemcategoryid = Long.valueOf(0L);
		if(item instanceof JSONObject){
			// The item's "oid" holds the item category ID from before the edit.
			Long oldItemCategoryID = ((JSONObject)item).getLong("oid");
			Long newItemCategoryID = TypeConvertor.toLong(dt.getLong(row, "ItemCategoryID"));
			if(oldItemCategoryID.compareTo(newItemCategoryID)==0){
				return;
			}
			List<EMM_DocumentTypeLink_PO> pos = doc.emm_documentTypeLink_POs();
			for(EMM_DocumentTypeLink_PO p : pos){
				if(p.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					p.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLinkContra> contras = doc.emm_documentTypeLinkContras();
			for(EMM_DocumentTypeLinkContra c : contras){
				if(c.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					c.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLink_RFQ> rfqs = doc.emm_documentTypeLink_RFQs();
			for(EMM_DocumentTypeLink_RFQ r : rfqs){
				if(r.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					r.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLink_SA> sas = doc.emm_documentTypeLink_SAs();
			for(EMM_DocumentTypeLink_SA s : sas){
				if(s.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					s.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
		}
	}
	
	/**
	 * Returns the first open-item message found for the order line, or "" when every check passes.
	 * The checks run in a fixed order: inbound delivery, then invoice or 351 transfer, then WMS.
	 */
	public String checkUnclearReceipt(Long poDtlOID) throws Throwable {
		BigDecimal rst =getResultSet(new SqlString().append("select sum(BaseQuantity) inboundBaseQuantity from EMM_InboundDeliveryDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID)).getNumeric(0,"inboundBaseQuantity");
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(_context, poDtlOID);
		
		// Net received base quantity: the pushed receipts plus the 103 and 107 amounts, minus the
		// 105, 109 and 124 amounts. For example, 100 + 10 - 10 + 5 - 5 - 20 = 80.
		BigDecimal pushedGRBaseQuantity = dtl.getPushedGRBaseQuantity().add(dtl.getPushedGRBaseQuantity103()).subtract(dtl.getPushedGRBaseQuantity105()).add(dtl.getPushedGRBaseQuantity107()).subtract(dtl.getPushedGRBaseQuantity109()).subtract(dtl.getPushedGRBaseQuantity124());
		// Open receipt when the inbound deliveries total more than the net received quantity. With
		// 90 delivered against 80 received, this returns the message.
		if(rst.compareTo(BigDecimal.ZERO)>0 && rst.compareTo(pushedGRBaseQuantity)>0){
			return ERPStringUtil.formatMessage(getEnv(), "内向交货单有未清收货！", new Object[0]);
		}
		
		Long itemCategoryID = dtl.getItemCategoryID();
		EMM_ItemCategory ic = EMM_ItemCategory.load(_context, itemCategoryID);
		String code = ic.getCode();
		BigDecimal pushedGRQuantity = dtl.getPushedGRQuantity().add(dtl.getPushedGRQuantity103()).subtract(dtl.getPushedGRQuantity105()).add(dtl.getPushedGRQuantity107()).subtract(dtl.getPushedGRQuantity109()).subtract(dtl.getPushedGRQuantity124());
		
		// Item category code "U" switches from the invoice checks to the 351 transfer checks.
		boolean isIDT = !StringUtil.isBlankOrStrNull(code) && code.equals("U");
		if(!isIDT){
			BigDecimal pushedGIQuantity = dtl.getPushedGIQuantity1().subtract(dtl.getPushedGIQuantity2()).add(dtl.getPushedGIQuantity3()).subtract(dtl.getPushedGIQuantity4());
			if(pushedGRQuantity.compareTo(BigDecimal.ZERO)>0 && pushedGRQuantity.compareTo(pushedGIQuantity)>0){
				return ERPStringUtil.formatMessage(getEnv(), "采购发票有未清收货！", new Object[0]);
			}
			
			//是否发票没清
			if(pushedGIQuantity.compareTo(BigDecimal.ZERO)>0 && pushedGIQuantity.compareTo(pushedGRQuantity)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "采购发票有未清开票！", new Object[0]);
			}
		}else{
			BigDecimal pushedGRBaseQuantity351 = dtl.getPushedGRBaseQuantity351();
			if(pushedGRBaseQuantity351.compareTo(BigDecimal.ZERO)>0 &&pushedGRQuantity.compareTo(pushedGRBaseQuantity351)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "351转储有未清收货！", new Object[0]);
			}
			
			BigDecimal numeric1 = getResultSet(new SqlString().append("select sum(Direction*DeliveryCostQuantity) num1 from EMM_POHistory where poid = ").appendPara(poDtlOID).append(" and ShortText = ").appendPara("F")).getNumeric(0,"num1");
			BigDecimal numeric2 = getResultSet(new SqlString().append("select sum(Direction*DeliveryCostQuantity) num2 from EMM_POHistory where poid = ").appendPara(poDtlOID).append(" and ShortText = ").appendPara("M")).getNumeric(0,"num2");
			// F and M postings in the order history must net to the same delivery-cost quantity.
			if(numeric2.compareTo(numeric1)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "351转储有运费的未清开票！", new Object[0]);
			}
		}
		
		
		
		
		rst = getResultSet(new SqlString().append("select sum(baseQuantity) wmsBaseQuantity from ( ").
				append("select BaseQuantity baseQuantity from EWM_InboundNoticeDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(" union select BaseQuantity baseQuantity from EWM_ReceiptOrderDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(" union select BaseQuantity baseQuantity from EWM_ShelfOrderDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(") s")).getNumeric(0,"wmsBaseQuantity");
		
		
		// Compared against the same net received base quantity as the inbound-delivery check.
		if(rst.compareTo(BigDecimal.ZERO)>0 && rst.compareTo(pushedGRBaseQuantity)>0){
			return ERPStringUtil.formatMessage(getEnv(), "wms有未清收货！", new Object[0]);
		}
		return "";
	}
	
	public BigDecimal getFeedBackBaseQuantityForPO(Long oid, int cmd) throws Throwable {
		BigDecimal feedBackBaseQuantity = BigDecimal.ZERO;//反馈数量（所有收货量的总和）
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(oid).loadFirst();
		if(dtl == null) return feedBackBaseQuantity;
		
		// Only cmd 2 gives the net received quantity. Any other value returns the ordered base
		// quantity.
		if(cmd == 2){
//			PushedGRBaseQuantity124会导致PushedGRBaseQuantity减少
			feedBackBaseQuantity = dtl.getPushedGRBaseQuantity()
					.add(dtl.getPushedGRBaseQuantity103())
					.subtract(dtl.getPushedGRBaseQuantity105())
					.add(dtl.getPushedGRBaseQuantity107())
					.subtract(dtl.getPushedGRBaseQuantity109())
					.subtract(dtl.getPushedGRBaseQuantity124());
		}
		else{
			feedBackBaseQuantity = dtl.getBaseQuantity();
		}
		return feedBackBaseQuantity;
	}
	
	public BigDecimal getOriginalBaseQuantityForPO(Long oid) throws Throwable {
		EMM_PurchaseOrderDtl dtl = null;
		BigDecimal originalBaseQuantity;
		
		//已经反馈，若有收货，则说明需要清除收货影响
		Object originalStatusItem = getDocument().getDataTable("EMM_PurchaseOrderDtl").getOriginalObject("StatusItem");
		// For a line with original status 2, the net received quantity replaces the stored
		// original quantity.
		if(originalStatusItem!=null && originalStatusItem.equals(2)){
			originalBaseQuantity = getFeedBackBaseQuantityForPO(oid, 2);
		}else{
			originalBaseQuantity = (BigDecimal)getDocument().getDataTable("EMM_PurchaseOrderDtl").getOriginalObject("BaseQuantity");
		}
		return originalBaseQuantity;
	}
	
	public BigDecimal getFeedBackQuantityForPO(Long oid,int cmd) throws Throwable {
		//cmd=1:为原始数量， =2：为反馈数量
		BigDecimal feedBackQuantity = new BigDecimal(0);//反馈数量（所有收货量的总和）
		
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(oid).loadFirst();
		if(dtl == null) return feedBackQuantity;

		Long unitID = dtl.getUnitID();
		if(cmd == 2){
			// Same net formula as the base quantity, but in order units. It is converted below
			// when the line came from a requisition or a contract.
			feedBackQuantity = dtl.getPushedGRQuantity()
					.add(dtl.getPushedGRQuantity103())
					.subtract(dtl.getPushedGRQuantity105())
					.add(dtl.getPushedGRQuantity107())
					.subtract(dtl.getPushedGRQuantity109())
					.subtract(dtl.getPushedGRQuantity124());
		}
		else{
			feedBackQuantity = dtl.getQuantity();
		}
		
		//采购订单上的数量单位有可能是采购申请上的单位，需要进行单位转换
		Long OriginalPRDtlSOID = dtl.getSrcPurchaseRequisitionDtlSOID();
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(OriginalPRDtlSOID).loadFirst();
		if(prDtl != null){
			//转换为采购申请的单位
			UnitFormula unitFormula = new UnitFormula(_context);
			// Converts to the requisition unit when the source requisition line can be loaded.
			feedBackQuantity = unitFormula.getExValue4MaTunitNoerr(unitID, feedBackQuantity, prDtl.getUnitID(), prDtl.getMaterialID());
		}

		//采购订单上的数量单位可能是采购合同上的单位，需要进行单位转换
		Long srcCMPurchaseContractDtlOID = dtl.getSrcCMPurchaseContractDtlOID();
		if(srcCMPurchaseContractDtlOID > 0){
			ECM_PC_SubjectMatterDtl srcCMPurchaseContractDtl = ECM_PC_SubjectMatterDtl.load(_context, srcCMPurchaseContractDtlOID);
			if(srcCMPurchaseContractDtl != null){
				//转换为合同单位
				UnitFormula unitFormula = new UnitFormula(_context);
				// Converts to the contract unit when the line has a contract source. This
				// conversion runs after the requisition conversion, when both sources apply.
				feedBackQuantity = unitFormula.getExValue4MaTunit(unitID, feedBackQuantity, srcCMPurchaseContractDtl.getUnitID(), srcCMPurchaseContractDtl.getMaterialID(),true, 4, 3);
			}
		}
		return feedBackQuantity;
	}
	
	public BigDecimal getOriginalQuantityForPO(Long oid) throws Throwable {
		EMM_PurchaseOrderDtl dtl = null;
		DataTable dtlDT = getDocument().getDataTable("EMM_PurchaseOrderDtl");
		BigDecimal originalQuantity;//原始数量

					Object originalStatusItem = dtlDT.getOriginalObject("StatusItem");
					//已经反馈，若有收货，则说明需要清除收货影响
					if(originalStatusItem!=null && originalStatusItem.equals(2)){
						originalQuantity = getFeedBackQuantityForPO(oid, 2);
					}else{
						//否则，按当前的原始数量计算
						originalQuantity = (BigDecimal)dtlDT.getOriginalObject("Quantity");
						
						Long CMPurchaseContractDtlOID = dtlDT.getLong("SrcCMPurchaseContractDtlOID");
						// The contract conversion applies only to the stored original quantity,
						// not to the status-2 branch.
						if(CMPurchaseContractDtlOID > 0){
							ECM_PC_SubjectMatterDtl contractDtl = ECM_PC_SubjectMatterDtl.load(_context, CMPurchaseContractDtlOID);
							if(contractDtl != null){
								//转换为合同单位
								UnitFormula unitFormula = new UnitFormula(_context);
								Long unitID = TypeConvertor.toLong(dtlDT.getOriginalObject("UnitID"));//订单单位
								originalQuantity =  unitFormula.getExValue4MaTunit(unitID, originalQuantity, contractDtl.getUnitID(), contractDtl.getMaterialID(),true, 4, 3);
							}
						}
					}
		return originalQuantity;
	}
	
	public Long getFirstDateOfCurPeriod(Long companyCodeID) throws Throwable {
		// A non-positive company code, or a missing material period, falls back to the current
		// calendar month.
		if(companyCodeID<=0){
			return ERPDateUtil.getFirstDayOfMonth(new Date());
		}
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext())
												.CompanyCodeID(companyCodeID).load();
		if(materialPeriod==null){
			return ERPDateUtil.getFirstDayOfMonth(new Date());
		}
		int fiscalYear = materialPeriod.getFiscalYear();
		int fiscalPeriod = materialPeriod.getFiscalPeriod();
		// Fiscal period is passed as the month number of the fiscal year.
		Date date = DateUtil.getFirstDateInMonth(fiscalYear, fiscalPeriod);
		return ERPDateUtil.toDateLong(date);
	}
	
	public Long getLastDateOfCurPeriod(Long companyCodeID) throws Throwable {
		if(companyCodeID<=0){
			return ERPDateUtil.getLastDayOfMonth(new Date());
		}
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext())
												.CompanyCodeID(companyCodeID).load();
		if(materialPeriod==null){
			return ERPDateUtil.getLastDayOfMonth(new Date());
		}
		int fiscalYear = materialPeriod.getFiscalYear();
		int fiscalPeriod = materialPeriod.getFiscalPeriod();
		Date date = DateUtil.getLastDateInMonth(fiscalYear, fiscalPeriod);
		return ERPDateUtil.toDateLong(date);
	}
	
	public void checkPriceDeviation() throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseDocument(this.getRichDocument());
		Long dtlOID = getRichDocument().getCurrentOID("EMM_PurchaseOrderDtl");
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(dtlOID);
		if (dtl == null) {
			return;
		}
		// The check needs both a plant and a material on the current line.
		if (dtl.getPlantID().compareTo(0L) <= 0 || dtl.getMaterialID().compareTo(0L) <= 0) {
			return;
		}
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(dtl.getMaterialID()).PlantID(dtl.getPlantID()).load();
		// A missing material-plant row or a threshold of zero or less disables the check.
		if (materialPlant == null || materialPlant.getPriceDeviationThreshold() <= 0) {
			return;
		}
		
		String message = "";
		BigDecimal comparePrice = BigDecimal.ZERO;
		Long lastPurchaseOrderDtlOID = 0L;
		String columnOID = "OID";
		String sourceTableKey = "EMM_PurchaseOrderDtl";
		SqlString sqlString = new SqlString();
		// The highest OID is treated as the most recent line. With no match, the loader below gets
		// OID 0 or null and finds no line.
		sqlString.append("select max(", columnOID, ") ", columnOID, " ", 
			"from ", sourceTableKey, " where ", "MaterialID", "=").appendPara(dtl.getMaterialID())
			.append(" and ", "PurchasingGroupID", "=").appendPara(dtl.getPurchasingGroupID());
		DataTable oloadPurchaseOrderdt = getResultSet(sqlString);
		if (oloadPurchaseOrderdt != null && oloadPurchaseOrderdt.isEmpty() == false) {
			lastPurchaseOrderDtlOID =  oloadPurchaseOrderdt.getLong(0, columnOID);
		}
		
		EMM_PurchaseOrderDtl lastDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(lastPurchaseOrderDtlOID).loadFirst();
		// Once a previous line is found, its price is used even if it is zero. In that case the
		// comparison below is skipped and no other source is tried.
		if (lastDtl != null) {
			comparePrice = lastDtl.getConditionPrice();
			message = "采购价格>最近一次采购价格{1}%以上，请确认采购价格是否准确？";
		}
		
		// The reference price is taken from the first source that exists, in this order: the
		// latest order line for the same material and purchasing group, then the info record, then
		// the moving price, then the standard price. A later source is tried only while no message
		// has been set.
		if (StringUtils.isBlank(message) && dtl.getPurchaseInfoRecordID().compareTo(0L) > 0) {
			PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(this._context);
			ConditionPrice conditionPrice = purchaseInfoRecordFormula.getConditionPrice(new ConditionPriceParas(
					dtl.getPurchaseInfoRecordID(),
					dtl.getInfoRecordType(),
					dtl.getPurchasingOrganizationID(),
					dtl.getPlantID(),
					BigDecimal.ZERO,
					dtl.getBaseUnitID(),
					dtl.getDocumentDate()));
			if (conditionPrice != null) {
				comparePrice = conditionPrice.getPrice();
				message = "采购价格>信息记录价格{1}%以上，请确认采购价格是否准确？";
			}
		}
		
		if (StringUtils.isBlank(message)) {
			EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(dtl.getMaterialID())
				.ValuationAreaID(dtl.getPlantID())
				.loadFirst();
			if (materialValuationArea != null) {
				// Moving price wins over standard price. Neither is used unless it is greater than
				// zero.
				if (materialValuationArea.getMovingPrice().compareTo(BigDecimal.ZERO) > 0) {
					comparePrice = materialValuationArea.getMovingPrice();
					message = "采购价格>上月末库存单价{1}%以上，请确认采购价格是否准确？";
				}
				else if (materialValuationArea.getStandardPrice().compareTo(BigDecimal.ZERO) > 0) {
					comparePrice = materialValuationArea.getStandardPrice();
					message = "采购价格>标准单价{1}%以上，请确认采购价格是否准确？";
				}
			}
		}
		
		// 比较单价
		if (StringUtils.isNotBlank(message)) {
			if (comparePrice.compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal price = dtl.getConditionPrice();
				// Threshold is a whole percent scaled by 2 decimals: 15 becomes 0.15, so the limit
				// ratio is 1.15 (a price 15% above the reference).
				BigDecimal deviation = BigDecimal.ONE.add(BigDecimal.valueOf(materialPlant.getPriceDeviationThreshold(), 2));
				// Ratio is rounded to 2 decimals before comparing. 114.6 / 100 = 1.146 rounds to
				// 1.15, which reaches the 1.15 limit and raises the alert.
				BigDecimal priceDeviation = price.divide(comparePrice, 2, RoundingMode.HALF_UP);
				// The alert is raised at exactly the limit, not only above it. It is shown as a UI
				// alert and does not block saving.
				if (priceDeviation.compareTo(deviation) >= 0) {
					this.getDocument().appendUICommand(new UICommand("Alert", ERPStringUtil.formatMessage(this.getEnv(), message, materialPlant.getPriceDeviationThreshold()), new Object[0]));
				}
			}
		}
	}
}
