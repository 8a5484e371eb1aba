/*
 * Builds first-consolidation offset vouchers for additional-investment documents. For each
 * selected unit that has exactly one such document, it walks up the ancestor consolidation groups.
 * For each unlocked group it builds a voucher through the direct-group or indirect-group path.
 * Both paths call the line generators, which share one HashMap: it holds a running amount per
 * equity row OID and a static-offset total under the document's own OID. The fields CIActivityID
 * and vouchertypeID are set by process and read by every later method, so process must be the
 * entry point.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Also serves as the IActivityProcess for one consolidation activity; the inherited context
 * supplies getMidContext() for loading entities and save() for persisting vouchers.
 */
public class Activity01Process extends EntityContextAction implements IActivityProcess {

	/**
	 * Voucher type resolved from the activity in process; stamped on every voucher this instance
	 * creates.
	 */
	Long vouchertypeID;

	/**
	 * Activity OID set by process; reused for voucher headers, result info, the activity entity
	 * load and voucher relations.
	 */
	Long CIActivityID;

	public Activity01Process(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Matches documents to units by InvesteeConsUnitID, so a selected unit with no document is
	 * skipped silently. A group is visited at most once per unit, and preGroupNode always holds
	 * the group visited in the previous iteration, even if that group was locked and produced
	 * nothing.
	 */
	@Override
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID, List<EBC_AddInvestDataHead> actAddDatalist)
			throws Throwable {
		this.CIActivityID = CIActivityID;
		this.vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);
		ArrayList<ConsUnitNode> selectedNodes = icEnv.selectedNodes;
		for (int i = 0; i < selectedNodes.size(); i++) {
			ConsUnitNode curUnitNode = selectedNodes.get(i);
			Long consunitID = curUnitNode.oid;
			// Only documents whose investee is the current unit are relevant; at most one is
			// allowed per unit.
			List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID",
					consunitID); // 当前合并单元的追加投资单据
			if (CollectionUtils.isEmpty(curunitdatalist)) {
				continue;
			}
			// Two or more documents for one investee unit are rejected through error
			// BC_INVESTCONSOLIDATION012 with the unit's code.
			if (curunitdatalist.size() > 1) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION012", new Object[] { curUnitNode.useCode });
			}
			// The filtered head only supplies the OID; the full document, with its change and
			// equity tables, is loaded fresh.
			Long adddataID = curunitdatalist.get(0).getOID();
			BC_AddInvestData addInvestData = BC_AddInvestData.load(this.getMidContext(), adddataID);

			// 获取合并单元的上级合并组，并处理
			ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode.getParent();
			ConsGroupNode preGroupNode = null;
			// Climbs from the unit's immediate group to the root; each branch below decides which
			// builder applies to the current level.
			while (null != curGroupNode) {
				if (curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
					// 继续处理直接投资合并组的上层合并组
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
					// The parent may be null when the skipped group is the root; the loop then
					// ends because curGroupNode stays null.
					if (null != curGroupNode && !icEnv.isConsGroupLocked(curGroupNode)) {
						processFirstCons_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else if (curGroupNode.isInDirGroup(consunitID)) {
					// 直接投资合并组
					if (!icEnv.isConsGroupLocked(curGroupNode)) {
						processFirstCons_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					}
				} else {
					// 间接投资合并组
					if (!icEnv.isConsGroupLocked(curGroupNode)) {
						processFirstCons_IndirectGroup(icEnv, curUnitNode, curGroupNode, preGroupNode, addInvestData);
					}
				}
				// Records the level just handled, so the next (higher) indirect group can compare
				// holdings against it.
				preGroupNode = curGroupNode;
				if (null != curGroupNode) {
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
				}
			}
		}

	}

	/**
	 * In a group where the investee is only held indirectly, the voucher is built from each
	 * in-group investor's change row. Minority lines use the accumulated per-equity amounts, and a
	 * static-offset line takes the negated document total. Afterwards profit carry-forward runs
	 * and zero lines are removed. Outside test mode, earlier vouchers for this document and group
	 * are replaced; the result info is always produced.
	 */
	private void processFirstCons_IndirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData) throws Throwable {
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// Seeded with the document OID mapped to zero; the helpers add to that entry as the static
		// total and to entries keyed by equity row OID.
		HashMap<Long, BigDecimal> hmchangeequityMoney = new HashMap();// 直接投资单元增资单据发生的新增权益的增资额,从该值只能得到本地币的金额，外币的无法得到
		hmchangeequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO);

		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes(); // 追加投资单据范围表
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(this.CIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid); // 当前合并组
		consVoucher.setInvestedConsUnitID(curUnitNode.oid); // 被投资方
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber()); // 增资单据

		// Result info mirrors the voucher for reporting; the helpers append investment rows and
		// the equity loop appends equity rows.
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = this.CIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), this.CIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();

		// 1 借方——投资方——投资金额；增资变动表的
		for (EBC_AddInvestData_Change change : changslist) {
			Long investunitID = change.getInvestConsUnitID(); // 投资方单元
			// 该投资方单元是否是在本合并组范围内，如果不在，跳过
			if (!curGroupNode.isInGroup(investunitID)) {
				continue;
			}
			ConsUnitNode dirinvestunitNode = curGroupNode.getConsUnit(investunitID); // 直接投资方单元
			// 获取直接投资单元和主合并单元间持有权益
			BigDecimal mainPercent = BigDecimal.ZERO;
			// The investor's holding seen from the group's main unit: 100 when the investor is the
			// main unit itself, otherwise the value returned by getQuantityBetweenNode within this
			// group.
			if (investunitID.equals(mainUnit.oid)) {
				mainPercent = new BigDecimal(100);
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}

			// 判断该投资方单元是直接投资还是间接投资
			if (curGroupNode.isInDirGroup(investunitID)) {
				// 直接投资单元在直接投资合并组中，生成首次合并投资抵消凭证分录(借方投资金额)
				genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);

			} else {
				// 直接投资单元没有在直接投资合并组中，生成首次合并投资抵消凭证分录(借方投资金额)
				genInvestVoucherDtl_InvestUnitNoInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode,
						preGroupNode, addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney, actRst);
			}
		}
		// 2.少数股权——————权益拆分表
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// One minority line per equity row; its amount is whatever the helpers accumulated for
			// that row's OID, or zero when no in-group investor touched it.
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(equitydata.getInvesteeConsUnitID()); // 数据解析规则（投资合并单元）
			minoritydtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydata.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID()); // 取少数股权权益
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			// 投资产生本次新增的被投资方权益
			if (hmchangeequityMoney.containsKey(equitydata.getOID())) {
				minorityequitymoney = hmchangeequityMoney.get(equitydata.getOID()); // 该权益的发生额
			}
			minoritydtl.setMoney(minorityequitymoney);
			minoritydtl.setGroupCryMoney(minorityequitymoney);
			EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(),
					icEnv.getFSItemShowName(equitydata.getFSItemID()),
					equitydata.getGroupCryBookValueMoney());
			actRst.addEquityInfo(equityinfo);
		}
		// 3.第三部分 抵消静态权益
		BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID()); // 该单据生成抵消静态权益合计金额
		// Zero totals add no line; a non-zero total is posted negated to the static-offset item,
		// e.g. a total of 80 gives a line of -80.
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			staticbaldtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			// 取投资抵消-静态科目借用科目设置
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}

		// Runs carry-forward before zero lines are removed; zero lines are then dropped before the
		// emptiness check that decides whether to save.
		icEnv.processProfitCarryForward(consVoucher);
		// After this the voucher may have no lines at all, for example when every investor lay
		// outside the group.
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;

		// 保存合并凭证
		if (!icEnv.isTest) {
			// 保存之前需要删除之前保存的凭证和相应的关联关系
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			// The delete above still runs when nothing is saved, so a rerun that now yields no
			// lines clears the earlier voucher for this document and group.
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				this.save(consVoucher);
				icEnv.saveVoucherRelation(this.CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// Called in test mode too, so previews see the unsaved voucher.
		icEnv.genResultByAct(actRst);
	}

	/**
	 * @param icEnv
	 * @param curUnitNode  被投资方
	 * @param curGroupNode 当前合并组
	 * @throws Throwable
	 */
	private void processFirstCons_DirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, BC_AddInvestData addInvestData) throws Throwable {
		// In a group where the investee is held directly, every in-group change row goes through
		// the direct helper. The investee's equity is posted at full book value, and minorities
		// receive what the helper did not eliminate. A static-offset line takes the negated
		// document total.
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		HashMap<Long, BigDecimal> hmraitoequityMoney = new HashMap(); // 直接投资单元增资单据发生的新增权益
		hmraitoequityMoney.put(addInvestData.getOID(), BigDecimal.ZERO); // 交易类型为抵消静态权益的单据动态权益转入静态权益动态金额为0

		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes(); // 追加投资单据范围表

		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(this.CIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid); // 当前合并组
		consVoucher.setInvestedConsUnitID(curUnitNode.oid); // 被投资方
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber()); // 增资单据

		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = this.CIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(this.getMidContext(), this.CIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();

		// 1 借方——投资方——投资金额；增资变动表的
		for (EBC_AddInvestData_Change change : changslist) {
			Long investunitID = change.getInvestConsUnitID(); // 投资方单元
			// 该投资方单元是否是在本合并组范围内，如果不在，跳过
			if (!curGroupNode.isInGroup(investunitID)) {
				continue;
			}

			ConsUnitNode dirinvestunitNode = curGroupNode.getConsUnit(investunitID); // 直接投资方单元
			// 获取直接投资单元和主合并单元间持有权益
			BigDecimal mainPercent = BigDecimal.ZERO;
			if (investunitID.equals(mainUnit.oid)) {
				mainPercent = new BigDecimal(100);
			} else {
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}

			// 生成首次合并投资抵消凭证分录(借方投资金额)
			genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode, addInvestData,
					change, mainPercent, consVoucher, hmraitoequityMoney, actRst);
		}

		// 2.被投资方权益——————权益拆分表
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// Posts each equity row at its full group-currency book value, before the minority and
			// static offsets.
			EBC_VoucherDtl equitydtl = consVoucher.newEBC_VoucherDtl();
			equitydtl.setConsUnitID(equitydata.getInvesteeConsUnitID()); // 数据解析规则（投资合并单元）
			equitydtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			equitydtl.setFSItemID(equitydata.getFSItemID()); // 取权益
			equitydtl.setSubItemCategoryID(equitydata.getSubItemCategoryID());// 找到并取科目设置（同一科目）中的辅助核算类别设置 同增资变动表中辅助核算类别
			// Only a positive subitem OID is translated through the acquisition subitem setting;
			// otherwise the subitem is left unset.
			if (equitydata.getSubItemID() > 0) {
				Long subitemID = icEnv.getSubItemSetSelectedSubItemForAcq(equitydata.getSubItemID());
				equitydtl.setSubItemID(subitemID); // 同增资变动表中科目设置：辅助核算
			}
			equitydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			equitydtl.setMoney(equitydata.getGroupCryBookValueMoney());
			equitydtl.setGroupCryMoney(equitydata.getGroupCryBookValueMoney());
			EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(),
					icEnv.getFSItemShowName(equitydata.getFSItemID()),
					equitydata.getGroupCryBookValueMoney());
			actRst.addEquityInfo(equityinfo);
		}

		// 3.被投资方少数股权——————权益拆分表
		for (EBC_AddInvestData_Equity equitydata : addInvestData.ebc_addInvestData_Equitys()) {
			// Loops the equity table a second time, so each row yields an equity line and a
			// matching minority line.
			EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
			minoritydtl.setConsUnitID(equitydata.getInvesteeConsUnitID()); // 数据解析规则（投资合并单元）
			minoritydtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equitydata.getFSItemID());
			minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID()); // 取少数股权权益
			minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal ratioequitymoney = BigDecimal.ZERO; // 合并项目追加投资增资发生的权益的变动额
			if (hmraitoequityMoney.containsKey(equitydata.getOID())) {
				ratioequitymoney = hmraitoequityMoney.get(equitydata.getOID()); // 该权益的发生额
			}
			// The minority share is the book value less what the helper eliminated for this row.
			// Example: book 1000, eliminated 160 gives 840, posted as -840.
			BigDecimal minorityequitymoney = (equitydata.getGroupCryBookValueMoney())
					.subtract(ratioequitymoney);
			minoritydtl.setMoney(minorityequitymoney.negate());
			minoritydtl.setGroupCryMoney(minorityequitymoney.negate());
		}

		// 4.抵消静态权益
		BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID()); // 该单据生成抵消静态权益合计金额
		// The document total holds the sum of the negated static amounts, so this line carries
		// their positive sum. Example: -160 becomes 160.
		if (statictotalMoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			staticbaldtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			// 取投资抵消-静态科目借用科目设置
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}

		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;
		// 保存合并凭证
		if (!icEnv.isTest) {
			// 保存之前需要删除之前保存的凭证和相应的关联关系
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			// Same replace-then-save rule as the indirect path.
			if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
				this.save(consVoucher);
				icEnv.saveVoucherRelation(this.CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		icEnv.genResultByAct(actRst);

	}

	/**
	 * 
	 * @param icEnv            投资合并环境
	 * @param fromUnitNode     被投资企业的直接投资合并单元
	 * @param toUnitNode       被投资的合并单元
	 * @param curGroupNode     当前合并组
	 * @param addInvestData    增资单据
	 * @param change           增资变动表记录
	 * @param equityquantity   被投资企业的直接投资合并单元 在 当前合并组主合并单元里面的持有权益
	 * @param consVoucher
	 * @param hmraitoequityMoney 交易类型为抵消静态权益的单据动态权益转入静态权益动态金额
	 * @throws Throwable
	 */
	private void genInvestVoucherDtl_InvestUnitInDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity, BC_Voucher consVoucher,
			HashMap<Long, BigDecimal> hmraitoequityMoney, ActivityResultInfo actRst) throws Throwable {
		// Effective share eliminated for this row, kept to 4 decimals. Example: share change 20
		// and holding 80 give 20×80/100 = 16.0000.
		BigDecimal totalpercent = (change.getShareChangePercentage()).multiply(equityquantity)
				.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);

		// Credits the investor's investment item with the whole change amount, negated; the
		// partner is the document's investee.
		EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
		investdtl.setConsUnitID(change.getInvestConsUnitID()); // 增资变动表投资方
		investdtl.setConsGroupID(curGroupNode.oid); // 当前合并组
		investdtl.setFSItemID(change.getFSItemID());
		investdtl.setSubItemCategoryID(change.getSubItemCategoryID());
		investdtl.setSubItemID(change.getSubItemID());
		investdtl.setPartnerConsUnitID(addInvestData.getInvesteeConsUnitID()); // 对方单元
		investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
		// Goodwill starts from the full change amount, and the minority and static amounts are
		// subtracted from it.
		investdtl.setMoney(change.getGroupCryBookValueChangeMoney().negate());
		investdtl.setGroupCryMoney(change.getGroupCryBookValueChangeMoney().negate());

		// 未分摊差额
		BigDecimal goodwillmoney = change.getGroupCryBookValueChangeMoney();
		// Records the holding and the unscaled share change and amount, not the effective percent.
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, change.getShareChangePercentage());
		investinfo.setInvestMoney(change.getGroupCryBookValueChangeMoney());
		actRst.addInvestInfo(investinfo);
		// 如果该单元不是持有100%，需要抵消少数股权
		if (equityquantity.compareTo(new BigDecimal(100)) < 0) {
			// A minority line is added only when the holding is below 100; the minority item
			// mapped from the change item is required, otherwise error BC_INVESTCONSOLIDATION013
			// is raised.
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			if (minorityselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setConsUnitID(change.getInvestConsUnitID()); // 增资变动表投资方
			investMinoritydtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal MinorityPercent = (new BigDecimal(100)).subtract(equityquantity);
			// Minority part of the change, kept to 2 decimals. Example: change 500 at holding 80
			// gives 500×20/100 = 100.00, which leaves goodwill at 400.
			BigDecimal MinorityMoney = (change.getGroupCryBookValueChangeMoney())
					.multiply(MinorityPercent).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
			investMinoritydtl.setMoney(MinorityMoney);
			investMinoritydtl.setGroupCryMoney(MinorityMoney);
			// 计算未分摊差额
			goodwillmoney = goodwillmoney.subtract(MinorityMoney);
		}

		// 贷方——静态权益；此处抵消对应的投资金额的静态权益
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			// 科目匹配关系
			Long equityfsitemID = equitydtl.getFSItemID();
			// Each equity item needs a mapped static item; a missing mapping raises error
			// BC_INVESTCONSOLIDATION014.
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityfsitemID);
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			staticdtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			// 贷方——静态权益； 取被投资方权益
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal total = equitydtl.getGroupCryBookValueMoney();
			// Static share of the row's book value. Example: 1000×16.0000/100 = 160.00, posted as
			// a credit of -160; goodwill then falls from 400 to 240.
			BigDecimal staticmoney = total.multiply(totalpercent).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			staticdtl.setMoney(staticmoney.negate());
			staticdtl.setGroupCryMoney(staticmoney.negate());

			// 直接投资发生的抵消单据新增金额
			// hmraitoequityMoney存贮每条被投资方单元权益金额合计
			// hmraitoequityMoney.get(addInvestData.getOID())存贮合并项目凭证被动态转入静态权益合计金额
			if (hmraitoequityMoney.containsKey(equitydtl.getOID())) {
				// Several change rows can hit the same equity row, so their amounts add up under
				// its OID rather than overwrite.
				BigDecimal raitoequityMoney = hmraitoequityMoney.get(equitydtl.getOID());
				raitoequityMoney = raitoequityMoney.add(staticmoney);
				hmraitoequityMoney.put(equitydtl.getOID(), raitoequityMoney);
			} else {
				hmraitoequityMoney.put(equitydtl.getOID(), staticmoney);
			}

			// The document entry collects each static amount negated. It relies on the seed put by
			// the caller, which is always present.
			BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID());
			statictotalMoney = statictotalMoney.add(staticmoney.negate());
			hmraitoequityMoney.put(addInvestData.getOID(), statictotalMoney);

			// 计算未分摊差额
			goodwillmoney = goodwillmoney.subtract(staticmoney);

		}
		// 4 借方——被投资企业——合并差额(未分摊的借方差额)； 贷方——投资方——合并差额(未分摊的贷方差额)
		// 对于借方余额---计入被投资企业，商誉；
		// 对于贷方余额---计入投资单位，特殊的计入子科目为负资产合并价差的科目，金额为负
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			// A configuration flag on the investee decides whether the residual is posted to the
			// investee or to the investor.
			boolean isPostToInvesteeUnit = icEnv.getIsPostToInvesteeUnit(addInvestData.getInvesteeConsUnitID());
			if (isPostToInvesteeUnit) {
				// 计入被投资企业原始单据录入单元
				goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			} else {
				goodwilldtl.setConsUnitID(change.getInvestConsUnitID()); // 增资变动表投资方
			}
			goodwilldtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			Long[] goodwillFSItem = null;
			// The sign picks the debit (1) or credit (-1) goodwill setting of the invested unit.
			// The returned array gives the item, the subitem category and the subitem, in that
			// order. The outer non-zero test ensures one branch runs.
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				// 取被投资方商誉-借方
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				// 取被投资方商誉-贷方
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			goodwilldtl.setMoney(goodwillmoney);
			goodwilldtl.setGroupCryMoney(goodwillmoney);
		}

	}

	/**
	 * Used when the investor lies in this group but outside its direct group. Only the growth in
	 * holding between the lower group (preGroupNode) and this group is eliminated. Amounts here
	 * take the opposite signs from the direct helper, and the residual goodwill is posted negated.
	 */
	private void genInvestVoucherDtl_InvestUnitNoInDirGroup(InvestConsolidationEnv icEnv, ConsUnitNode fromUnitNode,
			ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode,
			BC_AddInvestData addInvestData, EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher, HashMap<Long, BigDecimal> hmchangeequityMoney, ActivityResultInfo actRst)
			throws Throwable {
		/* 生成首次合并投资抵消凭证分录(借方投资金额) */
		// 计算该被投资乘以在上级合并组里面的环比值
		BigDecimal prepercent = BigDecimal.ZERO;
		// The holding as seen from the lower group's main unit; 100 if the investor is that main
		// unit.
		if (preGroupNode.getMainUnit().oid.equals(fromUnitNode.oid)) {
			prepercent = new BigDecimal(100);
		} else {
			prepercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), fromUnitNode, preGroupNode);
		}

		// Holding gained by moving up a level. Example: 100 in the lower group and 60 here give
		// 40.
		BigDecimal changePercent = prepercent.subtract(equityquantity);
		changePercent.compareTo(BigDecimal.ZERO); // ##新增投资最后是否可能为负？？？？
		// Effective share for the static lines. Example: share change 20 at 40 gives 8.0000.
		BigDecimal totalchangepercent = (change.getShareChangePercentage()).multiply(changePercent)
				.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP); // 新增持有比例
		EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
		investdtl.setConsUnitID(change.getInvestConsUnitID()); // 增资变动表投资方
		investdtl.setConsGroupID(curGroupNode.oid); // 当前合并组
		EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
		if (minorityselected == null) {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
		}
		// The investment line here uses the minority item mapped from the change item, not the
		// change item itself.
		investdtl.setFSItemID(minorityselected.getSelectFSItemID());
		investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
		// Change amount times the holding gain, kept to 2 decimals. Example: 500×40/100 = 200.00;
		// goodwill starts from this.
		BigDecimal changemoney = (change.getGroupCryBookValueChangeMoney()).multiply(changePercent).divide(
				new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
		investdtl.setMoney(changemoney);
		investdtl.setGroupCryMoney(changemoney);

		// 未分摊差额
		BigDecimal goodwillmoney = changemoney;
		// Records the current-group holding and the full change amount, as in the direct helper.
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, change.getShareChangePercentage());
		investinfo.setInvestMoney(change.getGroupCryBookValueChangeMoney());
		actRst.addInvestInfo(investinfo);
		// 贷方——静态权益；此处抵消对应的投资金额的静态权益
		for (EBC_AddInvestData_Equity equitydtl : addInvestData.ebc_addInvestData_Equitys()) {
			// 科目匹配关系
			Long equityfsitemID = equitydtl.getFSItemID();
			EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityfsitemID);
			if (staticselected == null) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			staticdtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			// 贷方——静态权益； 取被投资方权益
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
			staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal total = equitydtl.getGroupCryBookValueMoney();
			// Example: book 1000×8.0000/100 = 80.00, posted positive; goodwill becomes 200−80 =
			// 120.
			BigDecimal staticmoney = total.multiply(totalchangepercent).divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			staticdtl.setMoney(staticmoney);
			staticdtl.setGroupCryMoney(staticmoney);

			// 直接投资发生的抵消单据新增金额
			// hmchangeequityMoney存贮每条被投资方单元权益金额合计
			// hmchangeequityMoney.get(addInvestData.getOID())存贮合并项目凭证被动态转入静态权益合计金额
			if (hmchangeequityMoney.containsKey(equitydtl.getOID())) {
				// The equity entry accumulates the negated static amount, which the caller later
				// posts as that row's minority line.
				BigDecimal changeequityMoney = hmchangeequityMoney.get(equitydtl.getOID());
				changeequityMoney = changeequityMoney.add(staticmoney.negate());
				hmchangeequityMoney.put(equitydtl.getOID(), changeequityMoney);
			} else {
				hmchangeequityMoney.put(equitydtl.getOID(), staticmoney.negate());
			}

			// The document total accumulates positive amounts here, opposite to the direct helper.
			BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID());
			statictotalMoney = statictotalMoney.add(staticmoney);
			hmchangeequityMoney.put(addInvestData.getOID(), statictotalMoney);

			// 计算未分摊差额
			goodwillmoney = goodwillmoney.subtract(staticmoney);

		}

		// 4 借方—商誉——合并差额(未分摊的借方差额)； 贷方—商誉——合并差额(未分摊的贷方差额)

		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			// Posting-unit choice and goodwill item lookup follow the same rules as the direct
			// helper.
			boolean isPostToInvesteeUnit = icEnv.getIsPostToInvesteeUnit(addInvestData.getInvesteeConsUnitID());
			if (isPostToInvesteeUnit) {
				goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID()); // 增资表头被投资方
			} else {
				goodwilldtl.setConsUnitID(change.getInvestConsUnitID()); // 增资变动表投资方
			}
			goodwilldtl.setConsGroupID(curGroupNode.oid); // 当前合并组
			Long[] goodwillFSItem = null;
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				// 取被投资方商誉-借方
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				// 取被投资方商誉-贷方
				goodwillFSItem = icEnv.getGoodWillFSItemID(toUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			// Posted negated. Example: a residual of 120 is booked as -120 on the debit-goodwill
			// item selected by the positive sign.
			goodwilldtl.setMoney(goodwillmoney.negate());
			goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
		}

	}
}
