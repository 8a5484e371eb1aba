/*
 * These are formula functions for a work-center document. They map a transaction code to category
 * IDs, resolve the unit systems of activity types and parameters, and check the company code of
 * the plant against each cost center. Most of the code validates and repairs the document's cost
 * rows, whose validity dates are yyyyMMdd longs. dealCostVaild compares an edited row with the
 * bounds it is given. It then trims, deletes or splits neighbouring rows through
 * adjustOverlappingCostValids, or inserts a row through fillCostValidRow. Both helpers use
 * shiftDateByOneDay to step a date across a range edge. The EPP_WorkCenter_CostValid and
 * EPP_WorkCenter_ParaActivity tables are shared, with each parameter row linked to its cost row by
 * POID and parent bookmark.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.EPP_Parameter;
import com.vellelia.erp.billentity.EPP_StandardValueKeyDtl;
import com.vellelia.erp.billentity.EPP_WorkCenterCategoryDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class WorkCenterFormula extends EntityContextAction {

	public WorkCenterFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 * 功能描述:根据事务码获得工作中心的类别ID
	 * 
	 */
	public String getWorkCenterCategoryIDByTCode(String tcode) throws Throwable {
		// The category SOIDs are joined here with a comma after each one, and the trailing comma
		// is cut off afterwards.
		StringBuffer retIds = new StringBuffer();
		String applicationAreaStr = "";
		// Each supported transaction code maps to a one-letter application area. Any other code
		// throws an Exception that has no message.
		if (tcode.equalsIgnoreCase("CR01")) {
			applicationAreaStr = "P";
		} else if (tcode.equalsIgnoreCase("CRC1")) {
			applicationAreaStr = "C";
		} else if (tcode.equalsIgnoreCase("CRQ1")) {
			applicationAreaStr = "Q";
		} else if (tcode.equalsIgnoreCase("IRQ1")) {
			applicationAreaStr = "I";
		} else if (tcode.equalsIgnoreCase("CNR1")) {
			applicationAreaStr = "N";
		} else {
			throw new Exception();
		}

		List<EPP_WorkCenterCategoryDtl> dtlList = EPP_WorkCenterCategoryDtl.loader(_context)
				.ApplicationArea(applicationAreaStr).loadList();
		if (dtlList != null && dtlList.size() > 0) {
			for (EPP_WorkCenterCategoryDtl dtl : dtlList) {
				retIds.append(dtl.getSOID()).append(",");
			}
			// The list is known to be non-empty here, so the last character is always a comma. For
			// example, IDs 5 and 7 build "5,7," and become "5,7".
			int retIdLen = retIds.length();
			retIds.replace(retIdLen - 1, retIdLen, "");
			return retIds.toString();
		} else {
			throw new Exception("共用区域为：" + applicationAreaStr + "的工作中心类别不存在，请检查后台配置");
		}
	}

	/*
	 * 功能描述:根据业务活动类型ID拿到业务活动类型计量单位的计量单元
	 */
	public Long getUnitSystemOfActivityType(Long ActivityTypeID) throws Throwable {
		// The activity type gives a unit ID, and that unit's record gives the unit system that is
		// returned.
		ECO_ActivityType activityType = ECO_ActivityType.loader(_context).OID(ActivityTypeID).load();
		Long unitID = activityType.getUnitID();
		BK_Unit unit = BK_Unit.loader(_context).OID(unitID).load();
		return unit.getUnitSystemID();
	}

	/*
	 * 功能描述:根据参数ID拿到维度的计量单位
	 */
	public Long getUnitSystemOfParameterID(Long ParameterID) throws Throwable {
		EPP_Parameter epp_parameter = EPP_Parameter.loader(_context).OID(ParameterID).load();
		Long unitSystemID = epp_parameter.getUnitSystemID();
		// A unit system ID of zero or below counts as not configured, and the error names the
		// parameter code.
		if (unitSystemID <= 0) {
			throw new Exception("参数" + epp_parameter.getCode() + "的维在后台没有配置，请先配置");
		}
		return unitSystemID;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCostVaild() throws Throwable {
		// Every row is compared with every other row, so each pair is checked in both orders. The
		// first overlap found throws, naming both rows by Sequence.
		V_WorkCenter workCenter = V_WorkCenter.parseEntity(_context);
		List<EPP_WorkCenter_CostValid> costVaildList = workCenter.epp_workCenter_CostValids();
		for (EPP_WorkCenter_CostValid epp_workCenter_CostValid : costVaildList) {
			Long validFromDate = epp_workCenter_CostValid.getValidFromDate();
			Long validEndDate = epp_workCenter_CostValid.getValidEndDate();
			Long oid = epp_workCenter_CostValid.getOID();
			int sequence = epp_workCenter_CostValid.getSequence();
			for (EPP_WorkCenter_CostValid epp_workCenter_CostValid2 : costVaildList) {
				// The value 1 means no overlap was found for this pair, and 0 means the ranges
				// overlap.
				int storganizationunitid = 1;
				int tstorganizationunitid = epp_workCenter_CostValid2.getSequence();
				Long tValidFromDate = epp_workCenter_CostValid2.getValidFromDate();
				Long tValidEndDate = epp_workCenter_CostValid2.getValidEndDate();

				Long tempOID = epp_workCenter_CostValid2.getOID();
				// Skipping the row's own OID keeps a row from clashing with itself.
				if (tempOID.equals(oid)) {
					continue;
				}

				// There are four overlap cases. The current row may contain the other row, extend
				// past the other row's end from inside it, lie strictly inside it, or start before
				// it and end inside it. For example, 10..20 against 15..30 hits the last case.
				if (validEndDate.compareTo(tValidEndDate) >= 0 && validFromDate.compareTo(tValidFromDate) <= 0) {
					storganizationunitid = 0;
				} else if (validEndDate.compareTo(tValidEndDate) > 0 && validFromDate.compareTo(tValidFromDate) > 0
						&& validFromDate.compareTo(tValidEndDate) <= 0) {
					storganizationunitid = 0;
				} else if (validEndDate.compareTo(tValidEndDate) < 0 && validFromDate.compareTo(tValidFromDate) > 0) {
					storganizationunitid = 0;
				} else if (validEndDate.compareTo(tValidEndDate) < 0 && validEndDate.compareTo(tValidFromDate) >= 0
						&& validFromDate.compareTo(tValidFromDate) < 0) {
					storganizationunitid = 0;
				}
				if (storganizationunitid == 0) {
					throw new Exception("成本核算 第" + TypeConvertor.toString(sequence) + "行和第"
							+ TypeConvertor.toString(tstorganizationunitid) + "行的有效期间重叠，请修正");
				}

			}

		}
	}

	/*
	 * 功能描述:返回覆盖指定日期的成本核算行序号（无覆盖时取日期最近的一行）；
	 * 没有成本核算行时新建一行，并按标准值码带出参数行
	 */
	@FunctionSetValue
	public int setCostValidData(Long Date) throws Throwable {

		// The loop keeps the smallest distance in min and its row index in index.
		Long validFromDate = 0L, validEndDate = 0L;
		Long mins = 0L, min = 0L;
		int index = 0;
		V_WorkCenter workCenter = V_WorkCenter.parseEntity(_context);
		List<EPP_WorkCenter_CostValid> costValids = workCenter.epp_workCenter_CostValids();
		// With no cost rows, one row is created with Sequence 1. It gets one parameter row per
		// detail of the work center's standard value key, and index 0 is returned.
		if (costValids == null || costValids.size() == 0) {
			EPP_WorkCenter_CostValid costValid = workCenter.newEPP_WorkCenter_CostValid();
			costValid.setSequence(1);

			List<EPP_StandardValueKeyDtl> dtlList = EPP_StandardValueKeyDtl.loader(_context)
					.SOID(workCenter.getStandardValueKeyID()).loadList();
			if (dtlList != null) {
				int i = 1;
				for (EPP_StandardValueKeyDtl dtl : dtlList) {
					EPP_WorkCenter_ParaActivity paraActivity = workCenter.newEPP_WorkCenter_ParaActivity();
					// Parameter rows are numbered from 1 in detail order. Each one is tied to the
					// new cost row both by POID and by parent bookmark.
					paraActivity.setSequence(i);
					paraActivity.setParameterID(dtl.getParameterID());
					paraActivity.setPOID(costValid.getOID());
					paraActivity.rst.setParentBookmark(costValid.getBookMark());
					i++;
				}
			}
			return 0;
		}
		// The first row whose range contains Date is returned. Otherwise the row nearest to Date
		// wins. For example, with Date 25, rows 1..10 (distance 15) and 30..40 (distance 5) give
		// index 1.
		for (int i = 0; i < costValids.size(); i++) {
			mins = 0L;
			validFromDate = costValids.get(i).getValidFromDate();
			validEndDate = costValids.get(i).getValidEndDate();

			if (validFromDate.compareTo(Date) <= 0 && validEndDate.compareTo(Date) >= 0) {
				return i;
			}

			if (validFromDate.compareTo(Date) > 0) {
				mins = validFromDate - Date;
			} else if (validEndDate.compareTo(Date) < 0) {
				mins = Date - validEndDate;
			}

			// Only a strictly smaller distance replaces the best one, so on a tie the earlier row
			// is kept.
			if (i == 0) {
				min = mins;
			} else if (min > mins) {
				min = mins;
				index = i;
			}
		}
		return index;
	}

	// 规范化日期（yyyyMMdd）：处理日期±1天后越界的日，带跨月/跨年/闰年处理
	private long shiftDateByOneDay(Long dateLong, Boolean daysBefore) {
		// Callers pass a yyyyMMdd value already moved by plus or minus 1, so the day part can be
		// 32 or 0. The value is split into year, month and day so that it can be rebuilt in range.
		long year = dateLong / 10000;
		long month = (dateLong / 100) % 100;
		long day = dateLong % 100;

		// In the forward direction, a day past the end of its month rolls to day 1 of the next
		// month. For example, yyyy0431 becomes yyyy0501 and yyyy1232 becomes the next year's 0101.
		if (daysBefore) {
			if (day == 32 || day == 29 || day == 30 || day == 31) {

				if (month == 12 && day == 32) {
					// At year 9999, a value of 1232 is returned unchanged.
					if (year != 9999) {
						++year;
						month = 1;
						day = 1;
					}
				} else if (day == 32 && month != 12) {
					++month;
					day = 1;
				} else if (day == 31 && (month == 4 || month == 6 || month == 9 || month == 11)) {
					++month;
					day = 1;
				} else if (month == 2 && day == 30) {
					++month;
					day = 1;
				} else if (month == 2 && day == 29) {
					// 非闰年的2月29日顺延至3月1日
					if (year % 4 != 0 || (year % 100 == 0 && year % 400 != 0)) {
						++month;
						day = 1;
					}
				}
			}
			return year * 10000 + month * 100 + day;
		} else {
			// In the backward direction, only day 0 is corrected, to the last day of the previous
			// month. For example, yyyy0300 becomes yyyy0229 in a leap year and yyyy0228 otherwise,
			// and yyyy0100 becomes 1231 of the year before.
			if (day == 0) {
				if (month == 2 || month == 4 || month == 6 || month == 8 || month == 9 || month == 11) {
					--month;
					day = 31;
				} else if (month == 1) {
					--year;
					month = 12;
					day = 31;
				} else if (month == 5 || month == 7 || month == 10 || month == 12) {
					--month;
					day = 30;
				} else if (month == 3) {
					--month;
					day = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
				}
			}
			return year * 10000 + month * 100 + day;
		}
	}

	// fillCostValidRow：新增行填充公共字段 + 复制活动参数行
	private void fillCostValidRow(DataTable dataTable, Long from, Long to, Long costCenterID, Long controllingAreaID,
			Long activityTypeID, int appendRow, RichDocument doc, Long oid) throws Throwable {

		// The new row's bookmark is read before any edits, because it becomes the parent bookmark
		// of each copied parameter row.
		int bookmarkRow = dataTable.getBookmark(appendRow);
		dataTable.setLong(appendRow, "ValidFromDate", from);
		dataTable.setLong(appendRow, "ValidEndDate", to);
		dataTable.setLong(appendRow, "CostCenterID", costCenterID);
		dataTable.setLong(appendRow, "ControllingAreaID", controllingAreaID);
		dataTable.setLong(appendRow, "ActivityTypeID", activityTypeID);

		// Every parameter row whose POID equals oid, the source cost row, is copied under the new
		// row with the new row's OID as POID.
		DataTable paramDT = doc.getDataTable("EPP_WorkCenter_ParaActivity");
		Long SOID = dataTable.getLong(appendRow, "OID");
		// The size is read once, so rows appended during the loop are not scanned again.
		int len = paramDT.size();
		for (int i = 0; i < len; i++) {
			Long temp = paramDT.getLong(i, "POID");
			if (temp.compareTo(oid) == 0) {
				int appendRowChild = doc.appendDetail("EPP_WorkCenter_ParaActivity", false);
				DataTable paramDTChild = doc.getDataTable("EPP_WorkCenter_ParaActivity");
				paramDTChild.setInt(appendRowChild, "Sequence", paramDT.getInt(i, "Sequence"));
				paramDTChild.setLong(appendRowChild, "ParameterID", paramDT.getLong(i, "ParameterID"));
				paramDTChild.setLong(appendRowChild, "ActivityTypeID", paramDT.getLong(i, "ActivityTypeID"));
				paramDTChild.setLong(appendRowChild, "UnitID", paramDT.getLong(i, "UnitID"));
				paramDTChild.setLong(appendRowChild, "FormulaID", paramDT.getLong(i, "FormulaID"));
				paramDTChild.setLong(appendRowChild, "POID", SOID);
				paramDTChild.setParentBookmark(appendRowChild, bookmarkRow);
			}
		}
	}

	// 修改时的重叠处理
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void dealCostVaild(Long errOID, Long duiQiFrom, Long duiQiTo, Long costCenterID, Long controllingAreaID,
			Long activityTypeID) throws Throwable {

		// The row with OID errOID is compared with duiQiFrom and duiQiTo. Both bounds zero and
		// both unchanged fall through to the sort alone. Other mixes may adjust the other rows, or
		// insert a row that fills the part of the range given up by the edit.
		RichDocument doc = getDocument();
		DataTable dataTable = doc.getDataTable("EPP_WorkCenter_CostValid");
		int size = dataTable.size();

		if (size == 0) {
			return;
		}

		int errRow = -1;
		Long fromLong = 0L, toLong = 0L, oid = 0L;

		// This finds the index of the row whose OID equals errOID.
		for (int i = 0; i < size; i++) {
			Long rowOID = dataTable.getLong(i, "OID");
			if (rowOID.compareTo(errOID) == 0) {
				errRow = i;
				oid = rowOID;
			}
		}

		// If no row matches, nothing is adjusted, but the rows are still sorted and renumbered.
		if (errRow >= 0 && oid > 0) {
			fromLong = dataTable.getLong(errRow, "ValidFromDate");
			toLong = dataTable.getLong(errRow, "ValidEndDate");

			// A zero bound or a reversed range returns before the sort.
			if (fromLong.longValue() == 0L || toLong.longValue() == 0L) {
				return;
			}

			if (fromLong.compareTo(toLong) > 0) {
				return;
			}

			int fromResult = fromLong.compareTo(duiQiFrom);
			int toResult = toLong.compareTo(duiQiTo);

			// If either given bound is zero, the edited range is treated as new, and the
			// overlapping rows are adjusted.
			if (duiQiFrom.longValue() == 0L) {
				adjustOverlappingCostValids(doc, dataTable, errOID, fromLong, toLong);
			} else if (duiQiTo.longValue() == 0L) {
				adjustOverlappingCostValids(doc, dataTable, errOID, fromLong, toLong);
			} else if (fromResult == 0 && toResult < 0) {
				int appendRow = doc.appendDetailByRowIndex("EPP_WorkCenter_CostValid", errRow + 1, false);
				fillCostValidRow(doc.getDataTable("EPP_WorkCenter_CostValid"),
						shiftDateByOneDay(toLong+ 1, true), duiQiTo, costCenterID,
						controllingAreaID, activityTypeID, appendRow, doc, oid);
			} else if (fromResult == 0 && toResult > 0) {
				adjustOverlappingCostValids(doc, dataTable, errOID, fromLong, toLong);
			} else if (fromResult < 0 && toResult == 0) {
				adjustOverlappingCostValids(doc, dataTable, errOID, fromLong, toLong);
			} else if (fromResult > 0 && toResult == 0) {
				int appendRow = doc.appendDetailByRowIndex("EPP_WorkCenter_CostValid", errRow - 1, false);
				fillCostValidRow(doc.getDataTable("EPP_WorkCenter_CostValid"), duiQiFrom,
						shiftDateByOneDay(fromLong - 1, false),
						costCenterID, controllingAreaID, activityTypeID, appendRow, doc, oid);
			}
		}

		// 先按开始日期排序，开始日期相同则按结束日期
		dataTable.setSort("ValidFromDate", true);
		dataTable.setSort("ValidEndDate", true);
		dataTable.sort();
		// Renumbering after the sort makes Sequence equal the row index plus 1, which selectCurRow
		// relies on.
		int len = dataTable.size();
		for (int i = 0; i < len; i++) {
			dataTable.setInt(i, "Sequence", i + 1);
		}
		getDocument().setFullData();
	}

	private void adjustOverlappingCostValids(RichDocument doc, DataTable dataTable, Long errOID, Long fromLong,
			Long toLong) throws Throwable {
		// Only the last row that strictly contains the edited range is kept for splitting.
		int needCopyRow = -1;
		Long fromLocal = 0L, needCopyOID = 0L;
		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			Long thisOID = dataTable.getLong(i, "OID");
			if (thisOID.compareTo(errOID) == 0) {
				continue;
			}

			Long fromLongduiQi = dataTable.getLong(i, "ValidFromDate");
			Long toLongduiQi = dataTable.getLong(i, "ValidEndDate");

			// A row that lies inside the edited range is deleted, and i and size step back so the
			// next row is not skipped. A row that starts before the range and ends inside it is
			// cut to end the day before fromLong. A row that starts inside the range and ends
			// after it is moved to start the day after toLong.
			if (toLong.compareTo(toLongduiQi) >= 0 && fromLong.compareTo(fromLongduiQi) <= 0) {
				doc.deleteDetail("EPP_WorkCenter_CostValid", thisOID);
				--i;
				--size;
			} else if (toLong.compareTo(toLongduiQi) > 0 && fromLong.compareTo(fromLongduiQi) > 0
					&& fromLong.compareTo(toLongduiQi) <= 0) {
				dataTable.setLong(i, "ValidEndDate", shiftDateByOneDay(fromLong - 1, false));
			} else if (toLong.compareTo(toLongduiQi) < 0 && toLong.compareTo(fromLongduiQi) >= 0 && fromLong.compareTo(fromLongduiQi) < 0) {
				dataTable.setLong(i, "ValidFromDate", shiftDateByOneDay(toLong + 1, true));
			} else if (fromLong.compareTo(fromLongduiQi) > 0 && toLong.compareTo(toLongduiQi) < 0) {
				needCopyRow = i;
				needCopyOID = thisOID;
			}
		}

		// The contained row keeps its tail from toLong + 1. A new row with the same cost center,
		// controlling area and activity type covers its old start up to fromLong - 1. For example,
		// 1..31 split by 10..20 gives 21..31 and 1..9.
		if (needCopyRow >= 0 && needCopyOID > 0L) {

			fromLocal = dataTable.getLong(needCopyRow, "ValidFromDate");
			Long costID = dataTable.getLong(needCopyRow, "CostCenterID");
			Long controlling = dataTable.getLong(needCopyRow, "ControllingAreaID");
			Long activity = dataTable.getLong(needCopyRow, "ActivityTypeID");

			dataTable.setLong(needCopyRow, "ValidFromDate", shiftDateByOneDay(toLong + 1, true));
			int appendRow = doc.appendDetailByRowIndex("EPP_WorkCenter_CostValid", needCopyRow - 1, false);
			fillCostValidRow(doc.getDataTable("EPP_WorkCenter_CostValid"), fromLocal,
					shiftDateByOneDay(fromLong - 1, false),
					costID, controlling, activity, appendRow, doc, needCopyOID);
		}
	}

	/*
	 * 功能描述:根据成本核算行OID 查询在第几行上
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int selectCurRow(Long OID) throws Throwable {
		// Sequence is 1-based, so subtracting 1 gives the row index once the rows have been
		// renumbered.
		V_WorkCenter workCenter = V_WorkCenter.parseEntity(_context);
		EPP_WorkCenter_CostValid costValid = workCenter.epp_workCenter_CostValid(OID);
		return costValid.getSequence() - 1;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCompanyCode() throws Throwable {
		V_WorkCenter v_WorkCenter = V_WorkCenter.parseEntity(_context);
		Long plantID = v_WorkCenter.getPlantID();
		BK_Plant bk_plant = BK_Plant.load(_context, plantID);
		// With no plant record there is nothing to compare, so the check is skipped.
		if (bk_plant == null) {
			return;
		}
		Long plantCompanyID = bk_plant.getCompanyCodeID();
		List<EPP_WorkCenter_CostValid> costValids = v_WorkCenter.epp_workCenter_CostValids();
		BK_CostCenter bk_costCenter = null;
		// A missing cost center, or a company code that differs from the plant's, sets a message
		// instead of throwing, and the loop goes on to the remaining rows.
		for (EPP_WorkCenter_CostValid epp_workCenter_CostValid : costValids) {
			bk_costCenter = BK_CostCenter.load(_context, epp_workCenter_CostValid.getCostCenterID());
			if (bk_costCenter == null) {
				this.getMidContext().getRichDocument().setMessage("选择的工厂和成本中心所属的公司代码不一致");
				continue;
			}

			if (plantCompanyID.compareTo(bk_costCenter.getCompanyCodeID()) != 0) {
				this.getMidContext().getRichDocument().setMessage("选择的工厂和成本中心所属的公司代码不一致");
			}
		}

	}

}
