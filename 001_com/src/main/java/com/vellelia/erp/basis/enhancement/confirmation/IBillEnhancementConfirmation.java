/*
 * Defines the contract for confirmation handlers, with default methods that find which
 * confirmation points apply to a document and then evaluate each point's checks. A caller first
 * calls getEnhancementPointList and then passes each returned point to execConfirmation.
 * getSourceKey is the only abstract method, and it tells the selector which forms a handler
 * serves. Selection reads the activations for the form key with type 2 in Sequence order and keeps
 * points that are enabled and have a matching active organisation record. Execution evaluates each
 * active detail step's condition and check expressions, and raises a message when a check returns
 * true.
 */
package com.vellelia.erp.basis.enhancement.confirmation;

import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg_Loader;
import com.vellelia.erp.billentity.EGS_EnhancementPoint;
import com.vellelia.erp.billentity.EGS_EnhancementPointActive;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public interface IBillEnhancementConfirmation{
	/**
	 * Type code used here to load only confirmation activations.
	 */
	int EnhancementType_2 = 2;

	/**
	 * Source keys of the forms this handler serves. BillEnhancementUtil looks for the form's
	 * source key in this list, so an empty list never matches.
	 */
	List<String> getSourceKey();

	/**
	 * Builds a new list on each call. An empty result means no confirmation applies, and the
	 * Sequence order of the activations carries over into the returned list.
	 */
	default List<EnhancementPoint> getEnhancementPointList(RichDocument document) throws Throwable {
		List<EnhancementPoint> enhancementPointList = new ArrayList<EnhancementPoint>();

		String formKey = document.getMetaForm().getKey();

		List<EGS_EnhancementPointActive> enhancementPointActiveList = EGS_EnhancementPointActive.loader(document.getContext()).FormKey(formKey).EnhancementType(EnhancementType_2).orderBy("Sequence").asc().loadList();
		if(!CollectionUtils.isEmpty(enhancementPointActiveList)) {
			for (EGS_EnhancementPointActive enhancementPointActive : enhancementPointActiveList) {
				// 判断增强点是否有效,若无效，不执行后继逻辑
				Long enhancementPointID = enhancementPointActive.getEnhancementPointID();
				// A point is dropped when it fails to load or when no header with Enable 1 exists
				// for its ID.
				EnhancementPoint enhancementPoint = EnhancementPoint.load(document.getContext(),enhancementPointID);
				// A point that does not load, or whose header is not enabled, is left out of the list.
				if(enhancementPoint == null || EGS_EnhancementPoint.loader(document.getContext()).SOID(enhancementPointID).Enable(1).load() == null) {
					continue;
				}

				// 动态组织
				EGS_EnhancementActiveOrg_Loader eGSEnhancementActiveOrgLoader =  EGS_EnhancementActiveOrg.loader(document.getContext())
						.POID(enhancementPointActive.getOID())
						.IsActive(1);
				// Each non-blank organisation field key narrows the lookup to the Long value of
				// that field for this document's OID; keys left blank add no filter.
				if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey1())){
					eGSEnhancementActiveOrgLoader.DynOrgValue1ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey1(),document.getOID())));
				}
				if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey2())){
					eGSEnhancementActiveOrgLoader.DynOrgValue2ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey2(),document.getOID())));
				}
				if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey3())){
					eGSEnhancementActiveOrgLoader.DynOrgValue3ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey3(),document.getOID())));
				}

				//组织级判断，有则加入，没有则跳过
				EGS_EnhancementActiveOrg eGSEnhancementActiveOrg = eGSEnhancementActiveOrgLoader.load();
				// The point is added only when an active organisation record matches every filter
				// that was applied.
				if(eGSEnhancementActiveOrg != null){
					enhancementPointList.add(enhancementPoint);
				}
			}
		}

		return enhancementPointList;
	}

	/**
	 * Returns null on every path; failures come out only through MessageFacade.throwException.
	 * Steps run in ascending detail sequence, and a step runs only when its condition is non-blank
	 * and true and its check content is non-blank.
	 */
	default Object execConfirmation(RichDocument document, EnhancementPoint point) throws Throwable {
		EnhancementPoint enhancementPoint = point;
		// 获取当前增强点下启用的明细行
		List<EGS_EnhancementPointDtl> enhancementPointDtlArrayList = enhancementPoint
				.egs_enhancementPointDtls("IsActive", 1);
		if (enhancementPointDtlArrayList == null || enhancementPointDtlArrayList.size() == 0) {
			return null;
		}

		// 消息对其Caption以及具体的规则内容
		MetaForm metaForm = document.getMetaForm();
		// The failure header joins the form key and caption with a fixed confirmation label and
		// the point's use code.
		String formKeyCaption = metaForm.getKey() + metaForm.getCaption() + "的\r\n";
		String enhanceHeaderMsg = formKeyCaption + "增强类型:";
		enhanceHeaderMsg += "确认(有效性检查)";

		String enhancePointUseCode = enhancementPoint.getUseCode();
		enhanceHeaderMsg += "的增强点" + enhancePointUseCode;

		// Sorts by ascending sequence; if reading a sequence throws, the error is logged and the
		// pair is ordered as greater (1).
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

			if (ERPStringUtil.isBlankOrNull(stepTableKey)) {
				// A detail with no table key is reported before its table metadata is looked up.
				MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION001");
			}

			// Table mode 0 checks the step once against the document; any other mode checks it
			// once for each row of the step's table.
			MetaTable currentMetaTable = document.getMetaForm().getDataSource().getDataObject()
					.getMetaTable(stepTableKey);

			// 表格模式为0：头表
			if (currentMetaTable.getTableMode().intValue() == 0) {
				// 首先需要执行条件内容表达式，当成功后，继续执行检查内容
				String conditionContent = enhancementPointDtl.getConditionContent();
				if (ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				} else {
					try {
						// A condition that yields a non-Boolean value fails the cast and is
						// reported through the catch below with this step's sequence.
						boolean bResult = (Boolean) document.evaluate(conditionContent,
								"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
										+ enhancementPointDtl.getSequence() + "步骤先决条件");
						if (!bResult) { // 不满足条件内容的增强(continue执行下一步骤)
							continue;
						}

						String checkContent = enhancementPointDtl.getCheckContent();
						if (ERPStringUtil.isBlankOrNull(checkContent)) {
							continue;
						}
						Object obj = document
								.evaluate(checkContent,
										"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
												+ enhancementPointDtl.getSequence() + "条明细增强内容");
						// A truthy check result counts as a failed check. The detail's error
						// message is thrown here and caught below, then reported with code
						// IBILLENHANCEMENTCONFIRMATION000, the header, the sequence and the
						// exception itself.
						if (TypeConvertor.toBoolean(obj)) { // 执行验证规则或者确认时，返回值为true 时 throw Exception
							throw new Exception(enhancementPointDtl.getErrorMessage());
						}
					} catch (Exception e) {
						MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", enhanceHeaderMsg,
								enhancementPointDtl.getSequence(), e.getMessage(), e);
						continue;
					}
				}
			} else {
				String conditionContent = enhancementPointDtl.getConditionContent();
				if (ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}

				// The parent's focused row is saved only when the table has a parent key; -1 means
				// nothing to restore.
				int parentBookMarkOfCurnBookMark = -1;
				if (!ERPStringUtil.isBlankOrNull(currentMetaTable.getParentKey())) {
					parentBookMarkOfCurnBookMark = document.getCurrentBookMark(currentMetaTable.getParentKey());
				}

				DataTable detail = document.getDataTable(enhancementPointDtl.getTableKey());
				int curnBookMark = document.getCurrentBookMark(stepTableKey);

				try {
					if (detail.size() > 0) {
						for (int i = 0; i < detail.size(); i++) {
							// Each row becomes current, and its parent row too when it has one, so
							// the condition and check read that row. For example, with four rows
							// the condition is evaluated four times.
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
								String checkContent = enhancementPointDtl.getCheckContent();
								if (ERPStringUtil.isBlankOrNull(checkContent)) {
									continue;
								}
								Object obj = document
										.evaluate(checkContent,
												"执行" + enhancementPoint.getFormKey() + "表单增强" + enhancePointUseCode + "第"
														+ enhancementPointDtl.getSequence() + "条明细增强内容");
								if (TypeConvertor.toBoolean(obj)) { // 执行验证规则或者确认时，返回值为true 时 throw Exception
									throw new Exception(enhancementPointDtl.getErrorMessage());
								}
							} catch (Exception e) {
								// Row failures use the same message code as header failures, and
								// the step sequence identifies which step failed.
								MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", enhanceHeaderMsg,
										enhancementPointDtl.getSequence(), e.getMessage(), e);
							}
						}
					}
				} finally {
					// The saved bookmarks are restored, also when a check fails, so callers keep
					// their focused rows.
					document.setCurrentBookMark(stepTableKey, curnBookMark);
					if (parentBookMarkOfCurnBookMark != -1) {
						document.setCurrentBookMark(currentMetaTable.getParentKey(), parentBookMarkOfCurnBookMark);

					}
				}
			}

		}
		return null;
	}

}
