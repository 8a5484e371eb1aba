/*
 * Spreads the plan amount and quantity of each WBS cost element plan detail row across the fiscal
 * periods in the header's range and stores the results as ECO_CostElePlanPeriodDtl rows. It then
 * rolls those rows up into the primary cost money of the per-WBS object cost/revenue plan. dtlSave
 * uses each detail row's change state to create, rewrite or delete the matching period rows.
 * sumWBSCostElementPlan recomputes the plan money from whatever period rows are stored when it
 * runs, and sumDeleteWBSCostElementPlan subtracts the amounts of deleted rows. Period rows are
 * found by version, project, fiscal year, WBS element, cost element, fiscal period and business
 * transaction, and fillUnit and checkUnit query by the same key. The business transaction codes
 * RKP1 and RKP5, and whether a parent document is open, decide credit marks, amount signs, plan
 * type and how the cost/revenue plan is obtained.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_CostElePlanPeriod;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElePlanPeriodDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSCostElementPlanDtl;
import com.vellelia.erp.billentity.EPS_WBSCostElementPlanHead;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSCostElementPlan;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds no state of its own; each method reads the current rich document, and where needed the
 * parent document, from the mid context on every call.
 */
public class PS_WBSCostElementPlanFormula extends EntityContextAction {

	public PS_WBSCostElementPlanFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds a detached one-row head table from the form metadata and fills it from the arguments;
	 * nothing is loaded or saved here.
	 */
	public DataTable queryHead(Long versionID, Long projectID,Integer fiscalYear, Integer fiscalPeriodStart, Integer fiscalPeriodEnd,
			 Integer wbsElementID)
			throws Throwable {

		DataTable dt = ERPDataTableUtil.generateDataTable(
				this.getMidContext().getRichDocument().getMetaForm(),
				"EPS_WBSCostElementPlanHead");
		// append creates the single row that the following setters write to; the column names
		// FiscalPerioStart and FiscalPerioEnd must stay spelled as the metadata has them.
		dt.append();
		dt.setLong("VersionID", versionID);
		dt.setLong("ProjectID", projectID);
		dt.setInt("FiscalYear", fiscalYear);
		dt.setInt("FiscalPerioStart", fiscalPeriodStart);
		dt.setInt("FiscalPerioEnd", fiscalPeriodEnd);
		dt.setInt("WBSElementID", wbsElementID);

		return dt;
	}

	// 根据前端输入的明细生成各计划期间数据
	public void dtlSave() throws Throwable {
		// Each detail row is handled by its state: new rows get fresh period entities under one
		// CO_CostElePlanPeriod, changed rows update or add stored period rows, and deleted rows
		// remove them.
		RichDocument rd = this.getMidContext().getRichDocument();
		// 当前单据父类
		PS_WBSCostElementPlan psWBSCostElementPlan = PS_WBSCostElementPlan.parseDocument(rd);
		// 表头实体
		EPS_WBSCostElementPlanHead eps_wBSCostElementPlanHead = psWBSCostElementPlan.eps_wBSCostElementPlanHead();
		// 用于生成每个计划期间的数据
		CO_CostElePlanPeriod co_CostElePlanPeriod = this.newBillEntity(CO_CostElePlanPeriod.class);
		//表体实体
		DataTable dt = rd.getDataTable("EPS_WBSCostElementPlanDtl");

		// 主数据项目
		PS_Project project = PS_Project.loader(this.getMidContext()).load(psWBSCostElementPlan.getProjectID());
		//显示已删除的行
		dt.setShowDeleted(true);
		
		// 父单据
		RichDocument re = getMidContext().getParentDocument();
		// Deleted rows are counted in size() only because setShowDeleted was turned on above,
		// which is what lets rows in state 3 reach the delete branch.
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				// IsSave is set on every row, unchanged ones included, before the state is
				// checked.
				dt.setInt(i, "IsSave", 1);
				// 获取数据的ID
				Long wbsElementID = dt.getLong(i, "WBSElementID");
				Long costElementID = dt.getLong(i, "CostElementID");
				Long unitID = dt.getLong(i, "UnitID");
				BigDecimal planAmount = dt.getNumeric(i, "PlanAmount");
				BigDecimal planQuantity = dt.getNumeric(i, "PlanQuantity");
				// The period range comes from the document head, so every detail row is spread
				// over the same periods.
				int fiscalPeriodEnd = psWBSCostElementPlan.getFiscalPerioEnd();
				int fiscalPeriodStart = psWBSCostElementPlan.getFiscalPerioStart();
				Long businessTransactionID = psWBSCostElementPlan.getBusinessTransactionID();
				// Averages keep five decimals, so each period value is rounded to two places
				// (amount) or three places (quantity) only once.
				BigDecimal averageAmount = divide(planAmount,psWBSCostElementPlan.getFiscalPerioStart(),psWBSCostElementPlan.getFiscalPerioEnd());
				BigDecimal averageQuantity = divide(planQuantity,psWBSCostElementPlan.getFiscalPerioStart(),psWBSCostElementPlan.getFiscalPerioEnd());
				
				// 数据状态：0：数据是旧的，且未修改；1：数据是新增的；2：数据是更改的；3：数据是删除的。
				if (dt.getState(i) == 0) {
					// A row in state 0 has no edits, so its stored period rows are left untouched.
					continue;
				}
				if (dt.getState(i) == 1) {

					BigDecimal sumQuantity = BigDecimal.ZERO;
					BigDecimal sumAmount = BigDecimal.ZERO;
					
					// Each period gets its cumulative target, (k - start + 1) times the average,
					// minus what the earlier periods already received. This pushes rounding drift
					// into later periods so the total still matches. Example: 100 over periods 1
					// to 3 gives an average of 33.33333; the periods get 33.33, then 66.66666 -
					// 33.33 rounded to 33.34, then 99.99999 - 66.67 rounded to 33.33, which totals
					// 100.00.
					for (int k = fiscalPeriodStart; k <= fiscalPeriodEnd; k++) {
						//期间数量
						BigDecimal periodQuantity = new BigDecimal((k - fiscalPeriodStart)+1);
						periodQuantity = periodQuantity.multiply(averageQuantity);
						periodQuantity = periodQuantity.subtract(sumQuantity);
						// Quantities use three decimals: 10 over three periods gives 3.333, 3.334
						// and 3.333.
						periodQuantity = periodQuantity.setScale(3, RoundingMode.HALF_UP);
						
						//期间金额
						BigDecimal periodAmount = new BigDecimal((k - fiscalPeriodStart)+1);
						periodAmount = periodAmount.multiply(averageAmount);
						periodAmount = periodAmount.subtract(sumAmount);
						periodAmount = periodAmount.setScale(2, RoundingMode.HALF_UP);
						
						// New period rows live inside co_CostElePlanPeriod and are persisted only
						// by the save at the end of the method.
						ECO_CostElePlanPeriodDtl eco_costElePlanPeriodDtl = co_CostElePlanPeriod.newECO_CostElePlanPeriodDtl();
						eco_costElePlanPeriodDtl.setWBSElementID(wbsElementID);
						// The WBS element and cost element are loaded for every period, only to
						// copy their codes onto the row.
						eco_costElePlanPeriodDtl.setWBSElementCode(EPS_WBSElement.load(_context, wbsElementID).getCode());
						eco_costElePlanPeriodDtl.setCostElementCode(CO_CostElement.load(_context, costElementID).getUseCode());
						eco_costElePlanPeriodDtl.setCostElementID(costElementID);
						//业务事务为RKP5且无父单据时金额取负值
						if(psWBSCostElementPlan.getBusinessTransaction().getCode().equals("RKP5") && re==null)
						{
							// For transaction code RKP5 the stored amount is negated only when no
							// parent document is open; when there is a parent, the amount keeps
							// its sign.
							eco_costElePlanPeriodDtl.setPlanAmount(periodAmount.negate());
						}
						else
						{
							eco_costElePlanPeriodDtl.setPlanAmount(periodAmount);
						}
						eco_costElePlanPeriodDtl.setPlanQuantity(periodQuantity);
						eco_costElePlanPeriodDtl.setUnitID(unitID);
						eco_costElePlanPeriodDtl.setFiscalPeriod(k);
						eco_costElePlanPeriodDtl.setProjectID(eps_wBSCostElementPlanHead.getProjectID());
						eco_costElePlanPeriodDtl.setVersionID(eps_wBSCostElementPlanHead.getVersionID());
						eco_costElePlanPeriodDtl.setFiscalYear(eps_wBSCostElementPlanHead.getFiscalYear());
						eco_costElePlanPeriodDtl.setBusinessTransactionID(businessTransactionID);
						//集团，公司代码，货币，会计年度期间
						eco_costElePlanPeriodDtl.setClientID(project.getClientID());
						eco_costElePlanPeriodDtl.setCompanyCodeID(project.getCompanyCodeID());
						eco_costElePlanPeriodDtl.setCurrencyID(project.getCurrencyID());
						eco_costElePlanPeriodDtl.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(eps_wBSCostElementPlanHead.getFiscalYear(), k));
						
						// The running sums hold the rounded values already handed out, and the
						// next period subtracts them from its target. After this, the credit mark
						// is set to 1 for RKP1 and -1 for any other code, and
						// sumWBSCostElementPlan later multiplies amounts by it.
						sumAmount = sumAmount.add(periodAmount);
						sumQuantity = sumQuantity.add(periodQuantity);
						//借贷标志
						if(psWBSCostElementPlan.getBusinessTransaction().getCode().equals("RKP1"))
							eco_costElePlanPeriodDtl.setCreditMark(1);
						else
							eco_costElePlanPeriodDtl.setCreditMark(-1);
					}
				}
				// For a changed row, the original values of all five columns are compared with the
				// current ones. If they all match, for example after an edit was reverted, the row
				// is skipped.
				if (dt.getState(i) == 2) {
					// 修改数据
					// --------先取值对比有没有修改-------

					Long wbsElementID_old = TypeConvertor.toLong(dt.getOriginalObject(i,"WBSElementID"));
					Long costElementID_old = TypeConvertor.toLong(dt.getOriginalObject(i,"CostElementID"));
					BigDecimal planAmount_old = TypeConvertor.toBigDecimal(dt.getOriginalObject(i, "PlanAmount"));
					BigDecimal planQuantity_old = TypeConvertor.toBigDecimal(dt.getOriginalObject(i, "PlanQuantity"));
					Long unitID_old = TypeConvertor.toLong(dt.getOriginalObject(i, "UnitID"));
					// ------------比较更改
					if (wbsElementID.compareTo(wbsElementID_old) == 0 && costElementID.compareTo(costElementID_old)==0
							&& planAmount.compareTo(planAmount_old) == 0 && planQuantity.compareTo(planQuantity_old) == 0
							&& unitID.compareTo(unitID_old) == 0) {
						continue;
					}
					// ----------------------进行更改-----------
					
					//根据原值找到各计划期间对应的ECO_CostElePlanPeriodDtl实体
					BigDecimal sumQuantity = BigDecimal.ZERO;
					BigDecimal sumAmount = BigDecimal.ZERO;
					// Stored rows are looked up by the original WBS and cost element. So when a
					// row's keys are edited, its existing period rows are re-pointed to the new
					// keys rather than duplicated.
					for (int k = fiscalPeriodStart; k <= fiscalPeriodEnd; k++) {

						//期间数量
						BigDecimal periodQuantity = new BigDecimal((k - fiscalPeriodStart)+1);
						periodQuantity = periodQuantity.multiply(averageQuantity);
						periodQuantity = periodQuantity.subtract(sumQuantity);
						periodQuantity = periodQuantity.setScale(3, RoundingMode.HALF_UP);
							
						//期间金额
						BigDecimal periodAmount = new BigDecimal((k - fiscalPeriodStart)+1);
						periodAmount = periodAmount.multiply(averageAmount);
						periodAmount = periodAmount.subtract(sumAmount);
						periodAmount = periodAmount.setScale(2, RoundingMode.HALF_UP);
						
						ECO_CostElePlanPeriodDtl eco_costElePlanPeriodDtl = ECO_CostElePlanPeriodDtl
								.loader(this.getMidContext())
								.VersionID(eps_wBSCostElementPlanHead.getVersionID())
								.ProjectID(eps_wBSCostElementPlanHead.getProjectID())
								.FiscalYear(eps_wBSCostElementPlanHead.getFiscalYear())
								.WBSElementID(wbsElementID_old)
								.CostElementID(costElementID_old)
								.FiscalPeriod(k)
								.BusinessTransactionID(businessTransactionID)
								.load();
						
						// If no stored row exists for a period, one is built with the head keys,
						// codes, company data and credit mark. It is saved with the other new
						// entities at the end, not here.
						Boolean isExisit = true;
						//新增的话，新建一个ECO_CostElePlanPeriodDtl
						if (eco_costElePlanPeriodDtl==null) {
							isExisit = false;
							eco_costElePlanPeriodDtl = co_CostElePlanPeriod.newECO_CostElePlanPeriodDtl();
							eco_costElePlanPeriodDtl.setFiscalPeriod(k);
							eco_costElePlanPeriodDtl.setProjectID(eps_wBSCostElementPlanHead.getProjectID());
							eco_costElePlanPeriodDtl.setVersionID(eps_wBSCostElementPlanHead.getVersionID());
							eco_costElePlanPeriodDtl.setFiscalYear(eps_wBSCostElementPlanHead.getFiscalYear());
							// The codes are copied from the new WBS and cost element ids, not the
							// original ones.
							eco_costElePlanPeriodDtl.setWBSElementCode(EPS_WBSElement.load(_context, wbsElementID).getCode());
							eco_costElePlanPeriodDtl.setCostElementCode(CO_CostElement.load(_context, costElementID).getUseCode());
							//集团，公司代码，货币，会计年度期间
							eco_costElePlanPeriodDtl.setClientID(project.getClientID());
							eco_costElePlanPeriodDtl.setCompanyCodeID(project.getCompanyCodeID());
							eco_costElePlanPeriodDtl.setCurrencyID(project.getCurrencyID());
							eco_costElePlanPeriodDtl.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(eps_wBSCostElementPlanHead.getFiscalYear(), k));
							//借贷标志
							if(psWBSCostElementPlan.getBusinessTransaction().getCode().equals("RKP1"))
								eco_costElePlanPeriodDtl.setCreditMark(1);
							else
								eco_costElePlanPeriodDtl.setCreditMark(-1);
						}
						// Keys and transaction are always written from the current values, which
						// moves an existing row when its WBS or cost element changed.
						eco_costElePlanPeriodDtl.setWBSElementID(wbsElementID);
						eco_costElePlanPeriodDtl.setCostElementID(costElementID);
						eco_costElePlanPeriodDtl.setBusinessTransactionID(businessTransactionID);
						// The amount is rewritten, and sumAmount advanced, only when the amount
						// changed. When it did not change, the amounts already stored for each
						// period stay as they were.
						if(planAmount.compareTo(planAmount_old) != 0)
						{
							if(psWBSCostElementPlan.getBusinessTransaction().getCode().equals("RKP5") && re==null)
							{
								eco_costElePlanPeriodDtl.setPlanAmount(periodAmount.negate());
							}
							else
							{
								eco_costElePlanPeriodDtl.setPlanAmount(periodAmount);
							}
							sumAmount = sumAmount.add(periodAmount);
						}
						// The quantity follows the same rule: it is rewritten and accumulated only
						// when it changed, so the cumulative spread still adds up to the new
						// total.
						if(planQuantity.compareTo(planQuantity_old) != 0)
						{
							eco_costElePlanPeriodDtl.setPlanQuantity(periodQuantity);
							sumQuantity = sumQuantity.add(periodQuantity);
						}
						
						eco_costElePlanPeriodDtl.setUnitID(unitID);
						// Existing rows are saved one at a time into CO_CostElePlanPeriod, while
						// newly created ones wait for the final save.
						if (isExisit) {
							this.save(eco_costElePlanPeriodDtl,"CO_CostElePlanPeriod");
						}	
					}
				}
				// A deleted row removes every stored period row for its WBS element, cost element
				// and transaction within the head's period range; rows for other periods of the
				// year remain.
				if (dt.getState(i) == 3) {
					ECO_CostElePlanPeriodDtl.loader(this.getMidContext()).
					VersionID(eps_wBSCostElementPlanHead.getVersionID()). // 版本精确匹配
					ProjectID(eps_wBSCostElementPlanHead.getProjectID()). // 项目精确匹配
					FiscalYear(eps_wBSCostElementPlanHead.getFiscalYear()). // 年度精确匹配
					WBSElementID(wbsElementID). // WBS元素精确匹配
					CostElementID(costElementID). // 成本要素精确匹配
					FiscalPeriod(">=", fiscalPeriodStart). // 开始会计月份
					FiscalPeriod("<=",fiscalPeriodEnd). // 结束会计月份
					BusinessTransactionID(businessTransactionID). // 业务事务
					delete();
				}
			}
		}
		// This single save persists all period rows created by the state 1 and state 2 branches.
		this.save(co_CostElePlanPeriod);
	}

	/**
	 * 用于计算期间内的平均数
	 * @param value
	 * @param fiscalPeriodStart
	 * @param fiscalPeriodEnd
	 * @return
	 */
	public BigDecimal divide(BigDecimal value, Integer fiscalPeriodStart,Integer fiscalPeriodEnd) {
		//计算期间个数：结束期间减去起始期间再加一
		Integer time = fiscalPeriodEnd - fiscalPeriodStart+1;
		// The result has five decimals, rounded half up; 100 over periods 4 to 7 gives 100 / 4 =
		// 25.00000. An end one below the start gives a count of zero, and BigDecimal.divide then
		// throws ArithmeticException.
		value = value.divide(new BigDecimal(time), 5, RoundingMode.HALF_UP);
		return value;
	}
	
	/**	填充成本要素计量单位
	 * @throws Throwable 
	 * 
	 */
	public void fillUnit() throws Throwable {
		//计划文件父类
		PS_WBSCostElementPlan cep = PS_WBSCostElementPlan.parseDocument(getMidContext().getRichDocument());
		//计划行项目---头表
		EPS_WBSCostElementPlanHead cepHead = cep.eps_wBSCostElementPlanHead();
		//表体list
		List<EPS_WBSCostElementPlanDtl> cepDtlList = cep.eps_wBSCostElementPlanDtls();
		//若list为空或没有，直接返回
		if (cepDtlList==null||cepDtlList.size()<=0) {
			return;
		}
		// For each detail row, the stored period rows with the same version, project, year, WBS
		// element, cost element and transaction are loaded across all periods, and the first
		// non-zero unit found is copied to the row.
		for (EPS_WBSCostElementPlanDtl eps_WBSCostElementPlanDtl : cepDtlList) {
			//循环计划期间数据
			List<ECO_CostElePlanPeriodDtl> ecoDtlList = ECO_CostElePlanPeriodDtl
					.loader(this.getMidContext())
					.VersionID(cepHead.getVersionID())
					.ProjectID(cepHead.getProjectID())
					.FiscalYear(cepHead.getFiscalYear())
		    		.WBSElementID(eps_WBSCostElementPlanDtl.getWBSElementID())
			     	.CostElementID(eps_WBSCostElementPlanDtl.getCostElementID())
			     	.BusinessTransactionID(cep.getBusinessTransactionID())
					.loadList();
			for (ECO_CostElePlanPeriodDtl eco_CostElePlanPeriodDtl : ecoDtlList) {
				// A unit of zero means none is set, so such rows are passed over; if no row has a
				// unit, the detail row keeps its current unit.
				if (eco_CostElePlanPeriodDtl.getUnitID().compareTo(0L)!=0) {
					eps_WBSCostElementPlanDtl.setUnitID(eco_CostElePlanPeriodDtl.getUnitID());
					break;
				}
			}
			
			
			//设置标志位，等待保存
			eps_WBSCostElementPlanDtl.setIsSave(1);
		}
	}
	/**
	 * 校验单位唯一性
	 * @param wbsElementID
	 * @param costElementID
	 * @param unitID
	 * @param businessTransactionID
	 * @return
	 * @throws Throwable
	 */
	public Boolean checkUnit(Long wbsElementID,	Long costElementID, Long unitID, Long businessTransactionID) throws Throwable{
		// Returns false when a stored period row outside the head's period range has a non-zero
		// unit that differs from unitID. Rows inside the range are ignored.
		RichDocument rd = getMidContext().getRichDocument();
		// A zero unit counts as no unit and always passes the check.
		if (unitID.compareTo(0L)==0) {
			return true;
		}
		//计划文件父类
		PS_WBSCostElementPlan cep = PS_WBSCostElementPlan.parseDocument(rd);
		//计划行项目---头表
		EPS_WBSCostElementPlanHead eps_WBSCostElementPlanHead = cep.eps_wBSCostElementPlanHead();
		int fiscalPeriodStart = eps_WBSCostElementPlanHead.getFiscalPerioStart();
		int fiscalPeriodEnd = eps_WBSCostElementPlanHead.getFiscalPerioEnd();
		// 根据计划文件的信息，获取计划期间实体
		List<ECO_CostElePlanPeriodDtl> ecoCostElePlanPeriodDtls = ECO_CostElePlanPeriodDtl
			.loader(this.getMidContext())
			.VersionID(eps_WBSCostElementPlanHead.getVersionID()) // 版本精确匹配
			.ProjectID(eps_WBSCostElementPlanHead.getProjectID()) // 项目精确匹配
			.FiscalYear(eps_WBSCostElementPlanHead.getFiscalYear()) // 年度精确匹配
			.WBSElementID(wbsElementID) // WBS元素精确匹配
			.CostElementID(costElementID) // 成本要素精确匹配
			.BusinessTransactionID(businessTransactionID) // 业务事务
			.loadList(); // 执行查找
		//判定期间范围外有没有单位不符合的情况
		if (ecoCostElePlanPeriodDtls!=null&&ecoCostElePlanPeriodDtls.size()>0) {
			for (ECO_CostElePlanPeriodDtl eco_CostElePlanPeriodDtl : ecoCostElePlanPeriodDtls) {
				int fiscalPeriod =eco_CostElePlanPeriodDtl.getFiscalPeriod();
				// Example: with head periods 3 to 5, a stored period-7 row with unit 12 makes a
				// request for unit 15 return false, while a stored unit of 0 or 15 lets it pass.
				if ((fiscalPeriod >= fiscalPeriodStart && fiscalPeriod <= fiscalPeriodEnd)) {
					continue;
				}
				if (eco_CostElePlanPeriodDtl.getUnitID().compareTo(0L)==0||
						eco_CostElePlanPeriodDtl.getUnitID().compareTo(unitID)==0) {
					continue;
				}
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Rejects the document by throwing message PS_WBSCOSTELEMENTPLANFORMULA000 as soon as a second
	 * detail row has the same WBS element and cost element pair as an earlier one.
	 */
	public void checkRepeat() throws Throwable{
		PS_WBSCostElementPlan cep = PS_WBSCostElementPlan.parseDocument(getMidContext().getRichDocument());
		//表体list
		List<EPS_WBSCostElementPlanDtl> cepDtlList = cep.eps_wBSCostElementPlanDtls();
		HashSet<HashMap> set = new HashSet<HashMap>();
		//检验重复问题,在服务器验证。应该由一份set集合，然后循环list值，如果在重复，那么就报错，提示
		if (cepDtlList!=null&&cepDtlList.size()>0) {
			for (EPS_WBSCostElementPlanDtl eps_WBSCostElementPlanDtl : cepDtlList) {
				// Each single-entry map maps the WBS id to the cost element id. HashMap equality
				// compares entries, so two rows with the same pair produce equal maps that the set
				// recognises.
				HashMap temp = new HashMap<>();
				temp.put(eps_WBSCostElementPlanDtl.getWBSElementID(), eps_WBSCostElementPlanDtl.getCostElementID());
				if(set.contains(temp)){
					MessageFacade.throwException("PS_WBSCOSTELEMENTPLANFORMULA000",new Object[0]);
				}else {
					set.add(temp);
				}
			}
		}
	}
	
	/**
	 * 按业务事务+wbs元素+会计年度提取新的wbs成本计划，生成更新现有的wbs成本计划。
	 * @throws Throwable
	 */
	public void sumWBSCostElementPlan() throws Throwable {
		// Every detail row, deleted ones included, triggers a full recompute of its WBS element's
		// primary cost money from the period rows stored at that moment.
		RichDocument rd = this.getMidContext().getRichDocument();
		
		//当前单据父类
		PS_WBSCostElementPlan psWBSCostElementPlan = PS_WBSCostElementPlan.parseDocument(rd);
		//表头实体
		EPS_WBSCostElementPlanHead eps_wBSCostElementPlanHead = psWBSCostElementPlan.eps_wBSCostElementPlanHead();
		
		//获取版本、会计年度、项目、业务事务、计划类型、控制范围ID、表体
		Long versionID = eps_wBSCostElementPlanHead.getVersionID();
		int fiscalYear = eps_wBSCostElementPlanHead.getFiscalYear();
		Long projectID = eps_wBSCostElementPlanHead.getProjectID();
		Long businessTransactionID = psWBSCostElementPlan.getBusinessTransactionID();		
		String planType = "";
		Long controllingAreaID = 0L;
		
		// Looking up the transaction coded RKP1 supplies the OID that the document's transaction
		// is compared with below.
		BusinessTransaction businessTransaction = BusinessTransaction.loader(this.getMidContext()).Code("RKP1").load();
		Long businessTransactionID1 = businessTransaction.getOID();
		
		if (businessTransactionID.equals(businessTransactionID1)) {
			planType = "KSTP";
		}
		else {
			planType = "KSTR";
		}
		
		/*
		 *业务事务为RKP1，计划类型为：KSTP；
		 *业务事务为除RKP1以外，计划类型为：KSTR；
		 */
		
		EPS_Project eps_project = EPS_Project.loader(_context).load(projectID);
		// The controlling area comes from the project master and is part of the key that finds the
		// cost/revenue plan head.
		controllingAreaID = eps_project.getControllingAreaID();
		
		RichDocument re = this.getMidContext().getParentDocument();
		DataTable subTable = rd.getDataTable("EPS_WBSCostElementPlanDtl");
		subTable.setShowDeleted(true);
		if (subTable != null && subTable.size() > 0) {
			
			for (int i = 0; i < subTable.size(); i++) {
				Long wBSElementID = subTable.getLong(i, "WBSElementID");
				
				EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(this.getMidContext()).load(wBSElementID);
				
				Long wbsCostRevPlanOID = null;
				// This lookup does not depend on the row, so every row finds the same head; the
				// row only chooses which WBS detail inside that plan is updated.
				ECO_ObjectCostRevPlanHead eco_ObjectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this.getMidContext())
						.ProjectID(projectID)
						.VersionID(versionID)
						.ControllingAreaID(controllingAreaID)
						.PlanType(planType)
						.load();
							
				PS_WBSCostRevPlan psWBSCostRevPlan = null;		
				// Without a head, a new PS_WBSCostRevPlan is built in memory and persisted by the
				// save at the end of this row. With a head, the plan is loaded from storage, or
				// taken from the open parent document when there is one.
				if (eco_ObjectCostRevPlanHead == null) {			
					psWBSCostRevPlan = this.newBillEntity(PS_WBSCostRevPlan.class);
					psWBSCostRevPlan.setControllingAreaID(controllingAreaID);
					psWBSCostRevPlan.setVersionID(versionID);
					psWBSCostRevPlan.setProjectID(projectID);
					psWBSCostRevPlan.setPlanType(planType);	
				}
				else {	
					if(re == null){
						wbsCostRevPlanOID = eco_ObjectCostRevPlanHead.getOID();
						psWBSCostRevPlan = PS_WBSCostRevPlan.loader(_context).load(wbsCostRevPlanOID);
					}else{
						psWBSCostRevPlan = PS_WBSCostRevPlan.parseDocument(re);
					}
					
				}	
				// getCostPlanDtl supplies the detail for this WBS element and year;
				// generateCostPlanDtl is called on it only when no parent document is open.
				PS_WBSCostPlanFormula costPlanFormula = new PS_WBSCostPlanFormula(_context);
				ECO_ObjectCostRevPlanDtl eco_ObjectCostRevPlanDtl = costPlanFormula.getCostPlanDtl(psWBSCostRevPlan, wBSElementID, fiscalYear);
				eco_ObjectCostRevPlanDtl.setPlanType(planType);
				
				if(re == null){
					costPlanFormula.generateCostPlanDtl(psWBSCostRevPlan, fiscalYear, eps_WBSElement, wBSElementID, eco_ObjectCostRevPlanDtl);
				}
				//对分区期间表数据求和，获得新的金额，再获得原主要费用
				List<ECO_CostElePlanPeriodDtl> eco_CostElePlanPeriodDtls = ECO_CostElePlanPeriodDtl.loader(this.getMidContext())
						.VersionID(versionID)
						.FiscalYear(fiscalYear)
						.WBSElementID(wBSElementID)
						.BusinessTransactionID(businessTransactionID)
						.loadList();

				// The summed period rows are filtered only by version, year, WBS element and
				// transaction, across all cost elements and periods. Each amount is multiplied by
				// its credit mark and negated again for KSTR. Example for KSTP: rows of 33.33,
				// 33.34 and 33.33 with credit mark 1 sum to 100.00.
				BigDecimal sumPrimaryCostElePlanMoney = BigDecimal.ZERO;
				if (eco_CostElePlanPeriodDtls!=null && eco_CostElePlanPeriodDtls.size()>0) {
					for(ECO_CostElePlanPeriodDtl eco_CostElePlanPeriodDtl :eco_CostElePlanPeriodDtls) {
						BigDecimal planMoney = eco_CostElePlanPeriodDtl.getPlanAmount().multiply(new BigDecimal(eco_CostElePlanPeriodDtl.getCreditMark()));
						if(planType.equals("KSTR"))	
							planMoney = planMoney.negate();
						sumPrimaryCostElePlanMoney = sumPrimaryCostElePlanMoney.add(planMoney);
					}
				}
				
				eco_ObjectCostRevPlanDtl.setPlanType(planType);
				eco_ObjectCostRevPlanDtl.setPrimaryCostElementPlanMoney(sumPrimaryCostElePlanMoney);
				// Total cost element money is recomputed as activity input money plus the new
				// primary sum, so the two fields stay consistent.
				eco_ObjectCostRevPlanDtl.setCostElementPlanMoney(eco_ObjectCostRevPlanDtl.getActivityInputsPlanMoney().add(sumPrimaryCostElePlanMoney));
				// The plan category follows the plan type: "2" for KSTR and "1" for KSTP.
				if(planType.equals("KSTR"))	
					eco_ObjectCostRevPlanDtl.setPlanCategory("2");
				else 
					eco_ObjectCostRevPlanDtl.setPlanCategory("1");
				Long oid_objectCostRevPlanDtl = eco_ObjectCostRevPlanDtl.getOID();
				// The detail's OID is passed to the form macro Macro_SetWBSCostPlanFields, which
				// is evaluated on the plan document before it is saved.
				psWBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + oid_objectCostRevPlanDtl + ")", "");
				// The plan is saved once per detail row, so several rows for one WBS element save
				// the same recomputed sum repeatedly.
				this.save(psWBSCostRevPlan);
			}
		}
	}
	
		/**
		 * 按删除的行从现有的wbs成本计划中扣减主要费用。
		 * @throws Throwable
		 */
		public void sumDeleteWBSCostElementPlan() throws Throwable {
			// Unlike sumWBSCostElementPlan, this does not recompute from stored period rows. It
			// adjusts the existing primary cost money by each deleted row's PlanAmount and leaves
			// the other money fields unchanged.
			RichDocument rd = this.getMidContext().getRichDocument();
			
			//当前单据父类
			PS_WBSCostElementPlan psWBSCostElementPlan = PS_WBSCostElementPlan.parseDocument(rd);
			//表头实体
			EPS_WBSCostElementPlanHead eps_wBSCostElementPlanHead = psWBSCostElementPlan.eps_wBSCostElementPlanHead();
			
			//获取版本、会计年度、项目、业务事务、计划类型、控制范围ID、表体
			Long versionID = eps_wBSCostElementPlanHead.getVersionID();
			int fiscalYear = eps_wBSCostElementPlanHead.getFiscalYear();
			Long projectID = eps_wBSCostElementPlanHead.getProjectID();
			Long businessTransactionID = psWBSCostElementPlan.getBusinessTransactionID();		
			String planType = "";
			Long controllingAreaID = 0L;
			
			BusinessTransaction businessTransaction = BusinessTransaction.loader(this.getMidContext()).Code("RKP1").load();
			Long businessTransactionID1 = businessTransaction.getOID();
			
			if (businessTransactionID.equals(businessTransactionID1)) {
				planType = "KSTP";
			}
			else {
				planType = "KSTR";
			}
			
			/*
			 *业务事务为RKP1，计划类型为：KSTP；
			 *业务事务为除RKP1以外，计划类型为：KSTR；
			 */
			
			EPS_Project eps_project = EPS_Project.loader(_context).load(projectID);
			controllingAreaID = eps_project.getControllingAreaID();
			
			RichDocument re = this.getMidContext().getParentDocument();
			DataTable subTable = rd.getDataTable("EPS_WBSCostElementPlanDtl");
			subTable.setShowDeleted(true);
			if (subTable != null && subTable.size() > 0) {
				
				for (int i = 0; i < subTable.size(); i++) {
					//1.删除的行
					if(subTable.getState(i) == 3){
						// Only rows in state 3 are processed, and they are visible only because
						// setShowDeleted was turned on above.
						Long wBSElementID = subTable.getLong(i, "WBSElementID");
						
						EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(this.getMidContext()).load(wBSElementID);
						
						Long wbsCostRevPlanOID = null;
						ECO_ObjectCostRevPlanHead eco_ObjectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this.getMidContext())
								.ProjectID(projectID)
								.VersionID(versionID)
								.ControllingAreaID(controllingAreaID)
								.PlanType(planType)
								.load();
								
						PS_WBSCostRevPlan psWBSCostRevPlan = null;		
						if (eco_ObjectCostRevPlanHead == null) {			
							psWBSCostRevPlan = this.newBillEntity(PS_WBSCostRevPlan.class);
							psWBSCostRevPlan.setControllingAreaID(controllingAreaID);
							psWBSCostRevPlan.setVersionID(versionID);
							psWBSCostRevPlan.setProjectID(projectID);
							psWBSCostRevPlan.setPlanType(planType);	
						}
						else {	
							if(re == null){
								wbsCostRevPlanOID = eco_ObjectCostRevPlanHead.getOID();
								psWBSCostRevPlan = PS_WBSCostRevPlan.loader(_context).load(wbsCostRevPlanOID);
							}else{
								psWBSCostRevPlan = PS_WBSCostRevPlan.parseDocument(re);
							}
							
						}	
						PS_WBSCostPlanFormula costPlanFormula = new PS_WBSCostPlanFormula(_context);
						ECO_ObjectCostRevPlanDtl eco_ObjectCostRevPlanDtl = costPlanFormula.getCostPlanDtl(psWBSCostRevPlan, wBSElementID, fiscalYear);
						
						if(re == null){
							costPlanFormula.generateCostPlanDtl(psWBSCostRevPlan, fiscalYear, eps_WBSElement, wBSElementID, eco_ObjectCostRevPlanDtl);
						}
						// The deleted amount is subtracted from the detail's current primary
						// money.
						BigDecimal primaryCostMoney = eco_ObjectCostRevPlanDtl.getPrimaryCostElementPlanMoney();
						BigDecimal deleteBigDecimal = subTable.getNumeric(i, "PlanAmount");
						if(planType.equals("KSTR") && re == null)	
							deleteBigDecimal = deleteBigDecimal.negate();
						// Example: primary money of 500 and a deleted row of 100 gives 400 for
						// KSTP. For KSTR without a parent document the amount becomes -100, and
						// the result is 600.
						primaryCostMoney = primaryCostMoney.subtract(deleteBigDecimal);
						
						eco_ObjectCostRevPlanDtl.setPrimaryCostElementPlanMoney(primaryCostMoney);
						Long oid_objectCostRevPlanDtl = eco_ObjectCostRevPlanDtl.getOID();
						psWBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + oid_objectCostRevPlanDtl + ")", "");
					
						// The plan is saved once for each deleted row, after the macro has run
						// with the updated detail's OID.
						this.save(psWBSCostRevPlan);
					}
				}
			}
		}
}
