/*
 * Generates consolidation elimination vouchers for capital-increase data of selected consolidation
 * units, one voucher per affected group. process walks each selected unit up its chain of parent
 * groups and picks one of three cases for each group: the unit is the group's main unit, the unit
 * is a direct holding, or the unit is held indirectly. For each case it may first run the
 * share-purchase substep in Activity07Process and then builds a voucher of investment,
 * minority-interest, static-balance and goodwill lines. The two voucher builders share a per-call
 * map with their line helpers that accumulates proportional equity amounts, and these totals drive
 * the minority and static-offsetting lines. Once all units are done, any collected effect-out node
 * info is handed to Activity21Process.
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
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class Activity05Process extends EntityContextAction implements IActivityProcess {

	public Activity05Process(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Field initializers run after the super constructor, so getMidContext already returns the
	 * context passed in. The voucher type and activity IDs are copied into this helper on each
	 * process call.
	 */
	private Activity07Process activity07Process = new Activity07Process(this.getMidContext());
	/**
	 * Set by process and read by both voucher builders, so process must run before either builder
	 * is called on this instance.
	 */
	Long vouchertypeID;
	Long CIActivityID;

	@Override
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID, List<EBC_AddInvestDataHead> actAddDatalist)
			throws Throwable {
		this.CIActivityID = CIActivityID;
		// The voucher type is looked up from the activity, and both IDs are then shared with the
		// Activity07Process helper so its vouchers carry the same header values.
		this.vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);
		activity07Process.vouchertypeID = vouchertypeID;
		activity07Process.CIActivityID = CIActivityID;
		// Resets the effect-out collection that the substeps can fill; it is checked after the
		// unit loop to decide whether Activity21Process runs.
		icEnv.initEffectOutNodeInfo();

		for (int i = 0; i < icEnv.selectedNodes.size(); i++) {
			ConsUnitNode curUnitNode = icEnv.selectedNodes.get(i);
			Long consunitID = curUnitNode.oid;

			// Only capital-increase heads whose investee is this unit apply; units without one are
			// skipped, and more than one head for the same unit is reported with the unit's code.
			List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID",
					consunitID);
			if (CollectionUtils.isEmpty(curunitdatalist))
				continue;
			if (curunitdatalist.size() > 1) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION017", new Object[] { curUnitNode.useCode });
			}
			Long adddataID = curunitdatalist.get(0).getOID();
			BC_AddInvestData addInvestData = BC_AddInvestData.load(this.getMidContext(), adddataID);
			// Computed once per unit; the substep purchase calls below are guarded by it, so
			// without a shareholding change only the capital-increase vouchers are produced.
			boolean hasShareholdingChange = icEnv.hasShareHoldingChange(addInvestData);
			// 沿着唯一主体单元为当前节点的集团递归
			ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode.getParent();
			ConsGroupNode preGroupNode = null;
			while (curGroupNode != null) {
				// When this unit is the group's main unit, that group itself is skipped and its
				// parent is handled as a direct group instead. For example, with unit U as main
				// unit of G1 and G1 under G2, G2 is processed and preGroupNode then becomes G2.
				if (curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
					if (curGroupNode != null && !icEnv.isConsGroupLocked(curGroupNode)) {
						if (hasShareholdingChange) {
							activity07Process.processSubstepPurchase_DirectGroup(icEnv, curUnitNode, curGroupNode,
									addInvestData);
						}
						processAddCapitalization_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else if (curGroupNode.isInDirGroup(consunitID)) {
					if (icEnv.isConsGroupLocked(curGroupNode)) {
						// 锁定集团依然向下递归
					} else {
						if (hasShareholdingChange
								&& icEnv.hasShareHoldingChangeInGroup(addInvestData, curGroupNode)) {
							activity07Process.processSubstepPurchase_DirectGroup(icEnv, curUnitNode, curGroupNode,
									addInvestData);
						}
						processAddCapitalization_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else {
					// Neither the main unit nor a direct holding, so the group is handled as an
					// indirect one, which needs the previous level's group in preGroupNode.
					if (icEnv.isConsGroupLocked(curGroupNode)) {
						// 锁定集团依然向下递归
					} else {
						if (hasShareholdingChange) {
							activity07Process.processSubstepPurchase_InDirectGroup(icEnv, curUnitNode, curGroupNode,
									preGroupNode, addInvestData);
						}
						processAddCapitalization_InDirectGroup(icEnv, curUnitNode, curGroupNode, preGroupNode,
								addInvestData);
					}
				}
				// The null check is needed because the main-unit branch may already have moved
				// curGroupNode past the top of the tree.
				preGroupNode = curGroupNode;
				if (curGroupNode != null)
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
			}
		}
		// Activity21Process runs once for all units together, and only when some effect-out node
		// info was collected during the loop.
		if (icEnv.getAllEffecctOutNodeInfo() != null && icEnv.getAllEffecctOutNodeInfo().size() > 0) {

			new Activity21Process(this.getMidContext()).process(icEnv, CIActivityID, vouchertypeID,
					icEnv.getAllEffecctOutNodeInfo());

		}

	}

	/**
	 * Builds and saves the voucher for a group that holds the unit directly. Each in-group
	 * investor posts its lines through genInvestVoucherDtl_InvestUnitInDirGroup, and then the
	 * equity, minority-net and static-offsetting lines are added from the totals gathered in the
	 * shared map.
	 */
	public void processAddCapitalization_DirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, BC_AddInvestData addInvestData) throws Throwable {
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// The map's entries are keyed by OID. Each equity row's OID collects its proportional
		// static amount, while the capital-increase data's own OID holds the running negated total
		// of those amounts.
		HashMap<Long, BigDecimal> hmraitoequityMoney = new HashMap();
		// This seed is what lets the get at the static-offsetting step, and the read inside the
		// line helper, always find a value.
		hmraitoequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO);// 增资明细的资本公积合计
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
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

		// Only investors of the unit that belong to this group contribute; the first change row
		// with a matching investor unit is used, and change stays null when none matches.
		for (ConsUnitNode dirinvestunitNode : curUnitNode.inNodes) {
			if (!curGroupNode.isInGroup(dirinvestunitNode.oid))
				continue;

			// 获取变动明细
			EBC_AddInvestData_Change change = null;
			for (EBC_AddInvestData_Change changeone : changslist) {
				if (changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)) {
					change = changeone;
					break;
				}
			}
			// A value of 100 when the investor is the group's main unit; otherwise the main unit's
			// percentage in the investor, taken along the group's own path.
			BigDecimal mainPercent = BigDecimal.ZERO;
			if (dirinvestunitNode.oid.equals(mainUnit.oid))
				mainPercent = new BigDecimal(100);
			else
				// 主体单元与直接投资（有增资变动单元）按集团口径的股权比例
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			// 被投资单元为直股
			genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode, addInvestData,
					change, mainPercent, consVoucher, hmraitoequityMoney, actRst);
		}
		// Each equity row of the capital increase is posted at its full group-currency book value
		// and also recorded in the result info.
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			EBC_VoucherDtl equitydtl = consVoucher.newEBC_VoucherDtl();
			equitydtl.setConsUnitID(equitydata.getInvesteeConsUnitID());
			equitydtl.setConsGroupID(curGroupNode.oid);
			equitydtl.setFSItemID(equitydata.getFSItemID());
			equitydtl.setSubItemCategoryID(equitydata.getSubItemCategoryID());
			equitydtl.setSubItemID(equitydata.getSubItemID());
			equitydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			equitydtl.setMoney(equitydata.getGroupCryBookValueMoney());
			equitydtl.setGroupCryMoney(equitydata.getGroupCryBookValueMoney());
			EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(),
					icEnv.getFSItemShowName(equitydata.getFSItemID()), equitydata.getGroupCryBookValueMoney());
			actRst.addEquityInfo(equityinfo);
		}

		// Minority net equals book value minus the proportional share already taken into the map,
		// posted negated. For example, book value 500 with 240 accumulated gives 260, posted as
		// -260.
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// 生成增资单元科目的借方的反方向的贷方-少数股东权益变动净额
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(equitydata.getInvesteeConsUnitID());
			minoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydata.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal ratioequitymoney = BigDecimal.ZERO;
			if (hmraitoequityMoney.containsKey(equitydata.getOID()))
				ratioequitymoney = hmraitoequityMoney.get(equitydata.getOID());
			BigDecimal minorityequitymoney = equitydata.getGroupCryBookValueMoney().subtract(ratioequitymoney);
			minoritydtl.setMoney(minorityequitymoney.negate());
			minoritydtl.setGroupCryMoney(minorityequitymoney.negate());
		}

		// 生成增资单元科目的借方的反方向的贷方-静态平衡（冲销）
		BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID());
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}
		// Profit carry-forward runs before zero-amount lines are removed, so the detail check
		// below sees what is left after both steps.
		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;
		// In test mode nothing is deleted or saved, but the result is still produced. Otherwise
		// earlier vouchers for this capital-increase document and group are deleted first, so
		// rerunning replaces them; an empty voucher is not saved.
		if (!icEnv.isTest) {
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(),curGroupNode.oid);
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {

				this.save(consVoucher);
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		icEnv.genResultByAct(actRst);

	}

	/**
	 * Adds the investment, minority, static and goodwill lines for one investor that holds the
	 * unit directly within the group. equityquantity is the group-level percentage computed by the
	 * caller.
	 */
	private void genInvestVoucherDtl_InvestUnitInDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity, BC_Voucher consVoucher, // 总抵消凭证
			// 用于少数股东权益等额平衡
			HashMap<Long, BigDecimal> hmraitoequityMoney, ActivityResultInfo actRst) throws Throwable {
		// 投资单元对被投资单元的直接持股比例
		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(fromUnitNode, toUnitNode);
		// The direct holding percentage serves as both the before and after percentage in the
		// result info.
		BigDecimal preEquityPercent = equityPercent;
		BigDecimal gcBVChange = BigDecimal.ZERO;// 本位币的账面价值变动额

		// When the share percentage changed, the divestiture part from Activity07Process is
		// subtracted. For example, a change of 1000 with a divestiture part of 300 leaves 700,
		// posted as -700 on the investment item with the investee as partner.
		if (change != null) {
			gcBVChange = change.getGroupCryBookValueChangeMoney();
			BigDecimal shareChange = change.getShareChangePercentage();
			// 持股比例有变动时，扣除处置部分的投资变动额
			if (shareChange.compareTo(BigDecimal.ZERO) != 0) {
				gcBVChange = activity07Process.getDivestitureInvestChangeMoney(icEnv, addInvestData,
						change.getGroupCryBookValueChangeMoney(), equityPercent);
				gcBVChange = change.getGroupCryBookValueChangeMoney().subtract(gcBVChange);
			}
			EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
			investdtl.setConsUnitID(change.getInvestConsUnitID());
			investdtl.setConsGroupID(curGroupNode.oid);
			investdtl.setFSItemID(change.getFSItemID());
			investdtl.setSubItemCategoryID(change.getSubItemCategoryID());
			investdtl.setSubItemID(change.getSubItemID());
			investdtl.setPartnerConsUnitID(addInvestData.getInvesteeConsUnitID());
			investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			investdtl.setMoney(gcBVChange.negate());
			investdtl.setGroupCryMoney(gcBVChange.negate());
		}

		BigDecimal goodwillmoney = gcBVChange;

		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, preEquityPercent, equityPercent);
		investinfo.setInvestMoney(gcBVChange);
		actRst.addInvestInfo(investinfo);

		// Minority lines are made only below 100 percent group-level ownership and for a nonzero
		// change. gcBVChange can only be nonzero when a change row exists, so change is non-null
		// here.
		if (equityquantity.compareTo(new BigDecimal(100)) < 0) {
			if (gcBVChange.compareTo(BigDecimal.ZERO) != 0) {

				EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
				EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
				if (minorityselected == null) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
				}

				investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
				investMinoritydtl.setConsGroupID(curGroupNode.oid);
				investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
				investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
				// 确定少数股东权益额按比例
				BigDecimal minorityPercent = new BigDecimal(100).subtract(equityquantity);// 少数股东权益比例
				// 少数股东权益 正负与投资单元一致，即如对赤字增资，金额为负数
				BigDecimal minorityMoney = gcBVChange.multiply(minorityPercent).divide(new BigDecimal(100), 2,
						BigDecimal.ROUND_HALF_UP);
				investMinoritydtl.setMoney(minorityMoney);
				investMinoritydtl.setGroupCryMoney(minorityMoney);
				goodwillmoney = goodwillmoney.subtract(minorityMoney);
			}
		}
		// Static lines need both a nonzero direct percentage and a nonzero group percentage.
		// Without a change row they are still produced, and goodwill then becomes the negated sum
		// of them.
		if (equityPercent.compareTo(BigDecimal.ZERO) != 0 && equityquantity.compareTo(BigDecimal.ZERO) != 0) {
			// 生成静态平衡的贷方-普通市值法增资导致的股权投资变动
			// 获取股权明细列表
			for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
				Long FSItemID = equitydtl.getFSItemID();
				EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(FSItemID);
				if (staticselected == null) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
				}
				EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
				staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
				staticdtl.setConsGroupID(curGroupNode.oid);
				staticdtl.setFSItemID(staticselected.getSelectFSItemID());
				staticdtl.setPartnerConsUnitID(fromUnitNode.oid);
				staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
				BigDecimal total = equitydtl.getGroupCryBookValueMoney();
				// Two percentages are multiplied, hence the division by 10000. For example, 500 *
				// (60 * 80) / 10000 = 240.00, which is posted as -240, added to the row's map
				// entry and subtracted from goodwill.
				BigDecimal staticmoney = total.multiply(equityPercent.multiply(equityquantity)).divide(new BigDecimal(10000), 2,
						BigDecimal.ROUND_HALF_UP);
				// 复写增资数据到科目
				staticdtl.setMoney(staticmoney.negate());
				staticdtl.setGroupCryMoney(staticmoney.negate());
				// 计算当前的对应股权明细的等比例金额
				if (hmraitoequityMoney.containsKey(equitydtl.getOID())) {
					BigDecimal raitoequityMoney = hmraitoequityMoney.get(equitydtl.getOID());
					raitoequityMoney = raitoequityMoney.add(staticmoney);
					hmraitoequityMoney.put(equitydtl.getOID(), raitoequityMoney);
				} else {
					hmraitoequityMoney.put(equitydtl.getOID(), staticmoney);
				}
				// 当前等比例金额累计到增资数据
				BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID());
				statictotalMoney = statictotalMoney.add(staticmoney.negate());
				hmraitoequityMoney.put(addInvestData.getOID(), statictotalMoney);
				// 计算商誉
				goodwillmoney = goodwillmoney.subtract(staticmoney);

			}
		}

		// 生成增资单元科目的借方
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			Long[] goodwillFSItem = null;
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setMoney(goodwillmoney);
			goodwilldtl.setGroupCryMoney(goodwillmoney);
		}
	}

	/**
	 * Builds and saves the voucher for a group that holds the unit only indirectly. Investors in
	 * the group's direct part go through the direct-line helper, and the others go through
	 * genInvestVoucherDtl_InvestUnitNoInDirGroup, which also needs the previous level's group.
	 */
	private void processAddCapitalization_InDirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData) throws Throwable {

		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// Same keying as in the direct case. Here the indirect helper stores negated static
		// amounts under each equity row and positive amounts under the capital-increase OID, while
		// the direct helper uses the opposite signs.
		HashMap<Long, BigDecimal> hmchangeequityMoney = new HashMap();
		hmchangeequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO);// 增资明细的资本公积合计
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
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

		for (ConsUnitNode dirinvestunitNode : curUnitNode.inNodes) {
			if (!curGroupNode.isInGroup(dirinvestunitNode.oid))
				continue;
			// 获取变动明细
			EBC_AddInvestData_Change change = null;
			for (EBC_AddInvestData_Change changeone : changslist) {
				if (changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)) {
					change = changeone;
					break;
				}
			}
			BigDecimal mainPercent = BigDecimal.ZERO;
			if (dirinvestunitNode.oid.equals(mainUnit.oid))
				mainPercent = new BigDecimal(100);
			else
				// 主体单元与直接投资（有增资变动单元）按集团口径的股权比例
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);

			// The helper is chosen by the investor's position in this group, not the unit's: an
			// investor in the group's direct part reuses the direct-line logic.
			if (curGroupNode.isInDirGroup(dirinvestunitNode.oid)) {
				// 被投资单元为直股
				genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);
			} else {
				// 被投资单元为间股（非当前层）
				genInvestVoucherDtl_InvestUnitNoInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						preGroupNode, addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);
			}

		}

		// Unlike the direct case, no full book-value equity lines are posted. The minority line
		// takes the accumulated map value for the row as it is, and the book value only goes into
		// the result info.
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// 生成增资单元科目的借方的反方向的贷方-少数股东权益变动净额
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(equitydata.getInvesteeConsUnitID());
			minoritydtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydata.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			if (hmchangeequityMoney.containsKey(equitydata.getOID()))
				minorityequitymoney = hmchangeequityMoney.get(equitydata.getOID());
			minoritydtl.setMoney(minorityequitymoney);
			minoritydtl.setGroupCryMoney(minorityequitymoney);
			EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(),
					icEnv.getFSItemShowName(equitydata.getFSItemID()), equitydata.getGroupCryBookValueMoney());
			actRst.addEquityInfo(equityinfo);
		}

		// 生成增资单元科目的借方的反方向的贷方-静态平衡（冲销）
		BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID());
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}

		// Same tail as the direct builder: carry-forward, zero-line removal, then, outside test
		// mode, deletion of earlier vouchers and saving of a non-empty voucher, with the result
		// always produced.
		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);

		actRst.consVoucher = consVoucher;
		if (!icEnv.isTest) {
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(),curGroupNode.oid);
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {

				this.save(consVoucher);
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		icEnv.genResultByAct(actRst);

	}

	/**
	 * Posts lines for an investor reached through an earlier group level. The amounts scale with
	 * the difference between the previous group's percentage in the investor and this group's
	 * percentage. preGroupNode must be non-null, since its main unit is read right away.
	 */
	public void genInvestVoucherDtl_InvestUnitNoInDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode,
			BC_AddInvestData addInvestData, EBC_AddInvestData_Change change, BigDecimal equityquantity, // 对当前集团主体单元口径计算出的股权比例
			BC_Voucher consVoucher, // 总抵消凭证
			HashMap<Long, BigDecimal> hmchangeequityMoney, ActivityResultInfo actRst) throws Throwable {

		// A value of 100 when the investor is the previous group's main unit; otherwise that main
		// unit's percentage in the investor along the previous group's path.
		BigDecimal prepercent = BigDecimal.ZERO;
		if (preGroupNode.getMainUnit().oid.equals(fromUnitNode.oid)) {
			prepercent = new BigDecimal(100);
		} else {
			prepercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), fromUnitNode, preGroupNode);// 被投资单元对前层集团按股权比例
		}
		// 投资单元对被投资单元的直接持股比例
		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(fromUnitNode, toUnitNode);
		// For example, 90 percent at the previous level and 72 percent in this group give a change
		// percent of 18.
		BigDecimal changePercent = prepercent.subtract(equityquantity);// 计算前驱主体单元的投资变动比例
		changePercent.compareTo(BigDecimal.ZERO);
		// 被投资单元仅与当前集团非直接代理持有
		BigDecimal gcBVChange = BigDecimal.ZERO;// 本位币的账面价值变动额

		BigDecimal goodwillmoney = BigDecimal.ZERO;
		// The change amount is adjusted for divestiture in the same way as the direct helper, but
		// the line goes to the minority item mapped from the change's item. For example, 1000 at
		// 18 percent gives 180.00, which also becomes the starting goodwill.
		if (change != null) {
			gcBVChange = change.getGroupCryBookValueChangeMoney();
			BigDecimal shareChange = change.getShareChangePercentage();
			// 持股比例有变动时，扣除处置部分的投资变动额
			if (shareChange.compareTo(BigDecimal.ZERO) != 0) {
				gcBVChange = activity07Process.getDivestitureInvestChangeMoney(icEnv, addInvestData,
						change.getGroupCryBookValueChangeMoney(), equityPercent);
				gcBVChange = change.getGroupCryBookValueChangeMoney().subtract(gcBVChange);
			}
			EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
			investdtl.setConsUnitID(change.getInvestConsUnitID());
			investdtl.setConsGroupID(curGroupNode.oid);
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investdtl.setFSItemID(minorityselected.getSelectFSItemID());
			investdtl.setCurrencyID(icEnv.getGroupCurrencyID());

			// 少数股东权益
			BigDecimal changemoney = gcBVChange.multiply(changePercent).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			investdtl.setMoney(changemoney);
			investdtl.setGroupCryMoney(changemoney);
			goodwillmoney = changemoney;
		}

		// Both the before and after percentages are the direct holding percentage here.
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, equityPercent, equityPercent);
		investinfo.setInvestMoney(gcBVChange);
		actRst.addInvestInfo(investinfo);
		// Static lines are made for every equity row with no percentage guard, and a row without a
		// mapped static item is reported.
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			Long FSItemID = equitydtl.getFSItemID();
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(FSItemID);
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(fromUnitNode.oid);
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal total = equitydtl.getGroupCryBookValueMoney();
			// Rounded to scale 4, unlike the scale 2 used elsewhere. For example, 500 * 18 * 60 /
			// 10000 = 54.0000, posted as +54; the map then gets -54 for the row and +54 for the
			// total, and goodwill drops to 180 - 54 = 126.
			BigDecimal staticmoney = total.multiply(changePercent).multiply(equityPercent)
					.divide(new BigDecimal(10000), 4, BigDecimal.ROUND_HALF_UP);
			// 减少贷方
			staticdtl.setMoney(staticmoney);
			staticdtl.setGroupCryMoney(staticmoney);

			if (hmchangeequityMoney.containsKey(equitydtl.getOID())) {
				BigDecimal changeequityMoney = hmchangeequityMoney.get(equitydtl.getOID());
				changeequityMoney = changeequityMoney.add(staticmoney.negate());
				hmchangeequityMoney.put(equitydtl.getOID(), changeequityMoney);
			} else {
				hmchangeequityMoney.put(equitydtl.getOID(), staticmoney.negate());
			}
			// 当前等比例金额累计到增资数据
			BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID());
			statictotalMoney = statictotalMoney.add(staticmoney);
			hmchangeequityMoney.put(addInvestData.getOID(), statictotalMoney);
			goodwillmoney = goodwillmoney.subtract(staticmoney);
		}

		// The direction is chosen from the sign of the remainder, but the amount is posted
		// negated, the reverse of the direct helper. For example, a remainder of 126 uses
		// direction 1 and posts -126.
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			Long[] goodwillFSItem = null;
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setMoney(goodwillmoney.negate());
			goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
		}
	}

}
