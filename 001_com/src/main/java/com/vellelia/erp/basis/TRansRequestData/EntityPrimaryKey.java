/*
 * Describes which columns identify an entity of a form, read from and written to XML attributes.
 * MetaTableKey names the form and PrimaryFieldKeys holds the semicolon-separated main keys.
 * HasOnlyOneRow and DependFieldKeys are also read. Every other attribute is a sub-table key list
 * named by that attribute. All key names are resolved against the form's column map from
 * ERPConfigUtil, and toXmlElement writes back the form key, the main keys and the sub-table lists.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EntityPrimaryKey {
	public MetaForm metaForm;

	public List<MetaColumn> keys;
	public boolean hasOnlyOneRow = false;//表示当前对象是否只有一行数据
	public HashMap <String,List<MetaColumn>> subTableKeys;// 子表的主键字段信息列表。

	private static final String MetaTableKey = "MetaTableKey";
	private static final String PrimaryFieldKeys = "PrimaryFieldKeys";
	private static final String HasOnlyOneRow = "HasOnlyOneRow";
	/**
	 * Filled by parseFromXmlElement with all dictionary columns of the form.
	 */
	public List<MetaColumn> dependDictColumns;
	private static final String DependFieldKeys = "DependFieldKeys";

	public static EntityPrimaryKey parseFromXmlElement(IMetaFactory metaFactory, org.w3c.dom.Element element) throws Throwable {
		EntityPrimaryKey retEntityPrimaryKey = new EntityPrimaryKey();

		MetaForm metaForm = metaFactory.getMetaForm(element.getAttribute(MetaTableKey));
		String primaryFieldKeys = element.getAttribute(PrimaryFieldKeys);
		if(element.hasAttribute(HasOnlyOneRow))
			retEntityPrimaryKey.hasOnlyOneRow = "1".equalsIgnoreCase(element.getAttribute(HasOnlyOneRow));
		//读取本身依赖的字段属性
		String dependFieldKeys = "";
		if(element.hasAttribute(DependFieldKeys))
			dependFieldKeys = element.getAttribute(DependFieldKeys);

		NamedNodeMap attrs = element.getAttributes();
		int cntAttr = attrs.getLength();
		
		//处理子表的主键字段
		for (int i = 0; i < cntAttr; i++) {
			// Every attribute other than these four is read as a sub-table key list, named by the
			// attribute.
			Node node = attrs.item(i);
			String sName = node.getNodeName();
			if(sName.equals(MetaTableKey) || sName.equals(PrimaryFieldKeys)|| sName.equals(HasOnlyOneRow) || sName.equals(DependFieldKeys))
				continue;
			// The map is created only when a sub-table attribute exists; otherwise it stays null
			// and getSubTablePrimaryFields returns null.
			if(retEntityPrimaryKey.subTableKeys==null)
				retEntityPrimaryKey.subTableKeys = new HashMap<String,List<MetaColumn>>();
			List<MetaColumn> subTableKeys = GetFieldArrayFromStrNotNull(node.getNodeValue(), ERPConfigUtil.getFormAllMetaColumn(metaForm));
			retEntityPrimaryKey.subTableKeys.put(sName, subTableKeys);
		}
			
		retEntityPrimaryKey.metaForm = metaForm;
		// Null when PrimaryFieldKeys is absent or empty, since getAttribute then returns an empty
		// string.
		retEntityPrimaryKey.keys = GetFieldArrayFromStrNotNull(primaryFieldKeys, ERPConfigUtil.getFormAllMetaColumn(metaForm));
		retEntityPrimaryKey.dependDictColumns = ERPConfigUtil.getFormAllDictMetaColumn(metaForm);
		return retEntityPrimaryKey;
	}

	/**
	 * Returns null for null or empty input. The map lookup is case-sensitive, and each unknown
	 * name is logged at debug level and kept as a null entry, so positions follow the string.
	 * Example: "Code;Nme" gives [Code column, null].
	 */
	public static List<MetaColumn> GetFieldArrayFromStrNotNull(String primaryFieldKeys, HashMap<String, MetaColumn> allColumnsMap) {
		if (primaryFieldKeys == null || primaryFieldKeys.length() == 0) {
			return null;
		}

		List<MetaColumn> retMetaColumns = new ArrayList<MetaColumn>();

		String[] primaryFieldKeyArray = ERPStringUtil.splitHasNVL(primaryFieldKeys, ";");
		for (int j = 0, cntj = primaryFieldKeyArray.length; j < cntj; j++) {
			if (allColumnsMap.get(primaryFieldKeyArray[j]) == null) {
				LogSvr.getInstance().debug("字段不存在：" + primaryFieldKeyArray[j] + "，请注意大小写");
			}
			retMetaColumns.add(allColumnsMap.get(primaryFieldKeyArray[j]));
		}

		return retMetaColumns;
	}
	
	/**
	 * Unlike GetFieldArrayFromStrNotNull, unknown names are dropped rather than kept as nulls.
	 */
	public static List<MetaColumn> GetDependDictColumnsFromStrNotNull(String dependFieldKeys, HashMap<String, MetaColumn> allColumnsMap) {
		if (dependFieldKeys == null || dependFieldKeys.length() == 0) {
			return null;
		}

		List<MetaColumn> retMetaColumns = new ArrayList<MetaColumn>();

		String[] primaryFieldKeyArray = ERPStringUtil.splitHasNVL(dependFieldKeys, ";");
		for (int j = 0, cntj = primaryFieldKeyArray.length; j < cntj; j++) {
			if (allColumnsMap.get(primaryFieldKeyArray[j]) != null) //容错，防止错了引发异常
				retMetaColumns.add(allColumnsMap.get(primaryFieldKeyArray[j]));
		}

		return retMetaColumns;
	}

	/**
	 * Prefixes each key with ";" and strips the first one; null entries leave empty slots.
	 * Example: [Code, null, Name] gives "Code;;Name", and an empty list gives "".
	 */
	public static String GetFieldArrayStr(List<MetaColumn> fields) {
		if (fields == null) {
			return "";
		}
        String sFields =	"";
		for (MetaColumn metaColumn : fields) {
			if(metaColumn != null)		
				sFields += ";" + metaColumn.getKey();
			else
				sFields += ";";
		}
		if(sFields.length()>0) 
			sFields = sFields.substring(1);
		return sFields;
	}
	/**
	 * Writes the form key, the main keys and each sub-table list. HasOnlyOneRow and
	 * DependFieldKeys are not written.
	 */
	public void toXmlElement(org.w3c.dom.Document dom, org.w3c.dom.Element element) {
		element.setAttribute(MetaTableKey, this.metaForm.getKey());
		String primaryStr = EntityPrimaryKey.GetFieldArrayStr(this.keys);
		element.setAttribute(PrimaryFieldKeys, primaryStr);
		if(this.subTableKeys!=null){
			for(Map.Entry<String, List<MetaColumn>> entry : subTableKeys.entrySet()){
			    String key = entry.getKey();
				List<MetaColumn> value = entry.getValue();
				String aAttr = EntityPrimaryKey.GetFieldArrayStr(value);
				element.setAttribute(key, aAttr);
			} 
		}

	}
	/**
	 * 根据子表的表Key获取主键字段
	 */
	public List<MetaColumn> getSubTablePrimaryFields(String tableKey){
		if(this.subTableKeys == null)
			return null;
		return this.subTableKeys.get(tableKey);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(255);
		if (this.metaForm != null) {
			sb.append(this.metaForm.toString());
		}

		sb.append("[");
		if (this.keys != null) {
			for (MetaColumn metaColumn : this.keys) {
				if (metaColumn != null)
					sb.append(metaColumn.getCaption()).append("(").append(metaColumn.getKey()).append(")");
			}
		}

		sb.append("]");
		return sb.toString();
	}
}
