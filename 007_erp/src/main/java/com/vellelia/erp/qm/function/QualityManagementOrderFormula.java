/*
 * Quality management order formulas for controlling. They find or create the settlement bill for
 * an order and sum its voucher amounts. They also derive a controlling area from a plant's company
 * code, read an order type from a plant level setting, and reject a second costing parameter row
 * for the same plant and order type. getQualityManagementOrder_SettleMent guards makeCO_SettleMent
 * against non-positive order IDs. The ID lookups give 0 when an input ID is non-positive or the
 * record they need is not found.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EQM_OrderType;
import com.vellelia.erp.billentity.EQM_OrderTypeCostingPara;
import com.vellelia.erp.billentity.EQM_PlantLevelSetting;
import com.vellelia.erp.billentity.QM_QualityManagementOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class QualityManagementOrderFormula extends
		EntityContextAction {

	public QualityManagementOrderFormula(RichDocumentContext context) {
		super(context);
	}

	public Long makeCO_SettleMent(Long OrderID, Long plantID, Long MaterialID,
			Long ControllingAreaID, Long SettlementProfileID, Long CompanyCodeID)
			throws Throwable {
		// An existing bill with order category "06" and this order ID is reused, so repeated calls
		// return the same SOID; a new bill is built and saved only when none is found.
		CO_SettleMent bill = CO_SettleMent.loader(this._context)

				.OrderCategory("06").DynOrderID(OrderID).load();
		if (bill == null) {
			bill = (CO_SettleMent) 
					newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead head = bill.eco_settleMentHead();
			head.setControllingAreaID(ControllingAreaID);
			head.setCompanyCodeID(CompanyCodeID);
			head.setOrderCategory("06");
			head.setDynOrderID(OrderID);
			// The order also serves as the cost object, with object type "05", so both DynOrderID
			// and DynCostObjectID hold the order ID.
			head.setObjectType("05");
			head.setDynCostObjectID(OrderID);
			head.setSettlementProfileID(SettlementProfileID);
			// The client ID is taken from the current context, and the bill is saved before its
			// SOID is returned.
			head.setClientID(getClientID());
			save(bill);
		}
		return bill.getSOID();
	}

	public BigDecimal getOrderBalance() throws Throwable {
		QM_QualityManagementOrder bill = QM_QualityManagementOrder
				.parseDocument(getDocument());

		BigDecimal coacMoney = BigDecimal.ZERO;
		Long SOID = bill.getSOID();
		Long ControllingAreaID = bill.getControllingAreaID();
		// Multiplying by direction gives each voucher line its sign. The grouped rows are then
		// added in Java, so lines of 100 with direction 1 and 30 with direction -1 give a balance
		// of 70.
		String sql = "Select OrderID, sum(direction * ItemCOACMoney) ItemCOACMoney,ItemCOACCurrencyID  From ECO_VoucherDtl where ";

		// Controlling area, record type 4 and order ID are bound with appendPara instead of being
		// concatenated into the SQL text.
		SqlString where = (new SqlString())
				.append(new Object[] { sql })
				.append(new Object[] { " ItemControllingAreaID= " }).appendPara(ControllingAreaID)
				.append(new Object[] { " and recordType=" }).appendPara(4)
				.append(new Object[] { " and OrderID=" }).appendPara(SOID)
				.append(new Object[] {
						" group by OrderID,ItemCOACMoney,ItemCOACCurrencyID,OrderID" });

		DataTable dt = getResultSet(where);

		// A null or empty result leaves the balance at zero.
		if ((dt != null) && (dt.size() > 0)) {
			for (int i = 0; i < dt.size(); i++) {
				coacMoney = coacMoney.add(TypeConvertor.toBigDecimal(dt
						.getNumeric(i, "ItemCOACMoney")));
			}
			return coacMoney;
		}
		return coacMoney;
	}

	public Long getControllingAreaID(Long plantID) throws Throwable {
		// Every missing link gives 0: a non-positive plant ID, a plant without a company code, or
		// a company code without a controlling area assignment.
		if (plantID.longValue() <= 0L) {
			return Long.valueOf(0L);
		}
		BK_Plant plant = BK_Plant.load(this._context, plantID);
		Long companyCodeID = plant.getCompanyCodeID();
		if (companyCodeID.longValue() <= 0L) {
			return Long.valueOf(0L);
		}
		// The controlling area is read from the assignment detail that the company code loads.
		EGS_COACAssignCpyCodeDtl dtl = EGS_COACAssignCpyCodeDtl.loader(this._context)

				.CompanyCodeID(companyCodeID).load();

		if (dtl == null) {
			return Long.valueOf(0L);
		}
		return dtl.getControllingAreaID();
	}

	public Long getPlantLevelSettingsDefaultOrderTypeID(
			Long plantLevelSettingsDtlOID) throws Throwable {
		if (plantLevelSettingsDtlOID.longValue() <= 0L) {
			return Long.valueOf(0L);
		}
		EQM_PlantLevelSetting dtl = EQM_PlantLevelSetting.loader(this._context)

				.OID(plantLevelSettingsDtlOID).load();
		if (dtl == null) {
			return Long.valueOf(0L);
		}
		// The value returned is the setting's OrderTypeCollSettlementID.
		return dtl.getOrderTypeCollSettlementID();
	}

	public void checkOrderType4CostsAppraisalOrderTypesCostingParameter(
			Long plantID, Long orderTypeID, Long autoPostToOIDs)
			throws Throwable {
		// Rows for the same plant and order type count as conflicts unless their OID equals
		// autoPostToOIDs, which keeps the given row from matching itself.
		List<EQM_OrderTypeCostingPara> dtls = EQM_OrderTypeCostingPara.loader(
				this._context)

				.PlantID(plantID).OrderTypeID(orderTypeID)

				.OID("<>", autoPostToOIDs).loadList();

		if ((dtls != null) && (dtls.size() != 0)) {
			// Plant and order type are loaded only to put their codes and names into
			// QUALITYMANAGEMENTORDERFORMULA001.
			BK_Plant plant = BK_Plant.load(this._context, plantID);
			EQM_OrderType orderType = EQM_OrderType.load(this._context, orderTypeID);
			MessageFacade.throwException("QUALITYMANAGEMENTORDERFORMULA001",
					new Object[] { orderType.getCode(), orderType.getName(),
							plant.getCode(), plant.getName() });
		}
	}

	public Long getQualityManagementOrder_SettleMent(Long DynamicOrderID,
			Long PlantID, Long DestPlantID, Long ControllingAreaID,
			Long SettlementProfileID, Long CompanyCodeID) throws Throwable {
		Long retValue = Long.valueOf(0L);
		// 0 is returned when the order ID is non-positive. A positive order ID leads to
		// fetching or creating the settlement.
		if (DynamicOrderID.longValue() <= 0L) {
			return retValue;
		}

		// A positive order ID yields the settlement bill's SOID from makeCO_SettleMent, whether
		// that bill was found or newly created.
		retValue = makeCO_SettleMent(DynamicOrderID, PlantID, DestPlantID,
				ControllingAreaID, SettlementProfileID, CompanyCodeID);
		return retValue;
	}
}
