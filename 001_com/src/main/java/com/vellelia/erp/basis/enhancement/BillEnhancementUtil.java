/*
 * Runs configured rule steps against a RichDocument for the form being processed.
 * execSubstitutions and execConfirmations each pick a handler from YigoServiceLoader whose
 * getSourceKey list contains the form's source key, falling back to the normal handler, then ask
 * it for the applicable points and run each one in turn. execEnhancementPointActives filters a
 * caller-supplied list of activations by point enablement and by matching organisation records,
 * then hands each remaining point to execSingleEnhancementPoint. execSingleEnhancementPoint
 * evaluates each active detail step's condition and content expressions against the document: once
 * for a header table, or once per row for a detail table, moving the row focus as it goes.
 */
package com.vellelia.erp.basis.enhancement;

import com.vellelia.erp.basis.enhancement.confirmation.IBillEnhancementConfirmation;
import com.vellelia.erp.basis.enhancement.confirmation.NormalEnhanceConfirmation;
import com.vellelia.erp.basis.enhancement.substitution.IBillEnhancementSubstitution;
import com.vellelia.erp.basis.enhancement.substitution.NormalEnhancementSubstiuation;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg_Loader;
import com.vellelia.erp.billentity.EGS_EnhancementPoint;
import com.vellelia.erp.billentity.EGS_EnhancementPointActive;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class BillEnhancementUtil {
	
	/**
	 * Type codes compared with getEnhancementType(): 3 selects the derivation-rule column, 1 the
	 * execution-content column, and any other value the check column; only code 2 turns a true
	 * result into an error.
	 */
	private static int EnhancementType_1 = 1;
	
	private static int EnhancementType_2 = 2;

	private static int EnhancementType_3 = 3;

	/**
	 * Only the first loaded handler whose source keys contain this form's key is used, and later
	 * matches are ignored. If the chosen handler's isExecSubstitutionByBusiness returns false, no
	 * point runs at all.
	 */
	public static void execSubstitutions(RichDocument document) throws Throwable{
		String key = IDLookup.getSourceKey(document.getMetaForm());
		IBillEnhancementSubstitution normalEnhanceSubstitution = new NormalEnhancementSubstiuation();
		Iterable<IBillEnhancementSubstitution> substitutions = YigoServiceLoader.load(IBillEnhancementSubstitution.class);
		Iterator<IBillEnhancementSubstitution> iterator = substitutions.iterator();
		while (iterator.hasNext()) {
			IBillEnhancementSubstitution billEnhanceSubstitution = iterator.next();
			List<String> sourceKeys = billEnhanceSubstitution.getSourceKey();
			if (sourceKeys.contains(key)) {
				normalEnhanceSubstitution = billEnhanceSubstitution;
				break;
			}
		}

		boolean execSubstitutionResult = normalEnhanceSubstitution.isExecSubstitutionByBusiness(document);
		if(!execSubstitutionResult){
			return;
		}

		List<EnhancementPoint> enhancementPointList = normalEnhanceSubstitution.getEnhancementPointList(document);

		// Points run in the order the handler's list gives them; a null or empty list does
		// nothing.
		if(!CollectionUtils.isEmpty(enhancementPointList)) {
			for (EnhancementPoint enhancementPoint : enhancementPointList) {
				normalEnhanceSubstitution.execSubstitution(document,enhancementPoint);
			}
		}
	}

	/**
	 * Uses the same handler selection as execSubstitutions but with no business gate; each point
	 * from the chosen handler is passed to execConfirmation, and its return value is discarded.
	 */
	public static void execConfirmations(RichDocument document) throws Throwable{
		String key = IDLookup.getSourceKey(document.getMetaForm());
		IBillEnhancementConfirmation normalEnhanceConfirmation = new NormalEnhanceConfirmation();
		Iterable<IBillEnhancementConfirmation> confirmations = YigoServiceLoader.load(IBillEnhancementConfirmation.class);
		Iterator<IBillEnhancementConfirmation> iterator = confirmations.iterator();
		while (iterator.hasNext()) {
			IBillEnhancementConfirmation billEnhanceConfirmation = iterator.next();
			List<String> sourceKeys = billEnhanceConfirmation.getSourceKey();
			if (sourceKeys.contains(key)) {
				normalEnhanceConfirmation = billEnhanceConfirmation;
				break;
			}
		}
		List<EnhancementPoint> enhancementPointList = normalEnhanceConfirmation.getEnhancementPointList(document);

		if(!CollectionUtils.isEmpty(enhancementPointList)) {
			for (EnhancementPoint enhancementPoint : enhancementPointList) {
				normalEnhanceConfirmation.execConfirmation(document,enhancementPoint);
			}
		}
	}

	@Deprecated
	public static void execSingleEnhancementPoint(RichDocument document, EnhancementPoint enhancementPoint) throws Throwable {

		// 获取当前增强点下启用的明细行
		List<EGS_EnhancementPointDtl> enhancementPointDtlArrayList = enhancementPoint
				.egs_enhancementPointDtls("IsActive", 1);
		// A point with no detail rows whose IsActive is 1 does nothing, so no message header is
		// built for it.
		if (enhancementPointDtlArrayList == null || enhancementPointDtlArrayList.size() == 0) {
			return;
		}

		// 消息对其Caption以及具体的规则内容
		MetaForm metaForm = document.getMetaForm();
		// The header put in front of every failure message joins the form key and caption, a label
		// chosen from the enhancement type, and the point's use code.
		String formKeyCaption = metaForm.getKey() + metaForm.getCaption() + "的\r\n";
		String enhanceHeaderMsg = formKeyCaption + "增强类型:";
		if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
			enhanceHeaderMsg += "推导规则";
		} else if (enhancementPoint.getEnhancementType() == EnhancementType_1) {
			enhanceHeaderMsg += "替代";
		} else {
			enhanceHeaderMsg += "确认(有效性检查)";
		}

		String enhancePointUseCode = enhancementPoint.getUseCode();
		enhanceHeaderMsg += "的增强点" + enhancePointUseCode;

		// Details are sorted by ascending sequence so steps run in their configured order; if
		// reading a sequence throws, the error is logged and the pair is ordered as greater (1).
		enhancementPointDtlArrayList.sort(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareBySequence((EGS_EnhancementPointDtl) o1, (EGS_EnhancementPointDtl) o2);
			}

			public int compareBySequence(EGS_EnhancementPointDtl o1, EGS_EnhancementPointDtl o2) {
				try {
					if (o1.getSequence() < o2.getSequence())
						return -1;
					else if (o1.getSequence() > o2.getSequence())
						return 1;
					else
						return 0;
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 1;
			}
		});

		for (EGS_EnhancementPointDtl enhancementPointDtl : enhancementPointDtlArrayList) {
			String stepTableKey = enhancementPointDtl.getTableKey();

			// A detail with no table key is reported through MessageFacade.throwException before
			// the table metadata is looked up.
			if (ERPStringUtil.isBlankOrNull(stepTableKey)) {
				MessageFacade.throwException("BILLENHANCEMENTUTIL000");
			}

			// The step's table decides the branch: table mode 0 evaluates the step once against
			// the document, and any other mode evaluates it once for each row of that table.
			MetaTable currentMetaTable = document.getMetaForm().getDataSource().getDataObject()
					.getMetaTable(stepTableKey);

			// 表格模式为0：头表
			if (currentMetaTable.getTableMode().intValue() == 0) {
				// 首先需要执行条件内容表达式，当成功后，继续执行接下来的逻辑（替代、检查内容、推导规则）
				String conditionContent = enhancementPointDtl.getConditionContent();
				// A blank condition skips the step completely, so a step needs a condition to run
				// even when its content is filled in.
				if (ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				} else {
					try {
						// The condition result is cast to Boolean, so an expression that yields a
						// non-Boolean value lands in the catch below and is reported with this
						// step's sequence.
						boolean bResult = (Boolean) document.evaluate(conditionContent,
								"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
										+ enhancementPointDtl.getSequence() + "步骤先决条件");
						if (!bResult) { // 不满足条件内容的增强(continue执行下一步骤)
							continue;
						}

						String evaluateContent = "";
						if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
							evaluateContent = enhancementPointDtl.getDerivationRule();
						} else {
							if (enhancementPoint.getEnhancementType() == EnhancementType_1) // 替代
								evaluateContent = enhancementPointDtl.getExecutionContent();
							else
								evaluateContent = enhancementPointDtl.getCheckContent();// 确认
						}
						if (ERPStringUtil.isBlankOrNull(evaluateContent)) {
							continue;
						}

						Object obj = document
								.evaluate(evaluateContent,
										"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
												+ enhancementPointDtl.getSequence() + "条明细增强内容");
						// For type 2 a truthy result means the check failed. The detail's error
						// message is thrown and caught just below, so it reaches the user together
						// with the header and sequence. Other types use the result only for the
						// expression's side effect.
						if (enhancementPoint.getEnhancementType() == EnhancementType_2 && TypeConvertor.toBoolean(obj)) { // 执行验证规则或者确认时，返回值为true 时 throw Exception
							throw new Exception(enhancementPointDtl.getErrorMessage());
						}
					} catch (Exception e) {
						// Any Exception from either evaluation, including the failure thrown
						// above, is reported with code BILLENHANCEMENTUTIL000, the header and the
						// step sequence.
						MessageFacade.throwException("BILLENHANCEMENTUTIL000", enhanceHeaderMsg,
								enhancementPointDtl.getSequence(), e.getMessage());
						continue;
					}
				}
			} else {
				String conditionContent = enhancementPointDtl.getConditionContent();
				if (ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}

				// The parent table's focused row is saved only when the table has a parent key; -1
				// means there is nothing to put back.
				int parentBookMarkOfCurnBookMark = -1;
				if (!ERPStringUtil.isBlankOrNull(currentMetaTable.getParentKey())) {
					parentBookMarkOfCurnBookMark = document.getCurrentBookMark(currentMetaTable.getParentKey());
				}

				DataTable detail = document.getDataTable(enhancementPointDtl.getTableKey());
				// The detail table's focused row is saved because the loop below moves it row by
				// row.
				int curnBookMark = document.getCurrentBookMark(stepTableKey);

				if (detail.size() > 0) {
					for (int i = 0; i < detail.size(); i++) {
						// Each row is made current, along with its parent row when it has one, so
						// the expressions read that row's values. For example, with three rows the
						// condition is evaluated three times, each time under its own bookmark.
						document.setCurrentBookMark(stepTableKey, detail.getBookmark(i));
						int parentBookMark = detail.getParentBookmark(i);
						if (parentBookMark != -1) {
							document.setCurrentBookMark(currentMetaTable.getParentKey(), parentBookMark);

						}
						try {
							boolean bResult = (Boolean) document.evaluate(conditionContent,
									"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
											+ enhancementPointDtl.getSequence() + "步骤先决条件");
							if (!bResult) // 不满足条件内容的增强(continue执行下一步骤)
								continue;
							String evaluateContent = "";
							if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
								evaluateContent = enhancementPointDtl.getDerivationRule();
							} else {
								if (enhancementPoint.getEnhancementType() == EnhancementType_1) // 替代
									evaluateContent = enhancementPointDtl.getExecutionContent();
								else
									evaluateContent = enhancementPointDtl.getCheckContent();// 确认
							}
							if (ERPStringUtil.isBlankOrNull(evaluateContent)) {
								continue;
							}
							Object obj = document
									.evaluate(evaluateContent,
											"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
													+ enhancementPointDtl.getSequence() + "条明细增强内容");
							if (enhancementPoint.getEnhancementType() == EnhancementType_2
									&& TypeConvertor.toBoolean(obj)) { // 执行验证规则或者确认时，返回值为true 时 throw Exception
								throw new Exception(enhancementPointDtl.getErrorMessage());
							}
						} catch (Exception e) {
							// A failure on a detail row uses code BILLENHANCEMENTUTIL001 with the
							// same header and sequence.
							MessageFacade.throwException("BILLENHANCEMENTUTIL001", enhanceHeaderMsg,
									enhancementPointDtl.getSequence(), e.getMessage());
						}
					}
				}
				// Puts back the focused row saved before the loop, and the parent's focused row
				// when one was saved.
				document.setCurrentBookMark(stepTableKey, curnBookMark);
				if (parentBookMarkOfCurnBookMark != -1) {
					document.setCurrentBookMark(currentMetaTable.getParentKey(), parentBookMarkOfCurnBookMark);

				}
			}

		}
	}

	/**
	 * Each activation is checked in list order. Its point runs only if the point loads, its header
	 * loads with Enable 1, and an active organisation record under this activation matches the
	 * document's organisation values.
	 */
	public static void execEnhancementPointActives(RichDocument document, List<EGS_EnhancementPointActive> points,
			String formKey) throws Throwable {

		for (EGS_EnhancementPointActive enhancementPointActive : points) {
			// 判断增强点是否有效,若无效，不执行后继逻辑
			Long enhancementPointID = enhancementPointActive.getEnhancementPointID();
			EnhancementPoint enhancementPoint = EnhancementPoint.load(document.getContext(), enhancementPointID);
			// A point that does not load, or has no header with Enable = 1, is skipped.
			if (enhancementPoint == null || EGS_EnhancementPoint.loader(document.getContext()).SOID(enhancementPointID)
					.Enable(1).load() == null) {
				continue;
			}

			// 动态组织
			EGS_EnhancementActiveOrg_Loader eGSEnhancementActiveOrgLoader = EGS_EnhancementActiveOrg
					.loader(document.getContext()).POID(enhancementPointActive.getOID()).IsActive(1);
			// Each non-blank organisation field key adds a filter: that field's value for this
			// document's OID, converted to Long, must equal the stored dynamic organisation value.
			// With no keys set, any active organisation record under the activation is enough.
			if (!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey1())) {
				eGSEnhancementActiveOrgLoader.DynOrgValue1ID(TypeConvertor.toLong(
						document.getValue(enhancementPoint.getOrgFieldKey1(), Long.valueOf(document.getOID()))));
			}
			if (!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey2())) {
				eGSEnhancementActiveOrgLoader.DynOrgValue2ID(TypeConvertor.toLong(
						document.getValue(enhancementPoint.getOrgFieldKey2(), Long.valueOf(document.getOID()))));
			}
			if (!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey3())) {
				eGSEnhancementActiveOrgLoader.DynOrgValue3ID(TypeConvertor.toLong(
						document.getValue(enhancementPoint.getOrgFieldKey3(), Long.valueOf(document.getOID()))));
			}

			EGS_EnhancementActiveOrg eGSEnhancementActiveOrg = eGSEnhancementActiveOrgLoader.load();
			if (eGSEnhancementActiveOrg != null) // 有启用的组织级记录时才执行
			{
				// Called for each point that passes, in the order of the points list.
				BillEnhancementUtil.execSingleEnhancementPoint(document, enhancementPoint);
			}

		}

	}

}
