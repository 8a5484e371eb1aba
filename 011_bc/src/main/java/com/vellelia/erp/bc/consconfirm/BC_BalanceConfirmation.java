/*
 * Confirmation enhancement registered for the form key BC_TotalDataConfirm. execConfirmation sorts
 * an enhancement point's active detail steps by sequence. For each step it evaluates the condition
 * formula against the document and, when that holds, evaluates the check formula. A true check
 * result, or any exception along the way, is reported through BILLENHANCEMENTUTIL001 together with
 * the form, use code and step sequence.
 */
package com.vellelia.erp.bc.consconfirm;

import com.vellelia.erp.basis.enhancement.confirmation.IBillEnhancementConfirmation;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BC_BalanceConfirmation implements IBillEnhancementConfirmation {

    @Override
    public List<String> getSourceKey() {
	List<String> list = Arrays.asList("BC_TotalDataConfirm");
	return list;
    }

    @Override
    public List<EnhancementPoint> getEnhancementPointList(RichDocument richDocument) {
	return null;
    }

    public Object execConfirmation(RichDocument richDocument, EnhancementPoint enhancePoint) throws Throwable {
	// 查询增强点明细
	List<EGS_EnhancementPointDtl> pointDtls = enhancePoint.egs_enhancementPointDtls("IsActive", 1);
	if (pointDtls == null || pointDtls.size() == 0) {
	    return null;
	}
	// 构建增强信息
	MetaForm metaForm = richDocument.getMetaForm();
	// Prefix for the reported error, built from the form key, caption, enhancement type and use
	// code.
	String errMessage = "";
	errMessage = errMessage + metaForm.getKey() + metaForm.getCaption() + "的\r\n";
	errMessage = errMessage + "增强类型:" + "确认(有效性检查)";
	String useCodeName = enhancePoint.getUseCode();
	errMessage = errMessage + "的增强点" + useCodeName;

	// 将增强点明细按照明细序号排序
	pointDtls.sort(new Comparator<EGS_EnhancementPointDtl>() {
	    public int compare(EGS_EnhancementPointDtl o1, EGS_EnhancementPointDtl o2) {
		// Falls back to 1 if reading a sequence throws; the error is logged and sorting continues.
		int complareVal = 1;
		try {
		    complareVal = Integer.compare(o1.getSequence(), o2.getSequence());
		} catch (Throwable e) {
		    LogSvr.getInstance().error(e.getMessage(), e);
		}
		return complareVal;
	    }
	});

	// 遍历增强点明细
	for (EGS_EnhancementPointDtl pointDtl : pointDtls) {
	    String tableKey = pointDtl.getTableKey();
	    // This check sits outside the try block, so a blank table key is reported with its own
	    // code rather than being wrapped in BILLENHANCEMENTUTIL001.
	    if (ERPStringUtil.isBlankOrNull(tableKey)) {
		MessageFacade.throwException("BILLENHANCEMENTUTIL000");
	    }
	    String conditionFormula = pointDtl.getConditionContent();
	    // A step with no condition formula is skipped entirely, and its check formula never runs.
	    if (!ERPStringUtil.isBlankOrNull(conditionFormula)) {
		try {
		    // A non-boolean result makes the cast throw, which the catch below turns into
		    // BILLENHANCEMENTUTIL001.
		    boolean isConditionPass = (boolean) richDocument.evaluate(conditionFormula,
			    "执行" + enhancePoint.getFormKey() + "表单增强" + useCodeName + "第" + pointDtl.getSequence() + "步骤先决条件");
		    if (isConditionPass) {
			// 有效性校验,如果为真,抛出异常
			String executionContent = pointDtl.getCheckContent();
			if (!ERPStringUtil.isBlankOrNull(executionContent)) {
			    Object result = richDocument.evaluate(executionContent,
				    "执行" + enhancePoint.getFormKey() + "表单增强" + useCodeName + "第" + pointDtl.getSequence()
					    + "条明细增强内容");
			    // The meaning is inverted: a true check result marks the data as invalid.
			    boolean isCheckPass = TypeConvertor.toBoolean(result);
			    if (isCheckPass) {
				// Thrown only so that the catch below passes the step's error message on as the
				// third message argument.
				throw new Exception(pointDtl.getErrorMessage());
			    }
			}
		    }
		} catch (Exception e) {
		    MessageFacade.throwException("BILLENHANCEMENTUTIL001", errMessage, pointDtl.getSequence(),
			    e.getMessage());
		}
	    }
	}
	return null;
    }

}
