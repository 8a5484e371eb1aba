/*
 * Builds a new sales order document from the create-order entity in the current context, then
 * opens it with SDCommonFormula.showBillForm. It can build a blank order, one filled from a single
 * source document through ERPMap.quoteMap2Doc, or one filled from several documents through
 * quoteFocusMultiMap2Doc. The header values first go into a CreateSalesOrderPara, and
 * buildSaleOrder turns that into a fresh SD_SaleOrder. prepareCreatePara checks the document type
 * and copy control against at most one source, in the order billing, sales order, contract, and
 * takes the organization values from that source. The para setters for organization, distribution
 * channel and division report an error when an already non-zero value would be replaced by a
 * different one, which catches entered values that disagree with the source document.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleContractHead;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_CreateSaleOrder;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Every method works on the _context inherited from EntityContextAction and re-parses
 * SD_CreateSaleOrder from it, so all read the same entity state.
 */
public class SaleOrderCreateManager extends EntityContextAction {

	
	public SaleOrderCreateManager(RichDocumentContext context) {
		super(context);
	}
	

	/**
	 * 销售订单 ： 执行抛转
	 * @throws Throwable
	 */
	public void createSaleOrder() throws Throwable {
		
		// The zero checks run in a fixed order and stop at the first missing value: document type
		// first, then sales organization, distribution channel and division.
		SD_CreateSaleOrder createSaleOrder = SD_CreateSaleOrder.parseEntity(this._context);
		Long saleDocumentTypeID = createSaleOrder.getSaleDocumentTypeID();
		
		if (saleDocumentTypeID.equals(0L)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER000");
		} else {
			if (createSaleOrder.getSaleOrganizationID().equals(0L)) {
				MessageFacade.throwException("SALEORDERCREATEMANAGER001");
			}else if (createSaleOrder.getDistributionChannelID().equals(0L)) {
				MessageFacade.throwException("SALEORDERCREATEMANAGER002");
			}else if (createSaleOrder.getDivisionID().equals(0L)) {
				MessageFacade.throwException("SALEORDERCREATEMANAGER003");
			}
		}

		// prepareCreatePara parses the entity again and runs the mandatory-reference, block and
		// copy-control checks, so these come after the field checks above.
		CreateSalesOrderPara para = prepareCreatePara();
			
		SD_SaleOrder saleOrder = this.buildSaleOrder(para);

		SDCommonFormula.showBillForm(this._context, saleOrder);
	}

	/**
	 * 销售订单 ： 引用源单
	 * @param tagTable 目标单据标识
	 * @param sourceTableOID 源单据OID值
	 * @throws Throwable
	 */
	public void createSaleOrderByRef(String tagTable, Long sourceTableOID)
			throws Throwable {
		// An empty SqlString stands for "no mapping condition", so this overload maps the whole
		// source document.
		this.createSaleOrderByRef(tagTable, sourceTableOID, new SqlString());
	}

	/**
	 * 销售订单 ： 引用源单
	 * @param tagTable 目标单据标识
	 * @param sourceTableOID 源单据OID值
	 * @param condition 单据映射条件（为空就传入new SqlString()即可）
	 * @throws Throwable
	 */
	public void createSaleOrderByRef(String tagTable, Long sourceTableOID,
			SqlString condition) throws Throwable {
		// The order is built with its header before mapping, so quoteMap2Doc fills a document
		// whose type and organization are already set. The condition is passed on as a plain
		// string.
		SD_SaleOrder saleOrder = this.buildSaleOrder(this.prepareCreatePara());
		ERPMap erpMap = new ERPMap();
		erpMap.quoteMap2Doc(saleOrder.document, tagTable, sourceTableOID,
				SqlStringUtil.SqlStringToString(condition));
		SDCommonFormula.showBillForm(this._context, saleOrder);
	}

	/**
	 * 销售订单 ： 多单引用
	 * @param tagTable 目标单据标识
	 * @param condition 整单引用映射条件（为空就传入new SqlString()即可）
	 * @param condition2 参照明细映射条件（为空就传入new SqlString()即可）
	 * @throws Throwable
	 */
	public void createSaleOrderByMultOrderRef(String tagTable, SqlString condition, SqlString condition2) throws Throwable {
		// Uses the Mult_ fields of the entity rather than the single-reference fields, and skips
		// prepareCreatePara, so no document-type or copy-control check runs on this path.
		SD_CreateSaleOrder createSaleOrder = SD_CreateSaleOrder.parseEntity(this._context);
		CreateSalesOrderPara para = new CreateSalesOrderPara(this._context);
		
		para.setSaleDocumentTypeID(createSaleOrder.getMult_SaleDocumentTypeID());
		para.setTCodeID(createSaleOrder.getTCodeID());
		// The organization values are only taken when all three are positive; otherwise all three
		// stay 0 on the para and the new order.
		if (createSaleOrder.getMult_SaleOrganizationID() > 0 && createSaleOrder.getMult_DistributionChannelID() > 0 && createSaleOrder.getMult_DivisionID() > 0) {
			para.setSaleOrganizationID(createSaleOrder.getMult_SaleOrganizationID());
			para.setDistributionChannelID(createSaleOrder.getMult_DistributionChannelID());		
			para.setDivisionID(createSaleOrder.getMult_DivisionID());
		}
			
		SD_SaleOrder saleOrder = this.buildSaleOrder(para);

		ERPMap erpMap = new ERPMap();
		erpMap.quoteFocusMultiMap2Doc(saleOrder.document, tagTable, condition,
				condition2);

		SDCommonFormula.showBillForm(this._context, saleOrder);

	}

	/**
	 * A new RichDocumentContext based on _context holds the new SD_SaleOrder document, and
	 * setDocument makes that document the current one before the entity wrapper is parsed from it.
	 */
	private SD_SaleOrder buildSaleOrder(CreateSalesOrderPara para)
			throws Throwable {
		RichDocumentContext rCtx = new RichDocumentContext(this._context);
		DocumentRecordDirty record = rCtx.newDocument("SD_SaleOrder", null);
		rCtx.setDocument(record);
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(record);
		saleOrder.setSaleDocumentTypeID(para.getSaleDocumentTypeID());
		saleOrder.setTCodeID(para.getTCodeID());
		saleOrder.setSaleOrganizationID(para.getSaleOrganizationID());
		saleOrder.setDistributionChannelID(para.getDistributionChannelID());
		saleOrder.setDivisionID(para.getDivisionID());
		saleOrder.setSaleOfficeID(para.getSaleOfficeID());
		saleOrder.setSaleGroupID(para.getSaleGroupID());
		// The outbound delivery SOID is only set in the sales-order branch of prepareCreatePara,
		// so elsewhere it stays at its default 0L and no reference is written. A value such as
		// 1005 is stored as the text "1005".
		if (!para.getOutboundDeliverySOID().equals(0L)) {
			saleOrder.setRefOutboundDeliverySOID(TypeConvertor.toString(para.getOutboundDeliverySOID()));
		}
		return saleOrder;
	}

	private CreateSalesOrderPara prepareCreatePara() throws Throwable {
		SD_CreateSaleOrder createSaleOrder = SD_CreateSaleOrder
				.parseEntity(this._context);
		Long saleDocumentTypeID = createSaleOrder.getSaleDocumentTypeID();

		if (saleDocumentTypeID.equals(0L)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER004");
		}
		//校验销售凭证类型的强制参考与冻结
		this.checkSaleDocumentType();
		CreateSalesOrderPara para = new CreateSalesOrderPara(this._context);
		para.setSaleDocumentTypeID(saleDocumentTypeID);
		para.setTCodeID(createSaleOrder.getTCodeID());
		// Entered organization values are preset only when all three are positive. A source branch
		// below then sets its own values, and the setters report V2007, V2011 or V2012 on a
		// mismatch: an entered organization 10 against a billing with organization 20 fails with
		// both codes and names.
		if (createSaleOrder.getSaleOrganizationID() > 0 && createSaleOrder.getDistributionChannelID() > 0 && createSaleOrder.getDivisionID() > 0) {
			para.setSaleOrganizationID(createSaleOrder.getSaleOrganizationID());
			para.setDistributionChannelID(createSaleOrder.getDistributionChannelID());		
			para.setDivisionID(createSaleOrder.getDivisionID());
		}
		CopyControlFormula ccFormula = new CopyControlFormula(this._context);
		// Only the first positive source ID is used, so a billing reference wins over a sales
		// order, and a sales order wins over a contract.
		if (createSaleOrder.getSaleBillingSOID() > 0) {
			SD_SaleBilling salesBill = SD_SaleBilling.load(this._context, createSaleOrder.getSaleBillingSOID());
			
			Long billingDocTypeID = salesBill.getBillingDocumentTypeID();
			ccFormula.checkCopyControlBilling2Sales(saleDocumentTypeID, billingDocTypeID);
			for (ESD_SaleBillingDtl dtl : salesBill.esd_saleBillingDtls()) {
				ccFormula.getDefaultItemCategoryByCopyControlBilling2Sales(saleDocumentTypeID, billingDocTypeID,
						dtl.getItemCategoryID());
			}
			ccFormula.checkSaleInvoiceIsFullReference(createSaleOrder.getSaleBillingSOID() , saleDocumentTypeID);
			
			para.setSaleOrganizationID(salesBill.getSaleOrganizationID());
			para.setDistributionChannelID(salesBill.getDistributionChannelID());		
			para.setDivisionID(salesBill.getDivisionID());
		
		} else if (createSaleOrder.getSaleOrderSOID() > 0) {
			SD_SaleOrder saleOrder = SD_SaleOrder.load(this._context, createSaleOrder.getSaleOrderSOID());
			
			Long sourceSaleDocType = saleOrder.getSaleDocumentTypeID();			
			ccFormula.checkCopyControlSales2Sales(saleDocumentTypeID, sourceSaleDocType);
			
			for (ESD_SaleOrderDtl dtl : saleOrder.esd_saleOrderDtls()) {
				// Only items that isBomNeedPush accepts for the target type go through the
				// item-category copy-control call.
				if (ccFormula.isBomNeedPush(saleOrder, dtl.getOID(), saleDocumentTypeID)) {
					ccFormula.getDefaultItemCategoryByCopyControlSales2Sales(saleDocumentTypeID, sourceSaleDocType, dtl.getItemCategoryID());
				}
			}
			ccFormula.checkSaleOrderIsFullReference(createSaleOrder.getSaleOrderSOID(), saleDocumentTypeID);
			
			para.setSaleOrganizationID(saleOrder.getSaleOrganizationID());
			para.setDistributionChannelID(saleOrder.getDistributionChannelID());		
			para.setDivisionID(saleOrder.getDivisionID());

			// Only this branch carries an outbound delivery on to the new order.
			if(createSaleOrder.getOutboundDeliverySOID() > 0){
				para.setOutboundDeliverySOID(createSaleOrder.getOutboundDeliverySOID());
			}
		} else if (createSaleOrder.getSaleContractSOID() > 0) {
			SD_SaleContract saleContract = SD_SaleContract.load(this._context, createSaleOrder.getSaleContractSOID());
			
			Long sourceSaleDocType = saleContract.getSaleDocumentTypeID();
			ccFormula.checkCopyControlSales2Sales(saleDocumentTypeID, sourceSaleDocType);
			for (ESD_SaleContractDtl dtl : saleContract .esd_saleContractDtls()) {
				ccFormula.getDefaultItemCategoryByCopyControlSales2Sales(saleDocumentTypeID, sourceSaleDocType,
						dtl.getItemCategoryID());
			}
			ccFormula.checkSaleContractIsFullReference(createSaleOrder.getSaleContractSOID(), saleDocumentTypeID);
			
			ESD_SaleContractHead contractHead = saleContract.esd_saleContractHead();
			// The contract head status must equal the BPM valid status of its table, or error 005
			// is reported.
			int formValidStatus = BPMUtil.getFormValidStatus(contractHead.getDataTable());						
			if (contractHead.getStatus() != formValidStatus) {
				MessageFacade.throwException("SALEORDERCREATEMANAGER005");
			}
			
			para.setSaleOrganizationID(saleContract.getSaleOrganizationID());
			para.setDistributionChannelID(saleContract.getDistributionChannelID());			
			para.setDivisionID(saleContract.getDivisionID());
			
		} else {

			// Without any source only the sales organization must be non-zero; channel, division,
			// office and group are copied as entered, zero included.
			if (createSaleOrder.getSaleOrganizationID().equals(0L)) {
				MessageFacade.throwException("SALEORDERCREATEMANAGER001");
			}
			para.setSaleOrganizationID(createSaleOrder.getSaleOrganizationID());
			para.setDistributionChannelID(createSaleOrder.getDistributionChannelID());	
			para.setDivisionID(createSaleOrder.getDivisionID());	
			para.setSaleGroupID(createSaleOrder.getSaleGroupID());	
			para.setSaleOfficeID(createSaleOrder.getSaleOfficeID());	
		}

		return para;
	}

	/**
	 * Holds the header values for one new order. Every ID starts at 0L, which the setters and
	 * buildSaleOrder treat as "not set".
	 */
	private class CreateSalesOrderPara {
		RichDocumentContext context;

		CreateSalesOrderPara(RichDocumentContext context) {
			this.context = context;
		}

		Long saleDocumentTypeID = 0L;

		public Long getSaleDocumentTypeID() {
			return saleDocumentTypeID;
		}

		public void setSaleDocumentTypeID(Long saleDocumentTypeID) {
			this.saleDocumentTypeID = saleDocumentTypeID;
		}

		Long saleOrganizationID = 0L;

		public Long getSaleOrganizationID() {
			return saleOrganizationID;
		}

		/**
		 * A call is accepted when the value is unchanged or nothing was set yet. Setting the same
		 * source value twice is therefore fine, while a different non-zero value loads both
		 * organizations for the message.
		 */
		public void setSaleOrganizationID(Long saleOrganizationID)
				throws Throwable {
			if (!saleOrganizationID.equals(this.saleOrganizationID)) {
				if (!this.saleOrganizationID.equals(0L)) {
					BK_SaleOrganization org1 = BK_SaleOrganization.load(
							context, this.saleOrganizationID);
					BK_SaleOrganization org2 = BK_SaleOrganization.load(
							context, saleOrganizationID);
					MessageFacade.throwException("V2007", org1.getCode()
							+ org1.getName(), org2.getCode() + org2.getName());
				}
			}

			this.saleOrganizationID = saleOrganizationID;
		}

		Long distributionChannelID = 0L;

		public Long getDistributionChannelID() {
			return distributionChannelID;
		}

		public void setDistributionChannelID(Long distributionChannelID)
				throws Throwable {
			if (!distributionChannelID.equals(this.distributionChannelID)) {
				if (!this.distributionChannelID.equals(0L)) {
					BK_DistributionChannel org1 = BK_DistributionChannel.load(
							context, this.distributionChannelID);
					BK_DistributionChannel org2 = BK_DistributionChannel.load(
							context, distributionChannelID);
					MessageFacade.throwException("V2011", org1.getCode()
							+ org1.getName(), org2.getCode() + org2.getName());
				}
			}

			this.distributionChannelID = distributionChannelID;
		}

		Long divisionID = 0L;

		public Long getDivisionID() {
			return divisionID;
		}

		public void setDivisionID(Long divisionID) throws Throwable {
			if (!divisionID.equals(this.divisionID)) {
				if (!this.divisionID.equals(0L)) {
					// Loads through the outer _context instead of the para's own context field;
					// every para here is built with that same _context.
					BK_Division org1 = BK_Division.load(SaleOrderCreateManager.this._context,
							this.divisionID);
					BK_Division org2 = BK_Division.load(SaleOrderCreateManager.this._context, divisionID);
					MessageFacade.throwException("V2012", org1.getCode()
							+ org1.getName(), org2.getCode() + org2.getName());
				}
			}

			this.divisionID = divisionID;
		}

		Long saleOfficeID = 0L;

		public Long getSaleOfficeID() {
			return saleOfficeID;
		}

		public void setSaleOfficeID(Long saleOfficeID) {
			this.saleOfficeID = saleOfficeID;
		}

		Long saleGroupID = 0L;

		public Long getSaleGroupID() {
			return saleGroupID;
		}

		public void setSaleGroupID(Long saleGroupID) {
			this.saleGroupID = saleGroupID;
		}

		Long tCodeID = 0L;

		public Long getTCodeID() {
			return tCodeID;
		}

		public void setTCodeID(Long tCodeID) {
			this.tCodeID = tCodeID;
		}

		Long outboundDeliverySOID = 0L;

		public Long getOutboundDeliverySOID() {
			return outboundDeliverySOID;
		}

		public void setOutboundDeliverySOID(Long outboundDeliverySOID) {
			this.outboundDeliverySOID = outboundDeliverySOID;
		}
	}
	
	/**
	 * Returns 0L when either ID is 0. Otherwise it loads the detail line of that outbound delivery
	 * whose source sales order line matches and whose parent detail OID is at most 0, which keeps
	 * child lines out, and returns its OID.
	 */
	public Long getOutboundDeliveryOID(Long outboundDeliverySOID, Long refSaleOrderDtlID) throws Throwable{
		
		if (outboundDeliverySOID.equals(0L) || refSaleOrderDtlID.equals(0L)) {
			return 0L;
		}
		
		Long OID = ESD_OutboundDeliveryDtl.loader(this._context)
		
				.SOID(outboundDeliverySOID).SrcSaleOrderDtlOID(refSaleOrderDtlID)
				.ParentOutboundDeliveryDtlOID("<=", 0L)
				.load().getOID();
		
		return OID;		
	}
	
	/**
	 * Reads the document type chosen on the entity and enforces its mandatory reference: "C" needs
	 * a sales order source, "G" a contract and "M" a billing. A type whose block value is "X" or
	 * "A" is refused with its code.
	 */
	private void checkSaleDocumentType() throws Throwable {
		SD_CreateSaleOrder createSaleOrder = SD_CreateSaleOrder.parseEntity(this._context);
		Long saleDocumentTypeID = createSaleOrder.getSaleDocumentTypeID();
		ESD_SaleDocumentType sdt = ESD_SaleDocumentType.load(this._context, saleDocumentTypeID);
		String mandatoryReference = sdt.getMandatoryReference();
		if ("C".equals(mandatoryReference) && createSaleOrder.getSaleOrderSOID().equals(0L)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER006");
		}
			
		if ("G".equals(mandatoryReference) && createSaleOrder.getSaleContractSOID().equals(0L)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER007");
		}
			
		if ("M".equals(mandatoryReference) && createSaleOrder.getSaleBillingSOID().equals(0L)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER008");
		}
			
		String saleDocumentBlock = sdt.getSaleDocumentBlock();
		if ("X".equals(saleDocumentBlock) || "A".equals(saleDocumentBlock)) {
			MessageFacade.throwException("SALEORDERCREATEMANAGER009", sdt.getCode());
		}
		
	}

}
