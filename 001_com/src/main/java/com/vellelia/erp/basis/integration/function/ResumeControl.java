/*
 * Builds a posting text from a configured summary template and writes it into one column of a
 * table entity. copyValue picks the summary ID: first from a determination record matched on the
 * MSEG value data's movement attributes and the value string line, otherwise from the value string
 * line itself. writePostingText then loads the summary head and its detail rows, reads each listed
 * field from the source bill and appends the results below the summary name.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_DeterminateValueString;
import com.vellelia.erp.billentity.EGS_IGResume;
import com.vellelia.erp.billentity.EGS_IGResumeDtl;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.List;

public class ResumeControl implements IBeanConst {

	/**
	 * Returns without writing when tableEntity is null or when neither source gives a summary ID
	 * above zero. Only MSEG value data goes through the determination lookup.
	 */
	public static void copyValue(AbstractTableEntity tableEntity, ValueData valueData, EGS_ValueStringDtl valueStringDtl)
			throws Throwable {
		if (tableEntity == null) {
			return;
		}

		Long resumeID = 0L;
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG vd = (ValueDataMSEG) valueData;
			EGS_DeterminateValueString determinateValueString = EGS_DeterminateValueString
					.loader(valueData.getMidContext()).MoveTypeID(vd.getMoveTypeID())
					.IsPriceUpdate(vd.getValueUpdate()).IsQuantityUpdate(vd.getQuantityUpdate())
					.SpecialStockType(vd.getSpecialStockType()).MovementIndicator(vd.getMovementIndicator())
					.ValueStringID(valueStringDtl.getSOID()).ConsecutiveCounter(valueStringDtl.getConsecutiveCounter())
					.ConsumeIndicator(vd.getConsumeIndicator())
					.TransactionKeyID(valueStringDtl.getTransactionKeyID()).load();
			if (determinateValueString != null) {
				resumeID = determinateValueString.getResumeID();
			}
		}
		
		// A missing determination record, or one whose ID is zero, leaves resumeID at or below
		// zero, so the value string line's own summary ID is used instead.
		if (resumeID <= 0 && valueStringDtl != null) {
			resumeID = valueStringDtl.getResumeID();
		}
		
		if (resumeID <= 0) {
			return;
		}
		
		writePostingText(tableEntity, resumeID, valueData, valueData.getMidContext());

	}

	/**
	 * The column written is the summary's VCHPostField. The text always starts with the summary
	 * name, and detail rows only add a second line.
	 */
	private static void writePostingText(AbstractTableEntity tableEntity, Long resumeID, ValueData valueData,
			RichDocumentContext _context) throws Throwable {
		
		EGS_IGResume resume = EGS_IGResume.load(_context, resumeID);
		
		//摘要明细
		List<EGS_IGResumeDtl> resumeDtls = EGS_IGResumeDtl.loader(_context).SOID(resumeID).loadList();
	
		String text = resume.getName();
		//凭证前端摘要字段
		String filed = resume.getVCHPostField();
		
		String sourceKey = EntityClassNameMap.instance.getEntityClassName(valueData.getValueBeans().getIGKey());
		AbstractBillEntity tmpEntity = null;
		// When the document being processed is itself the source bill, its in-memory data is
		// parsed, so unsaved values are read. Otherwise the source bill is loaded by the bill ID
		// held in the value beans.
		if (ERPMetaFormUtil.getSourceKey(valueData.getDocument().getMetaForm())
				.equalsIgnoreCase(valueData.getValueBeans().getIGKey())) {
			tmpEntity = (AbstractBillEntity) RttiUtil.invoke(sourceKey, "parseDocument",
					new Class[] { RichDocument.class }, new Object[] { valueData.getDocument() });
		} else {
			tmpEntity = (AbstractBillEntity) RttiUtil.invoke(sourceKey, "load",
					new Class[] { RichDocumentContext.class, Long.class },
					new Object[] { valueData.getMidContext(), valueData.getValueBeans().getBillID() });
		}

		if (resumeDtls == null || resumeDtls.size() == 0) {
			tableEntity.valueByColumnName(filed, text);
			return;
		}
		
		//获取单据表单
		MetaForm billForm = _context.getMetaFactory().getMetaForm(resume.getBillKey());
		IDLookup lookup = IDLookup.getIDLookup(billForm);
		DictionaryFunction dicFunction = new DictionaryFunction(_context);
		
		MetaComponent component = null;
		MetaGridCell gridCell = null;
		AbstractMetaObject properties;
		MetaDictProperties propertities;
		String dicKey;
		Long dicVaule;
		Long dtlID;
		
		RichDocument document = tmpEntity.document;
		String dicDetail = ""; 
		String dicCaption = "";
		
		
		// Each detail adds at most one caption:value fragment. A field that matches neither a
		// component nor a grid cell leaves dicDetail empty and adds nothing.
		for (EGS_IGResumeDtl EGS_IGResumeDtl : resumeDtls) {
			dicDetail = ""; 
			// Breaking out of this labelled block skips only the current detail row.
			d_item: {
				//主表字段取单据ID，明细表字段取明细行ID
				if (billForm.getDataSource().getDataObject().getMainTableKey().equals(EGS_IGResumeDtl.getBillTableKey())) {
					dtlID = valueData.getValueBeans().getBillID();
				} else {
					if (valueData.getBillDtlID().longValue() == 0) {//明细行主键为0，并且表Key不是单据表key的跳过
						break d_item;
					} 
					dtlID = valueData.getBillDtlID();
				}
				component = lookup.getComponentByKey(EGS_IGResumeDtl.getBillField());
				if (component == null) {
					gridCell = lookup.getGridCellByKey(EGS_IGResumeDtl.getBillField());
					if (gridCell != null) {
						//字典需要特殊解析
						properties = gridCell.getProperties();
						if (properties instanceof MetaDictProperties) {
							propertities = (MetaDictProperties)properties;
							
							// A dictionary that allows several values throws an exception, which
							// aborts the whole posting text.
							if(propertities.isAllowMultiSelection()){
								throw new Exception("摘要不支持多选字典, 请联系开发！");
							}
							
							dicKey = propertities.getItemKey();
							// For a dynamic dictionary, the dictionary key is read from the field
							// named by the ref key, in the same row.
							if (propertities.isDynamic()) {
								dicKey = TypeConvertor.toString(document.getValue(propertities.getRefKey(), dtlID));
							} 
							 
							dicVaule = TypeConvertor.toLong(document.getValue(EGS_IGResumeDtl.getBillField(), dtlID));
							
							// A dictionary ID of zero or less means no entry is chosen, so only
							// the caption and colon are emitted. Otherwise the entry's code and
							// name follow.
							if (dicVaule > 0) {
								dicDetail = gridCell.getCaption() + ":" + dicFunction.getDicProp(dicKey, dicVaule, "Code") + " " + dicFunction.getDicProp(dicKey, dicVaule, "Name");
							} else {
								dicDetail = gridCell.getCaption() + ":";
							}
						} else {
							dicDetail = gridCell.getCaption() + ":" + TypeConvertor.toString(document.getValue(EGS_IGResumeDtl.getBillField(), dtlID));
						}
					}
				} else {
					//字典需要特殊解析
					properties = component.getProperties();
					if (properties instanceof MetaDictProperties) {
						propertities = (MetaDictProperties)properties;
						
						if(propertities.isAllowMultiSelection()){
							throw new Exception("摘要不支持多选字典, 请联系开发！");
						}
						
						dicKey = propertities.getItemKey();
						if (propertities.isDynamic()) {
							dicKey = TypeConvertor.toString(document.getValue(propertities.getRefKey(), dtlID));
						} 
						
						// The value is read from the row addressed by dtlID.
						dicVaule = TypeConvertor.toLong(document.getValue(EGS_IGResumeDtl.getBillField(), dtlID));
						
						if (dicVaule > 0) {
							dicDetail = component.getCaption() + ":" + dicFunction.getDicProp(dicKey, dicVaule, "Code") + " " + dicFunction.getDicProp(dicKey, dicVaule, "Name");
						} else {
							dicDetail = component.getCaption() + ":";
						}
						

					} else {
						dicDetail = component.getCaption() + ":" + TypeConvertor.toString(document.getValue(EGS_IGResumeDtl.getBillField(), dtlID));
					}
				}
				// Each fragment is prefixed with a semicolon, so the joined text starts with one
				// extra separator that is cut off at the end.
				if (!dicDetail.isEmpty()) {
					dicCaption = dicCaption + ";" + dicDetail; 
				}
			}
		}
	
		if (dicCaption.isEmpty()) {
			tableEntity.valueByColumnName(filed, text);
			return;
		} else {
			// Example: with name N and fragments A:1 and B:x, dicCaption is ;A:1;B:x. The column
			// then receives N, a line break, then A:1;B:x.
			tableEntity.valueByColumnName(filed, text + "\n" + dicCaption.substring(1));
		}
	}

}
