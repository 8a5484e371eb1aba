/*
 * Helper formulas for quality management orders, all reading and writing through the rich document
 * context passed to the constructor. One method creates or reuses a settlement record for an
 * order, and another wraps it with a guard on the order ID. One computes the order's open cost
 * balance by combining posted voucher amounts with settlement send and receive amounts in a single
 * SQL query. The rest resolve a plant to its controlling area, read a plant-level settings value,
 * and reject duplicate costing parameters for the same plant and order type.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EQM_OrderType;
import com.vellelia.erp.billentity.EQM_OrderTypesCostingParas;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.QM_QualityManagementOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class QualityManagementOrderFormula extends EntityContextAction{

	public QualityManagementOrderFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns the bill ID of the settlement for this order, creating and saving one only when none
	 * exists; an existing record is returned unchanged, so the WBS, project, controlling area and
	 * file arguments matter only on first creation.
	 */
	public Long makeCO_SettleMent(Long oid, Long wbsid, Long projectid,Long controllingareaid,Long settleMentFileID) throws Throwable {
		// The same order category value is written to the new head, so a later call with the same
		// order ID finds this record instead of creating a second one.
		CO_SettleMent settlement = CO_SettleMent.loader(_context).OrderCategory("06").OrderID(oid).load();
		if(settlement ==null) {
			settlement = newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead eco_SettlementHead = settlement.eco_settleMentHead();
			eco_SettlementHead.setHeadControllingAreaID(controllingareaid);
			eco_SettlementHead.setWBSID(wbsid);
			eco_SettlementHead.setProjectID(projectid);
			eco_SettlementHead.setOrderCategory("06");
			eco_SettlementHead.setOrderID(oid);
			
			eco_SettlementHead.setSettleMentFileID(settleMentFileID);
			
			eco_SettlementHead.setClientID(getClientID());
			eco_SettlementHead.setCreator(getUserID());
			eco_SettlementHead.setCreateTime(ERPDateUtil.getNowTime());
			eco_SettlementHead.setModifyTime(ERPDateUtil.getNowTime());
			this.save(settlement);
		}
		return settlement.getBillID();
	}

	/**
	 * Reads the order from the current document and returns zero when the query yields no row.
	 */
	public BigDecimal getOrderBalance() throws Throwable {
		QM_QualityManagementOrder doc = QM_QualityManagementOrder.parseDocument(this.getDocument());
		BigDecimal balance = BigDecimal.ZERO;
		Long orderID = doc.getID();
		Long itemControllingAreaID = doc.getControllingAreaID();
		Long companyCodeID = doc.getCompanyCodeID();
		// Posted amounts with record type 4, signed by direction and grouped per currency;
		// currencies whose net is zero are dropped by the having clause.
		SqlString itemValueSql = new SqlString().append("select OrderID, sum(direction * ItemMoney) ItemMoney,ItemCurrencyID  From ECO_VoucherDtl where ItemControllingAreaID= ")
                .appendPara(itemControllingAreaID)
                .append(" and recordType=4 and companycodeid=").appendPara(companyCodeID)
                .append(" and OrderID=").appendPara(orderID).append(" group by Orderid,ItemCurrencyID having sum(direction * Itemmoney)<>0");
		
		// Amounts sent out by non-reversed settlement vouchers, negated so that adding them
		// reduces the balance.
		SqlString sendValueSql = new SqlString().append("Select a.OrderID,b.CurrencyID, sum(-1 * ItemMoney) ItemMoney From ECO_SettleVoucherHead a inner join ECO_SettleVoucherSend b on a.SOID=b.SOID where a.HeadControllingAreaID= ")
				.appendPara(itemControllingAreaID)
				.append(" and a.OrderID=").appendPara(orderID)
				.append(" and a.IsReverse=0").append(" group by a.OrderID,b.CurrencyID");
		
		// Amounts received by non-reversed settlement vouchers, added as they are.
		SqlString receiveValueSql = new SqlString().append("Select a.OrderID OrderID,b.ReceiverCurrencyID CurrencyID,sum(receiverMoney) ItemMoney ")
				.append(" From ECO_SettleVoucherHead a inner join ECO_SettleVoucherReceive b on a.SOID=b.SOID where a.HeadControllingAreaID= ")
				.appendPara(itemControllingAreaID)
				.append(" and a.OrderID=").appendPara(orderID)
				.append(" and a.IsReverse=0").append(" group by a.OrderID,b.ReceiverCurrencyID");
		
		String replaceFunctionName = getNullReplaceFunctionName();
		// The function name already carries its opening parenthesis, giving for example
		// coalesce(b.ItemMoney,0), so a currency with no send or receive rows adds zero; e.g.
		// posted 100, sent 100 and received 0 sum to 0 and the row is filtered out.
		SqlString sql = new SqlString().append("select a.OrderID,a.ItemMoney+", replaceFunctionName ,"b.ItemMoney,0)+", replaceFunctionName ,"c.ItemMoney,0) ItemMoney,a.ItemCurrencyID")
				.append(" from (%s) a left join (%s) b on a.OrderID=b.OrderID  and a.ItemCurrencyID=b.CurrencyID ")
				.append(" left join (%s) c on a.OrderID=c.OrderID  and a.ItemCurrencyID=c.CurrencyID ")
				.append(" where a.ItemMoney+", replaceFunctionName,"b.ItemMoney,0)+",replaceFunctionName,"c.ItemMoney,0)<>0");
		DataTable dt = this.getResultSet(SqlString.format(sql, itemValueSql,sendValueSql,receiveValueSql));
		
		// Only the first row's amount is read, even when the order has balances in more than one
		// currency.
		if(dt.first()){
			balance = TypeConvertor.toBigDecimal(dt.getNumeric("ItemMoney"));
		}
		return  balance;
	}
	
	// Picks the null-replacement SQL function matching the current database type
	private String getNullReplaceFunctionName() throws Throwable {
		// Any database type code other than 0, 1 or 2 falls back to IFNULL.
		String function = "IFNULL(";
		if (this.getMidContext().getDBType() == 0) {
			function = "coalesce(";
		} else if (this.getMidContext().getDBType() == 1) {
			function = "nvl(";
		} else if (this.getMidContext().getDBType() == 2) {
			function = "isnull(";
		} else if (this.getMidContext().getDBType() == 3) {
			function = "IFNULL(";
		}
		return function;
	}

	/**
	 * Walks from plant to company code to the controlling area's detail row and returns 0 at each
	 * missing or non-positive step; a null plant ID fails on unboxing.
	 */
	public Long getControllingAreaID(Long plantID) throws Throwable {
		if(plantID<=0) {
			return 0L;
		}
		Long companyCodeID = BK_Plant.load(this._context, plantID).getCompanyCodeID();
		if(companyCodeID<=0) {
			return 0L;
		}
		ECO_controllingArea_CpyCodeDtl eco_controllingArea_CpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(this._context).CompanyCodeID(companyCodeID).load();
		if(eco_controllingArea_CpyCodeDtl == null) {
			return 0L;
		}
		return eco_controllingArea_CpyCodeDtl.getSOID();
	}

	/**
	 * Returns 0 for a non-positive ID or a missing settings row, otherwise the row's order type
	 * collective settlement ID.
	 */
	public Long getPlantLevelSettingsDefaultOrderTypeID(Long plantLevelSettingsOID) throws Throwable {
		if(plantLevelSettingsOID<=0) {
			return 0L;
		}
		EQM_PlantLevelSettings eqm_PlantLevelSetting = EQM_PlantLevelSettings.loader(this._context).OID(plantLevelSettingsOID).load();
		if(eqm_PlantLevelSetting==null) {
			return 0L;
		}
		return eqm_PlantLevelSetting.getOrderTypeCollSettlementID();
	}
	
	public void checkOrderType4CostsAppraisalOrderTypesCostingParameter(Long plantID, Long orderTypeID, Long oid) throws Throwable {
		// The OID exclusion keeps the record being saved from matching itself, so only other rows
		// with the same plant and order type count as duplicates.
		List<EQM_OrderTypesCostingParas> paraList = EQM_OrderTypesCostingParas.loader(this._context).PlantID(plantID).OrderTypeID(orderTypeID).OID("<>", oid).loadList();
		if(paraList!=null && paraList.size()!=0) {
			BK_Plant plant = BK_Plant.load(this._context, plantID);
			EQM_OrderType orderType = EQM_OrderType.load(this._context, orderTypeID);
			// The message names the order type and the plant by code and name.
			throw new Exception("订单类型 " + orderType.getCode() + " " + orderType.getName() + " 在工厂为 " + plant.getCode() + " " + plant.getName() + " 下已经设置，不可以重复设置");
		}
	}

	public Long getQualityManagementOrder_SettleMent(Long oid, Long wbsid,Long projectid,Long controllingAreaID, Long settlemenfile) throws Throwable {
		Long settlementOID = 0L;
		// Returns 0 when the order ID is non-positive; a null order ID fails on unboxing.
		if(oid<=0) {
			return 0L;
		}
		// Settlement creation is delegated, so calling this again for the same order returns the
		// existing settlement's ID.
		settlementOID = this.makeCO_SettleMent(oid, wbsid, projectid, controllingAreaID, settlemenfile);
		return settlementOID;
	}
}
