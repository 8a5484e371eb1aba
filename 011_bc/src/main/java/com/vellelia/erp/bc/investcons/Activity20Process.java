/*
 * Builds consolidation offset vouchers for activity 20, where a unit's holding percentages change
 * after an added investment. It walks each affected unit up its chain of consolidation groups.
 * process skips locked groups and sends the first effective group and each later group to separate
 * builders. Each builder starts a voucher and lets its genInvestVoucherDtl method post minority
 * investment, static equity and goodwill lines for each changed direct investor, then adds
 * minority equity and static offsetting lines from sums collected in a shared map, and finally
 * saves the voucher and reports a result. The field hmgroupchangepercent carries each group's
 * change percentage upward so a parent group can net it against its child's.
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
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;

public class Activity20Process extends EntityContextAction {
	//行为20程序方法
	Long vouchertypeID;
	/**
	 * OID of the activity passed to process. It is used to read the invest change and equity sums
	 * and to store voucher relations, while ownerCIActivityID is what gets stamped on vouchers and
	 * results.
	 */
	Long CIActivityID;
	/**
	 * OID of the activity whose code is "20", loaded again at the start of every process call.
	 */
	Long ownerCIActivityID;
	/**
	 * Change percentage per "groupOID_investorOID" key. It is rebuilt for each effect node, so a
	 * parent group can reuse the figure its child group already computed for the same unit.
	 */
	HashMap<String,BigDecimal> hmgroupchangepercent;
	
	public Activity20Process(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * The three ID fields are set first because every builder below reads them. Each effect node
	 * is then handled on its own; the keys of hmEffectNodeInfo are never read.
	 */
	public void process(InvestConsolidationEnv oicenv,Long CIActivityOID,Long paramvouchertypeID,HashMap<Long,ActivityEffectNodeInfo> hmEffectNodeInfo) throws Throwable {
		EBC_CIActivity act = EBC_CIActivity.loader(getMidContext()).Code("20").load();
		ownerCIActivityID = act.getOID();
		vouchertypeID = paramvouchertypeID;
		CIActivityID = CIActivityOID;
		Iterator<Entry<Long, ActivityEffectNodeInfo>> it0 = hmEffectNodeInfo.entrySet().iterator();		
		while(it0.hasNext()){
			// A fresh map per node keeps percentages cached for one unit's group chain out of
			// another unit's chain.
			hmgroupchangepercent = new HashMap<String,BigDecimal>();
			Map.Entry<Long, ActivityEffectNodeInfo> entry0 = it0.next(); 
			ActivityEffectNodeInfo curActEffectNodeInfo = entry0.getValue();		
			ConsUnitNode curUnitNode = curActEffectNodeInfo.getEffectNode();			
			ConsGroupNode curGroupNode = curActEffectNodeInfo.getStartEffectGroup();			
			Long BillOID = curActEffectNodeInfo.getBillOID();			
			String docNumber = curActEffectNodeInfo.getDocNumber();
			//增加首次出现，后期新增
			ConsGroupNode preGroupNode = null;
			// Walks from the start group up through the parents until a group has no parent.
			// Groups are handled child first, so a parent usually finds its child's change
			// percentage already cached.
			while(curGroupNode!=null){
				//判断集团是否不做变更
				if(oicenv.isConsGroupLocked(curGroupNode)){
					// A locked group gets no voucher but still becomes preGroupNode, so the next
					// parent compares against it.
					preGroupNode = curGroupNode;
					if(curGroupNode!=null)curGroupNode = (ConsGroupNode)curGroupNode.getParent();
					continue;
				}
				// Only the start group takes the first-change path. Every group above it takes the
				// later-group path, with preGroupNode set to the group visited just before it.
				if(curGroupNode.oid.equals(curActEffectNodeInfo.getStartEffectGroup().oid)){
					processIncreaseInDirectInvest_InFirstChangeGroup(oicenv,curUnitNode,curGroupNode,BillOID,docNumber);
				}else{
					processIncreaseInDirectInvest_NoInFirstChangeGroup(oicenv,curUnitNode,curGroupNode,preGroupNode,BillOID,docNumber);
				}
				preGroupNode = curGroupNode;
				if(curGroupNode!=null)curGroupNode = (ConsGroupNode)curGroupNode.getParent();
			}
		}
	}
	
	
	/**
	 * 子公司在增加投资的集团合并业务办理时，根据其生效的第一个集团(“首次生效集团”)在集团期初按照子公司的累计综合权益生成抵消分录
	 * @throws Throwable 
	 */
	private void processIncreaseInDirectInvest_InFirstChangeGroup(InvestConsolidationEnv oicenv, ConsUnitNode curUnitNode,
			ConsGroupNode curGroupNode, Long billOID, String docNumber) throws Throwable {
		
		// The group's main unit is the reference for comparing investor quantities. When the main
		// unit is itself the direct investor, it is treated as holding 100.
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		
		HashMap<String, BigDecimal> hmchangeequityMoney = new HashMap<String,BigDecimal>();
		// The key billOID.toString() collects the total for the static offsetting line. It is all
		// digits, so it cannot clash with the "unitOID_fsItemID" keys that collect per-item equity
		// amounts in the same map.
		hmchangeequityMoney.put(billOID.toString(), BigDecimal.ZERO);
		//生成抵消凭证
		BC_Voucher consVoucher  = oicenv.genNewBCVoucher();
		
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(ownerCIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(docNumber);
		
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = ownerCIActivityID;
		EBC_CIActivity ciactivity= EBC_CIActivity.load(getMidContext(), ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = docNumber;
		
		//遍历合并单元的直接上级公司，计算其是否是此合并范畴的参与单元，且是否有权益变动
		for(int i=0;i<curUnitNode.inNodes.size();i++){
			ConsUnitNode dirinvestunitNode = curUnitNode.inNodes.get(i);
			BigDecimal mainPercent=BigDecimal.ZERO;
			BigDecimal premainPercent=BigDecimal.ZERO;
			//投资方是本集团合并单元，才进行统计
			if(curGroupNode.isInGroup(dirinvestunitNode.oid)){
				//加计算公式,取持股数量比例；是否有变动要自身对比，投资变动要跟大股东对比	
				if(dirinvestunitNode.oid.equals(mainUnit.oid)){
					//获取大股东投资占被投资方的权益占股数量
					mainPercent = new BigDecimal(100);
					BigDecimal equitypercent =  oicenv.getQuantityBetweenNode(dirinvestunitNode, curUnitNode, curGroupNode);
					InvestInfo  investinfo = new InvestInfo(dirinvestunitNode,
							mainPercent, mainPercent,equitypercent,equitypercent);
					actRst.addInvestInfo(investinfo);
				}else{
					//生效集团大股东
					mainPercent = oicenv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
					// Compares the current and previous quantity from the main unit to this
					// investor. For example, previous 60 and current 70 give -10, which is
					// nonzero, so detail lines are generated; equal quantities skip the investor.
					premainPercent = oicenv.getPreQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
					//获取变动比率
					BigDecimal changePercent = premainPercent.subtract(mainPercent);
					if(changePercent.compareTo(BigDecimal.ZERO)!=0){
						//生成凭证					
						genInvestVoucherDtl_InFirstChangeGroup(oicenv,dirinvestunitNode,curUnitNode,
								curGroupNode,mainPercent,premainPercent,consVoucher,hmchangeequityMoney,
								billOID,actRst);
					}
				}						
			}
		}
		
		//遍历子公司签订的权益项目，计算以下几项
		//增加投资事务的冲销：权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)+业务单据号+增加投资持股比例+投资方)的筛选		
		Map<Long, List<InvestEquityData>> investEquitySumMoney = oicenv.getInvestEquitySumMoney(CIActivityID,true);
		// The unit's equity sums drive the minority equity lines. An item gets such a line only if
		// the builder stored an amount under "unitOID_fsItemID", and that entry is removed once
		// used; every item is still reported in the result.
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(curUnitNode.oid);
		for(InvestEquityData investequitydata : investequitydatalist){
			Long equityfsItemID =  investequitydata.getFsItemID();
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			
			String hmchangeequityMoneyKey = curUnitNode.oid+"_"+equityfsItemID;
			if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
				minorityequitymoney = hmchangeequityMoney.remove(hmchangeequityMoneyKey);
				//少数股东权益
				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(curUnitNode.oid);//设置合并单元为非投资方
				minoritydtl.setConsGroupID(curGroupNode.oid);
				//获得子公司少数股东权益科目
				EBC_InvestConsSelectedItem minorityfsitem = oicenv.getMinorityFSItemID(equityfsItemID);
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(oicenv.getGroupCurrencyID());
				// In the first group the stored amount is posted with its own sign, which is the
				// opposite of the static lines the builder posted for that item.
				minoritydtl.setMoney(minorityequitymoney);
				minoritydtl.setGroupCryMoney(minorityequitymoney);
				//设置输出结果		
				EquityInfo  equityinfo = new EquityInfo(equityfsItemID,oicenv.getFSItemShowName(equityfsItemID),
						investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}else{
				//设置输出结果		
				EquityInfo  equityinfo = new EquityInfo(equityfsItemID,oicenv.getFSItemShowName(equityfsItemID),
						investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
		}
		//生成静态凭证，未可控权益项目转入的抵消
		BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
		if(statictotalMoney.compareTo(BigDecimal.ZERO)!=0){
			//生成静态科目
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(curUnitNode.oid);//设置合并单元为被投资方
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = oicenv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(oicenv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney);
			staticbaldtl.setGroupCryMoney(statictotalMoney);
		}		
		//利润结转的生成：指定的 利润结转 项目的数据，调整到 调整后未分配利润 项目
		oicenv.processProfitCarryForward(consVoucher);
		//删除金额为0的分录
		oicenv.deleteZeroDtl(consVoucher);
		// The voucher is attached to the result only after profit carry-forward lines were added
		// and zero-amount lines removed.
		actRst.consVoucher = consVoucher;
		// In test mode nothing is deleted or saved, but the result below is still produced.
		// Otherwise the vouchers already stored for this bill in this group are deleted first, so
		// a rerun replaces them instead of adding more. The new voucher and its relation are saved
		// only when it has lines.
		if(!oicenv.isTest){
			oicenv.deleteAllVoucherInGroupByAddInvestDataOID(billOID,curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				save(consVoucher);
				//保存抵消关联关系；
				oicenv.saveVoucherRelation(CIActivityID,curGroupNode.oid,billOID,docNumber,consVoucher);
			}
		}
		// Runs in both test and normal mode.
		oicenv.genResultByAct(actRst);
	}
	
	/**
	 * Same flow as the first-group builder, but for a group above the start group. It uses
	 * genInvestVoucherDtl_NoInFirstChangeGroup, which works from the difference between the child
	 * group's change and this group's change.
	 */
	private void processIncreaseInDirectInvest_NoInFirstChangeGroup(InvestConsolidationEnv oicenv,
			ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, Long billOID,
			String docNumber) throws Throwable {
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		
		HashMap<String, BigDecimal> hmchangeequityMoney = new HashMap<String,BigDecimal>();
		hmchangeequityMoney.put(billOID.toString(), BigDecimal.ZERO);
		//生成抵消凭证
		BC_Voucher consVoucher  = oicenv.genNewBCVoucher();
		
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(ownerCIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(docNumber);
		
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = ownerCIActivityID;
		EBC_CIActivity ciactivity= EBC_CIActivity.load(getMidContext(), ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = docNumber;
		
		//遍历合并单元的直接上级公司，计算其是否是此合并范畴的参与单元，且是否有权益变动
		for(int i=0;i<curUnitNode.inNodes.size();i++){
			ConsUnitNode dirinvestunitNode = curUnitNode.inNodes.get(i);
			BigDecimal mainPercent=BigDecimal.ZERO;
			BigDecimal premainPercent=BigDecimal.ZERO;
			//投资方是本集团合并单元，才进行统计
			if(curGroupNode.isInGroup(dirinvestunitNode.oid)){
				//加计算公式,取持股数量比例；是否有变动要自身对比，投资变动要跟大股东对比	
				if(dirinvestunitNode.oid.equals(mainUnit.oid)){
					// Unlike the first-group path, no InvestInfo is added for the main unit here.
					mainPercent = new BigDecimal(100);
				}else{
					//生效集团大股东
					mainPercent = oicenv.getQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
					premainPercent = oicenv.getPreQuantityBetweenNode(mainUnit, dirinvestunitNode, curGroupNode);
					//获取变动比率
					BigDecimal changePercent = premainPercent.subtract(mainPercent);
					if(changePercent.compareTo(BigDecimal.ZERO)!=0){
						//生成凭证					
						genInvestVoucherDtl_NoInFirstChangeGroup(oicenv,dirinvestunitNode,
								curUnitNode,curGroupNode,preGroupNode,mainPercent,premainPercent,
								consVoucher,hmchangeequityMoney,billOID,actRst);
					}
				}						
			}
		}
		//遍历子公司签订的权益项目，计算以下几项
		//增加投资事务的冲销：权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)+业务单据号+增加投资持股比例+投资方)的筛选		
		Map<Long, List<InvestEquityData>> investEquitySumMoney = oicenv.getInvestEquitySumMoney(CIActivityID,true);
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(curUnitNode.oid);
		for(InvestEquityData investequitydata : investequitydatalist){
			Long equityfsItemID =  investequitydata.getFsItemID();
			BigDecimal minorityequitymoney = BigDecimal.ZERO;
			
			String hmchangeequityMoneyKey = curUnitNode.oid+"_"+equityfsItemID;
			if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
				minorityequitymoney = hmchangeequityMoney.remove(hmchangeequityMoneyKey);
				//少数股东权益
				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(curUnitNode.oid);//设置合并单元为非投资方
				minoritydtl.setConsGroupID(curGroupNode.oid);
				//获得子公司少数股东权益科目
				EBC_InvestConsSelectedItem minorityfsitem = oicenv.getMinorityFSItemID(equityfsItemID);
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(oicenv.getGroupCurrencyID());
				// Negated, so this line again takes the opposite sign of the static lines posted
				// for the same item, which the later-group builder posts positive.
				minoritydtl.setMoney(minorityequitymoney.negate());
				minoritydtl.setGroupCryMoney(minorityequitymoney.negate());
				//设置输出结果		
				EquityInfo  equityinfo = new EquityInfo(equityfsItemID,oicenv.getFSItemShowName(equityfsItemID),
						investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}else{
				//设置输出结果		
				EquityInfo  equityinfo = new EquityInfo(equityfsItemID,oicenv.getFSItemShowName(equityfsItemID),
						investequitydata.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}			
		}
		//生成静态凭证，未可控权益项目转入的抵消
		BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
		// In this path the bill key total was built from negated amounts, so the offsetting line
		// carries the reversed sign.
		if(statictotalMoney.compareTo(BigDecimal.ZERO)!=0){
			//生成静态科目
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(curUnitNode.oid);//设置合并单元为被投资方
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = oicenv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(oicenv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney);
			staticbaldtl.setGroupCryMoney(statictotalMoney);
		}
		//利润结转的生成：指定的 利润结转 项目的数据，调整到 调整后未分配利润 项目
		oicenv.processProfitCarryForward(consVoucher);
		//删除金额为0的分录
		oicenv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;
		//保存
		if(!oicenv.isTest){
			oicenv.deleteAllVoucherInGroupByAddInvestDataOID(billOID,curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				save(consVoucher);
				//保存抵消关联关系；
				oicenv.saveVoucherRelation(CIActivityID,curGroupNode.oid,billOID,docNumber,consVoucher);
			}
		}
		oicenv.genResultByAct(actRst);		
	}
	//生成投资变动数据，首次出现
	public void genInvestVoucherDtl_InFirstChangeGroup(InvestConsolidationEnv oicenv,
			ConsUnitNode dirInvestUnitNode, ConsUnitNode InvesteeUnitNode, ConsGroupNode curGroupNode, 
			BigDecimal mainPercent, BigDecimal premainPercent,
			BC_Voucher consVoucher, HashMap<String, BigDecimal> hmchangeequityMoney,Long billOID
			,ActivityResultInfo actRst) throws Throwable {
		// The change is current minus previous, the reverse of the caller's test; previous 60 and
		// current 70 give 10. It is cached under "groupOID_investorOID" so parent groups can reuse
		// it.
		BigDecimal changePercent = mainPercent.subtract(premainPercent);
		//变动比例
		String sKey = curGroupNode.oid+"_"+ dirInvestUnitNode.oid;
		hmgroupchangepercent.put(sKey, changePercent);
		// The investor's quantity in the unit scales the change: equitychangepercent is change
		// times equitypercent divided by 100, at 4 decimals with rounding mode 4 (ROUND_HALF_UP).
		// A change of 10 and an equitypercent of 60 give 6.0000.
		BigDecimal equitypercent =  oicenv.getQuantityBetweenNode(dirInvestUnitNode, InvesteeUnitNode, curGroupNode);
		//实际变动比例		
		BigDecimal equitychangepercent = changePercent.multiply(equitypercent).divide(new BigDecimal(100), 4, 4);
		
		//遍历子公司签订的增加投资项目，计算以下几项		
		//进行此笔业务的凭证生成		
		//增加投资变动： 权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)
		//+业务单据号+增加投资持股比例+投资方)的筛选
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = oicenv.getInvestChangeSumMoney(CIActivityID,true);
		// Change sums are keyed "investeeOID_investorOID", and each entry yields one minority
		// investment line on the investor.
		String schangeKey = InvesteeUnitNode.oid+"_"+dirInvestUnitNode.oid;		
		List<InvestChangeData> investdatalist =  investChangeSumMoneyMap.get(schangeKey);
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal goodwillmoney = BigDecimal.ZERO;
		BigDecimal totalchangemoney = BigDecimal.ZERO;
		for(InvestChangeData investdata : investdatalist){
			totalMoney = totalMoney.add(investdata.getSumChangeGroupMoney());
			//少数股东投资
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			investMinoritydtl.setConsUnitID(dirInvestUnitNode.oid);//设置合并单元为非投资方
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			//获得子公司少数股东投资科目
			EBC_InvestConsSelectedItem minorityselected = oicenv.getMinorityFSItemID(investdata.getFsItemID());
			// When the source item has no minority mapping, message BC_INVESTCONSOLIDATION013 is
			// raised through MessageFacade.
			if(minorityselected==null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(oicenv.getGroupCurrencyID());
			// 原增加投资和原累计今年变动金额，行为 20 因修改增加投资持股比例而产生的事务，要注意“原持股比例”与“新持股比例”的应用。
			BigDecimal changemoney = investdata.getSumChangeGroupMoney().multiply(
					changePercent).divide(new BigDecimal(100), 2, 4);
			// changemoney is the change sum times the change percent divided by 100, at 2 decimals
			// half up; 1000 and 10 give 100.00. It is posted negated, added to goodwill, and
			// reported negated as the investor's minority investment money.
			totalchangemoney = totalchangemoney.add(changemoney);
			investMinoritydtl.setMoney(changemoney.negate());
			investMinoritydtl.setGroupCryMoney(changemoney.negate());
			//商誉累计
			goodwillmoney = goodwillmoney.add(changemoney);			
		}
		//加入结果集
		InvestInfo  investinfo = new InvestInfo(dirInvestUnitNode,premainPercent,mainPercent,equitypercent,equitypercent);
		// The result records the previous and current percentage and the same equity percentage in
		// both equity slots.
		investinfo.setMinorityInvestMoney(totalchangemoney.negate());
		actRst.addInvestInfo(investinfo);
		//增加投资事务转入的抵消
		//增加投资事务的冲销：权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)+业务单据号+增加投资持股比例+投资方)的筛选  		
		Map<Long, List<InvestEquityData>> investEquitySumMoney = oicenv.getInvestEquitySumMoney(CIActivityID,true);
		// The unit's equity sums yield one static line per item, with the investor as partner
		// unit.
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(InvesteeUnitNode.oid);
		for(InvestEquityData investequitydata : investequitydatalist){
			Long equityfsItemID =  investequitydata.getFsItemID();
			// BC_INVESTCONSOLIDATION014 is raised when the equity item has no static mapping.
			EBC_InvestConsSelectedItem staticselected = oicenv.getStaticFSItemID(equityfsItemID);
			if(staticselected==null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}
			//生成静态科目
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(InvesteeUnitNode.oid);//设置合并单元为被投资方
			staticdtl.setPartnerConsUnitID(dirInvestUnitNode.oid);//合作方
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setCurrencyID(oicenv.getGroupCurrencyID());
			//必须用所有股东来计算，不然少数股东比例又多了
			BigDecimal total = investequitydata.getSumEquityGroupMoney();
			// Uses the unit's whole equity total times equitychangepercent; 500 and 6.0000 give
			// 30.00, which is posted as -30.00.
			BigDecimal minorityMoney = total.multiply(equitychangepercent).divide(new BigDecimal(100), 2, 4);
			staticdtl.setMoney(minorityMoney.negate());
			staticdtl.setGroupCryMoney(minorityMoney.negate());
			
			// The same positive amount is added to the per-item key, which the caller reads for
			// the minority equity line, and to the bill key for the static offsetting line.
			// Several investors with the same item add up under one key.
			String hmchangeequityMoneyKey = InvesteeUnitNode.oid+"_"+equityfsItemID;
			if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
				BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				changeequityMoney = changeequityMoney.add(minorityMoney);			
				hmchangeequityMoney.put(hmchangeequityMoneyKey, changeequityMoney);
			}else{
				hmchangeequityMoney.put(hmchangeequityMoneyKey, minorityMoney);
			}
			
			// The bill key always exists because the caller seeded it with zero before any builder
			// runs.
			BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
			statictotalMoney = statictotalMoney.add(minorityMoney);
			hmchangeequityMoney.put(billOID.toString(), statictotalMoney);
			
			//商誉累计
			goodwillmoney = goodwillmoney.subtract(minorityMoney);
		}
		
		//如果同时出现持股比例变动，要生成商誉
		if(goodwillmoney.compareTo(BigDecimal.ZERO)!=0){
			//生成商誉			
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(InvesteeUnitNode.oid);//设置合并单元为被投资方
			goodwilldtl.setConsGroupID(curGroupNode.oid);			
			//获取商誉科目，
			//获取商誉明细
			Long[] goodwillFSItem = null;
			// Goodwill is the investment change minus the equity change; 100.00 minus 30.00 gives
			// 70.00, which is positive and uses the item for direction 1, while a negative value
			// uses -1.
			if(goodwillmoney.compareTo(BigDecimal.ZERO)>0){
				//正商誉
				goodwillFSItem = oicenv.getGoodWillFSItemID(InvesteeUnitNode.oid, 1);
			}else if(goodwillmoney.compareTo(BigDecimal.ZERO)<0){
				//负商誉
				goodwillFSItem = oicenv.getGoodWillFSItemID(InvesteeUnitNode.oid, -1);
			}
			// The returned array holds the item, sub-item category and sub-item in positions 0, 1
			// and 2.
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			// Posted with its own sign here; the later-group builder negates it.
			goodwilldtl.setMoney(goodwillmoney);
			goodwilldtl.setGroupCryMoney(goodwillmoney);
		}
	}
	/**
	 * Later-group counterpart of the first-group builder. It reverses every posted sign and only
	 * works on the part of the change that the child group's change does not cover.
	 */
	public void genInvestVoucherDtl_NoInFirstChangeGroup(InvestConsolidationEnv oicenv,
			ConsUnitNode dirInvestUnitNode, ConsUnitNode InvesteeUnitNode, ConsGroupNode curGroupNode,
			ConsGroupNode preGroupNode, BigDecimal mainPercent, BigDecimal premainPercent,
			BC_Voucher consVoucher, HashMap<String, BigDecimal> hmchangeequityMoney,Long billOID
			,ActivityResultInfo actRst) throws Throwable {
		BigDecimal changePercent = mainPercent.subtract(premainPercent);
		//变动比例
		String sKey = curGroupNode.oid+"_"+ dirInvestUnitNode.oid;
		// Cached for this group so that its own parent can net against it.
		hmgroupchangepercent.put(sKey, changePercent);
		//获取上期变动比例，也要算上连续期
		sKey = preGroupNode.oid+"_"+ dirInvestUnitNode.oid;	
		// The child group's change comes from the cache when the child handled this investor.
		// Otherwise, for example when the child is locked or the investor did not change there, it
		// is recomputed from the child's main unit and cached.
		BigDecimal prechangePercent = BigDecimal.ZERO;
		if(hmgroupchangepercent.containsKey(sKey)){
			prechangePercent = hmgroupchangepercent.get(sKey);			
		}else{			
			BigDecimal curmainPercent = oicenv.getQuantityBetweenNode(preGroupNode.getMainUnit(), dirInvestUnitNode, preGroupNode);
			BigDecimal curpremainPercent = oicenv.getPreQuantityBetweenNode(preGroupNode.getMainUnit(), dirInvestUnitNode, preGroupNode);
			prechangePercent = curmainPercent.subtract(curpremainPercent);
			hmgroupchangepercent.put(sKey, prechangePercent);
		}
		// actual equals child change minus this group's change; a child change of 10 and a change
		// here of 4 give 6. Equal changes give 0, so the lines become zero and no goodwill line is
		// made.
		BigDecimal actualchangePercent = prechangePercent.subtract(changePercent);
		// Scaled as in the first group; 6 with an equitypercent of 60 gives 3.6000.
		BigDecimal equitypercent =  oicenv.getQuantityBetweenNode(dirInvestUnitNode, InvesteeUnitNode, curGroupNode);
		//实际变动比例		
		BigDecimal equitychangepercent = actualchangePercent.multiply(equitypercent).divide(new BigDecimal(100), 4, 4);
		
		//遍历子公司签订的增加投资项目，计算以下几项		
		//进行此笔业务的凭证生成		
		//增加投资变动： 权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)
		//+业务单据号+增加投资持股比例+投资方)的筛选
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = oicenv.getInvestChangeSumMoney(CIActivityID,true);
		String schangeKey = InvesteeUnitNode.oid+"_"+dirInvestUnitNode.oid;		
		List<InvestChangeData> investdatalist =  investChangeSumMoneyMap.get(schangeKey);
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal goodwillmoney = BigDecimal.ZERO;
		BigDecimal totalchangemoney = BigDecimal.ZERO;
		for(InvestChangeData investdata : investdatalist){
			totalMoney = totalMoney.add(investdata.getSumChangeGroupMoney());
			//少数股东投资
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			investMinoritydtl.setConsUnitID(dirInvestUnitNode.oid);//设置合并单元为非投资方
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			//获得子公司少数股东投资科目
			EBC_InvestConsSelectedItem minorityselected = oicenv.getMinorityFSItemID(investdata.getFsItemID());
			if(minorityselected==null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(oicenv.getGroupCurrencyID());
			//原增加投资和原累计今年变动金额，行为 20 因修改增加投资持股比例而产生的事务，要注意“原持股比例”与“新持股比例”的应用。
			BigDecimal changemoney = investdata.getSumChangeGroupMoney().multiply(
					actualchangePercent).divide(new BigDecimal(100), 2, 4);
			totalchangemoney = totalchangemoney.add(changemoney);
			// Posted positive, unlike the first group; 1000 times 6 divided by 100 gives 60.00.
			investMinoritydtl.setMoney(changemoney);
			investMinoritydtl.setGroupCryMoney(changemoney);
			//商誉累计
			goodwillmoney = goodwillmoney.add(changemoney);
		}
		//加入结果集
		InvestInfo  investinfo = new InvestInfo(dirInvestUnitNode,premainPercent,mainPercent,equitypercent,equitypercent);
		// Reported positive as well.
		investinfo.setMinorityInvestMoney(totalchangemoney);
		actRst.addInvestInfo(investinfo);
		
		//增加投资事务转入的抵消
		//增加投资事务的冲销：权益科目或明细科目来源于(公司+权益科目(如果有明细，还需要明细科目)+业务单据号+增加投资持股比例+投资方)的筛选  		
		Map<Long, List<InvestEquityData>> investEquitySumMoney = oicenv.getInvestEquitySumMoney(CIActivityID,true);
		List<InvestEquityData> investequitydatalist = investEquitySumMoney.get(InvesteeUnitNode.oid);
		for(InvestEquityData investequitydata : investequitydatalist){
			Long equityfsItemID =  investequitydata.getFsItemID();
			EBC_InvestConsSelectedItem staticselected = oicenv.getStaticFSItemID(equityfsItemID);
			if(staticselected==null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
			}
			//生成静态科目
			EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
			staticdtl.setConsUnitID(InvesteeUnitNode.oid);//设置合并单元为被投资方
			staticdtl.setPartnerConsUnitID(dirInvestUnitNode.oid);//合作方
			staticdtl.setConsGroupID(curGroupNode.oid);
			staticdtl.setFSItemID(staticselected.getSelectFSItemID());
			staticdtl.setCurrencyID(oicenv.getGroupCurrencyID());
			//必须用所有股东来计算，不然少数股东比例又多了
			BigDecimal total = investequitydata.getSumEquityGroupMoney();
			// 500 times 3.6000 divided by 100 gives 18.00, posted as +18.00.
			BigDecimal minorityMoney = total.multiply(equitychangepercent).divide(new BigDecimal(100), 2, 4);
			staticdtl.setMoney(minorityMoney);
			staticdtl.setGroupCryMoney(minorityMoney);
			
			String hmchangeequityMoneyKey = InvesteeUnitNode.oid+"_"+equityfsItemID;
			if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
				BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				changeequityMoney = changeequityMoney.add(minorityMoney);			
				hmchangeequityMoney.put(hmchangeequityMoneyKey, changeequityMoney);
			}else{
				hmchangeequityMoney.put(hmchangeequityMoneyKey, minorityMoney);
			}
			
			BigDecimal statictotalMoney = hmchangeequityMoney.get(billOID.toString());
			// The bill key takes the negated amount, while the per-item key above takes it
			// positive.
			statictotalMoney = statictotalMoney.add(minorityMoney.negate());
			hmchangeequityMoney.put(billOID.toString(), statictotalMoney);
			
			//商誉累计
			goodwillmoney = goodwillmoney.subtract(minorityMoney);
		}
		
		// Goodwill of 60.00 minus 18.00 gives 42.00, which selects the positive item but is posted
		// below as -42.00.
		if(goodwillmoney.compareTo(BigDecimal.ZERO)!=0){
			//生成商誉			
			EBC_VoucherDtl goodwilldtl = consVoucher.newEBC_VoucherDtl();
			goodwilldtl.setConsUnitID(InvesteeUnitNode.oid);//设置合并单元为被投资方
			goodwilldtl.setConsGroupID(curGroupNode.oid);			
			//获取商誉科目，
			//获取商誉明细
			Long[] goodwillFSItem = null;
			if(goodwillmoney.compareTo(BigDecimal.ZERO)>0){
				//正商誉
				goodwillFSItem = oicenv.getGoodWillFSItemID(InvesteeUnitNode.oid, 1);
			}else if(goodwillmoney.compareTo(BigDecimal.ZERO)<0){
				//负商誉
				goodwillFSItem = oicenv.getGoodWillFSItemID(InvesteeUnitNode.oid, -1);
			}
			goodwilldtl.setFSItemID(goodwillFSItem[0]);
			goodwilldtl.setSubItemCategoryID(goodwillFSItem[1]);
			goodwilldtl.setSubItemID(goodwillFSItem[2]);
			goodwilldtl.setMoney(goodwillmoney.negate());
			goodwilldtl.setGroupCryMoney(goodwillmoney.negate());
		}
	}
}
