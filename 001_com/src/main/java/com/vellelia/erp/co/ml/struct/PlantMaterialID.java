/*
 * Holds the key of one material node (plant, material, valuation type, WBS element, sales order,
 * item number, sales order detail) along with changeable quantities, stock and difference amounts,
 * and lists of ledger records gathered during a calculation. Callers pass difference amounts
 * through addMLMoney. That method adds each amount to the running total for its type, and also to
 * the _s or _m sub-total chosen by the isSource flag. Callers register ledger records through
 * addMLVoucher and addVNParentML, which skip entries already held. The static getUUID overloads
 * build dash-joined keys, and getNodeByUUID parses a seven-part key back into a new node that
 * carries only the key fields.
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

/***
 * 物料唯一标识：工厂+物料+评估类型+WBS元素+销售订单+行项目+销售订单明细
 */
public class PlantMaterialID {
	/**
	 * Codes passed as diffType. addMLMoney handles every code except PARENTVN. addMLVoucher acts
	 * only on OUT, EE, NOTASIGN and UNDISTRIBUTED.
	 */
	public static final int DiffMoneyType_CC = 1;
	public static final int DiffMoneyType_OUT = 2;
	public static final int DiffMoneyType_IN = 3;
	public static final int DiffMoneyType_EE = 4;
	public static final int DiffMoneyType_NOTASIGN = 5;
	public static final int DiffMoneyType_UNDISTRIBUTED = 6;
	public static final int DiffMoneyType_PARENTVN = 7;
	public static final int DiffMoneyType_Next_CC = 9;
	
	
	/**
	 * Separator for every key built here; getNodeByUUID splits on it too, so a negative ID, which
	 * prints its own "-", adds an extra part and the key no longer parses.
	 */
	public static final String JOIN = "-";
	
	/**
	 * In every key the order is plant, material, valuation type, sales order, item number, WBS,
	 * detail, so WBS comes after the sales order fields, not in the order the fields are declared.
	 */
	public Long plantID;
	public Long materialID;
	public Long ValuationTypeID;
	public Long wbsID;
	public Long salesOrderID;
	public int salesOrderItemNumber;
	public Long salesOrderDtlID;
	public BigDecimal quantity = new BigDecimal(0);
	public int circleCount = 0;
	public int level = 0;
	public int circleLevel = 0;/**
								 * 循环物料等级
								 */
	public BigDecimal stockQuantity = new BigDecimal(0);/***
														 * 去重后的 期初期末的数量
														 */
	public BigDecimal stockMoney = new BigDecimal(0);/***
														 * calc
														 * 的时候还需要用期初期末的金额的
														 */

	public BigDecimal outQuantity = new BigDecimal(0);
	public BigDecimal outStockMoney = new BigDecimal(0);/***
														 * 有的时候确实是负的 ，现象是前期的入库是负的，导致当期的出库也是负的
														 */

	public BigDecimal inQuantity = new BigDecimal(0);
	public BigDecimal inStockMoney = new BigDecimal(0);/***
														 * 入库的直接就是前期的 单价
														 *
														 */

	public BigDecimal lastSpliteMoney = new BigDecimal(0);/***
															 * db
															 * 的时候还需要用期初期末的金额的
															 */

	public Long ppVersionID = (long)0;

	public BigDecimal lastPUP = BigDecimal.ZERO;
	

	public BigDecimal stockQuantity_c = new BigDecimal(0);
	public BigDecimal StockMoney_c = new BigDecimal(0);/***
														 * 期初期末金额
														 */
	public BigDecimal sumChangeMoney = new BigDecimal(0);// 当期出、入库金额

	public boolean isNegPrice = false;// 单价是否为负

	/**
	 * Each difference group keeps a total plus _s and _m sub-totals; while only addMLMoney writes
	 * them, the total equals _s plus _m.
	 */
	public BigDecimal diffMoney_c = new BigDecimal(0);// 差异金额
	public BigDecimal diffMoney_c_s = new BigDecimal(0);
	public BigDecimal diffMoney_c_m = new BigDecimal(0);

	public BigDecimal diffMoney_next_c = new BigDecimal(0);// 差异金额
	public BigDecimal diffMoney_next_c_s = new BigDecimal(0);
	public BigDecimal diffMoney_next_c_m = new BigDecimal(0);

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
	public BigDecimal diffMoney_notAsgin_s = new BigDecimal(0);// 与差异金额的正负一起
																// 一个在源
																// 一个在目标那边
	public BigDecimal diffMoney_notAsgin_m = new BigDecimal(0);

	public BigDecimal diffMoney_Undistributed = new BigDecimal(0);
	public BigDecimal diffMoney_Undistributed_s = new BigDecimal(0);
	public BigDecimal diffMoney_Undistributed_m = new BigDecimal(0);


	public boolean haseVN = false;//判断上级物料是否有e、VN、V0、V1、V3

	/**
	 * Filled by addMLVoucher: UNDISTRIBUTED records go here, NOTASIGN records into notAsginMLList,
	 * EE records into zzAndEEMLList.
	 */
	public ArrayList<CO_MaterialLedger> undistributedMLList = new ArrayList<CO_MaterialLedger>();
	public ArrayList<CO_MaterialLedger> notAsginMLList = new ArrayList<CO_MaterialLedger>();
	public ArrayList<CO_MaterialLedger> zzAndEEMLList = new ArrayList<CO_MaterialLedger>();
	/**
	 * Filled only through addVNParentML, which keeps out duplicates.
	 */
	public ArrayList<DiffStructure> vnParentMLList = new ArrayList<DiffStructure>();

	/**
	 * Receives the records that addMLVoucher gets with diffType OUT.
	 */
	public ArrayList<CO_MaterialLedger> vnMLList = new ArrayList<CO_MaterialLedger>(); // 其实底物物料除了位于循环中 不会出现的drop会记录VN的stock的变更情况
	
	public DiffStructure notCircleVNParentML = null;// 一个物料所以应该只有一个就可以了


	@Override
	public String toString() {

		// The labels are Chinese field names, and the text ends with "\r\n", so nodes printed one
		// after another each take their own line.
		StringBuilder sb = new StringBuilder();
		sb.append("工厂=" + plantID + " ");
		sb.append("物料=" + materialID + " ");
		sb.append("评估类型=" + ValuationTypeID + " "); 
		sb.append("WBS元素=" + wbsID + " ");
		sb.append("销售订单ID=" + salesOrderID + " "); 
		sb.append("行项目=" + salesOrderItemNumber + " "); 
		sb.append("销售订单明细ID=" + salesOrderDtlID + "\r\n");

		return sb.toString();

	}


	public void addVNParentML(DiffStructure dif) {
		// contains compares by equals, so two DiffStructure objects that count as equal are stored
		// once; the check scans the whole list, so its cost grows with the list.
		if (!this.vnParentMLList.contains(dif))
			this.vnParentMLList.add(dif);
	}

	/**
	 * CC, IN, PARENTVN and Next_CC records, and any other code, are ignored without error.
	 */
	public void addMLVoucher(CO_MaterialLedger ml, int diffType) {
		if (diffType == PlantMaterialID.DiffMoneyType_EE) {
			if (!this.zzAndEEMLList.contains(ml))
				this.zzAndEEMLList.add(ml);
		}else if(diffType == PlantMaterialID.DiffMoneyType_OUT){
			if(!this.vnMLList.contains(ml))
				this.vnMLList.add(ml);
		}
		else if (diffType == PlantMaterialID.DiffMoneyType_NOTASIGN) {
			if (!this.notAsginMLList.contains(ml))
				this.notAsginMLList.add(ml);
		} else if (diffType == PlantMaterialID.DiffMoneyType_UNDISTRIBUTED) {
			if (!this.undistributedMLList.contains(ml) )
				this.undistributedMLList.add(ml);
		}
	}

	public void addMLMoney(BigDecimal diffMoney_v, boolean isSource, int diffType) {

		// The flag is reversed against the names: isSource false adds to the _s sub-total and true
		// adds to _m. For example, (10, false, CC) followed by (-4, true, CC) gives c_s 10, c_m -4
		// and diffMoney_c 6.
		if (diffType == PlantMaterialID.DiffMoneyType_CC) {
			if (!isSource) {
				this.diffMoney_c_s = this.diffMoney_c_s.add(diffMoney_v);
			} else {
				this.diffMoney_c_m = this.diffMoney_c_m.add(diffMoney_v);
			}
			this.diffMoney_c = this.diffMoney_c.add(diffMoney_v);
		}else if (diffType == PlantMaterialID.DiffMoneyType_OUT) {
			if (!isSource) {
				this.diffMoney_o_s = this.diffMoney_o_s.add(diffMoney_v);
			} else {
				this.diffMoney_o_m = this.diffMoney_o_m.add(diffMoney_v);
			}
			this.diffMoney_o = this.diffMoney_o.add(diffMoney_v);
		}  
		else if (diffType == PlantMaterialID.DiffMoneyType_IN) {
			if (!isSource) {
				this.diffMoney_i_s = this.diffMoney_i_s.add(diffMoney_v);
			} else {
				this.diffMoney_i_m = this.diffMoney_i_m.add(diffMoney_v);
			}
			this.diffMoney_i = this.diffMoney_i.add(diffMoney_v);
		} else if (diffType == PlantMaterialID.DiffMoneyType_NOTASIGN) {
			if (!isSource) {
				this.diffMoney_notAsgin_s = this.diffMoney_notAsgin_s.add(diffMoney_v);
			} else {
				this.diffMoney_notAsgin_m = this.diffMoney_notAsgin_m.add(diffMoney_v);
			}
			this.diffMoney_notAsgin = this.diffMoney_notAsgin.add(diffMoney_v);
		} else if (diffType == PlantMaterialID.DiffMoneyType_UNDISTRIBUTED) {
			if (!isSource) {
				this.diffMoney_Undistributed_s = this.diffMoney_Undistributed_s.add(diffMoney_v);
			} else {
				this.diffMoney_Undistributed_m = this.diffMoney_Undistributed_m.add(diffMoney_v);
			}
			this.diffMoney_Undistributed = this.diffMoney_Undistributed.add(diffMoney_v);
		} else if (diffType == PlantMaterialID.DiffMoneyType_EE) {
			if (!isSource) {
				this.diffMoney_e_s = this.diffMoney_e_s.add(diffMoney_v);
			} else {
				this.diffMoney_e_m = this.diffMoney_e_m.add(diffMoney_v);
			}
			this.diffMoney_e = this.diffMoney_e.add(diffMoney_v);
		} else if (diffType == PlantMaterialID.DiffMoneyType_Next_CC) {
			if (!isSource) {
				this.diffMoney_next_c_s = this.diffMoney_next_c_s.add(diffMoney_v);
			} else {
				this.diffMoney_next_c_m = this.diffMoney_next_c_m.add(diffMoney_v);
			}
			this.diffMoney_next_c = this.diffMoney_next_c.add(diffMoney_v);
		} 
	}

	public String getUUID() throws Throwable {
		// This uses the same format as the seven-argument static getUUID, so a node's key matches
		// keys built from ledger, WIP or DiffStructure records. For example, plant 1000, material
		// 42, valuation 7, sales order 5, item 10, WBS 3, detail 9 gives "1000-42-7-5-10-3-9". A
		// null Long added with append writes "null".
		StringBuilder sb = new StringBuilder();
		sb.append(TypeConvertor.toString(this.plantID));
		sb.append(JOIN);
		sb.append(TypeConvertor.toString(this.materialID));
		sb.append(JOIN);
		sb.append(this.ValuationTypeID);
		sb.append(JOIN);
		sb.append(this.salesOrderID);
		sb.append(JOIN);
		sb.append(this.salesOrderItemNumber);
		sb.append(JOIN);
		sb.append(this.wbsID);
		sb.append(JOIN);

		sb.append(this.salesOrderDtlID);

		return sb.toString();
	}

	/***
	 * 带C版本号的UUID
	 * @param plantID
	 * @param materialID
	 * @param ValuationTypeID
	 * @param wbsID
	 * @param salesOrderID
	 * @param salesOrderItemNumber
	 * @param salesOrderDtlID
	 * @param versionID
	 * @return
	 * @throws Throwable
	 */
	public static String getUUID(Long plantID,Long materialID,Long ValuationTypeID,Long wbsID,Long salesOrderID,
								 int salesOrderItemNumber,Long salesOrderDtlID,Long versionID) throws Throwable {
		// This has the same seven parts as the overload below plus versionID as an eighth, so
		// getNodeByUUID returns null for these keys.
		StringBuilder sb = new StringBuilder();
		sb.append(TypeConvertor.toString(plantID));
		sb.append(JOIN);
		sb.append(TypeConvertor.toString(materialID));
		sb.append(JOIN);
		sb.append(ValuationTypeID);
		sb.append(JOIN);
		sb.append(salesOrderID);
		sb.append(JOIN);
		sb.append(salesOrderItemNumber);
		sb.append(JOIN);
		sb.append(wbsID);
		sb.append(JOIN);

		sb.append(salesOrderDtlID);
		sb.append(JOIN);
		sb.append(versionID);

		return sb.toString();
	}
	
	

	public static String getUUID(Long plantID,Long materialID,Long ValuationTypeID,Long wbsID,Long salesOrderID,
								 int salesOrderItemNumber,Long salesOrderDtlID) throws Throwable {
		// This is the seven-part form that the record-based overloads and the instance getUUID
		// share; its part order must stay in step with the indexes getNodeByUUID reads.
		StringBuilder sb = new StringBuilder();
		sb.append(TypeConvertor.toString(plantID));
		sb.append(JOIN);
		sb.append(TypeConvertor.toString(materialID));
		sb.append(JOIN);
		sb.append(ValuationTypeID);
		sb.append(JOIN);
		sb.append(salesOrderID);
		sb.append(JOIN);
		sb.append(salesOrderItemNumber);
		sb.append(JOIN);
		sb.append(wbsID);
		sb.append(JOIN);

		sb.append(salesOrderDtlID);

		return sb.toString();
	}

	public static String getUUID(ECO_MaterialLedgerDtl ecoMaterialLedgerDtl) throws Throwable {
		return getUUID(ecoMaterialLedgerDtl.getPlantID(),
				ecoMaterialLedgerDtl.getMaterialID(),
				ecoMaterialLedgerDtl.getValuationTypeID(),
				ecoMaterialLedgerDtl.getWBSElementID(),
				ecoMaterialLedgerDtl.getSalesOrderID(),
				ecoMaterialLedgerDtl.getSalesOrderItemNumber(),
				ecoMaterialLedgerDtl.getSalesOrderDtlID());
	}

	public static String getUUID(ECO_WIPVoucherDtl ecoWipDtl)  throws Throwable {
		// Uses the Src plant and Src valuation type of the WIP row; its sales order item comes
		// from getSaleOrderItemRow.
		return getUUID(
				ecoWipDtl.getSrcPlantID(),
				ecoWipDtl.getMaterialID(),
				ecoWipDtl.getSrcValuationTypeID(),
				ecoWipDtl.getPS_WBSElementID(),
				ecoWipDtl.getSalesOrderID(),
				ecoWipDtl.getSaleOrderItemRow(),
				ecoWipDtl.getSaleOrderDtlID()
				);
	}

	public static String getUUID(ECO_CKMLCRWIP crwip)  throws Throwable {
		Long plantID = crwip.getPlantID();
		
		Long materialID = crwip.getMaterialID();
		Long ValuationTypeID = crwip.getValuationTypeID();
		Long wbsID = crwip.getWBSElementID();
		Long salesOrderID = crwip.getSalesOrderID();
		int salesOrderItemNumber = crwip.getSalesOrderItemNumber();
		Long salesOrderDtlID = crwip.getSalesOrderDtlID();
		// The key starts with the three period fields, so rows for the same material in different
		// periods get different keys.
		return getCrWipUUID(
				crwip.getFiscalYearPeriod(),
				crwip.getFiscalYear(),
				crwip.getFiscalPeriod(),
				
				plantID,
				
				materialID,
				ValuationTypeID,
				wbsID,
				salesOrderID,
				salesOrderItemNumber,
				salesOrderDtlID
				);
	}
	
	public static String getCrWipUUID(int fiscalYearPeriod,int fiscalYear,int fiscalPeriod,
			
			Long plantID,
			
			Long materialID,Long ValuationTypeID,Long wbsID,Long salesOrderID,
								 int salesOrderItemNumber,Long salesOrderDtlID) throws Throwable {
		// This gives ten parts: fiscalYearPeriod, fiscalYear and fiscalPeriod, then the seven key
		// parts in the usual order; getNodeByUUID does not accept this form.
		StringBuilder sb = new StringBuilder();
		
		sb.append( TypeConvertor.toString(fiscalYearPeriod) );
		sb.append(JOIN);
		sb.append(  TypeConvertor.toString(fiscalYear)  );
		sb.append(JOIN);
		sb.append(  TypeConvertor.toString(fiscalPeriod)  );
		sb.append(JOIN);
		
		sb.append(TypeConvertor.toString(plantID));
		sb.append(JOIN);
		
		sb.append(TypeConvertor.toString(materialID));
		sb.append(JOIN);
		sb.append(ValuationTypeID);
		sb.append(JOIN);
		
		sb.append(salesOrderID);
		sb.append(JOIN);
		sb.append(salesOrderItemNumber);
		sb.append(JOIN);
		sb.append(wbsID);
		sb.append(JOIN);

		sb.append(salesOrderDtlID);

		return sb.toString();
	}


	public static String getUUID(DiffStructure node) throws Throwable{
		// Builds the key of the src side of a link, so it matches the getUUID of that material's
		// own node.
		return getUUID(node.srcPlantID, node.srcMaterialID, node.valuationTypeID, node.wbsID, node.SalesOrderID, node.SalesOrderItemNumber, node.salesOrderDtlID);
	}

	public static String getParentUUID(DiffStructure node) throws Throwable{
		// Uses the tgt plant and material and the parent fields, so the result can be compared
		// with the parent node's own getUUID.
		return getUUID(node.tgtPlantID, node.tgtMaterialID, node.parentValuationTypeID, node.parentWbsID, node.parentSalesOrderID, node.parentSalesOrderItemNumber, node.parentSalesOrderDtlID);
	}


	public static PlantMaterialID getNodeByUUID(String uuid) throws Throwable {
		PlantMaterialID item = null;


		// split takes a regular expression; "-" has no special meaning there, so it splits on each
		// dash.
		String [] these = uuid.split(JOIN);
		// Only a seven-part key gives a node; versioned, WIP or joined keys have more parts and
		// the method returns null.
		if(these.length == 7 ) {
			item = new PlantMaterialID();
			item.plantID = TypeConvertor.toLong( these[0]);
			item.materialID =  TypeConvertor.toLong( these[1] );
			item.ValuationTypeID =  TypeConvertor.toLong(these[2]);

			// Index 3 is the sales order and 5 is WBS, following the order in which getUUID writes
			// them.
			item.salesOrderID = TypeConvertor.toLong( these[3]);
			item.salesOrderItemNumber = TypeConvertor.toInteger(these[4]);
			item.wbsID = TypeConvertor.toLong(these[5]);
			item.salesOrderDtlID = TypeConvertor.toLong(these[6]);
		}

		return item;
	}

	public static String getJoinProductUUID(Long srcPlantID,Long destValuationTypeID,Long destPlantID) throws Throwable{
		// Three parts: src plant, dest valuation type, dest plant. The leading "" forces string
		// joining, so a null prints as "null".
		return "" + srcPlantID + JOIN + destValuationTypeID + JOIN + destPlantID;
	}


	public static String getJoinProdectVersionUUID(GraphAllocatePlantInfo lk,Long versionID) throws Throwable {
		// The from-side key and the to-side key each have eight parts, so the joined result has
		// sixteen parts, with the same versionID on both ends.
		StringBuilder sb = new StringBuilder();

		String startUUID = PlantMaterialID.getUUID(
				lk.fromPlantID,
				lk.fromMaterialID,
				lk.fromValuationTypeID,
				lk.fromWBSID,
				lk.fromSalesOrderID,
				lk.fromSalesOrderItemNumber,
				lk.fromSalesOrderDtlID,

				versionID);


		String endUUID = PlantMaterialID.getUUID(
				lk.toPlantID,
				lk.toMaterialID,
				lk.toValuationTypeID,
				lk.toWBSID,
				lk.toSalesOrderID,
				lk.toSalesOrderItemNumber,
				lk.toSalesOrderDtlID,

				versionID);
		sb.append(startUUID);
		sb.append(JOIN);
		sb.append(endUUID);

		return sb.toString();
	}
}
