/*
 * Fills project headers from a standard project or an existing project plus a project profile,
 * loads and checks a standard project's WBS rows, and clones a whole project. For the WBS rows,
 * wbsDerivationRules clears the shared messages set, checks each row's code against the naming
 * feature and code rules, then calls checkHierarchy to derive ParentID. It throws all collected
 * messages at once. copyProject copies the project, then its WBS elements, milestones, documents,
 * networks, activities, activity elements and material components, in that order. Each object kind
 * gets one result row keyed by an Object number. The mid context's current document is switched as
 * each new bill is built, and is switched back to the result document at the end.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_ActivityElement;
import com.vellelia.erp.billentity.EPS_CopyProjectResultDtl;
import com.vellelia.erp.billentity.EPS_Document;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Milestone;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectCodeRules;
import com.vellelia.erp.billentity.EPS_ProjectNamingFeature;
import com.vellelia.erp.billentity.EPS_StandardProject;
import com.vellelia.erp.billentity.EPS_StandardWBSElement;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_ActivityElement;
import com.vellelia.erp.billentity.PS_CopyProject;
import com.vellelia.erp.billentity.PS_CopyProjectResult;
import com.vellelia.erp.billentity.PS_DocumentManage;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Milestone;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectProfile;
import com.vellelia.erp.billentity.PS_ProjectReference;
import com.vellelia.erp.billentity.PS_StandardProject;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.ps.masterdata.PS_ProjectNamingFeatureFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PS_StandardStructureFormula extends EntityContextAction {

    /**
     * Passes the context to EntityContextAction, which supplies _context, getMidContext(), the
     * load, save and clone helpers and getDocument() used by every method below.
     */
    public PS_StandardStructureFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Fills the standard project header of the parent document from the reference parameters held
     * in the current document. Task defaults and the status profile come from the source bill, and
     * project assignments come from either the source bill or the project profile.
     */
    public void createStandardProject() throws Throwable {
        RichDocument richDocument = getMidContext().getRichDocument();
        // The header being filled belongs to the parent document, while the selection parameters
        // are read from the current rich document.
        EPS_StandardProject standardProject = PS_StandardProject.parseDocument(getMidContext().getParentDocument()).eps_standardProject();
        PS_ProjectReference document = PS_ProjectReference.parseDocument(richDocument);   //加载点选传递参数单据
        String projectReferenceCode    = document.getCode();
        Long projectID                 = document.getProjectID();                         //项目OID
        Long standardProjectID         = document.getStandardProjectID();                 //标准项目OID
        Long projectProfileID          = document.getProjectProfileID();                  //项目简档OID
        Long standardProjectProfileID  = document.getStandardProjectProfileID();          //标准项目简档OID
        String TemplateDate            = document.getTemplateDate();                      //标准项目简档勾选情况
        // When IsFirst is 0, the profile chosen for the standard project replaces the project
        // profile, so every later profile lookup in this method uses it.
        if (document.getIsFirst() == 0 ){
            projectProfileID = standardProjectProfileID;
        }
        AbstractBillEntity billEntity;
        Long PDStatusParaFileID = null;
        // A positive standard project OID selects the standard project as the source; zero or less
        // falls back to the existing project given by projectID.
        if (standardProjectID.compareTo(Long.valueOf(0L)) > 0){          //是否加载自标准项目
            billEntity = PS_StandardProject.load(_context, standardProjectID);
            // Only this branch copies DurationDays, because an existing project keeps its duration
            // as a start and end date rather than as a day count.
            standardProject.setDurationDays(TypeConvertor.toInteger(billEntity.getValue("DurationDays")));
            PDStatusParaFileID = TypeConvertor.toLong(billEntity.getValue("PDStatusParaFileID"));
        }else {
            billEntity = PS_Project.load(_context, projectID);
            // An existing project keeps its status profile in AssistStatusParaFileID, while a
            // standard project keeps it in the PDStatusParaFileID column, so the two branches read
            // different fields.
            PDStatusParaFileID = PS_Project.load(_context, projectID).getAssistStatusParaFileID();
        }

        standardProject.setCode(projectReferenceCode);                                                                                     //项目定义_项目编号
        //标准参数
        copyProjectTaskDefaults(standardProject, billEntity);
        //项目简档
        standardProject.setProjectProfileID(projectProfileID);
        //判断加载来自单据还是来自项目简档并赋值
        if ("0".equals(TemplateDate)){
            AbstractBillEntity projectProfile = PS_ProjectProfile.load(_context, projectProfileID);
            PDStatusParaFileID = TypeConvertor.toLong(projectProfile.getValue("PDStatusParaFileID"));
            copyProjectAssignments(standardProject, projectProfile);
        } else {
            copyProjectAssignments(standardProject, billEntity);
        }
        // Written last, so it holds the profile's value when TemplateDate is "0" and the source
        // bill's value in every other case.
        standardProject.setPDStatusParaFileID(PDStatusParaFileID);
    }

    //生成项目
    public void createProject(String projectReferenceCode, Long projectID, Long standardProjectID, Long projectProfileID,String TemplateDate) throws Throwable {

        // Fills the project header of the current document. Unlike createStandardProject, the
        // selection values arrive as parameters instead of being read from a reference document.
        PS_Project projectEntity = PS_Project.parseDocument(getMidContext().getRichDocument());
        EPS_Project given = projectEntity.eps_project();

        // The approval date and the expected start are both today. The expected end is today
        // shifted by the source duration, computed on the calendar below.
        Date date = new Date();
        given.setApprovalDate(ERPDateUtil.dateToLong(date));                   //项目定义_批准日期
        given.setExpectStartDate(ERPDateUtil.dateToLong(date));                //项目定义_预期开始日期

        //日期，计划结束日期

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);                                                         // 起始日期

        //加载标准项目or项目
        AbstractBillEntity addQuantity ;
        Long PDStatusParaFileID = null;
        // Example: a standard project with DurationDays 30 gives an expected end of today plus 30
        // days.
        if (standardProjectID.compareTo(Long.valueOf(0L)) > 0) {
            addQuantity = PS_StandardProject.load(_context, standardProjectID);
            calendar.add(Calendar.DAY_OF_MONTH, TypeConvertor.toInteger(addQuantity.getValue("DurationDays")));  // 从标准项目获取持续天数
            given.setExpectEndDate(ERPDateUtil.dateToLong(calendar.getTime()));         //项目定义_项目预期结束日期_从标准项目导入
            PDStatusParaFileID = TypeConvertor.toLong(addQuantity.getValue("PDStatusParaFileID"));
        } else {
            addQuantity = PS_Project.load(_context, projectID);
            // For an existing project the span is rebuilt from its own dates. A project that ran
            // 14 days between expected start and end gives a new end of today plus 14 days.
            int durationDays = ERPDateUtil.betweenDays(TypeConvertor.toLong(addQuantity.getValue("ExpectStartDate")),
                                                       TypeConvertor.toLong(addQuantity.getValue("ExpectEndDate")));      // 从项目获取持续天数
            calendar.add(Calendar.DAY_OF_MONTH, durationDays);
            given.setExpectEndDate(ERPDateUtil.dateToLong(calendar.getTime()));         //项目定义_项目预期结束日期_从项目导入
            PDStatusParaFileID = PS_Project.load(_context, projectID).getAssistStatusParaFileID();
            // Only an existing project carries a responsible person, OBS, duration unit, priority
            // and the two not-exceed flags, so these are copied in this branch alone.
            copyProjectManagementFields(given, addQuantity);
        }


        given.setCode(projectReferenceCode);                                            //项目定义_编号

        //来自标准项目 or 项目
        copyProjectTaskDefaults(given, addQuantity);
        //项目简档
        given.setProjectProfileID(projectProfileID);
        // Same profile-or-source rule as in createStandardProject: with TemplateDate "0" the
        // profile supplies the assignments and the status profile.
        if ("0".equals(TemplateDate)){
            AbstractBillEntity projectProfile = PS_ProjectProfile.load(_context, projectProfileID);
            copyProjectAssignments(given, projectProfile);
            PDStatusParaFileID = TypeConvertor.toLong(projectProfile.getValue("PDStatusParaFileID"));
        } else {
            copyProjectAssignments(given, addQuantity);
        }

        // Set through the bill entity rather than the header row, using the profile value or the
        // source value chosen above.
        projectEntity.setAssistStatusParaFileID(PDStatusParaFileID);                    //项目定义_高级->创建项目状态配置文件
    }

    // 辅助方法
    // 项目分配辅助方法
    private void copyProjectAssignments(AbstractTableEntity target, AbstractBillEntity source) throws Throwable {
        // Copies 29 assignment columns by column name, so the source may be a standard project, a
        // project or a project profile, as long as each has these columns. Each value is converted
        // to the target's type; integer columns such as ScheduleScenario and the Is flags go
        // through toInteger, and IDs go through toLong.
        target.valueByColumnName("WBSStatusProfileID", TypeConvertor.toLong(source.getValue("WBSStatusProfileID")));                        //WBS状态简档	项目分配
        target.valueByColumnName("CompanyCodeID", TypeConvertor.toLong(source.getValue("CompanyCodeID")));                                  //公司代码	项目分配
        target.valueByColumnName("CalendarID", TypeConvertor.toLong(source.getValue("CalendarID")));                                        //工作日历	项目分配
        target.valueByColumnName("TimeUnitID", TypeConvertor.toLong(source.getValue("TimeUnitID")));                                        //时间单位	项目分配
        target.valueByColumnName("ControllingAreaID", TypeConvertor.toLong(source.getValue("ControllingAreaID")));                          //控制范围	项目分配
        target.valueByColumnName("BusinessAreaID", TypeConvertor.toLong(source.getValue("BusinessAreaID")));                                //业务范围	项目分配
        target.valueByColumnName("PlantID", TypeConvertor.toLong(source.getValue("PlantID")));                                              //工厂	项目分配
        target.valueByColumnName("FunctionalAreaID", TypeConvertor.toLong(source.getValue("FunctionalAreaID")));                            //功能范围	项目分配
        target.valueByColumnName("ProfitCenterID", TypeConvertor.toLong(source.getValue("ProfitCenterID")));                                //利润中心	项目分配
        target.valueByColumnName("ProjectCurrencyID", TypeConvertor.toLong(source.getValue("ProjectCurrencyID")));                          //项目货币	项目分配
        target.valueByColumnName("BudgetProfileID", TypeConvertor.toLong(source.getValue("BudgetProfileID")));                              //预算简档	项目分配
        target.valueByColumnName("NetworkProfileID", TypeConvertor.toLong(source.getValue("NetworkProfileID")));                            //网络简档	项目分配
        target.valueByColumnName("WBSSchedulingProfileID", TypeConvertor.toLong(source.getValue("WBSSchedulingProfileID")));                //WBS排程简档	项目分配
        target.valueByColumnName("ScheduleScenario", TypeConvertor.toInteger(source.getValue("ScheduleScenario")));                         //排程方案	项目分配
        target.valueByColumnName("BasicPlanningMethod", TypeConvertor.toInteger(source.getValue("BasicPlanningMethod")));                   //基本日期计划类型	项目分配
        target.valueByColumnName("ForecastPlanningMethod", TypeConvertor.toInteger(source.getValue("ForecastPlanningMethod")));             //预测日期计划类型	项目分配
        target.valueByColumnName("NetworkAssignment", TypeConvertor.toInteger(source.getValue("NetworkAssignment")));                       //网络分配	项目分配
        target.valueByColumnName("PlanningProfileID", TypeConvertor.toLong(source.getValue("PlanningProfileID")));                          //规划简档	项目分配
        target.valueByColumnName("ResultAnalysisKeyID", TypeConvertor.toLong(source.getValue("ResultAnalysisKeyID")));                      //结果分析码	项目分配
        target.valueByColumnName("ObjectClass", TypeConvertor.toString(source.getValue("ObjectClass")));                                    //类别	项目分配
        target.valueByColumnName("IsStatistical", TypeConvertor.toInteger(source.getValue("IsStatistical")));                               //统计（不响应价格控制）	项目分配
        target.valueByColumnName("IsIntegratedPlanning", TypeConvertor.toInteger(source.getValue("IsIntegratedPlanning")));                 //集成规划	项目分配
        target.valueByColumnName("IsNoProjectStock", TypeConvertor.toInteger(source.getValue("IsNoProjectStock")));                         //无项目库存的项目	项目分配
        target.valueByColumnName("IsNonvaluatedStock", TypeConvertor.toInteger(source.getValue("IsNonvaluatedStock")));                     //无估价的项目库存	项目分配
        target.valueByColumnName("IsValuatedStock", TypeConvertor.toInteger(source.getValue("IsValuatedStock")));                           //有估价的项目库存	项目分配
        target.valueByColumnName("IsAutomaticRequirementGrouping", TypeConvertor.toInteger(source.getValue("IsAutomaticRequirementGrouping")));//自动需求分组	项目分配
        target.valueByColumnName("SaleOrganizationID", TypeConvertor.toLong(source.getValue("SaleOrganizationID")));                        //销售组织	项目分配
        target.valueByColumnName("DistributionChannelID", TypeConvertor.toLong(source.getValue("DistributionChannelID")));                  //分销渠道	项目分配
        target.valueByColumnName("DivisionID", TypeConvertor.toLong(source.getValue("DivisionID")));                                        //事业部	项目分配
    }

    // 缺省值辅助方法
    private void copyProjectTaskDefaults(AbstractTableEntity target, AbstractBillEntity source) throws Throwable {
        // Copies nine task-default columns by name, such as the project type, task code prefix and
        // suffix, default duration and scale. The source can be either a standard project or a
        // project.
        target.valueByColumnName("ProjectTypeID", TypeConvertor.toLong(source.getValue("ProjectTypeID")));                     //项目类型	缺省值
        target.valueByColumnName("TaskType", TypeConvertor.toInteger(source.getValue("TaskType")));                            //任务处理类型	缺省值
        target.valueByColumnName("PCType", TypeConvertor.toInteger(source.getValue("PCType")));                                //计划和控制参数文件类型	缺省值
        target.valueByColumnName("DefaultTaskDurationDays", TypeConvertor.toBigDecimal(source.getValue("DefaultTaskDurationDays")));//缺省任务期间(天)	缺省值
        target.valueByColumnName("TaskCodePre", TypeConvertor.toString(source.getValue("TaskCodePre")));                       //任务码前置符	缺省值
        target.valueByColumnName("TaskCodeSuf", TypeConvertor.toString(source.getValue("TaskCodeSuf")));                       //任务码后置符	缺省值
        target.valueByColumnName("AddQuantity", TypeConvertor.toInteger(source.getValue("AddQuantity")));                      //新增数量	缺省值
        target.valueByColumnName("Scale", TypeConvertor.toInteger(source.getValue("Scale")));                                  //小数位	缺省值
        target.valueByColumnName("LocationID", TypeConvertor.toLong(source.getValue("LocationID")));                           //地点ID	缺省值
    }

    //项目导入时绑定的表格
    private void copyProjectManagementFields(AbstractTableEntity projectEntity, AbstractBillEntity document1) throws Throwable {
        // Copies the management columns that only an existing project has. It is called only on
        // the branch that copies from a project, never for a standard project source.
        projectEntity.valueByColumnName("EmployeeID", TypeConvertor.toLong(document1.getValue("EmployeeID")));                            //负责人
        projectEntity.valueByColumnName("OBSID", TypeConvertor.toInteger(document1.getValue("OBSID")));                                   //OBS
        projectEntity.valueByColumnName("DurationUnit", TypeConvertor.toInteger(document1.getValue("DurationUnit")));                    //持续天数单位
        projectEntity.valueByColumnName("Priority", TypeConvertor.toBigDecimal(document1.getValue("Priority")));                         //优先级
        projectEntity.valueByColumnName("IsNotExceedProj", TypeConvertor.toString(document1.getValue("IsNotExceedProj")));               //不超过当前项目
        projectEntity.valueByColumnName("IsNotExceedParent", TypeConvertor.toString(document1.getValue("IsNotExceedParent")));            //不超过父项目
    }


    //按标准项目加载标准WBS
    public void getWBSByProject(Long projectId) throws Throwable {

        // A zero or negative selection means no standard project was picked, so the WBS table is
        // left exactly as it was, not even cleared.
        if (projectId <= 0 ) {             //点选项目ID<=0则退出
            return;
        }

        // Reads every standard WBS row of the chosen standard project, plus the multilanguage Name
        // column from MetaTableCache under the Name_NODB label, with the project OID bound as a
        // parameter.
        DataTable sourceTab = getResultSet( new SqlString()
                .append("select ")
                .append("EPS_StandardWBSElement.*,")
                .append(MetaTableCache.getMultilLangCol(this.getMidContext().getDBManager(), "EPS_StandardWBSElement", "Name"))
                .append("Name_NODB")
                .append(" from EPS_StandardWBSElement where StandardProjectID=")
                .appendPara(projectId));

        DataTable targetTab = this.getDocument().getDataTable("EPS_StandardWBSElement");
        // Cleared before the copy, so rows from a previously selected standard project never mix
        // with the new ones. An empty result leaves the table empty.
        targetTab.clear();                                      //清空目标数据表
        if (sourceTab != null && !sourceTab.isEmpty()) {
            // Rows are appended with the four named columns passed as a comma-joined list, and the
            // call is the variant that does not stop on a row error.
            ERPDataTableUtil.appendAllWithoutError(sourceTab, targetTab, StringUtil.join(",", new String[]{"SelectField", "Enable", "MapCount", "Slock"}));
            // Sorting on TLeft puts the rows in tree order, so each parent comes before its
            // children. Sequence is then numbered 1..n in that order.
            targetTab.setSort("TLeft", true);                            //重新排序
            targetTab.sort();
            for (int i = 0; i < targetTab.size(); i++) {
                targetTab.setPos(i);
                targetTab.setInt(i, "Sequence", Integer.valueOf(i + 1));
                // Marks each loaded row with state 0. checkHierarchy skips rows in that state, so
                // these freshly loaded rows keep their stored ParentID until a user edits them.
                targetTab.setState(0);
            }
        }


        // The dirty flag makes the document send the rewritten table back to the view.
        this.getDocument().addDirtyTableFlag("EPS_StandardWBSElement");
    }

    //处理上下级关系的算法
    public void dealParentRelation() throws Throwable {

        // Rebuilds the parent links of the edited standard WBS rows in their current order,
        // without resorting by code and without the code-prefix test.
        DataTable sourceTab = getDocument().getDataTable("EPS_StandardWBSElement");  //获取源数据表

        if (sourceTab == null || sourceTab.isEmpty()) {                              //检查数据表是否为空
            return;
        }
        // Any problems found are added to the messages field, but this method does not read or
        // report them.
        checkHierarchy(sourceTab, false); //            调用 checkHierarchy 方法检查层级关系

        //                                              将修改后的数据表标记为脏数据，以便后续处理
        this.getDocument().addDirtyTableFlag("EPS_StandardWBSElement");
    }

    //校验跟上下级关系
    public void checkHierarchy(DataTable sourceTab, Boolean changeSeq) throws Throwable {

        // Row 0 must be at level 1. If it is not, a message is added and the walk still goes on,
        // so every later problem is reported together.
        if (sourceTab.getInt(0, "Hierarchy") != 1) {           //检查第一级是否为顶级
            String errMsgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA000", new Object[0]);
            messages.add(errMsgContent);
        }

        // When codes were regenerated, the rows are sorted by Code and renumbered, so the parent
        // search below runs over code order and can also require that the parent's UseCode
        // prefixes the child's.
        if (changeSeq) {                        //如果需要重新排序
            sourceTab.setSort("Code", true);
            sourceTab.sort();
            for (int j = 0; j < sourceTab.size(); j++) {
                sourceTab.setInt(j, "Sequence", Integer.valueOf(j + 1));
            }
        }

        // Walks bottom-up. Each row looks only at the rows above it for its parent, so the order
        // of the walk does not change the outcome, and ParentID is the only column written.
        for (int i = sourceTab.size() - 1; i >= 0; i--) {
            // Rows in state 0 are unchanged since loading and keep their stored ParentID.
            if (sourceTab.getState(i) == 0) {
                continue;
            }

            Integer curHierarchy = sourceTab.getInt(i, "Hierarchy");  //获取当前行的层级
            if (curHierarchy <= 0) {
                String errMsgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA001",
                                           new Object[] {sourceTab.getString(
                                           i, "UseCode")});
                messages.add(errMsgContent);
            }
            // Row 0 has no row above it, so after the level check it gets no ParentID.
            if (i <= 0) {
                continue;
            }
            if (curHierarchy == 1) {
                sourceTab.setLong(i, "ParentID", Long.valueOf(0L));
            }else {
                int pos = i - 1;
                Integer nextHierarchy = sourceTab.getInt(pos, "Hierarchy");  //获取上一行的层级
                // If the row above is at the same level or deeper, the code scans upward for the
                // nearest row exactly one level higher. Example with levels 1, 2, 3, 2: the last
                // row passes the level-3 row and the level-2 row and stops at row 0, which becomes
                // its parent.
                if (curHierarchy <= nextHierarchy) {
                    Long parentID = Long.valueOf(0L);
                    while (parentID.equals(0L)) {
                        // Running past the top means no row at the level just above exists, so the
                        // row is reported and keeps its old ParentID.
                        if (pos < 0) {
                            String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002", new Object[]{sourceTab.getString(i, "UseCode")});
                            messages.add(msgContent);
                            break;
                        }
                        nextHierarchy = sourceTab.getInt(pos, "Hierarchy");
                        // With changeSeq true, a candidate one level up is also skipped unless the
                        // child's UseCode starts with the candidate's UseCode; without changeSeq
                        // the level difference alone decides.
                        if (curHierarchy - nextHierarchy != 1 || (!sourceTab.getString(i, "UseCode").startsWith(sourceTab.getString(pos, "UseCode")) && changeSeq)) {
                            pos--;
                        }else {
                            parentID = sourceTab.getLong(pos, "OID");
                            sourceTab.setLong(i, "ParentID", sourceTab.getLong(pos, "OID"));
                        }
                    }
                } else if (curHierarchy - nextHierarchy == 1 && (sourceTab.getString(i, "UseCode").startsWith(sourceTab.getString(pos, "UseCode")) || !changeSeq)) {
                    sourceTab.setLong(i, "ParentID", sourceTab.getLong(pos, "OID"));
                } else {
                    // Reached when the level jumps by two or more below the row above, such as a
                    // level-4 row right under a level-2 row, or when the prefix test fails.
                    String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002", new Object[]{sourceTab.getString(i, "UseCode")});
                    messages.add(msgContent);
                }
            }
        }
    }

    //自定义的一个集合messages，用于存储错误消息，防止重复
    private HashSet<String> messages = new HashSet<String>();

    /**
     * IsExcuteWbs false only checks codes and keeps already processed ones. True regenerates every
     * row's UseCode, Hierarchy and Code, then resorts by code during the hierarchy check. Either
     * way, all messages are collected first and thrown as one exception.
     */
    public void wbsDerivationRules(Long standardProjectID , Boolean IsExcuteWbs) throws Throwable {

        // A zero OID means no standard project is open; the method returns before the message set
        // is reset and before the naming feature is read.
        if (standardProjectID.equals(0L)) {                                                                          //检查 standardProjectID 是否为无效值
            return;
        }
        // Reset on every run, so messages from an earlier check, including ones left by
        // dealParentRelation, are not reported again. Being a set, it drops identical texts raised
        // by many rows.
        this.messages = new HashSet();                                                                               //初始化 messages 集合
        PS_StandardProject standardProject = PS_StandardProject.load(getMidContext(), standardProjectID);            //从数据库中加载 PS_StandardProject 对象
        EPS_ProjectNamingFeature feature = EPS_ProjectNamingFeature.loader(getMidContext()).load();            //加载项目命名特性
        // Without a naming feature the project-length cut below cannot be made, so this stops the
        // run with an exception instead of collecting a message.
        if (feature == null) {
            MessageFacade.throwException("PS_WBSOVERVIEWFORMULA000", new Object[0]);
        }

        DataTable sourceTab = getDocument().getDataTable("EPS_StandardWBSElement");     //获取源数据表
        if (sourceTab == null || sourceTab.isEmpty()) {
            return;
        }

        Long codeRuleID = standardProject.getCodeRuleID();                             //获取 standardProject 的代码规则ID，并检查其有效性
        // A standard project with no code rule is reported, but the loop still runs. Every row
        // with a matched rule will then also fail the OID comparison below.
        if (codeRuleID.compareTo(Long.valueOf(0)) == 0) {
            String errMSG = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA003", new Object[0]);
            messages.add(errMSG);
        }

        String rootCode = null;
        for (int i = 0; i < sourceTab.size(); i++) {
            String useCode = sourceTab.getString(i, "UseCode");                        // 遍历源数据表
            String useCode2 = sourceTab.getString(i, "UseCode");
            // The leading project-length characters of each UseCode form its project part. All
            // rows must share the project part of row 0, and any row that differs adds one shared
            // message.
            String subCode = PS_ProjectNamingFeatureFormula.subCode(feature.getProjectLength(), useCode);          //从 useCode 中截取项目代码
            if (i == 0) {
                rootCode = subCode;                                                                              //对于第一行，设置 rootCode
            } else {
                if (!rootCode.equals(subCode)) {
                    String errMSG = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA001", new Object[0]);
                    this.messages.add(errMSG);
                }
            }
            // Starts from the project part of row 0, not this row's own part, so every row looks
            // up the same code rule chain.
            String ruleCode = rootCode;
            EPS_ProjectCodeRules projectCodeRules = EPS_ProjectCodeRules.loader(getMidContext())
                    .ProjectCode(ruleCode).load();                                                           //加载匹配的 projectCodeRules ，循环处理 ruleCode
            // If no code rule exists for the full project code, one trailing character is dropped
            // and the lookup repeats, down to a single character. For example, "ABC12" is tried as
            // ABC12, ABC1, ABC, AB and then A. The shortened code is used only for this row's
            // lookup; rootCode keeps the full project part for the comparison.
            while ((ruleCode.length() > 1) && (projectCodeRules == null)) {
                ruleCode = ruleCode.substring(0, ruleCode.length() - 1);
                projectCodeRules = EPS_ProjectCodeRules.loader(getMidContext())
                        .ProjectCode(ruleCode).load();
            }
            // No rule found even at one character means the row cannot be numbered, and its
            // original UseCode is named in the message.
            if (projectCodeRules == null) {                                                                      //检查是否成功加载匹配的规则
                String errMSG = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA002",
                        new Object[]{useCode});
                messages.add(errMSG);
            } else {
                // The rule matched by the code must be the one assigned to the standard project;
                // otherwise a single shared message is added.
                if (projectCodeRules.getOID().compareTo(codeRuleID) != 0) {
                    String errMSG = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA004", new Object[0]);
                    messages.add(errMSG);
                }

                // Rows already processed (IsDealCode 1) keep their codes during a pure check, but
                // are renumbered when the rules are executed.
                if (sourceTab.getInt(i, "IsDealCode").intValue() == 0 || IsExcuteWbs) {                                //未处理编号或执行衍生规则时重新生成编号
                    // The returned list holds the new UseCode at index 0 and its level at index 1.
                    // The row is then flagged as processed and tied to the matched rule.
                    List list = PS_ProjectNamingFeatureFormula.getResultCode(_context.getEnv(), useCode, useCode2,
                            feature, projectCodeRules, ruleCode);
                    sourceTab.setString(i, "UseCode", (String) list.get(0));
                    sourceTab.setInt(i, "Hierarchy", Integer.valueOf(TypeConvertor.toInteger(list.get(1)).intValue()));
                    sourceTab.setInt(i, "IsDealCode", Integer.valueOf(1));
                    sourceTab.setLong(i, "CodeRuleID", projectCodeRules.getOID());
                    // The full code is the standard project code, a space, and the new UseCode, so
                    // sorting by Code in checkHierarchy follows the UseCode order within one
                    // project.
                    sourceTab.setString(i, "Code", standardProject.getCode() + " " + (String) list.get(0));
                }
            }
        }
        // Passing IsExcuteWbs turns on the code sort and the UseCode prefix test only when codes
        // were just regenerated.
        checkHierarchy(sourceTab, IsExcuteWbs);


        // The messages are joined with the platform line separator into one ERPException, and none
        // of the row changes are flagged dirty. With no messages, the table is flagged dirty and a
        // success text is shown.
        if (this.messages.size() > 0) {                                                                               //判断错误消息
            StringBuilder sb = new StringBuilder();
            for (String temp : this.messages) {
                sb.append(temp).append(System.getProperty("line.separator"));
            }
            throw new ERPException(_context.getEnv(), sb.toString());                                                  //抛出异常
        } else {
            this.getDocument().addDirtyTableFlag("EPS_StandardWBSElement");
            this.getDocument().setMessage("没有发现错误");
        }
    }

    //校验WBS衍生规则
    public void checkWBSDerivationRules(Long standardProjectID) throws Throwable {
        // A check-only run: codes already processed are kept and no resort happens, but parent
        // links are still recomputed for changed rows.
        wbsDerivationRules(standardProjectID, false);
    }

    //执行WBS衍生规则
    public void executeWBSDerivationRules(Long standardProjectID) {
        // Any failure, including the joined message exception, is rethrown under message
        // PS_WBSOVERVIEWFORMULA005, with the original text as its parameter.
        try {
            wbsDerivationRules(standardProjectID, true);
        } catch (Throwable e) {
            MessageFacade.throwException("PS_WBSOVERVIEWFORMULA005", new Object[]{e.getMessage()});
        }
    }

    //复制项目 | 点选生成
    public void copyProject() throws Throwable {

        // Parameters come from the parent document; the current rich document becomes the result
        // bill that lists one row per copied object kind.
        PS_CopyProject copyProject = PS_CopyProject.parseDocument(getMidContext().getParentDocument()); //解析父单据中的复制项目参数

        String newProjectCode          = copyProject.getCode();
        String newProjectName          = copyProject.getName();
        Long   projectID               = copyProject.getProjectID();                              //项目OID
        Long   standardProjectID       = copyProject.getStandardProjectID();                      //标准项目OID
        Long   projectProfileID        = copyProject.getProjectProfileID();                       //项目简档OID
        Long   standardProjectProfileID= copyProject.getStandardProjectProfileID();               //标准项目简档OID

        Long   projectExpectStartDate  = copyProject.getExpectStartDate();                        //项目预期开始日期
        Long   projectExpectFinishDate = copyProject.getExpectFinishDate();                       //项目预期结束日期
        String TemplateDate            = copyProject.getTemplateDate();                           //标准项目简档勾选情况
        int    copyActivity            = copyProject.getIsIncludeActivity();
        int    copyActivity1           = copyProject.getIsIncludeMaterialComponents();
        int    copyDocument            = copyProject.getIsIncludeDocument();
        int    copyMilestone           = copyProject.getIsIncludeMilestone();



        // Same IsFirst rule as createStandardProject: 0 swaps in the standard project profile.
        if (copyProject.getIsFirst() == 0) {
            projectProfileID = standardProjectProfileID;
        }

        List<EPS_StandardWBSElement> epsStandardWBSElements = null;                     //来自标准项目
        List<EPS_WBSElement> projectWBSElements = null;                                 //来自项目
        // The standard WBS rows are ordered by Hierarchy so that each parent is copied before its
        // children. The wbsElementMap lookup for a child's ParentID relies on that order.
        if (standardProjectID.compareTo(Long.valueOf(0L)) > 0) {
            epsStandardWBSElements = EPS_StandardWBSElement.loader(_context)
                    .StandardProjectID(standardProjectID)
                    .orderBy("Hierarchy")
                    .loadList();
        } else {
            // Project WBS rows are ordered by Hierarchy, then by IsGroupingWBSElement descending,
            // so grouping elements come first within each level.
            projectWBSElements = EPS_WBSElement.loader(_context)
                    .ProjectID(projectID)
                    .orderBy("Hierarchy")
                    .orderBy("IsGroupingWBSElement")
                    .desc().loadList();
        }                                                                                                                           //查询WBS

        PS_CopyProjectResult copyProjectResult = PS_CopyProjectResult.parseDocument(this.getRichDocument());  // 克隆选项
        copyProjectResult.setCode(newProjectCode);                                                                    // 项目号
        copyProjectResult.setProjectProfileID(projectProfileID);                                                      // 标准项目概要文件
        copyProjectResult.setTemplateDate(TemplateDate);                                                              // 日期来源
        copyProjectResult.setIsIncludeActivity(copyActivity);                                                         // 作业
        copyProjectResult.setIsIncludeMaterialComponents(copyActivity1);                                              // 物料组件
        copyProjectResult.setIsIncludeDocument(copyDocument);                                                         // 文档
        copyProjectResult.setIsIncludeMilestone(copyMilestone);                                                       // 关键点
        copyProjectResult.setStandardProjectID(standardProjectID);                                                    // 来自标准项目OID
        copyProjectResult.setProjectID(projectID);                                                                    // 来自项目OID
        copyProjectResult.setName(newProjectName);                                                                    // 新项目描述
        copyProjectResult.setProjectTypeID(copyProject.getProjectTypeID());                                           //项目类型

        //创建“克隆对象”子表
        EPS_CopyProjectResultDtl resultDetail1 = copyProjectResult.newEPS_CopyProjectResultDtl();
        // Object codes used in the result rows are 1 project, 2 WBS, 3 network, 4 activity, 5
        // material component, 6 milestone and 7 document. The final sort on Object lists the rows
        // in this order.
        resultDetail1.setObject(1);
        // Insertion order matters: when a nested step fails, the innermost catch puts its key
        // first and the enclosing catches add theirs after it. The error text is then attached to
        // the innermost object's row.
        Map<Integer,String> keyErrorParameters = new LinkedHashMap<>();

        //创建项目
        PS_Project project = newBillEntity(PS_Project.class);
        // The OID exists before saving, so WBS elements and networks can point at the new project
        // with this value.
        Long newProjectID = project.getOID();

        try {
        // The outer try turns any rethrown failure into a rollback and a failure status. The inner
        // try around the header only records key 1.
        try {
            // Makes the new project the current document of the mid context for the header work.
            // Later steps switch it again for each kind of bill they create.
            getMidContext().setDocument(project.document);
            EPS_Project  epsProject = project.eps_project();
            project.setName(newProjectName);         //修改项目名称

            //处理日期
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            //设置计划日期，预期结束日期
            epsProject.setExpectStartDate(projectExpectStartDate);
            epsProject.setExpectEndDate(projectExpectFinishDate);


            AbstractBillEntity addQuantity;
            Long PDStatusParaFileID = null;
            Long wbsStatusProfileID = null;
            //如果来自标准项目
            if (standardProjectID.compareTo(Long.valueOf(0L)) > 0) {
                addQuantity = PS_StandardProject.load(_context, standardProjectID);
                
                // 未指定预期结束日期时推算
                if (projectExpectFinishDate.equals(0L)) {
                    calendar.add(Calendar.DAY_OF_MONTH, TypeConvertor.toInteger(addQuantity.getValue("DurationDays")));
                    epsProject.setExpectEndDate(ERPDateUtil.dateToLong(calendar.getTime()));         //项目定义_项目预期结束日期_从标准项目导入
                }


                PDStatusParaFileID = TypeConvertor.toLong(addQuantity.getValue("PDStatusParaFileID"));
                wbsStatusProfileID = TypeConvertor.toLong(addQuantity.getValue("WBSStatusProfileID"));
            } else { //如果来自项目
                addQuantity = PS_Project.load(_context, projectID);
                
                // 未指定预期结束日期时推算
                if (projectExpectFinishDate.equals(0L)) {
	                // 结束日期后移
	                epsProject.setExpectEndDate(
	                        calculateEndDate(
	                                TypeConvertor.toLong(addQuantity.getValue("ExpectStartDate")),
	                                TypeConvertor.toLong(addQuantity.getValue("ExpectEndDate")),
	                                currentDate)
	                );
                }

                PDStatusParaFileID = PS_Project.load(_context, projectID).getAssistStatusParaFileID();
                wbsStatusProfileID =  PS_Project.load(_context, projectID).getWBSStatusProfileID();
                copyProjectManagementFields(epsProject, addQuantity);
            }
            epsProject.setCode(newProjectCode);

            copyProjectTaskDefaults(epsProject, addQuantity);  //来自标准项目 or 项目
            epsProject.setProjectProfileID(projectProfileID);


            // Same TemplateDate rule as in createProject: "0" takes the assignments from the
            // profile, and any other value takes them from the source bill.
            if ("0".equals(TemplateDate)){
                AbstractBillEntity projectProfile = PS_ProjectProfile.load(_context, projectProfileID);
                copyProjectAssignments(epsProject, projectProfile);
                PDStatusParaFileID = TypeConvertor.toLong(projectProfile.getValue("PDStatusParaFileID"));  //创建项目状态配置文件
                wbsStatusProfileID = TypeConvertor.toLong(projectProfile.getValue("WBSStatusProfileID"));      //WBS简档配置文件
            } else {
                copyProjectAssignments(epsProject, addQuantity);
            }

            // 保存项目
            save(project);

            // 为更新 克隆对象buildstatus
            resultDetail1.setBuildStatus("成功生成项目对象：" + project.getCode() + " " + project.getName());
        } catch (Throwable e) {
            // e.toString() is stored so that its text after the first colon can later become the
            // row's error message.
            keyErrorParameters.put(1, e.toString());
            throw e;
        }

        //WBS默认值为空，为未复制状态

        // 2. 配置wbs克隆对象子表
        EPS_CopyProjectResultDtl resultDetail2 = null;
        // A WBS result row is made only when a source WBS list was loaded. Documents, milestones,
        // activities and material components each get a row only when their flag is 1.
        if (epsStandardWBSElements != null || projectWBSElements != null) {
            resultDetail2 = copyProjectResult.newEPS_CopyProjectResultDtl();
            resultDetail2.setObject(2);  // WBS
        }
        EPS_CopyProjectResultDtl resultDetailDocument = null;
        int documentCount = 0;
        if (copyDocument == 1) {
            resultDetailDocument = copyProjectResult.newEPS_CopyProjectResultDtl();
            resultDetailDocument.setObject(7);     //文档
        }

        EPS_CopyProjectResultDtl resultDetailMilestone = null;
        int countMilestone = 0;
        if (copyMilestone == 1) {
            resultDetailMilestone = copyProjectResult.newEPS_CopyProjectResultDtl();
            resultDetailMilestone.setObject(6);     //关键点
        }

        EPS_CopyProjectResultDtl resultDetailActivity = null;
        int countActivity = 0;
        if (copyActivity == 1) {
            resultDetailActivity = copyProjectResult.newEPS_CopyProjectResultDtl();
            resultDetailActivity.setObject(4);     //PS作业、描述
        }

        EPS_CopyProjectResultDtl resultDetailMaterial = null;
        int countMaterialComponents = 0;
        if (copyActivity1 == 1) {
            resultDetailMaterial = copyProjectResult.newEPS_CopyProjectResultDtl();
            resultDetailMaterial.setObject(5);     //物料组件
        }

        //创建映射表
        Map<Long,Long> wbsElementMap = new HashMap<Long, Long>();

        //克隆PS网络
        DataTable headSystemStatus;                                     //表头系统状态表：EGS_HeadSystemStatus
        String newActivityCode;



        //加载WBS 或 标准WBS表
        //源WBS是否为标准WBS
        if (standardProjectID.compareTo(Long.valueOf(0L)) > 0) {
            PS_StandardProject standardProject = PS_StandardProject.load(_context, standardProjectID);                  //加载标准项目
            try {
                // Standard WBS elements are copied without milestones or documents; those are
                // cloned only on the project branch below.
                if (epsStandardWBSElements != null) {
                    // 遍历epsStandardWBSElements并创建新的WBS对象
                    for (EPS_StandardWBSElement standardWBSElement : epsStandardWBSElements) {
                        PS_WBSElement wbs = newBillEntity(PS_WBSElement.class);
                       
                      
                        // 克隆的WBS元素赋值
                        wbs.setName(standardWBSElement.getName());
                        // On this branch the element code is the standard project code plus the
                        // UseCode, not the new project code that the project branch uses.
                        wbs.setCode(standardProject.getCode()+" "+standardWBSElement.getUseCode());     //当前WBS的编号
                        wbs.setProjectTypeID(standardProject.getProjectTypeID());
                        wbs.setProjectID(newProjectID);
                        // Maps the source OID to the new OID before saving, so children processed
                        // later can find their new parent.
                        wbsElementMap.put(standardWBSElement.getOID(), wbs.getOID());           //写入RelationMap

                        wbs.setAssistStatusParaFileID(standardProject.getWBSStatusProfileID());

                       
                        copyWbsElementFields(wbs, standardWBSElement);

                        

                        // A ParentID of 0 marks a root element; any other value must already be in
                        // the map, which the Hierarchy ordering ensures.
                        if (!standardWBSElement.getParentID().equals(0L)) {
                            wbs.setParentID(wbsElementMap.get(standardWBSElement.getParentID()));
                        }

                        // 保存新的WBS对象
                        save(wbs);
                    }
                    resultDetail2.setBuildStatus("成功生成 " + epsStandardWBSElements.size() + " 个WBS元素");
                }
            } catch (Throwable e) {
                keyErrorParameters.put(2, e.toString());
                throw e;
            }
        } else {
            try {
                if (projectWBSElements != null) {
                    // 遍历projectWBSElements并创建新的WBS对象
                    for (EPS_WBSElement originalWBS : projectWBSElements) {

                        PS_WBSElement wbs = newBillEntity(PS_WBSElement.class);
                        Long newWbsID = wbs.getOID();
                        wbsElementMap.put(originalWBS.getOID(), newWbsID);           //写入RelationMap

                        // The element code is the new project code, a space and the source
                        // UseCode. Documents under this element build their codes from it.
                        wbs.setCode(newProjectCode +" " + originalWBS.getUseCode());           //当前WBS的编号
                        wbs.setName(originalWBS.getName());
                        String newWbsCode = wbs.getCode();

                        wbs.setProjectID(newProjectID);

                        copyWbsElementFields(wbs, originalWBS);

                        if (!originalWBS.getParentID().equals(0L)) {
                            wbs.setParentID(wbsElementMap.get(originalWBS.getParentID()));
                        }

                        // Each new element takes the status profile of its own source element,
                        // loaded as a full bill.
                        wbs.setAssistStatusParaFileID(PS_WBSElement.load(_context, originalWBS.getOID()).getAssistStatusParaFileID());

                        // 保存新的WBS对象
                        save(wbs);

                        //克隆关键点
                        List<EPS_Milestone> milestones = EPS_Milestone.loader(_context)
                                .WBSElementID(originalWBS.getOID())
                                .ActivityID(Long.valueOf("0"))
                                .loadList();
                        // Only milestones with ActivityID 0 sit directly on this WBS element. They
                        // are cloned whatever the milestone flag is; when the flag is off, a fresh
                        // Object 6 row is created for each such element.
                        if (milestones != null) {
                            countMilestone += milestones.size();
                            if (copyMilestone != 1){
                                resultDetailMilestone = copyProjectResult.newEPS_CopyProjectResultDtl();
                                resultDetailMilestone.setObject(6);      //关键点
                            }
                            try {
                                // The count passed is the running total over all elements, so the
                                // status text shows the total copied so far.
                                copyMilestones(milestones, newWbsID, Long.valueOf("0"), resultDetailMilestone, countMilestone);
                            } catch (Throwable e) {
                                keyErrorParameters.put(6, e.toString());
                                throw e;
                            }
                        }
                        //克隆PS文档
                        if (copyDocument == 1) {
                            List<EPS_Document> ePS_Documents = EPS_Document.loader(_context)
                                    .WBSElementID(originalWBS.getOID())
                                    .loadList();
                            if (ePS_Documents != null) {
                                documentCount += ePS_Documents.size();
                                try {
                                    // PS文档加载
                                    PS_DocumentManage Document = newBillEntity(PS_DocumentManage.class);
                                    getMidContext().setDocument(Document.document);

                                    // 处理克隆
                                    for (EPS_Document es : ePS_Documents) {
                                        PS_DocumentManage PS_Document = cloneBill(PS_DocumentManage.load(_context, es.getOID()), null);

                                        PS_Document.setName(es.getName());                             //描述
                                        PS_Document.setUseCode(es.getUseCode());                       //文档号
                                        // The document code is the new WBS code, a space and the
                                        // document's own UseCode, and each clone is moved under
                                        // the new WBS element.
                                        PS_Document.setCode(newWbsCode + " " + es.getUseCode());
                                        PS_Document.setWBSElementID(newWbsID);                         //WBS元素ID
                                        save(PS_Document);
                                    }
                                    resultDetailDocument.setBuildStatus("成功生成 " + documentCount + " 个PS文档");
                                } catch (Throwable e) {
                                    keyErrorParameters.put(7, e.toString());
                                    throw e;
                                }
                            }
                        }
                    }
                    resultDetail2.setBuildStatus("成功生成 " + projectWBSElements.size() + " 个WBS元素");

                }
            } catch (Throwable e) {
                keyErrorParameters.put(2, e.toString());
                throw e;
            }
        }

        // Networks are read by the source project OID, so activities are copied only when copying
        // from an existing project and the activity flag is 1.
        if (copyActivity == 1 && projectID > 0L) {
            List<EPS_Network> networks = EPS_Network.loader(_context)
                    .ProjectID(projectID)
                    .loadList();
            if (networks != null) {

                for (EPS_Network network : networks) {


                    PS_Network newNetworkBill = newBillEntity(PS_Network.class);
                    getMidContext().setDocument(newNetworkBill.document);
                    // The fresh network bill supplies an EGS_HeadSystemStatus table. Its first row
                    // is later pointed at the cloned network and attached to it.
                    headSystemStatus = newNetworkBill.getDataTable("EGS_HeadSystemStatus");
                    List<EPS_Activity> networkActivities = EPS_Activity.loader(_context)                     //加载对应的作业
                            .WBSElementID(network.getWBSElementID())
                            .NetworkID(network.getOID())
                            .loadList();

                    Long newNetworkID = null;
                    String newNetworkCode = null;
                    // Looks up the new WBS element copied from the network's source element; a
                    // network whose element was not copied gets null.
                    Long newWbsElementID = wbsElementMap.get(network.getWBSElementID());

                    EPS_CopyProjectResultDtl resultDetailNetwork = copyProjectResult.newEPS_CopyProjectResultDtl();
                    resultDetailNetwork.setObject(3);    //PS网络对象

                    PS_Network newNetwork = cloneBill(PS_Network.load(_context, network.getOID()), null);
                    newNetwork.setName(network.getName());
                    newNetworkID = newNetwork.getOID();
                    // The clone's existing code is prefixed with the new project code and a space,
                    // and later activity codes are built from this value.
                    newNetwork.setCode(newProjectCode + " " + newNetwork.getCode());
                    newNetworkCode = newNetwork.getCode();


                    //克隆网络
                    if (networkActivities != null) {
                        try {

                            newNetwork.setProjectID(newProjectID);
                            newNetwork.setWBSElementID(newWbsElementID);
                            copyNetworkFields(newNetwork, network);
                            // A source value of 3 is copied as 2, and every other value is kept.
                            // The activity, activity element and material component copies apply
                            // the same rule.
                            if (network.getResRelevanceORGenOFPurchaseReq() == 3){
                                newNetwork.setResRelevanceORGenOFPurchaseReq(2);
                            } else {
                                newNetwork.setResRelevanceORGenOFPurchaseReq(network.getResRelevanceORGenOFPurchaseReq());
                            }

                            //表格
                            headSystemStatus.setObject(0, "SOID", newNetworkID);
                            headSystemStatus.setObject(0, "TableOID", newNetworkID);
                            newNetwork.setDataTable("EGS_HeadSystemStatus", headSystemStatus);

                            newNetwork.setAssistStatusParaFileID(PS_Network.load(_context, network.getOID()).getAssistStatusParaFileID());

                            save(newNetwork);
                            resultDetailNetwork.setBuildStatus("成功生成网络对象：" + newNetworkCode + " " + network.getName());
                        } catch (Throwable e) {
                            keyErrorParameters.put(3, e.toString());
                            throw e;
                        }
                    }
                    if (networkActivities == null || networkActivities.size() == 0 ){
                        copyProjectResult.deleteEPS_CopyProjectResultDtl(resultDetailNetwork);
                    }

                    if (networkActivities != null) {
                        // Counted before the loop, so each status text shows the running activity
                        // total across all networks.
                        countActivity += networkActivities.size();
                        try {
                            // 克隆作业
                            for (EPS_Activity activity : networkActivities) {

                                //克隆关键点&PS文档
                                PS_Activity newActivityBill = newBillEntity(PS_Activity.class);
                                getMidContext().setDocument(newActivityBill.document);
                                headSystemStatus = newActivityBill.getDataTable("EGS_HeadSystemStatus");

                                PS_Activity newActivity = cloneBill(PS_Activity.load(_context, activity.getOID()), null);
                                Long newActID = newActivity.getOID();
                                newActivity.setName(activity.getName());
                                newActivity.setWBSElementID(newWbsElementID);
                                newActivity.setNetworkID(newNetworkID);
                                newActivity.setNetworkCode(newNetworkCode);

                                //作业编号
                                newActivity.setActivityNo(activity.getActivityNo());
                                // The activity code is the new network code, a space and the
                                // source activity number.
                                newActivity.setCode(newNetworkCode + " " + activity.getActivityNo());

                                newActivity.setActivityCategory(activity.getActivityCategory());
                                newActivity.setControlCodeID(activity.getControlCodeID());
                                newActivityCode = newActivity.getCode();

                                copyActivityCategoryFields(newActivity, activity);

                                //日期处理
                                Date currentDate = new Date();                                          //获得当前日期
                                Long clDate = ERPDateUtil.dateToLong(currentDate);                      //获取当前日期
                                Long newEndDate, newStartDate;                                          //新的开始日期，结束日期


                                // The end is recomputed before the start is overwritten, because
                                // calculateEndDate reads the clone's old start. A scheduled span
                                // of 10 days gives an end 10 days after today and a start of
                                // today. An end of 0 stays 0.
                                if (!newActivity.getLatestScheduledEndDate().equals(Long.valueOf(0L))) {
                                    newEndDate   = calculateEndDate(newActivity.getLatestScheduledStartDate(), newActivity.getLatestScheduledEndDate(), currentDate);
                                    newActivity.setLatestScheduledEndDate(newEndDate);
                                }
                                newStartDate = clDate;
                                newActivity.setLatestScheduledStartDate(newStartDate);
                                newActivity.setForecastFinishFromConfirmDate(newStartDate);

                                if (!newActivity.getDispatchedEndDate().equals(Long.valueOf(0L))) {
                                    newEndDate   = calculateEndDate(newActivity.getDispatchedStartDate(), newActivity.getDispatchedEndDate(), currentDate);
                                    newActivity.setDispatchedEndDate(newEndDate);
                                }
                                newActivity.setDispatchedStartDate(newStartDate);



                                // For a network without a WBS element, an empty instance is used
                                // so that the fallback chain below can still call its getters.
                                EPS_WBSElement networkWBSElement = network.getWBSElementID() > 0L
                                        ? EPS_WBSElement.load(_context, network.getWBSElementID()) : EPS_WBSElement.getInstance();
                                // Profit center, business area and functional area are taken from
                                // the first nonzero source: the activity, then the network's WBS
                                // element, then the network, then the project of the new network's
                                // WBS element.
                                if (!activity.getProfitCenterID().equals(0L)) {           //利润中心 作业>WBS>网络
                                    newActivity.setProfitCenterID(activity.getProfitCenterID());
                                } else if (!networkWBSElement.getProfitCenterID().equals(0L)) {
                                    newActivity.setProfitCenterID(networkWBSElement.getProfitCenterID());
                                } else if (!network.getProfitCenterID().equals(0L)) {
                                    newActivity.setProfitCenterID(network.getProfitCenterID());
                                } else {
                                    newActivity.setProfitCenterID(newNetwork.getWBSElement().getProject().getProfitCenterID());
                                }

                                if (!activity.getBusinessAreaID().equals(0L)) {                              //业务范围
                                    newActivity.setBusinessAreaID(activity.getBusinessAreaID());
                                } else if (!networkWBSElement.getBusinessAreaID().equals(0L)) {
                                    newActivity.setBusinessAreaID(networkWBSElement.getBusinessAreaID());
                                } else if (!network.getBusinessAreaID().equals(0L)) {
                                    newActivity.setBusinessAreaID(network.getBusinessAreaID());
                                }else {
                                    newActivity.setBusinessAreaID(newNetwork.getWBSElement().getProject().getBusinessAreaID());
                                }

                                if (!activity.getFunctionalAreaID().equals(0L)) {                            //功能范围
                                    newActivity.setFunctionalAreaID(activity.getFunctionalAreaID());
                                } else if (!networkWBSElement.getFunctionalAreaID().equals(0L)) {
                                    newActivity.setFunctionalAreaID(networkWBSElement.getFunctionalAreaID());
                                } else if (!network.getFunctionalAreaID().equals(0L)) {
                                    newActivity.setFunctionalAreaID(network.getFunctionalAreaID());
                                } else {
                                    newActivity.setFunctionalAreaID(newNetwork.getWBSElement().getProject().getFunctionalAreaID());
                                }

                                // The costing sheet and overhead key use the same order but have
                                // no project fallback, so the clone keeps whatever it had when all
                                // three sources are 0.
                                if (!activity.getCostingSheetID().equals(0L)) {                              //核算码
                                    newActivity.setCostingSheetID(activity.getCostingSheetID());
                                } else if (!networkWBSElement.getCostingSheetID().equals(0L)) {
                                    newActivity.setCostingSheetID(networkWBSElement.getCostingSheetID());
                                } else if (!network.getCostingSheetID().equals(0L)) {
                                    newActivity.setCostingSheetID(network.getCostingSheetID());
                                }

                                if (!activity.getOverheadKeyID().equals(0L)) {                               //管理费用码
                                    newActivity.setOverheadKeyID(activity.getOverheadKeyID());
                                } else if (!networkWBSElement.getOverheadKeyID().equals(0L)) {
                                    newActivity.setOverheadKeyID(networkWBSElement.getOverheadKeyID());
                                } else if (!network.getOverheadKeyID().equals(0L)) {
                                    newActivity.setOverheadKeyID(network.getOverheadKeyID());
                                }


                                //表头状态
                                headSystemStatus.setObject(0, "SOID", newActID);
                                headSystemStatus.setObject(0, "TableOID", newActID);
                                newActivity.setDataTable("EGS_HeadSystemStatus", headSystemStatus);


                                newActivity.setAssistStatusParaFileID(PS_Activity.load(_context, activity.getOID()).getAssistStatusParaFileID());         // 系统状态配置文件

                                save(newActivity);
                                resultDetailActivity.setBuildStatus("成功生成" + countActivity + "个作业");


                                // Activity milestones are copied only when the flag is 1, so
                                // resultDetailMilestone is the row created at the start and is
                                // never null here.
                                if (copyMilestone == 1) {
                                    //作业关键点
                                    List<EPS_Milestone> activityMilestones = EPS_Milestone.loader(_context)
                                            .ActivityID(activity.getOID())
                                            .loadList();
                                    if (activityMilestones != null) {
                                        countMilestone += activityMilestones.size();
                                        try {
                                            copyMilestones(activityMilestones, newWbsElementID, newActID, resultDetailMilestone, countMilestone);
                                        } catch (Throwable e) {
                                            keyErrorParameters.put(6, e.toString());
                                            throw e;
                                        }
                                    }
                                }

                                //克隆作业要素
                                List<EPS_ActivityElement> activityElements = EPS_ActivityElement.loader(_context)
                                        .ActivityID(activity.getOID())
                                        .loadList();

                                // Activity elements are always cloned with their activity and have
                                // no result row of their own; their failures are recorded under
                                // the activity key 4.
                                if (activityElements != null) {
                                    copyActivityElements(activityElements, newWbsElementID, newActID, newNetworkID, newActivityCode);
                                }


                                //克隆物料组件
                                if (copyActivity1 == 1) {
                                    List<EPS_MaterialComponent> epsMaterialComponents = EPS_MaterialComponent.loader(_context)
                                            .ActivityID(activity.getOID())
                                            .loadList();

                                    if (epsMaterialComponents != null) {
                                        countMaterialComponents += epsMaterialComponents.size();
                                        try {
                                            copyMaterialComponents(epsMaterialComponents, newActivityCode, newActID, newNetworkID);
                                            resultDetailMaterial.setBuildStatus("成功生成" + countMaterialComponents + "个物料组件");
                                        } catch (Throwable e) {
                                            keyErrorParameters.put(5, e.toString());
                                            throw e;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            keyErrorParameters.put(4, e.toString());
                            throw e;
                        }
                    }
                }
            }
        }
        // Reached only when no step rethrew; any failure skips this and ends in the rollback
        // below.
        copyProjectResult.setProjectBuildStatus("成功复制项目");
        } catch (Throwable e) {
            // Rolls back every bill saved so far. The result document itself is still filled in
            // and returned, with the failure status.
            this.getMidContext().rollback();
            copyProjectResult.setProjectBuildStatus("复制项目失败");
        }

        List<EPS_CopyProjectResultDtl> existingResultDetails = copyProjectResult.eps_copyProjectResultDtls();
        if (keyErrorParameters.size() > 0){
            List<EPS_CopyProjectResultDtl> existingResultDetails1 = existingResultDetails.stream()
                    .filter(gtResultDtl -> {
                        try {
                            // Picks the rows whose Object equals the key of the first recorded
                            // failure, meaning the innermost step that failed.
                            return gtResultDtl.getObject() == keyErrorParameters.entrySet().iterator().next().getKey().intValue();
                        } catch (Throwable e) {
                            throw new RuntimeException(e); // 用RuntimeException包装
                        }
                    })
                    .collect(Collectors.toList());
            if(existingResultDetails1.size() > 0){
                String keyErrorMessage = keyErrorParameters.entrySet().iterator().next().getValue();
                // A failure whose text contains 请输入 is replaced by a fixed explanation that the
                // profile lacks a required field.
                if (keyErrorMessage.contains("请输入")){
                    existingResultDetails1.get(0).setErrorMessage("参数文件中未维护必要字段无法生成此对象");
                } else {
                    // Keeps the text after the first colon of e.toString(), dropping the exception
                    // class name. For example "SomeException: value missing" becomes " value
                    // missing"; with no colon, indexOf returns -1 and the whole string is kept.
                    existingResultDetails1.get(0).setErrorMessage(keyErrorMessage.substring(keyErrorMessage.indexOf(":")+1));
                }
            }
            copyProjectResult.setIsError(1);
        }

        // When material components were requested without activities, nothing can be cloned for
        // them. Their Object 5 row, when it was created, gets an explanatory status instead.
        if (copyActivity == 0 && copyActivity1 == 1){
            List<EPS_CopyProjectResultDtl> existingResultDetails1 = existingResultDetails.stream()
                    .filter(gtResultDtl -> {
                        try {
                            return gtResultDtl.getObject() == 5;
                        } catch (Throwable e) {
                            throw new RuntimeException(e); // 用RuntimeException包装
                        }
                    })
                    .collect(Collectors.toList());
            if (!existingResultDetails1.isEmpty()) {
                existingResultDetails1.get(0).setBuildStatus("未复制作业无法复制物料组件");
            }
        }


        // Earlier steps left a network, activity or other bill as the current document, so the
        // result document is made current again before its detail table is sorted.
        this.getMidContext().setDocument(copyProjectResult.document);
        // 获取业务表体的数据表
        DataTable table = this.getRichDocument().getDataTable("EPS_CopyProjectResultDtl");
        // Sorting on Object gives the fixed display order project, WBS, network, activity,
        // material component, milestone, document, no matter when each row was created.
        table.setSort(new SortCriteria[]{new SortCriteria("Object", true)});
        table.sort();

        this.getRichDocument().addDirtyTableFlag("EPS_CopyProjectResultDtl");
    }

//WBS克隆
    private void copyWbsElementFields(PS_WBSElement target, AbstractTableEntity source) throws Throwable {
        // Reads the source by column name, so either a standard WBS row or a project WBS row can
        // be passed. Hierarchy and the code rule are copied, and each value is converted to the
        // target setter's type.
        target.setUseCode(TypeConvertor.toString(source.valueByColumnName("UseCode")));                                             //用户编号
        target.setHierarchy(TypeConvertor.toInteger(source.valueByColumnName("Hierarchy")));      //层次
        target.setIsDealCode(TypeConvertor.toInteger(source.valueByColumnName("IsDealCode")));       //是否处理编号
        target.setIsPlanningElement(TypeConvertor.toInteger(source.valueByColumnName("IsPlanningElement")));   //规划元素
        target.setIsAccountAssignmentElement(TypeConvertor.toInteger(source.valueByColumnName("IsAccountAssignmentElement")));   //分摊要素
        target.setIsBillingElement(TypeConvertor.toInteger(source.valueByColumnName("IsBillingElement")));       //开票要素
        target.setCodeRuleID(TypeConvertor.toLong(source.valueByColumnName("CodeRuleID")));                                  //编码规则
        target.setControllingAreaID(TypeConvertor.toLong(source.valueByColumnName("ControllingAreaID")));                           //控制范围
        target.setCompanyCodeID(TypeConvertor.toLong(source.valueByColumnName("CompanyCodeID")));                                  //责任公司代码
        target.setPlantID(TypeConvertor.toLong(source.valueByColumnName("PlantID")));                                          //工厂
        target.setBusinessAreaID(TypeConvertor.toLong(source.valueByColumnName("BusinessAreaID")));                                //业务范围
        target.setLocationID(TypeConvertor.toLong(source.valueByColumnName("LocationID")));                                      //地点
        target.setFunctionalAreaID(TypeConvertor.toLong(source.valueByColumnName("FunctionalAreaID")));                               //功能范围
        target.setCalendarID(TypeConvertor.toLong(source.valueByColumnName("CalendarID")));                                       //工作日历
        target.setProfitCenterID(TypeConvertor.toLong(source.valueByColumnName("ProfitCenterID")));                                //利润中心
        target.setObjectClass(TypeConvertor.toString(source.valueByColumnName("ObjectClass")));                                    //对象归类
        target.setFunctionalLocationSOID(TypeConvertor.toLong(source.valueByColumnName("FunctionalLocationSOID")));                      //功能位置
        target.setCurrencyID(TypeConvertor.toLong(source.valueByColumnName("CurrencyID")));                                      //货币
        target.setChangeNumber(TypeConvertor.toBigDecimal(source.valueByColumnName("ChangeNumber")));                               //更改号
        target.setWBSElementID(TypeConvertor.toLong(source.valueByColumnName("WBSElementID")));                                    //上层WBS元素
        target.setPriority(TypeConvertor.toInteger(source.valueByColumnName("Priority")));                                        //优先级
        target.setResponsiblePersonID(TypeConvertor.toLong(source.valueByColumnName("ResponsiblePersonID")));                          //项目负责人
        target.setApplicantID(TypeConvertor.toLong(source.valueByColumnName("ApplicantID")));                                  //申请人
        target.setResponsibleCostCenterID(TypeConvertor.toLong(source.valueByColumnName("ResponsibleCostCenterID")));                    //责任成本中心
        target.setRequestingCostCenterID(TypeConvertor.toLong(source.valueByColumnName("RequestingCostCenterID")));                     //申请成本中心
        target.setRequestingCompanyCodeID(TypeConvertor.toLong(source.valueByColumnName("RequestingCompanyCodeID")));                    //申请公司代码
        target.setCostingSheetID(TypeConvertor.toLong(source.valueByColumnName("CostingSheetID")));                                //核算码
        target.setOverheadKeyID(TypeConvertor.toLong(source.valueByColumnName("OverheadKeyID")));                                  //管理费用码
        target.setResultAnalysisKeyID(TypeConvertor.toLong(source.valueByColumnName("ResultAnalysisKeyID")));                          //结果分析码
        target.setActuallyPostingCostCenterID(TypeConvertor.toLong(source.valueByColumnName("ActuallyPostingCostCenterID")));                //实际过帐成本中心
    }

//网络克隆
    private void copyNetworkFields(PS_Network target, EPS_Network source) throws Throwable {
        // Copies the ten organisational and profile fields of the source network onto the clone;
        // project and WBS links are set by the caller.
        target.setNetworkProfileID(source.getNetworkProfileID());                   // 网络简档
        target.setNetworkTypeID(source.getNetworkTypeID());                         // 网络类型
        target.setMRPControllerID(source.getMRPControllerID());                     // MRP控制器
        target.setControllingAreaID(source.getControllingAreaID());                 // 控制范围
        target.setBusinessAreaID(source.getBusinessAreaID());                       // 业务范围
        target.setCompanyCodeID(source.getCompanyCodeID());                         // 责任公司代码
        target.setProfitCenterID(source.getProfitCenterID());                       // 利润中心
        target.setFunctionalAreaID(source.getFunctionalAreaID());                   // 功能范围
        target.setCurrencyID(source.getCurrencyID());                               // 货币ID
        target.setPlantID(source.getPlantID());                                     // 工厂
    }

//作业类别相关字段(作业类别与外部)
    private void copyActivityCategoryFields(PS_Activity target, EPS_Activity source) throws Throwable {
        // Category 1 copies unit and calculation key. Categories 2 and 4 copy purchasing data and
        // clear the requisition and order links. Category 3 copies the cost element, and every
        // other value takes the service branch.
        int category = source.getActivityCategory();

        if (category == 1) { // 内部
            target.setUnitID(source.getUnitID());
            target.setCalculationKey(source.getCalculationKey());
        } else if (category == 2 || category == 4) { // 外部
            target.setPurchasingOrganizationID(source.getPurchasingOrganizationID());
            target.setPurchasingGroupID(source.getPurchasingGroupID());
            target.setMaterialGroupID(source.getMaterialGroupID());
            target.setPrice(source.getPrice());
            target.setCurrencyID(source.getCurrencyID());
            // For external categories the target cost element comes from the source's external
            // cost element, not from its plain cost element.
            target.setCostElementID(source.getExternalCostElementID());
            target.setActivityQuantity(source.getActivityQuantity());
            target.setBaseMeasureUnitID(source.getBaseMeasureUnitID());

            // The purchase requisition and order links are cleared so that the copy starts with no
            // procurement documents attached.
            target.setPurchaseRequisitionSOID(0L);                  //采购申请单号
            target.setPurchaseRequisitionDtlOID(0L);                //采购申请项目号
            target.setIsPurchaseOrderExist(0);                      //是否已创建采购订单

            if (source.getResRelevanceORGenOFPurchaseReq() == 3){       //取值3按2复制
                target.setResRelevanceORGenOFPurchaseReq(2);
            } else {
                target.setResRelevanceORGenOFPurchaseReq(source.getResRelevanceORGenOFPurchaseReq());
            }
        } else if (category == 3) { // 费用
            target.setCostElementID(source.getCostElementID());
        } else { // 服务
            target.setPurchasingOrganizationID(source.getPurchasingOrganizationID());
            target.setServiceCostElementID(source.getServiceCostElementID());
        }
    }

//关键点克隆
    private void copyMilestones(List<EPS_Milestone> milestones, Long wbsElementID, Long activityID, EPS_CopyProjectResultDtl resultDetail, int count) throws Throwable {

        // Creates one throwaway milestone bill only to set the current document. Each clone then
        // gets the new WBS element and activity; activityID 0 leaves it attached to the element
        // alone.
        PS_Milestone abstractBillEntity = newBillEntity(PS_Milestone.class);
        getMidContext().setDocument(abstractBillEntity.document);

        for (EPS_Milestone milestone : milestones) {
            PS_Milestone newM = cloneBill(PS_Milestone.load(_context, milestone.getOID()), null);

            newM.setWBSElementID(wbsElementID);                                //WBS元素id
            newM.setActivityID(activityID);                                    //作业

            //日期逻辑
            Date currentDate = new Date();
            // All four basic and forecast dates are reset to today rather than shifted by any
            // original span.
            newM.setBasicFixDate(ERPDateUtil.dateToLong(currentDate));      //基本实际日期
            newM.setForecastFixDate(ERPDateUtil.dateToLong(currentDate));
            newM.setBasicScheduledDate(ERPDateUtil.dateToLong(currentDate));
            newM.setForecastScheduledDate(ERPDateUtil.dateToLong(currentDate));

            // The count is supplied by the caller as a running total, so every milestone in this
            // call writes the same text.
            resultDetail.setBuildStatus("成功生成 " + count + " 个里程碑");
            save(newM);
        }
    }

//作业要素克隆
    private void copyActivityElements(List<EPS_ActivityElement> activityElements, Long wbsElementID, Long activityID, Long networkID, String activityCode) throws Throwable {

        for (EPS_ActivityElement ACDtl : activityElements) {
            PS_ActivityElement activityElementBill = newBillEntity(PS_ActivityElement.class);
            getMidContext().setDocument(activityElementBill.document);
            // A new bill is created for each element to set the current document, and then the
            // source element is cloned and relinked to the new WBS element, activity and network.
            PS_ActivityElement Ac = cloneBill(PS_ActivityElement.load(_context, ACDtl.getOID()), null);
            Ac.setUseCode(ACDtl.getUseCode());                                //用户编号
            // The element code is built from the new activity's code, not the source activity's.
            Ac.setCode(activityCode + " " + ACDtl.getUseCode());     //作业元素
            Ac.setName(ACDtl.getName());                                    //名称
            Ac.setWBSElementID(wbsElementID);                              //WBS元素ID
            Ac.setActivityID(activityID);                                  //作业ID
            Ac.setNetworkID(networkID);                                    //网络id

            if (ACDtl.getResRelevanceORGenOFPurchaseReq() == 3){       //取值3按2复制
                Ac.setResRelevanceORGenOFPurchaseReq(2);
            } else {
                Ac.setResRelevanceORGenOFPurchaseReq(ACDtl.getResRelevanceORGenOFPurchaseReq());
            }

            save(Ac);
        }
    }

//物料组件克隆
    private void copyMaterialComponents(List<EPS_MaterialComponent> epsMaterialComponents, String newActivityCode, Long newActID, Long newNetworkID) throws Throwable {
        // Computed once, so every component in this call gets the same requirement date of today.
        Long newRequirementDate = ERPDateUtil.dateToLong(new Date());
        for (EPS_MaterialComponent MaterialComponent : epsMaterialComponents) {
            PS_MaterialComponent materialComponentBill = newBillEntity(PS_MaterialComponent.class);
            getMidContext().setDocument(materialComponentBill.document);
            PS_MaterialComponent newPs = cloneBill(PS_MaterialComponent.load(_context, MaterialComponent.getOID()), null);
            newPs.setName(MaterialComponent.getName());                                                //名称
            newPs.setNetworkID(newNetworkID);                                                                //网络ID
            newPs.setActivityID(newActID);                                                          //作业
            newPs.setRequirementDate(newRequirementDate);                                        //需求日期
            // The requisition links and the goods-receipt quantity are cleared so that the copy
            // starts with no procurement history.
            newPs.setPurchaseReqSOID(0L);                                                      //采购申请单号
            newPs.setPurchaseReqDtlOID(0L);                                                    //采购申请项目号
            newPs.setGRQuantity(BigDecimal.ZERO);                                        //采购订单GR数量
            // The code is the new activity code followed by MC, so all components of one activity
            // share the same code.
            newPs.setCode(newActivityCode + "MC");                                                         //编号
            newPs.setPlantID(MaterialComponent.getPlantID());                                          //工厂
            newPs.setProcurementIndicatorID(MaterialComponent.getProcurementIndicatorID());            //采购标识
            newPs.setUnitID(MaterialComponent.getUnitID());                                         //单位
            newPs.setAccountID(MaterialComponent.getAccountID());                                   //帐户分配
            newPs.setPurchasingGroupID(MaterialComponent.getPurchasingGroupID());                        //采购组
            newPs.setComponentCryPrice(MaterialComponent.getComponentCryPrice());                 //物料价格
            newPs.setDeliveryDays(MaterialComponent.getDeliveryDays());                               //交货期
            newPs.setGRProcessDays(MaterialComponent.getGRProcessDays());                           //预计的收货处理天数
            newPs.setComponentCryPriceUnitID(MaterialComponent.getComponentCryPriceUnitID());                   //价格单位
            newPs.setComponentCryCurrencyID(MaterialComponent.getComponentCryCurrencyID());                   //货币ID

            if (MaterialComponent.getReservationRelevanceOrPReq() == 3){       //取值3按2复制
                newPs.setReservationRelevanceOrPReq(2);
            } else {
                newPs.setReservationRelevanceOrPReq(MaterialComponent.getReservationRelevanceOrPReq());
            }

            save(newPs);
        }
    }

//计算作业新日期的逻辑
    private Long calculateEndDate(Long startDate, Long endDate, Date currentDate) throws Throwable {
        // Adds the day count between startDate and endDate to currentDate. For example, a source
        // span of 21 days gives an end 21 days after the given current date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_MONTH, ERPDateUtil.betweenDays(startDate, endDate));
        return ERPDateUtil.dateToLong(calendar.getTime());
    }
}
