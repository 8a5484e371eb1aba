/*
 * Keeps project budget usage in step with controlling postings and enforces availability
 * tolerances. A CO voucher's cost lines are summed per WBS element and passed to
 * updateAssignedValueAndCheck. That method picks the annual row, the year-9999 total row, or both,
 * according to the project's budget profile. A maintained row gets the amount added to Assigned
 * and is checked against tolerance limits. Otherwise accrueBudgetValue records the amount as
 * accrued on the element's own row and charges Assigned to the nearest maintained ancestor row,
 * found by walking the WBS parent chain. A separate document action turns availability control on
 * or off for a range of projects selected by code.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_BudgetToleranceDtl;
import com.vellelia.erp.billentity.EPS_ExemptCostElementDtl;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetProfile;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_ActivateAvailableControl;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PS_BudgetAndControlFormula extends EntityContextAction {

	public PS_BudgetAndControlFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Reads the current document as a CO voucher, nets its cost lines per WBS element and applies
	 * each non-zero net through applyAssignedValue, so one update and check runs per WBS rather
	 * than per line.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void updateAssVal4COVchAndCheck() throws Throwable {
		COVoucher coVoucher = COVoucher.parseDocument(this.getDocument());
		List<ECO_VoucherDtl> lstCOVchDtl = coVoucher.eco_voucherDtls();
		int vchFiscalYear = coVoucher.getHeadFiscalYear();
		
		Map<Long,BigDecimal> mapWBSAss = new HashMap<Long, BigDecimal>();
		// Exempt cost elements are loaded once for the voucher's controlling area and
		// deduplicated, so the per-line skip below is a plain list lookup.
		List<EPS_ExemptCostElementDtl> lstExemptCE = EPS_ExemptCostElementDtl.loader(_context).ControllingAreaID(coVoucher.getHeadControllingAreaID()).loadList();
		List<Long> lstExemptCeId = new ArrayList<Long>();
		if(lstExemptCE!=null&&lstExemptCE.size()>0){
			for(EPS_ExemptCostElementDtl exemptCE: lstExemptCE){
				if(!lstExemptCeId.contains(exemptCE.getCostElementID()))
					lstExemptCeId.add(exemptCE.getCostElementID());
			}
		}
		for (ECO_VoucherDtl voucherDtl : lstCOVchDtl) {
			// Only detail lines whose RecordType is 4 count toward budget usage; every other
			// record type is ignored.
			if(voucherDtl.getRecordType() != 4)continue;
			if(lstExemptCeId.contains(voucherDtl.getCostElementID())) continue;
			
			Long wbsId = 0L;
			// With no WBS, network or activity on the line, the WBS comes from the order: category
			// "10" uses the production order's WBS, "30" uses the maintenance order's original
			// WBS, and any other category leaves wbsId at 0 so the line is skipped.
			if(voucherDtl.getWBSElementID() <= 0 && voucherDtl.getNetworkID() <= 0 && voucherDtl.getActivityID() <= 0){
				if(voucherDtl.getOrderID()>0&&voucherDtl.getOrderCategory().equalsIgnoreCase("10")){//生产订单
					EPP_ProductionOrder poEntity = EPP_ProductionOrder.loader(_context).OID(voucherDtl.getOrderID()).loadNotNull();
					wbsId = poEntity.getWBSElementID();
				}
				else if(voucherDtl.getOrderID()>0&&voucherDtl.getOrderCategory().equalsIgnoreCase("30")){//维护订单
					EPM_MaintenanceOrderHead maintOrderEntity = EPM_MaintenanceOrderHead.loader(_context).OID(voucherDtl.getOrderID()).loadNotNull();
					wbsId = maintOrderEntity.getOrgWBSElementID();
				}
			}else{//有指定WBS或者网络或者活动
				// An explicit WBS wins; otherwise the network's WBS is used, and only when both
				// are absent is the activity's WBS used.
				if(voucherDtl.getWBSElementID() > 0){
					wbsId = voucherDtl.getWBSElementID();
				}else if(voucherDtl.getNetworkID() > 0){
					EPS_Network networkEntity = EPS_Network.loader(_context).OID(voucherDtl.getNetworkID()).loadNotNull();
					wbsId = networkEntity.getWBSElement();
				}else{
					EPS_Activity activityEntity = EPS_Activity.loader(_context).OID(voucherDtl.getActivityID()).loadNotNull();
					wbsId = activityEntity.getWBSElement();
				}
								
			}
			if(wbsId<=0)continue;
			// The signed amount is money times direction, so lines can offset each other: 50 with
			// direction 1 and 30 with direction -1 on the same WBS net to 20.
			BigDecimal itemAmount = voucherDtl.getItemCOACMoney().multiply(new BigDecimal(voucherDtl.getDirection()));
			BigDecimal wbsAmount = BigDecimal.ZERO;
			if(mapWBSAss.containsKey(wbsId))
				wbsAmount = mapWBSAss.get(wbsId).add(itemAmount);
			else 
				wbsAmount = itemAmount;
			
			mapWBSAss.put(wbsId, wbsAmount);
		}
		if(mapWBSAss.size()>0){
			Iterator<Entry<Long,BigDecimal>> it =  mapWBSAss.entrySet().iterator();
			while(it.hasNext()){
				Entry<Long,BigDecimal> entry = it.next();
				// A WBS whose lines cancel exactly to zero triggers no update and no tolerance
				// check.
				if(entry.getValue().compareTo(BigDecimal.ZERO)==0)
					continue;
				
				// Network and activity are passed as 0 because the WBS is already resolved, and
				// the exempt-element filter was applied per line above.
				applyAssignedValue(entry.getKey(), 0L, 0L,entry.getValue(),vchFiscalYear,coVoucher.getHeadControllingAreaID());
			}
		}
	}
	
	/**
	 * Passes cost element 0, so the exempt-cost-element lookup in updateAssignedValueAndCheck is
	 * skipped for these calls.
	 */
	protected void applyAssignedValue(Long wbsElementID,Long networkID,Long activityID,BigDecimal addedAmount,int fiscalYear,Long controllingAreaID) throws Throwable{
		updateAssignedValueAndCheck(wbsElementID, networkID, activityID, addedAmount, fiscalYear, controllingAreaID,0L);
	}

	/**
	 * 更新已用
	 * 
	 * @param wbsElementID
	 * @param networkID
	 * @param activityID
	 * @param amount
	 * @param budgetYear
	 * @param controllingAreaID
	 * @param costElementID
	 * @throws Throwable
	 */
	public void updateAssignedValueAndCheck(Long wbsElementID,Long networkID,Long activityID,BigDecimal amount,int budgetYear,Long controllingAreaID,Long costElementID)throws Throwable{
		// The budget WBS resolved here decides which budget rows receive the amount; the element
		// actually posted to may differ when an activity or network is given.
		Long budgetWBSID = 0L;
		// All three IDs at 0 means nothing to charge. An exempt cost element is checked only when
		// a positive cost element ID is passed.
		if(wbsElementID==0&&networkID==0&&activityID==0){
			return ;
		}
		else if(costElementID!=null&&costElementID>0
				&&EPS_ExemptCostElementDtl.loader(_context).ControllingAreaID(controllingAreaID).CostElementID(costElementID).load()!=null){//免控成本要素
			return;
		}
		
		// Activity takes precedence over network, and network over the passed WBS. A resolved ID
		// of 0 means the activity or network carries no WBS, which raises an error rather than
		// silently skipping.
		if(activityID>0){//活动优先
			EPS_Activity activity = EPS_Activity.loader(getMidContext()).OID(activityID).loadNotNull();
			budgetWBSID = activity.getWBSElement();
		}else if(networkID>0){//其次是网络
			EPS_Network network = EPS_Network.loader(getMidContext()).OID(networkID).loadNotNull();
			budgetWBSID = network.getWBSElement();
		}else if(wbsElementID>0){//最后是按分派的WBS
			budgetWBSID = wbsElementID;
		}
		if(budgetWBSID ==0 ){
			throw new Exception("请检查网络作业是否绑定了正确的WBS元素");
		}
		EPS_WBSElement wbsElement = EPS_WBSElement.loader(getMidContext()).OID(budgetWBSID).loadNotNull();
		Long projectID = wbsElement.getProjectID();
		EPS_Project project = EPS_Project.loader(getMidContext()).OID(projectID).loadNotNull();
		
		Long budgetProfileID = project.getBudgetProfileID();
		// Projects without a budget profile, or whose profile keeps neither annual nor total
		// values, are not tracked at all.
		if(budgetProfileID<=0)return;
		EPS_ProjectBudgetProfile budgetProfileEntity = EPS_ProjectBudgetProfile.loader(getMidContext()).OID(budgetProfileID).loadNotNull();
		if(budgetProfileEntity.getIsAnnualValues()==0&&budgetProfileEntity.getIsTotalValue()==0)return;//不维护分年 也不维护总计
		// Both branches can run for one call, so with annual and total values enabled the same
		// amount is added to the year's row and to the year-9999 total row.
		if(budgetProfileEntity.getIsAnnualValues()==1){
			EPS_BudgetAnnualDtl budgetAnnualDtl = EPS_BudgetAnnualDtl.loader(getMidContext()).BudgetWBSElementID(budgetWBSID).BudgetYear(budgetYear).load();
			// A missing or unmaintained row is not an error here; accrueBudgetValue decides
			// whether an ancestor's budget can absorb the amount.
			if(budgetAnnualDtl!=null&&budgetAnnualDtl.getIsMaintained()==1){//年度弹出列表能够搜到，且维护了
				assignAndCheckTolerance(budgetAnnualDtl,amount,budgetProfileID,budgetProfileEntity.getIsOverall()==1,budgetProfileEntity.getIsReleases()==1);
			}else{ //关键字段的弹出列表取不到值的可能：1.将预算项目分配表的相关内容都删掉了
				this.accrueBudgetValue(project, wbsElement, budgetYear, amount, budgetAnnualDtl,budgetProfileEntity);
			}
		}
		if(budgetProfileEntity.getIsTotalValue()==1){
			EPS_BudgetAnnualDtl budgetAnnualDtl = EPS_BudgetAnnualDtl.loader(getMidContext()).BudgetWBSElementID(budgetWBSID).BudgetYear(9999).load();
			if(budgetAnnualDtl!=null&&budgetAnnualDtl.getIsMaintained()==1){//总预算弹出列表能够搜到，且维护了
				assignAndCheckTolerance(budgetAnnualDtl,amount,budgetProfileID,budgetProfileEntity.getIsOverall()==1,budgetProfileEntity.getIsReleases()==1);
			}else
				this.accrueBudgetValue(project, wbsElement,9999, amount, budgetAnnualDtl,budgetProfileEntity);
		}
	}
	
	/**
	 * 
	 * @param budgetAnnualDtl：基于弹出列表取出来的一定存在的预算分年行
	 * @param amount
	 * @param budgetProfileID
	 * @param isOverall
	 * @param isReleases
	 * @throws Throwable 
	 */
	private void assignAndCheckTolerance(EPS_BudgetAnnualDtl budgetAnnualDtl, BigDecimal amount, Long budgetProfileID, boolean isOverall, boolean isReleases) throws Throwable {			
		// Tolerance rows are matched on the row's controlling area, the profile, the row's
		// transaction currency and Operate 3.
		BigDecimal newAssignedAmount = budgetAnnualDtl.getAssigned().add(amount);
		List<EPS_BudgetToleranceDtl> lstBudgetTols = EPS_BudgetToleranceDtl.loader(getMidContext()).ControllingAreaID(budgetAnnualDtl.getControlling2AreaID()).BudgetProfileID(budgetProfileID).CurrencyID(budgetAnnualDtl.getTransactionCurrency()).Operate(3).loadList();
		EPS_WBSElement wbsElement = EPS_WBSElement.loader(getMidContext()).OID(budgetAnnualDtl.getBudgetWBSElementID()).loadNotNull();
		EPS_Project project = EPS_Project.loader(getMidContext()).OID(wbsElement.getProjectID()).loadNotNull();

		// Assigned is written before any check. For inactive projects, and for rows whose year
		// kind does not match the profile's control mode, the method returns after storing the new
		// total.
		budgetAnnualDtl.setAssigned(newAssignedAmount);
		
		save(budgetAnnualDtl, "PS_Budget");
		
		if(project.getIsActivateAvailableControl()==0) return;//如果不激活可用性控制，上面动作只累加，不判断后台是否有预算项目
		// Profiles with isOverall check only the year-9999 row; the others check only real-year
		// rows. The row that is not controlling still accumulates Assigned.
		if(budgetAnnualDtl.getBudgetYear()!=9999 && isOverall)
			return;//如果成本记到真正的年度，但后台配置成按总预算控制可用性，直接返回（已经累加上去了）
		if(budgetAnnualDtl.getBudgetYear()==9999 && !isOverall){
			return;//如果成本记到总预算行，但后台配置成按年度控制可用性，直接返回（已经累加上去了）
		}
						
		// Once control applies, at least one tolerance row is required; an empty set raises an
		// error instead of allowing the posting.
		if (lstBudgetTols == null || lstBudgetTols.size() == 0) { // 无容差限制
			throw new Exception("后台没有为项目" + project.getName() +"定义可用性容差限制!");
		}
		for (EPS_BudgetToleranceDtl tolDtl : lstBudgetTols) {
			BigDecimal overexpendperc = tolDtl.getExpendPercent();
			BigDecimal overexpendabs = tolDtl.getAbsoluteValue();
			BigDecimal overexppenmax = BigDecimal.ZERO;
			BigDecimal value = BigDecimal.ZERO;
			// Each tolerance row is checked independently, and any single violation raises. The
			// base is the distributable budget, or the released amount when the profile controls
			// on releases. With base 1000 and percent 110, the limit is 1000×110/100 = 1100.00,
			// and 1150 fails. With an absolute value of 50, the limit is 1050. A percent or
			// absolute value of 0 disables that test.
			if(newAssignedAmount != null){
				BigDecimal baseValue = BigDecimal.ZERO;
				if (!isReleases)
					baseValue = budgetAnnualDtl.getDistributableBudget();
				else 
					baseValue = budgetAnnualDtl.getRelease();
			
				// 设置了百分比且超出百分比限额，或设置了绝对值且超出基数加绝对值时报错
				if ((overexpendperc.compareTo(BigDecimal.ZERO) != 0 && newAssignedAmount.compareTo(baseValue.multiply(overexpendperc).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)) > 0)
						|| (overexpendabs.compareTo(BigDecimal.ZERO) != 0 && newAssignedAmount.compareTo(baseValue.add(overexpendabs)) > 0)) {
					throw new Exception("WBS元素"+wbsElement.getUseCode()+wbsElement.getName()+"的成本超出了预算设置");
				}
			}						
		}
	}

	/**
	 * 激活项目的预算可用性控制
	 * @param isActivate : true代表激活 false代表关闭
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void acitiveProjectBudgetAvailableCtrl(boolean isActivate) throws Throwable {
		// Applies to the projects whose codes fall in the inclusive range between the from and to
		// projects, and writes a summary into the ResultMsg head field.
		PS_ActivateAvailableControl activateAvailableControl = PS_ActivateAvailableControl.parseDocument(this.getDocument());
		Long fromProjectID = activateAvailableControl.getFromProjectID();//从手动输入的项目开始
		Long toProjectID = activateAvailableControl.getToProjectID();
		if(fromProjectID<=0) throw new Exception("请输入要激活可用性控制的项目");
		// A to-project of 0 makes the range a single project.
		if(toProjectID==0L)
			toProjectID = fromProjectID;//截止项目可以为空，为空就不范围，就激活一个项目
		EPS_Project fromProject = EPS_Project.loader(getMidContext()).OID(fromProjectID).load();
		String fromProjectCode = fromProject.getCode();
		
		EPS_Project toProject = EPS_Project.loader(getMidContext()).OID(toProjectID).load();
		String toProjectCode = toProject.getCode();
		
		// Codes are compared as strings, lexicographically, matching the string range used in the
		// query below.
		if(fromProjectCode.compareTo(toProjectCode)>0){//判断开始项目与结束项目的代码
			throw new Exception("起始项目的代码不可以大于截止项目的代码，请重新选择");
		}
		
		//根据用户控制的项目范围获取到所有要涉及的激活控制的项目
		List<EPS_Project> lstProjects = EPS_Project.loader(getMidContext()).Code(">=", fromProjectCode).Code("<=", toProjectCode).loadList();
		
		//激活时要判断项目下是否有预算，有预算才激活
		String resultMsg = "预算可用性控制对项目已经关闭";//默认消息
		if(isActivate){
			String activeSuccessProject = "项目";//激活可用性控制成功的项目说明
			String noBudProj = "项目";//无预算的项目,不能激活
			for(EPS_Project proj : lstProjects){
				String projectName = proj.getName();
				Long projectID = proj.getOID();
				// An already active project is reported as a success without looking at its
				// budget.
				if(proj.getIsActivateAvailableControl()==1){//如果已经激活了，不做任何事，记入激活成功的项目
					activeSuccessProject +=" "+projectName;
					continue;
				}
				// Activation requires at least one budget head for the project; projects without
				// one keep their flag and are listed in the failure message.
				List<EPS_BudgetHead> lstBudHeads = EPS_BudgetHead.loader(getMidContext()).ProjectID(projectID).loadList();
				if(lstBudHeads != null && lstBudHeads.size()!=0){
					proj.setIsActivateAvailableControl(1);//激活
					activeSuccessProject += " "+projectName;
				}else{
					noBudProj += " "+projectName;
				}
			}
			
			// Both lists start with the same prefix word, so a list still equal to the bare prefix
			// means no project was appended to it.
			if(noBudProj.equals("项目")){//没有无预算的项目，说明全部激活成功
				resultMsg = "可用性控制对全部项目激活成功";//全部激活成功了
			}else{
				String succMsg = activeSuccessProject.equals("项目")?"":activeSuccessProject+" 激活成功！\n";
				String failMsg = noBudProj+" 未激活，请先编制预算！";
				resultMsg = succMsg+failMsg;
			}
			
		}else{//当点击关闭时
			// Deactivation clears the flag on every project in the range without any budget check
			// and keeps the default message.
			for(EPS_Project proj : lstProjects){
				proj.setIsActivateAvailableControl(0);
			}
		}
		// All projects in the range are saved, including unchanged ones.
		save(lstProjects);
		
		//给ResultMsg赋值
		activateAvailableControl.document.setHeadFieldValue("ResultMsg", resultMsg);
		// The head table is flagged dirty after ResultMsg is set, so the change to the document is
		// tracked.
		activateAvailableControl.document.addDirtyTableFlag("PS_ActivateAvailableCtrlHead");
	}
	
	/**
	 * 积累预算，属于项目但没被预算分配表维护的WBS
	 * @param wbsElement 实际增加金额的WBS
	 * @throws Throwable 
	 */
	private void accrueBudgetValue(EPS_Project project, EPS_WBSElement wbsElement, int fiscalYear, BigDecimal amount, EPS_BudgetAnnualDtl budgetAnnualDtl, EPS_ProjectBudgetProfile projectBudgetProfile) throws Throwable {
		// Reached only when the WBS has no maintained row for the year. Without a budget head, a
		// new budget bill with one accrued row for this WBS and year is created, along with its
		// tree position fields, and no tolerance check runs.
		EPS_BudgetHead budgetHead = EPS_BudgetHead.loader(_context).ProjectID(project.getOID()).load();
		if(budgetHead==null){//预算分配表都还没生成
			//那说明也不存在能使用的WBS，把当前WBS加上去
			PS_Budget psBudgetBill = newBillEntity(PS_Budget.class);
			psBudgetBill.setProjectID(project.getOID());
			psBudgetBill.setCurrencyID(project.getProjectCurrencyID());
			psBudgetBill.setControllingAreaID(project.getControllingArea());
			
			EPS_BudgetAnnualDtl psBudgetDtl = psBudgetBill.newEPS_BudgetAnnualDtl();
			psBudgetDtl.setBudgetWBSElementID(wbsElement.getOID());
			psBudgetDtl.setBudgetYear(fiscalYear);
			psBudgetDtl.setWBS_ParentID(wbsElement.getParentID());
			psBudgetDtl.setWBS_Tleft(wbsElement.getTLeft());
			psBudgetDtl.setWBS_TRight(wbsElement.getTRight());
			psBudgetDtl.setTreeLevel(wbsElement.getHierarchy());
			psBudgetDtl.setControlling2AreaID(project.getControllingArea());
			psBudgetDtl.setAccruedAmount(amount);//实际发生金额累加
			directSave(psBudgetBill);
		}else{//找到定义的预算分配表的一些数据
			//寻找当前使用的预算WBS项
			EPS_BudgetAnnualDtl budgetItem2Add = this.getActualAssignBudgetDtl(project.getOID(),wbsElement.getOID(),fiscalYear,budgetHead.getSOID());
			if(budgetItem2Add ==null){//没有预算填报行，且没上层维护，需要进行判断是否能为成本
				// Under active control, an amount with no maintained row on the element or any
				// ancestor is rejected. The message distinguishes the total row, year 9999, from a
				// specific year.
				if(project.getIsActivateAvailableControl() == 1){//激活预算可用性控制时，需要手工维护了才能使用，而且没有总预算行不能记到总行
					if(fiscalYear==9999) //如果WBS没有维护总预算，且上层也没有总预算
						throw new Exception("WBS元素"+wbsElement.getUseCode()+wbsElement.getName()+"没有维护总体预算，且没有上层的总体预算可以占用");
					else//这里是分年
						throw new Exception("WBS元素"+wbsElement.getUseCode()+wbsElement.getName()+"在预算年度"+fiscalYear+"未维护预算，且没有上层的年度预算可以占用");
				}
				else{
					// Without active control, the amount is only accrued: it is added to the
					// element's existing row for the year, or a new row is attached to the
					// project's budget head. Assigned is not touched.
					EPS_BudgetAnnualDtl budgtAnnualTemp = EPS_BudgetAnnualDtl.loader(_context).BudgetYear(fiscalYear).BudgetWBSElementID(wbsElement.getOID()).load();
					if(budgtAnnualTemp != null){//说明当前WBS元素在指定的财年有记预算的行，那就走走过场累加上就行
						budgtAnnualTemp.setAccruedAmount(budgtAnnualTemp.getAccruedAmount().add(amount));
					
						save(budgtAnnualTemp,"PS_Budget");
					}else{
						PS_Budget psBudgetBill = newBillEntity(PS_Budget.class);
						EPS_BudgetAnnualDtl psBudgetDtl = psBudgetBill.newEPS_BudgetAnnualDtl();
						psBudgetDtl.setBudgetYear(fiscalYear);
						psBudgetDtl.setBudgetWBSElementID(wbsElement.getOID());
						psBudgetDtl.setAccruedAmount(amount);
						psBudgetDtl.setSOID(budgetHead.getSOID());//直接挂到项目预算分配表上
						MidContextTool.saveDataTableData(_context, psBudgetBill.getDataTable("EPS_BudgetAnnualDtl"), "EPS_BudgetAnnualDtl", "OID", "PS_Budget");
					}
				}					
			}else{//有可以用的预算
				// An ancestor's maintained row is found. The accrued amount stays on the element's
				// own row, created here if missing, and AccruedAmountWBSID records which WBS's
				// budget carries it.
				if(budgetAnnualDtl==null){//没有明细行的情况，走前面取到的可用上级预算项有分配行，新建个明细行，变现值往这个明细行上加，分配值往那个有效预算上加
					PS_Budget psBudgetBill = newBillEntity(PS_Budget.class);
					EPS_BudgetAnnualDtl psBudgetDtl = psBudgetBill.newEPS_BudgetAnnualDtl();
					psBudgetDtl.setBudgetYear(fiscalYear);
					psBudgetDtl.setBudgetWBSElementID(wbsElement.getOID());
					psBudgetDtl.setAccruedAmount(amount);
					psBudgetDtl.setSOID(budgetHead.getSOID());
					psBudgetDtl.setAccruedAmountWBSID(budgetItem2Add.getBudgetWBSElementID());
					MidContextTool.saveDataTableData(_context, psBudgetBill.getDataTable("EPS_BudgetAnnualDtl"), "EPS_BudgetAnnualDtl", "OID", "PS_Budget");
				}else{
					BigDecimal newAccruedAmout = BigDecimal.ZERO;
					budgetAnnualDtl.setAccruedAmount(budgetAnnualDtl.getAccruedAmount().add(amount));
					budgetAnnualDtl.setAccruedAmountWBSID(budgetItem2Add.getBudgetWBSElementID());//取有效预算行的WBS
					save(budgetAnnualDtl,"PS_Budget");
				}
				// The ancestor row is reloaded so Assigned is read from the stored row before
				// assignAndCheckTolerance adds the amount to it and runs the tolerance checks
				// against it.
				budgetItem2Add = EPS_BudgetAnnualDtl.loader(_context).OID(budgetItem2Add.getOID()).load();//刷新
				assignAndCheckTolerance(budgetItem2Add, amount, project.getBudgetProfile(), projectBudgetProfile.getIsOverall()==1, projectBudgetProfile.getIsReleases()==1);
			}
		}
	}

	
	/**
	 * 根据实际发生额的WBS，找到自身或最近上级中已维护预算的分年行
	 * @param projectID
	 * @param wbsElementID
	 * @param fiscalYear
	 * @param psSoid
	 * @return
	 * @throws Throwable
	 */
	public EPS_BudgetAnnualDtl getActualAssignBudgetDtl(Long projectID, Long wbsElementID, int fiscalYear,Long psSoid) throws Throwable{
				
		// The list runs from the element itself upward, e.g. "40,12,3" for element 40 under 12
		// under 3.
		String lstAllWBS = getAllParentWBSIncludeSelf(projectID, wbsElementID);
		String[] lst = lstAllWBS.split(",");
		// An element not found among the project's WBS rows gives an empty list, and the method
		// returns null.
		if(lstAllWBS.length()>0){
				
			SqlString sql = new SqlString()
			.append("select OID,BudgetWBSElementID from EPS_BudgetAnnualDtl where SOID = ").appendPara(psSoid)
			.append(" and budgetYear=").appendPara(fiscalYear)
			.append(" and IsMaintained=").appendPara(1)
			.append(" and BudgetWBSElementID in (").append(SqlStringUtil.genMultiParameters(lstAllWBS)).append(") ")
			.append(" order by WBS_Tleft desc");//数越大，WBS等级越低
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			Map<Long,Long> mapBudgetDtl = new HashMap<Long, Long>();
			dt.beforeFirst();
			while(dt.next()){
				// Maps each WBS with a maintained row for the year to that row's OID, within the
				// given budget head.
				mapBudgetDtl.put(dt.getLong("BudgetWBSElementID"),dt.getLong("OID"));
			}
			
			Long lastDtlID = 0L;
			// Walking the list in order selects the lowest maintained level: with maintained rows
			// for 12 and 3 and the list "40,12,3", the row for 12 is returned.
			for(String w : lst){
				Long wbsID = TypeConvertor.toLong(w);
				if(mapBudgetDtl.containsKey(wbsID)){//用最底的WBSID
					lastDtlID = mapBudgetDtl.get(wbsID);
					break;
				}
			}
			if(lastDtlID>0)
				return EPS_BudgetAnnualDtl.loader(_context).OID(lastDtlID).loadNotNull();
		}
		
		return null;
	}
	

	/**
	 * 获取所有上级的WBS（包含自己），以逗号分隔，去掉末尾的逗号
	 * @param projectID
	 * @param wbsElementID
	 * @return
	 * @throws Throwable
	 */
	public String getAllParentWBSIncludeSelf(Long projectID,Long wbsElementID) throws Throwable
	{
		//业务上确实会存在项目层的WBS预算，需要循环回溯到最顶层的WBS
		SqlString sql = new SqlString()
		.append("select OID,ParentID from eps_wbselement where projectID = ").appendPara(projectID)
		.append(" order by tleft desc");
		
		// All WBS rows of the project are loaded once, and the parent chain is then resolved in
		// memory from this table.
		DataTable dt = this.getMidContext().getResultSet(sql);
		String lstAllWBS = "";
		lstAllWBS = this.collectParentWBSIds(wbsElementID, dt,lstAllWBS);
		// Drops the trailing comma left by collectParentWBSIds; an empty result stays empty.
		if(lstAllWBS.length()>0)
			lstAllWBS = lstAllWBS.substring(0, lstAllWBS.length()-1);
		return lstAllWBS;
	}

	//递归回溯上级WBS，收集到的ID以逗号结尾
	private String collectParentWBSIds(Long currWbsElementID,DataTable dt,String lstAllWBS) throws Throwable{
		// Each call scans the table for the current ID, appends it with a trailing comma and
		// recurses on its parent. The walk ends when the parent is 0 or the ID is not in the
		// table, in which case the parent stays 0.
		Long currWbsParentID = 0L;
		if (dt != null) {
			for (int i=0; i<dt.size(); i++) {
				Long wbsID = dt.getLong(i, "OID");
				if (wbsID == null) {
					continue;
				}
				if (wbsID.equals(currWbsElementID)) {
					currWbsParentID = dt.getLong(i, "ParentID");
					lstAllWBS +=wbsID+",";
					break;
				}
			}
		}
		if(currWbsParentID!=0){
			return collectParentWBSIds(currWbsParentID,dt,lstAllWBS);
		}else{
			return lstAllWBS;
		}
	}	
}
