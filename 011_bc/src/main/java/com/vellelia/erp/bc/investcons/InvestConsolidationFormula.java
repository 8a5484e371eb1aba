/*
 * Runs one investment consolidation for the group, version and period held in a
 * BC_InvestConsolidation document. It fills a shared InvestConsolidationEnv and builds the group
 * tree through ConsUnitFormula. Unless the run is a test, it locks every group in the tree. It
 * checks task status and selects the member units within the optional investee range, sorted by
 * code. It then walks the configured activity sequence, passing each activity's added-investment
 * data to the handler chosen by activity code. The result document is shown on request, task
 * status is set to 9 on success or 8 on failure when tracking applies, and locks are released in
 * finally.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityGraph;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_InvestConsolidation;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_CIActivityDefaultSeq;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class InvestConsolidationFormula extends EntityContextAction {
	public InvestConsolidationFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Parses the current document and runs with isShow true, so the result form is opened.
	 */
	public void excute() throws Throwable {
		BC_InvestConsolidation ic = BC_InvestConsolidation.parseDocument(this.getDocument());
		excuteInvestConsolidation(getDocument(), ic, true);
	}

	// 获取所有合并单位（非合并组）的ID
	private Long[] getConsUnitIDs(ArrayList<ConsUnitNode> selectedNodes) {
		// Keeps only nodes with nodeUnitType 0, so group nodes never reach the investee ID filters
		// this array feeds.
		List<Long> consUnitIDList = new ArrayList<>();
		for (ConsUnitNode unitnode : selectedNodes) {
			if (unitnode.nodeUnitType == 0) {
				consUnitIDList.add(unitnode.oid);
			}
		}
		return TypeConvertor.toLongArray(consUnitIDList.toArray());
	}

	/**
	 * Maps an activity code, ignoring case, to its handler, each built on the mid context. Only
	 * codes 01, 02, 05, 06, 07, 10 and 18 are known; any other raises BC_INVESTCONSOLIDATION009
	 * with the code.
	 */
	private IActivityProcess getActivityProcessClass(String activityCode) throws Throwable {
		IActivityProcess actprocess = null;
		if (activityCode.equalsIgnoreCase("01")) {
			actprocess = new Activity01Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("02")) {
			actprocess = new Activity02Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("05")) {
			actprocess = new Activity05Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("06")) {
			actprocess = new Activity06Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("07")) {
			actprocess = new Activity07Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("10")) {
			actprocess = new Activity10Process(this.getMidContext());
		} else if (activityCode.equalsIgnoreCase("18")) {
			actprocess = new Activity18Process(this.getMidContext());
		} else {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION009", activityCode);
		}
		return actprocess;
	}

	public void excuteInvestConsolidation(RichDocument openDocument, BC_InvestConsolidation ic, boolean isShow) throws Throwable {
		Long dimensionID = ic.getDimensionID();
		Long versionID = ic.getVersionID();
		Long accountchartID = ic.getAccountChartID();
		Long consgroupID = ic.getConsGroupID();
		int consYear = ic.getFiscalYear();
		int consPeriod = ic.getFiscalPeriod();
		// Same year*1000+period encoding used by ConsUnitFormula for assignment ranges.
		int consYearPeriod = consYear * 1000 + consPeriod;
		Long taskID = ic.getTaskID();
		Long CIactivityID = ic.getCIActivityID();
		Long investConsMethodID = ic.getInvestConsMethodID();
		// 得到账簿ID(****************************)
		Long ledgerID = new UserSettingFormula(this.getMidContext()).getUserSettingLedgerID();
		// 试运行处理（****************************）
		Boolean isTest = (ic.getIsTestRun() == 1);
		InvestConsolidationEnv icEnv = new InvestConsolidationEnv(this.getMidContext());
		icEnv.dimensionID = dimensionID;
		icEnv.versionID = versionID;
		icEnv.accountchartID = accountchartID;
		icEnv.ledgerID = ledgerID;
		icEnv.consgroupID = consgroupID;
		icEnv.consYear = consYear;
		icEnv.consPeriod = consPeriod;
		icEnv.consYearPeriod = consYearPeriod;
		// Period 1 wraps to period 12 of the prior year (year 10, period 1 gives 9012); otherwise
		// the period drops by one (year 10, period 5 gives 10004). Twelve periods per year are
		// assumed here.
		if (consPeriod == 1) {
			icEnv.preConsYearPeriod = (consYear - 1) * 1000 + 12;
			icEnv.preConsYear = consYear - 1;
			icEnv.preConsPeriod = 12;
		} else {
			icEnv.preConsYearPeriod = (consYear) * 1000 + consPeriod - 1;
			icEnv.preConsYear = consYear;
			icEnv.preConsPeriod = consPeriod - 1;
		}
		icEnv.taskID = taskID;
		icEnv.CIactivityID = CIactivityID;
		icEnv.investConsMethodID = investConsMethodID;
		icEnv.isTest = isTest;

		// Task status is updated only for a non-test full run: no investee bounds, no single
		// activity, and status management switched on.
		boolean bNeedUpdateStatus = true;
		// 是试运行，不锁定合并组，不保存凭证
		if (isTest == true) {
			bNeedUpdateStatus = false;
		}
		if (isTest == false) {
			// Non-test runs call icEnv.deleteAllVoucherNoAddVestData before the tree is built or
			// any lock is taken.
			icEnv.deleteAllVoucherNoAddVestData();
		}
		if (ic.getFromInvesteeConsUnitID() > 0 || ic.getToInvesteeConsUnitID() > 0 || ic.getCIActivityID() > 0) {
			bNeedUpdateStatus = false;
		}
		// 2.判断执行状况是否启用
		BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());
		boolean isActStatusManage = taskFormula.getIsActStatusManage();
		if (isActStatusManage == false) {
			bNeedUpdateStatus = false;
		}
		BCCommonFormula bcCommonFormula = new BCCommonFormula(this._context);
		ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
		icEnv.unitformula = unitformula;
		// Built before the try, so a failure here skips both the failure status update and the
		// unlock in finally.
		ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID, versionID, consYear, consPeriod, consgroupID);
		try {
			// 2.锁定合并组的所有合并组 ，如果有锁定提示，
			if (isTest == false) {
				// Locks every group ID in the tree under the current form key; finally releases
				// the same list, even if locking itself failed partway.
				bcCommonFormula.addOrUnLock(_context, "AddLock", Arrays.asList(consgroupnode.getAllConsGroupIDS()),
						_context.getFormKey(), "BC_ConsGroup");
			}
			// 3.获取执行状况，并执行相关检查（****************************）
			if (isActStatusManage == true) {
				// 3、根据3个维度获取资源集合类别
				taskFormula.getTaskGroupCategory(dimensionID, versionID, consYear, consPeriod, taskID);
				// 4、根据集合任务和3个维度，判断是任务所有任务是否到达状态(可执行)，
				taskFormula.checkTaskStatus(taskID, dimensionID, versionID, accountchartID, consYear, consPeriod, 1, consgroupID);
			}
			icEnv.consgroupnode = consgroupnode;

			// 本次进行操作的合并组所涉及的股权关系
			EquityGraph equitygraph = new EquityGraph();
			icEnv.equitygraph = equitygraph;
			// 2.1创建凭证实例表头
			icEnv.initInvestConsResult();

			Long fromInvesteeUnitID = ic.getFromInvesteeConsUnitID();
			Long toInvesteeUnitID = ic.getToInvesteeConsUnitID();
			ConsUnitNode fromNode = null;
			ConsUnitNode toNode = null;
			// A bound greater than zero means a range limit was given; it must lie inside the
			// tree, otherwise BC_COMMON026 or BC_COMMON027 is raised.
			if (fromInvesteeUnitID > 0) {
				if (consgroupnode.isInGroup(fromInvesteeUnitID) == false) {
					MessageFacade.throwException("BC_COMMON026");
				}
				fromNode = consgroupnode.getConsUnit(fromInvesteeUnitID);
			}
			if (toInvesteeUnitID > 0) {
				if (consgroupnode.isInGroup(toInvesteeUnitID) == false) {
					MessageFacade.throwException("BC_COMMON027");
				}
				toNode = consgroupnode.getConsUnit(toInvesteeUnitID);
			}
			// Any bound that was not given is passed as null.
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayList<ConsUnitNode> selectedNodes = consgroupnode.getAllSelectedSons(fromNode, toNode);
			// 3.对本次要处理的子单位进行排序
			ConsUnitFormula.sortByUnitCode(selectedNodes);
			icEnv.selectedNodes = selectedNodes;

			// An empty selection raises BC_INVESTCONSOLIDATION010 before any data work starts.
			if (CollectionUtils.isEmpty(selectedNodes) == true) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION010");
			}

			// 根据执行状况，获取任务锁定的合并组和关账编制的合并组
			ArrayList<ConsUnitNode> tasklockedcongroups = taskFormula.getConsGroupTaskLockedOrPeriodClosed(1, taskID, dimensionID,
					versionID, accountchartID, consgroupnode, consYear, consPeriod);
			icEnv.alltasklockedNodes = tasklockedcongroups;

			AddInvestData addInvestDataFormula = new AddInvestData(this.getMidContext());
			// Runs for the selected unit IDs before prior equity is initialised and before the
			// added data is loaded below.
			addInvestDataFormula.newAddInvestDataByCIActEquChangeFSItem(icEnv.dimensionID, icEnv.accountchartID,
					icEnv.versionID, getConsUnitIDs(selectedNodes), icEnv.consYear, icEnv.consPeriod);
			icEnv.initPreEquity();
			icEnv.selectedSonsByShare = consgroupnode.getAllSelectedSonsByShare(fromNode, toNode);
			// 获取本次要进行投资合并处理的被投资单位的投资合并方法与被投资单位的映射表 如果本次投资合并未指定被投资单位，但存在取消合并
			icEnv.initInvestConsMethodMap();
			// 各个步骤处理之前获取合并方法，直接从被投资单位获取
			icEnv.checkInvestConsMethod();

			if (icEnv.selectedNodes.size() > 0) {
				// Loads every added-investment head for the dimension, version, chart, exact
				// period and selected investee units. Each activity then filters this single list
				// by CIActivityID.
				List<EBC_AddInvestDataHead> alladddatalist = EBC_AddInvestDataHead.loader(this.getMidContext())
						.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountchartID)
						.FiscalYearPeriod(consYearPeriod).InvesteeConsUnitID(getConsUnitIDs(selectedNodes)).loadList();
				List<EBC_CIActivityDefaultSeq> actseqlist = icEnv.getCIActivitySeq();
				// An empty activity sequence raises BC_INVESTCONSOLIDATION011 even when there is
				// no data; with no data, no activity runs, but the result is still saved and
				// shown.
				if (CollectionUtils.isEmpty(actseqlist) == true) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION011");
				}
				if (CollectionUtils.isEmpty(alladddatalist) == false) {
					// -------------------------1 如果本次要运行所有活动************************
					if (CIactivityID <= 0) {
						// 1.1根据本次要处理的投资项更新子单位的股权结构
						icEnv.genResultByAddData(alladddatalist);
						// 1.2根据本次所涉及的投资活动顺序，逐一调用各种规则方法
						for (int i = 0; i < actseqlist.size(); i++) {
							// A CIActivityID of zero or less selects a full run, with activities
							// handled in sequence order.
							Long curCIActivityID = actseqlist.get(i).getCIActivityID();
							// 针对只影响所有者权益，不影响资本核算的活动，需要根据凭证重新生成股权比例变动，及其结果
							if (actseqlist.get(i).getCIActivityCode().equalsIgnoreCase("10")
									|| actseqlist.get(i).getCIActivityCode().equalsIgnoreCase("07")) {
							} else {
								// 如果有期初数则需要运行处理本期新选择的合并单位
								icEnv.processSelectedActEquity(curCIActivityID);
							}
							// Codes 10 and 07 skip processSelectedActEquity; every other activity
							// calls it first, even one that then turns out to have no data and is
							// skipped.
							List<EBC_AddInvestDataHead> actadddatalist = EntityUtil.filter(alladddatalist, "CIActivityID",
									curCIActivityID);
							if (CollectionUtils.isEmpty(actadddatalist) == true) {
								continue;
							}
							EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), curCIActivityID);
							IActivityProcess actprocess = getActivityProcessClass(ciactivity.getCode());
							actprocess.process(icEnv, curCIActivityID, actadddatalist);
						}
					}
					// -------------------------2.如果本次只运行一个投资活动************************
					else {
						// Single-activity mode runs only if the chosen activity has data.
						// genResultByAddData sees only that data, but the loop still walks the
						// sequence from its start.
						List<EBC_AddInvestDataHead> actadddatalist = EntityUtil.filter(alladddatalist, "CIActivityID",
								CIactivityID);
						if (CollectionUtils.isEmpty(actadddatalist) == false) {
							icEnv.genResultByAddData(actadddatalist);
							for (int i = 0; i < actseqlist.size(); i++) {
								Long curCIActivityID = actseqlist.get(i).getCIActivityID();
								// 针对只影响所有者权益，不影响资本核算的活动，需要根据凭证重新生成股权比例变动，及其结果
								if (actseqlist.get(i).getCIActivityCode().equalsIgnoreCase("10")
										|| actseqlist.get(i).getCIActivityCode().equalsIgnoreCase("07")) {
								} else {
									// 如果有期初数则需要运行处理本期新选择的合并单位
									icEnv.processSelectedActEquity(curCIActivityID);
								}
								List<EBC_AddInvestDataHead> curactadddatalist = EntityUtil.filter(alladddatalist, "CIActivityID",
										curCIActivityID);
								if (CollectionUtils.isEmpty(curactadddatalist) == true) {
									continue;
								}
								EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), curCIActivityID);
								// Activities before the chosen one run with isRunForDataNoDisplay
								// true, and of those only code 02 reaches its handler. The chosen
								// one runs with the flag false, then the loop stops. Example:
								// sequence 01, 02, 05 with 05 chosen: 01 is skipped, 02 runs for
								// data only, 05 runs normally. If the chosen activity is not in
								// the sequence, every step runs with the flag true.
								if (curCIActivityID.equals(CIactivityID) == false) {
									// 本次运行不会产生抵销凭证，只会返回处理结果，供外部参考
									icEnv.isRunForDataNoDisplay = true;
									if (ciactivity.getCode().equalsIgnoreCase("02") == false) {
										continue;
									}
								} else {
									icEnv.isRunForDataNoDisplay = false;
								}
								IActivityProcess actprocess = getActivityProcessClass(ciactivity.getCode());
								actprocess.process(icEnv, curCIActivityID, curactadddatalist);
								// 如果已运行到指定的活动，则终止运行
								if (curCIActivityID.equals(CIactivityID) == true) {
									break;
								}
							}
						}
					}
				}
			}
			// 2.2保存合并组本期投资总运行结果，
			icEnv.investconsResult.document.setNormal();
			if (isShow == true) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("formKey", "BC_InvestConsolidationResult");
				jsonObject.put("doc", icEnv.investconsResult.document.toJSON());
				openDocument.appendUICommand(new UICommand("NewFormShow", jsonObject));
			}
			// 更新任务执行状况
			if (bNeedUpdateStatus == true) {
				// Status 9 is written only when every earlier step finished without throwing.
				taskFormula.updateTaskStatus(1, taskID, dimensionID, versionID, accountchartID, consYear, consPeriod, 1,
						consgroupID, 9, "");
			}
		} catch (Exception ex) {
			// 更新任务执行状况
			if (bNeedUpdateStatus == true) {
				// Status 8 stores the exception message, then the exception is rethrown. Errors
				// that are not Exceptions bypass this update but still reach the unlock.
				taskFormula.updateTaskStatus(1, taskID, dimensionID, versionID, accountchartID, consYear, consPeriod, 1,
						consgroupID, 8, ex.getMessage());
			}
			throw ex;
		} finally {
			// Mirrors the lock: only non-test runs took it, so only they release it.
			if (isTest == false) {
				bcCommonFormula.addOrUnLock(_context, "UnLock", Arrays.asList(consgroupnode.getAllConsGroupIDS()),
						_context.getFormKey(), "BC_ConsGroup");
			}
		}
	}

}
