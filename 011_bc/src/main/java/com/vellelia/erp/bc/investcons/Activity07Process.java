/*
 * Builds consolidation vouchers for a purchase in which a subsidiary raises or newly takes a stake
 * in another unit, one voucher for each consolidation group above that unit. process walks each
 * selected unit up its chain of parent groups and sends each group to a direct or an indirect
 * substep. Each substep opens a voucher and lets a detail generator post investment, minority,
 * static-offset and goodwill lines. The generator also fills an amount map, from which the substep
 * then adds balancing minority lines and one total offset line. The voucher type and activity
 * fields are set by process and read by the substeps, so process must run first; transfer-out
 * nodes are passed to Activity20Process at the end.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.investcons.struct.InvestEquityData;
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
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 重大，下级子公司购买不同层级(不同持股比例)的子公司股权。（也就是存在增持和新增持股比例的情况）
 */

public class Activity07Process extends EntityContextAction implements IActivityProcess {

	/**
	 * Voucher type for the current activity, looked up in process; it stays null until process has
	 * run, so calling a substep directly first would stamp vouchers without a type.
	 */
	Long vouchertypeID;
	/**
	 * Activity ID given to process; substeps stamp it on vouchers, results and relation records,
	 * and the generators use it to fetch equity sums.
	 */
	Long CIActivityID;
	public Activity07Process(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Prepares the env once, then for each selected unit finds the add-invest head whose investee
	 * is that unit. A unit with no head is skipped, and a unit with more than one head throws with
	 * the unit's code. The loaded document is passed to processSelectedAddDataEquity before any of
	 * its groups is handled.
	 */
	@Override
	public void process(InvestConsolidationEnv icEnv, Long CIActivityID,
			List<EBC_AddInvestDataHead> actAddDatalist) throws Throwable {
		this.CIActivityID = CIActivityID;
		this.vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);
		// Runs before the loop; the transfer-out info checked after the loop is read through the
		// same env.
		icEnv.initEffectOutNodeInfo();
		ArrayList<ConsUnitNode> selectedNodes = icEnv.selectedNodes;
		icEnv.processBeforeSelectedAddDataEquity();

		for (int i = 0; i < selectedNodes.size(); i++) {
			ConsUnitNode curUnitNode = selectedNodes.get(i);
			Long consunitID = curUnitNode.oid;
			// Only heads whose investee unit is this node belong to it; the size check next allows
			// at most one.
			List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID", consunitID);
			if(!CollectionUtils.isEmpty(curunitdatalist)){
				if(curunitdatalist.size() > 1){
					MessageFacade.throwException("BC_INVESTCONSOLIDATION020",new Object[]{curUnitNode.useCode});
				}
				// The head list is only used to match; the full document with its change and
				// equity rows is loaded by OID.
				Long adddataID = curunitdatalist.get(0).getOID();
				BC_AddInvestData addInvestData = BC_AddInvestData.load(this.getMidContext(), adddataID);
				
				icEnv.processSelectedAddDataEquity( addInvestData);
				// Walks from the unit's own group up to the root; preGroupNode trails one level
				// behind and is the lower group the indirect substep needs.
				ConsGroupNode curGroupNode = (ConsGroupNode)curUnitNode.getParent();
				ConsGroupNode preGroupNode = null;
				while (curGroupNode != null) {

					// When the unit is the main unit of a group, there is no purchase inside that
					// group, so the step moves to the parent and books it as a direct group.
					// preGroupNode then becomes that parent and the loop resumes at the
					// grandparent, so the parent is not handled twice. Example: U is main of G1,
					// G1 sits under G2 and G2 under G3; G2 gets a direct step, then G3 is tested
					// normally.
					if (curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
						curGroupNode = (ConsGroupNode)curGroupNode.getParent();
						if(curGroupNode != null){
							processSubstepPurchase_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
						}
					} else if (curGroupNode.isInDirGroup(consunitID)) {
						processSubstepPurchase_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
					} else {
						processSubstepPurchase_InDirectGroup(icEnv, curUnitNode, curGroupNode, preGroupNode, addInvestData);
					}

					preGroupNode = curGroupNode;
					// Covers the first branch having stepped past the root, which leaves
					// curGroupNode null and ends the walk.
					if (curGroupNode != null) {
						curGroupNode = (ConsGroupNode)curGroupNode.getParent();
					}
				}
			}
		}
		//处理有效转出向下结转
		if(icEnv.getAllEffecctOutNodeInfo() != null && icEnv.getAllEffecctOutNodeInfo().size() > 0){
			(new Activity20Process(this.getMidContext())).process(icEnv, CIActivityID, vouchertypeID, icEnv.getAllEffecctOutNodeInfo());
		}
	

	}

	/**
	 * curGroupNode中curUnitNode直接持有InvestUnit的
	 * 
	 * @param icEnv
	 * @param curUnitNode
	 * @param curGroupNode
	 * @param addInvestData
	 * @throws Throwable
	 */
	public void processSubstepPurchase_DirectGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode curUnitNode, ConsGroupNode curGroupNode,
			BC_AddInvestData addInvestData) throws Throwable {
		//处理转出
		if(icEnv.hasShareHoldingChange(addInvestData)){
			icEnv.processEffectOutNode(curUnitNode, addInvestData.getOID(),addInvestData.getDocumentNumber());
		}
		//合并组已锁定则不再处理
		if (icEnv.isConsGroupLocked(curGroupNode) ) {
			// Returning here skips the voucher for a locked group, but the transfer-out step above
			// has already run for it.
			return;
		}
		
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// 权益项目分组键 -> 抵消金额；以增持数据OID为键保存合计
		HashMap<String, BigDecimal> hmraitoequityMoney = new HashMap<String, BigDecimal>();
		// Seeds the running total under the document OID string; it is read back after the
		// investor loop and would be null without this seed when no offset is posted.
		hmraitoequityMoney.put(addInvestData.getOID()+"", BigDecimal.ZERO);
		
		
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
		// One voucher per group and document; every detail from the investor loop and the
		// balancing steps below goes into it.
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
		
		//1、处理发生增持变动的单位
		for (ConsUnitNode dirinvestunitNode: curUnitNode.inNodes) {
			
			// Only investors of the investee that lie inside this group are handled; an investor
			// outside the group contributes nothing here.
			if(!curGroupNode.isInGroup(dirinvestunitNode.oid)){
				continue;
			}
			// Takes the first change row whose investor is this node; with no row, the stake is
			// treated as unchanged.
			EBC_AddInvestData_Change change = null;
			for(EBC_AddInvestData_Change changeone:changslist){
				if(changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)){
					change = changeone;
					break;
				}
			}
			BigDecimal mainPercent = BigDecimal.ZERO;
			// mainPercent is the group main unit's share in the investor: 100 when the investor is
			// the main unit itself, otherwise the group-scoped holding from the env.
			if(dirinvestunitNode.oid.equals(mainUnit.oid)){
				mainPercent = new BigDecimal(100);
			}else{
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}
			
			// Without a change row, the result still lists the investor, with the same direct
			// percentage given as both before and after.
			if(change == null){
				BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
				InvestInfo investinfo = new InvestInfo(dirinvestunitNode, mainPercent, equityPercent, equityPercent, true);
				actRst.addInvestInfo(investinfo);
			}else{
				//独立处理支付对价，目前此类对价《05》类型
				if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("05")){
					// For heads of activity 05 the result is reported under activity 07, loaded by
					// code; a 05 row with zero share change is listed as unchanged and posts
					// nothing.
					EBC_CIActivity factActivity = EBC_CIActivity.loader(this.getMidContext()).Code("07").load();
					actRst.ciactivity  = factActivity;
					actRst.CIActivityID = factActivity.getOID();
					if(change.getShareChangePercentage().compareTo(BigDecimal.ZERO) == 0){
						BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
						InvestInfo investinfo = new InvestInfo(dirinvestunitNode, mainPercent, equityPercent, equityPercent, true);
						actRst.addInvestInfo(investinfo);
						continue;
					}
				}
				// hmraitoequityMoney is shared by every investor in this loop, so offsets from
				// several change rows add up under the same keys.
				genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode, addInvestData, change, mainPercent, consVoucher, hmraitoequityMoney,actRst);
			}

		}

		// Keeps only the investee's equity items; each item gets a minority detail equal to the
		// amount accumulated under its group key, or zero if no generator added one.
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, false);
		for( Map.Entry<Long,List<InvestEquityData> > entry : investEquitySumMoney.entrySet() ) {
			
			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//只结转购买子公司相关的少数股东权益
				continue;
			}
			
			List<InvestEquityData> equitylist = entry.getValue();
			for(InvestEquityData equityData:equitylist){
				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(consUnitID);
				minoritydtl.setConsGroupID(curGroupNode.oid);
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityData.getFsItemID());
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
				BigDecimal ratioequitymoney = BigDecimal.ZERO;
				String hmraitoequityMoneyKey = equityData.getGroupKey();
				if (hmraitoequityMoney.containsKey(hmraitoequityMoneyKey)) {
					ratioequitymoney = hmraitoequityMoney.get(hmraitoequityMoneyKey);
				}
				BigDecimal minorityequitymoney = ratioequitymoney;
				minoritydtl.setMoney(minorityequitymoney);
				minoritydtl.setGroupCryMoney(minorityequitymoney);
				// The result shows the investee's full equity sum per item, not the amount posted
				// on the minority detail.
				EquityInfo equityinfo = new EquityInfo(equityData.getFsItemID(),icEnv.getFSItemShowName(equityData.getFsItemID()),equityData.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
			
		}
		

		// 上级单位增持后，则保证合并范围内的权益项目余额不变
		BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID() + "");
		// The OID total is the sum of all static offsets posted by the generator; a non-zero total
		// gets one balancing detail on the static offsetting item for the investee.
		if(statictotalMoney.compareTo(BigDecimal.ZERO)!=0){

			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);

			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney);
			staticbaldtl.setGroupCryMoney(statictotalMoney);

		}

		// Both env steps act on the complete detail set before the voucher is attached to the
		// result and possibly saved.
		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);	
		actRst.consVoucher = consVoucher;

		// In test mode nothing is deleted or saved, but the result below is still produced with
		// the unsaved voucher.
		if(!icEnv.isTest){
			//先清除，再保存
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				this.save(consVoucher);	
				//维护关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// Hands the result to the env in both test and normal mode.
		icEnv.genResultByAct(actRst);
	}

	/**
	 * Posts the entries for one investor that sits in the group's direct group and whose stake in
	 * the investee changed. Each static offset is added to the caller's map under its equity group
	 * key and under the document-OID total. equityquantity is the main unit's share in the
	 * investor, and goodwill is what remains of the book value change after the minority and
	 * static offsets.
	 */
	private void genInvestVoucherDtl_InvestUnitInDirGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode,
			ConsGroupNode curGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher,
			HashMap<String, BigDecimal> hmraitoequityMoney, ActivityResultInfo actRst) throws Throwable {
		// 结转原持股比例所投资的成本与账面价值差额
		BigDecimal mainUnitPercent = change.getShareChangePercentage().multiply(equityquantity).divide(new BigDecimal(100), 4, 4);

		// The before and after percentages are the direct holding of the changing investor in the
		// investee, both resolved through this group's units, and are used only in the result
		// entry.
		BigDecimal preEquityPercent = icEnv.getDirectionPreQuantityBetweenNode(curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()));
		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()));
		
		// The investment detail carries the negated book value change, with the investee as
		// partner unit.
		EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
		investdtl.setConsUnitID(change.getInvestConsUnitID());
		investdtl.setConsGroupID(curGroupNode.oid);
		investdtl.setFSItemID(change.getFSItemID());
		investdtl.setSubItemCategoryID(change.getSubItemCategoryID());
		investdtl.setSubItemID(change.getSubItemID());
		investdtl.setPartnerConsUnitID(addInvestData.getInvesteeConsUnitID());
		investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
		
		// For 05 heads the row's value is replaced by zero, which routes them into the formula
		// below.
		BigDecimal gcBVChange = change.getGroupCryBookValueChangeMoney();
		//独立处理支付对价，目前此类对价《05》类型
		if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("05")){
			gcBVChange = BigDecimal.ZERO;
		}
		
		//账面价值变动金额为零时按固定公式计算
		if(gcBVChange.compareTo(BigDecimal.ZERO)==0){
			// The formula receives the row's stored book value change, not the zeroed one, so a 05
			// head still starts from its stored amount. Example: 3000 with equity rows summing to
			// 10000 at 25 percent gives 3000 - 2500 = 500.
			gcBVChange = getDivestitureInvestChangeMoney(icEnv, addInvestData, change.getGroupCryBookValueChangeMoney(), equityPercent);
		}
		
		investdtl.setMoney(gcBVChange.negate());
		investdtl.setGroupCryMoney(gcBVChange.negate());

		// 商誉
		BigDecimal goodwillmoney = gcBVChange;

		// Result entry with the main unit's share, the before and after percentages and the posted
		// change.
		InvestInfo investinfo = new InvestInfo(fromUnitNode,equityquantity,preEquityPercent,equityPercent);
		investinfo.setInvestMoney(gcBVChange);
		actRst.addInvestInfo(investinfo);
		//如果是全资子公司则不需要少数股东科目
		if(equityquantity.compareTo(new BigDecimal(100)) < 0){
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			if (minorityselected == null) {
				// Stops the run when no minority item is mapped for the investment item.
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			BigDecimal minorityPercent = new BigDecimal(100).subtract(equityquantity);
			BigDecimal minorityMoney = gcBVChange.multiply(minorityPercent).divide(new BigDecimal(100), 2, 4);
			investMinoritydtl.setMoney(minorityMoney);
			investMinoritydtl.setGroupCryMoney(minorityMoney);
			goodwillmoney = goodwillmoney.subtract(minorityMoney);
		}
		
		//增持时产生原少数股东权益项目的配平
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney( CIActivityID, false);
		// Only the investee's equity items are offset, and each offset also lowers the goodwill
		// remainder.
		for( Map.Entry<Long,List<InvestEquityData> > entry : investEquitySumMoney.entrySet() ) {

			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//只结转购买子公司相关的少数股东权益
				continue;
			}
			
			List<InvestEquityData> equitylist = entry.getValue();
			for(InvestEquityData equityData:equitylist){
				EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityData.getFsItemID());
				if (staticselected == null) {
					// Stops the run when an equity item has no static item mapped.
					MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
				}
				EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
				staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
				staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
				staticdtl.setConsGroupID(curGroupNode.oid);
				staticdtl.setFSItemID(staticselected.getSelectFSItemID());
				staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());

				// mainUnitPercent is the change percentage weighted by the main unit's share, at
				// scale 4 with half-up rounding (mode 4). With a change of 20 and a share of 80 it
				// is 16, so an equity sum of 5000 gives an offset of 5000*16/100 = 800, posted
				// negated.
				BigDecimal total = equityData.getSumEquityGroupMoney();
				// 依据抵消比例来抵消
				BigDecimal staticmoney = total.multiply(mainUnitPercent).divide(new BigDecimal(100), 2, 4);
				staticdtl.setMoney(staticmoney.negate());
				staticdtl.setGroupCryMoney(staticmoney.negate());

				// The offset is added both to its group-key entry, which the caller posts as the
				// minority amount, and to the OID total, which the caller posts on the balancing
				// detail.
				String hmraitoequityMoneyKey = equityData.getGroupKey();
				if (hmraitoequityMoney.containsKey(hmraitoequityMoneyKey)) {
					BigDecimal raitoequityMoney = hmraitoequityMoney.get(hmraitoequityMoneyKey);
					raitoequityMoney = raitoequityMoney.add(staticmoney);
					hmraitoequityMoney.put(hmraitoequityMoneyKey, raitoequityMoney);
				} else {
					hmraitoequityMoney.put(hmraitoequityMoneyKey, staticmoney);
				}

				BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID() + "");
				statictotalMoney = statictotalMoney.add(staticmoney);
				hmraitoequityMoney.put(addInvestData.getOID() + "", statictotalMoney);
				// 商誉 = 抵消后剩余金额
				goodwillmoney = goodwillmoney.subtract(staticmoney);
			}
			
			
		}
		// The goodwill detail is written after the entry loop, so the remainder is posted
		// even when the map has no entry for the investee.
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			//商誉科目及辅助项目由getGoodWillFSItemID确定
			Long[] goodwillFSItem = null;
			// A positive remainder uses direction -1 and a negative one direction 1 in the
			// goodwill lookup, which returns item, sub-item category and sub-item in that order.
			// The remainder is posted with its own sign. In the running example, 800 less the 800
			// offset leaves zero, so no goodwill detail is written.
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem=icEnv.getGoodWillFSItemID( toUnitNode.oid,-1);
			} else if(goodwillmoney.compareTo(BigDecimal.ZERO)<0) {
				goodwillFSItem=icEnv.getGoodWillFSItemID( toUnitNode.oid,1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setMoney(goodwillmoney);
			goodwilldtl.setGroupCryMoney(goodwillmoney);
		}

	}

	/**
	 * curGroupNode中curUnitNode间接持有InvestUnit的
	 * 
	 * @param icEnv
	 * @param curUnitNode
	 * @param curGroupNode
	 * @param preGroupNode
	 * @param addInvestData
	 * @throws Throwable
	 */
	public void processSubstepPurchase_InDirectGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode,
			BC_AddInvestData addInvestData) throws Throwable {
		//处理转出
		if(icEnv.hasShareHoldingChange(addInvestData)){
			icEnv.processEffectOutNode(curUnitNode, addInvestData.getOID(),addInvestData.getDocumentNumber());
		}
		//合并组已锁定则不再处理
		if (icEnv.isConsGroupLocked(curGroupNode) ) {
			// As in the direct step, the lock only stops voucher building; transfer-out has
			// already run for this group.
			return;
		}
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// 权益项目分组键 -> 变动金额；以增持数据OID为键保存合计
		HashMap<String, BigDecimal> hmchangeequityMoney = new HashMap<String, BigDecimal>();
		// Seeded the same way as in the direct step; here the map can receive positive amounts
		// from the direct-group generator and negated amounts from the other generator.
		hmchangeequityMoney.put(addInvestData.getOID()+"", BigDecimal.ZERO);
		
		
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
		

		//1、处理发生增持变动的单位
		for (ConsUnitNode dirinvestunitNode: curUnitNode.inNodes) {
			// Same filter and main-unit percentage as the direct step: investors outside the group
			// are skipped, and mainPercent is 100 for the main unit itself.
			if(!curGroupNode.isInGroup(dirinvestunitNode.oid)){
				continue;
			}
			
			EBC_AddInvestData_Change  change = null;
			for(EBC_AddInvestData_Change changeone:changslist){
				if(changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)){
					change = changeone;
					break;
				}
			}
			BigDecimal mainPercent = BigDecimal.ZERO;
			if(dirinvestunitNode.oid.equals(mainUnit.oid)){
				mainPercent = new BigDecimal(100);
			}else{
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
			}
			
			
			if(change == null){
				BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
				InvestInfo investinfo = new InvestInfo(dirinvestunitNode, mainPercent, equityPercent, equityPercent, true);
				actRst.addInvestInfo(investinfo);
			}else{
				//独立处理支付对价，目前此类对价《05》类型
				if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("05")){
					EBC_CIActivity factActivity = EBC_CIActivity.loader(this.getMidContext()).Code("07").load();
					actRst.ciactivity  = factActivity;
					actRst.CIActivityID = factActivity.getOID();
					if(change.getShareChangePercentage().compareTo(BigDecimal.ZERO) == 0){
						BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
						InvestInfo investinfo = new InvestInfo(dirinvestunitNode, mainPercent, equityPercent, equityPercent, true);
						actRst.addInvestInfo(investinfo);
						continue;
					}
				}
				// An investor in this group's direct group is booked as in the direct step; any
				// other investor is booked against preGroupNode, the group one level down, which
				// must then be non-null.
				if(curGroupNode.isInDirGroup(dirinvestunitNode.oid)){
					//投资单位在直接合并组中
					genInvestVoucherDtl_InvestUnitInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode, addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney,actRst);
				}else{
					//投资单位不在直接合并组中
					genInvestVoucherDtl_InvestUnitNoInDirGroup(icEnv, dirinvestunitNode, curUnitNode, curGroupNode, preGroupNode, addInvestData, change, mainPercent, consVoucher, hmchangeequityMoney,actRst);
				}
			}

		}

		//加入配平信息
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney( CIActivityID, false);
		// Balancing minority details per equity item of the investee, carrying whatever sign the
		// generators accumulated.
		for( Map.Entry<Long,List<InvestEquityData> > entry : investEquitySumMoney.entrySet() ) {

			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//只结转购买子公司相关的少数股东权益
				continue;
			}
			
			List<InvestEquityData> equitylist = entry.getValue();
			for(InvestEquityData equityData:equitylist){
				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(consUnitID);
				minoritydtl.setConsGroupID(curGroupNode.oid);
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityData.getFsItemID());
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());

				BigDecimal minorityequitymoney = BigDecimal.ZERO;
				String hmchangeequityMoneyKey = equityData.getGroupKey();
				if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
					minorityequitymoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				}

				minoritydtl.setMoney(minorityequitymoney);
				minoritydtl.setGroupCryMoney(minorityequitymoney);

				EquityInfo equityinfo = new EquityInfo(equityData.getFsItemID(),icEnv.getFSItemShowName(equityData.getFsItemID()),equityData.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
			

		}
		
		// Read from the seeded key, so the total is zero rather than null when no investor posted
		// anything.
		BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID() + "");
		//增量抵消金额不为零时生成配平明细
		if(statictotalMoney.compareTo(BigDecimal.ZERO)!=0){

			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);

			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney);
			staticbaldtl.setGroupCryMoney(statictotalMoney);

		}

		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);	
		actRst.consVoucher = consVoucher;

		// Same persistence rule as the direct step: previous vouchers for this document and group
		// are deleted, and only a non-empty voucher is saved.
		if(!icEnv.isTest){
			//先清除，再保存
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				this.save(consVoucher);	
				//维护关系
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		icEnv.genResultByAct(actRst);
		
	}
	
	/**
	 * Posts the entries for an investor outside this group's direct group, scaled by how much the
	 * main unit's share in the investor changes between the lower group and this one. The lower
	 * share comes from preGroupNode and is 100 when the investor is that group's main unit;
	 * equityquantity is the share in this group. Each equity item yields a static detail and a
	 * negated entry in the caller's map, and the remainder becomes goodwill.
	 */
	private void genInvestVoucherDtl_InvestUnitNoInDirGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode,
			ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher,
			HashMap<String, BigDecimal> hmchangeequityMoney, ActivityResultInfo actRst) throws Throwable {

		BigDecimal prepercent = BigDecimal.ZERO;
		BigDecimal preEquityPercent = icEnv.getDirectionPreQuantityBetweenNode(curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()));
		BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()));
		
		if(preGroupNode.getMainUnit().oid.equals(fromUnitNode.oid)){//发生变动的单位主体就是父单位节点
			prepercent = new BigDecimal(100);
		}else{
			prepercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), fromUnitNode, preGroupNode);
		}
		
		// Example: a lower-group share of 100 and a share of 60 here give 40. Equal shares give
		// zero, and the method returns without any detail or result entry.
		BigDecimal changePercent = prepercent.subtract(equityquantity);
		// 变动比例为零不生成明细
		if(changePercent.compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		// Unlike the direct-group generator, a zero value here is not replaced by the formula, so
		// the minority amount and the remainder then start at zero.
		BigDecimal gcBVChange = change.getGroupCryBookValueChangeMoney();
		// In this method the book value change is forced to zero for activity code "05". The
		// direct-group method does the same for "05".
		if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("05")){
			gcBVChange = BigDecimal.ZERO;
		}
		

		EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
		investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
		investMinoritydtl.setConsGroupID(curGroupNode.oid);
		EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
		if (minorityselected == null) {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
		}
		investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
		investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());

		// Example: a change of 1000 at 40 gives 400 on the minority item and 400 as the starting
		// remainder.
		BigDecimal changemoney = gcBVChange.multiply(changePercent).divide(new BigDecimal(100), 2, 4);

		investMinoritydtl.setMoney(changemoney);
		investMinoritydtl.setGroupCryMoney(changemoney);

		// 商誉
		BigDecimal goodwillmoney = changemoney;
		
		// Result entry with this group's share, the before and after percentages and the unscaled
		// change.
		InvestInfo investinfo = new InvestInfo(fromUnitNode,equityquantity,preEquityPercent,equityPercent);
		investinfo.setInvestMoney(gcBVChange);
		actRst.addInvestInfo(investinfo);
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney( CIActivityID, false);
		// Only the investee's equity items are scaled and offset here.
		for( Map.Entry<Long,List<InvestEquityData> > entry : investEquitySumMoney.entrySet() ) {

			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//只结转购买子公司相关的少数股东权益
				continue;
			}
			
			List<InvestEquityData> equitylist = entry.getValue();
			for(InvestEquityData equityData:equitylist){
				EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityData.getFsItemID());
				if (staticselected == null) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
				}
				EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
				staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
				staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
				staticdtl.setConsGroupID(curGroupNode.oid);
				staticdtl.setFSItemID(staticselected.getSelectFSItemID());
				staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());

				// Rounds twice, both half-up: the share-change part at scale 2, then the
				// changePercent part at scale 4. Example: 5000 at 20 gives 1000, and times 40/100
				// gives 400.0000, which brings the remainder in the running example to zero.
				BigDecimal total = equityData.getSumEquityGroupMoney();
				//计算新增持股权部分金额
				BigDecimal preMinorityMoney = total.multiply(change.getShareChangePercentage()).divide(new BigDecimal(100), 2, 4);
				//乘以变动比例
				BigDecimal minorityMoney = preMinorityMoney.multiply(changePercent).divide(new BigDecimal(100), 4, 4);
				staticdtl.setMoney(minorityMoney);
				staticdtl.setGroupCryMoney(minorityMoney);

				// The map gets the negated amount under both the group key and the OID total, so
				// the caller's minority and balancing details carry the opposite sign to this
				// static detail.
				String hmchangeequityMoneyKey = equityData.getGroupKey();
				if (hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)) {
					BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
					changeequityMoney = changeequityMoney.add(minorityMoney.negate());
					hmchangeequityMoney.put(hmchangeequityMoneyKey, changeequityMoney);
				} else {
					hmchangeequityMoney.put(hmchangeequityMoneyKey, minorityMoney.negate());
				}

				BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID() + "");
				statictotalMoney = statictotalMoney.add(minorityMoney.negate());
				hmchangeequityMoney.put(addInvestData.getOID() + "", statictotalMoney);
				// 商誉 = 抵消后剩余金额
				goodwillmoney = goodwillmoney.subtract(minorityMoney);
			}
		}

		//能产生商誉或利润的金额
		if (goodwillmoney.compareTo(BigDecimal.ZERO) != 0) {

			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			goodwilldtl.setConsGroupID(curGroupNode.oid);
			Long[] goodwillFSItem = null;
			// The direction mapping is the reverse of the direct-group generator: a positive
			// remainder uses 1, a negative one uses -1, and the amount is posted negated.
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem=icEnv.getGoodWillFSItemID( toUnitNode.oid,1);
			} else if(goodwillmoney.compareTo(BigDecimal.ZERO)<0) {
				goodwillFSItem=icEnv.getGoodWillFSItemID( toUnitNode.oid,-1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setMoney(goodwillmoney.negate());
			goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
		}

	}
	/**
	 * 处分股权投资对应的账面变动金额
	 * @param icEnv
	 * @param addInvestData
	 * @param investMoney
	 * @param equityPercent
	 * @return 账面价值变动金额
	 * @throws Throwable 
	 */
	public BigDecimal getDivestitureInvestChangeMoney(InvestConsolidationEnv icEnv,BC_AddInvestData addInvestData,BigDecimal investMoney,BigDecimal equityPercent) throws Throwable{
		// Overwritten below; the initial zero is never returned.
		BigDecimal money = BigDecimal.ZERO;
		List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = addInvestData.ebc_addInvestData_Equitys();
		BigDecimal sumEquityMoney=BigDecimal.ZERO;
		// Sums the group-currency book value of every equity row; with no rows the sum is zero and
		// investMoney comes back unchanged.
		for (EBC_AddInvestData_Equity ebc_addInvestData_Equity : ebc_addInvestData_Equitys) {
			sumEquityMoney = sumEquityMoney.add(ebc_addInvestData_Equity.getGroupCryBookValueMoney());
		}
		//计算账面价值变动金额，持股比例按百分比换算
		money = investMoney.subtract(sumEquityMoney.multiply(equityPercent).divide(new BigDecimal(100),2,4));
		
		// The result is investMoney less the held share of that sum, rounded to 2 places half-up:
		// 3000 less 10000*25/100 gives 500.
		return money;
	}



}
