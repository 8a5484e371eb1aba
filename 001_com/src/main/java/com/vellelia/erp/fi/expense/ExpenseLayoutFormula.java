/*
 * Adds a configured expense layout field as a custom grid column on the reimbursement and
 * requisition forms, and lists the dictionaries a layout can use. generateGridColumn fills one
 * BatchModifyFormDefine entity through two calls to addBatchModifyFieldInfo, one per target form.
 * It saves that entity and runs BatchModifyFormula.batchModify with the tag "Expense". It then
 * marks the layout active so the step cannot repeat. getItemKey builds a "key,label" list
 * separated by ";" from the global form and data-object metadata.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.batchmodifyform.BatchModifyFormula;
import com.vellelia.erp.billentity.BK_BatchModifyFieldInfo;
import com.vellelia.erp.billentity.BK_BatchModifyFormInfo;
import com.vellelia.erp.billentity.BatchModifyFormDefine;
import com.vellelia.erp.billentity.ECS_ExpenseBillLayout;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Iterator;

import org.apache.commons.lang3.RegExUtils;

public class ExpenseLayoutFormula extends EntityContextAction {

	public ExpenseLayoutFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * 生成动态表格字段
	 * @throws Throwable 
	 */
	public void generateGridColumn() throws Throwable {
		//表头
		ECS_ExpenseBillLayout eecs_expenseBillLayout = ECS_ExpenseBillLayout.parseDocument(getDocument());   
		// IsActive is set to 1 only after the batch modification has run, so a layout that already
		// produced its columns is refused here.
		if (eecs_expenseBillLayout.getIsActive() == 1) {
			//不允许重复生成字段
			MessageFacade.throwException("EXPENSELAYOUTFORMULA000");
		}else {
			//表体
			BatchModifyFormDefine bk_BatchModifyFormDefine=this.newBillEntity(BatchModifyFormDefine.class);
			//员工费用报销单表头
			String formKey_one = "ECS_ExpenseReimbursement";
			String CaptionName_one = "员工费用报销单";
			String gridKey_one = "EECS_ExpenseReimbursementAmountDtl";
			// Both forms are added to the same define entity, so the single save below covers both
			// field rows.
			this.addBatchModifyFieldInfo(bk_BatchModifyFormDefine,formKey_one,CaptionName_one,gridKey_one,eecs_expenseBillLayout);
			//员工费用申请单表头
			String formKey_two = "ECS_ExpenseRequisition";
			String CaptionName_two = "员工费用申请单";
			String gridKey_two = "EECS_ExpenseRequisitionAmountDtl";
			this.addBatchModifyFieldInfo(bk_BatchModifyFormDefine,formKey_two,CaptionName_two,gridKey_two,eecs_expenseBillLayout);
			//批量修改标签
			String TagName = "Expense";
			// The tag is stored as a context parameter on the define document and is also passed
			// to batchModify below, so both must carry the same string.
			bk_BatchModifyFormDefine.document.getContext().setPara("TagName",TagName);
			// The define entity with the new field rows is saved before the batch modification
			// keyed by the same tag is run.
			this.save(bk_BatchModifyFormDefine);
			BatchModifyFormula formula = new BatchModifyFormula(this.getMidContext());
			formula.batchModify(TagName);
			//设置明细激活状态
			eecs_expenseBillLayout.setIsActive(1);
			// The layout is saved with IsActive = 1 only once batchModify has returned, and the
			// success message is then pushed.
			this.directSave(eecs_expenseBillLayout);
			MessageFacade.push("EXPENSELAYOUTFORMULA001");
		}
	}

	/**
	 * 
	 * @param bk_BatchModifyFormDefine 批量修改第一张BillEntity
	 * @param formKey 批量修改表单标识符
	 * @param caption 批量修改表单名称
	 * @param tableKey 批量修改字段所属的表格标识符
	 * @param eecs_expenseBillLayout 当前单据的ECS_ExpenseBillLayout实体
	 * @throws Throwable 
	 */
	private void addBatchModifyFieldInfo(BatchModifyFormDefine bk_BatchModifyFormDefine,String formKey,String caption,String tableKey,ECS_ExpenseBillLayout eecs_expenseBillLayout) throws Throwable {
		//用户录入的编码和名称
		String code = eecs_expenseBillLayout.getCode();
		String name = eecs_expenseBillLayout.getName();
		//判断是否是第一次生成
		BK_BatchModifyFormInfo bK_BatchModifyFormInfo = BK_BatchModifyFormInfo.loader(this.getMidContext()).FormKey(formKey).load(); 
		BK_BatchModifyFieldInfo fieldInfo = null;
		// The first time a form is configured, its header is created inside this define entity.
		// Its vest form key is the form key plus "_Vest", e.g. "ECS_ExpenseReimbursement_Vest",
		// and its vest project is "config".
		if (bK_BatchModifyFormInfo == null) {//没生成过
			//生成第一张单据的表头
			bK_BatchModifyFormInfo = bk_BatchModifyFormDefine.newBK_BatchModifyFormInfo();
			bK_BatchModifyFormInfo.setFormKey(formKey);
			bK_BatchModifyFormInfo.setCaption(caption);
			String vestFormKey = formKey + "_Vest";
			bK_BatchModifyFormInfo.setVestFormKey(vestFormKey);
			bK_BatchModifyFormInfo.setVestCaption(caption);
			String vestProjectKey = "config";
			bK_BatchModifyFormInfo.setVestProjectKey(vestProjectKey);
			//生成第一张单据的表体
			fieldInfo = bk_BatchModifyFormDefine.newBK_BatchModifyFieldInfo();
			// The field row is linked to the newly created header through its OID.
			fieldInfo.setPOID(bK_BatchModifyFormInfo.getOID());
		}else {//生成过
			// For a form that is already configured, an existing field row with the same parent
			// and the layout's code as field key means this column already exists, and generation
			// is refused.
			fieldInfo = BK_BatchModifyFieldInfo.loader(this.getMidContext()).POID(bK_BatchModifyFormInfo.getOID()).FieldKey(code).load();
			if (fieldInfo != null) {
				//不允许重复生成
				MessageFacade.throwException("EXPENSELAYOUTFORMULA002");
			}
			// The new field row is attached by POID to the existing header, which is loaded
			// separately and not part of this define entity.
			fieldInfo = bk_BatchModifyFormDefine.newBK_BatchModifyFieldInfo();
			fieldInfo.setPOID(bK_BatchModifyFormInfo.getOID());
		}
		//字段标识符(这里使用了用户配置的Code而不是name)
		fieldInfo.setFieldKey(code);
		//名称
		fieldInfo.setCaption(name);
		//字段所属的tablekey,表格中的标准字段和自定义字段均保存在bill单据中的表格下
		fieldInfo.setTableKey(tableKey);
		//表格标识符
		String GridKey = "SonAmountDtl";
		// Both forms use the same grid key "SonAmountDtl". The column key equals the layout code,
		// so the layout code becomes the column name in each amount-detail table.
		fieldInfo.setGridKey(GridKey);
		//表格字段标识符
		fieldInfo.setColumnKey(code);
		//使用的字段标识符（用户输入的下拉框的字典）
		fieldInfo.setItemKey(eecs_expenseBillLayout.getDictItemKey()); 
		//控件类型
		fieldInfo.setControlType(eecs_expenseBillLayout.getDataType());
	}

	/**
	 * 获取itemKey ： tag,名称 格式：itemkey需要获取所有profile的key和名称名称、dataobject中二次单据和单表主对象的key和名称、以及固定的Tyacitly的值
	 * @return 字符串
	 * @throws Throwable 
	 */
	public String getItemKey() throws Throwable {
		// The result starts with the fixed Tyacitly entry, and each later entry is appended as
		// ";key,key caption".
		MetaFormList metaFormList = MetaFactory.getGlobalInstance().getMetaFormList(); 
		// 初始值为固定的Tyacitly字典
		StringBuilder tagList = new StringBuilder();   
		tagList.append("Tyacitly,Tyacitly 默认字典");
		for (Iterator<?> iterator = metaFormList.iterator(); iterator.hasNext();) {  
			MetaFormProfile metaFormProfile = (MetaFormProfile) iterator.next();
			// Only form profiles of type 2, 6 or 7 contribute entries. All others are skipped.
			if (metaFormProfile.getFormType() == 2 || metaFormProfile.getFormType() == 6 || metaFormProfile.getFormType() == 7) {
			MetaDataSource metaDataSource = metaFormProfile.getForm().getDataSource();
			String caption_clean = metaFormProfile.getCaption();//将英文逗号替换为中文逗号并去除空白
			// Commas in the caption become full-width commas so they cannot split an entry at the
			// "," separator. All whitespace is then removed, e.g. "Bank, Account" becomes
			// "Bank，Account".
			caption_clean = RegExUtils.replaceAll(caption_clean, ",", "，");
			caption_clean = RegExUtils.replaceAll(caption_clean, "\\s*", "");
				// A form with a data source is listed under its referenced object key. If that key
				// is empty, or the form has no data source, the form key is used instead.
				if (metaDataSource != null) {//dataobject
					String objectKey = metaDataSource.getRefObjectKey();  
					if("".equals(objectKey)) {
						tagList = tagList.append(";" + metaFormProfile.getKey() + "," + metaFormProfile.getKey() + " " + caption_clean);
					}else {
						tagList = tagList.append(";" + objectKey + "," + objectKey + " " + caption_clean);
					}
				}else {
					tagList = tagList.append(";" + metaFormProfile.getKey() + "," + metaFormProfile.getKey() + " " + caption_clean);
				}
				
			}else {
				continue;
			}
		}
		for (Iterator<?> iterator = MetaFactory.getGlobalInstance().getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile metaDataObjectProfile = (MetaDataObjectProfile) iterator.next(); 
			// Only data objects of secondary type 3 or 5 are considered. Type 5 objects are kept
			// only when a form with the same key exists.
			if (metaDataObjectProfile.getSecondaryType() == 5 || metaDataObjectProfile.getSecondaryType() == 3) {
				if (metaDataObjectProfile.getSecondaryType() == 5 && !metaFormList.containsKey(metaDataObjectProfile.getKey())) {
					continue;
				}
				//不重复时才添加
				String caption_clean = metaDataObjectProfile.getCaption();
				caption_clean = RegExUtils.replaceAll(caption_clean, ",", "，");
				caption_clean = RegExUtils.replaceAll(caption_clean, "\\s*", "");
				String temp = ";" + metaDataObjectProfile.getKey() + "," + metaDataObjectProfile.getKey() + " " + caption_clean;//;fi.BankTransaction,fi.BankTransaction 银企Transaction	
				// A data object is appended only if its exact entry text is not already present. A
				// form entry with the same key but a different cleaned caption does not prevent
				// it.
				int result = tagList.indexOf(temp);   
				if (result == -1) {
					tagList = tagList.append(temp);
				}
			}else {
				continue;
			}
		}
		return tagList.toString();
	}
}
