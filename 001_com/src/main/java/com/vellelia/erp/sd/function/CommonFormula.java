package com.vellelia.erp.sd.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

public class CommonFormula extends EntityContextAction {

	public CommonFormula(RichDocumentContext context) {
		super(context);
	}

	/** <p>去除重复的默认值值公式</p> 报错信息：数据有多条默认值，请修正。<p></p>
	 * @param keyValue 
	 * keyValue="BankID:PaymentMethodID"
	 * @param keyFlag 根据此字段默认值YESNO输入 是否
	 */
	@FunctionSetValue
	public void DistinctDefaultValue(String keyValue, String keyFlag) throws Throwable{
		String[] keys = StringUtil.split(keyValue, ":");
		RichDocument doc = this.getDocument();
		IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(doc.getMetaForm());
		Boolean toExecute = true;
		for(String str : keys){
			if(!IDLookup.containFieldKey(str)){
				toExecute = false;
				break;
			}
		}
		// If any key is not a field of this form, the check is skipped instead of failing.
		if(!toExecute)return;
		DataTable dataTable = doc.getDataTable(IDLookup.getTableKeyByFieldKey(keys[0]));
		// Only rows whose first key is greater than 0 take part. Rows with no value there are
		// never treated as duplicates.
		dataTable.setFilter(keys[0] + ">0");
		dataTable.filter();
		int recordLength = dataTable.size();
		if(recordLength == 0)return;
		// The key values of each row are joined, each followed by a NUL character, so BankID 5 and
		// PaymentMethodID 12 never equal BankID 51 and PaymentMethodID 2. Two rows clash only when
		// both are flagged and their joined strings are equal.
		String[] tempRowValues = new String[recordLength];
		String[] tempRowValueNames = new String[recordLength];
		Boolean[] tempFlags = new Boolean[recordLength];
		// The cursor walks the filtered rows in step with i. next() is called once at the end of
		// each outer pass.
		dataTable.first();
		for(int i = 0 ; i < recordLength ; i ++){
			tempRowValues[i] = "";
			tempRowValueNames[i] = "";
			for(int j = 0 ; j < keys.length ; j ++){
				tempRowValues[i] += TypeConvertor.toString(dataTable.getObject(IDLookup.getColumnKeyByFieldKey(keys[j]))) + "\u0000";
				// A row counts as a default only when the flag column holds exactly 1.
				tempFlags[i] = (dataTable.getInt(keyFlag) == 1);
			}
			// Each row is compared with every earlier row. The first flagged duplicate found
			// throws, with the captions and values of the row.
			for(int p = 0 ; p < i ; p ++){
				//检查重复的默认值
				if(tempFlags[i] && tempFlags[p] && tempRowValues[i].equals(tempRowValues[p])){
					for(int q = 0 ; q < keys.length ; q ++){
						tempRowValueNames[i] += IDLookup.getFieldCaption(keys[q]) + ":";
						String controlType = IDLookup.getFieldControlType(keys[q]);
						if("Dict".equals(controlType) || "DynamicDict".equals(controlType)){
							String dictName = IDLookup.getItemKeyByFieldKey(keys[q]);
							if("DynamicDict".equals(controlType))dictName = dataTable.getString(dictName);
							Long id = TypeConvertor.toLong(dataTable.getObject(IDLookup.getColumnKeyByFieldKey(keys[q])));
							// A dictionary id of 0 or less adds only a line break, with no code or
							// name.
							if(id > 0){
								Item item = this.getMidContext().getDictCache().getItem(dictName, id);
								String dictCode = (String)item.getValue("Code");
								String dictName2 = (String)item.getValue("Name");
								tempRowValueNames[i] += dictCode + " " + dictName2 + "\n";
							}else{
								tempRowValueNames[i] += "\n";
							}
						}else{
							tempRowValueNames[i] += TypeConvertor.toString(dataTable.getObject(IDLookup.getColumnKeyByFieldKey(keys[q]))) + "\n";
						}
					}
					throw new Exception(tempRowValueNames[i]+"数据有多条默认值，请修正");
				}
			}
			dataTable.next();
		}
		// The filter is reset only when no duplicate was found. A thrown error leaves the ">0"
		// filter in place.
		dataTable.setFilter("");
		dataTable.filter();
	}
}
