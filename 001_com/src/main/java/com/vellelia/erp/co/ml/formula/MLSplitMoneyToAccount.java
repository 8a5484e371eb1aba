/*
 * Computes, settles and reverses the sharing of material-ledger price differences over the
 * outbound deliveries of a costing run's plants for one fiscal period. loadData reads the filter
 * document, finds or creates that period's head, clears its detail rows and runs four queries.
 * splitAndRecordMoney then uses NewMaterialLedger.splitMoney to share each group's difference
 * across its delivery lines, divides each line's share between the quantity invoiced in the period
 * and an uninvoiced remainder, adds rows for earlier deliveries invoiced now, and saves. settle
 * and reverse keep period order within a costing run: settle refuses while an earlier head is
 * unposted, and reverse refuses while a later head is posted. Both adjust the source rows'
 * remainders through updateSourceBalances and then generate a voucher.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.GLVchFmCoMl;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.CO_MLMoneyToSendAccount;
import com.vellelia.erp.billentity.CO_MLMoneyToSendAccountFilter;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLMoneyToSendAccountDtl;
import com.vellelia.erp.billentity.ECO_MLMoneyToSendAccountHead;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLSplitMoneyToAccount extends EntityContextAction{

	public MLSplitMoneyToAccount(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Separator for the composite string keys built in splitAndRecordMoney, so plant 3, material
	 * 7, order 12, row 10 becomes "3-7-12-10-0".
	 */
	private static final String JOIN = "-";
	
	/**
	 * Filled from MLSplitStructureManager.getResults in splitAndRecordMoney and replaced on every
	 * call. It maps a group key to the delivery-line structures built from the main query.
	 */
	HashMap<String, List<MLSplitStructureManager.MLSplitToAccountStructure>> structureMap = new HashMap<String, List<MLSplitStructureManager.MLSplitToAccountStructure>>();
	
	
	/**
	 * Returns the OID of the head for the filter's costing run and period. A new head is not yet
	 * saved at this point; it is saved at the end of splitAndRecordMoney. An existing head that
	 * already has a voucher is returned unchanged.
	 */
	public Long loadData() throws Throwable {
		CO_MLMoneyToSendAccountFilter filter = CO_MLMoneyToSendAccountFilter.parseDocument(getDocument());
	
		
		Long costingRunID = filter.getCostingRunID();
		int fiscalYear = filter.getFiscalYear();
		int fiscalPeriod = filter.getFiscalPeriod();
		// Packs year and period into one int, so 2023 and period 5 give 2023005. This is the form
		// the material ledger's fiscalYearPeriod column is compared against below.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		
		ECO_CostingRun costingRun = ECO_CostingRun.load(getMidContext(), costingRunID);
		Long companyCodeID = costingRun.getCompanyCodeID();
		
		NewMaterialLedger nml = new NewMaterialLedger(this.getMidContext());
		// The plant IDs are turned into one string and passed to genMultiParameters, so every
		// query below is limited to the costing run's plants.
		Long[] plantIDs = nml.getPlantIDs(costingRunID);
		String plantIDStr = nml.getIntString(plantIDs);
		
		PeriodFormula pf = new PeriodFormula(this);
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long periodTypeID = companyCode.getPeriodTypeID();
		// The first date comes from the company-code period and the last date from the company
		// code's period type. Together they bound goods-issue and billing dates in the queries.
		Long firstDate =  pf.getFirstDateByCompanyCodePeriod(companyCodeID, fiscalYear, fiscalPeriod); 
		Long lastDate = pf.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		Long clientID = this.getMidContext().getClientID();
		// 检查本会计期是否已经分摊过
		ECO_MLMoneyToSendAccountHead moneyToAccountHead = ECO_MLMoneyToSendAccountHead.loader(this.getMidContext()).CostingRunID(costingRunID)
												.HeadFiscalPeriod(fiscalPeriod).HeadFiscalYear(fiscalYear).IsReverse(0).load();
		// This start value is always replaced, because both branches below assign headOID.
		Long headOID = -1L;
		CO_MLMoneyToSendAccount splitToAccountData = null;
		// Only a head that is not reversed counts as existing. A reversed head for the same period
		// therefore leads to a fresh document with voucher type "SA".
		if(moneyToAccountHead == null){
			splitToAccountData = this.newBillEntity(CO_MLMoneyToSendAccount.class);
			headOID = splitToAccountData.getHeadBillID();
			splitToAccountData.setVoucherTypeID(BK_VoucherType.loader(this.getMidContext()).Code("SA").loadFirst().getOID());
		} else {
			headOID = moneyToAccountHead.getOID();
			splitToAccountData = CO_MLMoneyToSendAccount.load(getMidContext(), headOID);
		}
		// A head that already has a voucher is returned before any field or detail is touched, so
		// posted results are never recomputed.
		if(moneyToAccountHead != null && moneyToAccountHead.getVoucherID() > 0){
			// 若已经过账，则无需重新计算
			return headOID;
		}
		
		splitToAccountData.setCostingRunID(costingRunID);
		splitToAccountData.setHeadFiscalPeriod(fiscalPeriod);
		splitToAccountData.setHeadFiscalYear(fiscalYear);
		// Status "10" is written on each recalculation.
		splitToAccountData.setMLStatus("10");
		
		splitToAccountData.setClientID(clientID);
		// Existing detail rows are deleted so that a recalculation replaces the rows instead of
		// adding a second set beside them.
		List<ECO_MLMoneyToSendAccountDtl> oids = splitToAccountData.eco_mLMoneyToSendAccountDtls();
		if(oids != null && oids.size() > 0){
			for(ECO_MLMoneyToSendAccountDtl oid : oids ){
				splitToAccountData.deleteECO_MLMoneyToSendAccountDtl(oid);
			}
		}
		
		
		// This condition is applied to the outer select of both delivery queries. A delivery line
		// whose summed invoice quantity is zero or negative drops out. The main query counts
		// invoice quantity only when the billing date falls in the period, and it negates lines
		// whose billing category is N or S. Its delivery quantity counts only when IsAuto2MSEG is
		// 1.
		String numberDiff1 = " and SI_Quantity>0"; 
		// 取得销售发票中的发货单数量
		SqlString sql = 
			new SqlString()
			.append(" select * from (select '0' as Asign,B.PlantID as OD_PlantId,B.Materialid as OD_MaterialId,B.Srcsaleorderbillid,B.Srcsaleorderbilldtlid,C.Documentnumber as sd_Documentnumber,D.sequence as sd_rowno,A.Documentnumber as OD_Documentnumber  ")
			.append("  ,A.ActualGIDate as OD_PostingDate,case when A.IsAuto2MSEG = 1 THEN B.Basequantity else 0 end as OD_Postingquantity,D.Assessment, ")
			.append(" sum((case when G.SDDocumentCategory='N' then -1  when G.SDDocumentCategory='S' then -1 else 1 end  * (case when  (E.Billingdate>=")
			.appendPara(firstDate)
			.append(" and E.Billingdate<=")
			.appendPara(lastDate)
			.append(")  then F.BaseQuantity else 0 end) )) as SI_Quantity,A.SOID as Srcoutbounddeliverybillid,B.OID as Srcoutbounddeliverybilldtlid ")
			.append("  from ESD_OutboundDeliveryHead A inner join ESD_OutboundDeliveryDtl B on A.SOID=B.SOID ")
			.append("    left join  ESD_SalesInvoiceDtl F  on B.OID=F.Srcoutbounddeliverybilldtlid and A.SOID=F.Srcoutbounddeliverybillid ")
			.append(" left join    ESD_SalesInvoiceHead E on F.SOID=E.SOID ")
			.append("  left join esd_saleorderdtl D on B.Srcsaleorderbilldtlid=D.OID and B.Srcsaleorderbillid=D.SOID left join esd_saleorderhead C on D.SOID=C.SOID ")
			.append(" left join ESD_BillingDocumentType G on E.Billingdocumenttypeid=G.SOID ")
			.append(" where A.clientId=").appendPara(clientID)
			.append(" and A.ActualGIDate>=").appendPara(firstDate)
			.append(" and A.ActualGIDate<=").appendPara(lastDate)
			.append(" and B.PlantID in(").append(SqlStringUtil.genMultiParameters(plantIDStr)).append(") ")
			.append("  group by  B.PlantID,B.Materialid ,B.Srcsaleorderbillid,B.Srcsaleorderbilldtlid,C.Documentnumber,A.Documentnumber,A.ActualGIDate,B.Basequantity,A.SOID,B.OID, A.IsAuto2MSEG,D.sequence,D.Assessment")
			.append(" ) t where 1=1 ").append(numberDiff1);
		
		
		// 取得非本会计期销售发票中的发货单数量
		SqlString accsql = 
			new SqlString()
			.append(" select * from (select '1' as Asign,B.PlantID as OD_PlantId,B.Materialid as OD_MaterialId,B.Srcsaleorderbillid,B.Srcsaleorderbilldtlid,C.Documentnumber as sd_Documentnumber,D.sequence as sd_rowno,A.Documentnumber as OD_Documentnumber  ")
			.append("  ,A.ActualGIDate as OD_PostingDate,h.SYQuantity as OD_Postingquantity, D.Assessment,")
			.append(" sum((case when G.SDDocumentCategory='N' then -1  when G.SDDocumentCategory='S' then -1 else 1 end  * F.BaseQuantity)) as SI_Quantity,A.SOID as Srcoutbounddeliverybillid,B.OID as Srcoutbounddeliverybilldtlid, ")
			.append(" h.SYQuantity,h.SYChangeMoney,h.OID as sourceDtlId,h.SOID as sourceBillId")					
			.append("  from ESD_OutboundDeliveryHead A inner join ESD_OutboundDeliveryDtl B on A.SOID=B.SOID ")
			.append("    left join  ESD_SalesInvoiceDtl F  on B.OID=F.Srcoutbounddeliverybilldtlid and A.SOID=F.Srcoutbounddeliverybillid ")
			.append(" left join    ESD_SalesInvoiceHead E on F.SOID=E.SOID ")
			.append("  left join esd_saleorderdtl D on B.Srcsaleorderbilldtlid=D.OID and B.Srcsaleorderbillid=D.SOID left join esd_saleorderhead C on D.SOID=C.SOID ")
			.append(" left join ESD_BillingDocumentType G on E.Billingdocumenttypeid=G.SOID ")
			.append("  inner join ECO_MLMoneyToSendAccountDtl h on b.SOID=h.OutboundDeliveryID and b.OID=h.OutboundDeliveryDtlID ")	
			.append(" inner join ECO_MLMoneyToSendAccounthead x on h.SOID=x.SOID ")		
			.append(" where A.clientId=").appendPara(clientID)
			.append(" and not(A.ActualGIDate>=").appendPara(firstDate)
			.append(" and A.ActualGIDate<=").appendPara(lastDate).append(")")
			.append(" and B.PlantID in(").append(SqlStringUtil.genMultiParameters(plantIDStr)).append(") ")
			.append(" and E.Billingdate>=").appendPara(firstDate)
			.append(" and E.Billingdate<=").appendPara(lastDate)
			.append(" and h.PeriodAsign=0 and x.isreverse=0 and x.ispostasign=1" )					
			.append("  group by  B.PlantID,B.Materialid ,B.Srcsaleorderbillid,B.Srcsaleorderbilldtlid,C.Documentnumber,A.Documentnumber,A.ActualGIDate,B.Basequantity,A.SOID,B.OID, A.IsAuto2MSEG,D.sequence,D.Assessment")
			.append(" ,h.SYQuantity,h.SYChangeMoney,h.OID,h.SOID")
			.append(" ) t where 1=1 ").append(numberDiff1);
		
		
		// Total delivered quantity (again only when IsAuto2MSEG is 1) per plant, material, sales
		// order, order line, row number and Assessment, for goods issued in the period. These
		// totals are the base over which each group's difference is shared.
		SqlString sql2 = 
			new SqlString()
			.append(" select OD_PlantId,OD_MaterialId,Srcsaleorderbillid,Srcsaleorderbilldtlid,sd_rowno,Assessment,sum(OD_Postingquantity) as quantity")
			.append(" from (select B.PlantID as OD_PlantId,B.Materialid as OD_MaterialId,B.Srcsaleorderbillid,B.Srcsaleorderbilldtlid,D.sequence as sd_rowno,case when A.IsAuto2MSEG = 1 THEN B.Basequantity else 0 end as OD_Postingquantity,D.Assessment ")
			.append("  from ESD_OutboundDeliveryHead A inner join ESD_OutboundDeliveryDtl B on A.SOID=B.SOID ")
			.append(" left join esd_saleorderdtl D on B.Srcsaleorderbilldtlid=D.OID and B.Srcsaleorderbillid=D.SOID left join esd_saleorderhead C on D.SOID=C.SOID ")
			.append(" where A.clientId=").appendPara(clientID)
			.append(" and A.ActualGIDate>=").appendPara(firstDate)
			.append(" and A.ActualGIDate<=").appendPara(lastDate)
			.append(" and B.PlantID in(").append(SqlStringUtil.genMultiParameters(plantIDStr)).append(") ")
			.append("  ) n group by  OD_PlantId,OD_MaterialId,Srcsaleorderbillid,Srcsaleorderbilldtlid,sd_rowno,Assessment");
		
		// Per plant, material and sales order, the negated sum of price differences in
		// material-ledger rows of types ST/MS, category VN and process V+/VK, for the packed
		// period.
		SqlString moneyDiffSQL = 
			new SqlString()
			.append(" select x.plantid,x.materialid,x.salesorderid,x.salesorderdtlid,x.salesorderitemnumber,sum(x.pricedifference*-1) as money ")
			.append(" from eco_materialledgerdtl x where x.TransactionType in('ST','MS') and x.MtlUpdateStructureCategory='VN' and x.OrgProcessCategory in( 'V+','VK')")
			.append(" and x.plantid in(").append(SqlStringUtil.genMultiParameters(plantIDStr)).append(") and x.fiscalYearPeriod=").appendPara(fiscalYearPeriod)
			.append(" group by x.plantid,x.materialid,x.salesorderid,x.salesorderdtlid,x.salesorderitemnumber");
		
		// Execution order does not matter; the four tables are only read in splitAndRecordMoney.
		DataTable main = this.getMidContext().getResultSet(sql);
		DataTable subTable2 = this.getMidContext().getResultSet(sql2);
		DataTable subTable3 = this.getMidContext().getResultSet(moneyDiffSQL);
		
		// These rows are deliveries issued outside the period but invoiced inside it. Each is tied
		// to an earlier detail row with PeriodAsign 0 whose head is posted and not reversed, and
		// it carries that row's remaining quantity and money plus its IDs as the source.
		DataTable subTable4 = this.getMidContext().getResultSet(accsql);
		
		
		splitAndRecordMoney(main, subTable2, subTable4,splitToAccountData, subTable3);
		
		return headOID;
	}

	/**
	 * Does the whole computation in memory and makes a single save at the end. Rows from the main
	 * query form the groups, the differences are looked up by key, and the rows from the
	 * out-of-period query are appended afterwards.
	 */
	private void splitAndRecordMoney(DataTable main, DataTable subTable2, DataTable subTable4, CO_MLMoneyToSendAccount splitToAccountData,DataTable subTable3) 
	throws Throwable{
		MLSplitStructureManager  manager = new MLSplitStructureManager();
		manager.loadStructures(main);
		this.structureMap = manager.getResults();
		
		NewMaterialLedger nml = new NewMaterialLedger(this.getMidContext());
	//	 先计算出所有相差的金额
		HashMap<String,BigDecimal> moneyDiffMap = new HashMap<String,BigDecimal>();
		subTable3.beforeFirst();
		while(subTable3.next()){
			int plantID = subTable3.getInt("plantid");
			int materialID = subTable3.getInt("materialid");
			int salesOrderID = subTable3.getInt("salesorderid");
			int salesOrderRowNo = subTable3.getInt("salesorderitemnumber");
			
			BigDecimal moneyDiff = subTable3.getNumeric("money");
			// Keys end in "-0" so they match the keys used for structureMap lookups below. The
			// sales order line ID is read by the query but is not part of the key.
			String moneyDiffFlag = plantID + JOIN + materialID + JOIN + salesOrderID + JOIN + salesOrderRowNo + JOIN + "0";
			// When two rows give the same key, the first row's amount is kept and later ones are
			// ignored.
			if(!moneyDiffMap.containsKey(moneyDiffFlag)){
				moneyDiffMap.put(moneyDiffFlag, moneyDiff);
			}
		}
		
		subTable2.beforeFirst();
		while(subTable2.next()){
			int plantID = subTable2.getInt("OD_PlantId");
			int materialID = subTable2.getInt("OD_MaterialId");
			int salesOrderID = subTable2.getInt("Srcsaleorderbillid");
			int salesOrderRowNo = subTable2.getInt("sd_rowno");
			String asses = subTable2.getString("Assessment");
			BigDecimal OD_POSTINGQUANTITY = subTable2.getNumeric("quantity");
			// 要取成SalesOrderBillID, RowNo为0的数据
			String flag = plantID + JOIN + materialID + JOIN + salesOrderID + JOIN + salesOrderRowNo + JOIN + "0";
			
			// Quantity groups with no structure from the main query are skipped. This covers
			// deliveries that had no positive invoiced quantity in the period.
			if(!structureMap.containsKey(flag)){
				continue;
			}
			BigDecimal diffMoney = BigDecimal.ZERO;
			// Only Assessment "m" (case-insensitive) looks up a difference for the specific sales
			// order and row. Any other value looks up the plant/material key with order and row
			// set to 0. A missing key leaves the difference at zero.
			String moneyDiffFlag = plantID + JOIN + materialID + JOIN
			+(asses.equalsIgnoreCase("m")? salesOrderID:"0") + JOIN + (asses.equalsIgnoreCase("m")? salesOrderRowNo:"0")
			+ JOIN + "0";
			if(moneyDiffMap.containsKey(moneyDiffFlag)){
				// 取得差额
				diffMoney = moneyDiffMap.get(moneyDiffFlag);
			}
			// The same two reference objects are passed for every structure of the group. Whatever
			// splitMoney does to them carries over from one delivery line to the next.
			RefParameter refDiffMoney = new RefParameter(diffMoney);
			RefParameter<BigDecimal> refODQuantity = new RefParameter<BigDecimal>(OD_POSTINGQUANTITY);
			List<MLSplitStructureManager.MLSplitToAccountStructure> odMLToAccountStructures = structureMap.get(flag);
			for (MLSplitStructureManager.MLSplitToAccountStructure odMLToAccountStructure : odMLToAccountStructures) {
				// 发货数量
				BigDecimal OD_POSTINGQUANTITY_ = odMLToAccountStructure.obPostingQuantity;
				// 分摊本次差额
				BigDecimal OD_CHANGEMONEY = nml.splitMoney(refDiffMoney,refODQuantity, OD_POSTINGQUANTITY_);
				odMLToAccountStructure.odChangeMoney = OD_CHANGEMONEY;
				
				// 计算本会计期发票的金额交收货发货数量是一样的单价计算
				RefParameter<BigDecimal> refODQuantity_ = new RefParameter<BigDecimal>(OD_POSTINGQUANTITY_);
				RefParameter refODChangeMoney = new RefParameter(OD_CHANGEMONEY);
				
				BigDecimal SI_POSTINGQUANTITY_ = odMLToAccountStructure.siPostingQuantity;
				// When the period's invoices cover all delivered quantity (e.g. delivered 10,
				// invoiced 10), the whole share goes to the invoice side and nothing remains.
				if(OD_POSTINGQUANTITY_.compareTo(SI_POSTINGQUANTITY_) <= 0) {
					// simply assign the OD ones to SI
					odMLToAccountStructure.siChangeMoney = OD_CHANGEMONEY;
					odMLToAccountStructure.syChangeMoney = BigDecimal.ZERO;
					odMLToAccountStructure.syQuantity = BigDecimal.ZERO;
				} else {
					//					 在计算发票中的金额
					BigDecimal SI_CHANGEMONEY = nml.splitMoney(refODChangeMoney,refODQuantity_, SI_POSTINGQUANTITY_);
					odMLToAccountStructure.siChangeMoney = SI_CHANGEMONEY;
					
					// The remainder is what was not invoiced. With 10 delivered, 4 invoiced and a
					// share of 100, the remaining quantity is 6 and the remaining money is 100
					// minus the invoice share. These remainders are what later periods draw on
					// through the out-of-period query.
					BigDecimal SYChangeMoney = OD_CHANGEMONEY.subtract(SI_CHANGEMONEY);
					BigDecimal SYQuantity = OD_POSTINGQUANTITY_.subtract(SI_POSTINGQUANTITY_);
					odMLToAccountStructure.syChangeMoney = SYChangeMoney;
					odMLToAccountStructure.syQuantity = SYQuantity;
				}
				// 本结构处理完毕后将处理结果写入明细
				addDtlFromStructure(splitToAccountData, odMLToAccountStructure);
				
			}
			
		}
		
		
		// 处理非本会计期的差异数据
		subTable4.beforeFirst();
		while(subTable4.next()){
			// Each out-of-period row becomes its own structure. It is never placed in
			// structureMap, and the source IDs link it back to the earlier detail row it draws
			// from.
			MLSplitStructureManager.MLSplitToAccountStructure odMLToAccountStructure = manager.newMLToAccountDiff(subTable4);
			Long dtlOID =  subTable4.getLong("sourceDtlId");
			Long headOID =  subTable4.getLong("sourceBillId");			
			odMLToAccountStructure.sourceBillDtlID = dtlOID;
			odMLToAccountStructure.sourceBillID = headOID;
			
			BigDecimal SI_POSTINGQUANTITY = subTable4.getNumeric("SI_Quantity");
			BigDecimal SYQuantity = subTable4.getNumeric("SYQuantity");		
			BigDecimal SI_CHANGEMONEY;
			BigDecimal SYChangeMoney = subTable4.getNumeric("SYChangeMoney");
			// The delivery-side money of a carry-over row is the source row's remaining money.
			// When invoiced quantity is below the remainder (remaining 6, invoiced 4), that money
			// is split over the invoiced 4.
			odMLToAccountStructure.odChangeMoney = SYChangeMoney;
			// 数量归零 金额归零
			if(SYQuantity.subtract(SI_POSTINGQUANTITY).compareTo(BigDecimal.ZERO) > 0){
				 SI_CHANGEMONEY = nml.splitMoney(new RefParameter<BigDecimal>(SYChangeMoney),new RefParameter<BigDecimal>(SYQuantity), SI_POSTINGQUANTITY);
			} else {
				BigDecimal SYQuantity_ = BigDecimal.ZERO;
				// If the invoice covers the whole remainder or more (remaining 6, invoiced 8), the
				// invoiced quantity is capped at 6 and all remaining money is taken.
				SI_POSTINGQUANTITY = SYQuantity;
				SI_CHANGEMONEY = SYChangeMoney;				
			}
			
			
			
			
			odMLToAccountStructure.siPostingQuantity = SI_POSTINGQUANTITY;
			odMLToAccountStructure.siChangeMoney = SI_CHANGEMONEY;
			
			addDtlFromStructure(splitToAccountData, odMLToAccountStructure);
		}
		// New and deleted detail rows and the head are saved together only here, after both loops.
		save(splitToAccountData);
		
	}

	/**
	 * Adds one detail row per structure. Year, period and the packed year-period are copied from
	 * the head, so the head's period must already be set, as loadData does.
	 */
	private void addDtlFromStructure(CO_MLMoneyToSendAccount splitToAccountData,
			MLSplitStructureManager.MLSplitToAccountStructure odMLToAccountStructure1) throws Throwable {
		ECO_MLMoneyToSendAccountDtl moneyToAccountDtl = splitToAccountData.newECO_MLMoneyToSendAccountDtl();
		ECO_MLMoneyToSendAccountHead head = splitToAccountData.eco_mLMoneyToSendAccountHead();
		int fiscalYear = head.getHeadFiscalYear();
		int fiscalPeriod = head.getHeadFiscalPeriod();
		moneyToAccountDtl.setFiscalPeriod(fiscalPeriod);
		moneyToAccountDtl.setFiscalYear(fiscalYear);
		moneyToAccountDtl.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		
		moneyToAccountDtl.setMaterialID(odMLToAccountStructure1.materialID);
		moneyToAccountDtl.setOBPostingQuantity(odMLToAccountStructure1.obPostingQuantity);
		moneyToAccountDtl.setODChangeMoney(odMLToAccountStructure1.odChangeMoney);
		moneyToAccountDtl.setODPostDate(odMLToAccountStructure1.odPostDate);
		moneyToAccountDtl.setOutboundDeliveryDtlID(odMLToAccountStructure1.outboundDeliveryDtlID);
		moneyToAccountDtl.setOutboundDeliveryID(odMLToAccountStructure1.outboundDeliveryID);
		moneyToAccountDtl.setOutboundDeliveryNO(odMLToAccountStructure1.outboundDeliveryNO);
		moneyToAccountDtl.setPeriodAsign(odMLToAccountStructure1.periodAsign);
		moneyToAccountDtl.setPlantID(odMLToAccountStructure1.plantID);
		moneyToAccountDtl.setSalesOrderItemNumber(odMLToAccountStructure1.salesOrderItemNumber);
		moneyToAccountDtl.setSalesOrderDtlID(odMLToAccountStructure1.salesOrderDtlID);
		moneyToAccountDtl.setSalesOrderID(odMLToAccountStructure1.salesOrderID);
		moneyToAccountDtl.setSIChangeMoney(odMLToAccountStructure1.siChangeMoney);
		moneyToAccountDtl.setSIPostingQuantity(odMLToAccountStructure1.siPostingQuantity);
		moneyToAccountDtl.setSourceBillDtlID(odMLToAccountStructure1.sourceBillDtlID);
		moneyToAccountDtl.setSYChangeMoney(odMLToAccountStructure1.syChangeMoney);
		moneyToAccountDtl.setSYQuantity(odMLToAccountStructure1.syQuantity);
		moneyToAccountDtl.setSourceBillID(odMLToAccountStructure1.sourceBillID);
		moneyToAccountDtl.setSalesOrderDocNum(odMLToAccountStructure1.salesOrderDocNum);
	}
	
	/**
	 * Posts the document currently open. The checks run in order: earlier unposted periods, then
	 * already posted. Only after both pass are source remainders reduced and the voucher
	 * generated, before the final save.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void settle() throws Throwable{
		CO_MLMoneyToSendAccount moneyToAccount = CO_MLMoneyToSendAccount.parseDocument(this.getDocument());
		
		Long costingRunID = moneyToAccount.getCostingRunID();
		int fiscalYear = moneyToAccount.getHeadFiscalYear();
		int fiscalPeriod = moneyToAccount.getHeadFiscalPeriod();
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		
		// 检查之前的会计期是否已经结算
		ECO_MLMoneyToSendAccountHead previousMoneyToAccountHead = 
			ECO_MLMoneyToSendAccountHead.loader(this.getMidContext()).CostingRunID(costingRunID)
						.HeadFiscalYear("<",fiscalYear).IsPostAsign(0).IsReverse(0).loadFirst();
		// The first query only finds heads of earlier years. The second is needed to catch earlier
		// periods in the same year.
		if(previousMoneyToAccountHead == null){
			previousMoneyToAccountHead = ECO_MLMoneyToSendAccountHead.loader(this.getMidContext()).CostingRunID(costingRunID)
						.HeadFiscalYear(fiscalYear).HeadFiscalPeriod("<", fiscalPeriod).IsPostAsign(0).IsReverse(0).loadFirst();
		}
		// Rejects when an earlier head of the same costing run (a lower year, or the same year and a
		// lower period) is still unposted and not reversed.
		if(previousMoneyToAccountHead != null){
			throw new Exception("本会计期之前还有未结算的分摊数据,不可结算!");
		}
		if(moneyToAccount.getIsPostAsign() == 1){
			throw new Exception("不可重复结算!");
		}
		// This updates the source rows before the posting flags are set. An exception thrown by
		// voucher generation below therefore leaves the source updates unsaved only if the
		// surrounding transaction rolls them back.
		updateSourceBalances(true,moneyToAccount);	
		
		
		// 以下是产生凭证的内容
		moneyToAccount.setIsReverse(0);
		// Setting the post flag is what lets later periods' out-of-period query pick up this
		// head's PeriodAsign 0 rows.
		moneyToAccount.setIsPostAsign(1);
		// Integration Voucher
		Long oid = -1L;
		GLVchFmCoMl glVchFm = new GLVchFmCoMl(this.getMidContext());
		// The voucher is generated from the "CO_MLMoneyToSendAccount" form with 0 as the second
		// argument, and the result is converted to Long before being stored on the head.
		oid = TypeConvertor.toLong(glVchFm.genVoucher("CO_MLMoneyToSendAccount", 0L));
		moneyToAccount.setVoucherID(oid);
		
		if(oid <= 0){
		}
		this.save(moneyToAccount);
	}

	/**
	 * The mirror of settle. It refuses while any later period of the costing run is posted and
	 * unreversed, refuses when this head is not posted, then adds remainders back and generates a
	 * voucher.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void reverse() throws Throwable {
		CO_MLMoneyToSendAccount moneyToAccount = CO_MLMoneyToSendAccount.parseDocument(this.getDocument());
		
		Long costingRunID = moneyToAccount.getCostingRunID();
		int fiscalYear = moneyToAccount.getHeadFiscalYear();
		int fiscalPeriod = moneyToAccount.getHeadFiscalPeriod();
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		
		ECO_MLMoneyToSendAccountHead laterMoneyToAccountHead = 
			ECO_MLMoneyToSendAccountHead.loader(this.getMidContext()).CostingRunID(costingRunID)
						.HeadFiscalYear(">",fiscalYear).IsPostAsign(1).IsReverse(0).loadFirst();
		// As in settle, a later year is checked first and then a later period in the same year.
		if(laterMoneyToAccountHead == null){
			laterMoneyToAccountHead = ECO_MLMoneyToSendAccountHead.loader(this.getMidContext()).CostingRunID(costingRunID)
						.HeadFiscalYear(fiscalYear).HeadFiscalPeriod(">", fiscalPeriod).IsPostAsign(1).IsReverse(0).loadFirst();
		}
		if(laterMoneyToAccountHead != null){
			throw new Exception("本会计期之后还有已经结算的分摊数据,不可冲销!");
		}
		
		if(moneyToAccount.getIsPostAsign() == 0){
			throw new Exception("不可重复冲销!");
		}
		updateSourceBalances(false, moneyToAccount);
		
		// Marking the head reversed also stops loadData from treating it as the period's existing
		// head, so a new calculation would create a fresh document.
		moneyToAccount.setIsReverse(1);
		moneyToAccount.setIsPostAsign(0);
		// Integration Voucher
		Long oid = -1L;
		GLVchFmCoMl glVchFm = new GLVchFmCoMl(this.getMidContext());
		oid = TypeConvertor.toLong(glVchFm.genVoucher("CO_MLMoneyToSendAccount", 0L));
		moneyToAccount.setVoucherID(oid);
		
		this.save(moneyToAccount);
	}


	/**
	 * Only detail rows with PeriodAsign "1" are processed, and each one changes the row named by
	 * its SourceBillDtlID. Settling subtracts the invoiced quantity and money from the source's
	 * remainder; reversing adds them back.
	 */
	private void updateSourceBalances(boolean isSettling,
			CO_MLMoneyToSendAccount moneyToAccount) throws Throwable {
		// 更新源表数量，金额
		// 取得所有的差异数据,根据源行数据更新其对应的数量和金额字段
		List<ECO_MLMoneyToSendAccountDtl> itemList = moneyToAccount.eco_mLMoneyToSendAccountDtls("PeriodAsign", "1");
		List<ECO_MLMoneyToSendAccountDtl> refItemList = new ArrayList<ECO_MLMoneyToSendAccountDtl>();
		for(ECO_MLMoneyToSendAccountDtl dtl : itemList){
			Long SourceBillDtlID = dtl.getSourceBillDtlID();
			
			BigDecimal SIPostingQuantity = dtl.getSIPostingQuantity();
			
			
			BigDecimal SIChangeMoney = dtl.getSIChangeMoney();
			// The source row is loaded by itself rather than through its document, and all changed
			// rows are saved together at the end.
			ECO_MLMoneyToSendAccountDtl item = ECO_MLMoneyToSendAccountDtl.load(this.getMidContext(), SourceBillDtlID);
			BigDecimal SYQuantity = item.getSYQuantity();
			BigDecimal SYChangeMoney = item.getSYChangeMoney();
			// When settling, a remainder of 10 quantity and 50 money with 4 invoiced at 20 becomes
			// 6 and 30. A remainder of 4 or less against 4 invoiced is set to zero for both
			// quantity and money instead of going negative.
			if(isSettling){
				if(SYQuantity.compareTo(SIPostingQuantity) <= 0) {
					item.setSYQuantity(BigDecimal.ZERO);
					item.setSYChangeMoney(BigDecimal.ZERO);
				} else {
					item.setSYQuantity(SYQuantity.subtract(SIPostingQuantity));
					item.setSYChangeMoney(SYChangeMoney.subtract(SIChangeMoney));
				}
			} else {
				// 结算冲销时，数量和金额都是加起来
				item.setSYQuantity(SYQuantity.add(SIPostingQuantity));
				item.setSYChangeMoney(SYChangeMoney.add(SIChangeMoney));				
			}

			// Rows are collected and saved once after the loop. With no PeriodAsign 1 rows,
			// nothing is saved.
			refItemList.add(item);
		}
		// 保存
		if(refItemList.size() > 0) save(refItemList);
	}
}
