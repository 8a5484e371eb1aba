/*
 * Posts confirmations against network activities and reverses them, keeping the activity, its
 * network, milestones, sales-order billing plan lines, the confirmation overview table and
 * material documents in step. EnterConfirmation validates the activity, stamps actual dates on it
 * and its milestones, and flips its PCNF/CNF status. It then calls CheckAndSetNetworkCNF,
 * SaveNtwConf2ActOverview and NtwConfGoodsMovementSave2MM_Docment in that order.
 * CancelNetworkConfirm builds a reversal document from a saved confirmation and records it in the
 * overview. It then recomputes activity and network status from the overview rows that are still
 * unreversed. Each status change clears one of PCNF and CNF before selecting the other, so the
 * code does not itself leave both selected.
 */
package com.vellelia.erp.ps.progress;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPS_Milestone;
import com.vellelia.erp.billentity.EPS_NetworkConfirmActualData;
import com.vellelia.erp.billentity.EPS_NetworkConfirmGoodsMove;
import com.vellelia.erp.billentity.EPS_NetworkConfirm_ActOverview;
import com.vellelia.erp.billentity.ESD_SaleOrder_BillPlanDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_NetworkConfirmActualData;
import com.vellelia.erp.billentity.PS_NetworkConfirm_ActOverview;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.ps.status.PS_OperateFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the document, mid context, user and save helpers inherited from EntityContextAction.
 * EnterConfirmation and CancelNetworkConfirm drive the status, overview and stock methods below,
 * while checkProcessingPercentage stands alone as a document check.
 */
public class PS_NetworkConfirmFormula extends EntityContextAction{

	public PS_NetworkConfirmFormula(RichDocumentContext context) throws Throwable {
		super(context);
	}
	//校验本次录入的加工百分比不能小于同一作业、同一活动要素已录入的值
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void checkProcessingPercentage() throws Throwable{
		// Reads the header activity, activity element and percentage from the open document and
		// compares them with confirmation rows already stored.
		PS_NetworkConfirmActualData ntwConfActData = PS_NetworkConfirmActualData.parseDocument(this.getDocument());
		BigDecimal persentage = ntwConfActData.getProcessingPercentage();
		Long activeID = ntwConfActData.getHeadActiveID();
		Long activeElementID = ntwConfActData.getActivityElementID();
		//1.拿到当前行的加工百分比
		//2.去数据库中判断是否存在活动要素为页面所选的活动要素,作业ID为页面所选的作业ID,且加工百分比更大的行
		//3.如果存在则抛出错误
		List<EPS_NetworkConfirmActualData> ntwConfActDataList;
		// Only stored rows are queried, and the comparison is strictly greater-than, so repeating
		// the same percentage passes: with 40 stored, entering 40 or 55 is accepted and entering
		// 30 is rejected.
		ntwConfActDataList = EPS_NetworkConfirmActualData.loader(this.getMidContext())
				.Activity(activeID).ActivityElement(activeElementID).ProcessingPercentage(">", persentage)
				.loadList();
		// A single stored row with a higher percentage for the same activity and element is enough
		// to reject the entry.
		if(ntwConfActDataList != null && ntwConfActDataList.size() > 0){
			throw new Exception("\u672c\u6b21\u5f55\u5165\u7684\u52a0\u5de5\u7a0b\u5ea6\u5c0f\u4e8e\u4e0a\u6b21\u5f55\u5165\u7684\u503c\uff01\u8bf7\u4fee\u6539\uff01");
		}
	}

	//确认录入,填充作业的实际开始时间和完成时间,需要判断用户是否都录入或者都不录入
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void EnterConfirmation() throws Throwable{
		PS_NetworkConfirmActualData ntwConfActData = PS_NetworkConfirmActualData.parseDocument(this.getDocument());
		Long actID = ntwConfActData.getHeadActiveID();
		Long confirmedDate4StartExeDate = ntwConfActData.getConfirmedDate4StartExeDate();
		Long confirmedDate4FinishExeDate = ntwConfActData.getConfirmedDate4FinishExeDate();
		int IsFinalConfirm = ntwConfActData.getIsFinalConfirm();
		BigDecimal processingPercentage = ntwConfActData.getProcessingPercentage();

		PS_Activity activity;
		PS_OperateFormula operateFormula = new PS_OperateFormula(this.getMidContext());

		//////判断作业的下达状态是否下达，以及判断做业的确认状态是否为CNF状态
		activity = PS_Activity.load(this.getMidContext(), actID);
		// Both status checks run before anything is modified, so a rejected confirmation leaves
		// the activity, milestones and network untouched.
		if(0 == operateFormula.getObjSystemStatusSelect(activity.egs_objectSystemStatuss(), "REL"))
			throw new Exception("\u60a8\u9009\u62e9\u7684\u4f5c\u4e1a\u5c1a\u672a\u4e0b\u8fbe");
		if(1 == operateFormula.getObjSystemStatusSelect(activity.egs_objectSystemStatuss(), "CNF"))
			throw new Exception("\u60a8\u9009\u62e9\u7684\u4f5c\u4e1a\u5df2\u7ecf\u6709\u8fc7\u6700\u7ec8\u786e\u8ba4");

		// The dates work as a pair. If both are zero, date and milestone handling is skipped; if
		// both are positive, they are applied; if only one is set, control falls to the error
		// branch below.
		if(confirmedDate4StartExeDate > 0 && confirmedDate4FinishExeDate > 0){
			activity.setActualStartDate(confirmedDate4StartExeDate);
			activity.setActualFinishDate(confirmedDate4FinishExeDate);
			////将此作业对应的百分比不大于加工程度且尚无实际日期的里程碑实际日期均设为confirmedDate4FinishExeDate
			List<EPS_Milestone> milestonelist;
			// Selects this activity's milestones that have no actual date and whose completion
			// percentage lies between 0 and the entered processing percentage inclusive. With 60
			// entered, milestones at 50 and 60 get the finish date, while one at 80 waits for a
			// later confirmation.
			milestonelist = EPS_Milestone.loader(this.getMidContext())
					.Activity(actID).PercentageOfCompletion(">=", BigDecimal.ZERO)
					.PercentageOfCompletion("<=", processingPercentage).ActualDate(0L)
					.loadList();
			if(milestonelist != null && milestonelist.size() > 0){
				for(EPS_Milestone ms : milestonelist){
					ms.setActualDate(confirmedDate4FinishExeDate);
					// Each stamped milestone also unblocks its billing plan lines, which that call
					// saves itself; the milestones are saved together after the loop.
					ReactiveBillingPlanDtlOnSaleOrder(ms.getOID());
				}
				this.save(milestonelist);
			}
		}
		//如果用户只填写了开始时间或者结束时间两者中的其中之一，则抛出错误
		else if(confirmedDate4StartExeDate > 0 || confirmedDate4FinishExeDate > 0){
			throw new Exception("\u786e\u8ba4\u7684\u5f00\u59cb\u6267\u884c\u65e5\u671f\u548c\u786e\u8ba4\u7684\u7ed3\u675f\u6267\u884c\u65e5\u671f\u4e0d\u80fd\u53ea\u586b\u5199\u4e00\u4e2a");
		}
		
		// Both status IDs are resolved by code up front because either branch below uses both of
		// them.
		Long PCNFID = EGS_SystemStatus.loader(this.getMidContext()).Code("PCNF").loadNotNull().getOID();
		Long CNFID = EGS_SystemStatus.loader(this.getMidContext()).Code("CNF").loadNotNull().getOID();
		/*向作业的对象系统状态集合追加已修改好的PCNF 或 CNF状态
		 * 规则一：全部都为未确认（CNF不置上、PCNF不置上）
		 * 规则二：未确认（CNF未置上）、部分确认（PCNF已置上）
		 * 规则三：已最终确认（CNF已置上、PCNF未置上）
		 * 规则四：已最终确认（CNF已置上、PCNF已置上）逻辑上不会出现该种情况，自始至终PCNF与CNF不能同时已置上
		 * */
		//isFinalConfirm = 0时代表部分确认，isFinalConfirm = 1时代表最终确认
		if(IsFinalConfirm == 1){
			//规则三、对象系统状态设为已最终确认
			operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), PCNFID, 0, -1L);//先把部分确认去掉
			// A false return from setObjSystemStatusSelect leads to appending a new CNF row,
			// already selected, to the activity's status collection. The PCNF clear above runs
			// first, so the two are not left selected together.
			if(!operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), CNFID, 1, -1l)){
				EGS_ObjectSystemStatus objsystemstatus = activity.newEGS_ObjectSystemStatus();
				objsystemstatus.setSystemStatusID(CNFID);
				objsystemstatus.setIsStatusSelect(1);
			}
		}
		else{
			//规则二、取消掉已最终确认，且置上部分确认
			operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), CNFID, 0, -1L);//先把最终确认去掉
			// Mirror of the final branch: CNF is cleared, then PCNF is selected, or appended as a
			// new selected row when the select call returns false.
			if(!operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), PCNFID, 1, -1L)){//首次录入是，没有PCNF时
				EGS_ObjectSystemStatus objsystemstatus = activity.newEGS_ObjectSystemStatus();
				objsystemstatus.setSystemStatusID(PCNFID);
				objsystemstatus.setIsStatusSelect(1);
			}
		}
		//根据对象系统状态刷新作业的系统状态
		activity.setSystemStatus(operateFormula.getObjSystemStatus(activity.egs_objectSystemStatuss()));
		// The activity is written before the network check, because that check reloads every
		// activity of the network by ID, this one included, and reads its CNF selection.
		directSave(activity);
		//修改网络状态
		//参数二代表此网络确认是否为最终确认
		CheckAndSetNetworkCNF(activity.getNetworkID(),(IsFinalConfirm == 1) ? true : false);
		//将网络确认回写到网络确认概览
		//在函数中生成此作业对应的网络确认的计数器
		SaveNtwConf2ActOverview(ntwConfActData,0L);
		/////将网络确认对应的物料移动回写到物料凭证
		NtwConfGoodsMovementSave2MM_Docment(ntwConfActData);
	}

	//最终确认时，对网络的全局标识的设置
	private void setNetworkFinalConfirmStatus(PS_Network ntw) throws Throwable {
		// Edits the network object passed in by the caller and does not save it;
		// CheckAndSetNetworkCNF rebuilds the system status and saves afterwards.
		PS_OperateFormula operateFormula = new PS_OperateFormula(this.getMidContext());
		/*向网络的对象系统状态集合追加已修改好的PCNF 或 CNF状态
		 * 规则一：全部都为未确认（CNF不置上、PCNF不置上）
		 * 规则二：未确认（CNF未置上）、部分确认（PCNF已置上）
		 * 规则三：已最终确认（CNF已置上、PCNF未置上）
		 * 规则四：已最终确认（CNF已置上、PCNF已置上）逻辑上不会出现该种情况，自始至终PCNF与CNF不能同时已置上*/
		operateFormula.setObjSystemStatusSelect(ntw.egs_objectSystemStatuss(), "PCNF", 0, -1L);//先把部分确认去掉
		// Unlike EnterConfirmation, statuses here are passed by code, and the CNF status ID is
		// looked up only when a new row must be appended.
		if(!operateFormula.setObjSystemStatusSelect(ntw.egs_objectSystemStatuss(), "CNF", 1, -1l)){//首次录入是，没有CNF时
			EGS_ObjectSystemStatus objsystemstatus = ntw.newEGS_ObjectSystemStatus();
			objsystemstatus.setSystemStatusID(EGS_SystemStatus.loader(this.getMidContext()).Code("CNF").loadNotNull().getOID());
			objsystemstatus.setIsStatusSelect(1);
		}
	}

	//部分确认时，对网络的全局标识的设置
	private void setNetworkPartialConfirmStatus(PS_Network ntw) throws Throwable{
		// Same in-memory pattern as the final-confirm helper, with the roles of PCNF and CNF
		// swapped; the caller saves.
		PS_OperateFormula operateFormula = new PS_OperateFormula(this.getMidContext());
		/*向网络的对象系统状态集合追加已修改好的PCNF 或 CNF状态
		 * 规则一：全部都为未确认（CNF不置上、PCNF不置上）
		 * 规则二：未确认（CNF未置上）、部分确认（PCNF已置上）
		 * 规则三：已最终确认（CNF已置上、PCNF未置上）
		 * 规则四：已最终确认（CNF已置上、PCNF已置上）逻辑上不会出现该种情况，自始至终PCNF与CNF不能同时已置上*/
		operateFormula.setObjSystemStatusSelect(ntw.egs_objectSystemStatuss(), "CNF", 0, -1L);//先把最终确认去掉
		if(!operateFormula.setObjSystemStatusSelect(ntw.egs_objectSystemStatuss(), "PCNF", 1, -1l)){//首次录入是，没有PCNF时
			EGS_ObjectSystemStatus objsystemstatus = ntw.newEGS_ObjectSystemStatus();
			objsystemstatus.setSystemStatusID(EGS_SystemStatus.loader(this.getMidContext()).Code("PCNF").loadNotNull().getOID());
			objsystemstatus.setIsStatusSelect(1);
		}
	}
	//根据网络下各作业的确认状态，设置网络的确认状态：全部作业已最终确认时为CNF，否则为PCNF
	public void CheckAndSetNetworkCNF(Long networkID,boolean isFinalConfirm) throws Throwable{
		// The network is loaded once, edited in memory by the two helpers, and saved at the end
		// with its recomputed system status.
		PS_Network ntw = PS_Network.load(this.getMidContext(), networkID);
		PS_OperateFormula operateFormula = new PS_OperateFormula(this.getMidContext());
		//为最终一次确认时，判断同一网络下面的所有作业是否都为CNF状态
		if(isFinalConfirm){
			PS_Activity act;
			boolean allConfirmed = true;
			// Walks every activity of the network and stops at the first one lacking CNF, which
			// makes the network partial. With three activities where the second is only partially
			// confirmed, the third is never checked. With no activities at all, allConfirmed stays
			// true and the network becomes CNF.
			List<PS_Activity> actlist = PS_Activity.loader(this.getMidContext()).NetworkID(networkID).loadList();
			List<Long> actidlist = new ArrayList<Long>();
			for(PS_Activity activity : actlist)
				actidlist.add(activity.getID());
			for(Long id : actidlist){
				act = PS_Activity.load(this.getMidContext(), id);
				/*若此网络下的所有作业的所有确认都为最终确认，则将网络状态设置为CNF
				 * 否则将网络的全局状态设置为PCNF*/
				if(0 == operateFormula.getObjSystemStatusSelect(act.egs_objectSystemStatuss(), "CNF")){
					this.setNetworkPartialConfirmStatus(ntw);
					allConfirmed = false;
					break;
				}
			}
			if(allConfirmed)
				this.setNetworkFinalConfirmStatus(ntw);
		}
		else
			this.setNetworkPartialConfirmStatus(ntw);
		//将操作好后的网络对象系统状态保存入数据库
		ntw.setSystemStatus(operateFormula.getObjSystemStatus(ntw.egs_objectSystemStatuss()));
		this.directSave(ntw);
	}

	public void ReactiveBillingPlanDtlOnSaleOrder(Long milestoneID) throws Throwable{
		//找到里程碑所对应的开票计划行，重置其冻结标识
		List<ESD_SaleOrder_BillPlanDtl> billPlanDtllist;
		// Every billing plan line tied to the milestone gets Blocked set to -1; when no line is
		// tied to it, nothing is saved.
		billPlanDtllist = ESD_SaleOrder_BillPlanDtl.loader(this.getMidContext())
				.MilestoneID(milestoneID).loadList();
		if(billPlanDtllist != null && billPlanDtllist.size() > 0){
			for(ESD_SaleOrder_BillPlanDtl turple : billPlanDtllist){
				turple.setBlocked(-1L);
			}
			this.save(billPlanDtllist);
		}
	}
	//取消网络确认：参数为被取消的网络确认单据ID
	public void CancelNetworkConfirm(Long billID) throws Throwable{
		// Both the confirmation document and its overview row must exist for the given bill ID.
		PS_NetworkConfirmActualData ntwConfActData = PS_NetworkConfirmActualData.loader(this.getMidContext())
				.BillID(billID).loadNotNull();
		EPS_NetworkConfirm_ActOverview ntwConfActOverView = EPS_NetworkConfirm_ActOverview.loader(this.getMidContext())
				.ConfBillID(billID).loadNotNull();
		//若果取消的的单据早以被取消，抛出异常
		if(ntwConfActOverView.getReversedIndicator() > 0 || ntwConfActOverView.getReverseConfirmBillID() > 0){
			// A row with ReversedIndicator set has already been cancelled, and a row with
			// ReverseConfirmBillID set is itself a cancellation, so neither can be cancelled.
			throw new Exception("\u6240\u9009\u786e\u8ba4\u4e3a\u53d6\u6d88\u786e\u8ba4\u6216\u5df2\u88ab\u53d6\u6d88\u7684\u7f51\u7edc\u786e\u8ba4\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u9009\u62e9");
		}
		// The reversal is a new document built from the original by cloneNew. Below, only its
		// goods movement lines are changed, to move type 282 and T-code CN29.
		PS_NetworkConfirmActualData reverseConfActData = EntityUtil.cloneNew(this, ntwConfActData);
		///冲销移动类型，及搬运T-code
		if(reverseConfActData.eps_networkConfirmGoodsMoves().size() > 0){
			for(EPS_NetworkConfirmGoodsMove goodsMove : reverseConfActData.eps_networkConfirmGoodsMoves()){
				// The move type is looked up twice per line, once for its ID and once for its
				// direction. The direction is stored on the line and later copied into the
				// material document line.
				goodsMove.setMoveTypeID(EMM_MoveType.loader(this.getMidContext()).Code("282").loadNotNull().getOID());
				goodsMove.setDirection(EMM_MoveType.loader(this.getMidContext()).Code("282").loadNotNull().getDirection());
				goodsMove.setTCodeID(T_Code.loader(this.getMidContext()).Code("CN29").loadNotNull().getID());
			}
		}
		// The reversal is saved before its overview row is written, and that row uses the
		// reversal's bill ID as ConfBillID.
		save(reverseConfActData);
		// Writing the overview also flags the original's row as reversed. This must happen before
		// CheckAndSetActivityCNF, which counts only rows that are neither reversed nor reversals.
		SaveNtwConf2ActOverview(reverseConfActData,ntwConfActData.getBillID());
		//刷新作业的确认状态
		this.CheckAndSetActivityCNF(ntwConfActData.getHeadActiveID());
		//刷新网络的确认状态：作业已不是最终确认，网络去掉最终确认、置部分确认
		this.CheckAndSetNetworkCNF(PS_Activity.load(this.getMidContext(), ntwConfActData.getHeadActiveID()).getNetworkID(), false);
		// The reversal's goods movements, now carrying move type 282, are posted as a new material
		// document.
		NtwConfGoodsMovementSave2MM_Docment(reverseConfActData);
	}

	/******************************************* 网络确认概览排序 及 反写概览表 ***************************************************************/
	//参数二：取消确认的时候为被取消的确认单据ID，普通确认时为0
	public void SaveNtwConf2ActOverview(PS_NetworkConfirmActualData ntwConfActData,Long reverseBillID) throws Throwable{
		// Each call creates a separate overview bill holding exactly one row.
		PS_NetworkConfirm_ActOverview ntwConformationOverview = this.newBillEntity(PS_NetworkConfirm_ActOverview.class);
		Long activeID = ntwConfActData.getHeadActiveID();
		Long ntwID;
		PS_Activity activity = PS_Activity.load(this.getMidContext(), activeID);
		ntwID = activity.getNetworkID();
		//各头字段赋值
		EPS_NetworkConfirm_ActOverview ntwConfOverview = ntwConformationOverview.newEPS_NetworkConfirm_ActOverview();
		ntwConfOverview.setConfBillID(ntwConfActData.getBillID());
		ntwConfOverview.setConfirmationCounter(GenerateConfirmCounter(ntwID, activeID, reverseBillID));//第几个活动要素的计数器，从1开始
		ntwConfOverview.setActivityElement(ntwConfActData.getActivityElementID());
		ntwConfOverview.setActivityID(activeID);
		ntwConfOverview.setDates(ntwConfActData.getPostingDate());//过账日期
		ntwConfOverview.setEnteredBy(this.getUserID());///////取当前登录用户
		ntwConfOverview.setNetworkID(ntwID);
		// Partial confirmations are marked "_" and final ones "X"; a reversal row takes the flag
		// carried by its own document.
		ntwConfOverview.setPartialOrFinalConfirm((ntwConfActData.getIsFinalConfirm()==0) ? "_" : "X");
		if(reverseBillID > 0){
			ntwConfOverview.setDescription("\u53d6\u6d88\u786e\u8ba4");//取消确认用文字描述
			ntwConfOverview.setReverseConfirmBillID(reverseBillID);
			// The original's overview row is flagged and saved separately. This keeps it out of
			// CheckAndSetActivityCNF's count and makes CancelNetworkConfirm reject a second
			// cancellation of it.
			EPS_NetworkConfirm_ActOverview cancelconfOverview = EPS_NetworkConfirm_ActOverview.loader(this.getMidContext())
					.ConfBillID(reverseBillID).loadNotNull();
			cancelconfOverview.setReversedIndicator(1);
			this.save(cancelconfOverview,"PS_NetworkConfirm_ActOverview");
		}
		this.save(ntwConformationOverview);
	}
	public int GenerateConfirmCounter(Long networkID,Long activityID, Long reverseBillID) throws Throwable{
		// The zero start value is replaced in every branch below, so the method never returns 0.
		int confirmationCounter = 0;//计数器从1起
		if(reverseBillID > 0){//若为取消，则用被冲销单据的计数器
			EPS_NetworkConfirm_ActOverview reversedBill = EPS_NetworkConfirm_ActOverview.loader(this.getMidContext())
					.ConfBillID(reverseBillID).loadNotNull();
			// A reversal reuses the cancelled confirmation's counter, so both overview rows show
			// the same number.
			confirmationCounter = reversedBill.getConfirmationCounter();
		}
		else{
			List<EPS_NetworkConfirm_ActOverview> EPS_NtwAcOverViewlist;
			// Counts every overview row for the network and activity, cancelled ones and reversal
			// rows included, so numbers keep rising after cancellations. With confirmations 1 and
			// 2 and a reversal of 2 stored, there are three rows and the next confirmation gets 4.
			EPS_NtwAcOverViewlist = EPS_NetworkConfirm_ActOverview.loader(this.getMidContext())
					.NetworkID(networkID).ActivityID(activityID).loadList();
			if(EPS_NtwAcOverViewlist != null && EPS_NtwAcOverViewlist.size() > 0)
				confirmationCounter = EPS_NtwAcOverViewlist.size() + 1;
			else
				confirmationCounter = 1;
		}
		return confirmationCounter;
	}

	/****************************更改作业的全局标识算法**********************************************************************************************************/
	/**
	 * 三、若作业的最后一次确认被取消，则作业上的状态自动为未确认
	 * 参数：作业头ID
	 * @throws Throwable */
	public void CheckAndSetActivityCNF(Long headActiveID) throws Throwable{
		int hasNoncancelledConfirm = 0;//1表示存在未被取消的确认，0表示没有
		PS_Activity activity;
		activity = PS_Activity.load(this.getMidContext(), headActiveID);
		List<EPS_NetworkConfirm_ActOverview> NtwConfActOverviewList;
		// Only live confirmations are counted: ReversedIndicator 0 excludes cancelled rows, and
		// ReverseConfirmBillID 0 excludes reversal rows.
		NtwConfActOverviewList = EPS_NetworkConfirm_ActOverview.loader(this.getMidContext())
				.ActivityID(headActiveID).ReversedIndicator(0).ReverseConfirmBillID(0l).loadList();
		//若存在确认时，则设置此作业的相应确认类型,没有确认时，不设任何标示
		if(NtwConfActOverviewList != null && NtwConfActOverviewList.size() > 0){
			hasNoncancelledConfirm = 1;
		}
		// CNF is cleared in every case, so after a cancellation the activity is at most partially
		// confirmed, even if a remaining confirmation was final. Cancelling one of two
		// confirmations leaves PCNF; cancelling the only one clears both statuses.
		PS_OperateFormula operateFormula = new PS_OperateFormula(this.getMidContext());
		//规则三：已最终确认（CNF已置上、PCNF未置上）重置CNF状态
		operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), "CNF", 0, -1L);//先把最终确认去掉
		//取消确认时没有未取消的确认
		//规则一：全部都为未确认（CNF不置上、PCNF不置上）
		if(hasNoncancelledConfirm == 0){
			//如果除了被取消的就再也没有确认了的话，则去PCNF（去掉部分确认）:CNF确认之前已被去掉
			operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), "PCNF", 0, -1L);//先把部分确认去掉
		}
		else if(!operateFormula.setObjSystemStatusSelect(activity.egs_objectSystemStatuss(), "PCNF", 1, -1L)){
			// Appends a new PCNF row, already selected, when the select call returns false.
			EGS_ObjectSystemStatus objsystemstatus = activity.newEGS_ObjectSystemStatus();
			objsystemstatus.setSystemStatusID(EGS_SystemStatus.loader(this.getMidContext()).Code("PCNF").loadNotNull().getOID());
			objsystemstatus.setIsStatusSelect(1);
		}
		//规则二：未确认（CNF未置上）、部分确认（PCNF已置上）
		//如果除被取消的时候还有部分确认的确认操作，则不需要将作业至为未确认，即置部分确认状态
		activity.setSystemStatus(operateFormula.getObjSystemStatus(activity.egs_objectSystemStatuss()));
		// Written before CancelNetworkConfirm runs its network check, which reloads this activity
		// by ID.
		directSave(activity);
	}

	/******************************************* 向库存表回写物料移动 ***********************************************************/
	public void NtwConfGoodsMovementSave2MM_Docment(PS_NetworkConfirmActualData ntwConfActData) throws Throwable{
		// With no goods movement lines, nothing is built, passed to MigoFormula or saved.
		if(ntwConfActData.eps_networkConfirmGoodsMoves().size() == 0)
			return ;

		// One material document header gathers all goods movement lines, and both of its dates
		// come from the confirmation's posting date.
		MM_MSEG mmdocument = this.newBillEntity(MM_MSEG.class);
		//单据的凭证日期与过账日期均取确认单的过账日期
		mmdocument.setHeadDocumentDate(ntwConfActData.getPostingDate());
		mmdocument.setHeadPostingDate(ntwConfActData.getPostingDate());
		mmdocument.setClientID(this.getClientID());
		mmdocument.setCreator(this.getUserID());
		mmdocument.setCreateTime(ERPDateUtil.getNowTime());
		mmdocument.setModifyTime(ERPDateUtil.getNowTime());
		// Lines are numbered 1, 2, 3 and so on, in the order of the goods movement collection.
		int sequent = 1;
		for(EPS_NetworkConfirmGoodsMove goodsmoveLine : ntwConfActData.eps_networkConfirmGoodsMoves()){
			// The header T-code is overwritten on each pass, so it ends up holding the last line's
			// T-code.
			mmdocument.setHeadTCodeID(goodsmoveLine.getTCodeID());
			EMM_MaterialDocument emmmaterialdocument = mmdocument.newEMM_MaterialDocument();
			emmmaterialdocument.setSequence(sequent++);
			/////非空字段赋值
			emmmaterialdocument.setClientID(this.getClientID());
			// The plant is loaded only to derive the company code, and that company code in turn
			// supplies the line's currency.
			BK_Plant plant = BK_Plant.load(this.getMidContext(), goodsmoveLine.getMovePlantID());
			emmmaterialdocument.setPlantID(goodsmoveLine.getMovePlantID());	//移动工厂
			emmmaterialdocument.setCompanyCodeID(plant.getCompanyCodeID());//公司代码
			emmmaterialdocument.setCurrencyID(BK_CompanyCode.load(this.getMidContext(), plant.getCompanyCodeID()).getCurrencyID());//货币
			emmmaterialdocument.setMaterialID(goodsmoveLine.getMoveMaterialID());//物料号
			emmmaterialdocument.setBaseUnitID(goodsmoveLine.getMoveUnitID());// 基本计量单位
			emmmaterialdocument.setBusinessUnitID(goodsmoveLine.getBusinessUnitID());//业务计量单位
			emmmaterialdocument.setOrder2BaseDenominator(goodsmoveLine.getOrder2BaseDenominator());//订单单位至目的单位分母
			emmmaterialdocument.setOrder2BaseNumerator(goodsmoveLine.getOrder2BaseNumerator());//订单单位到目的单位分子
			emmmaterialdocument.setBaseQuantity(goodsmoveLine.getMoveBaseQuantity());//基本数量
			emmmaterialdocument.setBusinessQuantity(goodsmoveLine.getBusinessQuantity());//业务数量
			emmmaterialdocument.setDocumentDate(ntwConfActData.getPostingDate());//凭证日期
			emmmaterialdocument.setPostingDate(ntwConfActData.getPostingDate());//过账日期
			emmmaterialdocument.setFiscalYear(goodsmoveLine.getFiscalYear());//会计年度
			emmmaterialdocument.setFiscalPeriod(goodsmoveLine.getFiscalPeriod());//会计期间
			emmmaterialdocument.setFiscalYearPeriod(goodsmoveLine.getFiscalYearPeriod());//会计年度期间

			////可空字段赋值
			emmmaterialdocument.setStorageLocationID(goodsmoveLine.getStorageLocationID());//存储地点；
			emmmaterialdocument.setStoragePointID(goodsmoveLine.getStoragePointID());//存储点
			emmmaterialdocument.setTCodeID(goodsmoveLine.getTCodeID());
			emmmaterialdocument.setMoveTypeID(goodsmoveLine.getMoveTypeID());
			emmmaterialdocument.setDirection(goodsmoveLine.getDirection());
			emmmaterialdocument.setBatchCode(goodsmoveLine.getBatchCode());
			emmmaterialdocument.setStockType(goodsmoveLine.getStockType());
			emmmaterialdocument.setSpecialIdentity(goodsmoveLine.getSpecialIdentity());//特殊库存标识
			emmmaterialdocument.setIdentityID(goodsmoveLine.getIdentityID());

			emmmaterialdocument.setIsFinalIssue(goodsmoveLine.getIsFinalIssue());
			emmmaterialdocument.setIsDeliveryCompleted(goodsmoveLine.getIsDeliveryCompleted());
			emmmaterialdocument.setSrcReservationDocumentNo(goodsmoveLine.getReservationNumber());//预留单据编号
			emmmaterialdocument.setSrcReservationBillDtlID(goodsmoveLine.getReservationDetailID());//预留明细ID
			// Every generated material document line is marked as not allowing reversal.
			emmmaterialdocument.setIsAllowReverse(0);//是否允许冲销

			emmmaterialdocument.setBusinessAreaID(goodsmoveLine.getBusinessAreaID());
			emmmaterialdocument.setProfitCenterID(goodsmoveLine.getProfitCenterID());
		}
		//修改库存表
		MigoFormula.modifyMaterialDocument(mmdocument);
		//保存生成的单据
		this.save(mmdocument);
	}
}
