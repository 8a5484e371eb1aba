/*
 * Builds the consolidation vouchers for business activity 21 when the main unit's share in an
 * invested unit differs between the previous and current quantity. process walks each affected
 * unit from its first affected consolidation group up through the parent groups and skips locked
 * groups. The first group is posted from the full percentage change. Each higher group posts only
 * the difference from the group below it, using hmgroupchangepercent and the two revenue maps as
 * shared state. Each handled group gets one BC_Voucher, built as header, investor lines, revenue
 * split lines, minority equity lines and a static balancing line, then profit carry-forward and
 * zero-line removal; it is saved unless in test mode and always reported through genResultByAct.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityEffectNodeInfo;
import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.investcons.struct.InvestChangeData;
import com.vellelia.erp.bc.investcons.struct.InvestEquityData;
import com.vellelia.erp.bc.investcons.struct.InvestInfo;
import com.vellelia.erp.bc.investcons.struct.RevenueExpenseInfo;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Extends EntityContextAction so that save(...) and getMidContext() work on the rich document
 * context given to the constructor. The revenue maps below live as long as the instance, so totals
 * carry over between process calls on the same object.
 */
public class Activity21Process extends EntityContextAction {

	/**
	 * Set by process and copied onto every voucher header; it must be set before either group
	 * method runs.
	 */
	Long vouchertypeID;
	/**
	 * The activity passed in by the caller. The helper methods use it to load the invest change
	 * and equity sums and to store voucher relations, while the vouchers themselves carry
	 * ownerCIActivityID.
	 */
	Long CIActivityID;
	/**
	 * OID of the activity whose code is "21". It is looked up again on each process call and
	 * written to every voucher and result.
	 */
	Long ownerCIActivityID;

	/**
	 * Maps "groupOID_investorOID" to the previous percent minus the current percent for that
	 * investor. It is recreated for each effect node, so a higher group only reads values written
	 * for the same unit's chain.
	 */
	HashMap<String, BigDecimal> hmgroupchangepercent;

	public Activity21Process(RichDocumentContext _context) {
		super(_context);
	}

	private Map<Long, BigDecimal> clearMoneyMap = new HashMap<Long, BigDecimal>();
	/**
	 * Keyed by invested unit OID, this holds the main-unit share of adjusted annual net income
	 * already moved out in lower groups. The first-group method adds its amount here, and later
	 * groups post only the excess over this total.
	 */
	private Map<Long, BigDecimal> revenueExpenditureMoneyMap = new HashMap<Long, BigDecimal>();
	/**
	 * Same running total as the map above, but for the minority share of adjusted annual net
	 * income.
	 */
	private Map<Long, BigDecimal> revenueExpenditureMiorMoneyMap = new HashMap<Long, BigDecimal>();

	/**
	 * Drives the whole activity. It stores the voucher type and the activity ids in fields, then
	 * for each affected unit walks its group chain upward and calls one of the two group methods
	 * per unlocked group.
	 */
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID, Long voucherTypeID, HashMap<Long, ActivityEffectNodeInfo> hmEffectNodeInfo)
			throws Throwable {

		// 业务活动 21
		EBC_CIActivity act = EBC_CIActivity.loader(getMidContext()).Code("21").load();
		ownerCIActivityID = act.getOID();

		// 业务活动
		this.CIActivityID = CIActivityID;
		vouchertypeID = voucherTypeID;

		for (Map.Entry<Long, ActivityEffectNodeInfo> entry : hmEffectNodeInfo.entrySet()) {

			// Reset per affected unit so that change percents cached for one unit's group chain
			// are never read while handling another unit.
			hmgroupchangepercent = new HashMap<String, BigDecimal>();
			ActivityEffectNodeInfo curActEffectNodeInfo = entry.getValue();
			ConsUnitNode curUnitNode = curActEffectNodeInfo.getEffectNode();

			ConsGroupNode curGroupNode = curActEffectNodeInfo.getStartEffectGroup();

			// The main unit's current quantity in the affected unit within the start group. If it
			// is zero, nothing is posted in any group of the chain.
			BigDecimal mainPercent = icEnv.getQuantityBetweenNode(curGroupNode.getMainUnit(), curUnitNode, curGroupNode);

			if (mainPercent.compareTo(BigDecimal.ZERO) == 0)
				continue;

			Long BillOID = curActEffectNodeInfo.getBillOID();
			String docNumber = curActEffectNodeInfo.getDocNumber();
			// Stays null only for the start group. The non-first method is reached only after one
			// loop pass has set it, so that method always receives the group just below.
			ConsGroupNode preGroupNode = null;
			while (curGroupNode != null) {

				// 找到包含当前投资单位的所有父合并范围，判断其是否已锁定，如果已锁定则不生成投资抵消的期初数
				if (icEnv.isConsGroupLocked(curGroupNode)) {
					// 当前合并范围已锁定，不处理
				} else {
					// Groups are matched by oid, so the start group takes the full-change path and
					// every ancestor takes the difference path.
					if (curGroupNode.oid.equals(curActEffectNodeInfo.getStartEffectGroup().oid)) {
						// 第一个被影响的合并范围
						processReduceInDirectInvest_InFirstChangeGroup(icEnv, curUnitNode, curGroupNode, BillOID, docNumber);
					} else {
						// 不是第一个被影响的合并范围
						processReduceInDirectInvest_NoInFirstChangeGroup(icEnv, curUnitNode, curGroupNode, preGroupNode, BillOID, docNumber);
					}
				}

				// Updated even when the group is locked, so the next group computes its difference
				// against the locked child group as well.
				preGroupNode = curGroupNode;

				// Climbs to the parent group. The walk ends after the top group, whose parent is
				// null.
				if (curGroupNode != null)
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();

			}

		}

	}

	/**
	 * 取得本身的期初数
	 * 
	 * @param icEnv
	 * @param curUnitNode
	 * @param curGroupNode
	 * @param billOID
	 * @throws Throwable
	 */
	private void processReduceInDirectInvest_InFirstChangeGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode,
			Long billOID, String docNumber) throws Throwable {
		// Posts the voucher for the first affected group. Lines for each changed investor come
		// from genInvestVoucherDtl_InFirstChangeGroup, and then the main unit's income split,
		// minority equity lines and static balancing line are added on top of them.
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();

		// Shared with the gen method. The billOID key holds the running total of static offset
		// lines, and keys of the form "unitOID_equityItemID" hold the per-equity-item minority
		// amounts that are consumed further down.
		HashMap<String, BigDecimal> hmchangeequityMoney = new HashMap<String, BigDecimal>();
		hmchangeequityMoney.put(billOID.toString(), BigDecimal.ZERO);
		// 生成分录明细
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		// 凭证类型
		consVoucher.setVoucherTypeID(vouchertypeID);
		// 业务活动
		consVoucher.setCIActivityID(ownerCIActivityID);
		// 三者赋值
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(docNumber);
		// 活动结果
		ActivityResultInfo actRst = new ActivityResultInfo();
		// The result record mirrors the voucher header and collects invest, revenue and equity
		// info as the lines are built.
		actRst.CIActivityID = ownerCIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = docNumber;

		// Visits each direct investor of the affected unit. Investors outside the current group
		// are skipped and produce neither lines nor info.
		for (int i = 0; i < curUnitNode.inNodes.size(); i++) {

			// 直接投资单位
			ConsUnitNode dirInvestUnitNode = curUnitNode.inNodes.get(i);

			BigDecimal mainPercent = BigDecimal.ZERO;
			BigDecimal premainPercent = BigDecimal.ZERO;
			if (!curGroupNode.isInGroup(dirInvestUnitNode.oid))
				continue;

			// 是主管合并单位
			if (dirInvestUnitNode.oid.equals(mainUnit.oid)) {
				// When the investor is the main unit itself, both percents are recorded as 100
				// together with its equity percent, and no lines are posted for it.
				mainPercent = new BigDecimal(100);
				BigDecimal equitypercent = icEnv.getQuantityBetweenNode(dirInvestUnitNode, curUnitNode, curGroupNode);
				InvestInfo investinfo = new InvestInfo(dirInvestUnitNode, mainPercent, mainPercent, equitypercent, equitypercent);
				actRst.addInvestInfo(investinfo);
				continue;
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirInvestUnitNode, curGroupNode);
				premainPercent = icEnv.getPreQuantityBetweenNode(mainUnit, dirInvestUnitNode, curGroupNode);
				// Previous minus current percent; for example, a previous 80 and a current 60 give
				// 20. A positive value means the main unit's share fell.
				BigDecimal changePercent = premainPercent.subtract(mainPercent);
				// An unchanged share only adds an info row, flagged true, and posts no lines.
				if (changePercent.compareTo(BigDecimal.ZERO) == 0) {
					// 经行添加无股权结余变动的信息
					BigDecimal equitypercent = icEnv.getQuantityBetweenNode(dirInvestUnitNode, curUnitNode, curGroupNode);
					InvestInfo investinfo = new InvestInfo(dirInvestUnitNode, premainPercent, mainPercent, equitypercent, equitypercent, true);
					actRst.addInvestInfo(investinfo);

					continue;
				}
				// 生成当有股权结余变动情况下的投资方和被投资单位之间和少数股东之间的分录
				genInvestVoucherDtl_InFirstChangeGroup(icEnv, dirInvestUnitNode, curUnitNode, curGroupNode, mainPercent, premainPercent, consVoucher,
						hmchangeequityMoney, billOID, actRst);
			}
		}

		// 主管合并单位与被投资单位之间的分录
		BigDecimal mainUnitPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
		BigDecimal preMainUntiEquityPercent = icEnv.getPreQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
		// The same previous-minus-current change, but between the main unit and the affected unit
		// directly. It scales the adjusted income below.
		BigDecimal changePercent = preMainUntiEquityPercent.subtract(mainUnitPercent);

		BigDecimal adjustAnnualNetMoney = BigDecimal.ZERO;
		// Looks up the summed adjusted annual net income for this unit and group. Only the first
		// element of the list is read, and a missing key leaves the value at zero.
		if (icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid) != null)
			adjustAnnualNetMoney = icEnv.getSumAdjAnnualMoneyMap()
					.get("AdjustedANIFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		BigDecimal revenueExpenditureMoney = BigDecimal.ZERO;
		RevenueExpenseInfo reInfo = null;
		if (adjustAnnualNetMoney != null && adjustAnnualNetMoney.compareTo(BigDecimal.ZERO) != 0) {

			// Share of adjusted income moved out, rounded to 2 places half up (mode 4). For
			// example, 1000 × 20 / 80 = 250.00. A previous percent of zero makes divide throw
			// ArithmeticException.
			revenueExpenditureMoney = adjustAnnualNetMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, 4);
			reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// 信息收入支出项目
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getExpenseFSItemID(),
					speMisceSelectedItems.getEISubItemCtgID(), speMisceSelectedItems.getEISubitemID(), revenueExpenditureMoney.negate(),
					revenueExpenditureMoney.negate());

			// Adds to the unit's running total so that higher groups post only what exceeds it.
			if (revenueExpenditureMoneyMap.containsKey(curUnitNode.oid)) {
				BigDecimal adjMoney = revenueExpenditureMoneyMap.get(curUnitNode.oid);
				adjMoney = adjMoney.add(revenueExpenditureMoney);
				revenueExpenditureMoneyMap.put(curUnitNode.oid, adjMoney);
			} else {
				revenueExpenditureMoneyMap.put(curUnitNode.oid, revenueExpenditureMoney);
			}

		}

		BigDecimal adjustAnnualMinorMoney = BigDecimal.ZERO;
		if (icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid) != null)
			adjustAnnualMinorMoney = icEnv.getSumAdjAnnualMoneyMap()
					.get("AdjustedANIMinIntFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		BigDecimal revenueExpenditureMiorMoney = BigDecimal.ZERO;
		if (adjustAnnualMinorMoney != null && adjustAnnualMinorMoney.compareTo(BigDecimal.ZERO) != 0) {

			// Minority share computed by the same formula; for example, 400 × 20 / 80 = 100.00.
			revenueExpenditureMiorMoney = adjustAnnualMinorMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, 4);
			// Created with a zero main amount when only the minority income was adjusted, so the
			// minority figure still reaches the result.
			if (reInfo == null)
				reInfo = new RevenueExpenseInfo(curUnitNode.useCode, BigDecimal.ZERO);
			reInfo.setMinoritymoney(revenueExpenditureMiorMoney);

			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// Posted with the computed sign, which is the opposite of the negated main-income
			// expense line above.
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getExpenseItemMinIntFSItemID(),
					speMisceSelectedItems.getEIMISubItemCtgID(), speMisceSelectedItems.getEIMISubitemID(), revenueExpenditureMiorMoney,
					revenueExpenditureMiorMoney);

			if (revenueExpenditureMiorMoneyMap.containsKey(curUnitNode.oid)) {
				BigDecimal adjMoney = revenueExpenditureMiorMoneyMap.get(curUnitNode.oid);
				adjMoney = adjMoney.add(revenueExpenditureMiorMoney);
				revenueExpenditureMiorMoneyMap.put(curUnitNode.oid, adjMoney);
			} else {
				revenueExpenditureMiorMoneyMap.put(curUnitNode.oid, revenueExpenditureMiorMoney);
			}

		}

		// 取得科目余额表合计科目,生成余额行
		// revenueExpenditureMoney 是收益的减少数
		// revenueExpenditureMiorMoney 是少数股东收益的减少数

		// 取得调整项, 为调整借方，收益增加，调整贷方，收益减少
		BigDecimal clearingMoney = revenueExpenditureMoney.subtract(revenueExpenditureMiorMoney);

		// The net of the two amounts goes to a clearing line. For example, 250.00 − 100.00 =
		// 150.00 selects the item for sign 1, and a negative net selects sign −1.
		if (clearingMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl clearingVoucherDtl = consVoucher.newEBC_VoucherDtl();
			clearingVoucherDtl.setConsUnitID(curUnitNode.oid);
			clearingVoucherDtl.setConsGroupID(curGroupNode.oid);
			Long[] clearingFSItem = null;
			if (clearingMoney.compareTo(BigDecimal.ZERO) > 0) {
				clearingFSItem = icEnv.getClearingFSItemID(1);
			} else if (clearingMoney.compareTo(BigDecimal.ZERO) < 0) {
				clearingFSItem = icEnv.getClearingFSItemID(-1);
			}
			// The clearing lookup returns the item, the sub-item category and the sub-item, at
			// indexes 0, 1 and 2.
			clearingVoucherDtl.setFSItemID(clearingFSItem[0]);
			clearingVoucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());
			clearingVoucherDtl.setSubItemCategoryID(clearingFSItem[1]);
			clearingVoucherDtl.setSubItemID(clearingFSItem[2]);
			clearingVoucherDtl.setMoney(clearingMoney);
			clearingVoucherDtl.setGroupCryMoney(clearingMoney);
		}

		// 本年利润拆分至少数股东
		// 主管单位本年利润减少
		if (revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// Each income item is reduced and its offsetting item raised by the same amount, so
			// every pair below nets to zero on the voucher.
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAnnualNetIncomeFSItemID(), 0L, 0L,
					revenueExpenditureMoney.negate(), revenueExpenditureMoney.negate());
			// 主管单位本年利润抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getANIOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMoney, revenueExpenditureMoney);
		}
		// 少数股东本年利润减少
		if (revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// The minority pair is built the same way, using the minority annual-income item and
			// its offset.
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getMinIntInANIFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney.negate(), revenueExpenditureMiorMoney.negate());
			// 少数股东本年利润抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getMinIntInANIOffsettiFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney, revenueExpenditureMiorMoney);
		}

		// 调整后的本年收益减少
		if (revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAdjustedANIFSItemID(), 0L, 0L,
					revenueExpenditureMoney.negate(), revenueExpenditureMoney.negate());
			// 调整后的本年收益的整体抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getOverallOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMoney, revenueExpenditureMoney);
		}
		// 调整后的少数股东本年收益
		if (revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// Both adjusted-income reductions are balanced against the same overall offsetting
			// item.
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAdjustedANIMinIntFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney.negate(), revenueExpenditureMiorMoney.negate());

			// 调整后的本年收益的整体抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getOverallOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney, revenueExpenditureMiorMoney);
		}

		// The revenue info is added only when at least one of the two adjusted amounts was
		// non-zero.
		if (reInfo != null)
			actRst.addRevenueExpenseInfo(reInfo);

		/*************************************** 取得投资单位与被投资单位之间的股权相互投资之间的抵消分录 **************************************************/
		// 取得投资方在被投资单位中的股权项目
		// 取得股权抵消选定科目
		// 取得被投资单位少数股东权益周期抵消科目，生成期初数
		// 取得被投资单位信息为股权投资贷方数，少数股东股权投资为股权信息减少数，借方数

		// 取得投资表中的信息
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, true);
		// Equity sums of the affected unit, keyed by unit OID. An entry for this unit is expected.
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(curUnitNode.oid);
		for (InvestEquityData investequitydata : investequitydatalist) {

			// 取得股权的明细科目
			Long equityfsItemID = investequitydata.getFsItemID();
			// 少数股东权益减少数
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			String hmchangeequityMoneyKey = curUnitNode.oid + "_" + equityfsItemID;
			// Removing the key consumes the minority amount that the gen method accumulated for
			// this equity item. The line is negated so that it offsets the positive static lines
			// posted there.
			if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
				// 取得股权抵消选定科目

				minorityequitymoney = hmchangeequityMoney.remove(hmchangeequityMoneyKey);

				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(curUnitNode.oid);
				minoritydtl.setConsGroupID(curGroupNode.oid);
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityfsItemID);
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
				minoritydtl.setMoney(minorityequitymoney.negate());
				minoritydtl.setGroupCryMoney(minorityequitymoney.negate());

				// 投资关系中股权项目信息
				EquityInfo equityinfo = new EquityInfo(equityfsItemID, icEnv.getFSItemShowName(equityfsItemID), investequitydata.getSumEquityGroupMoney());
				// Equity info is recorded for every equity item, whether or not a minority line
				// was posted.
				actRst.addEquityInfo(equityinfo);
			} else {
				// 投资关系中股权项目信息
				EquityInfo equityinfo = new EquityInfo(equityfsItemID, icEnv.getFSItemShowName(equityfsItemID), investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
		}

		// 统计平衡的partner, 设定静态抵消项目
		BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
		// The billOID total is the sum of all static offset lines posted by the gen calls, for
		// example 360.00. A single negated line on the static offsetting item balances them.
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(curUnitNode.oid);
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			// 静态抵消
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}

		// Runs the profit carry-forward before zero removal, so that any zero-amount lines it
		// leaves are dropped as well.
		icEnv.processProfitCarryForward(consVoucher);

		icEnv.deleteZeroDtl(consVoucher);

		actRst.consVoucher = consVoucher;

		// In test mode nothing is deleted or saved, but the result is still produced below.
		if (!icEnv.isTest) {
			// 删除当前增减单元的所有相关的凭证和关系
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(billOID, curGroupNode.oid);
			// 生成凭证
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				// The prior vouchers for this bill and group were deleted just above even when the
				// new voucher ends up with no lines, and only a non-empty voucher is saved with
				// its relation.
				this.save(consVoucher);
				// 凭证和增减明细关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, billOID, docNumber, consVoucher);
			}

		}
		// Reports the result whether or not the voucher was saved.
		icEnv.genResultByAct(actRst);

	}

	/**
	 * 取本模式下与上一层跟此单位的有投资关系情况下产生的额逆向间接投资分录
	 * 
	 * @param icEnv
	 * @param curUnitNode
	 * @param curGroupNode
	 * @param preGroupNode
	 * @throws Throwable
	 */
	private void processReduceInDirectInvest_NoInFirstChangeGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode,
			ConsGroupNode preGroupNode, Long billOID, String docNumber) throws Throwable {
		// Posts the voucher for an ancestor group. It follows the same steps as the first-group
		// method but with reversed signs on the equity lines, posts income only net of the lower
		// groups' totals, and skips the main unit as an investor without recording it.
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();

		HashMap<String, BigDecimal> hmchangeequityMoney = new HashMap<String, BigDecimal>();
		hmchangeequityMoney.put(billOID.toString(), BigDecimal.ZERO);
		// 生成分录明细
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		// 凭证类型
		consVoucher.setVoucherTypeID(vouchertypeID);
		// 业务活动
		consVoucher.setCIActivityID(ownerCIActivityID);
		// 三者赋值
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(docNumber);
		// 活动结果
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = ownerCIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = docNumber;

		for (int i = 0; i < curUnitNode.inNodes.size(); i++) {

			// 直接投资单位
			ConsUnitNode dirInvestUnitNode = curUnitNode.inNodes.get(i);

			BigDecimal mainPercent = BigDecimal.ZERO;
			BigDecimal premainPercent = BigDecimal.ZERO;
			if (!curGroupNode.isInGroup(dirInvestUnitNode.oid))
				continue;

			// 是主管合并单位
			if (dirInvestUnitNode.oid.equals(mainUnit.oid)) {
				// Unlike the first group, a main-unit investor adds no info row here.
				mainPercent = new BigDecimal(100);
				continue;
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirInvestUnitNode, curGroupNode);
				premainPercent = icEnv.getPreQuantityBetweenNode(mainUnit, dirInvestUnitNode, curGroupNode);
				BigDecimal changePercent = premainPercent.subtract(mainPercent);
				if (changePercent.compareTo(BigDecimal.ZERO) == 0) {
					// 经行添加无股权结余变动的信息
					BigDecimal equitypercent = icEnv.getQuantityBetweenNode(dirInvestUnitNode, curUnitNode, curGroupNode);
					InvestInfo investinfo = new InvestInfo(dirInvestUnitNode, premainPercent, mainPercent, equitypercent, equitypercent, true);
					actRst.addInvestInfo(investinfo);
					continue;
				}
				// 生成当有股权结余变动情况下的投资方和被投资单位之间和少数股东之间的分录
				genInvestVoucherDtl_NoInFirstChangeGroup(icEnv, dirInvestUnitNode, curUnitNode, curGroupNode, preGroupNode, mainPercent,
						premainPercent, consVoucher, hmchangeequityMoney, billOID, actRst);
			}
		}

		// 主管合并单位与被投资单位之间的分录
		BigDecimal mainUnitPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
		BigDecimal preMainUntiEquityPercent = icEnv.getPreQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
		BigDecimal changePercent = preMainUntiEquityPercent.subtract(mainUnitPercent);

		BigDecimal adjustAnnualNetMoney = BigDecimal.ZERO;
		if (icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid) != null)
			adjustAnnualNetMoney = icEnv.getSumAdjAnnualMoneyMap()
					.get("AdjustedANIFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		BigDecimal revenueExpenditureMoney = BigDecimal.ZERO;
		RevenueExpenseInfo reInfo = null;
		if (adjustAnnualNetMoney != null && adjustAnnualNetMoney.compareTo(BigDecimal.ZERO) != 0) {

			// The full share for this group, before the lower groups' total is subtracted.
			revenueExpenditureMoney = adjustAnnualNetMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, 4);
			reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			BigDecimal prerevenueExpenditureMoney = BigDecimal.ZERO;
			if (revenueExpenditureMoneyMap.containsKey(curUnitNode.oid))
				prerevenueExpenditureMoney = revenueExpenditureMoneyMap.get(curUnitNode.oid);
			// Posts only the excess. For example, a computed 150.00 with 120.00 already in the map
			// posts 30.00, and the map then becomes 150.00.
			revenueExpenditureMoney = revenueExpenditureMoney.subtract(prerevenueExpenditureMoney);

			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();

			// 信息收入支出项目
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getExpenseFSItemID(),
					speMisceSelectedItems.getEISubItemCtgID(), speMisceSelectedItems.getEISubitemID(), revenueExpenditureMoney.negate(),
					revenueExpenditureMoney.negate());

			// Adding the posted excess brings the map to this group's full amount for the next
			// ancestor.
			if (revenueExpenditureMoneyMap.containsKey(curUnitNode.oid)) {
				BigDecimal adjMoney = revenueExpenditureMoneyMap.get(curUnitNode.oid);
				adjMoney = adjMoney.add(revenueExpenditureMoney);
				revenueExpenditureMoneyMap.put(curUnitNode.oid, adjMoney);
			} else {
				revenueExpenditureMoneyMap.put(curUnitNode.oid, revenueExpenditureMoney);
			}

		}

		BigDecimal adjustAnnualMinorMoney = BigDecimal.ZERO;
		if (icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid) != null)
			adjustAnnualMinorMoney = icEnv.getSumAdjAnnualMoneyMap()
					.get("AdjustedANIMinIntFSItemID_" + curUnitNode.oid + "_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		BigDecimal revenueExpenditureMiorMoney = BigDecimal.ZERO;
		if (adjustAnnualMinorMoney != null && adjustAnnualMinorMoney.compareTo(BigDecimal.ZERO) != 0) {

			// The minority share uses the same excess logic as the main amount, with its own
			// running-total map.
			revenueExpenditureMiorMoney = adjustAnnualMinorMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, 4);
			if (reInfo == null)
				reInfo = new RevenueExpenseInfo(curUnitNode.useCode, BigDecimal.ZERO);
			reInfo.setMinoritymoney(revenueExpenditureMiorMoney);
			BigDecimal prerevenueExpenditureMiorMoney = BigDecimal.ZERO;
			if (revenueExpenditureMiorMoneyMap.containsKey(curUnitNode.oid))
				prerevenueExpenditureMiorMoney = revenueExpenditureMiorMoneyMap.get(curUnitNode.oid);

			// The reInfo minority figure set above keeps the full amount, while the voucher gets
			// only the excess.
			revenueExpenditureMiorMoney = revenueExpenditureMiorMoney.subtract(prerevenueExpenditureMiorMoney);

			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getExpenseItemMinIntFSItemID(),
					speMisceSelectedItems.getEIMISubItemCtgID(), speMisceSelectedItems.getEIMISubitemID(), revenueExpenditureMiorMoney,
					revenueExpenditureMiorMoney);

			if (revenueExpenditureMiorMoneyMap.containsKey(curUnitNode.oid)) {
				BigDecimal adjMoney = revenueExpenditureMiorMoneyMap.get(curUnitNode.oid);
				adjMoney = adjMoney.add(revenueExpenditureMiorMoney);
				revenueExpenditureMiorMoneyMap.put(curUnitNode.oid, adjMoney);
			} else {
				revenueExpenditureMiorMoneyMap.put(curUnitNode.oid, revenueExpenditureMiorMoney);
			}

		}

		// 取得科目余额表合计科目,生成余额行
		// revenueExpenditureMoney 是收益的减少数
		// revenueExpenditureMiorMoney 是少数股东收益的减少数

		BigDecimal clearingMoney = revenueExpenditureMoney.subtract(revenueExpenditureMiorMoney);

		// The clearing line uses the excess amounts, not the full amounts.
		if (clearingMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl clearingVoucherDtl = consVoucher.newEBC_VoucherDtl();
			clearingVoucherDtl.setConsUnitID(curUnitNode.oid);
			clearingVoucherDtl.setConsGroupID(curGroupNode.oid);
			Long[] clearingFSItem = null;
			if (clearingMoney.compareTo(BigDecimal.ZERO) > 0) {
				clearingFSItem = icEnv.getClearingFSItemID(1);
			} else if (clearingMoney.compareTo(BigDecimal.ZERO) < 0) {
				clearingFSItem = icEnv.getClearingFSItemID(-1);
			}
			clearingVoucherDtl.setFSItemID(clearingFSItem[0]);
			clearingVoucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());
			clearingVoucherDtl.setSubItemCategoryID(clearingFSItem[1]);
			clearingVoucherDtl.setSubItemID(clearingFSItem[2]);
			clearingVoucherDtl.setMoney(clearingMoney);
			clearingVoucherDtl.setGroupCryMoney(clearingMoney);
		}

		// 本年利润拆分至少数股东
		if (revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0) {
			// 主管单位本年利润减少
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAnnualNetIncomeFSItemID(), 0L, 0L,
					revenueExpenditureMoney.negate(), revenueExpenditureMoney.negate());
			// 主管单位本年利润抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getANIOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMoney, revenueExpenditureMoney);
		}
		if (revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0) {
			// 少数股东本年利润减少
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();

			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getMinIntInANIFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney.negate(), revenueExpenditureMiorMoney.negate());
			// 少数股东本年利润抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getMinIntInANIOffsettiFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney, revenueExpenditureMiorMoney);
		}

		// 调整后的本年收益减少
		if (revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAdjustedANIFSItemID(), 0L, 0L,
					revenueExpenditureMoney.negate(), revenueExpenditureMoney.negate());
			// 调整后的本年收益的整体抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getOverallOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMoney, revenueExpenditureMoney);
		}
		if (revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// 调整后的少数股东本年收益
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getAdjustedANIMinIntFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney.negate(), revenueExpenditureMiorMoney.negate());
			// 调整后的本年收益的整体抵消
			newVoucherDtl(icEnv, consVoucher, curUnitNode.oid, 0L, curGroupNode.oid, speMisceSelectedItems.getOverallOffsettingFSItemID(), 0L, 0L,
					revenueExpenditureMiorMoney, revenueExpenditureMiorMoney);
		}

		if (reInfo != null)
			actRst.addRevenueExpenseInfo(reInfo);

		/*************************************** 取得投资单位与被投资单位之间的股权相互投资之间的抵消分录 **************************************************/

		// 取得投资表中的信息
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, true);
		// Equity sums of the affected unit, as in the first-group method.
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(curUnitNode.oid);
		for (InvestEquityData investequitydata : investequitydatalist) {

			// 取得股权的明细科目
			Long equityfsItemID = investequitydata.getFsItemID();
			BigDecimal minorityequitymoney = BigDecimal.ZERO;

			String hmchangeequityMoneyKey = curUnitNode.oid + "_" + equityfsItemID;
			// The minority line is posted unnegated here because the gen method for this path
			// posts its static lines negated.
			if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
				minorityequitymoney = hmchangeequityMoney.remove(hmchangeequityMoneyKey);

				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(curUnitNode.oid);
				minoritydtl.setConsGroupID(curGroupNode.oid);
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityfsItemID);
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
				minoritydtl.setMoney(minorityequitymoney);
				minoritydtl.setGroupCryMoney(minorityequitymoney);

				// 投资关系中股权项目信息
				EquityInfo equityinfo = new EquityInfo(equityfsItemID, icEnv.getFSItemShowName(equityfsItemID), investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);

			} else {
				// 投资关系中股权项目信息
				EquityInfo equityinfo = new EquityInfo(equityfsItemID, icEnv.getFSItemShowName(equityfsItemID), investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
		}

		// 统计平衡的partner, 设定静态抵消项目
		BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
		// The billOID total here holds negated amounts, so its negation again balances the static
		// lines.
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(curUnitNode.oid);
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			// 静态抵消
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}

		icEnv.processProfitCarryForward(consVoucher);

		icEnv.deleteZeroDtl(consVoucher);

		actRst.consVoucher = consVoucher;

		if (!icEnv.isTest) {
			// 删除当前增减单元的所有相关的凭证和关系
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(billOID, curGroupNode.oid);
			// 生成凭证
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				// Saved only when lines remain after zero removal, as in the first-group method.
				this.save(consVoucher);
				// 凭证和增减明细关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, billOID, docNumber, consVoucher);
			}

		}
		icEnv.genResultByAct(actRst);

	}

	/**
	 * 生成当有股权结余变动情况下的投资方和被投资单位之间和少数股东之间的分录
	 * 
	 * @param dirInvestUnitNode
	 * @param InvesteeUnitNode
	 * @param curGroupNode
	 * @param premainPercent
	 * @throws Throwable
	 */
	public void genInvestVoucherDtl_InFirstChangeGroup(InvestConsolidationEnv icEnv, ConsUnitNode dirInvestUnitNode, ConsUnitNode InvesteeUnitNode,
			ConsGroupNode curGroupNode, BigDecimal mainPercent, BigDecimal premainPercent, BC_Voucher consVoucher,
			HashMap<String, BigDecimal> hmchangeequityMoney, Long billOID, ActivityResultInfo actRst) throws Throwable {
		// Previous minus current share of the main unit in this investor, for example 80 − 60 =
		// 20.
		BigDecimal changePercent = premainPercent.subtract(mainPercent);

		String sKey = curGroupNode.oid + "_" + dirInvestUnitNode.oid;
		// Cached under "groupOID_investorOID" so that the parent group's call can subtract it.
		hmgroupchangepercent.put(sKey, changePercent);

		BigDecimal equitypercent = icEnv.getQuantityBetweenNode(dirInvestUnitNode, InvesteeUnitNode, curGroupNode);

		// Main-share change times the investor's equity percent, over 100, rounded to 4 places.
		// For example, 20 × 60 / 100 = 12.0000.
		BigDecimal equitychangepercent = changePercent.multiply(equitypercent).divide(new BigDecimal(100), 4, 4);

		/***************************************** 步骤1:生成合并范围中的投资变动明细记录 ********************************************************/
		// 取得投资表中的信息
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = icEnv.getInvestChangeSumMoney(CIActivityID, true);
		// Change sums are keyed "investeeOID_investorOID" as a string, and the list for this pair
		// is expected to exist.
		String schangeKey = InvesteeUnitNode.oid + "_" + dirInvestUnitNode.oid;
		List<InvestChangeData> investdatalist = investChangeSumMoneyMap.get(schangeKey);
		// 取得投资等于投资单位与被投资单位的总投资额
		BigDecimal totalMoney = BigDecimal.ZERO;
		// 商誉金额
		BigDecimal goodwillmoney = BigDecimal.ZERO;

		// 少数股东投资数
		BigDecimal totalchangemoney = BigDecimal.ZERO;

		for (InvestChangeData investdata : investdatalist) {

			totalMoney = totalMoney.add(investdata.getSumChangeGroupMoney());

			// 投资变动分录
			// ①借：投资方在被投资单位投资的明细项目与原投资对应的科目对应的明细项目 （少数股东在被投资单位投资变化）
			// 贷：少数股东在被投资单位股权投资的明细项目对应的明细项目（少数股东在被投资单位投资变动额）
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			investMinoritydtl.setConsUnitID(dirInvestUnitNode.oid);
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(investdata.getFsItemID());
			// Each changed item needs a minority mapping; otherwise the call aborts through
			// MessageFacade with the BC_INVESTCONSOLIDATION013 message.
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());

			// Minority part of the change, for example 5000 × 20 / 100 = 1000.00. It is posted on
			// the investor with the computed sign.
			BigDecimal changemoney = investdata.getSumChangeGroupMoney().multiply(changePercent).divide(new BigDecimal(100), 2, 4);
			// 少数股东投资数累加
			totalchangemoney = totalchangemoney.add(changemoney);
			investMinoritydtl.setMoney(changemoney);
			investMinoritydtl.setGroupCryMoney(changemoney);
			// Goodwill starts as the summed minority investment change, and the static equity
			// amounts are subtracted from it below.
			goodwillmoney = goodwillmoney.add(changemoney);

		}

		// The info row carries both percents and the summed minority investment change.
		InvestInfo investinfo = new InvestInfo(dirInvestUnitNode, premainPercent, mainPercent, equitypercent, equitypercent);
		investinfo.setMinorityInvestMoney(totalchangemoney);
		actRst.addInvestInfo(investinfo);

		/*************************************** 取得投资单位与被投资单位之间的股权相互投资抵消分录 **************************************************/
		// 取得投资方在被投资单位中的股权项目
		// 取得股权抵消选定科目
		// 取得被投资单位少数股东权益周期抵消科目，生成期初数
		// 取得被投资单位信息为股权投资贷方数，少数股东股权投资为股权信息减少数，借方数

		// 取得投资表中的信息
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, true);
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(InvesteeUnitNode.oid);
		for (InvestEquityData investequitydata : investequitydatalist) {

			// 取得股权的明细科目
			Long equityfsItemID = investequitydata.getFsItemID();

			// 取得静态抵消选定科目
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityfsItemID);
			// Each equity item needs a static mapping; otherwise the call aborts through
			// MessageFacade with the BC_INVESTCONSOLIDATION014 message.
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}

			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(InvesteeUnitNode.oid);
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			// The static line sits on the investee with the investor as partner.
			staticdtl.setPartnerConsUnitID(dirInvestUnitNode.oid);
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());

			BigDecimal total = investequitydata.getSumEquityGroupMoney();
			// For example, 3000 × 12.0000 / 100 = 360.00 of the investee's equity item is taken as
			// the minority share.
			BigDecimal minorityMoney = total.multiply(equitychangepercent).divide(new BigDecimal(100), 2, 4);

			staticdtl.setMoney(minorityMoney);
			staticdtl.setGroupCryMoney(minorityMoney);

			String hmchangeequityMoneyKey = InvesteeUnitNode.oid + "_" + equityfsItemID;

			// Accumulated per equity item so that the calling method posts one minority line per
			// item, even when several investors touch the same item.
			if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
				BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				changeequityMoney = changeequityMoney.add(minorityMoney);
				hmchangeequityMoney.put(hmchangeequityMoneyKey, changeequityMoney);

			} else
				hmchangeequityMoney.put(hmchangeequityMoneyKey, minorityMoney);

			// 统计平衡的partner, 设定静态抵消项目
			BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());

			// Adds to the billOID running total that the caller balances with the static
			// offsetting line.
			statictotalMoney = statictotalMoney.add(minorityMoney);
			hmchangeequityMoney.put(billOID.toString(), statictotalMoney);

			goodwillmoney = goodwillmoney.subtract(minorityMoney);

		}

		// What is left after the equity shares. For example, 1000.00 − 360.00 = 640.00 selects the
		// item for sign 1.
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			/********************************************** 生成商誉分录 ***********************************************************************/
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(InvesteeUnitNode.oid);
			goodwilldtl.setConsGroupID(curGroupNode.oid);

			Long[] goodwillFSItem = null;
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(InvesteeUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(InvesteeUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			// Posted negated here, for example −640.00, while the ancestor-group variant posts the
			// amount as is.
			goodwilldtl.setMoney(goodwillmoney.negate());
			goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
		}
	}

	/**
	 * 生成当有股权结余变动情况下的投资方和被投资单位之间和少数股东之间的分录
	 * 
	 * @param dirInvestUnitNode
	 * @param InvesteeUnitNode
	 * @param curGroupNode
	 * @param premainPercent
	 * @throws Throwable
	 */
	public void genInvestVoucherDtl_NoInFirstChangeGroup(InvestConsolidationEnv icEnv, ConsUnitNode dirInvestUnitNode, ConsUnitNode InvesteeUnitNode,
			ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BigDecimal mainPercent, BigDecimal premainPercent, BC_Voucher consVoucher,
			HashMap<String, BigDecimal> hmchangeequityMoney, Long billOID, ActivityResultInfo actRst) throws Throwable {

		// The same previous-minus-current share as in the first group, here seen from the current,
		// higher group.
		BigDecimal changePercent = premainPercent.subtract(mainPercent);

		String sKey = curGroupNode.oid + "_" + dirInvestUnitNode.oid;
		hmgroupchangepercent.put(sKey, changePercent);

		// Switches the key to the group below so its change can be subtracted.
		sKey = preGroupNode.oid + "_" + dirInvestUnitNode.oid;
		BigDecimal prechangePercent = BigDecimal.ZERO;
		// When the lower group cached nothing for this investor, the change is computed from that
		// group's own main unit and then cached.
		if (hmgroupchangepercent.containsKey(sKey)) {
			prechangePercent = hmgroupchangepercent.get(sKey);
		} else {
			BigDecimal curmainPercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), dirInvestUnitNode, preGroupNode);
			BigDecimal curpremainPercent = icEnv.getPreQuantityBetweenNode(preGroupNode.getMainUnit(), dirInvestUnitNode, preGroupNode);
			prechangePercent = curpremainPercent.subtract(curmainPercent);
			hmgroupchangepercent.put(sKey, prechangePercent);
		}

		// 取得实际的逆向流程生成数值
		BigDecimal actualchangePercent = prechangePercent.subtract(changePercent);

		// The investor's equity percent in the investee within the current group.
		BigDecimal equitypercent = icEnv.getQuantityBetweenNode(dirInvestUnitNode, InvesteeUnitNode, curGroupNode);

		// The difference between the lower group's change and this group's change, scaled by
		// equity. For example, with 20 below and 15 here, 5 × 60 / 100 = 3.0000.
		BigDecimal equitychangepercent = actualchangePercent.multiply(equitypercent).divide(new BigDecimal(100), 4, 4);

		/***************************************** 步骤1:生成合并范围中的投资变动明细记录 ********************************************************/
		// 取得投资表中的信息
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = icEnv.getInvestChangeSumMoney(CIActivityID, true);
		String schangeKey = InvesteeUnitNode.oid + "_" + dirInvestUnitNode.oid;
		List<InvestChangeData> investdatalist = investChangeSumMoneyMap.get(schangeKey);
		// 取得投资等于投资单位与被投资单位的总投资额
		BigDecimal totalMoney = BigDecimal.ZERO;
		// 商誉金额
		BigDecimal goodwillmoney = BigDecimal.ZERO;

		// 少数股东投资数
		BigDecimal totalchangemoney = BigDecimal.ZERO;

		for (InvestChangeData investdata : investdatalist) {

			totalMoney = totalMoney.add(investdata.getSumChangeGroupMoney());

			// 投资变动分录
			// ①借：投资方在被投资单位投资的明细项目与原投资对应的科目对应的明细项目 （少数股东在被投资单位投资变化）
			// 贷：少数股东在被投资单位股权投资的明细项目对应的明细项目（少数股东在被投资单位投资变动额）
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			investMinoritydtl.setConsUnitID(dirInvestUnitNode.oid);
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(investdata.getFsItemID());
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());

			// Uses the difference percent, for example 5000 × 5 / 100 = 250.00. The line then gets
			// the negated amount, reversing the lower group's posting.
			BigDecimal changemoney = investdata.getSumChangeGroupMoney().multiply(actualchangePercent).divide(new BigDecimal(100), 2, 4);
			// 少数股东投资数累加
			totalchangemoney = totalchangemoney.add(changemoney);
			investMinoritydtl.setMoney(changemoney.negate());
			investMinoritydtl.setGroupCryMoney(changemoney.negate());
			// Goodwill adds the unnegated amount, so its final sign matches the first-group method
			// before the posting sign flips.
			goodwillmoney = goodwillmoney.add(changemoney);

		}
		InvestInfo investinfo = new InvestInfo(dirInvestUnitNode, premainPercent, mainPercent, equitypercent, equitypercent);
		// The negated total keeps the info row consistent with the negated lines.
		investinfo.setMinorityInvestMoney(totalchangemoney.negate());
		actRst.addInvestInfo(investinfo);

		/*************************************** 取得投资单位与被投资单位之间的股权相互投资抵消分录 **************************************************/
		// 取得投资方在被投资单位中的股权项目
		// 取得股权抵消选定科目
		// 取得被投资单位少数股东权益周期抵消科目，生成期初数
		// 取得被投资单位信息为股权投资贷方数，少数股东股权投资为股权信息减少数，借方数

		// 取得投资表中的信息
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, true);
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(InvesteeUnitNode.oid);
		for (InvestEquityData investequitydata : investequitydatalist) {

			// 取得股权的明细科目
			Long equityfsItemID = investequitydata.getFsItemID();

			// 取得静态抵消选定科目
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityfsItemID);
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}

			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(InvesteeUnitNode.oid);
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(dirInvestUnitNode.oid);
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());

			BigDecimal total = investequitydata.getSumEquityGroupMoney();
			// For example, 3000 × 3.0000 / 100 = 90.00. The static line takes −90.00.
			BigDecimal minorityMoney = total.multiply(equitychangepercent).divide(new BigDecimal(100), 2, 4);

			staticdtl.setMoney(minorityMoney.negate());
			staticdtl.setGroupCryMoney(minorityMoney.negate());

			String hmchangeequityMoneyKey = InvesteeUnitNode.oid + "_" + equityfsItemID;

			if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
				BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				changeequityMoney = changeequityMoney.add(minorityMoney);
				hmchangeequityMoney.put(hmchangeequityMoneyKey, changeequityMoney);

			} else
				hmchangeequityMoney.put(hmchangeequityMoneyKey, minorityMoney);

			// 统计平衡的partner, 设定静态抵消项目
			BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());

			// The billOID total collects the negated amount here, so the caller's negated
			// balancing line becomes positive.
			statictotalMoney = statictotalMoney.add(minorityMoney.negate());
			hmchangeequityMoney.put(billOID.toString(), statictotalMoney);

			// The unnegated amount is subtracted, as in the first-group method.
			goodwillmoney = goodwillmoney.subtract(minorityMoney);

		}
		// Item choice follows the sign of the unnegated goodwill, for example 250.00 − 90.00 =
		// 160.00 chooses sign 1.
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			/********************************************** 生成商誉分录 ***********************************************************************/
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(InvesteeUnitNode.oid);
			goodwilldtl.setConsGroupID(curGroupNode.oid);

			Long[] goodwillFSItem = null;
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(InvesteeUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(InvesteeUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			// Posted as is, the reverse of the negated goodwill line in the first-group method.
			goodwilldtl.setMoney(goodwillmoney);
			goodwilldtl.setGroupCryMoney(goodwillmoney);
		}
	}

	// 生成一条分录明细
	private EBC_VoucherDtl newVoucherDtl(InvestConsolidationEnv icEnv, BC_Voucher consVoucher, Long consUntiID, Long partnerUnitID, Long consGroupID,
			Long fsitemID, Long subCateItemID, Long subItemID, BigDecimal transCryMoney, BigDecimal groupCryMoney) throws Throwable {

		// Adds a line to the voucher in group currency, with the same amount given for transaction
		// and group currency by every caller. Callers pass 0L where no partner, category or
		// sub-item applies, and they do not use the returned line.
		EBC_VoucherDtl voucherDtl = consVoucher.newEBC_VoucherDtl();
		voucherDtl.setConsUnitID(consUntiID);// 合并单位
		voucherDtl.setFSItemID(fsitemID);// 会计科目
		voucherDtl.setPartnerConsUnitID(partnerUnitID);// 对方合并单位
		voucherDtl.setConsGroupID(consGroupID);// 合并范围
		voucherDtl.setSubItemCategoryID(subCateItemID);// 科目类别
		voucherDtl.setSubItemID(subItemID);// 科目信息
		voucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());// 组织货币
		voucherDtl.setMoney(transCryMoney);// 交易货币
		voucherDtl.setGroupCryMoney(groupCryMoney);// 组织货币
		return voucherDtl;
	}

}
