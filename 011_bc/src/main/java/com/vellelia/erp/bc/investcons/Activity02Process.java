/*
 * Builds consolidation vouchers for one investment consolidation activity from added-investment
 * data. process walks each selected consolidation unit up its chain of consolidation groups. For
 * each unlocked group, it posts either a direct-group or an indirect-group elimination, built from
 * the equity rows of the unit's single added-investment document. Both posting paths split each
 * equity amount by a shareholding percentage into a posted line and an opposite minority line, and
 * send the item configured as undistributed profit through the gen* helpers. They then update the
 * environment's temporary balances and, unless it is a test run, replace the saved voucher.
 * process must run first, because it sets the voucher type and activity fields and loads the item
 * selections that the helpers read from the environment.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.util.CheckInvestConsFormula;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Equity;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_BS;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_ERG;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class Activity02Process extends EntityContextAction implements IActivityProcess {
	/**
	 * Voucher type resolved from the activity in process and stamped on every voucher that the two
	 * posting methods create.
	 */
	private Long vouchertypeID;

	/**
	 * Activity ID set by process and copied to each voucher, result info and saved voucher
	 * relation.
	 */
	private Long CIActivityID;

	public Activity02Process(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Per-voucher map from a fixed key to the [item line, offsetting line] pair made by a gen*
	 * helper. Each posting method resets it before its equity loop, so a later equity row that
	 * reaches the same key adds to the existing pair instead of creating new lines.
	 */
	private Map<String, List<EBC_VoucherDtl>> statisticsProjectMap = null;

	@Override
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID,
			List<EBC_AddInvestDataHead> actAddDatalist) throws Throwable {
		this.CIActivityID = CIActivityID;
		// Kept in fields because both posting methods read them instead of taking them as
		// parameters.
		this.vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);

		ArrayList<ConsUnitNode> selectedNodes = icEnv.selectedNodes;

		// Item selections are looked up by the base version of the run's version, not by the
		// version itself.
		Long baseVersionID = EBC_Version.load(this.getMidContext(),
				icEnv.versionID).getBaseVersionID();

		// 检查科目选项点数据是否存在
		CheckInvestConsFormula checkFormula = new CheckInvestConsFormula(getMidContext());
		checkFormula.checkSpeSelItemsForPost(icEnv.accountchartID,baseVersionID);
		checkFormula.checkSpeMisceSelectedItems(icEnv.accountchartID,baseVersionID,"02");

		EBC_SpeMisceSelectedItem speMisceSelectedItems = EBC_SpeMisceSelectedItem
				.loader(this.getMidContext())
				.AccountChartID(icEnv.accountchartID)
				.BaseVersionID(baseVersionID).load();
		// Stored on the environment because isBSProjectUndistributedProfit and the gen* helpers
		// read it from there rather than loading it again.
		icEnv.setSpeMisceSelectedItems(speMisceSelectedItems);

		BC_SpeSelItemsForPost speSelItemsForPost = BC_SpeSelItemsForPost
				.loader(this.getMidContext())
				.AccountChartID(icEnv.accountchartID)
				.BaseVersionID(baseVersionID).load();
		// Read later through icEnv.getSpeSelItemsForPost; a null here makes
		// isBSProjectUndistributedProfit return false for every item.
		icEnv.setSpeSelItemsForPost(speSelItemsForPost);

		for (int i = 0; i < selectedNodes.size(); i++) {
			ConsUnitNode curUnitNode = selectedNodes.get(i);
			Long consunitID = curUnitNode.oid;

			// Only heads whose investee is this unit apply; a unit with none is skipped entirely.
			List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(
					actAddDatalist, "InvesteeConsUnitID", consunitID);
			if (CollectionUtils.isEmpty(curunitdatalist) == false) {
				// A unit may have at most one added-investment document in the list; a second one
				// aborts the whole run, with the unit's code in the message.
				if (curunitdatalist.size() > 1) {
					MessageFacade.throwException(
							"BC_INVESTCONSOLIDATION015",
							new Object[] { curUnitNode.useCode });
				}
				Long adddataID = curunitdatalist.get(0).getOID();
				// The head is loaded again as a full document so that its equity rows can be read.
				BC_AddInvestData addInvestData = BC_AddInvestData.load(
						this.getMidContext(), adddataID);

				// Walks from the unit's immediate group up to the root, while preGroupNode trails
				// one step behind to give the indirect path its previous group.
				ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode
						.getParent();
				ConsGroupNode preGroupNode = null;
				while (curGroupNode != null) {
					// When the unit is this group's main unit, the group itself is not posted. Its
					// parent is posted as a direct group instead, then becomes preGroupNode and is
					// skipped by the advance at the bottom. Example: U is the main unit of G1, G1
					// is in G2 and G2 is in G3; G2 is posted as direct and G3 sees G2 as its
					// previous group.
					if (curGroupNode.getMainUnit().oid
							.equals(curUnitNode.oid)) {
						// 主节点的情况下，只处理上层整体合并组的定单抵消
						curGroupNode = (ConsGroupNode) curGroupNode.getParent();
						// 如果包含在非直接整体合并组中
						if (curGroupNode != null
								&& !icEnv.isConsGroupLocked(curGroupNode)) {
							processOrderCons_DirectGroup(icEnv, curUnitNode,
									curGroupNode, addInvestData);
						}
					} else if (curGroupNode.isInDirGroup(consunitID)) {
						// 在直接整体合并组中
						if (!icEnv.isConsGroupLocked(curGroupNode)) {
							processOrderCons_DirectGroup(icEnv, curUnitNode,
									curGroupNode, addInvestData);
						}
					} else {
						// 在非直接整体合并组中
						if (!icEnv.isConsGroupLocked(curGroupNode)) {
							// The indirect path posts only the change in shareholding between
							// preGroupNode and this group.
							processOrderCons_IndirectGroup(icEnv, curUnitNode,
									curGroupNode, preGroupNode, addInvestData);
						}
					}

					// In the main-unit branch this is already the parent. If that parent was the
					// root, it is null, the advance is skipped and the loop ends.
					preGroupNode = curGroupNode;
					if (curGroupNode != null) {
						curGroupNode = (ConsGroupNode) curGroupNode.getParent();
					}
				}
			}
		}
	}

	/**
	 * Posts the change in equivalent shareholding between the previous group and this one. Each
	 * equity amount is multiplied by (prepercent - mainPercent) / 100, and the amount at
	 * mainPercent is still reported as the group share.
	 */
	private void processOrderCons_IndirectGroup(
			InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData )
			throws Throwable {
		Long consUnitID = addInvestData.getInvesteeConsUnitID();
		// The header ties the voucher to this group, activity, investee unit and document number;
		// the later delete step uses the document OID and the group ID.
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setCIActivityID(CIActivityID);
		consVoucher.setInvestedConsUnitID(consUnitID);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());
		
		// Built alongside the voucher for genResultByAct; it is dropped when the change is zero or
		// the run has no display.
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = CIActivityID;

		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(),CIActivityID);
		actRst.ciactivity = ciactivity;

		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();

		BigDecimal mainPercent = BigDecimal.ZERO; // 获取主体单位到当前主体单位的持股比例
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		
		// The main unit holds 100% of itself; otherwise the environment gives the percentage
		// between the two nodes within this group.
		if (curUnitNode.oid.equals(mainUnit.oid)) {
			mainPercent = new BigDecimal(100);
		} else {
			mainPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode,curGroupNode);
		}
		actRst.Equivalentshareholdingratio = mainPercent;
		
		BigDecimal prepercent = BigDecimal.ZERO; //获取主体单位到前一个主体单位的持股比例
		ConsUnitNode preMainUnit = preGroupNode.getMainUnit();
		// Same rule against the previous group's main unit and tree.
		if (preMainUnit.oid.equals(curUnitNode.oid)) {
			prepercent = new BigDecimal(100);
		} else {
			prepercent = icEnv.getQuantityBetweenNode(preMainUnit, curUnitNode, preGroupNode);
			
		}
		// 计算curUnitNode, curGroupNode的树的投资期间合并定单比例分子
		BigDecimal changePercent = prepercent.subtract(mainPercent);

		// 判断分子的变化是否等于0
		if (changePercent.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		statisticsProjectMap = new HashMap<String, List<EBC_VoucherDtl>>();
		// 循环增资数据股权表整体合并本币账面值列
		Map<Long, EquityInfo> equityInfoMap = new LinkedHashMap<Long, EquityInfo>();
		for (EBC_AddInvestData_Equity equitydata : addInvestData
				.ebc_addInvestData_Equitys()) {
			// Read type 1 keeps only rows whose IsAutomatic is not 0, and type 2 only rows whose
			// IsAutomatic is not 1; any other type keeps every row.
			if ((1 == icEnv.getReadEquityDataType() && equitydata
					.getIsAutomatic() == 0)
					|| (2 == icEnv.getReadEquityDataType() && equitydata
							.getIsAutomatic() == 1)) {
				continue;
			}

			Long FSItemID = equitydata.getFSItemID();
			Long subItemCtgID = equitydata.getSubItemCategoryID();
			Long equitySubItemID = equitydata.getSubItemID();
			BigDecimal groupCryMoney = equitydata.getGroupCryBookValueMoney();
			Long groupCurrencyID = icEnv.getGroupCurrencyID();
			// 当期数据，乘以主体单位投资期间合并滚动比例，再除以100
			BigDecimal groupCryMoneyPercent = groupCryMoney.multiply(mainPercent).divide(new BigDecimal(100),4,4);
			// Display totals per FS item, all stored negated: 1000 at 60 adds -600 to the group
			// total and -400 (the remainder) to the minority total.
			if (equityInfoMap.containsKey(FSItemID)) {
				EquityInfo equityInfo = equityInfoMap.get(FSItemID);
				// 累计合计本币
				equityInfo.totalmoney = equityInfo.totalmoney.add(groupCryMoney
						.negate());
				// 累计集团
				equityInfo.groupmoney = equityInfo.groupmoney.add(groupCryMoneyPercent
						.negate());
				// 其中：归属于少数股 = -(当期数据 - 当期抵消)
				equityInfo.minoritymoney = equityInfo.minoritymoney
						.add((groupCryMoney.subtract(groupCryMoneyPercent))
								.negate());
			} else {
				// The first row of an item seeds its totals, and later rows with the same item add
				// to them; LinkedHashMap keeps first-seen order for display.
				EquityInfo equityinfo = new EquityInfo(
						equitydata.getFSItemID(), icEnv
								.getFSItemShowName(equitydata.getFSItemID()),
						equitydata.getGroupCryBookValueMoney());
				equityinfo.minoritymoney = (groupCryMoney
						.subtract(groupCryMoneyPercent)).negate();
				equityinfo.groupmoney = groupCryMoneyPercent.negate();
				equityInfoMap.put(FSItemID, equityinfo);
			}
			
			//当前投资期间滚动合并定单比例分子变化
			groupCryMoneyPercent = groupCryMoney.multiply(changePercent).divide(new BigDecimal(100),4,4);
			// The undistributed-profit item goes through the helpers instead of the plain pair;
			// unlike the direct path, no annual net income or adjusted annual net income lines are
			// posted here.
			if (isBSProjectUndistributedProfit(icEnv, FSItemID)) {
				// 期初值：借方：未分配利润调整科目
				genSpeSelItemsForPost(consVoucher, consUnitID,curGroupNode, icEnv, equitydata,groupCryMoneyPercent);

				// 归属于少数股本年利润
				genMinorityInterestInAnnualNetIncome(consVoucher, consUnitID,curGroupNode, icEnv, groupCryMoneyPercent);

				// 归属于少数股调整后的本年利润
				genAdjustmentsMinorityInterestInAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoneyPercent);
				continue;
			}

			//当前投资期间滚动合并定单比例分子变化 为0 跳过
			if (groupCryMoneyPercent.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// 当期变动 = 当期数据 * 比例变化%
			EBC_VoucherDtl equitydtl = newEBC_VoucherDtl(consVoucher,consUnitID, curGroupNode.oid, FSItemID,groupCurrencyID, groupCryMoneyPercent);
			equitydtl.setSubItemCategoryID(subItemCtgID);
			equitydtl.setSubItemID(equitySubItemID);

			// Each plain item is offset on the minority item selected for it, so the pair sums to
			// zero: +200 here and -200 there.
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(FSItemID);

			// 归属于少数股东权益 = -当期变动
			newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,
					minorityfsitem.getSelectFSItemID(), icEnv
							.getGroupCurrencyID(), groupCryMoneyPercent
							.negate());
		}
		// Balances are updated before the display check, so a run with isRunForDataNoDisplay still
		// updates them but skips zero-line cleanup, saving and results.
		icEnv.addVoucherData2TempBal(consVoucher);

		if (icEnv.isRunForDataNoDisplay ) {
			return;
		}

		for (Long FSItemID : equityInfoMap.keySet()) {
			// 将每个项目的统计添加到runsum2log统计表
			actRst.addEquityInfo(equityInfoMap.get(FSItemID));
		}

		// 删除所有金额为0行
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;

		// 如果不是试算，保存凭证
		if (!icEnv.isTest) {
			// 删除所有与当前增资数据、当前合并组相关的凭证
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);

			// 没有明细行不保存
			if (CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls()) == false) {

				// The voucher relation is written only for a voucher that was actually saved.
				save(consVoucher);
				// 保存增资数据表体抵消凭证关联
				icEnv.saveVoucherRelation(this.CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// 生成结果
		icEnv.genResultByAct(actRst);
	}

	/**
	 * Posts the minority share of each equity amount for a group that contains the unit directly.
	 * The share is (100 - mainPercent)% of the amount, and the rest is reported as the group
	 * share.
	 */
	private void processOrderCons_DirectGroup(
			InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, BC_AddInvestData addInvestData )
			throws Throwable {
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		Long consUnitID = addInvestData.getInvesteeConsUnitID();

		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setCIActivityID(CIActivityID);
		consVoucher.setInvestedConsUnitID(consUnitID);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());

		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = CIActivityID;

		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(),CIActivityID);
		actRst.ciactivity = ciactivity;

		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();

		BigDecimal mainPercent = BigDecimal.ZERO; // 获取主体单位到当前主体单位的持股比例
		// The main unit counts as 100%, which makes every minority share zero.
		if (curUnitNode.oid.equals(mainUnit.oid)) {
			mainPercent = new BigDecimal(100);
			
		} else {
			mainPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
		}

		// A percentage above 100 ends the method with no voucher, balance update or result.
		if (mainPercent.compareTo(new BigDecimal(100)) > 0) {
			return;
		}


		actRst.Equivalentshareholdingratio = mainPercent;
		statisticsProjectMap = new HashMap<String, List<EBC_VoucherDtl>>();
		// 循环增资数据股权表整体合并本币账面值列
		Map<Long, EquityInfo> equityInfoMap = new LinkedHashMap<Long, EquityInfo>();
		for (EBC_AddInvestData_Equity equitydata : addInvestData
				.ebc_addInvestData_Equitys()) {
			if ((1 == icEnv.getReadEquityDataType() && equitydata
					.getIsAutomatic() == 0)
					|| (2 == icEnv.getReadEquityDataType() && equitydata
							.getIsAutomatic() == 1)) {
				continue;
			}

			Long FSItemID = equitydata.getFSItemID();
			Long subItemCtgID = equitydata.getSubItemCategoryID();
			Long equitySubItemID = equitydata.getSubItemID();
			BigDecimal groupCryMoney = equitydata
					.getGroupCryBookValueMoney();

			Long groupCurrencyID = icEnv.getGroupCurrencyID();
			//(1-A%)*当期股权变动
			BigDecimal groupCryMoneyPercent = groupCryMoney.multiply(
					(BigDecimal.valueOf(100).subtract(mainPercent))).divide(
							new BigDecimal(100),4,4);
			// Here the minority total takes the computed share and the group total takes the rest:
			// 1000 at 70 adds -700 group and -300 minority.
			if (equityInfoMap.containsKey(FSItemID)) {
				EquityInfo equityInfo = equityInfoMap.get(FSItemID);
				// -累计合计本币
				equityInfo.totalmoney = equityInfo.totalmoney.add(groupCryMoney.negate());
				// -（累计集团），这里为合计-少数股
				equityInfo.groupmoney = equityInfo.groupmoney.add((groupCryMoney
						.subtract(groupCryMoneyPercent)).negate());

				// -其中：归属于少数股
				equityInfo.minoritymoney = equityInfo.minoritymoney.add(groupCryMoneyPercent.negate());
			} else {
				EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(),
						icEnv.getFSItemShowName(equitydata.getFSItemID()),
						equitydata.getGroupCryBookValueMoney());
				equityinfo.minoritymoney = groupCryMoneyPercent.negate();
				equityinfo.groupmoney = (groupCryMoney
						.subtract(groupCryMoneyPercent)).negate();
				equityInfoMap.put(FSItemID, equityinfo);
			}
			// 收到的股权变动为当期未分配利润，判断是否总帐对应未分配利润
			if (isBSProjectUndistributedProfit(icEnv, FSItemID)) {
				// 在总帐科目为当期未分配利润时，就得处理三个本年利润的抵消
			
				// 期初值：借方：未分配利润调整科目
				genSpeSelItemsForPost(consVoucher, consUnitID,curGroupNode, icEnv, equitydata,groupCryMoneyPercent);

				// 本年利润
				genAnnualNetIncome(consVoucher, consUnitID, curGroupNode,
						icEnv, groupCryMoney);
				
				// 归属于少数股本年利润
				genMinorityInterestInAnnualNetIncome(consVoucher, consUnitID,
						curGroupNode, icEnv, groupCryMoneyPercent);
				// 调整后的本年利润
				genAdjustedAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoney);
				// 归属于少数股调整后的本年利润
				genAdjustmentsMinorityInterestInAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoneyPercent);
				continue;
			}

			// Zero minority shares add no plain lines; this covers every non-profit item when
			// mainPercent is 100.
			if (groupCryMoneyPercent.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// 生成投资和少数股东权益行
			// 当前股权变动=（100%-持股比例）*期末值
			EBC_VoucherDtl equitydtl = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,FSItemID, groupCurrencyID, groupCryMoneyPercent);
			equitydtl.setSubItemCategoryID(subItemCtgID);
			equitydtl.setSubItemID(equitySubItemID);

			// 根据科目选择，获得入账科目
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(FSItemID);
			// 生成归属于少数股东权益
			// 归属于少数股变动 = -（100%-持股比例）*期末值
			newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,
					minorityfsitem.getSelectFSItemID(), icEnv
							.getGroupCurrencyID(), groupCryMoneyPercent
							.negate());
		}
		// As in the indirect path, balances are updated before the no-display return, and saving
		// deletes earlier vouchers for this document and group first.
		icEnv.addVoucherData2TempBal(consVoucher);

		if (icEnv.isRunForDataNoDisplay ) {
			return;
		}

		for (Long FSItemID : equityInfoMap.keySet()) {
			// 将每个项目的统计添加到runsum2log统计表
			actRst.addEquityInfo(equityInfoMap.get(FSItemID));
		}

		// 删除所有金额为0行
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;

		// 如果不是试算，保存凭证
		if (!icEnv.isTest) {
			// 删除所有与当前增资数据、当前合并组相关的凭证
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);

			// 没有明细行不保存
			if (CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls()) == false) {
				save(consVoucher);
				// 保存增资数据表体抵消凭证关联
				icEnv.saveVoucherRelation(this.CIActivityID,curGroupNode.oid, addInvestData,consVoucher);
			}
		}
		// 生成结果
		icEnv.genResultByAct(actRst);
	}

	/**
	 * 判断选中BS投资科目是否为未分配利润
	 * 
	 * @param icEnv
	 * @param selectFSItemID
	 * @return
	 * @throws Throwable
	 */
	private boolean isBSProjectUndistributedProfit(
			InvestConsolidationEnv icEnv, Long selectFSItemID) throws Throwable {
		// Only the first BS row of the post selections is compared; a missing selection or no rows
		// means no item counts as undistributed profit.
		BC_SpeSelItemsForPost speSelItemsForPost = icEnv
				.getSpeSelItemsForPost();
		if (speSelItemsForPost == null) {
			return false;
		}
		List<EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BSs = speSelItemsForPost.ebc_speSelItemsForPost_BSs(
						"DynDebitValueIDItemKey",
						"BC_FSItem");

		if (CollectionUtils.isEmpty(ebc_speSelItemsForPost_BSs)) {
			return false;
		}
		Long fsItemID = ebc_speSelItemsForPost_BSs.get(0).getDynDebitValueID();
		// An ID of 0 or below never matches.
		if (fsItemID > 0 && fsItemID.equals(selectFSItemID)) {
			return true;
		}
		return false;
	}

	/**
	 * 生成期初值：借方：未分配利润调整科目
	 * 
	 * @param consVoucher
	 * @param consUnitID
	 * @param curGroupNode
	 * @param icEnv
	 * @param equitydata
	 * @param groupCryMoney
	 * @throws Throwable 
	 */
	private void genSpeSelItemsForPost(BC_Voucher consVoucher, Long consUnitID,ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv,EBC_AddInvestData_Equity equitydata, BigDecimal groupCryMoney) throws Throwable {
		
		// Posts four lines that sum to zero: amount 200 gives +200 on the equity item, -200 on its
		// minority item, +200 on the transfers item and -200 on the first ERG selection item.
		Long fsItemID = equitydata.getFSItemID();
		Long subItemCtgID = equitydata.getSubItemCategoryID();
		Long equitySubItemID = equitydata.getSubItemID();

		EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv
				.getSpeMisceSelectedItems();
		// Missing misc selections post nothing and raise no error, unlike the two checks below.
		if (speMisceSelectedItems == null) {
			return;
		}
		Long groupCurrencyID = icEnv.getGroupCurrencyID();

		// 转让项目
		Long transfersID = speMisceSelectedItems.getTransfersFSItemID();

		// 根据科目选择，获得入账科目
		EBC_InvestConsSelectedItem minorityfsitem = icEnv
				.getMinorityFSItemID(fsItemID);

		BC_SpeSelItemsForPost speSelItemsForPost = icEnv
				.getSpeSelItemsForPost();

		// These checks run before the zero-amount return, so missing post selections raise an
		// error even when there is nothing to post.
		if (speSelItemsForPost == null) {
			MessageFacade.throwException(
					"BC_INVESTCONSOLIDATION023", new Object[] {});
		}

		List<EBC_SpeSelItemsForPost_ERG> speSelItemsForPostERGs = speSelItemsForPost
				.ebc_speSelItemsForPost_ERGs(
						"DynDebitValueIDItemKey",
						"BC_FSItem");

		if (CollectionUtils.isEmpty(speSelItemsForPostERGs)) {
			MessageFacade.throwException(
					"BC_INVESTCONSOLIDATION016", new Object[] {});
		}
		
		if(groupCryMoney.compareTo(BigDecimal.ZERO)==0)
		{
			return;
		}

		// 生成所有项目行明细
		EBC_VoucherDtl equitydtl = newEBC_VoucherDtl(consVoucher, consUnitID,curGroupNode.oid, fsItemID, groupCurrencyID,groupCryMoney);
		equitydtl.setSubItemCategoryID(subItemCtgID);
		equitydtl.setSubItemID(equitySubItemID);

		// 贷方生成过渡科目
		newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,
				minorityfsitem.getSelectFSItemID(), groupCurrencyID,groupCryMoney.negate());

		// 借方生成转让项目
		newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,
				transfersID, groupCurrencyID, groupCryMoney);
		

		// 生成该增资项目对应的科目选项
		newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,
				speSelItemsForPostERGs.get(0).getDynDebitValueID(),groupCurrencyID, groupCryMoney.negate());

	}

	/**
	 * 生成本年利润及其抵消项目
	 * 
	 * @param consVoucher
	 * @param consUnitID
	 * @param curGroupNode
	 * @param icEnv
	 * @param groupCryMoney
	 * @throws Throwable 
	 */
	private void genAnnualNetIncome(BC_Voucher consVoucher, Long consUnitID,ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv,BigDecimal groupCryMoney) throws Throwable {
		
		// Posts -amount on the annual net income item and +amount on its offsetting item, and
		// keeps one such pair per voucher.
		EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();

		if (speMisceSelectedItems == null) {
			return;
		}
		Long groupCurrencyID = icEnv.getGroupCurrencyID();

		// 本年利润
		Long annualNetIncomeID = speMisceSelectedItems.getAnnualNetIncomeFSItemID();
		// 本年利润项目的抵消项目
		Long aniOffsettingItemID = speMisceSelectedItems.getANIOffsettingFSItemID();

		// A later call for the same voucher adds to the stored pair: -300 then -200 leaves -500 on
		// the income item and +500 on the offsetting item. LocalCryMoney and GroupCryMoney are
		// both recomputed from the line's current GroupCryMoney.
		if (statisticsProjectMap.containsKey("AnnualNetIncomeFSItemID")) {
			List<EBC_VoucherDtl> dtlList = statisticsProjectMap
					.get("AnnualNetIncomeFSItemID");

			EBC_VoucherDtl annualNetIncome = dtlList.get(0);
			annualNetIncome.setLocalCryMoney(groupCryMoney.negate().add(
					annualNetIncome.getGroupCryMoney()));
			annualNetIncome.setGroupCryMoney(groupCryMoney.negate().add(
					annualNetIncome.getGroupCryMoney()));

			EBC_VoucherDtl aniOffsettingItem = dtlList.get(1);
			aniOffsettingItem.setLocalCryMoney(groupCryMoney.add(aniOffsettingItem.getGroupCryMoney()));
			aniOffsettingItem.setGroupCryMoney(groupCryMoney.add(aniOffsettingItem.getGroupCryMoney()));

		} else {
			
			// A zero first call stores nothing, so a later non-zero call still creates the pair;
			// in the merge branch a zero adds nothing.
			if(groupCryMoney.compareTo(BigDecimal.ZERO)==0)
			{
				return;
			}
			EBC_VoucherDtl annualNetIncome = newEBC_VoucherDtl(consVoucher,consUnitID, curGroupNode.oid, annualNetIncomeID,groupCurrencyID, groupCryMoney.negate());

			// 本年利润明细不为null，生成本年利润项目抵消项目
			if (annualNetIncome != null) {
				EBC_VoucherDtl aniOffsettingItem = newEBC_VoucherDtl(consVoucher,consUnitID, curGroupNode.oid,aniOffsettingItemID, groupCurrencyID,groupCryMoney);

				// Stored as [item line, offsetting line]; the merge branch reads them back in that
				// order.
				List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();
				dtlList.add(annualNetIncome);
				dtlList.add(aniOffsettingItem);
				statisticsProjectMap.put("AnnualNetIncomeFSItemID",dtlList);
			}
		}

	}

	/**
	 * 生成调整后的本年利润及总体抵消项目
	 * 
	 * @param consVoucher
	 * @param consUnitID
	 * @param curGroupNode
	 * @param icEnv
	 * @param groupCryMoney
	 * @throws Throwable 
	 */
	private void genAdjustedAnnualNetIncome(BC_Voucher consVoucher,Long consUnitID, ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv, BigDecimal groupCryMoney) throws Throwable {
		// 读取抵消选项点维护的调整利润科目
		EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();

		if (speMisceSelectedItems == null) {
			return;
		}
		
		Long groupCurrencyID = icEnv.getGroupCurrencyID();

		Long adjustedANIID = speMisceSelectedItems.getAdjustedANIFSItemID();

		if (statisticsProjectMap.containsKey("AdjustedANIFSItemID")) {
			List<EBC_VoucherDtl> dtlList = statisticsProjectMap.get("AdjustedANIFSItemID");

			EBC_VoucherDtl adjustedANI = dtlList.get(0);
			adjustedANI.setLocalCryMoney(groupCryMoney.negate().add(adjustedANI.getGroupCryMoney()));
			adjustedANI.setGroupCryMoney(groupCryMoney.negate().add(adjustedANI.getGroupCryMoney()));

			EBC_VoucherDtl overallOffsettingItem = dtlList.get(1);
			overallOffsettingItem.setLocalCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
			overallOffsettingItem.setGroupCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
		} else {

			if(groupCryMoney.compareTo(BigDecimal.ZERO)==0)
			{
				return;
			}
			EBC_VoucherDtl adjustedANI = newEBC_VoucherDtl(consVoucher,consUnitID, curGroupNode.oid, adjustedANIID, groupCurrencyID,groupCryMoney.negate());

			if (adjustedANI != null) {
				// The overall offsetting item is read only when a new pair is created.
				Long overallOffsettingItemID = speMisceSelectedItems.getOverallOffsettingFSItemID();

				EBC_VoucherDtl overallOffsettingItem = newEBC_VoucherDtl(
						consVoucher, consUnitID, curGroupNode.oid,
						overallOffsettingItemID, groupCurrencyID, groupCryMoney);

				List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();
				dtlList.add(adjustedANI);
				dtlList.add(overallOffsettingItem);

				statisticsProjectMap.put("AdjustedANIFSItemID", dtlList);
			}
		}

	}

	/**
	 * 生成归属于少数股本年利润及其抵消项目
	 * 
	 * @param consVoucher
	 * @param consUnitID
	 * @param curGroupNode
	 * @param icEnv
	 * @param groupCryMoney
	 * @throws Throwable 
	 */
	private void genMinorityInterestInAnnualNetIncome(BC_Voucher consVoucher,
			Long consUnitID, ConsGroupNode curGroupNode,
			InvestConsolidationEnv icEnv, BigDecimal groupCryMoney) throws Throwable {
		// 读取抵消选项点维护的科目
		EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv
				.getSpeMisceSelectedItems();

		if (speMisceSelectedItems == null) {
			return;
		}

		Long groupCurrencyID = icEnv.getGroupCurrencyID();

		Long minorityInterestInANIID = speMisceSelectedItems.getMinIntInANIFSItemID();
		Long minIntInANIOffsettiID = speMisceSelectedItems.getMinIntInANIOffsettiFSItemID();

		if (statisticsProjectMap.containsKey("MinIntInANIFSItemID")) {
			List<EBC_VoucherDtl> dtlList = statisticsProjectMap.get("MinIntInANIFSItemID");
			EBC_VoucherDtl minorityInterestInANI = dtlList.get(0);
			minorityInterestInANI.setLocalCryMoney(groupCryMoney.negate().add(minorityInterestInANI.getGroupCryMoney()));
			minorityInterestInANI.setGroupCryMoney(groupCryMoney.negate().add(minorityInterestInANI.getGroupCryMoney()));

			EBC_VoucherDtl minIntInANIOffsetti = dtlList.get(1);
			minIntInANIOffsetti.setLocalCryMoney(groupCryMoney.add(minIntInANIOffsetti.getGroupCryMoney()));
			minIntInANIOffsetti.setGroupCryMoney(groupCryMoney.add(minIntInANIOffsetti.getGroupCryMoney()));
		} else {

			// The zero check applies only before the pair exists; both posting paths call this
			// with the minority or change amount, which is often zero.
			if(groupCryMoney.compareTo(BigDecimal.ZERO)==0)
			{
				return;
			}
			
			EBC_VoucherDtl minorityInterestInANI = newEBC_VoucherDtl(
					consVoucher,
					consUnitID,
					curGroupNode.oid,
					minorityInterestInANIID,
					groupCurrencyID,
					groupCryMoney.negate());

			// 明细不为null，生成其抵消项目
			if (minorityInterestInANI != null) {
				EBC_VoucherDtl minIntInANIOffsetti = newEBC_VoucherDtl(
						consVoucher,
						consUnitID,
						curGroupNode.oid,
						minIntInANIOffsettiID,
						groupCurrencyID,
						groupCryMoney);

				List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();

				dtlList.add(minorityInterestInANI);
				dtlList.add(minIntInANIOffsetti);

				statisticsProjectMap.put("MinIntInANIFSItemID", dtlList);
			}
		}
	}

	/**
	 * 生成归属于少数股调整后的本年利润及总体抵消项目
	 * 
	 * @param consVoucher
	 * @param consUnitID
	 * @param curGroupNode
	 * @param icEnv
	 * @param groupCryMoney
	 * @throws Throwable 
	 */
	private void genAdjustmentsMinorityInterestInAnnualNetIncome(BC_Voucher consVoucher, Long consUnitID,ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv,BigDecimal groupCryMoney) throws Throwable {
		// 读取抵消选项点维护的调整利润科目
		EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();

		if (speMisceSelectedItems == null) {
			return;
		}

		Long groupCurrencyID = icEnv.getGroupCurrencyID();

		Long adjustedANIGoodwilID = speMisceSelectedItems.getAdjustedANIMinIntFSItemID();
		// Same offsetting item as genAdjustedAnnualNetIncome, but under a separate key, so each
		// helper keeps its own offsetting line.
		Long overallOffsettingItemID = speMisceSelectedItems.getOverallOffsettingFSItemID();
		if (statisticsProjectMap.containsKey("AdjustedANIMinIntFSItemID")) {
			List<EBC_VoucherDtl> dtlList = statisticsProjectMap.get("AdjustedANIMinIntFSItemID");
			EBC_VoucherDtl adjustedANIGoodwi = dtlList.get(0);
			adjustedANIGoodwi.setLocalCryMoney(groupCryMoney.negate().add(adjustedANIGoodwi.getGroupCryMoney()));
			adjustedANIGoodwi.setGroupCryMoney(groupCryMoney.negate().add(adjustedANIGoodwi.getGroupCryMoney()));

			EBC_VoucherDtl overallOffsettingItem = dtlList.get(1);
			overallOffsettingItem.setLocalCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
			overallOffsettingItem.setGroupCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
		} else {

			if(groupCryMoney.compareTo(BigDecimal.ZERO)==0)
			{
				return;
			}
			EBC_VoucherDtl adjustedANIGoodwi = newEBC_VoucherDtl(consVoucher,consUnitID, curGroupNode.oid, adjustedANIGoodwilID, groupCurrencyID, groupCryMoney.negate());

			// 明细不为null，生成总体抵消项目
			if (adjustedANIGoodwi != null) {
				EBC_VoucherDtl overallOffsettingItem = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid,overallOffsettingItemID, groupCurrencyID, groupCryMoney);

				List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();
				dtlList.add(adjustedANIGoodwi);
				dtlList.add(overallOffsettingItem);

				statisticsProjectMap.put("AdjustedANIMinIntFSItemID",
						dtlList);
			}
		}
	}
	
	/**
	 * Adds a line to the voucher in the group currency with the same amount in Money and
	 * GroupCryMoney; callers set sub items and signs themselves.
	 */
	private EBC_VoucherDtl newEBC_VoucherDtl(BC_Voucher consVoucher, Long consUnitID, Long consGroupID, Long fsItemID, Long groupCurrencyID, BigDecimal groupCryMoney) throws Throwable {
		EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
		investMinoritydtl.setConsUnitID(consUnitID);
		investMinoritydtl.setConsGroupID(consGroupID);
		investMinoritydtl.setFSItemID(fsItemID);
		investMinoritydtl.setCurrencyID(groupCurrencyID);
		investMinoritydtl.setMoney(groupCryMoney);
		investMinoritydtl.setGroupCryMoney(groupCryMoney);
		return investMinoritydtl;
	}

}
