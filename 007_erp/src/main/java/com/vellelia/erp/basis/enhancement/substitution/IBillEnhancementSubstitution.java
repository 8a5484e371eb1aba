/*
 * Applies substitutions to a bill. getEnhancementPointList picks the enabled points of type 1 or 3
 * for the bill's form whose org activation matches the bill. execSubstitution runs one point's
 * active detail rules in Sequence order: each rule's precondition decides whether its execution
 * expression is evaluated, once for a header table or once per row of a detail table. The result
 * of each evaluation goes to afterSubstitution, which does nothing by default.
 */
package com.vellelia.erp.basis.enhancement.substitution;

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

public interface IBillEnhancementSubstitution {

	/**
	 * Both types go into the active-row query, so points of either type are loaded.
	 */
	int EnhancementType_1 = 1;
	int EnhancementType_3 = 3;
	
	/**
	 * 返回适用的增强来源标识
	 */
	List<String> getSourceKey();
	
	/**
	 * 是否执行替代(由业务自行决定)
	 */
	default boolean isExecSubstitutionByBusiness(RichDocument richDocument) throws Throwable {
		// Returns true unless overridden; no default method here consults it.
		return true;
	}
	
	/**
	 * 获取要执行的增强点列表
	 */
	default List<EnhancementPoint> getEnhancementPointList(RichDocument richDocument) throws Throwable{
		// The result follows the active rows' ascending Sequence and is empty, not null, when no
		// active row exists.
		List<EnhancementPoint> enhancementPointList = new ArrayList<EnhancementPoint>();
		String formKey=richDocument.getMetaForm().getKey();
		int [] type = {EnhancementType_1, EnhancementType_3};
		List<EGS_EnhancementPointActive> enhancementPointActiveList=EGS_EnhancementPointActive.loader(richDocument.getContext())
				.FormKey(formKey).EnhancementType(type)
				.orderBy("Sequence").asc().loadList();
		if (CollectionUtils.isEmpty(enhancementPointActiveList)) {
			return enhancementPointList;
		}
		for (EGS_EnhancementPointActive active : enhancementPointActiveList) {
			Long enhancementPointID=active.getEnhancementPointID();
			EnhancementPoint point=EnhancementPoint.load(richDocument.getContext(), enhancementPointID);
			// Points that fail to load, are not enabled, or have no matching active org row are
			// dropped without error.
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
			// Each org key set on the point adds one value filter read from the bill. A point with
			// no keys set matches any active org row of this active row.
			EGS_EnhancementActiveOrg_Loader loader = EGS_EnhancementActiveOrg.loader(richDocument.getContext()).POID(active.getOID()).IsActive(1);
			if(! ERPStringUtil.isBlankOrNull(point.getOrgFieldKey1())) {
				//所有维度均按照通用字段进行查询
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
	 * 执行替代
	 */
	default void execSubstitution(RichDocument richDocument, EnhancementPoint point) throws Throwable {
		
		// With no active detail rules there is nothing to substitute, so the method returns
		// without touching the document.
		List<EGS_EnhancementPointDtl> dtlList = point.egs_enhancementPointDtls("IsActive", 1);
		if(dtlList == null || dtlList.size() == 0) {
			return;
		}
		//标识
		MetaForm metaForm = richDocument.getMetaForm();
		String iden = metaForm.getKey() + metaForm.getCaption() + "的\r\n";
		iden = iden + "增强类型:" + "替代及派生";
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
			//替代明细增强遍历的表
			String tableKey = dtl.getTableKey();
			if(ERPStringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION001");
			}
			
			//执行逻辑
			MetaTable metaTable = richDocument.getMetaForm().getDataSource().getDataObject().getMetaTable(tableKey);
			// Mode 0 is a header table, so the rule runs once; any other mode runs it for each
			// row. A blank precondition skips the rule.
			if(metaTable.getTableMode().intValue() == 0) {//抬头表
				String conditionContent = dtl.getConditionContent();//先决条件
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				try {
					boolean preCondition = (Boolean)richDocument.evaluate(conditionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence() +"步骤先决条件");
					if(preCondition) {
						//替代内容：（为空不处理）
						String executionContent = dtl.getExecutionContent();
						if(ERPStringUtil.isBlankOrNull(executionContent)) {
							continue;
						}
						// Evaluating the execution content performs the substitution. Its result
						// is passed to afterSubstitution along with the point and table key.
						Object executionResult = richDocument.evaluate(executionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence()+"条明细增强内容");
						afterSubstitution(executionResult, richDocument, point, tableKey);//替代后可执行自定义内容
					}
				} catch (Exception e) {
					// Exceptions from evaluation or afterSubstitution are rethrown as message 000
					// with the label, sequence and cause text, without the exception object
					// itself.
					MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", new Object[] { iden, dtl.getSequence() ,e.getMessage()});
				}
				
			}else {//明细表
				String conditionContent = dtl.getConditionContent();//先决条件
				if(ERPStringUtil.isBlankOrNull(conditionContent)) {
					continue;
				}
				// The current rows of the parent table and of this table are saved here and
				// written back after the row loop.
				int parentCurrentBookMark = -1;
				if(!ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {//有父表时记录父表当前行
					parentCurrentBookMark =  richDocument.getCurrentBookMark(metaTable.getParentKey());
				}
				DataTable dataTable = richDocument.getDataTable(dtl.getTableKey());
				int currentBookMark = richDocument.getCurrentBookMark(tableKey);
				if(dataTable.size() > 0) {
					for(int rowIndex  = 0 ; rowIndex < dataTable.size() ; rowIndex ++) {
						// Each row is made current, with its parent row when the parent bookmark
						// is not -1, so the expressions act on that row.
						richDocument.setCurrentBookMark(tableKey, dataTable.getBookmark(rowIndex));
						int bookParentMark = dataTable.getParentBookmark(rowIndex);
						if(bookParentMark != -1) {//说明有父表
							richDocument.setCurrentBookMark(metaTable.getParentKey(), bookParentMark);
						}
						try {
							boolean preCondition = (Boolean)richDocument.evaluate(conditionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence() +"步骤先决条件");
							if(preCondition) {
								//替代内容：（为空不处理）
								String executionContent = dtl.getExecutionContent();
								if(ERPStringUtil.isBlankOrNull(executionContent)) {
									// A blank execution content skips only the current row, not
									// the rest of the table.
									continue;
								}
								Object executionResult = richDocument.evaluate(executionContent, "执行"+point.getFormKey()+"表单增强"+useCode+"第"+ dtl.getSequence()+"条明细增强内容");
								afterSubstitution(executionResult, richDocument, point, tableKey);//替代后可执行自定义内容
							}
						} catch (Exception e) {
							MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", new Object[] { iden, dtl.getSequence() ,e.getMessage()});
						}

					}
				}
				richDocument.setCurrentBookMark(tableKey, currentBookMark);
				if(parentCurrentBookMark != -1) {//表示有父表
					richDocument.setCurrentBookMark(metaTable.getParentKey(), parentCurrentBookMark);
				}
			}
		}
	};
	
	/**
	 * 执行替代后的操作，默认不处理
	 * @param executionResult  执行替代内容的结果
	 */
	default void afterSubstitution(Object executionResult, RichDocument richDocument, EnhancementPoint point, String tableKey) throws Throwable {
		
	};

}
