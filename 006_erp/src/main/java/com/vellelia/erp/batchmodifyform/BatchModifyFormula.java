/*
 * Loads the batch-modify configuration, turns it into form and field definition objects, and hands
 * them to BatchModifyFormFormula; it also validates a configuration document before it is saved.
 * batchModify runs getBatchModifySettingDocument, then buildFormDefines, then modify, and the
 * TagName parameter chooses which group of settings is read. Rows of the form table become
 * BatchModifyFormDefine objects, and rows of the field table linked by POID become their
 * BatchModifyFieldDefine children, filled by reflection from column keys. checkDataByDocBeforeSave
 * checks each field row's panel, grid, grid column and table keys against the metadata of its
 * target form.
 */
package com.vellelia.erp.batchmodifyform;

import com.vellelia.erp.batchmodifyform.struct.BatchModifyFieldDefine;
import com.vellelia.erp.batchmodifyform.struct.BatchModifyFormDefine;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BatchModifyFormula extends EntityContextAction {

	public BatchModifyFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 修改需要批量修改的表单
	 * @param tagName
	 * @throws Throwable
	 */
	public void batchModify(String tagName) throws Throwable {
		// The configuration form's metadata supplies the table and column layout that
		// buildFormDefines uses to map rows onto definition objects.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(BatchModifyConstant.BatchModifyFormDefine);
		Document modifySetingDoc = getBatchModifySettingDocument(tagName);
		List<BatchModifyFormDefine> formDefines = buildFormDefines(modifySetingDoc, metaForm);
		modify(formDefines);
	}
	
	/**
	 * 读取配置出来
	 * @param tagName
	 * @return
	 * @throws Throwable
	 */
	public Document getBatchModifySettingDocument(String tagName) throws Throwable {
		// The tag is stored on this context and again on the child context below;
		// BatchModifyFormDBIOLoad reads this parameter from its context and loads every group when
		// it is blank.
		this._context.setPara(BatchModifyConstant.TagName, tagName);
		Document doc = null;
		//1.元数据文档
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(BatchModifyConstant.BatchModifyFormDefine);
		MetaDataSource dataSource = metaForm.getDataSource();
		// A child context carrying the configuration form key and data object;
		// BatchModifyFormDBIOLoad builds its empty tables from the context's data object.
		DefaultContext docContext= new DefaultContext(this._context);
		docContext.setFormKey(BatchModifyConstant.BatchModifyFormDefine);
		docContext.setDataObject(dataSource.getDataObject());
		// An empty filter, so no key restriction is passed to the load; the group is chosen only
		// through the TagName parameter.
		FilterMap filterMap = new FilterMap();
		// 2.返回数据文档
		LoadFormData loadFormData = new LoadFormData(BatchModifyConstant.BatchModifyFormDefine, filterMap, docContext.getConditionParas());
		DocumentRecordDirty dirty = new DocumentRecordDirty(metaForm);
		docContext.setPara(BatchModifyConstant.TagName, tagName);
		doc = loadFormData.load(docContext, dirty);
		return doc;
	}
	
	
	
	/**
	 * 通过单据获取批量 配置选项
	 * @param doc
	 * @param metaForm
	 * @return
	 * @throws Throwable 
	 */
	private List<BatchModifyFormDefine> buildFormDefines(Document doc, MetaForm metaForm) throws Throwable{
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		// 1.主细表，名称
		MetaTable baseMetaTable = metaDataObject.getMetaTable(BatchModifyConstant.BK_BatchModifyFormInfo);
		MetaTable detailMetaTable = metaDataObject.getMetaTable(BatchModifyConstant.BK_BatchModifyFieldInfo);
		// 2.构造类对象
		List<BatchModifyFormDefine> formDefines = new ArrayList<>();
		// 3.将单据数据转换成对象
		//3.1 主表
		DataTable baseTable = doc.get(BatchModifyConstant.BK_BatchModifyFormInfo);
		DataTable detailTable = doc.get(BatchModifyConstant.BK_BatchModifyFieldInfo);
		// Each form row produces one BatchModifyFormDefine, in row order; an empty form table
		// yields an empty list.
		for (int i = 0; i < baseTable.size(); i++) {
			// 记录表单主细表oid
			Long formOid = baseTable.getLong(i, "OID");
			// 创建formDefine，与BK_BatchModifyFormInfo一一对应
			BatchModifyFormDefine formDefine = new BatchModifyFormDefine();
			formDefines.add(formDefine);
			// Columns for which SystemField.isSystemField is true are skipped; only the remaining
			// columns are copied into the object.
			for(MetaColumn baseColumn : baseMetaTable) {
				String key = baseColumn.getKey();
				if(SystemField.isSystemField(key)) {
					continue;
				}else {
					// Every remaining column key needs a setter named set plus the exact key,
					// declared on BatchModifyFormDefine and taking a String; getDeclaredMethod
					// throws NoSuchMethodException otherwise, so adding a column to the table
					// needs a matching setter. Values are always passed as strings read with
					// getString.
					Method setMethod = BatchModifyFormDefine.class.getDeclaredMethod("set"+key, String.class);
					if(setMethod != null) {
						setMethod.invoke(formDefine, baseTable.getString(i, key));
					}
				}
			}
			// 3.2 子表，去过滤
			int[] rowIndex = detailTable.fastFilter("POID", formOid);
			List<BatchModifyFieldDefine> fieldDefines = new ArrayList<>();
			// The list is attached before it is filled, so a form without field rows ends up with
			// an empty list rather than none.
			formDefine.setFieldDefines(fieldDefines);
			for (int j = 0; j < rowIndex.length; j++) {
				// 创建fieldDefine,与BK_BatchModifyFieldInfo一一对应
				BatchModifyFieldDefine fieldDefine = new BatchModifyFieldDefine();
				fieldDefines.add(fieldDefine);
				int rowNum = rowIndex[j];		// 当前循环的detailTable所在行数
				// 逐一遍历出其列
				for(MetaColumn detailColumn : detailMetaTable) {
					String key = detailColumn.getKey();
					if(SystemField.isSystemField(key)) {
						continue;
					}else {
						// The same setter rule as for forms applies, checked against
						// BatchModifyFieldDefine.
						Method setMethod = BatchModifyFieldDefine.class.getDeclaredMethod("set"+key, String.class);
						if(setMethod != null) {
							setMethod.invoke(fieldDefine, detailTable.getString(rowNum, key));
						}
					}
				}
			}
		}
		return formDefines;
	}
	
	
	/**
	 * 批量修改
	 * @param formDefines
	 * @throws Throwable 
	 */
	public void modify(List<BatchModifyFormDefine> formDefines) throws Throwable{
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		new BatchModifyFormFormula(metaFactory).batchmodify(formDefines);
	}
	
	
	/**
	 * 检查配置中的表单、面板、表格及数据表是否存在
	 */
	public void checkDataBeforeSave() throws Throwable {
		// Works on the rich document held by the current context.
		RichDocument doc = this._context.getRichDocument();
		checkDataByDocBeforeSave(doc);
	}

	/**
	 * @param doc 指参照的该表单数据
	 * @throws Throwable 
	 */
	public void checkDataByDocBeforeSave(RichDocument doc) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		// 1.遍历form表，寻找FormKey
		DataTable formDataTable = doc.get(BatchModifyConstant.BK_BatchModifyFormInfo);
		DataTable fieldDataTable = doc.get(BatchModifyConstant.BK_BatchModifyFieldInfo);
		// Each form row's FormKey is resolved through the global metadata factory, and all its
		// field rows are then checked against that form.
		for (int i = 0; i < formDataTable.size(); i++) {
			Long oid = formDataTable.getLong(i, "OID");
			String formKey = formDataTable.getString(i, BatchModifyConstant.FormKey);
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// 寻找其字段是否存在
			int[] fieldIndexs = fieldDataTable.fastFilter("POID", oid);
			for(int j=0;j<fieldIndexs.length;j++) {
				int fieldIndex = fieldIndexs[j];
				String panelKey = fieldDataTable.getString(fieldIndex, BatchModifyConstant.PanelKey);
				// 没有panelKey不必查了
				if(!StringUtil.isBlankOrNull(panelKey)) {
					if(metaForm.componentByKey(panelKey)==null){
						MessageFacade.throwException("BATCHMODIFYFORMULA000",formKey,panelKey);
					}
				}
				
				// 明细表数据是否可能修改
				String gridKey = fieldDataTable.getString(fieldIndex, "GridKey");
				if(!StringUtil.isBlankOrNull(gridKey)) {
					// GridKey must name a grid; a component of another type with that key fails
					// this cast.
					MetaGrid metaGrid = (MetaGrid) metaForm.componentByKey(gridKey);
					if(metaGrid == null) {
						MessageFacade.throwException("BATCHMODIFYFORMULA001",formKey,gridKey);
					}
					
					String beforeGridColumnKey = fieldDataTable.getString(fieldIndex,"BeforeGridColumnKey");
					if(!StringUtil.isBlankOrNull(beforeGridColumnKey)) {
						// The column key is looked up among the cells of the grid's detail row.
						if(metaGrid.getDetailMetaRow().findCellByKey(beforeGridColumnKey)==null) {
							MessageFacade.throwException("BATCHMODIFYFORMULA002",formKey,gridKey,beforeGridColumnKey);
						}
					}
				}
				
				// 当前要修改表的table
				String tableKey = fieldDataTable.getString(fieldIndex, "TableKey");
				MetaDataSource dataSource = metaForm.getDataSource();
				// 是否存在关联关系
				if(StringUtil.isBlankOrNull(dataSource.getRefObjectKey())) {
					if (!StringUtil.isBlankOrNull(tableKey)) {
						MetaDataObject dataObject = dataSource.getDataObject();
						if(!dataObject.contains(tableKey)) {
							MessageFacade.throwException("BATCHMODIFYFORMULA003",formKey,tableKey);
						}
					}
				}else {
					// 存在关联关系，tableKey可能位于refObject中
					String refObjectKey = dataSource.getRefObjectKey();
					MetaDataObject refDataObject = metaFactory.getDataObject(refObjectKey);
					if(!StringUtil.isBlankOrNull(tableKey)) {
						if(!refDataObject.contains(tableKey)) {
							// This message names the referenced object key instead of the form
							// key.
							MessageFacade.throwException("BATCHMODIFYFORMULA004",refObjectKey,tableKey); 
						}
					}
					
				}
			}
		}
	}

}
