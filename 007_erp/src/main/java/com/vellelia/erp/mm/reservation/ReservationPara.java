/*
 * Reads a fixed set of head fields from a RichDocument once, at construction, and turns them into
 * parameterized SQL fragments for selecting reservations. The constructor calls loadHeadFields,
 * which copies each head value into a Long, String or int field. The filter getters read only
 * those copies, so later edits to the document do not change their output. getHeadFilter builds a
 * document-number condition, getTaskFilter a condition chosen by the task flags, and
 * getAccountAssignmentFilter a clause that begins with " and", so it only fits after an existing
 * condition. Every value is bound through appendPara rather than written into the SQL text.
 */
package com.vellelia.erp.mm.reservation;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;

public class ReservationPara implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so the document is not serialized with the loaded parameters; after
	 * deserialization it is null, but the copied fields remain usable.
	 */
	private transient RichDocument richDocument;
	Long clientId;
	Long plantId;
	String fromReservationNo;
	String toReservationNo;
	int task1;
	int task2;
	Long baseLineDate;
	int deleteSetDeletionIndicator;
	int closedItemsOnly;
	int setGoodsMovementToAllowed;
	Long costCenterId;
	Long productionOrderSoId;
	Long saleOrderSoId;
	Long receiveIssuePlantId;
	Long receiveIssueStorageLocationId;
	int withoutAccountAssignment;

	public int getTask1() {
		return this.task1;
	}

	public int getTask2() {
		return this.task2;
	}

	public Long getPlantID() {
		return this.plantId;
	}

	/**
	 * task2 wins over task1, and if neither flag is 1 an empty SqlString is returned. The
	 * arguments are day offsets around baseLineDate: with outOfBaseLine=3 and inLine=2, task2
	 * selects RequirementDate between baseLineDate shifted by -2 and by +1 "d" units.
	 */
	public SqlString getTaskFilter(int outOfBaseLine, int inLine) {
		SqlString taskFilter = new SqlString();
		if (this.task2 == 1) {
			taskFilter.append(new Object[] { "IsAllowGoodsMove4Reservation=" }).appendPara(Integer.valueOf(0))
					.append(new Object[] { " and IsDeleted=" }).appendPara(Integer.valueOf(0))
					.append(new Object[] { " and RequirementDate between " })
					.appendPara(ERPDateUtil
							.dateLongAdd("d", -(outOfBaseLine - 1), this.baseLineDate))
					.append(new Object[] { " and " }).appendPara(ERPDateUtil.dateLongAdd("d",
							inLine - 1, this.baseLineDate));
		} else if (this.task1 == 1) {
			// Both task1 branches OR their conditions inside parentheses so the group stays intact
			// when the caller ANDs it with other clauses. The cutoff is baseLineDate shifted by
			// -inLine, so inLine=2 matches requirement dates up to two days before the baseline.
			// The else branch also matches rows with IsDeleted=1.
			if (this.closedItemsOnly == 1) {
				taskFilter.append(new Object[] { "(IsFinalIssue=" }).appendPara(Integer.valueOf(1))
						.append(new Object[] { " or PickupBaseQuantity>=BaseQuantity or RequirementDate<=" })
						.appendPara(ERPDateUtil.dateLongAdd("d", -inLine,
								this.baseLineDate))
						.append(new Object[] { ")" });
			} else {
				taskFilter.append(new Object[] { "(IsFinalIssue=" }).appendPara(Integer.valueOf(1))
						.append(new Object[] { " or PickupBaseQuantity>=BaseQuantity or IsDeleted=" })
						.appendPara(Integer.valueOf(1)).append(new Object[] { " or RequirementDate<=" })
						.appendPara(ERPDateUtil.dateLongAdd("d", -inLine,
								this.baseLineDate))
						.append(new Object[] { ")" });
			}
		}
		return taskFilter;
	}

	/**
	 * One of the four branches always applies, because the last test is true whenever it is
	 * reached, so the result is never empty. Both numbers give a between range, and a single
	 * number gives an exact match. With neither number the result is " 1=1", which keeps a
	 * following " and" valid.
	 */
	public SqlString getHeadFilter() {
		SqlString headFilter = new SqlString();
		if ((!StringUtil.isBlankOrNull(this.fromReservationNo))
				&& (!StringUtil.isBlankOrNull(this.toReservationNo))) {
			headFilter.append(new Object[] { " DocumentNumber between " })
					.appendPara(this.fromReservationNo).append(new Object[] { " and " })
					.appendPara(this.toReservationNo);
		} else if (!StringUtil.isBlankOrNull(this.fromReservationNo)) {
			headFilter.append(new Object[] { " DocumentNumber=" })
					.appendPara(this.fromReservationNo);
		} else if (!StringUtil.isBlankOrNull(this.toReservationNo)) {
			headFilter.append(new Object[] { " DocumentNumber=" })
					.appendPara(this.toReservationNo);
		} else if (StringUtil.isBlankOrNull(this.fromReservationNo)
				&& (StringUtil.isBlankOrNull(this.toReservationNo))) {
			headFilter.append(new Object[] { " 1=1" });
		}
		return headFilter;
	}

	/**
	 * When the flag is 1, the five ID conditions are ignored and all five columns must be <= 0.
	 * Otherwise an equality is added only for each ID greater than zero, and with none positive
	 * the result is empty. Each Long field is unboxed with longValue here, so all five must be
	 * non-null.
	 */
	public SqlString getAccountAssignmentFilter() {
		if (this.withoutAccountAssignment == 1) {
			SqlString saa = new SqlString();
			saa.append(new Object[] { " and (costCenterID<=" }).appendPara(Integer.valueOf(0))
					.append(new Object[] { " and SrcPPOrderBillID<=" })
					.appendPara(Integer.valueOf(0))
					.append(new Object[] { " and SrcSaleOrderSOID<=" })
					.appendPara(Integer.valueOf(0))
					.append(new Object[] { " and InOutPlantID<=" }).appendPara(Integer.valueOf(0))
					.append(new Object[] { " and InOutStorageLocationID<=" })
					.appendPara(Integer.valueOf(0)).append(new Object[] { ") " });
			return saa;
		}
		SqlString assignmentFilter = new SqlString();
		if (this.costCenterId.longValue() > 0L) {
			assignmentFilter.append(new Object[] { " and costCenterID=" }).appendPara(this.costCenterId);
		}
		if (this.productionOrderSoId.longValue() > 0L) {
			assignmentFilter.append(new Object[] { " and SrcPPOrderBillID=" })
					.appendPara(this.productionOrderSoId);
		}
		if (this.saleOrderSoId.longValue() > 0L) {
			assignmentFilter.append(new Object[] { " and SrcSaleOrderSOID=" }).appendPara(this.saleOrderSoId);
		}
		if (this.receiveIssuePlantId.longValue() > 0L) {
			assignmentFilter.append(new Object[] { " and InOutPlantID=" })
					.appendPara(this.receiveIssuePlantId);
		}
		if (this.receiveIssueStorageLocationId.longValue() > 0L) {
			assignmentFilter.append(new Object[] { " and InOutStorageLocationID=" })
					.appendPara(this.receiveIssueStorageLocationId);
		}
		return assignmentFilter;
	}

	/**
	 * Loads every head field right away; any Throwable from reading the document propagates out of
	 * the constructor.
	 */
	public ReservationPara(RichDocument richDocument) throws Throwable {
		this.richDocument = richDocument;
		loadHeadFields();
	}

	/**
	 * Head field keys are used exactly as written, including their spelling. The reservation
	 * numbers are trimmed so that surrounding whitespace does not affect getHeadFilter. The int
	 * flags are later compared against 1.
	 */
	private void loadHeadFields() throws Throwable {
		this.clientId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("ClientID"));
		this.plantId = TypeConvertor.toLong(this.richDocument.getHeadFieldValue("PlantID"));
		this.fromReservationNo = TypeConvertor
				.toString(this.richDocument.getHeadFieldValue("FromReservationNo")).trim();
		this.toReservationNo = TypeConvertor
				.toString(this.richDocument.getHeadFieldValue("ToReservationNo")).trim();
		this.baseLineDate = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("BaseLineDate"));
		this.deleteSetDeletionIndicator = TypeConvertor.toInteger(
				this.richDocument.getHeadFieldValue("IsDeleteSetDeletionIndiccator"))
				.intValue();
		this.closedItemsOnly = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsClosedItemsOnly"))
				.intValue();
		this.setGoodsMovementToAllowed = TypeConvertor.toInteger(
				this.richDocument.getHeadFieldValue("IsSetGoodsMovementToAllowed"))
				.intValue();
		this.costCenterId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("CostCenterID"));
		this.productionOrderSoId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("ProductionOrderSOID"));
		this.saleOrderSoId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("SaleOrderSOID"));
		this.receiveIssuePlantId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("ReceiveIssuePlantID"));
		this.receiveIssueStorageLocationId = TypeConvertor.toLong(this.richDocument
				.getHeadFieldValue("ReceiveIssueStorageLocationID"));
		this.withoutAccountAssignment = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsWithOutAccountAssignment"))
				.intValue();
		this.task1 = TypeConvertor.toInteger(this.richDocument.getHeadFieldValue("IsTask1"))
				.intValue();
		this.task2 = TypeConvertor.toInteger(this.richDocument.getHeadFieldValue("IsTask2"))
				.intValue();
	}
}
