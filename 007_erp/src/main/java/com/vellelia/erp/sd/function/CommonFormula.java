package com.vellelia.erp.sd.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

public class CommonFormula extends EntityContextAction {
	
	public CommonFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * fieldKeys is a colon-separated list, and all keys are expected in one grid. Among rows whose
	 * type field is 1, no two may carry the same combined value. The first duplicate found raises
	 * an error that lists the row's values.
	 */
	public void DistinctDefaultValue(String fieldKeys, String TypeFieldKey) throws Throwable{
		String[] fieldKeysList = StringUtil.split(fieldKeys, ":");
		
		RichDocument richdoc = this.getDocument();
		IDLookup ID = IDLookup.getIDLookup(richdoc.getMetaForm());
		
		/* 如果字段集中只要有一个字段不存在，就返回 */
		Boolean hasfield = true;
		for(String fieldKey : fieldKeysList){
			if(!ID.containFieldKey(fieldKey)){
				hasfield = false;
				break;
			}
		}
		// If any key is missing from the form, the check is skipped rather than raising an error.
		if(Boolean.FALSE.equals(hasfield)){
			return;
		}
		
		String mainTabKey = ID.getTableKeyByFieldKey(fieldKeysList[0]);
		DataTable dt = richdoc.getDataTable(mainTabKey);
		
		/* 过滤出第一个字段值大于0的行 */
		dt.setFilter(fieldKeysList[0]+">0");
		dt.filter();
		/* 如果过滤后的行数为0，就返回 */
		if(dt.size() == 0){
			return;
		}
		
		/* 选中的行的组合值 */
		String[] setValues = new String[dt.size()];
		/* 每行存在着相同的存在提示信息 */
		String[] existMessage = new String[dt.size()];
		Boolean[] isDefault=new Boolean[dt.size()];
		/* 默认定位到第一行 */
		dt.first();
		
		/* 遍历集合，将选中的值组合 */
		for(int i=0; i<dt.size(); i++){
			setValues[i] = "";
			existMessage[i] = "";
			
			for(int j=0; j<fieldKeysList.length; j++){
				// Each value is followed by a NUL character, so field values 5 and 12 never equal
				// 51 and 2.
				setValues[i] += TypeConvertor.toString(dt.getObject(ID.getColumnKeyByFieldKey(fieldKeysList[j]))) + "\u0000";
				if(dt.getInt(TypeFieldKey)==1){
					isDefault[i]=true;
				}else{
					isDefault[i]=false;
				}	
			}
			
			/* 将选中的每行的组合值放在已存在的列表中进行查找，如果有就返回，并提示 */
			for(int k=0; k<i; k++){
				// A row is only compared with earlier rows, so the second of two equal default
				// rows is the one reported.
				if(Boolean.TRUE.equals(isDefault[i]) && Boolean.TRUE.equals(isDefault[k]) && setValues[i].equals(setValues[k])){
					String tempColumnKey = "";
					for(int l=0; l<fieldKeysList.length; l++){
						
						existMessage[i] += (ID.getFieldCaption(fieldKeysList[l])+":");
						String ControlType = ID.getFieldControlType(fieldKeysList[l]);
						if(ControlType.equalsIgnoreCase("Dict")||ControlType.equalsIgnoreCase("DynamicDict")){
							/* 如果字段为字典类型的话，取得字典表对象的key */
							tempColumnKey = ID.getItemKeyByFieldKey(fieldKeysList[l]);
							/* 动态字典取在表头中的另外一个字段值，用来确定从哪个字典字典表里取值 */
							if(ControlType.equalsIgnoreCase("DynamicDict")){
								// For a dynamic dictionary, the dictionary key is read from
								// another column of the current row.
								tempColumnKey = dt.getString(tempColumnKey);
							}
							
							Long value = TypeConvertor.toLong(dt.getObject(ID.getColumnKeyByFieldKey(fieldKeysList[l])));
							// A value of 0 or less has no dictionary item, so only a line break is
							// written.
							if(value>0){
								/* 用key和dict值从字典缓存表中取出字典，并将代码和名称拼接起来 */
								Item item = this.getMidContext().getDictCache().getItem(tempColumnKey, value);
								String code = (String) item.getValue("Code");
								String name = (String) item.getValue("Name");
								existMessage[i] += (code+" "+name+"\n");
							}else{
								existMessage[i] += "\n";
							}
						}else{
							existMessage[i] += (TypeConvertor.toString(dt.getObject(ID.getColumnKeyByFieldKey(fieldKeysList[l])))+"\n");
						}
					}
					MessageFacade.throwException("COMMONFORMULA000", new Object[]{existMessage[i]});
				}
			}
			dt.next();
		}
		
		dt.setFilter("");
		dt.filter();
	}
	
}
