/*
 * Builds material-ledger settlement vouchers for one costing run and fiscal period.
 * genMLSettleVoucher marks the run's earlier non-reserved settlement heads as reserved.
 * collectSettleKeys then reads the ledger detail rows of the period and the opening rows of the
 * next period, groups them into voucherKeys and adds their ECO_MLCRF difference amounts into
 * PriceData buckets. createVouchers loads lookup caches, turns each key into a tree of detail
 * lines at levels 1 to 4, spreads the keys over one or more vouchers, numbers them and saves
 * heads, details and related rows. All working state sits in instance maps that are filled during
 * a call and are not cleared afterwards.
 */
package com.vellelia.erp.co.ml.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleRelated;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenMLSettleVoucher extends EntityContextAction
{

	public GenMLSettleVoucher(RichDocumentContext context) {
		super(context);
	}

	static String separator = "-";

	/**
	 * Aggregation per combined string from PlantMaterialID.getUUID. Each entry later becomes one
	 * group of voucher lines. collectSettleKeys fills it and createVouchers reads it.
	 */
	HashMap<String, MLSettleVoucherKey> voucherKeys = new HashMap<String, MLSettleVoucherKey>();
	/**
	 * ECO_MLCRF rows grouped by the OID of the ledger detail they belong to. loadCrfs fills it for
	 * both periods, and accumulateDtl reads it to attach each row's differences.
	 */
	HashMap<Long, List<ECO_MLCRF>> mlcrfsByDtlID = new HashMap<Long, List<ECO_MLCRF>>();

	/**
	 * Lookup caches keyed by OID, filled by loadSettleData before any line is built.
	 * fillDtlFromKey and fillDtlFromOutKey read codes from them for the description text.
	 */
	private HashMap<Long, BK_Plant> plants = new HashMap<Long, BK_Plant>();
	/**
	 * Built from a plain query rather than entity loads. It keeps only OID, SOID, Code and
	 * BaseUnitID, and BaseUnitID becomes the UnitID of every detail line.
	 */
	private HashMap<Long, BKMaterial> materials = new HashMap<Long, BKMaterial>();
	private HashMap<Long, EMM_GlobalValuationTypes> valuationTypes = new HashMap<Long, EMM_GlobalValuationTypes>();
	private HashMap<Long, BK_Account> accounts = new HashMap<Long, BK_Account>();
	private HashMap<Long, BK_CostCenter> costCenters = new HashMap<Long, BK_CostCenter>();
	private HashMap<Long, EPS_WBSElement> wbsElements = new HashMap<Long, EPS_WBSElement>();
	private HashMap<Long, ECO_CostOrder> costOrders = new HashMap<Long, ECO_CostOrder>();

	/**
	 * Maps a sales order detail OID to "DocumentNumber/Sequence". For example, head number SO7
	 * with line sequence 20 gives "SO7/20".
	 */
	private HashMap<Long, String> saleOrderTexts = new HashMap<Long, String>();// 销售订单行

	/**
	 * The order of steps matters. Old heads are reserved first, then keys are collected, then
	 * vouchers are built from those keys and saved.
	 */
	public void genMLSettleVoucher(Long costingRunID, int FiscalYear, int FiscalPeriod, int IntoVoucherLineNum) throws Throwable {

		RichDocumentContext rdc = this.getMidContext();

		// Period 12 of year Y becomes Y*1000+12. The period always sits in the last three digits,
		// so periods up to 999 fit.
		int FiscalYearPeriod = FiscalYear * 1000 + FiscalPeriod;// 会计期间是1,2,3这种格式,需要变成001002003这样格式

		CO_CostingRun costingRun = CO_CostingRun.load(this.getMidContext(), costingRunID);// CO_CostingRun实体
		NewMaterialLedger newMaterialLedger = new NewMaterialLedger(rdc);
		// When this is null, no keys are collected and createVouchers finds nothing to save.
		Long[] plantIDs = newMaterialLedger.getPlantIDs(costingRunID);// 获得costingRunID对应的检查来源中的工厂

		// Only heads of this run and period that are still IsReserve 0 are loaded.
		List<ECO_MLSettleHead> oldHeads = ECO_MLSettleHead.loader(this.getMidContext()).CostingRunID(costingRunID).FiscalYearPeriod(FiscalYearPeriod).IsReserve(0).loadList();// 获取不是保留状态的物料账结算头
		if (oldHeads != null) {
			for (ECO_MLSettleHead head : oldHeads) {// 遍历不是保留状态的物料账结算头
				// Earlier results are kept but marked reserved, so a later IsReserve(0) query for
				// this run and period no longer returns them.
				head.setIsReserve(1); // 结算头改为保留状态
			}
			this.save(oldHeads);
		}

		if (plantIDs != null) {
			collectSettleKeys(costingRun.getCompanyCodeID(), plantIDs, FiscalYear, FiscalPeriod, FiscalYearPeriod);// 读取物料账明细及差异，汇总到结算凭证的key
		}

		createVouchers(costingRun, costingRunID, FiscalYear, FiscalPeriod, FiscalYearPeriod, IntoVoucherLineNum, plantIDs);// 生成结算凭证
	}

	/**
	 * 创建物料账结算凭证
	 * 
	 * @param costingRun
	 * @param costingRunID
	 * @param FiscalYear
	 * @param FiscalPeriod
	 * @param FiscalYearPeriod
	 * @param IntoVoucherLineNum
	 * @param plantIDs
	 * @throws Throwable
	 */
	private void createVouchers(CO_CostingRun costingRun, Long costingRunID, int FiscalYear, int FiscalPeriod, int FiscalYearPeriod, int IntoVoucherLineNum, Long[] plantIDs) throws Throwable {

		// The company code supplies the period type needed to find the following period.
		Long CompanyCodeID = costingRun.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		PeriodFormula periodFormula = new PeriodFormula(this);

		// Used only for the label of the next-period opening stock line.
		int nextFiscalYearPeriod = periodFormula.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), FiscalYear, FiscalPeriod);
		List<CO_MLSettleVoucher> vouhcers = new ArrayList<CO_MLSettleVoucher>();

		// IntoVoucherLineNum counts keys per voucher, not detail lines, and each key yields
		// several lines. With a value of 2 and five keys, the keys go out in groups of 2, 2 and 1
		// across three vouchers. A value of 0 puts every key into one voucher.
		int splitCount = IntoVoucherLineNum;
		if (splitCount == 0) {// 拆分为0,表示不拆分
			splitCount = voucherKeys.size();// splitCount改为实际key值得个数
		}
		CO_MLSettleVoucher voucher = null;// 物料账结算凭证实体

		int idx = 0;
		// Must run before addVoucherItems, because fillDtlFromKey reads the plant, material and
		// valuation type caches filled here.
		this.loadSettleData(plantIDs, FiscalYear, FiscalPeriod, FiscalYearPeriod);

		if (voucherKeys != null && voucherKeys.size() > 0) {
			// A voucher is opened only when at least one key exists, so an empty run saves
			// nothing.
			voucher = newVoucher(costingRunID, FiscalYearPeriod, FiscalYear, FiscalPeriod, IntoVoucherLineNum);

			for (Map.Entry<String, MLSettleVoucherKey> entry : voucherKeys.entrySet()) {
				idx++;

				MLSettleVoucherKey voucherKey = entry.getValue();

				// The split is checked before the current key is added, so once splitCount keys
				// are in the current voucher the next key opens a new one. Keys come out in
				// HashMap order, so which keys share a voucher is not fixed between runs.
				if ((idx > 1) && ((idx - 1) % splitCount == 0)) {// 每满splitCount个key拆分出新凭证
					// The voucher is full, so it is queued for saving before a new one takes the
					// current key.
					vouhcers.add(voucher);
					voucher = newVoucher(costingRunID, FiscalYearPeriod, FiscalYear, FiscalPeriod, IntoVoucherLineNum);
				}
				addVoucherItems(voucherKey, voucher, nextFiscalYearPeriod);// 把数据放入vocher的子表
			}

			// add last voucher
			vouhcers.add(voucher);
		}

		if (vouhcers.size() > 0) {

			ArrayList<ECO_MLSettleHead> voucherHeads = new ArrayList<ECO_MLSettleHead>();
			ArrayList<ECO_MLSettleVoucherDtl> allVoucherDtls = new ArrayList<ECO_MLSettleVoucherDtl>();

			ArrayList<ECO_MLSettleRelated> relateds = new ArrayList<ECO_MLSettleRelated>();

			// A single CO_MLSettleVoucher document serves only as the context for drawing document
			// numbers for all vouchers.
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "CO_MLSettleVoucher");

			for (CO_MLSettleVoucher v : vouhcers) {
				// Each voucher draws its number just before its rows are gathered for saving.
				this.setMLHeadData(v, doc);//压好单号继续存	
				voucherHeads.add(v.eco_mLSettleHead());
				allVoucherDtls.addAll(v.eco_mLSettleVoucherDtls());
				relateds.addAll(v.eco_mLSettleRelateds());
			}
			// Heads, details and related rows are saved as three flat lists. Heads are saved
			// first, then the rows created under them.
			this.save(voucherHeads);// 保存物料账结算头
			this.save(allVoucherDtls);// 保存物料账结算行项目
			this.save(relateds);
		}
	}
	
	/**
	 * Asks DocumentNumberUtil for the next value of the DocumentNumber field of the given document
	 * and writes it to the voucher head.
	 */
	public void setMLHeadData(CO_MLSettleVoucher voucher , RichDocument doc) throws Throwable{
		voucher.setDocumentNumber(DocumentNumberUtil.getDocNumber(_context, doc , "DocumentNumber"));
	}

	/**
	 * 加载工厂、物料、评估类型、科目、成本中心、WBS元素、内部订单及销售订单行文本
	 */
	private void loadSettleData(Long[] plantIDs, int FiscalYear, int FiscalPeriod, int FiscalYearPeriod) throws Throwable {
		// Every plant, material, valuation type, account, cost center, WBS element and cost order
		// of the client is cached, not only those used by this run.
		List<BK_Plant> plantList = BK_Plant.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		String sql = "select OID,SOID,Code,BaseUnitID from BK_Material where ClientID=?";
		Object[] paras = new Object[] { this.getClientID() };
		DataTable dt = this.getMidContext().getPrepareResultSet(sql, paras);
		List<EMM_GlobalValuationTypes> vtList = EMM_GlobalValuationTypes.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		List<BK_Account> accounts = BK_Account.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		List<BK_CostCenter> costCenters = BK_CostCenter.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		List<EPS_WBSElement> wbslist = EPS_WBSElement.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		List<ECO_CostOrder> costOrders = ECO_CostOrder.loader(this.getMidContext()).ClientID(this.getClientID()).loadList();
		// Comma-joined plant IDs, placed directly inside the IN list of the sales order query
		// below.
		String intPlantIDs = (new NewMaterialLedger(this.getMidContext())).getIntString(plantIDs);

		if (plantList != null && plantList.size() > 0) {
			for (BK_Plant plant : plantList) {
				this.plants.put(plant.getOID(), plant);
			}
		}

		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				BKMaterial m = new BKMaterial();
				m.setOID(dt.getLong(i, "OID"));
				m.setSOID(dt.getLong(i, "SOID"));
				m.setCode(dt.getString(i, "Code"));
				m.setUnitID(dt.getLong(i, "BaseUnitID"));

				this.materials.put(m.getOID(), m);
			}
		}

		if (vtList != null && vtList.size() > 0) {
			for (EMM_GlobalValuationTypes vt : vtList) {
				this.valuationTypes.put(vt.getOID(), vt);
			}
		}

		if (accounts != null && accounts.size() > 0) {
			for (BK_Account acc : accounts) {
				this.accounts.put(acc.getOID(), acc);
			}
		}

		if (costCenters != null && costCenters.size() > 0) {
			for (BK_CostCenter cc : costCenters) {
				this.costCenters.put(cc.getOID(), cc);
			}
		}

		if (wbslist != null && wbslist.size() > 0) {
			for (EPS_WBSElement wbs : wbslist) {
				this.wbsElements.put(wbs.getOID(), wbs);
			}
		}

		if (costOrders != null && costOrders.size() > 0) {
			for (ECO_CostOrder order : costOrders) {
				this.costOrders.put(order.getOID(), order);
			}
		}

		SqlString sqlStr = new SqlString();
		// Restricts the sales order lines to those referenced by this period's VN ledger rows of
		// transaction type ST or MS in the run's plants.
		sqlStr.append("select a.OID,a.Sequence,a1.DocumentNumber from ESD_SaleOrderDtl a inner join ESD_SaleOrderHead a1 on a.SOID = a1.OID  inner join ECO_MaterialLedgerDtl b on a.OID = b.SDBillDtlID  where b.PlantID in (" + intPlantIDs + ") and b.FiscalYearPeriod=" + FiscalYearPeriod + " and b.MtlUpdateStructureCategory='VN' and b.TransactionType in('ST','MS')");
		DataTable sdBillDt = this.getResultSet(sqlStr);

		if (sdBillDt != null && sdBillDt.size() > 0) {
			// Puts the cursor before the first row so that the first next() lands on row 0.
			sdBillDt.beforeFirst();
			while (sdBillDt.next()) {
				Long oid = sdBillDt.getLong("OID");
				String Sequence = sdBillDt.getString("Sequence");
				String documentNumber = sdBillDt.getString("DocumentNumber");
				this.saleOrderTexts.put(oid, documentNumber + "/" + Sequence);
			}
		}
	}

	/**
	 * 初始化Vocher实体
	 * 
	 * @param costingRunID
	 * @param FiscalYearPeriod
	 * @param FiscalYear
	 * @param FiscalPeriod
	 * @param IntoVoucherLineNum
	 * @return
	 * @throws Throwable
	 */
	private CO_MLSettleVoucher newVoucher(Long costingRunID, int FiscalYearPeriod, int FiscalYear, int FiscalPeriod, int IntoVoucherLineNum) throws Throwable {
		// Sets only header fields. Detail lines are added by addVoucherItems and the document
		// number is set later in createVouchers.
		CO_MLSettleVoucher voucher = this.newBillEntity(CO_MLSettleVoucher.class);

		voucher.setCostingRunID(costingRunID);// 检查来源ID
		voucher.setFiscalYearPeriod(FiscalYearPeriod);// 会计期间
		voucher.setClientID(this.getClientID());// 集团
		voucher.setFiscalYear(FiscalYear);// 会计年度
		voucher.setFiscalPeriod(FiscalPeriod);// 期间
		voucher.setCreateUserID(this.getEnv().getUserID());// 创建人
		voucher.setCreateTime(ERPDateUtil.getNowTime());// 创建时间

		return voucher;
	}

	/**
	 * 把数据放入vocher
	 * 
	 * @param key
	 * @param voucher
	 * @param nextFiscalYearPeriod
	 * @throws Throwable
	 */
	private void addVoucherItems(MLSettleVoucherKey key, CO_MLSettleVoucher voucher, int nextFiscalYearPeriod) throws Throwable {
/** 1级 */
		ECO_MLSettleVoucherDtl voucherDtl = voucher.newECO_MLSettleVoucherDtl();//结算凭证明细
		// Each key always gets three lines: a level-1 header line, an end stock line and a
		// next-period opening stock line. The multi-level, WIP evaluation, prior WIP and
		// revaluation groups are added only when accumulateDtl recorded rows for them.
		fillDtlFromKey(voucherDtl, key, voucher);
		// The level-1 line carries the key's plant, material and valuation type text but no
		// amounts. Level-3 and level-4 lines point back to its OID through FromMSOID.
		voucherDtl.setSettleItemType("CL");
		voucherDtl.setMLLevel(1);//物料账等级

/** 2级期末库存 */
		ECO_MLSettleVoucherDtl voucherEndStockDtl = voucher.newECO_MLSettleVoucherDtl();//结算凭证明细
		fillDtlFromKey(voucherEndStockDtl, key, voucher);
		voucherEndStockDtl.setMLLevel(2);//物料账等级
		// This replaces the plant and material text that fillDtlFromKey wrote with a fixed label.
		voucherEndStockDtl.setTypeDesc("期末库存");
		voucherEndStockDtl.setSettleItemType("CL");
		fillDtlPriceData(voucherEndStockDtl, key.endStock, voucher);
		voucherEndStockDtl.setIsMakeVoucher(1);

/** 2级下月期初库存 */
		ECO_MLSettleVoucherDtl voucherBeginStockDtl = voucher.newECO_MLSettleVoucherDtl();//结算凭证明细
		fillDtlFromKey(voucherBeginStockDtl, key, voucher);
		voucherBeginStockDtl.setMLLevel(2);//物料账等级
		// For example, nextFiscalYearPeriod 5004 renders as "下月期初库存5.4". The division splits off
		// the year, and the modulo drops the leading zeros of the period.
		voucherBeginStockDtl.setTypeDesc("下月期初库存" + nextFiscalYearPeriod / 1000 + "." + nextFiscalYearPeriod % 1000);
		voucherBeginStockDtl.setSettleItemType("CZ");
		fillDtlPriceData(voucherBeginStockDtl, key.beginStock, voucher);
		// Overrides nothing from fillDtlPriceData. It adds the price total of opening rows with
		// transaction type PC, which accumulateDtl collects in umbPriceDiff.
		voucherBeginStockDtl.setUMBPriceDifference(key.umbPriceDiff.priceDiff);
		voucherBeginStockDtl.setIsMakeVoucher(1);//生成凭证状态

/** 2级消耗多级 */
		if (key.multiLevelItems.size() > 0) {// 多级

			ECO_MLSettleVoucherDtl voucherMultiLevelDtl = voucher.newECO_MLSettleVoucherDtl();//结算凭证明细
			fillDtlFromKey(voucherMultiLevelDtl, key, voucher);
			voucherMultiLevelDtl.setMLLevel(2);//物料账等级
			voucherMultiLevelDtl.setTypeDesc("消耗多级上卷差异");
			voucherMultiLevelDtl.setSettleItemType("MO");
			fillDtlPriceData(voucherMultiLevelDtl, key.consumeMultiLevel, voucher);

/** 3级多级明细项目 */
			for (Map.Entry<MLSettleVoucherKey, PriceData> entry : key.multiLevelItems.entrySet()) {
				ECO_MLSettleVoucherDtl voucherSubMultiLevelDtl = voucher.newECO_MLSettleVoucherDtl();

				MLSettleVoucherKey multikey = entry.getKey();
				PriceData data = entry.getValue();

				// The description comes from the production plant and material key, not from the
				// outer key, so the sub line names the producing material.
				fillDtlFromKey(voucherSubMultiLevelDtl, multikey, voucher);
				voucherSubMultiLevelDtl.setMLLevel(3);
				fillDtlPriceData(voucherSubMultiLevelDtl, data, voucher);
				voucherSubMultiLevelDtl.setIsMakeVoucher(1);
				voucherSubMultiLevelDtl.setSettleItemType("MO");
				// Links the sub line to the level-1 line of the outer key.
				voucherSubMultiLevelDtl.setFromMSOID(voucherDtl.getOID());
			}
		}
/** WIP消耗评估 */
		if (key.getWipEval().dtls.size() > 0) {
			ECO_MLSettleVoucherDtl voucherWIPEvalDtl = voucher.newECO_MLSettleVoucherDtl();
			fillDtlFromKey(voucherWIPEvalDtl, key, voucher);
			voucherWIPEvalDtl.setMLLevel(2);
			voucherWIPEvalDtl.setTypeDesc("WIP消耗评估");
			voucherWIPEvalDtl.setSettleItemType("W1");
			fillDtlPriceData(voucherWIPEvalDtl, key.wipEval, voucher);
			voucherWIPEvalDtl.setIsMakeVoucher(1);
		}

/** 消耗前期WIP差异 */
		if (key.wipPrevItems.size() > 0 || key.wipDeductionItems.size() > 0) {
			ECO_MLSettleVoucherDtl voucherWIPPrevDtl = voucher.newECO_MLSettleVoucherDtl();
			fillDtlFromKey(voucherWIPPrevDtl, key, voucher);
			voucherWIPPrevDtl.setMLLevel(2);
			voucherWIPPrevDtl.setTypeDesc("消耗前期WIP差异");
			voucherWIPPrevDtl.setSettleItemType("W2");
			fillDtlPriceData(voucherWIPPrevDtl, key.wipPrev, voucher);

			ECO_MLSettleVoucherDtl voucherWIPDeductionDtl = voucher.newECO_MLSettleVoucherDtl();
			// Level-3 subtotal of the VW branch. Its parts per WIP source period follow as level-4
			// lines.
			voucherWIPDeductionDtl.setMLLevel(3);
			voucherWIPDeductionDtl.setTypeDesc("消耗前期WIP重估扣减差异");
			voucherWIPDeductionDtl.setSettleItemType("W2");
			fillDtlPriceData(voucherWIPDeductionDtl, key.wipDeduction, voucher);

/** 4级按WIP来源期间的扣减 */
			for (Map.Entry<Long, PriceData> entry : key.wipDeductionItems.entrySet()) {
				ECO_MLSettleVoucherDtl voucherWIPDeductionTmpDtl = voucher.newECO_MLSettleVoucherDtl();
				Long wipYearPeriod = entry.getKey();
				PriceData data = entry.getValue();

				fillDtlFromKey(voucherWIPDeductionTmpDtl, key, voucher);
				// The source period is shown in raw form; for example, 5003 gives "扣减5003",
				// without the dotted form of the opening stock label.
				voucherWIPDeductionTmpDtl.setTypeDesc("扣减" + wipYearPeriod);
				voucherWIPDeductionTmpDtl.setMLLevel(4);
				fillDtlPriceData(voucherWIPDeductionTmpDtl, data, voucher);
				voucherWIPDeductionTmpDtl.setIsMakeVoucher(1);
				voucherWIPDeductionTmpDtl.setSettleItemType("W2");
			}
/** 3级前期WIP上卷差异 */
			ECO_MLSettleVoucherDtl voucherWIPVarianceDtl = voucher.newECO_MLSettleVoucherDtl();
			// Level-3 subtotal of the W2 rows that are not VW. The per-production-key parts follow
			// as level-4 lines.
			voucherWIPVarianceDtl.setMLLevel(3);
			voucherWIPVarianceDtl.setTypeDesc("消耗前期WIP上卷差异");
			voucherWIPVarianceDtl.setSettleItemType("W2");
			fillDtlPriceData(voucherWIPVarianceDtl, key.wipVariance, voucher);

/** 4级前期WIP差异项目 */
			for (Map.Entry<MLSettleVoucherKey, PriceData> entry : key.wipPrevItems.entrySet()) {
				ECO_MLSettleVoucherDtl voucherWIPVarianceTmpDtl = voucher.newECO_MLSettleVoucherDtl();
				MLSettleVoucherKey wipPrevKey = entry.getKey();
				PriceData data = entry.getValue();

				fillDtlFromKey(voucherWIPVarianceTmpDtl, wipPrevKey, voucher);
				voucherWIPVarianceTmpDtl.setMLLevel(4);
				fillDtlPriceData(voucherWIPVarianceTmpDtl, data, voucher);
				voucherWIPVarianceTmpDtl.setIsMakeVoucher(1);
				voucherWIPVarianceTmpDtl.setSettleItemType("W2");
				voucherWIPVarianceTmpDtl.setFromMSOID(voucherDtl.getOID());
			}

		}

/** 2级再评估消耗 */
		if (key.outItems.size() > 0) {// out
			ECO_MLSettleVoucherDtl voucherOutDtl = voucher.newECO_MLSettleVoucherDtl();
			fillDtlFromKey(voucherOutDtl, key, voucher);
			voucherOutDtl.setMLLevel(2);
			voucherOutDtl.setSettleItemType("VN");// vn:再评估消耗
			voucherOutDtl.setTypeDesc("再评估消耗");
			fillDtlPriceData(voucherOutDtl, key.revalConsumption, voucher);

/** 3级出库关联项目 */
			for (Map.Entry<MLSettleOutKey, PriceData> entry : key.outItems.entrySet()) {
				ECO_MLSettleVoucherDtl voucherOutTmpDtl = voucher.newECO_MLSettleVoucherDtl();
				MLSettleOutKey okey = entry.getKey();
				voucherOutTmpDtl.setMLLevel(3);
				PriceData data = entry.getValue();

				// The order is required. fillDtlFromKey writes the plant and material text first,
				// and fillDtlFromOutKey then appends the posting target to it and sets the
				// SettleItemType.
				fillDtlFromKey(voucherOutTmpDtl, key, voucher);
				fillDtlPriceData(voucherOutTmpDtl, data, voucher);
				fillDtlFromOutKey(voucherOutTmpDtl, okey, voucher);
				voucherOutTmpDtl.setIsMakeVoucher(1);

			}

		}

	}

	/**
	 * 按key填充工厂、物料、评估类型等信息
	 * 
	 * @param dtl
	 * @param key
	 * @param voucher
	 * @throws Throwable
	 */
	private void fillDtlFromKey(ECO_MLSettleVoucherDtl dtl, MLSettleVoucherKey key, CO_MLSettleVoucher voucher) throws Throwable {
		// Copies the key's identity fields onto the line and builds a text from the codes whose
		// IDs are positive. An example is "工厂:<plant code> 物料:<material code> 评估类型:<type code>";
		// WBS and sales order fields are set but not described.
		StringBuffer sb = new StringBuffer();

		dtl.setPlantID(key.plantID);
		dtl.setMaterialID(key.materialID);
		dtl.setValuationTypeID(key.valuationTypeID);

		dtl.setWBSID(key.wbsID);
		dtl.setSalesOrderID(key.salesOrderID);
		dtl.setSalesOrderItemNumber(key.salesOrderItemNumber);
		dtl.setSalesOrderDtlID(key.salesOrderDtlID);

		dtl.setCurrencyID(key.currencyID);
		// The unit always comes from the material's cached BaseUnitID, not from the ledger rows.
		dtl.setUnitID((this.materials.get(key.materialID)).getUnitID());

		if (key.plantID > 0) {// 工厂
			sb.append("工厂:" + this.plants.get(key.plantID).getCode());
		}

		if (key.materialID > 0) {// 物料
			sb.append(" 物料:" + this.materials.get(key.materialID).getCode());
		}

		if (key.valuationTypeID > 0) {// 评估类型
			sb.append(" 评估类型:" + this.valuationTypes.get(key.valuationTypeID).getCode());
		}

		dtl.setTypeDesc(sb.toString());
	}

	/**
	 * 按出库key填充科目、成本中心、WBS元素、内部订单、销售订单行项目
	 * 
	 * @param dtl
	 * @param key
	 * @param voucher
	 * @throws Throwable
	 */
	private void fillDtlFromOutKey(ECO_MLSettleVoucherDtl dtl, MLSettleOutKey key, CO_MLSettleVoucher voucher) throws Throwable {
		// Appends to the description already on the line instead of replacing it.
		StringBuffer sb = new StringBuffer();

		sb.append(dtl.getTypeDesc());
		// createOutKey sets RS exactly when the row has no account. This branch therefore sets no
		// posting fields and only adds a fixed phrase.
		if (key.settleType.equalsIgnoreCase("RS")) {
			sb.append(" 相当于集结科目消耗重估");
			dtl.setSettleItemType("RS");
		} else {
			// Reached only for RO keys, which always have a positive accountID. Every other target
			// is set and described only when its ID is positive.
			if (key.accountID > 0) {// 科目
				dtl.setAccountID(key.accountID);
				sb.append(" 科目:" + this.accounts.get(key.accountID).getUseCode());
			}

			if (key.costCenterID > 0) {// 成本中心
				dtl.setCostCenterID(key.costCenterID);
				sb.append(" 成本中心" + this.costCenters.get(key.costCenterID).getUseCode());
			}

			if (key.wbsElementID > 0) {// WBS元素
				dtl.setWBSElementID(key.wbsElementID);
				sb.append(" WBS元素:" + this.wbsElements.get(key.wbsElementID).getUseCode());
			}

			// The product ID is treated as a cost order only when the order category is "01".
			// Other categories leave ProductID and OrderCategory unset on the line.
			if (key.productID > 0 && (key.orderCategory.equalsIgnoreCase("01"))) {// 内部订单

				dtl.setProductID(key.productID);
				dtl.setOrderCategory(key.orderCategory);
				sb.append(" 内部订单:" + this.costOrders.get(key.productID).getCode());
			}

			if (key.sdBillDtlID > 0) {// 销售订单行项目
				dtl.setSDBillDtlID(key.sdBillDtlID);
				// The text comes from saleOrderTexts, which holds only the sales order lines
				// referenced by VN rows of the period.
				sb.append(" 销售订单行项目:" + this.saleOrderTexts.get(key.sdBillDtlID));
			}
			dtl.setSettleItemType("RO");
		}

		dtl.setTypeDesc(sb.toString());

	}
	
	public static final String COMMA = ",";


	/**
	 * 填充差异金额和变更数量
	 * 
	 * @param dtl
	 * @param data
	 * @param voucher
	 * @throws Throwable
	 */	
	private void fillDtlPriceData(ECO_MLSettleVoucherDtl dtl, PriceData data, CO_MLSettleVoucher voucher) throws Throwable {

		// Copies all six difference amounts and the quantity. A line built from an untouched
		// PriceData gets zeros.
		dtl.setExchRateDifference(data.exchRateDiff);// 汇率差异
		dtl.setMSExchRateDifference(data.msExchRateDiff);
		dtl.setMSPriceDifference(data.msPriceDiff);
		dtl.setPriceDifference(data.priceDiff);
		dtl.setSLExchRateDifference(data.slExchRateDiff);
		dtl.setSLPriceDifference(data.slPriceDiff);
		dtl.setChangeQty(data.changeQty);			
	}

	/**
	 * 读取本期和下期期初的物料账明细及差异，按工厂物料汇总到结算凭证key
	 * 
	 * @param CompanyCodeID
	 * @param plantIDs
	 * @param FiscalYear
	 * @param FiscalPeriod
	 * @param FiscalYearPeriod
	 * @throws Throwable
	 */
	private void collectSettleKeys(Long CompanyCodeID, Long[] plantIDs, int FiscalYear, int FiscalPeriod, int FiscalYearPeriod) throws Throwable {

		LogSvr.getInstance().debug("物料账结算->生成物料账结算凭证");

		/** 本期 **/
		List<ECO_MaterialLedgerDtl> wipList = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.TransactionType(new String[] { "ST", "MS" })
				.PlantID(plantIDs).FiscalYearPeriod(FiscalYearPeriod).NotAsignType("=", "_")// 过账关键字
				.MtlUpdateStructureCategory("<>", "ZZ")// 移动类型更新结构
				.orderBy("PlantID").orderBy("MaterialID").orderBy("ValuationTypeID").orderBy("WBSElementID").orderBy("SalesOrderID").orderBy("SalesOrderDtlID")
				.loadList();// 物料账结算行项目
		// Current-period rows are of type ST or MS, have NotAsignType "_" and a category other
		// than ZZ. The next period is read only when such rows exist, so opening rows alone
		// produce no keys.
		if (wipList != null && wipList.size() != 0) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
			// The same next period that createVouchers computes for its labels.
			int nextFiscalYearPeriod = (new PeriodFormula(this)).getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), FiscalYear, FiscalPeriod);
/** 下期期初 **/
			List<ECO_MaterialLedgerDtl> nextWipList = ECO_MaterialLedgerDtl.loader(this.getMidContext()).TransactionType(new String[] { "ST", "MS" })
					.PlantID(plantIDs).FiscalYearPeriod(nextFiscalYearPeriod).NotAsignType("=", "_")// 过账关键字
					.MtlUpdateStructureCategory("ZZ")// 移动类型更新结构
					.orderBy("PlantID").orderBy("MaterialID").orderBy("ValuationTypeID").orderBy("WBSElementID").orderBy("SalesOrderID").orderBy("SalesOrderDtlID")
					.loadList();// 物料账结算行项目

			// Both periods must be loaded before accumulation, because accumulateDtl looks each
			// row's differences up in mlcrfsByDtlID.
			loadCrfs(plantIDs, FiscalYearPeriod, false);// 按物料账明细ID归集ECO_MLCRF
			loadCrfs(plantIDs, nextFiscalYearPeriod, true);

			List<ECO_MaterialLedgerDtl> allWipList = new ArrayList<ECO_MaterialLedgerDtl>();// wipList和nextWipList的并集
			if (wipList != null) {
				allWipList.addAll(wipList);
			}
			if (nextWipList != null) {
				allWipList.addAll(nextWipList);
			}
/** 放入VouchKey和PriceData **/
			for (ECO_MaterialLedgerDtl dtl : allWipList) {
				// Rows of both periods that yield the same combined string merge into one key. End
				// and opening stock of a material therefore land in the same line group.
				String combineKey = PlantMaterialID.getUUID(dtl);
				// Only the first row's fields define the key. For later rows the new key is built
				// and then dropped in favour of the stored one.
				MLSettleVoucherKey voucherKey = createVoucherKey(dtl, false);

				if (voucherKeys.containsKey(combineKey)) {
					voucherKey = voucherKeys.get(combineKey);
				} else {
					voucherKeys.put(combineKey, voucherKey);
				}

				accumulateDtl(voucherKey, dtl);
			}
		}
	}

	private void loadCrfs(Long[] plantIDs, int FiscalYearPeriod, boolean isBegin) throws Throwable {

		// The category filter mirrors the two ledger queries: non-ZZ rows for the current period
		// and ZZ rows for the opening period.
		String ZZ = " and b.MtlUpdateStructureCategory<>'ZZ'";

		if (isBegin) {
			ZZ = " and b.MtlUpdateStructureCategory='ZZ'";
		}

		String intPlantIDs = (new NewMaterialLedger(this.getMidContext())).getIntString(plantIDs);
		SqlString sqlStr = new SqlString();
		// Selects the difference rows whose ledger detail matches the plants, period, category
		// filter and ST/MS transaction types of the ledger queries.
		sqlStr.append("select a.* from ECO_MLCRF a inner join ECO_MaterialLedgerDtl b on a.MLBillDtlID=b.OID where b.PlantID in(" + intPlantIDs + ") and b.FiscalYearPeriod=" + FiscalYearPeriod
				+ ZZ + " and b.TransactionType in ('ST','MS')");
		DataTable dt = this.getResultSet(sqlStr);

/** 数据放入list中**/
		List<ECO_MLCRF> crfs = ECO_MLCRF.parseRowset(dt);
		// Groups by MLBillDtlID. For example, rows a, b, c with IDs 10, 10, 11 give {10:[a,b],
		// 11:[c]}; a later call adds to the same lists.
		if (crfs != null && crfs.size() > 0) {
			for (ECO_MLCRF crf : crfs) {
				List<ECO_MLCRF> mlcrfs = new ArrayList<ECO_MLCRF>();
				if (mlcrfsByDtlID.containsKey(crf.getMLBillDtlID())) {
					mlcrfs = mlcrfsByDtlID.get(crf.getMLBillDtlID());
				} else {
					mlcrfsByDtlID.put(crf.getMLBillDtlID(), mlcrfs);
				}
				mlcrfs.add(crf);
			}
		}
	}

	/**
	 * 把物料账明细的差异累加到key
	 * 
	 * @param key
	 * @param dtl
	 * @throws Throwable
	 */
	private void accumulateDtl(MLSettleVoucherKey key, ECO_MaterialLedgerDtl dtl) throws Throwable {

		// A null key or row contributes nothing.
		if ((key == null || dtl == null)) {
			return;
		}

		// The row's SettleItemType picks the bucket. Types not listed below are ignored.
		String settleItemType = dtl.getSettleItemType();
		Long oid = dtl.getOID();

		List<ECO_MLCRF> crfs = mlcrfsByDtlID.get(oid);

		if (settleItemType.equalsIgnoreCase("EE")) {// 期末库存
			key.endStock.addCrfs(crfs);
			// The quantity is assigned, not added, so the stored quantity is that of the last EE
			// row for this key.
			key.endStock.changeQty = dtl.getBaseQuantity();
			key.endStock.dtls.add(dtl);
		} else if (settleItemType.equalsIgnoreCase("ZZ")) {// 期初库存
			key.beginStock.addCrfs(crfs);
			key.beginStock.changeQty = dtl.getBaseQuantity();
			key.beginStock.dtls.add(dtl);

			// Opening rows of transaction type PC also feed umbPriceDiff, which becomes the
			// UMBPriceDifference of the opening stock line.
			if (dtl.getTransactionType().equalsIgnoreCase("PC")) {
				key.umbPriceDiff.addCrfs(crfs);
			}
		} else if (settleItemType.equalsIgnoreCase("W1")) {// WIP消耗评估

			// Only VW rows count for WIP evaluation. Their quantities are summed.
			if (dtl.getOrgProcessCategory().equalsIgnoreCase("VW")) {
				key.wipEval.addCrfs(crfs);
				key.wipEval.changeQty = key.wipEval.changeQty.add(dtl.getBaseQuantity());
				key.wipEval.dtls.add(dtl);
			}
		} else if (settleItemType.equalsIgnoreCase("W2")) {// 消耗前期WIP差异

			if (dtl.getOrgProcessCategory().equalsIgnoreCase("VW")) {
				// VW rows are grouped by their WIP source period. Each group and the wipDeduction
				// subtotal sum both differences and quantity.
				Long wipYearPeriod = VarUtil.toLong(dtl.getWipYearPeriod());// 来源会计期间

				PriceData wipData = new PriceData();
				if (key.wipDeductionItems.containsKey(wipYearPeriod)) {
					wipData = key.wipDeductionItems.get(wipYearPeriod);
				} else {
					key.wipDeductionItems.put(wipYearPeriod, wipData);
				}

				wipData.addCrfs(crfs);
				key.wipDeduction.addCrfs(crfs);
				wipData.changeQty = wipData.changeQty.add(dtl.getBaseQuantity());
				key.wipDeduction.changeQty = key.wipDeduction.changeQty.add(dtl.getBaseQuantity());
				wipData.dtls.add(dtl);
			} else {
				// Other W2 rows are grouped by the producing plant and material. They add
				// differences to wipVariance but no quantity.
				MLSettleVoucherKey tmpkey = createVoucherKey(dtl, true);
				PriceData wipData = new PriceData();
				if (key.wipPrevItems.containsKey(tmpkey)) {
					wipData = key.wipPrevItems.get(tmpkey);
				} else {
					key.wipPrevItems.put(tmpkey, wipData);
				}

				wipData.addCrfs(crfs);
				wipData.dtls.add(dtl);

				key.wipVariance.addCrfs(crfs);
			}

			// wipPrev collects the differences of both W2 branches as the level-2 total.
			key.wipPrev.addCrfs(crfs);
		} else if (settleItemType.equalsIgnoreCase("MO")) {// 消耗多级
			// Multi-level rows are grouped by producing key. Only differences are summed here, so
			// quantities stay zero.
			MLSettleVoucherKey tmpkey = createVoucherKey(dtl, true);
			PriceData itemData = new PriceData();
			if (key.multiLevelItems.containsKey(tmpkey)) {
				itemData = key.multiLevelItems.get(tmpkey);
			} else {
				key.multiLevelItems.put(tmpkey, itemData);
			}

			key.consumeMultiLevel.addCrfs(crfs);
			itemData.addCrfs(crfs);
			itemData.dtls.add(dtl);
		} else if (settleItemType.equalsIgnoreCase("RS") || settleItemType.equalsIgnoreCase("RO")) {// 再评估消耗
			// RS and RO rows are grouped by posting target and summed into revalConsumption.
			MLSettleOutKey tmpkey = createOutKey(dtl);
			PriceData itemData = new PriceData();
			if (key.outItems.containsKey(tmpkey)) {
				itemData = key.outItems.get(tmpkey);
			} else {
				key.outItems.put(tmpkey, itemData);
			}

			key.revalConsumption.addCrfs(crfs);
			itemData.addCrfs(crfs);
			itemData.dtls.add(dtl);

		}

	}

	private MLSettleVoucherKey createVoucherKey(ECO_MaterialLedgerDtl dtl, boolean fromProduction) throws Throwable {
		// fromProduction为true时取生产工厂、生产物料及上级字段

		if (fromProduction) {
			// Used for MO rows and for W2 rows that are not VW, so their lines name the material
			// and plant that produced the consumed value.
			return new MLSettleVoucherKey(dtl.getProductionPlantID(), dtl.getParentValuationTypeID(), dtl.getProductionMaterialID(), dtl.getParentWBSElementID(), dtl.getParentSalesOrderID(), dtl.getParentSalesOrderItemNumber(), dtl.getParentSalesOrderDtlID());
		} else {
			return new MLSettleVoucherKey(dtl.getPlantID(), dtl.getValuationTypeID(), dtl.getMaterialID(), dtl.getWBSElementID(), dtl.getSalesOrderID(), dtl.getSalesOrderItemNumber(), dtl.getSalesOrderDtlID());
		}

	}
	

	private MLSettleOutKey createOutKey(ECO_MaterialLedgerDtl dtl) throws Throwable {
	
		// The WBS part comes from DisplayWBSElementID, not from WBSElementID.
		MLSettleOutKey key = new MLSettleOutKey(dtl.getAccountID(), dtl.getCostCenterID(), dtl.getDisplayWBSElementID(), dtl.getProductID(), dtl.getSDBillDtlID());

		// settleType follows the account alone, and fillDtlFromOutKey uses it to choose the RS or
		// RO layout.
		if (dtl.getAccountID() > 0) {
			key.settleType = "RO";// 有科目
		} else {
			key.settleType = "RS";// 无科目
		}

		// orderCategory is not part of the key's identity, so the first row of a group decides it.
		key.orderCategory = dtl.getOrderCategory();
		return key;
	}

	/**
	 * Identity is plant, valuation type, material, WBS, sales order and sales order detail;
	 * salesOrderItemNumber is stored but left out of equals and hashCode. It serves both as the
	 * aggregate for one line group and as the production-side map key in multiLevelItems and
	 * wipPrevItems.
	 */
	class MLSettleVoucherKey {

		final Long plantID;
		final Long valuationTypeID;
		final Long materialID;
		final Long wbsID;
		final Long salesOrderID;// 销售订单
		final int salesOrderItemNumber;// 销售订单行项目
		final Long salesOrderDtlID;

		PriceData endStock = new PriceData();// 期末
		PriceData beginStock = new PriceData();// 期初

		PriceData umbPriceDiff = new PriceData();
		PriceData consumeMultiLevel = new PriceData();// 消耗多级
		PriceData revalConsumption = new PriceData();// 再评消耗

		HashMap<MLSettleVoucherKey, PriceData> multiLevelItems = new HashMap<MLSettleVoucherKey, PriceData>();// 消耗多级生成的汇总
		HashMap<MLSettleOutKey, PriceData> outItems = new HashMap<MLSettleOutKey, PriceData>();// 出库相关
		PriceData wipEval = new PriceData();// WIP消耗评估
		PriceData wipPrev = new PriceData();// 消耗前期WIP差异

		PriceData wipVariance = new PriceData();// 消耗前期WIP上卷差异
		HashMap<MLSettleVoucherKey, PriceData> wipPrevItems = new HashMap<MLSettleVoucherKey, PriceData>();// 前期WIP上卷差异明细

		PriceData wipDeduction = new PriceData();// 消耗前期WIP重估扣减差异
		HashMap<Long, PriceData> wipDeductionItems = new HashMap<Long, PriceData>();// 按WIP来源期间的扣减
		
		Long zeroU = 0L, currencyID = 0L, zeroW = 0L;

		public MLSettleVoucherKey(Long _plantID, Long _valuationTypeID, Long _materialID, Long _wbsID, Long _salesOrderID, int _salesOrderItemNumber, Long _salesOrderDtlID) {
			this.plantID = _plantID;
			this.valuationTypeID = _valuationTypeID;
			this.materialID = _materialID;
			this.wbsID = _wbsID;
			this.salesOrderID = _salesOrderID;
			this.salesOrderItemNumber = _salesOrderItemNumber;
			this.salesOrderDtlID = _salesOrderDtlID;
		}

		// area getters
		public PriceData getEndStock() {
			return endStock;
		}

		public PriceData getBeginStock() {
			return beginStock;
		}

		public HashMap<MLSettleVoucherKey, PriceData> getMultiLevelItems() {
			return multiLevelItems;
		}

		public HashMap<MLSettleOutKey, PriceData> getOutItems() {
			return outItems;
		}

		public PriceData getWipEval() {
			return wipEval;
		}

		public HashMap<MLSettleVoucherKey, PriceData> getWipPrevItems() {
			return wipPrevItems;
		}

		// area getters end
		// area overriden methods
		private int hashCache;

		@Override
		public int hashCode() {

			if (hashCache == 0) {
				// Plant 1 and material 2 with all other IDs 0 give 33*31^4 = 30476193. Large IDs
				// wrap around in int arithmetic, and equals still decides the match.
				hashCache = plantID.intValue() * 31 + materialID.intValue();
				hashCache = hashCache * 31 + valuationTypeID.intValue();
				hashCache = hashCache * 31 + wbsID.intValue();
				hashCache = hashCache * 31 + salesOrderID.intValue();
				hashCache = hashCache * 31 + salesOrderDtlID.intValue();
			}
			return hashCache;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj instanceof MLSettleVoucherKey) {

				MLSettleVoucherKey other = (MLSettleVoucherKey) obj;

				try {
					// The same six fields as hashCode. An exception during the comparison, such as
					// a null ID, is printed and the keys count as unequal.
					return plantID.equals(other.plantID) && valuationTypeID.equals(other.valuationTypeID) && materialID.equals(other.materialID) && wbsID.equals(other.wbsID) && salesOrderID.equals(other.salesOrderID) && salesOrderDtlID.equals(other.salesOrderDtlID);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		@Override
		public String toString() {
			return "PlantID:" + plantID + " ValuationTypeID:" + valuationTypeID + " MaterialID:" + materialID + " WBSID" + wbsID + " SalesOrderID:" + salesOrderID + " SalesOrderItemNumber:" + salesOrderItemNumber + " SalesOrderDtlID:" + salesOrderDtlID;
		}
		// area overriden methods end

	}

	/**
	 * Identity is account, cost center, WBS element, product and sales order detail. settleType
	 * and orderCategory ride along outside equals and hashCode.
	 */
	class MLSettleOutKey {
		final Long accountID;
		final Long costCenterID;
		final Long wbsElementID;
		final Long productID;
		final Long sdBillDtlID;

		String settleType = "";
		String orderCategory = "";

		public MLSettleOutKey(Long _accountID, Long _costCenterID, Long _wbsElementID, Long _productID, Long _sdBillDtlID) {
			this.accountID = _accountID;
			this.costCenterID = _costCenterID;
			this.wbsElementID = _wbsElementID;
			this.productID = _productID;
			this.sdBillDtlID = _sdBillDtlID;
		}

		// area overriden methods
		private int hashCache;

		@Override
		public int hashCode() {
			if (hashCache == 0) {
				// The same 31-multiplier scheme as MLSettleVoucherKey, over the five identity
				// fields.
				hashCache = accountID.intValue() * 31 + costCenterID.intValue();
				hashCache = hashCache * 31 + wbsElementID.intValue();
				hashCache = hashCache * 31 + productID.intValue();
				hashCache = hashCache * 31 + sdBillDtlID.intValue();
			}
			return hashCache;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj instanceof MLSettleOutKey) {

				MLSettleOutKey other = (MLSettleOutKey) obj;

				try {
					// An exception during the comparison is printed and the keys count as unequal.
					return accountID.equals(other.accountID) && costCenterID.equals(other.costCenterID) && wbsElementID.equals(other.wbsElementID) && productID.equals(other.productID) && sdBillDtlID.equals(other.sdBillDtlID);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		@Override
		public String toString() {
			return "_AccountID:" + accountID + " _CostCenterID:" + costCenterID + " _WBSElementID:" + wbsElementID + " _ProductID" + productID + " SDBillDtlID:" + sdBillDtlID;
		}
		// area overriden methods end

	}

	/**
	 * Running totals for one bucket. priceDiff is slPriceDiff plus msPriceDiff, and exchRateDiff
	 * is slExchRateDiff plus msExchRateDiff. dtls records the ledger rows that contributed.
	 */
	class PriceData {
		BigDecimal priceDiff = BigDecimal.ZERO;
		BigDecimal exchRateDiff = BigDecimal.ZERO;
		BigDecimal slPriceDiff = BigDecimal.ZERO;// 单级价格差异
		BigDecimal slExchRateDiff = BigDecimal.ZERO;// 单级汇率差异
		BigDecimal msPriceDiff = BigDecimal.ZERO;// 多级价格差异
		BigDecimal msExchRateDiff = BigDecimal.ZERO;// 多级汇率差异

		BigDecimal changeQty = BigDecimal.ZERO;

		List<ECO_MaterialLedgerDtl> dtls = new ArrayList<ECO_MaterialLedgerDtl>();

		// area overriden methods
		@Override
		public String toString() {
			return "单级差异:" + slPriceDiff + " 单级汇率差异:" + slExchRateDiff + " 多级差异:" + msPriceDiff + " 多级汇率差异" + msExchRateDiff;
		}

		// area overriden methods end

		public void addCrfs(List<ECO_MLCRF> list) throws Throwable {// 按差异类型累加差异金额

			// Rows without difference records leave the totals unchanged.
			if (list == null || list.size() == 0) {
				return;
			}

			BigDecimal diff;
			for (ECO_MLCRF crf : list) {
				diff = crf.getPriceDifference();

				// Types are matched case-insensitively, and other types are skipped. For example,
				// ST 5, MS 3 and EXST 2 give priceDiff 8, slPriceDiff 5, msPriceDiff 3,
				// exchRateDiff 2 and slExchRateDiff 2.
				if (crf.getPriceDiffType().equalsIgnoreCase("ST")) {// 单级价格差异

					priceDiff = priceDiff.add(diff);
					slPriceDiff = slPriceDiff.add(diff);
				} else if (crf.getPriceDiffType().equalsIgnoreCase("MS")) {// 多级差异
					priceDiff = priceDiff.add(diff);
					msPriceDiff = msPriceDiff.add(diff);
				} else if (crf.getPriceDiffType().equalsIgnoreCase("EXST")) {// 单级汇率差异

					exchRateDiff = exchRateDiff.add(diff);
					slExchRateDiff = slExchRateDiff.add(diff);
				} else if (crf.getPriceDiffType().equalsIgnoreCase("EXMS")) {// 多级汇率差异
					exchRateDiff = exchRateDiff.add(diff);
					msExchRateDiff = msExchRateDiff.add(diff);
				}
			}
		}

	}

}
