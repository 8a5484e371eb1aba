/*
 * Runs enhancement points against a RichDocument. For substitutions and confirmations, a handler
 * is picked from the service-loaded implementations by the form's source key, falling back to the
 * normal handler, and each enhancement point it returns is executed. execEnhancementPointActives
 * loads each activated point and keeps only enabled ones whose active organization row matches the
 * document's organization values. It then calls execSingleEnhancementPoint, which sorts the active
 * details by sequence and evaluates each detail's condition and content expressions, once or per
 * table row, saving and restoring bookmarks around the row walk.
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
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class BillEnhancementUtil {

	/**
	 * Type codes compared with getEnhancementType: 1 is substitution, 3 is derivation rule, and
	 * any other value (such as 2) is treated as confirmation, as the title labels and content
	 * choices below show.
	 */
	private static int EnhancementType_1 = 1;
	private static int EnhancementType_2 = 2;
	private static int EnhancementType_3 = 3;

	/**
	 * 执行替代的入口
	 * 
	 * @param _document
	 * @throws Throwable 
	 */
	public static void execSubstitutions(RichDocument _document) throws Throwable {
		String formKey = IDLookup.getSourceKey(_document.getMetaForm());
		// This default handler is used when no service-loaded substitution claims the form.
		IBillEnhancementSubstitution ss = new NormalEnhancementSubstiuation();
		for (IBillEnhancementSubstitution es : YigoServiceLoader.load(IBillEnhancementSubstitution.class)) {
			String sourceKey = es.getSourceKey();
			// getSourceKey is a String here, so this is a substring test, and the first match in
			// loader order wins. For example, a source key "SD_SaleOrder" also matches formKey
			// "SD_Sale".
			if (sourceKey.contains(formKey)) {
				ss = es;
				break;
			}
		}
		
		// The handler can decline for this document's business state, in which case no enhancement
		// point runs.
		if(!ss.isExecSubstitutionByBusiness(_document)) {
			return;
		}
		
		List<EnhancementPoint> eps = ss.getEnhancementPointList(_document);
		if(!CollectionUtils.isEmpty(eps)) {
			for(EnhancementPoint ep : eps) {
				ss.execSubstitution(_document, ep);
			}
		}
	}

	/**
	 * 执行确认的入口
	 * 
	 * @param _document
	 * @throws Throwable 
	 */
	public static void execConfirmations(RichDocument _document) throws Throwable {
		String formKey = IDLookup.getSourceKey(_document.getMetaForm());
		IBillEnhancementConfirmation ec = new NormalEnhanceConfirmation();
		for (IBillEnhancementConfirmation ece : YigoServiceLoader.load(IBillEnhancementConfirmation.class)) {
			// Confirmation handlers return a List, so here the form key must equal one element
			// exactly, unlike the substring test in execSubstitutions. There is also no business
			// check before the points run.
			List<String> sourceKeys = ece.getSourceKey();
			if (sourceKeys.contains(formKey)) {
				ec = ece;
				break;
			}
		}
		
		List<EnhancementPoint> eps = ec.getEnhancementPointList(_document);
		if(!CollectionUtils.isEmpty(eps)) {
			for(EnhancementPoint ep : eps) {
				ec.execConfirmation(_document, ep);
			}
		}
	}

	/**
	 * 执行单个增强点
	 * 
	 * @param _document
	 * @param enhancementPoint
	 * @throws Throwable 
	 */
	@Deprecated
	public static void execSingleEnhancementPoint(RichDocument _document, EnhancementPoint enhancementPoint) throws Throwable {
		// Only details with IsActive 1 take part; with none, the method returns before building
		// any message text.
		List<EGS_EnhancementPointDtl> enhancementPointDtlList = enhancementPoint.egs_enhancementPointDtls("IsActive", 1);
		if (enhancementPointDtlList == null || enhancementPointDtlList.size() == 0) {
			return;
		}
		MetaForm metaForm = _document.getMetaForm();
		// The title is the form key and caption followed by "的" and a line break, then a type
		// label. enhancementPointCode appends the use code and is passed into every error raised
		// below.
		String errorMessageTitle = metaForm.getKey() + metaForm.getCaption() + "的\r\n";
		if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
			errorMessageTitle = errorMessageTitle + "增强类型:推导规则";
		} else if (enhancementPoint.getEnhancementType() == EnhancementType_1) {
			errorMessageTitle = errorMessageTitle + "增强类型:替代";
		} else {
			errorMessageTitle = errorMessageTitle + "增强类型:确认(有效性检查)";
		}
		String useCode = enhancementPoint.getUseCode();
		String enhancementPointCode = errorMessageTitle + "的增强点" + useCode;

		// Details run in ascending sequence. If a sequence cannot be read the first detail sorts
		// after the second.
		enhancementPointDtlList.sort(new Comparator<EGS_EnhancementPointDtl>() {

			private int compareBySequence(EGS_EnhancementPointDtl o1, EGS_EnhancementPointDtl o2) {
				try {
					return Integer.compare(o1.getSequence(), o2.getSequence());
				} catch (Throwable e) {
					// The failure is only logged, so sorting continues instead of aborting.
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 1;
			}

			@Override
			public int compare(EGS_EnhancementPointDtl o1, EGS_EnhancementPointDtl o2) {
				return compareBySequence(o1, o2);
			}
		});

		for (EGS_EnhancementPointDtl enhancementPointDtl : enhancementPointDtlList) {
			String tableKey = enhancementPointDtl.getTableKey();
			// A detail without a table key is reported with code BILLENHANCEMENTUTIL000.
			if(ERPStringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("BILLENHANCEMENTUTIL000");
			}
			MetaTable metaTable = _document.getMetaForm().getDataSource().getDataObject().getMetaTable(tableKey);
			// Table mode 0 evaluates the detail once at the document's current position, while any
			// other mode evaluates it once per row of that table.
			if(metaTable.getTableMode() == 0) {
				String conditionContent = enhancementPointDtl.getConditionContent();
				// A blank condition skips the whole detail, so its content never runs.
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				
				try {
					// The condition must yield a Boolean. A non-Boolean result raises
					// ClassCastException, and a null result raises NullPointerException on
					// unboxing; both are caught below and reported.
					boolean condtion = (Boolean) _document.evaluate(conditionContent, "执行"+enhancementPoint.getFormKey()+"表单增强"+useCode+"第"+enhancementPointDtl.getSequence()+"步骤先决条件");
					if(condtion) {
						String executionContent = "";
						// The content is chosen by type: 3 uses the derivation rule, 1 the
						// execution content, and any other type the check content.
						if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
							executionContent = enhancementPointDtl.getDerivationRule();
						} else {
							if (enhancementPoint.getEnhancementType() == EnhancementType_1) {
								executionContent = enhancementPointDtl.getExecutionContent();
							} else {
								executionContent = enhancementPointDtl.getCheckContent();
							}
						}
						if(ERPStringUtil.isBlankOrNull(executionContent)) {
							continue;
						}
						Object result = _document.evaluate(executionContent, "执行"+enhancementPoint.getFormKey()+"表单增强"+useCode+"第"+enhancementPointDtl.getSequence()+"条明细增强内容");
						// For type 2 a true result means the check failed, so the detail's own
						// error message is thrown and turned into the report below.
						if (enhancementPoint.getEnhancementType() == EnhancementType_2) {
							if(TypeConvertor.toBoolean(result)) {
								throw new Exception(enhancementPointDtl.getErrorMessage());
							}
						}
					}
				}catch (Exception e) {
					// Any Exception from the evaluation is reported with the point code, the
					// detail sequence and the original message. Throwables that are not Exceptions
					// pass through unchanged.
					MessageFacade.throwException("BILLENHANCEMENTUTIL000", enhancementPointCode, enhancementPointDtl.getSequence(), e.getMessage());
				}
			} else {
				String conditionContent = enhancementPointDtl.getConditionContent();
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				// The parent's bookmark is saved only when the table has a parent key, and it
				// stays -1 otherwise, which later tells the method to skip restoring it.
				int parentBookMark = -1;
				if(!ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {
					parentBookMark = _document.getCurrentBookMark(metaTable.getParentKey());
				}
				DataTable dt = _document.getDataTable(enhancementPointDtl.getTableKey());
				// The current row is saved so that it can be put back after the loop moves through
				// every row.
				int oldBookMark = _document.getCurrentBookMark(tableKey);
				if(dt.size() > 0) {
					for(int i = 0; i < dt.size(); i++) {
						// Each row is made current so the expressions read that row's values. Its
						// parent row is made current too, unless the row reports -1 for its
						// parent.
						_document.setCurrentBookMark(tableKey, dt.getBookmark(i));
						int parentBookmarkIndex = dt.getParentBookmark(i);
						if(parentBookmarkIndex != -1) {
							_document.setCurrentBookMark(metaTable.getParentKey(), parentBookmarkIndex);
						}
						try {
							boolean condition = (Boolean) _document.evaluate(conditionContent, "执行"+enhancementPoint.getFormKey()+"表单增强"+useCode+"第"+enhancementPointDtl.getSequence()+"步骤先决条件");
							if(condition) {
								String executionContent = "";
								if (enhancementPoint.getEnhancementType() == EnhancementType_3) {
									executionContent = enhancementPointDtl.getDerivationRule();
								} else {
									if (enhancementPoint.getEnhancementType() == EnhancementType_1) {
										executionContent = enhancementPointDtl.getExecutionContent();
									} else {
										executionContent = enhancementPointDtl.getCheckContent();
									}
								}
								if(ERPStringUtil.isBlankOrNull(executionContent)) {
									// Inside the row loop this continue moves on to the next row,
									// not the next detail.
									continue;
								}
								Object result = _document.evaluate(executionContent, "执行"+enhancementPoint.getFormKey()+"表单增强"+useCode+"第"+enhancementPointDtl.getSequence()+"条明细增强内容");
								if (enhancementPoint.getEnhancementType() == EnhancementType_2) {
									if(TypeConvertor.toBoolean(result)) {
										throw new Exception(enhancementPointDtl.getErrorMessage());
									}
								}
							}
						}catch (Exception e) {
							// Row-level failures use code BILLENHANCEMENTUTIL001, so they can be
							// told apart from the single evaluation's 000.
							MessageFacade.throwException("BILLENHANCEMENTUTIL001", enhancementPointCode, enhancementPointDtl.getSequence(), e.getMessage());
						}
					}
				}
				_document.setCurrentBookMark(tableKey, oldBookMark);
				if(parentBookMark != -1) {
					_document.setCurrentBookMark(metaTable.getParentKey(), parentBookMark);
				}
			}
		}
	}
	
	/**
	 * 执行增强点激活列表
	 * 
	 * @param document
	 * @param enhancementPointActives
	 * @param tableKey
	 * @throws Throwable
	 */
	public static void execEnhancementPointActives(RichDocument document, List<EGS_EnhancementPointActive> enhancementPointActives, String tableKey) throws Throwable {
		// An enhancement point that does not load or is not enabled is skipped.
		for(EGS_EnhancementPointActive enhancementPointActive : enhancementPointActives) {
			Long enhancementPointID = enhancementPointActive.getEnhancementPointID();
			// A point that does not load is skipped.
			EnhancementPoint enhancementPoint = EnhancementPoint.load(document.getContext(), enhancementPointID);
			if(enhancementPoint == null) {
				continue;
			}
			// The point's head must also load with Enable 1, otherwise the point is skipped.
			EGS_EnhancementPoint egs_enhancementPoint = EGS_EnhancementPoint.loader(document.getContext()).SOID(enhancementPointID).Enable(1).load();
			if(egs_enhancementPoint == null) {
				continue;
			}
			// The lookup is limited to active organization rows of this activation entry. Each
			// configured organization field key then adds a filter on the matching value read from
			// the document. For example, with only OrgFieldKey1 set, only DynOrgValue1ID is
			// constrained.
			EGS_EnhancementActiveOrg_Loader enhancementActiveOrgLoader = EGS_EnhancementActiveOrg.loader(document.getContext()).POID(enhancementPointActive.getOID()).IsActive(1);
			if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey1())) {
				enhancementActiveOrgLoader.DynOrgValue1ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey1(), document.getOID())));
			}
			if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey2())) {
				enhancementActiveOrgLoader.DynOrgValue2ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey2(), document.getOID())));
			}
			if(!ERPStringUtil.isBlankOrNull(enhancementPoint.getOrgFieldKey3())) {
				enhancementActiveOrgLoader.DynOrgValue3ID(TypeConvertor.toLong(document.getValue(enhancementPoint.getOrgFieldKey3(), document.getOID())));
			}
			EGS_EnhancementActiveOrg enhancementActiveOrg = enhancementActiveOrgLoader.load();
			// The point runs only when some active organization row matches the document's values.
			if(enhancementActiveOrg != null) {
				BillEnhancementUtil.execSingleEnhancementPoint(document, enhancementPoint);
			}
		}
	}

}
