/*
 * Posts consolidation vouchers for partial divestitures of subsidiaries. For each selected son
 * unit with exactly one additional-investment record in the passed list, process walks up the
 * group tree from the unit's parent group. For each enclosing group that is not locked, it builds
 * one voucher: per-investor investment, minority, static-equity and goodwill lines from the two
 * genInvestVoucherDtl helpers, then revenue, clearing and minority-equity lines. clearMoneyMap is
 * cleared per group and filled by the helpers. The two revenue maps keep growing across groups, so
 * the indirect path can post only what earlier groups did not. process must run first, because it
 * sets the activity and voucher-type fields the other methods read.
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
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Change;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Instance state outlives a single group: only clearMoneyMap is cleared during a run, so a reused
 * instance carries the revenue totals and outNodeInfo into the next process call.
 */
public class Activity10Process extends EntityContextAction  implements IActivityProcess{
	
	/**
	 * Resolved from the environment in process for the activity passed in, and written on every
	 * voucher built here; it stays null until process runs.
	 */
	Long vouchertypeID = null;
	/**
	 * Activity passed to process; used as the key for the environment's investment and equity
	 * sums, for voucher relations and for the follow-up Activity21Process run.
	 */
	Long CIActivityID = null;
	/**
	 * OID of the activity record whose code is "10"; vouchers and results are tagged with it
	 * rather than with CIActivityID.
	 */
	Long ownerCIActivityID = null;
	public Activity10Process(RichDocumentContext _context){
		super(_context);
	}
	/**
	 * Keyed by investee unit OID. Both helpers add their price-difference amounts here, and the
	 * calling path reads the total back to post a single clearing line; it is cleared at the start
	 * of each group.
	 */
	private Map<Long, BigDecimal> clearMoneyMap = new HashMap<Long, BigDecimal>();
	/**
	 * Holds a cumulative total per investee unit across all groups visited in a run. The indirect
	 * path subtracts the stored total before posting, then adds what it posted, so the map always
	 * ends at the full computed amount.
	 */
	private Map<Long,BigDecimal> revenueExpenditureMoneyMap = new HashMap<Long,BigDecimal>();//已外部股权股东测 本期已出不再抵消的收益部分
	/**
	 * Same cumulative scheme as revenueExpenditureMoneyMap, applied to the minority-interest share
	 * of adjusted annual net income.
	 */
	private Map<Long,BigDecimal> revenueExpenditureMiorMoneyMap = new HashMap<Long,BigDecimal>();//已外部股权股东测 本期已剔除不再抵消的利润中部分
	/**
	 * Union of the environment's effect-out node info, copied after each processEffectOutNode call
	 * in either path, so entries from later units overwrite earlier ones with the same key.
	 */
	private HashMap<Long, ActivityEffectNodeInfo> outNodeInfo = new HashMap<Long, ActivityEffectNodeInfo> ();
	
	/**
	 * Returns the internal map itself, so callers see later additions and any change they make
	 * affects this instance.
	 */
	public HashMap<Long, ActivityEffectNodeInfo> getOutNodeInfo() {
		return outNodeInfo;
	}
	
	/**
	 * Entry point: resolves the voucher type and owning activity, prepares the environment, then
	 * handles each selected son unit group by group. When the environment reports effect-out nodes
	 * at the end, Activity21Process runs with the same activity and voucher type.
	 */
	public void process(InvestConsolidationEnv icEnv,Long CIActivityID,
			List<EBC_AddInvestDataHead> actAddDatalist) throws Throwable {
		this.CIActivityID = CIActivityID;
		// Must be set before any path runs, since both paths copy it onto every new voucher.
		vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);
		EBC_CIActivity act = EBC_CIActivity.loader(getMidContext()).
				Code("10").load();
		ownerCIActivityID = act.getOID();
		
		// These environment preparations run once, before the unit loop and before any per-record
		// processSelectedAddDataEquity call.
		icEnv.initEffectOutNodeInfo();
		icEnv.dealAdjustAnnualSumMoney();	
		//准备股权相关和前期汇率数据
		icEnv.processBeforeSelectedAddDataEquity();
		
		// Units are visited in the order of selectedSonsByShare. Results for a later unit can
		// depend on the revenue maps filled for earlier units of the same investee.
		for(int i=0;i< icEnv.selectedSonsByShare.size();i++){
			ConsUnitNode curUnitNode = icEnv.selectedSonsByShare.get(i);
			Long consunitID = curUnitNode.oid;
			// Keeps only the records whose investee is the current unit; the record then also
			// supplies the investee OID that the paths use as the key into clearMoneyMap.
			List<EBC_AddInvestDataHead> curunitdatalist = 
					EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID", consunitID);
			// A unit with no record is skipped. A unit with two or more records stops the run with
			// an error that names the unit's code.
			if(CollectionUtils.isEmpty(curunitdatalist)) continue;
			if(curunitdatalist.size() > 1){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION018",
						new Object[] {curUnitNode.useCode});
			}
			Long adddataID = curunitdatalist.get(0).getOID();
			// Loads the full document, with its change rows and head, because the paths read both.
			BC_AddInvestData addInvestData = BC_AddInvestData.load(getMidContext(),adddataID);
			//准备新增数据的汇率反算
			icEnv.processSelectedAddDataEquity(addInvestData);
			//找到投资单位所在的最底层集团
			ConsGroupNode curGroupNode  = (ConsGroupNode)curUnitNode.getParent();
			ConsGroupNode preGroupNode  = null;
			// Walks from the unit's parent group up to the root, with preGroupNode trailing one
			// step behind. For example, with unit A the main unit of G1, and G1 inside G2 inside
			// G3: at G1 the walk jumps to G2 and runs the direct path there, then preGroupNode
			// becomes G2 and the walk moves on to G3.
			while(curGroupNode != null){
				// When the unit is the main unit of this group, nothing is posted in the group
				// itself; its parent group, if there is one, is handled on the direct path
				// instead.
				if(curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)){
					curGroupNode  = (ConsGroupNode)curGroupNode.getParent();
					if(curGroupNode != null){
						processPartialDivestiture_DirectGroup(icEnv,curUnitNode,curGroupNode,addInvestData);	
					}
				}else if(curGroupNode.isInDirGroup(consunitID)){
					processPartialDivestiture_DirectGroup(icEnv,curUnitNode,curGroupNode,addInvestData);
				}else{
					// Here the unit sits in the group only through an indirect holding.
					// preGroupNode is the group handled in the previous step, or null on the first
					// step.
					processPartialDivestiture_IndirectGroup(icEnv,curUnitNode,curGroupNode,preGroupNode,addInvestData);
				}	
				preGroupNode = curGroupNode;
				// Needed because the branch at the top may already have moved to the root's null
				// parent.
				if(curGroupNode != null){
					curGroupNode = (ConsGroupNode) curGroupNode.getParent();
				}
			}
		}
		
		// Runs once after all units, using the environment's accumulated effect-out info rather
		// than outNodeInfo.
		if(icEnv.getAllEffecctOutNodeInfo()!=null && icEnv.getAllEffecctOutNodeInfo().size()>0){
			new Activity21Process(getMidContext()).process(icEnv, CIActivityID, 
					vouchertypeID,
					icEnv.getAllEffecctOutNodeInfo());
		}
	}
	
	/**
	 * Builds and saves the voucher for a group that holds the divested unit indirectly. Investors
	 * in the group's direct part go through the direct helper, and the others through the indirect
	 * helper. The revenue amounts post only the increment beyond what earlier groups already
	 * posted for the same investee.
	 */
	public void processPartialDivestiture_IndirectGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode curUnitNode/**部分处分的对象单位 A*/,ConsGroupNode curGroupNode/**当前处理集团 G1*/,
			ConsGroupNode preGroupNode/**上一集团 G2*/,
			BC_AddInvestData addInvestData/**新增数据处分数据 E*/) throws Throwable{
		// Effect-out nodes are recorded before the lock check, so a locked group still contributes
		// effect-out info.
		if(icEnv.hasShareHoldingChange(addInvestData)){
			icEnv.processEffectOutNode(curUnitNode, addInvestData.getOID(), addInvestData.getDocumentNumber());
			outNodeInfo.putAll(icEnv.getAllEffecctOutNodeInfo());
		}
		
		// A locked group gets no voucher, no deletion of earlier vouchers and no result entry.
		if(icEnv.isConsGroupLocked(curGroupNode)) return;
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		// Keyed by equity group key for per-item static amounts. The extra entry under the
		// record's OID string holds their running total. Seeding it with zero keeps the later get
		// from returning null.
		HashMap<String,BigDecimal> hmchangeequityMoney = new HashMap<String,BigDecimal>();
		hmchangeequityMoney.put(addInvestData.getOID() + "", BigDecimal.ZERO);
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
		// Header fields identify the group, the divested unit and the source document, and the
		// save step below uses the same record and group to delete earlier vouchers.
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(ownerCIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());
		//收集结果
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = this.ownerCIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), this.ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
		
		// Reset so that the clearing amount read below reflects only the helpers called for this
		// group.
		clearMoneyMap.clear();
		// Only direct investors of the unit that belong to this group are considered; others are
		// skipped without any result entry.
		for(ConsUnitNode dirinvestunitNode : curUnitNode.inNodes){
			if(!curGroupNode.isInGroup(dirinvestunitNode.oid)) continue;
			EBC_AddInvestData_Change change = null;
			// Takes the first change row whose investor matches; an investor with no row is
			// treated as unchanged.
			for(EBC_AddInvestData_Change changeone : changslist){
				if(changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)){
					change = changeone;
					break;
				}
			}
			// The main unit's effective share in the investor within this group: 100 when the
			// investor is the main unit itself, otherwise the environment's computed percentage.
			BigDecimal mainPercent = BigDecimal.ZERO;//集团中的主体对于该投资单位的股权
			if(dirinvestunitNode.oid.equals(mainUnit.oid)){
				mainPercent = new BigDecimal(100);
			}else{
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode,curGroupNode);
			}
			// An unchanged holding is reported with the direct percentage as both the before and
			// after value, and no voucher lines are posted for it.
			if(change == null){
				BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
				InvestInfo investinfo = new InvestInfo(dirinvestunitNode, 
						mainPercent, equityPercent, equityPercent, true);//直接持股
				actRst.addInvestInfo(investinfo);
				continue;
			}
			// Activity code "06" with a zero share change is reported the same way as an unchanged
			// holding.
			if((addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")) 
				&& (change.getShareChangePercentage().compareTo(BigDecimal.ZERO) == 0)){//初始分类
				BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
				InvestInfo investinfo = new InvestInfo(dirinvestunitNode, 
						mainPercent, equityPercent, equityPercent, true);//直接持股
				actRst.addInvestInfo(investinfo);
				continue;
			}
			if(curGroupNode.isInDirGroup(dirinvestunitNode.oid)){
				genInvestVoucherDtl_InvestUnitDirGroup(icEnv,dirinvestunitNode,curUnitNode,
						curGroupNode,addInvestData,change,mainPercent,consVoucher,hmchangeequityMoney,actRst);
			}else{
				genInvestVoucherDtl_InvestUnitInDirGroup(icEnv,dirinvestunitNode,curUnitNode,
						curGroupNode, preGroupNode,addInvestData,change,mainPercent,consVoucher,
						hmchangeequityMoney,actRst);
			}
		}
		// Example: a main unit holding 80 before and 60 after gives a changePercent of 20, which
		// the revenue formulas below scale by the before figure.
		BigDecimal mainUnitPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode,curGroupNode);//本期处分后比例
		BigDecimal preMainUntiEquityPercent = icEnv.getPreQuantityBetweenNode(mainUnit, curUnitNode,curGroupNode);//本期处分前比例
		BigDecimal changePercent = preMainUntiEquityPercent.subtract(mainUnitPercent);
		//处理收益
		BigDecimal adjustAnnualNetMoney = BigDecimal.ZERO;
		// The lookup key has the form AdjustedANIFSItemID_<investee OID>_<group OID>, and only the
		// first list entry's sum is used.
		if(icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + addInvestData.getInvesteeConsUnitID() 
				+"_" + curGroupNode.oid)!= null){
			adjustAnnualNetMoney = icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + addInvestData.getInvesteeConsUnitID()
					+"_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		}
		BigDecimal revenueExpenditureMoney = BigDecimal.ZERO;
		RevenueExpenseInfo reInfo = null;
		if(adjustAnnualNetMoney!= null && adjustAnnualNetMoney.compareTo(BigDecimal.ZERO) != 0){
			// This is the share of adjusted net income leaving with the disposal. For example,
			// 1000 × 20 / 80 = 250.00. A zero before-percentage makes the divide throw
			// ArithmeticException.
			revenueExpenditureMoney = adjustAnnualNetMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, BigDecimal.ROUND_HALF_UP);		
			//查看期末明细表之前有没有外部股权同测，如果有，找出之前的，需要冲减掉
			reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			// reInfo above keeps the full share; only the posted amount is reduced by what earlier
			// groups already posted.
			BigDecimal prerevenueExpenditureMoney = BigDecimal.ZERO;
			if(revenueExpenditureMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				prerevenueExpenditureMoney = revenueExpenditureMoneyMap.get(addInvestData.getInvesteeConsUnitID());
			}
			// Example: if an earlier group posted 250 and this one computes 300, only 50 is posted
			// here. The map then becomes 250 + 50 = 300.
			revenueExpenditureMoney = revenueExpenditureMoney.subtract(prerevenueExpenditureMoney);
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			// The expense line carries the negated increment; the partner unit is passed as 0.
			newVoucherDtl(icEnv, consVoucher, addInvestData.getInvesteeConsUnitID(), 0l, curGroupNode.oid, 
					speMisceSelectedItems.getExpenseFSItemID(), speMisceSelectedItems.getEISubItemCtgID(), 
					speMisceSelectedItems.getEISubitemID(), revenueExpenditureMoney.negate(), 
					revenueExpenditureMoney.negate());
			if(revenueExpenditureMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				BigDecimal adjMoney = revenueExpenditureMoneyMap.get(addInvestData.getInvesteeConsUnitID());
				adjMoney = adjMoney.add(revenueExpenditureMoney);
	        	revenueExpenditureMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
	        }else{
	        	revenueExpenditureMoneyMap.put(addInvestData.getInvesteeConsUnitID(), revenueExpenditureMoney);
	        }
		}
		BigDecimal adjustAnnualMinorMoney = BigDecimal.ZERO;
		if(icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + addInvestData.getInvesteeConsUnitID()
				+"_" + curGroupNode.oid) != null){
			adjustAnnualMinorMoney = icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + addInvestData.getInvesteeConsUnitID()
					+"_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		}
		BigDecimal revenueExpenditureMiorMoney = BigDecimal.ZERO;
		if(adjustAnnualMinorMoney!= null && adjustAnnualMinorMoney.compareTo(BigDecimal.ZERO)!= 0 ){
			// Same proportional formula applied to the minority part; this expense line is posted
			// with the positive amount, the opposite sign of the net-income one above.
			revenueExpenditureMiorMoney = adjustAnnualMinorMoney.multiply(changePercent).divide(preMainUntiEquityPercent,2,BigDecimal.ROUND_HALF_UP);
			if(reInfo == null){
				// Reached when there is no net-income amount, so revenueExpenditureMoney is still
				// zero in the report.
				reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			}
			reInfo.setMinoritymoney(revenueExpenditureMiorMoney);
			BigDecimal prerevenueExpenditureMiorMoney = BigDecimal.ZERO;
			if(revenueExpenditureMiorMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				prerevenueExpenditureMiorMoney = revenueExpenditureMiorMoneyMap.get(addInvestData.getInvesteeConsUnitID());
			}
			// Same cumulative adjustment as for the net amount: post only the part not already
			// stored for this investee.
			revenueExpenditureMiorMoney = revenueExpenditureMiorMoney.subtract(prerevenueExpenditureMiorMoney);
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,curGroupNode.oid,
					speMisceSelectedItems.getExpenseItemMinIntFSItemID(),speMisceSelectedItems.getEIMISubItemCtgID(),
					speMisceSelectedItems.getEIMISubitemID(),revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
			if(revenueExpenditureMiorMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				BigDecimal adjMoney = revenueExpenditureMiorMoneyMap.get(addInvestData.getInvesteeConsUnitID());
				adjMoney = adjMoney.add(revenueExpenditureMiorMoney);
	        	revenueExpenditureMiorMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
	        }else{
	        	revenueExpenditureMiorMoneyMap.put(addInvestData.getInvesteeConsUnitID(), revenueExpenditureMiorMoney);
	        }
		}
		// Net income share minus minority share, plus whatever price difference the helpers stored
		// for this unit. The unit's OID equals the record's investee OID, so this reads the same
		// key the helpers wrote.
		BigDecimal clearingMoney = revenueExpenditureMoney.subtract(revenueExpenditureMiorMoney).multiply(BigDecimal.ONE);
		if(clearMoneyMap.containsKey(curUnitNode.oid)){
			clearingMoney = clearingMoney.add(clearMoneyMap.get(curUnitNode.oid));
		}
		// No clearing line is posted when the combined amount is exactly zero.
		if(clearingMoney.compareTo(BigDecimal.ZERO) != 0 ){
			EBC_VoucherDtl clearingVoucherDtl = consVoucher.newEBC_VoucherDtl();
			clearingVoucherDtl .setConsUnitID(addInvestData.getInvesteeConsUnitID());
			clearingVoucherDtl .setConsGroupID(curGroupNode.oid);
			Long[] clearingFSItem = null;
			// The sign chooses the clearing item set; the returned array holds the FS item, the
			// sub-item category and the sub-item, in that order.
			if(clearingMoney.compareTo(BigDecimal.ZERO) > 0){
				clearingFSItem = icEnv.getClearingFSItemID(1);
			}else if(clearingMoney.compareTo(BigDecimal.ZERO) < 0){
				clearingFSItem = icEnv.getClearingFSItemID(-1);
			}
			clearingVoucherDtl.setFSItemID(clearingFSItem[0]);
			clearingVoucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());
			clearingVoucherDtl.setSubItemCategoryID(clearingFSItem[1]);
	        clearingVoucherDtl.setSubItemID(clearingFSItem[2]);
	        clearingVoucherDtl.setMoney(clearingMoney);
	        clearingVoucherDtl.setGroupCryMoney(clearingMoney);
		}
		// Each pair below posts a negated and a positive line of the same amount, so every pair
		// nets to zero on the voucher.
		if(revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0){
			// 借方
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAnnualNetIncomeFSItemID(),
					0l,0l,revenueExpenditureMoney.negate(),revenueExpenditureMoney.negate());
			// 贷方
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getANIOffsettingFSItemID(),
					0l,0l,revenueExpenditureMoney,revenueExpenditureMoney);
		}
		if(revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0){
			// 借方
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getMinIntInANIFSItemID(),
					0l,0l,revenueExpenditureMiorMoney.negate(),revenueExpenditureMiorMoney.negate());
			// 贷方
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getMinIntInANIOffsettiFSItemID(),
					0l,0l,revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
		}
		if(revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0){
			// 借差
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAdjustedANIFSItemID(),
					0l,0l,revenueExpenditureMoney.negate(),revenueExpenditureMoney.negate());
			// 贷差
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getOverallOffsettingFSItemID(),
					0l,0l,revenueExpenditureMoney,revenueExpenditureMoney);
		}
		if(revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0){
			// 借差
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAdjustedANIMinIntFSItemID(),
					0l,0l,revenueExpenditureMiorMoney.negate(),revenueExpenditureMiorMoney.negate());
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getOverallOffsettingFSItemID(),
					0l,0l,revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
		}
		if(reInfo != null){
			actRst.addRevenueExpenseInfo(reInfo);
		}
		//少数股权
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, false);
		// Only the divested unit's equity entries produce lines. Each line carries the amount the
		// indirect helper stored under that entry's group key, or zero if the helper stored
		// nothing.
		for(Map.Entry<Long,List<InvestEquityData>> entry : investEquitySumMoney.entrySet()){
			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//在本期处分更新的Key中
				continue;
			}
			for(InvestEquityData equityData : entry.getValue()){
				EBC_VoucherDtl minoritydtl = consVoucher.newEBC_VoucherDtl();
				minoritydtl.setConsUnitID(consUnitID);
				minoritydtl.setConsGroupID(curGroupNode.oid);
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityData.getFsItemID());
				minoritydtl.setFSItemID(minorityfsitem.getSelectFSItemID());
				minoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
				BigDecimal minorityequitymoney = BigDecimal.ZERO;
				String hmchangeequityMoneyKey = equityData.getGroupKey();
				if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
					minorityequitymoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
				}
				minoritydtl.setMoney(minorityequitymoney);
				minoritydtl.setGroupCryMoney(minorityequitymoney);
				EquityInfo equityinfo = new EquityInfo(equityData.getFsItemID(), icEnv.getFSItemShowName(equityData.getFsItemID()), 
						equityData.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
		}
		//静态股权转销，没有考虑跨级
		BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID() + "");
		// The helper posted the static lines with negated amounts, so this single positive line on
		// the static offsetting item balances their total.
		if(statictotalMoney.compareTo(BigDecimal.ZERO) != 0){
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney);
			staticbaldtl.setGroupCryMoney(statictotalMoney);
		}
		// Carry-forward runs before zero-line removal, so removal sees every line, including any
		// added by carry-forward.
		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;
		// In test mode nothing is deleted or saved, but the result is still generated below.
		if(!icEnv.isTest){
			// Earlier vouchers for this record in this group are deleted before the new one is
			// saved. A run that yields no lines therefore still removes them.
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(),curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				save(consVoucher);
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		// Called on every unlocked path, whether or not a voucher was saved.
		icEnv.genResultByAct(actRst);
	}

	/**
	 * Builds and saves the voucher for a group that holds the divested unit directly, or the
	 * parent of a group led by that unit. It differs from the indirect path in four ways: every
	 * changed investor uses the direct helper, and the revenue amounts are posted in full without
	 * subtracting earlier totals. Minority-equity lines are posted with negated amounts, and the
	 * static offset is negated.
	 */
	public void processPartialDivestiture_DirectGroup(InvestConsolidationEnv icEnv,
			ConsUnitNode curUnitNode,ConsGroupNode curGroupNode,
			BC_AddInvestData addInvestData) throws Throwable{
		// As in the indirect path, effect-out info is gathered even when the group turns out to be
		// locked.
		if(icEnv.hasShareHoldingChange(addInvestData)){
			icEnv.processEffectOutNode(curUnitNode, addInvestData.getOID(), addInvestData.getDocumentNumber());
			outNodeInfo.putAll(icEnv.getAllEffecctOutNodeInfo());
		}
		if(icEnv.isConsGroupLocked(curGroupNode)) return;
		ConsUnitNode mainUnit = curGroupNode.getMainUnit();
		HashMap<String,BigDecimal> hmraitoequityMoney = new HashMap<String,BigDecimal>();
		// Seeded with zero under the record's OID string so the static total read near the end is
		// never null.
		hmraitoequityMoney.put(addInvestData.getOID() + "", BigDecimal.ZERO);
		List<EBC_AddInvestData_Change> changslist = addInvestData.ebc_addInvestData_Changes();
		BC_Voucher consVoucher = icEnv.genNewBCVoucher();
		consVoucher.setVoucherTypeID(vouchertypeID);
		consVoucher.setCIActivityID(ownerCIActivityID);
		consVoucher.setConsGroupID(curGroupNode.oid);
		consVoucher.setInvestedConsUnitID(curUnitNode.oid);
		consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());
		//收集数据
		ActivityResultInfo actRst = new ActivityResultInfo();
		actRst.CIActivityID = this.ownerCIActivityID;
		EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), this.ownerCIActivityID);
		actRst.ciactivity = ciactivity;
		actRst.groupnode = curGroupNode;
		actRst.unitnode = curUnitNode;
		actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
		// Cleared per group so the clearing amount read below comes only from this group's helper
		// calls.
		clearMoneyMap.clear();
		for(ConsUnitNode dirinvestunitNode : curUnitNode.inNodes){
			if(!curGroupNode.isInGroup(dirinvestunitNode.oid)) continue;
			EBC_AddInvestData_Change change = null;
			for(EBC_AddInvestData_Change changeone : changslist){
				if(changeone.getInvestConsUnitID().equals(dirinvestunitNode.oid)){
					change = changeone;
					break;
				}
			}
			// Same rule as the indirect path: 100 when the investor is the group's main unit,
			// otherwise the main unit's computed share in it.
			BigDecimal mainPercent = BigDecimal.ZERO;
			if(dirinvestunitNode.oid.equals(mainUnit.oid)){
				mainPercent = new BigDecimal(100);
			}else{
				mainPercent = icEnv.getQuantityBetweenNode(mainUnit, dirinvestunitNode,curGroupNode);
			}
			if(change == null){
				BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
				InvestInfo investinfo = new InvestInfo(dirinvestunitNode, 
						mainPercent, equityPercent, equityPercent, true);//直接持股
				actRst.addInvestInfo(investinfo);
				continue;
			}
			if((addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")) 
					&& (change.getShareChangePercentage().compareTo(BigDecimal.ZERO) == 0)){//初始分类
					BigDecimal equityPercent = icEnv.getDirectionQuantityBetweenNode(dirinvestunitNode, curUnitNode);
					InvestInfo investinfo = new InvestInfo(dirinvestunitNode, 
							mainPercent, equityPercent, equityPercent, true);//直接持股
					actRst.addInvestInfo(investinfo);
					continue;
			}
			// Every changed investor goes through the direct helper here, whatever its position in
			// the group.
			genInvestVoucherDtl_InvestUnitDirGroup(icEnv,dirinvestunitNode,curUnitNode,
					curGroupNode,addInvestData,change,mainPercent,consVoucher,hmraitoequityMoney,actRst);
		}
		// Before minus after of the main unit's effective holding in the divested unit; for
		// example, 80 − 60 = 20.
		BigDecimal mainUnitPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode,curGroupNode);//本期处分后比例
		BigDecimal preMainUntiEquityPercent = icEnv.getPreQuantityBetweenNode(mainUnit, curUnitNode,curGroupNode);//本期处分前比例
		BigDecimal changePercent = preMainUntiEquityPercent.subtract(mainUnitPercent);
		//处理收益
		BigDecimal adjustAnnualNetMoney = BigDecimal.ZERO;
		if(icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + addInvestData.getInvesteeConsUnitID() 
				+"_" + curGroupNode.oid)!= null){
			adjustAnnualNetMoney = icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIFSItemID_" + addInvestData.getInvesteeConsUnitID()
					+"_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		}
		BigDecimal revenueExpenditureMoney = BigDecimal.ZERO;
		RevenueExpenseInfo reInfo = null;
		if(adjustAnnualNetMoney!= null && adjustAnnualNetMoney.compareTo(BigDecimal.ZERO) != 0){
			// Posted in full; for example, 1000 × 20 / 80 = 250.00. A zero before-percentage makes
			// the divide throw ArithmeticException.
			revenueExpenditureMoney = adjustAnnualNetMoney.multiply(changePercent).divide(preMainUntiEquityPercent, 2, BigDecimal.ROUND_HALF_UP);		
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv, consVoucher, addInvestData.getInvesteeConsUnitID(), 0l, curGroupNode.oid, 
					speMisceSelectedItems.getExpenseFSItemID(), speMisceSelectedItems.getEISubItemCtgID(), 
					speMisceSelectedItems.getEISubitemID(), revenueExpenditureMoney.negate(), 
					revenueExpenditureMoney.negate());


			//期末明细表中：	当前所对应的投资单位有投前数据，增加借方/贷方 投前收益
			reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			// The full amount is still added to the cumulative map, so an indirect group handled
			// later for the same investee posts only its excess over this.
			if(revenueExpenditureMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				BigDecimal adjMoney = revenueExpenditureMoneyMap.get(addInvestData.getInvesteeConsUnitID());
				adjMoney = adjMoney.add(revenueExpenditureMoney);
	        	revenueExpenditureMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
	        }else{
	        	revenueExpenditureMoneyMap.put(addInvestData.getInvesteeConsUnitID(), revenueExpenditureMoney);
	        }
		}
		BigDecimal adjustAnnualMinorMoney = BigDecimal.ZERO;
		if(icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + addInvestData.getInvesteeConsUnitID()
				+"_" + curGroupNode.oid) != null){
			adjustAnnualMinorMoney = icEnv.getSumAdjAnnualMoneyMap().get("AdjustedANIMinIntFSItemID_" + addInvestData.getInvesteeConsUnitID()
					+"_" + curGroupNode.oid).get(0).getSumAdjustMoney();
		}
		BigDecimal revenueExpenditureMiorMoney = BigDecimal.ZERO;
		if(adjustAnnualMinorMoney!= null && adjustAnnualMinorMoney.compareTo(BigDecimal.ZERO)!= 0 ){
			// Proportional minority share of adjusted net income; the expense line for it carries
			// the positive amount.
			revenueExpenditureMiorMoney = adjustAnnualMinorMoney.multiply(changePercent).divide(preMainUntiEquityPercent,2,BigDecimal.ROUND_HALF_UP);
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,curGroupNode.oid,
					speMisceSelectedItems.getExpenseItemMinIntFSItemID(),speMisceSelectedItems.getEIMISubItemCtgID(),
					speMisceSelectedItems.getEIMISubitemID(),revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
			
			//期末明细表中： 当前所对应的投资单位有投前数据，增加借方投前收益 /贷方 少数股东收益
			if(reInfo == null){
				// Reached only when no net-income amount exists, so the report's main amount is
				// zero.
				reInfo = new RevenueExpenseInfo(curUnitNode.useCode, revenueExpenditureMoney);
			}
			reInfo.setMinoritymoney(revenueExpenditureMiorMoney);
			if(revenueExpenditureMiorMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
				BigDecimal adjMoney = revenueExpenditureMiorMoneyMap.get(addInvestData.getInvesteeConsUnitID());
				adjMoney = adjMoney.add(revenueExpenditureMiorMoney);
	        	revenueExpenditureMiorMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
	        }else{
	        	revenueExpenditureMiorMoneyMap.put(addInvestData.getInvesteeConsUnitID(), revenueExpenditureMiorMoney);
	        }
		}
		
		// The four blocks below post balanced pairs: each posts the same amount once negated and
		// once positive on a pair of items.
		if(revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0){
			// 收益对冲 借方
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAnnualNetIncomeFSItemID(),
					0l,0l,revenueExpenditureMoney.negate(),revenueExpenditureMoney.negate());
			// 贷方
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getANIOffsettingFSItemID(),
					0l,0l,revenueExpenditureMoney,revenueExpenditureMoney);
		}
		if(revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0){
			// 少数股东收益对冲  借方
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getMinIntInANIFSItemID(),
					0l,0l,revenueExpenditureMiorMoney.negate(),revenueExpenditureMiorMoney.negate());
			// 贷方
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getMinIntInANIOffsettiFSItemID(),
					0l,0l,revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
		}
		if(revenueExpenditureMoney.compareTo(BigDecimal.ZERO) != 0){
			// 差额对冲 借差
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAdjustedANIFSItemID(),
					0l,0l,revenueExpenditureMoney.negate(),revenueExpenditureMoney.negate());
			// 贷差
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getOverallOffsettingFSItemID(),
					0l,0l,revenueExpenditureMoney,revenueExpenditureMoney);
		}
		if(revenueExpenditureMiorMoney.compareTo(BigDecimal.ZERO) != 0){
			// 差额对冲 借差
			EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getAdjustedANIMinIntFSItemID(),
					0l,0l,revenueExpenditureMiorMoney.negate(),revenueExpenditureMiorMoney.negate());
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,speMisceSelectedItems.getOverallOffsettingFSItemID(),
					0l,0l,revenueExpenditureMiorMoney,revenueExpenditureMiorMoney);
		}
		if(reInfo != null){
			actRst.addRevenueExpenseInfo(reInfo);
		}
		
		// Income share minus minority share, plus the price differences the helper stored under
		// this investee in this group.
		BigDecimal clearingMoney = revenueExpenditureMoney.subtract(revenueExpenditureMiorMoney).multiply(BigDecimal.ONE);
		if(clearMoneyMap.containsKey(curUnitNode.oid)){
			clearingMoney = clearingMoney.add(clearMoneyMap.get(curUnitNode.oid));
		}
		if(clearingMoney.compareTo(BigDecimal.ZERO) != 0 ){
			EBC_VoucherDtl clearingVoucherDtl = consVoucher.newEBC_VoucherDtl();
			clearingVoucherDtl .setConsUnitID(addInvestData.getInvesteeConsUnitID());
			clearingVoucherDtl .setConsGroupID(curGroupNode.oid);
			Long[] clearingFSItem = null;
			if(clearingMoney.compareTo(BigDecimal.ZERO) > 0){
				clearingFSItem = icEnv.getClearingFSItemID(1);
			}else if(clearingMoney.compareTo(BigDecimal.ZERO) < 0){
				clearingFSItem = icEnv.getClearingFSItemID(-1);
			}
			clearingVoucherDtl.setFSItemID(clearingFSItem[0]);
			clearingVoucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());
			clearingVoucherDtl.setSubItemCategoryID(clearingFSItem[1]);
	        clearingVoucherDtl.setSubItemID(clearingFSItem[2]);
	        clearingVoucherDtl.setMoney(clearingMoney);
	        clearingVoucherDtl.setGroupCryMoney(clearingMoney);
		}
		//静态小股东
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, false);
		// For the divested unit's equity entries, each line posts the negated helper total for
		// that group key. This offsets the positive static lines the helper posted.
		for(Map.Entry<Long,List<InvestEquityData>> entry : investEquitySumMoney.entrySet()){
			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){//在本期处分更新的Key中
				continue;
			}
			for(InvestEquityData equityData : entry.getValue()){
				BigDecimal minorityequitymoney = BigDecimal.ZERO;
				String hmraitoequityMoneyKey = equityData.getGroupKey();
				if(hmraitoequityMoney.containsKey(hmraitoequityMoneyKey)){
					minorityequitymoney = hmraitoequityMoney.get(hmraitoequityMoneyKey);
				}
				EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityData.getFsItemID());
				newVoucherDtl(icEnv,consVoucher,consUnitID,0l,curGroupNode.oid,
						minorityfsitem.getSelectFSItemID(),0l,0l,minorityequitymoney.negate(),minorityequitymoney.negate());
				EquityInfo equityinfo = new EquityInfo(equityData.getFsItemID(), icEnv.getFSItemShowName(equityData.getFsItemID()), 
						equityData.getSumEquityGroupMoney());
				actRst.addEquityInfo(equityinfo);
			}
		}
		//处理股权转销之前的情况，没有考虑跨级的问题
		BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID() + "");
		// The helper accumulated positive static amounts, so the offsetting line is negated to
		// balance them.
		if(statictotalMoney.compareTo(BigDecimal.ZERO) != 0){
			//静态股权转销。
			EBC_VoucherDtl staticbaldtl = consVoucher.newEBC_VoucherDtl();
			staticbaldtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
			Long staticOffsettingFSItemID = icEnv.getStaticOffsettingFSItemID();
			staticbaldtl.setFSItemID(staticOffsettingFSItemID);
			staticbaldtl.setConsGroupID(curGroupNode.oid);
			staticbaldtl.setCurrencyID(icEnv.getGroupCurrencyID());
			staticbaldtl.setMoney(statictotalMoney.negate());
			staticbaldtl.setGroupCryMoney(statictotalMoney.negate());
		}
		// Same closing order as the indirect path: carry-forward, zero-line removal, then delete
		// old vouchers and save, unless in test mode.
		icEnv.processProfitCarryForward(consVoucher);
		icEnv.deleteZeroDtl(consVoucher);
		actRst.consVoucher = consVoucher;
		if(!icEnv.isTest){
			icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(),curGroupNode.oid);
			if(!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())){
				save(consVoucher);
				icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
			}
		}
		icEnv.genResultByAct(actRst);
	}
	
	/**
	 * Posts the investor's lines for a holding in the group's direct part. It writes the
	 * investment change, the minority share when the main unit holds less than 100, static equity
	 * scaled by the main unit's share, and a goodwill line for the remainder. Price differences
	 * are added into clearMoneyMap, and static amounts into hmraitoequityMoney.
	 */
	private void genInvestVoucherDtl_InvestUnitDirGroup(InvestConsolidationEnv icEnv, 
			ConsUnitNode fromUnitNode,ConsUnitNode toUnitNode, ConsGroupNode curGroupNode,
			BC_AddInvestData addInvestData,EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher, HashMap<String,BigDecimal> hmraitoequityMoney, 
			ActivityResultInfo actRst) throws Throwable {
		
		// Change percentage scaled by the main unit's share in the investor, to 4 decimals; for
		// example, 10 × 60 / 100 = 6.0000. This is the factor used for the static equity lines
		// below.
		BigDecimal mainUnitPercent = change.getShareChangePercentage().multiply(
				equityquantity).divide(new BigDecimal(100),4,BigDecimal.ROUND_HALF_UP);//本期处分前百分比				
		// The investor's holding in the investee within the group, before and after the disposal;
		// the before value divides the historical sums below.
		BigDecimal preEquityPercent = icEnv.getPreQuantityBetweenNode(
				curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()),
				curGroupNode);
		
		BigDecimal equityPercent  = icEnv.getQuantityBetweenNode(
				curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()),
				curGroupNode);
		
		//投资借方
		EBC_VoucherDtl investdtl = consVoucher.newEBC_VoucherDtl();
		investdtl.setConsUnitID(change.getInvestConsUnitID());
		investdtl.setFSItemID(change.getFSItemID());
		investdtl.setPartnerConsUnitID(addInvestData.getInvesteeConsUnitID());
		investdtl.setConsGroupID(curGroupNode.oid);
		investdtl.setSubItemCategoryID(change.getSubItemCategoryID());
		investdtl.setSubItemID(change.getSubItemID());
		investdtl.setCurrencyID(icEnv.getGroupCurrencyID());
		BigDecimal gcBVChange = change.getGroupCryBookValueChangeMoney();
		// For activity "06" the book value change is ignored and is rebuilt from the history
		// below.
		if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")){
			gcBVChange = BigDecimal.ZERO;
		}

		BigDecimal clearingMoney = BigDecimal.ZERO;
		// The historical sums are keyed "<investee>_<investor>". Within that list, the entry is
		// found by indexOf against a probe built from the change's item, sub-item category and
		// sub-item.
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = 
				icEnv.getInvestChangeSumMoney(this.CIActivityID, false);
		
		BigDecimal sumInvestMoney = BigDecimal.ZERO;
		if(investChangeSumMoneyMap.containsKey(
				addInvestData.getInvesteeConsUnitID()+"_"+change.getInvestConsUnitID())){
			InvestChangeData investChangeData = new InvestChangeData(
					this.getMidContext(),addInvestData.getInvesteeConsUnitID(),
					change.getInvestConsUnitID(),change.getFSItemID(),
					change.getSubItemCategoryID(),change.getSubItemID());
			int listIndex = investChangeSumMoneyMap.get(
					addInvestData.getInvesteeConsUnitID()+"_"+change.getInvestConsUnitID()).indexOf(investChangeData);
			if(listIndex >= 0){
				sumInvestMoney = investChangeSumMoneyMap.get(
						addInvestData.getInvesteeConsUnitID()+"_"+change.getInvestConsUnitID()).get(listIndex).getSumChangeGroupMoney();
			}
		}
		if(gcBVChange.compareTo(BigDecimal.ZERO) == 0 
				&& addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")){
			// Example: a historical sum of 5000 with a change of 10 and a before holding of 50
			// gives 1000.00.
			gcBVChange = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(preEquityPercent,2,BigDecimal.ROUND_HALF_UP);
		}
		// The price difference between the proportional historical amount and the book value
		// change; it is zero in the "06" case, where the two are equal.
		clearingMoney = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(
				preEquityPercent,2,BigDecimal.ROUND_HALF_UP).subtract(gcBVChange);//价差
		investdtl.setMoney(gcBVChange);
		investdtl.setGroupCryMoney(gcBVChange);
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, preEquityPercent, equityPercent);
        // The reported amount is positive for an "Add" sign (compared case-insensitively) and
        // negated otherwise. The posted line keeps gcBVChange's own sign.
        if(change.getBookValueChangeSign().equalsIgnoreCase("Add")){
        	investinfo.setInvestMoney(gcBVChange);
        }else{
        	investinfo.setInvestMoney(gcBVChange.negate());
        }
		actRst.addInvestInfo(investinfo);
		//商誉
		BigDecimal goodwillmoney = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(
				preEquityPercent,2,BigDecimal.ROUND_HALF_UP);//商誉
		// Minority lines are posted only when the main unit holds less than 100 of the investor.
		if(equityquantity.compareTo(new BigDecimal(100)) < 0){
			//少数股权投资贷方
			EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
			EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
			// A missing minority item mapping stops processing with an error.
			if(minorityselected == null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
			investMinoritydtl.setConsGroupID(curGroupNode.oid);
			investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
			investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
			//本次处分因为新的主体进入造成部分生效，增加了少数股权
			BigDecimal minorityPercent  = new BigDecimal(100).subtract(equityquantity);
			// Example: a change of 1000 at a main share of 60 gives 1000 × 40 / 100 = 400.00,
			// posted as −400.
			BigDecimal minorityMoney = gcBVChange.multiply(minorityPercent).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
			investMinoritydtl.setMoney(minorityMoney.negate());
			investMinoritydtl.setGroupCryMoney(minorityMoney.negate());
			// Only the main unit's share of the price difference remains; for example, 50 × 60 /
			// 100 = 30.00. Goodwill is reduced by the minority amount.
			clearingMoney = clearingMoney.multiply(equityquantity).divide(
					new BigDecimal("100"),2,BigDecimal.ROUND_HALF_UP);//部分生效增加的少数股权
			goodwillmoney = goodwillmoney.add(minorityMoney.negate());
		}
		// Added under the investee OID, which the calling path reads back for its clearing line.
		if(clearMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
			BigDecimal adjMoney = clearMoneyMap.get(addInvestData.getInvesteeConsUnitID());
			adjMoney = adjMoney.add(clearingMoney);
			clearMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
		}else{
			clearMoneyMap.put(addInvestData.getInvesteeConsUnitID(), clearingMoney);
		}
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, false);
		//按照比例转产小股东权益
		if(investEquitySumMoney.size() > 0){
			// Only the investee's equity entries are used; a missing static item mapping stops
			// processing with an error.
			for(Map.Entry<Long, List<InvestEquityData>> entry : investEquitySumMoney.entrySet()){
				Long consUnitID = entry.getKey();
				if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){
					continue;
				}
				for(InvestEquityData equityData : entry.getValue()){
					EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityData.getFsItemID());
					if(staticselected == null){
						MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
					}
					EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
					staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
					staticdtl.setFSItemID(staticselected.getSelectFSItemID());
					staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
					staticdtl.setConsGroupID(curGroupNode.oid);
					staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
					BigDecimal total = equityData.getSumEquityGroupMoney();
					// Example: a total of 20000 at 6.0000 gives 1200.00. The amount is posted
					// positive, added under the group key and to the OID running total, and taken
					// out of goodwill.
					BigDecimal staticmoney = total.multiply(mainUnitPercent).divide(
							new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
					
					staticdtl.setMoney(staticmoney);
					staticdtl.setGroupCryMoney(staticmoney);
					String hmraitoequityMoneyKey = equityData.getGroupKey();
					if(hmraitoequityMoney.containsKey(hmraitoequityMoneyKey)){
						BigDecimal raitoequityMoney = hmraitoequityMoney.get(hmraitoequityMoneyKey);
						raitoequityMoney = raitoequityMoney.add(staticmoney);
						hmraitoequityMoney.put(hmraitoequityMoneyKey,raitoequityMoney);
					}else{
						hmraitoequityMoney.put(hmraitoequityMoneyKey,staticmoney);
					}
					
					BigDecimal statictotalMoney = hmraitoequityMoney.get(addInvestData.getOID() + "");
					statictotalMoney = statictotalMoney.add(staticmoney);
					hmraitoequityMoney.put(addInvestData.getOID() + "", statictotalMoney);
					goodwillmoney = goodwillmoney.add(staticmoney.negate());
				}
			}
		}
		// Any remainder is posted, negated, on the goodwill item that the environment picks for
		// the investor's parent group.
		if(goodwillmoney.compareTo(BigDecimal.ZERO) != 0){
			Long[] goodwillFSItem = icEnv.getGoodWillFSItemID(CIActivityID, fromUnitNode, toUnitNode, 
					(ConsGroupNode)fromUnitNode.getParent(), 
					goodwillmoney.negate());
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,goodwillFSItem[0],goodwillFSItem[1],goodwillFSItem[2],
					goodwillmoney.negate(),goodwillmoney.negate());
		}
	}

	/**
	 * Posts the investor's lines when it lies outside the group's direct part. Its percentages are
	 * measured against the previous group's main unit, and every amount is scaled by the change
	 * between that share and the current one. Minority and static lines are posted with negated
	 * amounts, and static amounts are accumulated in hmchangeequityMoney.
	 */
	private void genInvestVoucherDtl_InvestUnitInDirGroup(InvestConsolidationEnv icEnv, 
			ConsUnitNode fromUnitNode,ConsUnitNode toUnitNode, ConsGroupNode curGroupNode,
			ConsGroupNode preGroupNode, BC_AddInvestData addInvestData,
			EBC_AddInvestData_Change change, BigDecimal equityquantity,
			BC_Voucher consVoucher, HashMap<String, BigDecimal> hmchangeequityMoney,
			ActivityResultInfo actRst) throws Throwable {
				
		// Computed the same way as in the direct helper, to 4 decimals.
		BigDecimal mainUnitPercent = change.getShareChangePercentage().multiply(
				equityquantity).divide(new BigDecimal(100),4,BigDecimal.ROUND_HALF_UP);//本期处分前百分比				
		BigDecimal prepercent = BigDecimal.ZERO;
		BigDecimal preEquityPercent = icEnv.getPreQuantityBetweenNode(
				curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()),
				curGroupNode);
		
		BigDecimal equityPercent  = icEnv.getQuantityBetweenNode(
				curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(addInvestData.getInvesteeConsUnitID()),
				curGroupNode);
		
		// The previous group's main unit's share in the investor: 100 when the investor is that
		// main unit. preGroupNode must not be null here.
		if(preGroupNode.getMainUnit().oid.equals(fromUnitNode.oid)){
			prepercent = new BigDecimal(100);
		}else{
			prepercent = icEnv.getQuantityBetweenNode(preGroupNode.getMainUnit(), fromUnitNode,preGroupNode);
		}
		
		// Example: 100 in the previous group against 70 here gives 30.
		BigDecimal changePercent = prepercent.subtract(equityquantity);//变化的股权百分比
		//股权变化发生在非主空间，变化之前主体已经不控制，不生成少数股利和对应的少数股权
		if(changePercent.compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		// As in the direct helper, activity "06" rebuilds the book value change from the history.
		BigDecimal gcBVChange = change.getGroupCryBookValueChangeMoney();
		if(addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")){
			gcBVChange = BigDecimal.ZERO;
		}
		BigDecimal clearingMoney = BigDecimal.ZERO;
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = 
				icEnv.getInvestChangeSumMoney(this.CIActivityID, false);
		BigDecimal sumInvestMoney = BigDecimal.ZERO;
		if(investChangeSumMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID() + "_"
				+ change.getInvestConsUnitID())){
			InvestChangeData investChangeData = 
					new InvestChangeData(this.getMidContext(), addInvestData.getInvesteeConsUnitID(), 
							change.getInvestConsUnitID(), change.getFSItemID(), 
							change.getSubItemCategoryID(), change.getSubItemID());
			int listIndex = investChangeSumMoneyMap.get(addInvestData.getInvesteeConsUnitID() + "_"
					+ change.getInvestConsUnitID()).indexOf(investChangeData);
			if(listIndex >= 0){
				sumInvestMoney = investChangeSumMoneyMap.get(addInvestData.getInvesteeConsUnitID() + "_"
						+ change.getInvestConsUnitID()).get(listIndex).getSumChangeGroupMoney();
			}
		}
		if(gcBVChange.compareTo(BigDecimal.ZERO) == 0 
				&& addInvestData.ebc_addInvestDataHead().getCIActivityCode().equals("06")){
			gcBVChange = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(preEquityPercent, 2, BigDecimal.ROUND_HALF_UP);
		}
		// The price difference is negated and then scaled by changePercent. For example, a
		// proportional 1000 against a change of 900 gives −100, and −100 × 30 / 100 = −30.00.
		clearingMoney = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(preEquityPercent, 2, BigDecimal.ROUND_HALF_UP).subtract(gcBVChange).negate();
		clearingMoney = clearingMoney.multiply(changePercent).divide(new BigDecimal("100"),2,BigDecimal.ROUND_HALF_UP);
		//少数股权投资贷方    部分处分，少数股权增加，冲减对应的所有者权益 用买入资本公积
		//少数股权增加 贷 原股权比例 * 变化的股权百分比/最后一次变化比例 * 总股权投资金额
		EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
		// A missing minority item mapping stops processing with an error.
		investMinoritydtl.setConsUnitID(change.getInvestConsUnitID());
		investMinoritydtl.setConsGroupID(curGroupNode.oid);
		EBC_InvestConsSelectedItem minorityselected = icEnv.getMinorityFSItemID(change.getFSItemID());
		if(minorityselected == null){
			MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
		}
		investMinoritydtl.setFSItemID(minorityselected.getSelectFSItemID());
		investMinoritydtl.setCurrencyID(icEnv.getGroupCurrencyID());
		//本次处分因为没有新的主体进入造成部分生效，减少了少数股权 
		BigDecimal changemoney = gcBVChange.multiply(changePercent).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
		// Example: 900 × 30 / 100 = 270.00, posted as −270.
		investMinoritydtl.setMoney(changemoney.negate());
		investMinoritydtl.setGroupCryMoney(changemoney.negate());
		
		
		// Example: a proportional 1000 scaled by 30 gives a goodwill of −300.00.
		BigDecimal goodwillmoney = sumInvestMoney.multiply(change.getShareChangePercentage()).divide(preEquityPercent,2,BigDecimal.ROUND_HALF_UP);
		goodwillmoney = goodwillmoney.multiply(changePercent).divide(new BigDecimal("100"),2,BigDecimal.ROUND_HALF_UP).negate();
		InvestInfo investinfo = new InvestInfo(fromUnitNode, equityquantity, preEquityPercent, equityPercent);
        // The reported amount is negated unless the sign is "Add"; the posted minority line uses
        // the amount as computed.
        if(change.getBookValueChangeSign().equalsIgnoreCase("Add")){
        	investinfo.setInvestMoney(gcBVChange);
        }else{
        	investinfo.setInvestMoney(gcBVChange.multiply(new BigDecimal(-1)));
        }
        actRst.addInvestInfo(investinfo);
		preEquityPercent.multiply(equityquantity).divide(
				new BigDecimal("100"),2,BigDecimal.ROUND_HALF_UP);//原商誉转销
		// Added under the investee OID; the indirect path reads this back for the clearing line.
		if(clearMoneyMap.containsKey(addInvestData.getInvesteeConsUnitID())){
			BigDecimal adjMoney = clearMoneyMap.get(addInvestData.getInvesteeConsUnitID());
			adjMoney = adjMoney.add(clearingMoney);
			clearMoneyMap.put(addInvestData.getInvesteeConsUnitID(),adjMoney);
		}else{
			clearMoneyMap.put(addInvestData.getInvesteeConsUnitID(), clearingMoney);
		}
		Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(CIActivityID, false);
		for(Map.Entry<Long, List<InvestEquityData>> entry : investEquitySumMoney.entrySet()){
			Long consUnitID = entry.getKey();
			if(!consUnitID.equals(addInvestData.getInvesteeConsUnitID())){
				continue;
			}
			for(InvestEquityData equityData : entry.getValue()){
				// A missing static item mapping stops processing with an error.
				EBC_InvestConsSelectedItem staticselected = icEnv.getStaticFSItemID(equityData.getFsItemID());
				if(staticselected == null){
					MessageFacade.throwException("BC_INVESTCONSOLIDATION014");
				}
				EBC_VoucherDtl staticdtl = consVoucher.newEBC_VoucherDtl();
				staticdtl.setConsUnitID(addInvestData.getInvesteeConsUnitID());
				staticdtl.setFSItemID(staticselected.getSelectFSItemID());
				staticdtl.setPartnerConsUnitID(change.getInvestConsUnitID());
				staticdtl.setConsGroupID(curGroupNode.oid);
				staticdtl.setCurrencyID(icEnv.getGroupCurrencyID());
				BigDecimal total = equityData.getSumEquityGroupMoney();
				// Two-step scaling: first by the change percentage to 2 decimals, then by
				// changePercent to 4. For example, 20000 × 10 / 100 = 2000.00, and 2000 × 30 / 100
				// = 600.0000, posted as −600.
				BigDecimal preMinorityMoney = total.multiply(change.getShareChangePercentage())
						.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
				BigDecimal minorityMoney = preMinorityMoney.multiply(changePercent).divide(new BigDecimal(100),4,BigDecimal.ROUND_HALF_UP);
				staticdtl.setMoney(minorityMoney.negate());
				staticdtl.setGroupCryMoney(minorityMoney.negate());
				String hmchangeequityMoneyKey = equityData.getGroupKey();
				// Positive amounts accumulate per group key and in the OID running total, which
				// the indirect path later offsets.
				if(hmchangeequityMoney.containsKey(hmchangeequityMoneyKey)){
					BigDecimal changeequityMoney = hmchangeequityMoney.get(hmchangeequityMoneyKey);
					changeequityMoney = changeequityMoney.add(minorityMoney);
					hmchangeequityMoney.put(hmchangeequityMoneyKey,changeequityMoney);
				}else{
					hmchangeequityMoney.put(hmchangeequityMoneyKey,minorityMoney);
				}

				BigDecimal statictotalMoney = hmchangeequityMoney.get(addInvestData.getOID() + "");
				statictotalMoney = statictotalMoney.add(minorityMoney);
				hmchangeequityMoney.put(addInvestData.getOID() + "", statictotalMoney);
				// Example continued: the goodwill of −300 plus 600 gives 300.
				goodwillmoney = goodwillmoney.add(minorityMoney);
			}
		}
		// The remainder is posted, negated, on the goodwill item that the environment picks for
		// the investor's parent group.
		if(goodwillmoney.compareTo(BigDecimal.ZERO) != 0){
			Long[] goodwillFSItem = icEnv.getGoodWillFSItemID(CIActivityID, fromUnitNode, toUnitNode, 
					(ConsGroupNode)fromUnitNode.getParent(), 
					goodwillmoney.negate());
			newVoucherDtl(icEnv,consVoucher,addInvestData.getInvesteeConsUnitID(),0l,
					curGroupNode.oid,goodwillFSItem[0],goodwillFSItem[1],goodwillFSItem[2],
					goodwillmoney.negate(),goodwillmoney.negate());
		}
	}
	
	/**
	 * Returns the historical group-currency investment change for this investor–investee pair,
	 * scaled as sum × change / before-holding to 2 decimals. It returns zero when no matching
	 * history entry exists.
	 */
	public BigDecimal getDivestitureInvestChangeMoney(InvestConsolidationEnv icEnv,Long ciActivityID,
			Long consUnitID,
			ConsGroupNode curGroupNode, EBC_AddInvestData_Change change) throws Throwable {
		BigDecimal money = BigDecimal.ZERO;
		BigDecimal preEquityPercent = icEnv.getPreQuantityBetweenNode(
				curGroupNode.getConsUnit(change.getInvestConsUnitID()),
				curGroupNode.getConsUnit(consUnitID),
				curGroupNode);
		// A zero before-holding raises an error here instead of reaching the divide below.
		if(preEquityPercent.compareTo(BigDecimal.ZERO) == 0 ){
			MessageFacade.throwException("BC_INVESTCONSOLIDATION019");
		}
		Map<String, List<InvestChangeData>> investChangeSumMoneyMap = 
				icEnv.getInvestChangeSumMoney(ciActivityID, false);
		// Uses the same "<investee>_<investor>" key and indexOf probe as the two helpers.
		if(investChangeSumMoneyMap.containsKey(consUnitID + "_"+change.getInvestConsUnitID())){
			InvestChangeData investChangeData = 
					new InvestChangeData(this.getMidContext(), consUnitID, 
							change.getInvestConsUnitID(), change.getFSItemID(), 
							change.getSubItemCategoryID(), change.getSubItemID());
			int listIndex = 
					investChangeSumMoneyMap.get(consUnitID + "_"+change.getInvestConsUnitID()).indexOf(investChangeData);
			if(listIndex >= 0){
				money = investChangeSumMoneyMap.get(consUnitID + "_"+change.getInvestConsUnitID()).get(listIndex).getSumChangeGroupMoney();
				money = money.multiply(change.getShareChangePercentage()).divide(preEquityPercent,2,BigDecimal.ROUND_HALF_UP);
			}
		}
		return money;
	}
	
	/**
	 * Adds a line to the voucher. The currency is always the group currency, and both money fields
	 * take the values passed in.
	 */
	private EBC_VoucherDtl newVoucherDtl(InvestConsolidationEnv icEnv, BC_Voucher consVoucher,
			Long consUntiID, Long partnerUnitID, Long consGroupID, Long fsitemID,
			Long subCateItemID, Long subItemID, BigDecimal transCryMoney,
			BigDecimal groupCryMoney) throws Throwable {
		EBC_VoucherDtl voucherDtl = consVoucher.newEBC_VoucherDtl();
		voucherDtl.setConsUnitID(consUntiID);
		voucherDtl.setFSItemID(fsitemID);
		voucherDtl.setPartnerConsUnitID(partnerUnitID);
		voucherDtl.setConsGroupID(consGroupID);
		voucherDtl.setSubItemCategoryID(subCateItemID);
		voucherDtl.setSubItemID(subItemID);
		voucherDtl.setCurrencyID(icEnv.getGroupCurrencyID());
		voucherDtl.setMoney(transCryMoney);
		voucherDtl.setGroupCryMoney(groupCryMoney);
		return voucherDtl;
	}
	
}
