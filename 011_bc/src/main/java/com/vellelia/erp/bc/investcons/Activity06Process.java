/*
 * Builds consolidation adjustment vouchers for reductions in capitalised investment. For each
 * selected invested unit with exactly one additional-investment record in the batch, it walks up
 * the chain of consolidation groups from the unit's parent and builds one voucher for each
 * unlocked group it reaches. Activity10Process is a shared helper: process copies the voucher type
 * and activity IDs into it, calls it first for shareholding-percentage changes, and at the end
 * hands its collected out-node info to Activity21Process. Inside a group, the per-investor
 * generators append investment, minority, static and goodwill lines and accumulate static amounts
 * in a map that the calling method balances afterwards. The fields vouchertypeID and CIActivityID
 * are set only by process and read by every other method, so process must run first.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.investcons.struct.InvestInfo;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Change;
import com.vellelia.erp.billentity.EBC_AddInvestData_Equity;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class Activity06Process extends EntityContextAction implements IActivityProcess {

	public Activity06Process(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Built in a field initializer, which Java runs after super(_context), so getMidContext()
	 * already returns the context passed to the constructor.
	 */
	private Activity10Process activity10Process = new Activity10Process(this.getMidContext());
	/**
	 * Set by process from the activity's voucher type and stamped onto every voucher created here;
	 * it is null until process runs.
	 */
	Long vouchertypeID;
	Long CIActivityID;

	@Override
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID,
			List<EBC_AddInvestDataHead> actAddDatalist) throws Throwable {
		// Kept in a field because the voucher builders and the goodwill lookup in
		// genInvestVoucherDtl_* read this.CIActivityID, not a parameter.
		this.CIActivityID = CIActivityID;

		vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);

		// The helper's divestiture methods read these fields, so they must be copied before any
		// processPartialDivestiture_* or getDivestitureInvestChangeMoney call in the loop below.
		activity10Process.vouchertypeID = vouchertypeID;
		activity10Process.CIActivityID = CIActivityID;
		// Loads the activity whose code is "10" and gives its OID to the helper as its owner
		// activity, separate from the CIActivityID being processed.
		EBC_CIActivity act = EBC_CIActivity.loader(this.getMidContext()).Code("10").load();
		activity10Process.ownerCIActivityID = act.getOID();

		// The in-node, out-node and adjust-sum setup on icEnv runs once, before any node is
		// handled, so every group in the loop sees the same prepared state.
		icEnv.initEffectInNodeInfo();
		// 设置出表节点信息
		icEnv.initEffectOutNodeInfo();
		// 处理调表中的优先分配累计金额
		icEnv.dealAdjustAnnualSumMoney();
		for (int i = 0; i < icEnv.selectedNodes.size(); i++) {
			ConsUnitNode curUnitNode = icEnv.selectedNodes.get(i);
			Long consunitID = curUnitNode.oid;
			// Picks the add-invest records whose investee is this node; nodes with none are
			// skipped, and more than one is reported through message BC_INVESTCONSOLIDATION018
			// with the node's useCode.
			List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID", consunitID);
			if (CollectionUtils.isEmpty(curunitdatalist)) {
				continue;
			}
			if (curunitdatalist.size() > 1) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION018", new Object[] { curUnitNode.useCode });
			}
			// Only the first record is used; it is reloaded as a full BC_AddInvestData so its
			// change and equity detail tables can be read.
			Long adddataID = curunitdatalist.get(0).getOID();
			BC_AddInvestData addInvestData = BC_AddInvestData.load(this.getMidContext(), adddataID);
			boolean hasShareholdingChange = icEnv.hasShareHoldingChange(addInvestData);

			// Walks from the unit's parent group up to the root; preGroupNode trails one level
			// behind and is passed to the indirect-case methods as the group directly below the
			// current one.
			ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode.getParent();
			ConsGroupNode preGroupNode = null;
			while (curGroupNode != null) {
				// Case 1: the unit is the main unit of this group, so that group is skipped and
				// its parent is processed instead with the direct-group logic; the loop tail then
				// moves up once more from that parent.
				if (curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
					// 当前企业为主企业，直接跳到上级
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
					// 上级存在且未锁定时处理
					if (curGroupNode != null && !icEnv.isConsGroupLocked(curGroupNode)) {
						if (hasShareholdingChange) {
							// 处理持股比例变化的调表
							activity10Process.processPartialDivestiture_DirectGroup(icEnv, curUnitNode, curGroupNode,
									addInvestData);
						}
						// 处理资本化减少金额调表
						processReduceCapitalization_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else if (curGroupNode.isInDirGroup(consunitID)) {
					// 在投资方的直接合并范围内，未锁定时处理
					if (!icEnv.isConsGroupLocked(curGroupNode)) {
						if (hasShareholdingChange) {
							// 处理持股比例变化的调表
							activity10Process.processPartialDivestiture_DirectGroup(icEnv, curUnitNode, curGroupNode,
									addInvestData);
						}
						// 处理资本化减少金额调表
						processReduceCapitalization_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else if (!icEnv.isConsGroupLocked(curGroupNode)) {
					// 投资方属于当前组织单元的间接合并范围内 begin
					if (hasShareholdingChange) {
						// 处理持股比例变化的调表
						activity10Process.processPartialDivestiture_IndirectGroup(icEnv, curUnitNode, curGroupNode,
								preGroupNode, addInvestData);
					}
					// 处理资本化减少金额调表
					processReduceCapitalization_IndirectGroup(icEnv, curUnitNode, curGroupNode, preGroupNode,
							addInvestData);
				}
				// 投资方属于当前组织单元的间接合并范围内处理完成一个合并范围 end
				preGroupNode = curGroupNode;
				// Case 1 may already have moved curGroupNode to a null parent, so getParent is
				// called only on a non-null node; a null value ends the while loop.
				if (curGroupNode != null) {
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
				}

			}

		}
		// Runs after every node has been handled, and only if the helper collected out-node
		// entries during the divestiture calls.
		if (activity10Process.getOutNodeInfo() != null
				&& activity10Process.getOutNodeInfo().size() > 0) {
			new Activity21Process(this.getMidContext()).process(icEnv, CIActivityID, vouchertypeID,
					activity10Process.getOutNodeInfo());
		}
	}

	// 处理资本化减少金额调表(间接控制范围)
	private void processReduceCapitalization_IndirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData)
			throws Throwable {
		// The group's main unit is the reference point for every mainPercent computed below.
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// 获取投资比例变化调表放入投资成本权益对应的权益科目中的金额
		HashMap<Long, BigDecimal> hmchangeequityMoney = new HashMap<Long, BigDecimal>();
		// The map holds two kinds of key: equity detail OIDs for per-equity change totals, and the
		// add-invest data OID for the overall static total, seeded here at zero so the later get
		// at the end never returns null.
		hmchangeequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO);
		// 取得本次的投资变动明细数据
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();

		// 生成本合并范围调表，一次只能生成一个有范围的合并调表
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(CIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());
		// Collects the invest and equity info reported to icEnv.genResultByAct, whether or not the
		// voucher is saved.
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = CIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), CIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
		// Loops over the investee's direct investors; an investor outside this group adds no
		// lines.
		for (ConsUnitNode dirinvestunitNode : curUnitNode.inNodes) {
			if (!curGroupNode.isInGroup(dirinvestunitNode.oid)) {
				continue; // 不在合并范围内，不需要进行处理
			}
			// 找到这个变化表头
			EBC_AddInvestData_Change change = null;
			// Finds this investor's change row by InvestConsUnitID; if none matches, change stays
			// null and the generator writes no investment or minority line for it.
			for (EBC_AddInvestData_Change changeone : changslist) {
				if (changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)) {
					change = changeone;
					break;
				}
			}

			// 计算当前主合并关系对于本次上级直接对应的主合并关系的百分比
			BigDecimal mainPercent = BigDecimal.ZERO;
			// An investor that is the main unit counts as 100 percent; otherwise it uses the
			// quantity held between the main unit and that investor within this group, e.g. 80 for
			// an 80 percent holding.
			if (dirinvestunitNode.oid.equals(mainUnit.oid)) {
				mainPercent = new BigDecimal(100);
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}

			// Investors in the group's direct scope use the direct generator, which books static
			// lines at the full main percentage; the rest use the indirect generator, which books
			// only the percentage difference from the group below.
			if (curGroupNode.isInDirGroup(dirinvestunitNode.oid)) {
				// 直接投资方 dirinvestunitNode 是当前合并公司的投资方，上级合并范围
				genInvestVoucherDtl_InvestUnitDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);
			} else {
				// 投资方属于当前组织单元的间接合并范围内
				genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						preGroupNode, addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);
			}
		}
		// 前面比例(不超过110%的情况)，如果由于比例导致小数位数的误差，需要调静态金额到对方,在合并调表下新增一个行项目，平衡差额金额
		// 计算权益百分比以及分录
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			// For each equity detail, adds a minority line that negates the change amount the
			// indirect generator stored for it, or zero if nothing was stored. The line also
			// records the equity's book value in the result, negated when its sign is "Sub".
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			minoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydtl.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			if (hmchangeequityMoney.containsKey(equitydtl.getOID())) {
				minorityequitymoney = hmchangeequityMoney.get(equitydtl.getOID());
			}
			minoritydtl.setMoney(minorityequitymoney.negate());
			minoritydtl.setGroupCryMoney(minorityequitymoney.negate());
			EquityInfo equityinfo = null;
			if (equitydtl.getBookValueSign().equalsIgnoreCase("Sub")) {
				equityinfo = new EquityInfo(equitydtl.getFSItemID(),
						icEnv.getFSItemShowName(equitydtl.getFSItemID()), equitydtl.getGroupCryBookValueMoney()
								.negate());
			} else {
				equityinfo = new EquityInfo(equitydtl.getFSItemID(),
						icEnv.getFSItemShowName(equitydtl.getFSItemID()), equitydtl.getGroupCryBookValueMoney());
			}
			actRst.addEquityInfo(equityinfo);
		}
		// The running static total is read under the add-invest data OID. When it is non-zero,
		// e.g. 120.0000 from one investor, a line of -120.0000 on the static offsetting item
		// cancels it.
		BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID());
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			// 静态不相等，需要在合并调表下新增一个行项目，平衡差额金额
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID(); // 静态抵消科目
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}
		// Runs icEnv.deleteZeroDtl on the voucher before the save decision, so the emptiness check
		// below sees the result.
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;

		// In test mode nothing is deleted or saved, but the result is still added below, so a
		// preview shows the same lines.
		if (!icEnv.isTest) {
			// 删除所有与本次添加投资明细对应的调表
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				save(consVoucher);
				// 建立本次投资变动与调表的关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// 加入结果集
		icEnv.genResultByAct(actRst);
	}

	// 处理资本化减少金额调表(直接控制范围)
	public void processReduceCapitalization_DirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, BC_AddInvestData addInvestData) throws Throwable {
		// 主体企业
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();

		// 获取投资比例变化调表放入投资成本权益对应的权益科目中的金额
		HashMap<Long, BigDecimal> hmraitoequityMoney = new HashMap<Long, BigDecimal>();
		// The map is shared with genInvestVoucherDtl_InvestUnitDirGroup, which adds each static
		// amount under its equity detail OID and also under this add-invest OID as a running
		// total.
		hmraitoequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO);
		// 取得本次的投资变动明细数据
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
		// 生成本合并范围调表，一次只能生成一个有范围的合并调表
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(CIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());

		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = CIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), CIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
		// 取得直接投资方信息
		for (ConsUnitNode dirinvestunitNode : curUnitNode.inNodes) {
			if (!curGroupNode.isInGroup(dirinvestunitNode.oid)) {
				continue; // 不在合并范围内，不需要进行处理
			}
			// 找到这个变化表头
			EBC_AddInvestData_Change change = null;
			for (EBC_AddInvestData_Change changeone : changslist) {
				if (changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)) {
					change = changeone;
					break;
				}
			}

			// 计算当前主合并关系对于本次上级直接对应的主合并关系的百分比
			BigDecimal mainPercent = BigDecimal.ZERO;
			if (dirinvestunitNode.oid.equals(mainUnit.oid)) {
				mainPercent = new BigDecimal(100);
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}
			genInvestVoucherDtl_InvestUnitDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
					addInvestData, change, mainPercent, consVoucher, hmraitoequityMoney, actRst);

		}
		// 计算权益百分比以及分录
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// Reverses each equity's full book value at the investee, keeping its sub-item
			// category and sub-item; e.g. a book value of 1000 gives a line of -1000.
			EBC_VoucherDtl equitydtl = consVoucher.newEBC_VoucherDtl();
			equitydtl.setConsUnitID(equitydata.getInvesteeConsUnitID());
			equitydtl.setConsGroupID(curGroupNode.oid);
			equitydtl.setFSItemID(equitydata.getFSItemID());
			equitydtl.setSubItemCategoryID(equitydata.getSubItemCategoryID());
			equitydtl.setSubItemID(equitydata.getSubItemID());
			equitydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			equitydtl.setMoney(equitydata.getGroupCryBookValueMoney().negate());
			equitydtl.setGroupCryMoney(equitydata.getGroupCryBookValueMoney().negate());
			EquityInfo equityinfo = null;
			if (equitydata.getBookValueSign().equalsIgnoreCase("Sub")) {
				equityinfo = new EquityInfo(equitydata.getFSItemID(),
						icEnv.getFSItemShowName(equitydata.getFSItemID()), equitydata.getGroupCryBookValueMoney()
								.negate());
			} else {
				equityinfo = new EquityInfo(equitydata.getFSItemID(),
						icEnv.getFSItemShowName(equitydata.getFSItemID()),
						equitydata.getGroupCryBookValueMoney());
			}
			actRst.addEquityInfo(equityinfo);
		}
		// 前面比例(不超过110%的情况)，需要（更正方向的）调静态金额到对方
		// 计算权益百分比以及分录(对有些权益而言不需要调整，如资本公积）
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			// The minority share of each equity is its book value minus the static amount booked
			// for it, e.g. 1000 - 480 = 520; an equity with no static entry gets its whole book
			// value.
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			minoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydtl.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal ratioequitymoney = BigDecimal.ZERO;
			if (hmraitoequityMoney.containsKey(equitydtl.getOID())) {
				ratioequitymoney = hmraitoequityMoney.get(equitydtl.getOID());
			}
			BigDecimal minorityequitymoney = equitydtl.getGroupCryBookValueMoney().subtract(ratioequitymoney);
			minoritydtl.setMoney(minorityequitymoney);
			minoritydtl.setGroupCryMoney(minorityequitymoney);
		}
		// The static lines already offset equity inside the voucher, so when their total is
		// non-zero the static offsetting item receives the negated total to balance it.
		BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID());
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			// 静态不相等，需要在合并调表下新增一个行项目，平衡差额金额
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID(); // 静态抵消科目
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;

		if (!icEnv.isTest) {
			// 删除所有与本次添加投资明细对应的调表
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				save(consVoucher);
				// 建立本次投资变动与调表的关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// 加入结果集
		icEnv.genResultByAct(actRst);
	}

	// 生成当前投资方对应合并范围是直接投资合并范围时的调表，
	// 也是调整资本化减少金额时将资本公积增加额和权益增加额进行抵消
	public void genInvestVoucherDtl_InvestUnitDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity, BC_Voucher consVoucher,
			HashMap<Long, BigDecimal> hmraitoequityMoney, ActivityResultInfo actRst) throws Throwable {
		// Converts the main percentage to a fraction rounded to four places, e.g. 80 becomes
		// 0.8000, which later scales the static amounts.
		BigDecimal mainUnitPercent = equityquantity.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP); // 主合并关系百分比
		// The investor's direct holding in the investee is used for the static amounts, and the
		// holding before this change is used only for the zero check below.
		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(fromUnitNode, toUnitNode);

		BigDecimal preEquityPercent = icEnv.getPreQuantityBetweenNode(fromUnitNode, toUnitNode, curGroupNode);

		// Stays zero when the investor has no change row, so the goodwill and invest money then
		// come only from the static lines.
		BigDecimal gcBVChange = BigDecimal.ZERO; // 集团投资成本变动金额
		if (change != null) {
			BigDecimal shareChange = change.getShareChangePercentage();
			gcBVChange = change.getGroupCryBookValueChangeMoney();
			// When the shareholding percentage changed, the helper's divestiture amount is taken
			// out of the book-value change, so this voucher books only the remainder; e.g. 500 -
			// 300 = 200.
			if (shareChange.compareTo(BigDecimal.ZERO) != 0) {
				// A share change from a prior holding of zero percent is rejected with an
				// ERPException.
				if (preEquityPercent.compareTo(BigDecimal.ZERO) == 0) {
					throw new ERPException(getEnv(), "资本化减少不应该出现剥夺之前股份占比百分之0的情况");
				}
				// 持股比例发生变化，处理部分剥夺的计算，计算调表变化，本合并范围下按照本次剥夺的新百分比重新计算本次的投资成本变化金额
				gcBVChange = this.activity10Process.getDivestitureInvestChangeMoney(icEnv, CIActivityID,
						addInvestData.getInvesteeConsUnitID(), curGroupNode, change);
				gcBVChange = change.getGroupCryBookValueChangeMoney().subtract(gcBVChange);
			}
			// 当前投资单位变动记录的调表分录
			EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
			investdtl.setConsUnitID(change.getInvestConsUnitID());
			investdtl.setFSItemID(change.getFSItemID());
			investdtl.setPartnerConsUnitID(addInvestData.getInvesteeConsUnitID());
			investdtl.setConsGroupID(curGroupNode.oid);
			investdtl.setSubItemCategoryID(change.getSubItemCategoryID());
			investdtl.setSubItemID(change.getSubItemID());
			investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			investdtl.setMoney(gcBVChange);
			investdtl.setGroupCryMoney(gcBVChange);

		}
		// Goodwill starts as the investment change and is reduced by the minority and static
		// amounts, so any amount left over becomes the goodwill line.
		BigDecimal goodwillmoney = gcBVChange;
		// 设置记录投资信息,调整资本化减少金额时，金额即是投资金额，这里设置是为了生成最后需要调整的投资成本金额
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, equityPercent, equityPercent);
		investinfo.setInvestMoney(gcBVChange.multiply(new BigDecimal(-1)));
		actRst.addInvestInfo(investinfo);

		// A minority line exists only when there is a change row and the main percentage is below
		// 100. E.g. gcBVChange 500 at 80 gives 20 percent, 500 × 20 / 100 = 100.00, booked as
		// -100.00.
		if (change != null && equityquantity.compareTo(new BigDecimal(100)) < 0) {
			// 此时有少数股东分录
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			// 少数股东权益的对应科目ID
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			// A missing minority item mapping is reported through message
			// BC_INVESTCONSOLIDATION013.
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013", new Object[0]);
			}
			investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal minorityPercent = (new BigDecimal(100)).subtract(equityquantity);
			BigDecimal minorityMoney = gcBVChange.multiply(minorityPercent).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			investMinoritydtl.setMoney(minorityMoney.negate());
			investMinoritydtl.setGroupCryMoney(minorityMoney.negate());
			goodwillmoney = goodwillmoney.subtract(minorityMoney);
		}

		// 计算权益百分比以及分录
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			// Each equity needs a static item mapping; a missing one is reported through
			// BC_INVESTCONSOLIDATION014.
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equitydtl.getFSItemID());
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014", new Object[0]);
			}
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(fromUnitNode.oid);
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal total = equitydtl.getGroupCryBookValueMoney();
			// static = book value × main fraction × direct holding / 100, rounded to two places.
			// E.g. 1000 × 0.8000 × 60 / 100 = 480.00.
			BigDecimal staticmoney = total.multiply(mainUnitPercent).multiply(equityPercent).divide(
					new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

			staticdtl.setMoney(staticmoney);
			staticdtl.setGroupCryMoney(staticmoney);
			// The amount is added both under this equity's OID, which the caller uses for its
			// minority lines, and to the running total under the add-invest OID, which the caller
			// uses for the balancing line.
			if (hmraitoequityMoney.containsKey(equitydtl.getOID())) {
				BigDecimal raitoequityMoney = hmraitoequityMoney.get(equitydtl.getOID());
				raitoequityMoney = raitoequityMoney.add(staticmoney);
				hmraitoequityMoney.put(equitydtl.getOID(), raitoequityMoney);
			} else {
				hmraitoequityMoney.put(equitydtl.getOID(), staticmoney);
			}
			// 累计总的静态金额
			BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID());
			statictotalMoney = statictotalMoney.add(staticmoney);
			hmraitoequityMoney.put(addInvestData.getOID(), statictotalMoney);

			goodwillmoney = goodwillmoney.subtract(staticmoney);
		}
		// 系统自动产生商誉(注意方向），计算 本次投资的投资成本差额( 同 investmoney 一样符号）
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			// 系统自动产生商誉
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
				// 获取商誉的会计科目ID，需要集团企业建商誉账套时赋值
				Long goodwillFSItem[] = icEnv.getGoodWillFSItemID(this.CIActivityID, fromUnitNode, toUnitNode,
						(ConsGroupNode) fromUnitNode.getParent(), goodwillmoney.negate());
				goodwilldtl.setFSItemID(goodwillFSItem[0]);
				goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]); // 生成贷方会计科目的核算项目，几个组织单元同时投资被投资方时汇总会出现维度的累计情况，
																	// 核算项目需要考虑到是哪家企业的投资形成的商誉，商誉调的是投资是哪一步形成
				goodwilldtl.setSubItemID(goodwillFSItem[2]);

				goodwilldtl.setMoney(goodwillmoney.negate());
				goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
			}
		}
	}

	// 生成当前投资方对应合并范围是间接投资合并范围时的调表
	public void genInvestVoucherDtl_InvestUnitInDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode,
			BC_AddInvestData addInvestData, EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher, HashMap<Long, BigDecimal> hmchangeequityMoney, ActivityResultInfo actRst)
			throws Throwable {
		// The investor's percentage inside the group below: 100 if it is that group's main unit,
		// otherwise its quantity there. preGroupNode is dereferenced here, so it must not be null.
		BigDecimal prepercent = BigDecimal.ZERO; // 主合并关系百分比
		if (preGroupNode.getMainUnit().oid.equals(fromUnitNode.oid)) {
			prepercent = new BigDecimal(100);
		} else {
			prepercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), fromUnitNode, preGroupNode);
		}
		BigDecimal preEquityPercent = icEnv.getPreQuantityBetweenNode(fromUnitNode, toUnitNode, curGroupNode);

		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(fromUnitNode, toUnitNode);

		// Only the change from the group below to this one is booked; e.g. 100 - 80 = 20. If the
		// difference is zero, the method returns early and adds no invest info and no lines.
		BigDecimal changePercent = prepercent.subtract(equityquantity);
		if (changePercent.compareTo(BigDecimal.ZERO) == 0) {
			// 比例没有变化，不需要处理
			return;
		}

		BigDecimal gcBVChange = BigDecimal.ZERO;
		BigDecimal goodwillmoney = BigDecimal.ZERO;
		if (change != null) {
			gcBVChange = change.getGroupCryBookValueChangeMoney(); // 集团投资成本变动金额

			BigDecimal shareChange = change.getShareChangePercentage();
			if (shareChange.compareTo(BigDecimal.ZERO) != 0) {
				// A share change from a prior zero holding is reported through
				// BC_INVESTCONSOLIDATION019; otherwise the divestiture amount is taken out of the
				// book-value change, as in the direct generator.
				if (preEquityPercent.compareTo(BigDecimal.ZERO) == 0) {
					// 持股比例发生变化，且之前下级组织单元对被投资组织单元的持股比例不能为0，
					MessageFacade.throwException("BC_INVESTCONSOLIDATION019", new Object[0]);
				} else {
					// 重新计算投资成本变化金额
					gcBVChange = this.activity10Process.getDivestitureInvestChangeMoney(icEnv, CIActivityID,
							addInvestData.getInvesteeConsUnitID(), curGroupNode, change);
				}
				gcBVChange = change.getGroupCryBookValueChangeMoney().subtract(gcBVChange);
			} else {
				gcBVChange = change.getGroupCryBookValueChangeMoney();
			}

			// Unlike the direct case, a minority line is written for every change row, whatever
			// the main percentage.
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			// 少数股东权益的对应科目ID
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013", new Object[0]);
			}
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			// changemoney = gcBVChange × changePercent / 100 at two places, e.g. 500 × 20 / 100 =
			// 100.00, booked as -100.00, and this becomes the starting goodwill.
			BigDecimal changemoney = gcBVChange.multiply(changePercent).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			investMinoritydtl.setMoney(changemoney.negate());
			investMinoritydtl.setGroupCryMoney(changemoney.negate());
			goodwillmoney = changemoney;
		}
		// 设置投资信息
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, equityPercent, equityPercent);
		investinfo.setInvestMoney(gcBVChange.multiply(new BigDecimal(-1)));
		actRst.addInvestInfo(investinfo);

		// 计算权益百分比以及分录
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {

			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equitydtl.getFSItemID());
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014", new Object[0]);
			}
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(fromUnitNode.oid);
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal total = equitydtl.getGroupCryBookValueMoney();
			// The amount is book value × changePercent × direct holding / 10000 at four places,
			// e.g. 1000 × 20 × 60 / 10000 = 120.0000. It is booked as -120.0000 and accumulated
			// negated under the equity OID and under the add-invest total.
			BigDecimal minorityMoney = total.multiply(changePercent).multiply(equityPercent).divide(
					new BigDecimal(10000), 4, BigDecimal.ROUND_HALF_UP);
			staticdtl.setMoney(minorityMoney.negate());
			staticdtl.setGroupCryMoney(minorityMoney.negate());
			if (hmchangeequityMoney.containsKey(equitydtl.getOID())) {
				BigDecimal changeequityMoney = hmchangeequityMoney.get(equitydtl.getOID());
				changeequityMoney = changeequityMoney.add(minorityMoney.negate());
				hmchangeequityMoney.put(equitydtl.getOID(), changeequityMoney);
			} else {
				hmchangeequityMoney.put(equitydtl.getOID(), minorityMoney.negate());
			}

			// 累计总的静态变动金额
			BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID());
			statictotalMoney = statictotalMoney.add(minorityMoney.negate());
			hmchangeequityMoney.put(addInvestData.getOID(), statictotalMoney);

			// Goodwill is the minority change minus the static amounts, e.g. 100.00 - 120.0000 =
			// -20.0000.
			goodwillmoney = goodwillmoney.subtract(minorityMoney);
		}
		// 系统自动产生商誉(注意方向），计算 本次投资的投资成本差额( 同 investmoney 一样符号）
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			// 系统自动产生商誉
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
				// 获取商誉的会计科目ID，需要集团企业建商誉账套时赋值
				Long goodwillFSItem[] = icEnv.getGoodWillFSItemID(this.CIActivityID, fromUnitNode, toUnitNode,
						(ConsGroupNode) fromUnitNode.getParent(), goodwillmoney.negate());
				goodwilldtl.setFSItemID(goodwillFSItem[0]);
				goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]); // 生成贷方会计科目的核算项目，几个组织单元同时投资被投资方时汇总会出现维度的累计情况，
																	// 核算项目需要考虑到是哪家企业的投资形成的商誉，商誉调的是投资是哪一步形成
				goodwilldtl.setSubItemID(goodwillFSItem[2]);

				// Unlike the direct generator, the goodwill line here keeps goodwillmoney's own
				// sign, although the FS item lookup is still given the negated amount.
				goodwilldtl.setMoney(goodwillmoney);
				goodwilldtl.setGroupCryMoney(goodwillmoney);
			}

		}

	}

}
