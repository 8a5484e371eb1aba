/*
 * Holds one cost node of the material ledger, identified by plant, material, valuation type, WBS
 * element, sales order, item number and sales-order detail, together with its quantities, stock
 * money and difference amounts. Difference money is posted through addMLMoney, which keeps a total
 * per money type plus a split into final-material and other-material parts. addMLVoucher collects
 * the ledger rows behind some of those types into per-type lists without duplicates. The static
 * getUUID family turns entity rows and DiffStructure links into dash-joined string keys, and
 * getNodeByUUID parses a seven-part key back into a bare node that has only its identity fields
 * set.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.co.ml.graph.GraphAllocatePlantInfo;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PlantMaterialID {
    /**
     * Money-type codes passed as moneyType to addMLVoucher and addMLMoney; each code selects one
     * difference bucket or one ledger list.
     */
    public static final int DiffMoneyType_CC        = 0x1;
    public static final int DiffMoneyType_OUT       = 0x2;
    public static final int DiffMoneyType_IN        = 0x3;
    public static final int DiffMoneyType_EE        = 0x4;
    public static final int DiffMoneyType_NOTASIGN  = 0x5;  //不能分配的，最后结算分录转出的。
    public static final int DiffMoneyType_UNDISTRIBUTED = 0x6;     //未分配成本，在非库存品处理时使用
    public static final int DiffMoneyType_PARENTVN  = 0x7;
    public static final int DiffMoneyType_Next_CC   = 0x9;
    /**
     * Separator for every key built below; getNodeByUUID splits on it, so a key only parses back
     * when none of its parts contains a dash of its own.
     */
    public static final String JOIN = "-";
    
	/**
	 * Identity fields; these seven values are the parts of the key returned by the instance
	 * getUUID.
	 */
	public Long plantID;
	public Long materialID;
	public Long ValuationTypeID;
	public Long wbsID;
	public Long salesOrderID;
	public int salesOrderItemNumber;
	public Long salesOrderDtlID;
	/**
	 * 经过月初处理后，最小的DAG ID。
	 */
	public Integer minDAGID;
	/**
	 * 当不存在月初数据时，数量=采购订单PO里头的数量。当存在月初数据时，数量=WIP订单里头的投入数量。
	 */
	public BigDecimal quantity = new BigDecimal(0);
	public int circleCount = 0;
	public int level = 0;
	/**
	 * 在循环计数中界定的Level.
	 */
	public int circleLevel = 0;
	/**
	 *  客户和供应商的借方金额，用来随着层次更新库存    为客户+供应商+内部订单+12*其他成本， 根据valuaiton view视图来
	 */
	public BigDecimal stockQuantity = new BigDecimal(0);
	public BigDecimal stockMoney = new BigDecimal(0);
	/**
	 * 子成员不投入父成员的数量。
	 */
	public BigDecimal outQuantity = new BigDecimal(0);
	public BigDecimal outStockMoney = new BigDecimal(0);
	
	
	/**
	 * 投入的PAR成员数量。在投入成本值可以为0的情况下，还需要判断这个值。
	 */
	public BigDecimal inQuantity = new BigDecimal(0);
	public BigDecimal inStockMoney = new BigDecimal(0);
	
	/**
	 * 价格对不上时，能除尽的金额
	 */
	public BigDecimal lastSpliteMoney = new BigDecimal(0);
	
	/**
	 * 由PP发放，记录当月价格结算的版本，只存在于当月的PAR成员上
	 */
	public Long ppVersionID = 0l;
	/**
	 * 最终物料+EE的PUP，只针对最终物料成员有，只用于加工类也结算
	 */
	public BigDecimal lastPUP = BigDecimal.ZERO;
	

	public BigDecimal stockQuantity_c = new BigDecimal(0);
	public BigDecimal StockMoney_c = new BigDecimal(0);
	public BigDecimal sumChangeMoney = new BigDecimal(0);
	public boolean isNegPrice = false;
	
	/**
	 * 差异。
	 * 针对失败时的分摊，进行分摊时，不考虑父类成员的差异，以保证一致性。而具体的总成本，总数量，需要考虑父类成员的差异。
	 */
	public BigDecimal diffMoney_c = new BigDecimal(0);
	/**
	 * With diffMoney_c these form a triple: addMLMoney adds each DiffMoneyType_CC amount to
	 * diffMoney_c and also to _s when the material is not final, or to _m when it is. diffMoney_c
	 * therefore equals _s plus _m as long as only that method changes them.
	 */
	public BigDecimal diffMoney_c_s = new BigDecimal(0);
	public BigDecimal diffMoney_c_m = new BigDecimal(0);
	/**
	 * Same triple pattern, filled by addMLMoney for DiffMoneyType_Next_CC.
	 */
	public BigDecimal diffMoney_next_c = new BigDecimal(0);
	public BigDecimal diffMoney_next_c_s = new BigDecimal(0);
	public BigDecimal diffMoney_next_c_m = new BigDecimal(0);
	
	/**
	 * The i, o, e, notAsgin and Undistributed triples follow the same total, _s and _m pattern for
	 * DiffMoneyType_IN, OUT, EE, NOTASIGN and UNDISTRIBUTED respectively.
	 */
	public BigDecimal diffMoney_i = new BigDecimal(0);
	public BigDecimal diffMoney_i_s = new BigDecimal(0);
	public BigDecimal diffMoney_i_m = new BigDecimal(0);
	public BigDecimal diffMoney_o = new BigDecimal(0);
	public BigDecimal diffMoney_o_s = new BigDecimal(0);
	public BigDecimal diffMoney_o_m = new BigDecimal(0);	
	public BigDecimal diffMoney_e = new BigDecimal(0);
	public BigDecimal diffMoney_e_s = new BigDecimal(0);
	public BigDecimal diffMoney_e_m = new BigDecimal(0);
	public BigDecimal diffMoney_notAsgin = new BigDecimal(0);
	public BigDecimal diffMoney_notAsgin_s = new BigDecimal(0);
	public BigDecimal diffMoney_notAsgin_m = new BigDecimal(0);
	public BigDecimal diffMoney_Undistributed = new BigDecimal(0);
	public BigDecimal diffMoney_Undistributed_s = new BigDecimal(0);
	public BigDecimal diffMoney_Undistributed_m = new BigDecimal(0);
	public boolean haseVN = false;

	/**
	 * 采用即时分摊方式，在找到一个父成员时，即进行分摊(如果父成员在循环的列表中，则要即时分摊，分摊完后，在最后一个循环，也不让结算)。
	 * 在分摊时，是要知道父成员的值来分摊的，所以用列表来保存需要分摊的值
	 */
	public ArrayList<CO_MaterialLedger> undistributedMLList = new ArrayList<>();
	/**
	 * Filled by addMLVoucher for DiffMoneyType_NOTASIGN, as undistributedMLList is for
	 * DiffMoneyType_UNDISTRIBUTED; none of these lists takes the same row twice.
	 */
	public ArrayList<CO_MaterialLedger> notAsginMLList = new ArrayList<>();
	/**
	 * Filled by addMLVoucher for DiffMoneyType_EE rows.
	 */
	public ArrayList<CO_MaterialLedger> zzAndEEMLList = new ArrayList<>();
	/**
	 * Filled only through addVNParentML, which skips entries already present.
	 */
	public ArrayList<DiffStructure> vnParentMLList = new ArrayList<>();
	/**
	 * Filled by addMLVoucher for DiffMoneyType_OUT rows.
	 */
	public ArrayList<CO_MaterialLedger> vnMLList = new ArrayList<>();//需要VN记账的行项目
	/*
	 * 非循环层VN父节点的值
	 */
	public DiffStructure notCircleVNParentML = null;
	//在第一次循环分摊时，找到循环组，给组设置一个编号，并记录编号，在进行分摊时，只要是循环分摊编号比当前小的，则不分摊。
	//循环分摊编号，是指PM分摊后第一次被汇总回来的循环编号。
	public int circleGroupNum = 0;
	//循环计算编号，是指在循环计算得到结果后，PM计算后第一次被汇总回来的循环编号。主要是避免重复分摊
	public int circleCalcNum = 0;
	//是否是断开
	public boolean isBreakCircleNode = false;
	
	@Override
	public String toString() {
		// Prints the identity fields only and ends with a CRLF line break; no money, quantity or
		// list fields are included.
		return new StringBuilder().append("工厂=").append(plantID).append(" 物料=").append(materialID).append(" 评估类型=").append(ValuationTypeID).
				append(" WBS元素=").append(wbsID).append(" 销售订单ID=").append(salesOrderID).append(" 行项目=").append(salesOrderItemNumber).
				append(" 销售订单明细ID=").append(salesOrderDtlID).append("\r\n").toString();
	}
	
	public void setCircleGroupNum(int circleGroupNum) {
		this.circleGroupNum = circleGroupNum;
	}
	
	public int getCircleGroupNum() {
		return this.circleGroupNum;
	}
	
	public void setCircleCalcNum(int circleCalcNum) {
		this.circleCalcNum = circleCalcNum;
	}
	
	public int getCircleCalcNum() {
		return this.circleCalcNum;
	}

	public void setIsBreakCircleNode(boolean isBreakCircleNode) {
		this.isBreakCircleNode = isBreakCircleNode;
	}
	
	public boolean isBreakCircleNode() {
		return this.isBreakCircleNode;
	}
	
	public void addVNParentML(DiffStructure vnParentML) {
		// Membership is tested with contains, that is with DiffStructure.equals in a linear scan,
		// so the list keeps one entry for each set of equal parents.
		if(!this.vnParentMLList.contains(vnParentML)) {
			this.vnParentMLList.add(vnParentML);
		}
	}
	
	/**
	 * Only EE, OUT, NOTASIGN and UNDISTRIBUTED have lists here, so CC, IN, PARENTVN, Next_CC and
	 * unknown codes add nothing. A row already in the target list, judged by equals, is not added
	 * again.
	 */
	public void addMLVoucher(CO_MaterialLedger materialLedger, int moneyType) {
		if(moneyType == DiffMoneyType_EE) {
			if(!this.zzAndEEMLList.contains(materialLedger)) {
				this.zzAndEEMLList.add(materialLedger);
			}
		}
		else if(moneyType == DiffMoneyType_OUT) {
			if(!this.vnMLList.contains(materialLedger)) {
				this.vnMLList.add(materialLedger);
			}
		}
		else if(moneyType == DiffMoneyType_NOTASIGN) {
			if(!this.notAsginMLList.contains(materialLedger)) {
				this.notAsginMLList.add(materialLedger);
			}
		}
		else if(moneyType == DiffMoneyType_UNDISTRIBUTED) {
			if(!this.undistributedMLList.contains(materialLedger)) {
				this.undistributedMLList.add(materialLedger);
			}
		}
	}

	/**
	 * Adds money to the bucket chosen by moneyType. For a matched code the total grows, and the
	 * amount also goes to the _s part when isFinalMaterial is false or to the _m part when it is
	 * true. Example: addMLMoney(10, false, DiffMoneyType_CC) and then addMLMoney(5, true,
	 * DiffMoneyType_CC) give diffMoney_c_s 10, diffMoney_c_m 5 and diffMoney_c 15.
	 * DiffMoneyType_PARENTVN and unknown codes change nothing.
	 */
	public void addMLMoney(BigDecimal money, boolean isFinalMaterial, int moneyType) {
		//成本差异
		if(moneyType == DiffMoneyType_CC) {
			if(!isFinalMaterial) {
				this.diffMoney_c_s = this.diffMoney_c_s.add(money);				
			}
			else {
				this.diffMoney_c_m = this.diffMoney_c_m.add(money);	
			}
			this.diffMoney_c = this.diffMoney_c.add(money);
		}
		//VN在途差异，用在系统替代的时候，在从来源地的VN+系统替代差异往前回溯
		else if(moneyType == DiffMoneyType_OUT) {
			if(!isFinalMaterial) {
				this.diffMoney_o_s = this.diffMoney_o_s.add(money);
			}
			else {
				this.diffMoney_o_m = this.diffMoney_o_m.add(money);	
			}
			this.diffMoney_o = this.diffMoney_o.add(money);
		}
		//VN+系统替代差异
		else if (moneyType == DiffMoneyType_IN) {
			if(!isFinalMaterial) {
				this.diffMoney_i_s = this.diffMoney_i_s.add(money);
			}
			else {
				this.diffMoney_i_m = this.diffMoney_i_m.add(money);	
			}
			this.diffMoney_i = this.diffMoney_i.add(money);
		}
		//不能分配的，最后结算分录转出的。
		else if (moneyType == DiffMoneyType_NOTASIGN) {
			if(!isFinalMaterial) {
				this.diffMoney_notAsgin_s = this.diffMoney_notAsgin_s.add(money);
			}
			else {
				this.diffMoney_notAsgin_m = this.diffMoney_notAsgin_m.add(money);	
			}
			this.diffMoney_notAsgin = this.diffMoney_notAsgin.add(money);
		}
		//未分配成本，在非库存品处理时使用
		else if(moneyType == DiffMoneyType_UNDISTRIBUTED) {
			if(!isFinalMaterial) {
				this.diffMoney_Undistributed_s = this.diffMoney_Undistributed_s.add(money);
			}
			else {
				this.diffMoney_Undistributed_m = this.diffMoney_Undistributed_m.add(money);	
			}
			this.diffMoney_Undistributed = this.diffMoney_Undistributed.add(money);
		}
		//ee
		else if(moneyType == DiffMoneyType_EE) {
			if(!isFinalMaterial) {
				this.diffMoney_e_s = this.diffMoney_e_s.add(money);
			}
			else {
				this.diffMoney_e_m = this.diffMoney_e_m.add(money);	
			}
			this.diffMoney_e = this.diffMoney_e.add(money);
		}
	    //自己层成本差异
		else if(moneyType == DiffMoneyType_Next_CC) {
			if(!isFinalMaterial) {
				this.diffMoney_next_c_s = this.diffMoney_next_c_s.add(money);				
			}
			else {
				this.diffMoney_next_c_m = this.diffMoney_next_c_m.add(money);	
			}
			this.diffMoney_next_c = this.diffMoney_next_c.add(money);
		}
		
	}
	
	/**
	 * Builds the seven-part node key in the order plant, material, valuation type, sales order,
	 * item number, WBS element, sales-order detail. WBS sits sixth although it comes before the
	 * sales order in the field list, and getNodeByUUID reads the parts back in this same order.
	 */
	public String getUUID() {
		return new StringBuilder().append(TypeConvertor.toString(this.plantID)).append(JOIN).append(TypeConvertor.toString(this.materialID)).
				append(JOIN).append(this.ValuationTypeID).append(JOIN).append(this.salesOrderID).append(JOIN).append(this.salesOrderItemNumber).
				append(JOIN).append(this.wbsID).append(JOIN).append(this.salesOrderDtlID).toString();
	}
	
	/**
	 * Static form of the same key. With plant 1, material 2, valuation 3, WBS 4, order 5, item 6
	 * and detail 7 the parts come out as 1-2-3-5-6-4-7. Plant and material go through
	 * TypeConvertor.toString, while the other values are appended directly, so a null among them
	 * prints as null.
	 */
	public static String getUUID(Long plantID, Long materialiID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNuimber, Long salesorderDtlID) {
		return new StringBuilder().append(TypeConvertor.toString(plantID)).append(JOIN).append(TypeConvertor.toString(materialiID)).
				append(JOIN).append(valuationTypeID).append(JOIN).append(salesOrderID).append(JOIN).append(salesOrderItemNuimber).
				append(JOIN).append(wbsID).append(JOIN).append(salesorderDtlID).toString();
	}
	
	/**
	 * Appends versionID as an eighth part; getNodeByUUID returns null for such a key because it
	 * accepts seven parts only.
	 */
	public static String getUUID(Long plantID, Long materialiID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNuimber, Long salesorderDtlID, Long versionID) {
		return new StringBuilder().append(TypeConvertor.toString(plantID)).append(JOIN).append(TypeConvertor.toString(materialiID)).
				append(JOIN).append(valuationTypeID).append(JOIN).append(salesOrderID).append(JOIN).append(salesOrderItemNuimber).
				append(JOIN).append(wbsID).append(JOIN).append(salesorderDtlID).append(JOIN).append(versionID).toString();
	}
	
	/**
	 * Key of the node that a ledger detail row belongs to, built from the row's own plant,
	 * material and identity fields.
	 */
	public static String getUUID(ECO_MaterialLedgerDtl MMDtl) throws Throwable {
		return getUUID(MMDtl.getPlantID(), MMDtl.getMaterialID(), MMDtl.getValuationTypeID(), MMDtl.getWBSElementID(), MMDtl.getSalesOrderID(), MMDtl.getSalesOrderItemNumber(), MMDtl.getSalesOrderDtlID());
	}

	/**
	 * Uses the WIP row's source valuation type and its sale-order row number as the valuation and
	 * item parts.
	 */
	public static String getUUID(ECO_WIPVoucherDtl wip) throws Throwable {
		return getUUID(wip.getPlantID(), wip.getMaterialID(), wip.getSrcValuationTypeID(), wip.getPS_WBSElementID(), wip.getSalesOrderID(), wip.getSaleOrderItemRow(), wip.getSaleOrderDtlID());
	}

	/**
	 * Unlike the other getUUID overloads, this returns the period-prefixed key from getCrWipUUID,
	 * not the plain seven-part node key.
	 */
	public static String getUUID(ECO_CKMLCRWIP crwip) throws Throwable {
		Long PlantID = crwip.getPlantID();
        Long	MaterialID = crwip.getMaterialID();
        Long	GlobalValuationTypeID = crwip.getValuationTypeID();
        Long	WbsID = crwip.getWBSElementID();
        Long 	SalesOrderID = crwip.getSalesOrderID();
        int	SalesOrderItemNumber = crwip.getSalesOrderItemNumber();
        Long	SalesOrderDtlID = crwip.getSalesOrderDtlID();
		return getCrWipUUID(crwip.getFiscalYearPeriod(), crwip.getFiscalYear(), crwip.getFiscalPeriod(), PlantID, MaterialID, GlobalValuationTypeID, WbsID, SalesOrderID, SalesOrderItemNumber, SalesOrderDtlID);
	}
	
	/**
	 * Prefixes fiscal year-period, year and period to the seven identity parts, giving ten parts.
	 * Keys for the same node in different periods therefore differ, and getNodeByUUID returns null
	 * for them.
	 */
	public static String getCrWipUUID(int fiscalYearPeriod, int fiscalYear, int fiscalPeriod, Long plantID, Long materialiID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNuimber, Long salesorderDtlID) {
		return new StringBuilder().append(TypeConvertor.toString(fiscalYearPeriod)).append(JOIN).append(TypeConvertor.toString(fiscalYear)).
				append(JOIN).append(TypeConvertor.toString(fiscalPeriod)).append(JOIN).append(TypeConvertor.toString(plantID)).append(JOIN).append(TypeConvertor.toString(materialiID)).
				append(JOIN).append(valuationTypeID).append(JOIN).append(salesOrderID).append(JOIN).append(salesOrderItemNuimber).
				append(JOIN).append(wbsID).append(JOIN).append(salesorderDtlID).toString();
	}
	
	/**
	 * Key of the source side of a DiffStructure link, taken from its src plant and material and
	 * its own identity fields.
	 */
	public static String getUUID(DiffStructure myML) throws Throwable {
		return getUUID(myML.srcPlantID, myML.srcMaterialID, myML.valuationTypeID, myML.wbsID, myML.SalesOrderID, myML.SalesOrderItemNumber, myML.salesOrderDtlID);
	}
	
	/**
	 * Key of the target side, taken from the tgt plant and material and the parent-prefixed
	 * identity fields.
	 */
	public static String getTgtUUID(DiffStructure myML) throws Throwable {
		return getUUID(myML.tgtPlantID, myML.tgtMaterialID, myML.parentValuationTypeID, myML.parentWbsID, myML.parentSalesOrderID, myML.parentSalesOrderItemNumber, myML.parentSalesOrderDtlID);
	}

	/**
	 * Builds the same key as getTgtUUID, from the same fields.
	 */
	public static String getParentUUID(DiffStructure myML) throws Throwable {
		return getUUID(myML.tgtPlantID, myML.tgtMaterialID, myML.parentValuationTypeID, myML.parentWbsID, myML.parentSalesOrderID, myML.parentSalesOrderItemNumber, myML.parentSalesOrderDtlID);
	}
	
	/**
	 * Key of the producing node of a ledger detail row: the production plant and material combined
	 * with the row's parent identity fields.
	 */
	public static String getParentUUID(ECO_MaterialLedgerDtl MMDtl) throws Throwable {
		return 	getUUID(MMDtl.getProductionPlantID(), MMDtl.getProductionMaterialID(), MMDtl.getParentValuationTypeID(), MMDtl.getParentWBSElementID(), MMDtl.getParentSalesOrderID(), MMDtl.getParentSalesOrderItemNumber(), MMDtl.getParentSalesOrderDtlID());
	}
	
	/**
	 * Inverse of the seven-part getUUID: splits on JOIN and fills only the identity fields,
	 * leaving every money, quantity and list field at its default. Any other part count, such as
	 * the eight-part version key or the ten-part WIP key, yields null, so callers must handle a
	 * null return.
	 */
	public static PlantMaterialID getNodeByUUID(String uuid) {
		PlantMaterialID pmd = null;
		String[] str = uuid.split(JOIN);
		if(str.length == 7) {
			pmd = new PlantMaterialID();
			pmd.plantID = TypeConvertor.toLong(str[0]);
			pmd.materialID = TypeConvertor.toLong(str[1]);
			pmd.ValuationTypeID = TypeConvertor.toLong(str[2]);
			pmd.salesOrderID = TypeConvertor.toLong(str[3]);
			pmd.salesOrderItemNumber = TypeConvertor.toInteger(str[4]);
			pmd.wbsID = TypeConvertor.toLong(str[5]);
			pmd.salesOrderDtlID = TypeConvertor.toLong(str[6]);
		}
		return pmd;
	}
	
	//找到上级PMD，和加工的PMD记账到下游的最后两个。
	public static String getJoinProductUUID(Long productionPlantID, Long productionMaterialID, Long parentValuationTypeID) {
		// Three-part key made of plant, material and valuation type only. The values are appended
		// directly, so a null part prints as null.
		return new StringBuilder().append(productionPlantID).append(JOIN).append(productionMaterialID).
				append(JOIN).append(parentValuationTypeID).toString();
	}

	public static String getJoinProdectVersionUUID(GraphAllocatePlantInfo plantElement, Long versionID) throws Throwable {
		// Joins the eight-part versioned keys of the from side and the to side of an allocation
		// link, giving sixteen dash-separated parts; both sides use the same versionID.
		String fromProductVersionUUID = getUUID(plantElement.fromPlantID, plantElement.fromMaterialID, plantElement.fromValuationTypeID, plantElement.fromWBSID, plantElement.fromSalesOrderID, 
				plantElement.fromSalesOrderItemNumber,plantElement.fromSalesOrderDtlID, versionID);
		String toProductVersionUUID = getUUID(plantElement.toPlantID, plantElement.toMaterialID, plantElement.toValuationTypeID, plantElement.toWBSID, plantElement.toSalesOrderID, 
				plantElement.toSalesOrderItemNumber, plantElement.toSalesOrderDtlID, versionID);
		return new StringBuilder().append(fromProductVersionUUID).append(JOIN).append(toProductVersionUUID).toString();
	}
}
