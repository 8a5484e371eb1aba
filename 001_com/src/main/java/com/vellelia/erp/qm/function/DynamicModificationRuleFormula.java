/*
 * Validates dynamic modification rules and their inspection stages. Stage numbers must be positive
 * and unique, and one stage must be flagged as the initial one. Referenced follow-on stages must
 * exist, and deleting a stage clears references to it in the other rows. Each severity used by a
 * stage must appear, with the procedure's AQL, in the sampling scheme of every sampling procedure
 * assigned to the rule. Methods marked @FunctionSetValue return a message string, where an empty
 * string means no problem. The scope-annotated methods throw an exception on the first violation
 * instead.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_AssignDynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionSeverities;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class DynamicModificationRuleFormula extends EntityContextAction {

    public DynamicModificationRuleFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Checks the stage row under the cursor, identified by the current OID. It returns empty when
     * there is no current row and a message when the stage number is zero or negative. It also
     * returns a message when another row carries the same number. With rows 1, 2, 2, either row
     * holding 2 is flagged, but the row holding 1 is not.
     */
    @FunctionSetValue
    public String checkRepeatInspectionStage() throws Throwable {
        QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule.parseEntity(_context);
        DataTable stage = qm_DynamicModificationRule.getDataTable("EQM_DynamicModRule_InspStage");
        Long oid = this.getDocument().getCurrentOID("EQM_DynamicModRule_InspStage");
        EQM_DynamicModRule_InspStage modRuleInspStage = qm_DynamicModificationRule.eqm_dynamicModRule_InspStage(oid);
        if (modRuleInspStage == null) {
            return "";
        }
        int inspectionStage = modRuleInspStage.getInspectionStage();
        if (inspectionStage <= 0) {
            return "请输入大于零的检验阶段";
        }
        boolean isRepeate = false;
        for (int i = 0; i < stage.size(); i++) {
            Long ci_oid = stage.getLong(i, "OID");
            // Skipping the row whose OID matches the current one keeps a row from matching itself.
            if (!ci_oid.equals(oid) && stage.getInt(i, "InspectionStage") == inspectionStage) {
                isRepeate = true;
                break;
            }
        }
        return isRepeate ? "检验阶段编号已被分配" : "";
    }

    /**
     * Requires at least two stage rows and exactly one row with a nonzero initial flag. A rule
     * with zero or one stage row is rejected outright.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void checkInitialInspectionStage() throws Throwable {
        QM_DynamicModificationRule rule = QM_DynamicModificationRule.parseEntity(_context);
        DataTable dt = rule.getDataTable("EQM_DynamicModRule_InspStage");
        int falseNum = 0;
        if (dt.size() <= 1) {
            throw new Exception("没有建立检验阶段");
        }
        for (int i = 0; i < dt.size(); i++) {
            int IsInitialInspectionStage = rule.getIsInitialInspectionStage(dt.getLong(i, "OID"));
            if (IsInitialInspectionStage == 0) {
                falseNum++;
            } else {
                // Compares only later rows, so each pair is examined once. With flags 0, 1, 1, the
                // second row raises the exception when compared with the third.
                for (int j = i + 1; j < dt.size(); j++) {
                    int IsInitialInspectionStage1 = rule.getIsInitialInspectionStage(dt.getLong(j, "OID"));
                    if (IsInitialInspectionStage1 != 0 && IsInitialInspectionStage == IsInitialInspectionStage1) {
                        throw new Exception("只允许有一个开始检验阶段");
                    }
                }
            }
        }
        // If every row was counted as zero, no initial stage was chosen.
        if (falseNum == dt.size()) {
            throw new Exception("选定一个检验阶段作为开始检验阶段");
        }
    }


    /**
     * Validates a number entered as a follow-on stage. A non-positive number returns a message,
     * and an empty stage table returns no message. Otherwise the number must equal some row's
     * InspectionStage. For example, 3 checked against stages 1 and 2 returns the "not yet defined"
     * message with 3 appended.
     */
    @FunctionSetValue
    public String checkNewStage(int inspectionStage) throws Throwable {
        if (inspectionStage <= 0) {
            return "请输入大于零的检验阶段 ";
        }
        QM_DynamicModificationRule rule = QM_DynamicModificationRule.parseEntity(_context);
        DataTable stages = rule.getDataTable("EQM_DynamicModRule_InspStage");
        if (stages == null || stages.size() == 0) {
            return "";
        }
        boolean isRedefined = false;
        for (int i = 0; i < stages.size(); i++) {
            if (inspectionStage == stages.getInt(i, "InspectionStage")) {
                isRedefined = true;
                break;
            }
        }
        return !isRedefined ? "还未定义检验阶段 " + inspectionStage : "";
    }

    /**
     * Takes the number of the stage being deleted, and does nothing for non-positive numbers. In
     * every other row, a NewStage or RejectionsNewStage equal to that number is reset to 0, so no
     * row points at the removed stage. The row under the cursor is left untouched. Deleting stage
     * 2 turns a row with NewStage 2 and RejectionsNewStage 3 into 0 and 3.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void deleteUpdateReferenceInspectionStage(int DeletedIS) throws Throwable {

        if (DeletedIS <= 0) {
            return;
        }
        QM_DynamicModificationRule rule = QM_DynamicModificationRule.parseEntity(_context);
        DataTable stages = rule.getDataTable("EQM_DynamicModRule_InspStage");
        Long currentOID = this.getDocument().getCurrentOID("EQM_DynamicModRule_InspStage");
        if (stages.size() < 0) {
            return;
        }
        for (int i = 0; i < stages.size(); i++) {
            int newStage = stages.getInt(i, "NewStage");
            int rejectionsNewStage = stages.getInt(i, "RejectionsNewStage");
            Long Oid = stages.getLong(i, "OID");
            if (!Oid.equals(currentOID)) {
                if (newStage == DeletedIS) {
                    stages.setInt(i, "NewStage", 0);
                }
                if (rejectionsNewStage == DeletedIS) {
                    stages.setInt(i, "RejectionsNewStage", 0);
                }
            }
        }

    }

    /**
     * Checks each sampling procedure assigned to this rule that has a sampling scheme ID above 0.
     * For each stage with a severity ID above 0, the scheme's severity rows are filtered by that
     * severity ID and the procedure's AQL value. If no row matches, it throws an exception naming
     * the procedure, rule, severity, AQL and scheme.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void checkDynamicModificationRule() throws Throwable {
        QM_DynamicModificationRule rule = QM_DynamicModificationRule.parseEntity(_context);
        List<EQM_AssignDynamicModRule> assignModRules = EQM_AssignDynamicModRule.loader(_context).DynamicModificationRuleID(rule.getID()).loadList();
        if (assignModRules == null) {
            return;
        }
        List<EQM_DynamicModRule_InspStage> modStages = rule.eqm_dynamicModRule_InspStages();
        if (modStages.size() == 0 || modStages == null) {
            return;
        }
        for (EQM_AssignDynamicModRule assignModRule : assignModRules) {
            EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(_context, assignModRule.getSampleProcedureID());
            Long samplingSchemeID = samplingProcedure.getSamplingSchemeID();
            BigDecimal aqlValue = samplingProcedure.getAQLValue();
            if (samplingSchemeID <= 0L) {
                continue;
            }
            QM_SamplingScheme samplingScheme = QM_SamplingScheme.load(_context, samplingSchemeID);
            for (EQM_DynamicModRule_InspStage modStage : modStages) {
                Long applyInconstantInspectionSeviID = modStage.getInspectionSeverityID();
                if (applyInconstantInspectionSeviID <= 0L) {
                    continue;
                }
                EQM_InspectionSeverities inspectionSeverity = EQM_InspectionSeverities.load(_context, applyInconstantInspectionSeviID);
                String aql = "";
                // The AQL text appears in the message only when the AQL is positive. The filter
                // still matches on the AQL value either way, including zero.
                if (aqlValue.compareTo(BigDecimal.ZERO) > 0) {
                    aql = "/ AQL " + aqlValue;
                }
                Map idsParas = EntityUtil.toMap(new Object[]{"InspectionSeverityID", applyInconstantInspectionSeviID, "AQLValue", aqlValue});
                List ssSeviries = EntityUtil.filter(samplingScheme.eqm_samplingScheme_Severitys(), idsParas);
                if (ssSeviries.size() == 0 || ssSeviries == null) {
                    throw new Exception("抽样过程 " + samplingProcedure.getCode() + " / 动态修改规则 " + rule.getCode() + " 的允许关系" + System.getProperty("line.separator") + "检验严格性 " + inspectionSeverity.getCode() + aql + " 不在采样方案 " + samplingScheme.getCode() + " 中");
                }

            }
        }
    }

}
