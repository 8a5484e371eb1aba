/*
 * Validates a bill against confirmation rules. getEnhancementPointList finds the enhancement
 * points that are enabled for the bill's form and activated for the org values the bill holds.
 * execConfirmation then runs one point's active detail rules in Sequence order: a precondition
 * expression decides whether a check expression runs, and a true check throws the rule's error
 * message. Header tables are checked once, while detail tables are checked row by row.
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

public interface IBillEnhancementConfirmation {

	
	/**
	 * Enhancement type that getEnhancementPointList filters active-point rows by; only rows stored
	 * with this value are loaded here.
	 */
	int EnhancementType_2=2;
	
	/**
	 * 返回适用的增强来源标识
	 */
	List<String> getSourceKey();
	
	/**
	 * 获取要执行的增强点列表
	 */
	default List<EnhancementPoint> getEnhancementPointList(RichDocument richDocument) throws Throwable{
		// Points are appended in the order of the active rows, sorted by ascending Sequence. The
		// list is empty, not null, when nothing matches.
		List<EnhancementPoint> enhancementPointList = new ArrayList<EnhancementPoint>();
		String formKey=richDocument.getMetaForm().getKey();
		List<EGS_EnhancementPointActive> enhancementPointActiveList=EGS_EnhancementPointActive.loader(richDocument.getContext())
				.FormKey(formKey).EnhancementType(EnhancementType_2).orderBy("Sequence").asc().loadList();
		if (CollectionUtils.isEmpty(enhancementPointActiveList)) {
			return enhancementPointList;
		}
		for (EGS_EnhancementPointActive active : enhancementPointActiveList) {
			Long enhancementPointID=active.getEnhancementPointID();
			// A point is kept only if it loads, its EGS_EnhancementPoint row has Enable = 1, and
			// an active org row under this active row matches the bill; otherwise it is skipped
			// without error.
			EnhancementPoint point=EnhancementPoint.load(richDocument.getContext(), enhancementPointID);
			if(point==null) {
				continue;
			}
			if(point!=null) {
				EGS_EnhancementPoint egs_EnhancementPoint=EGS_EnhancementPoint.loader(richDocument.getContext())
						.SOID(enhancementPointID).Enable(1).load();
				if(egs_EnhancementPoint==null) {
					continue;
				}
			}
			// Each org field key set on the point adds one filter, with the value read from that
			// field of the bill. Unset keys add none, so with only the first key set the query
			// compares DynOrgValue1ID alone, and with no keys any active org row matches.
			EGS_EnhancementActiveOrg_Loader loader = EGS_EnhancementActiveOrg.loader(richDocument.getContext()).POID(active.getOID()).IsActive(1);
			if(! ERPStringUtil.isBlankOrNull(point.getOrgFieldKey1())) {
				loader.DynOrgValue1ID(TypeConvertor.toLong(richDocument.getValue(point.getOrgFieldKey1(), richDocument.getOID())));
			}
			if(! ERPStringUtil.isBlankOrNull(point.getOrgFieldKey2())) {
				loader.DynOrgValue2ID(TypeConvertor.toLong(richDocument.getValue(point.getOrgFieldKey2(), richDocument.getOID())));
			}
			if(! ERPStringUtil.isBlankOrNull(point.getOrgFieldKey3())) {
				loader.DynOrgValue3ID(TypeConvertor.toLong(richDocument.getValue(point.getOrgFieldKey3(), richDocument.getOID())));
			}
			if(loader.load()!=null) {
				enhancementPointList.add(point);
			}
		}
		
		return enhancementPointList;
	};
	
	/**
	 * 执行确认
	 */
	default Object execConfirmation(RichDocument richDocument, EnhancementPoint point) throws Throwable {
		
		// Only active detail rules run. The method returns null here and also after all rules
		// pass, so a failure reaches callers only as a thrown exception.
		List<EGS_EnhancementPointDtl> dtlList = point.egs_enhancementPointDtls("IsActive", 1);
		if(dtlList == null || dtlList.size() == 0) {
			return null;
		}
		//标识
		MetaForm metaForm = richDocument.getMetaForm();
		String iden = metaForm.getKey() + metaForm.getCaption() + "的\r\n";
		iden = iden + "增强类型:" + "确认(有效性检查)";
		String useCode = point.getUseCode();
		iden = iden + "的增强点" + useCode ;
		
		//排序
		dtlList.sort(new Comparator(){

			public int compare(Object o1, Object o2) {
				return compareBySequence((EGS_EnhancementPointDtl)o1, (EGS_EnhancementPointDtl)o2);
			}
			
			public int compareBySequence(EGS_EnhancementPointDtl dtl1,EGS_EnhancementPointDtl dtl2){
				try {
					return Integer.compare(dtl1.getSequence(), dtl2.getSequence());
				}catch(Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					return 1;
				}
			}
		});
		
		for (EGS_EnhancementPointDtl dtl : dtlList) {
			//确认明细增强遍历的表
			String tableKey = dtl.getTableKey();
			if(ERPStringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION001");
			}
			
			//执行逻辑
			MetaTable metaTable = richDocument.getMetaForm().getDataSource().getDataObject().getMetaTable(tableKey);
			// Mode 0 is a header table, checked once against the document; any other mode is
			// checked per row. A blank precondition skips the rule rather than counting as true.
			if(metaTable.getTableMode().intValue() == 0) {//抬头表
				String conditionContent = dtl.getConditionContent();//先决条件
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				try {
					boolean preCondition = (Boolean)richDocument.evaluate(conditionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence() +"步骤先决条件");
					if(preCondition) {
						//校验内容（为真时提示错误）
						String executionContent = dtl.getCheckContent();
						if(ERPStringUtil.isBlankOrNull(executionContent)) {
							continue;
						}
						boolean check = TypeConvertor.toBoolean(richDocument.evaluate(executionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence()+"条明细增强内容"));
						// A true check means invalid data. The thrown message is caught just below
						// and rethrown as message 000 with the label, the step's sequence and that
						// text.
						if(check) {
							throw new Exception(dtl.getErrorMessage());
						}
					}
				} catch (Exception e) {
					MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", new Object[] { iden, dtl.getSequence() ,e.getMessage(),e });
				}
				
			}else {//明细表
				String conditionContent = dtl.getConditionContent();//先决条件
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				// The current row of the parent table and of this table are saved first and
				// restored after the loop, also when a check fails, so the checks leave the
				// document's current rows as they found them.
				int parentCurrentBookMark = -1;
				// Stays -1 when the table has no parent key, so the finally block restores the
				// parent only when one was saved.
				if(!ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {//有父表时记录父表当前行
					parentCurrentBookMark =  richDocument.getCurrentBookMark(metaTable.getParentKey());
				}
				DataTable dataTable = richDocument.getDataTable(dtl.getTableKey());
				int currentBookMark = richDocument.getCurrentBookMark(tableKey);
				try {
					if(dataTable.size() > 0) {
						for(int rowIndex  = 0 ; rowIndex < dataTable.size() ; rowIndex ++) {
							// Each row is made current, with its parent row when the parent
							// bookmark is not -1, so the expressions read that row's values.
							richDocument.setCurrentBookMark(tableKey, dataTable.getBookmark(rowIndex));
							int bookParentMark = dataTable.getParentBookmark(rowIndex);
							if(bookParentMark != -1) {//说明有父表
								richDocument.setCurrentBookMark(metaTable.getParentKey(), bookParentMark);
							}
							try {
								boolean preCondition = (Boolean)richDocument.evaluate(conditionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence() +"步骤先决条件");
								if(preCondition) {
									//校验内容（为真时提示错误）
									String checkContent = dtl.getCheckContent();
									if(ERPStringUtil.isBlankOrNull(checkContent)) {
										continue;
									}
									boolean check = TypeConvertor.toBoolean(richDocument.evaluate(checkContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence()+"条明细增强内容"));
									if(check) {
										throw new Exception(dtl.getErrorMessage());
									}
								}
							} catch (Exception e) {
								MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", new Object[] { iden, dtl.getSequence() ,e.getMessage(),e });
							}

						}
					}
				} finally {
					richDocument.setCurrentBookMark(tableKey, currentBookMark);
					if(parentCurrentBookMark != -1) {//表示有父表
						richDocument.setCurrentBookMark(metaTable.getParentKey(), parentCurrentBookMark);
					}
				}
			}
		}
		return null;
	}
}
