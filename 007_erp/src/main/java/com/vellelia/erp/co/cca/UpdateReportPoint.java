/*
 * Keeps a production order's monthly report-point summary in step with the confirming operations
 * of its routing. The entry method loads the order's costing lot size and the routing's sequence
 * that is valid for today's date and that lot size. It then collects the item numbers of
 * operations whose control code is a confirming one. If this month's summary exists and its points
 * differ, it writes a "V" history record and an "N" history record and replaces the summary.
 * Otherwise it copies the latest earlier month's summary, or builds a first "E" history record and
 * summary. Routing data and point lists are kept in fields shared by these steps.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.CO_ReportPointHistoryChange;
import com.vellelia.erp.billentity.CO_ReportPointSum;
import com.vellelia.erp.billentity.ECO_RepPointHistoChangeDtl;
import com.vellelia.erp.billentity.ECO_RepPointHistoryHead;
import com.vellelia.erp.billentity.ECO_ReportPointSumDtl;
import com.vellelia.erp.billentity.ECO_ReportPointSumHead;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Instance fields carry state between steps, so execute must run before the other methods:
 * fillHistoryHead and executeFirstReportPoint read the routing fields and controlReportPointNos
 * that updateReportPoints fills.
 */
public class UpdateReportPoint extends EntityContextAction {

	// 订单ID
	Long orderId;

	// 工序的控制码ID
	ArrayList<Long> controlCodeIDs;

	// 工序的报工点与报工点汇总中的报工点是否有变化
	boolean hasChanges = false;

	// 工序中配置的报工点号
	ArrayList<String> controlReportPointNos;

	// 工序中配置的新增报工点号
	ArrayList<String> newReportPointNos;

	// 工序中配置的已删除的报工点号
	ArrayList<String> obsoleteReportPointNos;

	// 工艺路线
	Long routingOID;

	// 工艺路线清单类型
	String routingListType;

	// 工艺路线组
	String routingGroup;

	// 工艺路线组计数器
	int groupCounter;

	public UpdateReportPoint(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Both IDs are stored in fields before the update starts, because every later step reads them
	 * from there instead of taking them as parameters.
	 */
	public void execute(Long orderId, Long routingOID) throws Throwable {
		// 更新报工点汇总
		this.orderId = orderId;
		this.routingOID = routingOID;
		updateReportPoints();
	}

	private void updateReportPoints() throws Throwable {

		// 1. 依据当前日期以及工单的成本核算批量，查询工艺路线的有效工序
		// 1.1 获得当前日期的年份和月份
		PP_ProductCostCollector pcc = PP_ProductCostCollector.load(getMidContext(), orderId);
		BigDecimal costingLotSize = pcc.getCostingLotSize();
		// The same current date chooses the valid routing sequence and also the fiscal year and
		// month of the summary that is looked up.
		Long nowDateLong = ERPDateUtil.getNowDateLong();

		int year = ERPDateUtil.getYear(nowDateLong);
		int month = ERPDateUtil.getMonth(nowDateLong);

		EPP_Routing routing = EPP_Routing.load(getMidContext(), routingOID);
		routingListType = routing.getRoutingListType();
		routingGroup = routing.getRoutingGroup();
		// These three values, with routingOID, are written into each new history head through
		// fillHistoryHead.
		groupCounter = routing.getGroupCounter();
		
		// 1.2 加工控制码是确认标识的控制码
		loadControlCodes();

		// 1.3 以当前日期为基准查找有效批量范围的工艺路线工序
		EPP_Routing_ProcessSequence routingProcessSequence = EPP_Routing_ProcessSequence.loader(getMidContext())
				.SOID(routingOID).SequenceType(0).LotSizeFrom("<=",costingLotSize)
				.LotSizeTo(">=",costingLotSize).ValidStartDate("<=",nowDateLong)
				.ValidEndDate(">=",nowDateLong).load();
		// No sequence whose lot-size range and validity dates both contain today means there are
		// no operations to compare, so message CO_PCCCOSTESTIMATE007 is raised with the routing's
		// code and name.
		if (ObjectUtils.isEmpty(routingProcessSequence)) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE007",
					new Object[] { routing.getCode() + " " + routing.getName() });
		}

		// 1.4 找到所有的工序
		List<EPP_Routing_ProcessDtl> processDtl = EPP_Routing_ProcessDtl.loader(getMidContext())
				.POID(routingProcessSequence.getOID()).orderBy("ItemNo").loadList();
		// Without operation rows the method returns early, and no summary is created or changed.
		if (ObjectUtils.isEmpty(processDtl)) {
			return;
		}

		// Because the rows are ordered by ItemNo, executeFirstReportPoint later assigns counters
		// in this same order.
		controlReportPointNos = new ArrayList<String>();
		for (int i = 0; i < processDtl.size(); i++) {
			EPP_Routing_ProcessDtl d = processDtl.get(i);
			Long controlCodeID = d.getControlCodeID();
			// If no control code has ConfirmType 1, controlCodeIDs is empty and every operation is
			// skipped here. A first summary would then hold only the 9999 row.
			if (!controlCodeIDs.contains(controlCodeID)) {
				// 跳过不确认工序
				continue;
			}
			// 只需要报工点号和工序做比较，所以在循环中记录报工点号即可
			controlReportPointNos.add(d.getItemNo());

		}

		// 查找当前年月的报工点汇总
		// 有报工点汇总，就比较，看是否需要更新至报工点汇总
		ECO_ReportPointSumHead sumHead = ECO_ReportPointSumHead.loader(getMidContext()).OrderID(orderId)
				.FiscalYear(year).FiscalPeriod(month).load();

	    // 取之前月份的报工点汇总，按年月倒序
	    SqlString sql = new SqlString();
        // Selects this order's summaries from strictly earlier periods: any earlier year, or an
        // earlier month of the same year. Newest comes first, so row 0 is the latest earlier
        // month. The result is read only when the current month has no summary.
        sql.append("select ").append("OID", ", ").append("SrcReportPointHistoryChangeOID").append(" from ").append("ECO_ReportPointSumHead")
                .append(" where ").append("OrderID", " = ").appendPara(orderId).append(" and (", "FiscalYear", " < ").appendPara(year)
                .append(" or (", "FiscalYear", " = ").appendPara(year).append(" and ", "FiscalPeriod", " < ").appendPara(month).append("))").append(" order by ", "FiscalYear",
                        " desc, ", "FiscalPeriod", " desc");
 		DataTable lastHistoryDataTable = this.getResultSet(sql);

		// 如果有报工点汇总，就需要判断是否有报工点变化
		if (ObjectUtils.isNotEmpty(sumHead)) {
			ArrayList<String> sumReportPointNos = new ArrayList<String>();
			// The string comparison with "9999" leaves out the closing row numbered 9999, and
			// anything that sorts after it, so only real report points are compared with the
			// operations.
			List<ECO_ReportPointSumDtl> sumDtl = ECO_ReportPointSumDtl.loader(getMidContext()).SOID(sumHead.getOID())
					.ReportPointNo("<","9999").orderBy("ReportPointNo").loadList();
			if (ObjectUtils.isNotEmpty(sumDtl)) {
				for (int i = 0; i < sumDtl.size(); i++) {
					ECO_ReportPointSumDtl d = sumDtl.get(i);
					sumReportPointNos.add(d.getReportPointNo());
				}
			}
			// compareReportPoints removes the matched numbers from sumReportPointNos and fills the
			// new and obsolete lists that rebuildReportPointSum reads.
			compareReportPoints(controlReportPointNos, sumReportPointNos);
			if (!hasChanges) {
				return;
			}
			rebuildReportPointSum(sumHead);
		} else {
			// 如果没有当月的报工点汇总，处理以下两种情况
			// 1）有之前月份的报工点汇总
			// 2）没有之前月份的报工点汇总
			if (!lastHistoryDataTable.isEmpty()) {
				// 以最近一个月的报工点汇总为基准，生成当月的报工点汇总
				Long lastSumHeadOID = lastHistoryDataTable.getLong(0, "OID");
				Long lastSrcChangeOID = lastHistoryDataTable.getLong(0, "SrcReportPointHistoryChangeOID");
				// The copy keeps the earlier summary's source change OID, so no history record is
				// written for a plain month rollover.
				executeNextMonthReportPoint(orderId, year, month, lastSumHeadOID, lastSrcChangeOID);
			} else {
				executeFirstReportPoint();
			}
		}
		
	}

	/**
	 * Fills controlReportPointNos' filter: the OIDs of every control code with ConfirmType 1. The
	 * list is left empty, not null, when none exist.
	 */
	private void loadControlCodes() throws Throwable {
		//找到所有确认工序（ConfirmType=1）控制码
		List<EPP_ControlCode> controlCodes = EPP_ControlCode.loader(getMidContext())
				.ConfirmType(1).loadList();
		controlCodeIDs = new ArrayList<Long>();
		if (ObjectUtils.isEmpty(controlCodes)) {
			return;
		}
	
		for (EPP_ControlCode code : controlCodes) {
			controlCodeIDs.add(code.getOID());
		}
	}

	/*
	 * 比较报工点变化 reportPoints: 工序里的报工点号 sumReportPoints: 报工点汇总里的报工点号
	 * 
	 */
	private void compareReportPoints(ArrayList<String> reportPoints, ArrayList<String> sumReportPoints) {
		// Example: operations [0010, 0020, 0030] against summary [0010, 0030, 0040] gives new
		// [0020] and obsolete [0040]. Matches are removed one occurrence at a time, so a number
		// listed twice in the operations but once in the summary counts as new the second time.
		newReportPointNos = new ArrayList<String>();
		obsoleteReportPointNos = new ArrayList<String>();
		for (int i = 0; i < reportPoints.size(); i++) {
			String reportPointNo = reportPoints.get(i);
			if (sumReportPoints.contains(reportPointNo)) {
				// 报工点没有变化，从sumReportPoints中去掉不变的正常的报工点
				sumReportPoints.remove(reportPointNo);
			} else {
				// 新增报工点
				newReportPointNos.add(reportPointNo);
			}
		}
		// sumReportPoints中剩下的就是需要被删除的报工点
		obsoleteReportPointNos.addAll(sumReportPoints);
		// hasChanges is only ever set to true here and is never cleared, so it reflects every
		// comparison made on this instance.
		if (newReportPointNos.size() > 0 || obsoleteReportPointNos.size() > 0) {
			hasChanges = true;
		}
	}

	/**
	 * 重构报工点汇总
	 * 逻辑：
	 * 1）以当前汇总创建一份状态为"V"的报工历史记录，并将工序中已删除的报工点标记为不能取消
	 * 2）以保留的报工点和新增的报工点创建一份状态为"N"的报工历史记录
	 * 3）删除原来的汇总，根据新的报工历史记录生成新的报工点汇总
	 */
	private void rebuildReportPointSum(ECO_ReportPointSumHead sumHead) throws Throwable {
		HashMap<String, ECO_ReportPointSumDtl> baseSumDtl = new HashMap<String, ECO_ReportPointSumDtl>();
		ArrayList<String> baseSumReportPointNos = new ArrayList<String>();
		Long oid = sumHead.getOID();
		// The summary's source history head supplies the base change number and, for the "V"
		// record only, the routing fields.
		Long srcReportPointHistoryChangeOID = sumHead.getSrcReportPointHistoryChangeOID();
		ECO_RepPointHistoryHead reportPointHistoryHead = ECO_RepPointHistoryHead.load(this.getMidContext(),
				srcReportPointHistoryChangeOID);
		// Unlike the comparison, this load has no filter on ReportPointNo, so the 9999 row is
		// kept. It is never obsolete, so it lands in the base set.
		List<ECO_ReportPointSumDtl> reportPointSumDtls = ECO_ReportPointSumDtl.loader(getMidContext()).SOID(oid)
				.orderBy("ReportPointNo").loadList();

		CO_ReportPointHistoryChange reportPointHistoryChangeBill = newBillEntity(CO_ReportPointHistoryChange.class);
		ECO_RepPointHistoryHead historyHead = reportPointHistoryChangeBill.eco_repPointHistoryHead();
		historyHead.setChangeNumber(reportPointHistoryHead.getChangeNumber() + 1);
		historyHead.setOrderID(orderId);
		historyHead.setStatusRecord("V");
		historyHead.setRoutingID(reportPointHistoryHead.getRoutingID());
		historyHead.setRoutingListType(reportPointHistoryHead.getRoutingListType());
		historyHead.setRoutingGroup(reportPointHistoryHead.getRoutingGroup());
		historyHead.setGroupCounter(reportPointHistoryHead.getGroupCounter());
		// 1. 以最近的汇总报工点表，创建一份报工历史记录
		for (int i = 0; i < reportPointSumDtls.size(); i++) {
			ECO_ReportPointSumDtl reportPointSumDtl = reportPointSumDtls.get(i);
			String reportPointNo = reportPointSumDtl.getReportPointNo();
			ECO_RepPointHistoChangeDtl changeDetail = reportPointHistoryChangeBill.newECO_RepPointHistoChangeDtl();
			copySumDtlToChangeDtl(reportPointSumDtl, changeDetail);
			// Each obsolete point is still copied into the "V" record, so the record reflects the
			// summary as it was before the change.
			if (obsoleteReportPointNos.contains(reportPointNo)) {
				// 工序中已删除的报工点，将对应的报工点项目标记为不能取消
				SqlString sql = new SqlString();
				sql.append("update ", "EPP_ReportPointItem").append(" set ",
						"IsCannotBeCancel", " = ").appendPara(1).append(" where ",
								"ProductCostCollectorSOID", " = ").appendPara(orderId)
						.append(" and ", "ReportPointNo", " = ").appendPara(reportPointNo)
						.append(" and ", "IsCannotBeCancel", " = ").appendPara(0);
				// This update runs at once for each obsolete point, before the "V" bill is saved.
				// It only changes items of this order whose IsCannotBeCancel is still 0.
				_context.executeUpdate(sql);
			} else {
				// 汇总中的报工点，放入基准的数组中
				baseSumReportPointNos.add(reportPointNo);
				baseSumDtl.put(reportPointNo, reportPointSumDtl);
			}
		}
		save(reportPointHistoryChangeBill);

		// 2. 以保留的和新增的报工点，构建新的报工历史记录的单据
		CO_ReportPointHistoryChange newChangeBill = newBillEntity(CO_ReportPointHistoryChange.class);
		ECO_RepPointHistoryHead newHistoryHead = newChangeBill.eco_repPointHistoryHead();
		// Gets the same change number as the "V" record, while its routing fields come from the
		// current routing through fillHistoryHead.
		newHistoryHead.setChangeNumber(reportPointHistoryHead.getChangeNumber() + 1);
		fillHistoryHead(newHistoryHead, "N");

		// 将新增的报工点添加到基准组中，就是全部的报工点组了
		baseSumReportPointNos.addAll(newReportPointNos);

		// 当前工艺路线所有的报工点，逆序
		baseSumReportPointNos.sort(Comparator.reverseOrder());

		// 以报工点组，从最后一个到第一个，查找是否有汇总中的报工点
		int size = baseSumReportPointNos.size();
		BigDecimal totalProductionQuantity = BigDecimal.ZERO;
		BigDecimal totalScrapQuantity = BigDecimal.ZERO;
		BigDecimal scrapQuantity = BigDecimal.ZERO;
		for (int i = 0; i < size; i++) {
			String reportPointNo = baseSumReportPointNos.get(i);
			ECO_RepPointHistoChangeDtl changeDtl = newChangeBill.newECO_RepPointHistoChangeDtl();

			// Because the walk goes from high to low, a new point takes its figures from the
			// nearest higher point that already existed. Example: existing 0030 with total
			// production 80, total scrap 5 and scrap 2, then new 0020: production 2, total
			// production 85.
			if (baseSumDtl.containsKey(reportPointNo)) {
				ECO_ReportPointSumDtl sumDtl = baseSumDtl.get(reportPointNo);
				copySumDtlToChangeDtl(sumDtl, changeDtl);
				// 记录上一个已有报工点的数量
				totalProductionQuantity = sumDtl.getTotalProductionQuantity();
				totalScrapQuantity = sumDtl.getTotalScrapQuantity();
				scrapQuantity = sumDtl.getScrapQuantity();
			} else {
				changeDtl.setReportPointNo(reportPointNo);
				changeDtl.setActualQuantity(BigDecimal.ZERO);
				changeDtl.setProductionQuantity(scrapQuantity);
				changeDtl.setTotalProductionQuantity(totalProductionQuantity.add(totalScrapQuantity));
				changeDtl.setTotalScrapQuantity(BigDecimal.ZERO);
				// 状态为“X”=未完成
				changeDtl.setMilestone("X");
			}
			// 报工点的内部计数器为从大到小的序列
			if (i == 0) {
				// 第一个报工点的计数器设为99999999
				changeDtl.setCounter(99999999);
			} else {
				// The counter set by copySumDtlToChangeDtl is overwritten here. With size 4,
				// [9999, 0030, 0020, 0010] get 99999999, 2, 1 and 0, so counters rise with the
				// point number.
				changeDtl.setCounter(size - 1 - i);
			}
		}
		// 保存至数据库中
		save(newChangeBill);

		// 删除原来的汇总
		CO_ReportPointSum reportPointSumBill = CO_ReportPointSum.load(getMidContext(), oid);
		// The old summary is deleted only after the new history bill is saved, and before its
		// replacement is created.
		delete(reportPointSumBill);

		// 3. 根据新的报工历史记录，添加一份新的报工点汇总
		// 以创建日期作为会计年和会计期的基准
		Timestamp createTime = newChangeBill.getCreateTime();
		Long newChangeBillOID = newChangeBill.getOID();

		// Year and month come from the new bill's creation time, not from the date used to look up
		// the summary.
		int year = ERPDateUtil.getYear(createTime.toLocalDateTime());
		int month = ERPDateUtil.getMonth(createTime.toLocalDateTime());

		CO_ReportPointSum reportPointSum = newBillEntity(CO_ReportPointSum.class);
		ECO_ReportPointSumHead newHead = reportPointSum.eco_reportPointSumHead();
		newHead.setOrderID(orderId);
		newHead.setFiscalYear(year);
		newHead.setFiscalPeriod(month);
		// The period is encoded as year × 1000 + month; for example, month 7 of year Y becomes
		// Y007.
		newHead.setFiscalYearPeriod(year * 1000 + month);
		// 新的源变更单为新建的变更单
		newHead.setSrcReportPointHistoryChangeOID(newChangeBillOID);

		List<ECO_RepPointHistoChangeDtl> changeDtls = newChangeBill.eco_repPointHistoChangeDtls();
		// 报工历史记录中的报工点是逆序的，在报工点汇总中需要再逆序
		for (int i = changeDtls.size() - 1; i >= 0; i--) {
			// Reading backwards turns the descending history order into ascending point order,
			// with 9999 last. UnitID is not carried into the summary.
			ECO_RepPointHistoChangeDtl changeDtl = changeDtls.get(i);
			ECO_ReportPointSumDtl dtl = reportPointSum.newECO_ReportPointSumDtl();
			dtl.setCounter(changeDtl.getCounter());
			dtl.setReportPointNo(changeDtl.getReportPointNo());
			dtl.setActualQuantity(changeDtl.getActualQuantity());
			dtl.setProductionQuantity(changeDtl.getProductionQuantity());
			dtl.setScrapQuantity(changeDtl.getScrapQuantity());
			dtl.setTotalProductionQuantity(changeDtl.getTotalProductionQuantity());
			dtl.setTotalScrapQuantity(changeDtl.getTotalScrapQuantity());
			dtl.setMilestone(changeDtl.getMilestone());
		}

		save(reportPointSum);
	}

	/**
	 * Used when the order has no summary for any month. It writes change number 0 with status "E",
	 * one "X" row per confirming operation and a closing 9999 row, then a matching summary.
	 */
	public void executeFirstReportPoint() throws Throwable {
		CO_ReportPointHistoryChange reportPointHistoryChange = newBillEntity(CO_ReportPointHistoryChange.class);
		ECO_RepPointHistoryHead historyHead = reportPointHistoryChange.eco_repPointHistoryHead();
		historyHead.setChangeNumber(0);
		fillHistoryHead(historyHead, "E");

		// 设置报工点行
		for (int i = 0; i < controlReportPointNos.size(); i++) {
			// Counters are 0, 1, 2 and so on in ItemNo order, with unit 0 and every point marked
			// "X".
			String reportPointNo = controlReportPointNos.get(i);
			ECO_RepPointHistoChangeDtl dtl = reportPointHistoryChange.newECO_RepPointHistoChangeDtl();
			// 计数器
			dtl.setCounter(i);
			dtl.setReportPointNo(reportPointNo);
			// 单位
			dtl.setUnitID(0l);
			// 未完成
			dtl.setMilestone("X");
		}

		// 点检截止行
		ECO_RepPointHistoChangeDtl dtl = reportPointHistoryChange.newECO_RepPointHistoChangeDtl();
		// 点检截止行的计数器远远大于其它的报工点
		dtl.setCounter(99999999);
		// The closing row uses counter 99999999, which keeps it above every real point, and
		// milestone "T".
		dtl.setReportPointNo("9999");
		dtl.setMilestone("T");
		save(reportPointHistoryChange);

		// 根据新的报工历史记录，添加一份新的报工点汇总
		// 以创建日期作为会计年和会计期的基准
		Timestamp createTime = reportPointHistoryChange.getCreateTime();
		int year = ERPDateUtil.getYear(createTime.toLocalDateTime());
		int month = ERPDateUtil.getMonth(createTime.toLocalDateTime());

		CO_ReportPointSum reportPointSum = newBillEntity(CO_ReportPointSum.class);
		ECO_ReportPointSumHead newHead2 = reportPointSum.eco_reportPointSumHead();
		newHead2.setOrderID(orderId);
		newHead2.setFiscalYear(year);
		newHead2.setFiscalPeriod(month);
		newHead2.setFiscalYearPeriod(year * 1000 + month);
		// 新的源变更单为新建的变更单
		newHead2.setSrcReportPointHistoryChangeOID(reportPointHistoryChange.getOID());

		// Only the counter, number and milestone are copied, because a first summary has no
		// quantities to carry.
		List<ECO_RepPointHistoChangeDtl> changeDtls = reportPointHistoryChange.eco_repPointHistoChangeDtls();
		for (ECO_RepPointHistoChangeDtl changeDtl : changeDtls) {
			ECO_ReportPointSumDtl newDtl = reportPointSum.newECO_ReportPointSumDtl();
			newDtl.setCounter(changeDtl.getCounter());
			newDtl.setReportPointNo(changeDtl.getReportPointNo());
			newDtl.setMilestone(changeDtl.getMilestone());
		}

		save(reportPointSum);
	}

	/**
	 * Status is chosen by the caller ("E" or "N"). The routing values come from the fields set in
	 * updateReportPoints, so this method must not run before them.
	 */
	private void fillHistoryHead(ECO_RepPointHistoryHead historyHead, String statusRecord) throws Throwable {
		historyHead.setOrderID(orderId);
		historyHead.setStatusRecord(statusRecord);

		historyHead.setRoutingID(routingOID);
		historyHead.setRoutingListType(routingListType);
		historyHead.setRoutingGroup(routingGroup);
		historyHead.setGroupCounter(groupCounter);
	}

	/**
	 * Copies every quantity, the unit, the milestone and the counter. In the "N" record the
	 * counter is replaced afterwards.
	 */
	private void copySumDtlToChangeDtl(ECO_ReportPointSumDtl reportPointSumDtl,
			ECO_RepPointHistoChangeDtl changeDetail) throws Throwable {
		changeDetail.setCounter(reportPointSumDtl.getCounter());
		changeDetail.setReportPointNo(reportPointSumDtl.getReportPointNo());
		changeDetail.setActualQuantity(reportPointSumDtl.getActualQuantity());
		changeDetail.setProductionQuantity(reportPointSumDtl.getProductionQuantity());
		changeDetail.setScrapQuantity(reportPointSumDtl.getScrapQuantity());
		changeDetail.setTotalProductionQuantity(reportPointSumDtl.getTotalProductionQuantity());
		changeDetail.setTotalScrapQuantity(reportPointSumDtl.getTotalScrapQuantity());
		changeDetail.setUnitID(reportPointSumDtl.getUnitID());
		changeDetail.setMilestone(reportPointSumDtl.getMilestone());
	}

	/**
	 * Clones the summary given by sumHeadOID into the given fiscal year and period for orderID.
	 */
	public Long executeNextMonthReportPoint(Long orderID, int fiscalYear, int fiscalPeriod, Long sumHeadOID, Long srcChangeOID) throws Throwable {
	    // Generate new report point sum
	    CO_ReportPointSum newSum = newBillEntity(CO_ReportPointSum.class);
	    ECO_ReportPointSumHead newSumHead = newSum.eco_reportPointSumHead();
	    newSumHead.setOrderID(orderID);
	    newSumHead.setFiscalYear(fiscalYear);
	    newSumHead.setFiscalPeriod(fiscalPeriod);
	    newSumHead.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
	    // Points at the same history change as the copied summary, since the points themselves
	    // have not changed.
	    newSumHead.setSrcReportPointHistoryChangeOID(srcChangeOID);

	    // Copy detail lines from the given sum
	    for (ECO_ReportPointSumDtl dtl : ECO_ReportPointSumDtl.loader(getMidContext()).SOID(sumHeadOID)
	            .orderBy("ReportPointNo").loadList()) {
	        ECO_ReportPointSumDtl newDtl = newSum.newECO_ReportPointSumDtl();
	        newDtl.setCounter(dtl.getCounter());
	        newDtl.setReportPointNo(dtl.getReportPointNo());
	        // Only the actual quantity, running totals, counter, number and milestone are set on
	        // the copy. Per-period production and scrap quantities are not carried over.
	        newDtl.setActualQuantity(dtl.getActualQuantity());
	        newDtl.setTotalProductionQuantity(dtl.getTotalProductionQuantity());
	        newDtl.setTotalScrapQuantity(dtl.getTotalScrapQuantity());
	        newDtl.setMilestone(dtl.getMilestone());
	    }
	    
	    save(newSum);

		// The OID can only be read after save has stored the new summary.
		return newSum.getOID();

	}
	
}
