/*
 * Supports a testing screen that counts a plant's active MRP planned independent requirements per
 * requirement date, then deletes a chosen number per date. queryPlanReqData filters by plant,
 * optional comma-separated material IDs and a date range, and writes one detail row per distinct
 * date with its count. exeDelPlanReqData reads the counts entered on those rows, gathers matching
 * OIDs and removes them with a single SQL delete. The query clears old rows before filling them,
 * and the delete clears them afterwards.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.EPP_DelPlanReqData_Dtl;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire_Loader;
import com.vellelia.erp.billentity.PP_DelPlanIndeReqDataToMRP;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelPlanIndeReqDataToMRP extends EntityContextAction {
    public DelPlanIndeReqDataToMRP(RichDocumentContext richDocumentContext) {
        super(richDocumentContext);
    }

    /**
     * 查询计划独立需求
     *
     * @throws Throwable
     */
    public void queryPlanReqData() throws Throwable {
        PP_DelPlanIndeReqDataToMRP pp_delPlanIndeReqDataToMRP = PP_DelPlanIndeReqDataToMRP.parseEntity(this._context);
        Long plantID = pp_delPlanIndeReqDataToMRP.getHead_PlantID();

        String materialIDStr = pp_delPlanIndeReqDataToMRP.getHead_MaterialID();
        Long startDate = pp_delPlanIndeReqDataToMRP.getStartDate();
        Long endDate = pp_delPlanIndeReqDataToMRP.getEndDate();
        //清除之前的查询结果
        for (EPP_DelPlanReqData_Dtl dtl : pp_delPlanIndeReqDataToMRP.epp_delPlanReqData_Dtls()) {
            pp_delPlanIndeReqDataToMRP.deleteEPP_DelPlanReqData_Dtl(dtl);
        }

        Long queryStart = System.currentTimeMillis();
        EPP_PlanIndependentRequire_Loader planIndependentRequire_loader = EPP_PlanIndependentRequire.loader(this._context);
        // Each comma-separated entry must be a plain decimal ID with no spaces, or Long.parseLong
        // throws NumberFormatException and the query stops. A blank string leaves the material
        // filter off.
        if(!StringUtil.isBlankOrStrNull(materialIDStr)){
            String[] materialStrArr = materialIDStr.split(",");
            Long[] materialIDs =new Long[materialStrArr.length];
            for (int index = 0; index< materialStrArr.length; index++){
                materialIDs[index] = Long.parseLong(materialStrArr[index]);
            }
            planIndependentRequire_loader.MaterialID(materialIDs);
        }
        // A non-positive start date becomes 0 and a non-positive end date becomes the fixed bound
        // 99991231L. Both bounds are inclusive, and only records with a planned base quantity
        // above zero are kept.
        List<EPP_PlanIndependentRequire> require_list = planIndependentRequire_loader.IsMRP(1)
                .IsActive(1).PlannedBaseQuantity(">",BigDecimal.ZERO)
                .PlantID(plantID).RequirementDate(">=",startDate > 0 ? startDate : 0L).RequirementDate("<=",endDate > 0 ? endDate : 99991231L).loadList();

        int planReqTotal = 0;
        Map<Long,Integer> dateNumMap = new HashMap<>();
        if (require_list != null && !require_list.isEmpty()) {
            // The total is the number of loaded records, which equals the sum of the per-date
            // counts.
            planReqTotal = require_list.size();
            for (EPP_PlanIndependentRequire require : require_list) {

                Long requirementDate = require.getRequirementDate();
                // Counts records per date. Example: dates d1, d1, d2 give d1 mapped to 2 and d2
                // mapped to 1.
                dateNumMap.put(requirementDate,dateNumMap.getOrDefault(requirementDate,0) + 1);
            }
        }

        // One row per distinct date, in HashMap order, so the rows are not sorted by date.
        for (Map.Entry<Long,Integer> dateNumEntry : dateNumMap.entrySet()){
            Long planDate = dateNumEntry.getKey();
            Integer planReqNum = dateNumEntry.getValue();
            EPP_DelPlanReqData_Dtl dtl = pp_delPlanIndeReqDataToMRP.newEPP_DelPlanReqData_Dtl();
            dtl.setPlanDate_NODB(planDate);
            dtl.setPlanReqNum_NODB(planReqNum);
        }

        Long queryEnd = System.currentTimeMillis();
        pp_delPlanIndeReqDataToMRP.setPlanReqTotalNum(planReqTotal);
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "查询计划独立需求完成，计划独立需求总数量：{1}，用时：{2}ms",
                new Object[] { planReqTotal, queryEnd - queryStart }) });
    }


    /**
     * 执行删除计划需求数据操作
     *
     * @throws Throwable
     */
    public void exeDelPlanReqData() throws Throwable {
        Long start = System.currentTimeMillis();
        PP_DelPlanIndeReqDataToMRP pp_delPlanIndeReqDataToMRP = PP_DelPlanIndeReqDataToMRP.parseEntity(this._context);
        Long plantID = pp_delPlanIndeReqDataToMRP.getHead_PlantID();
        String materialIDStr = pp_delPlanIndeReqDataToMRP.getHead_MaterialID();

        //界面表体的计划日期和需要删除的计划独立需求数量
        List<EPP_DelPlanReqData_Dtl> dtlList = pp_delPlanIndeReqDataToMRP.epp_delPlanReqData_Dtls();

        // The OIDs are appended after this prefix and the closing parenthesis is added below.
        String preSql = "delete from EPP_PlanIndependentRequire where oid in (";
        StringBuilder oidsStringBuilder = new StringBuilder();
        Long delOid;
        int delPlanReqDataNumTotal = 0;
        int delPlanDateNum;
        Long planDate;
        Long[] materialIDs = null;
        // Parsed the same way as in queryPlanReqData, so the same format rule applies to the
        // material string.
        if(!StringUtil.isBlankOrStrNull(materialIDStr)){
            String[] materialStrArr = materialIDStr.split(",");
            materialIDs = new Long[materialStrArr.length];
            for (int index = 0; index< materialStrArr.length; index++){
                materialIDs[index] = Long.parseLong(materialStrArr[index]);
            }
        }
        // Each row reloads requirements for its exact date, using the same filters as the query
        // but without the header date range, and takes the first DelNum records, or all of them
        // when that date has fewer. The total adds up the requested counts.
        for (EPP_DelPlanReqData_Dtl planReqDataDtl : dtlList) {
            planDate = planReqDataDtl.getPlanDate_NODB();
            delPlanDateNum = planReqDataDtl.getDelNum_NODB();

            delPlanReqDataNumTotal = delPlanReqDataNumTotal + delPlanDateNum;
            EPP_PlanIndependentRequire_Loader planIndependentRequire_loader = EPP_PlanIndependentRequire.loader(this._context);
            if (materialIDs != null){
                planIndependentRequire_loader.MaterialID(materialIDs);
            }
            List<EPP_PlanIndependentRequire> require_list = planIndependentRequire_loader.IsMRP(1)
                    .IsActive(1).PlannedBaseQuantity(">",BigDecimal.ZERO)
                    .PlantID(plantID).RequirementDate(planDate).loadList();

            // Stops at the row's delete count, at the end of the loaded list, or at once when the
            // list is null.
            for (int index = 0; require_list != null && index < delPlanDateNum && index < require_list.size(); index++){
                delOid = require_list.get(index).getOID();
                // Every OID is followed by a comma; OIDs from all rows go into one list.
                oidsStringBuilder.append(delOid + ",");
            }
        }
        // With no OIDs collected no statement runs, so an empty IN list is never built.
        if (oidsStringBuilder.length() > 0){
            // The trailing comma is cut off. Example: "11,12," becomes "11,12".
            String oids = oidsStringBuilder.substring(0, oidsStringBuilder.length() - 1);
            SqlString delSql = SqlStringUtil.StringToSqlString(preSql)
                    .append(SqlStringUtil.genMultiParameters(oids), ")");
            // One delete statement removes the records for every row at once.
            getMidContext().executeUpdate(delSql);
        }



        Long end = System.currentTimeMillis();
        // delTime spans the whole method, including reloading the records and running the delete.
        Long delTime = end - start;
        // The total and the rows are cleared after deleting, so the next query starts from an
        // empty screen.
        pp_delPlanIndeReqDataToMRP.setPlanReqTotalNum(0);
        for(EPP_DelPlanReqData_Dtl planReqTableDtl : dtlList) {
            pp_delPlanIndeReqDataToMRP.deleteEPP_DelPlanReqData_Dtl(planReqTableDtl);
        }
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "删除计划独立需求完成，删除计划独立需求总数量：{1}，用时：{2}ms",
                new Object[] { delPlanReqDataNumTotal, delTime }) });

    }

}
