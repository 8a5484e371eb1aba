/*
 * Models one data-element domain: a key plus type, size, formatting and control attributes, each
 * held in a private field with a getter and a setter. toXml renders these as one Domain XML
 * element, writing only the attributes that are set or that differ from defaults, and nests the
 * raw item text when it is present. matchAttribute compares two domains field by field through
 * reflection, using a field list and exclusion sets built once in static initialisation. genDomain
 * and genDomain_ERPSystem build insertion-ordered maps of fixed domain definitions keyed by domain
 * name.
 */
package com.vellelia.erp.dataelement;

import com.vellelia.erp.dataelement.control.Component;
import com.vellelia.erp.dataelement.update.analysis.Frequency;
import com.vellelia.yes.common.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.reflect.FieldUtils;

public class Domain implements IElement{
	/**
	 * Shared instance built with isNew false, so its Frequency is constructed from false rather
	 * than from the true the one-argument constructor passes.
	 */
	public static final Domain No_Suggest_Domain = new Domain("不需要",false);
	/**
	 * Built in the constructor from isNew; matchAttribute skips it through ignoreFields, and
	 * neither toXml nor toString output it.
	 */
	public Frequency domainFrequency;

	/**
	 * Every domain made through this constructor, including all entries produced by genDomain and
	 * genDomain_ERPSystem, gets a Frequency built from true.
	 */
	public Domain(String key) {
		this(key, true);
	}

	public Domain(String key, boolean isNew) {
		super();
		this.key = key;
		this.domainFrequency = new Frequency(isNew);
	}

	private String key;
	private String caption;
	private String controlType;
	private String dataType;
	private Integer length;
	private Integer precision;
	private Integer scale;
	/**
	 * Defaults to false rather than null because toXml unboxes it in an if test; a domain whose
	 * value is set to null makes toXml throw NullPointerException.
	 */
	private Boolean useGroupingSeparator=false;
	private String caseType;
	private String sourceType;
	private String groupKey;
	private String strItems;
	private String itemKey;
	/**
	 * Same unboxing rule as useGroupingSeparator: toXml requires this to be non-null.
	 */
	private Boolean isAllowMultiSelection=false;

	public String getKey() {
		return key;
	}

	public String getCaption() {
		return caption;
	}

	public String getControlType() {
		return controlType;
	}

	public String getDataType() {
		return dataType;
	}

	public Integer getLength() {
		return length;
	}

	public Integer getPrecision() {
		return precision;
	}

	public Integer getScale() {
		return scale;
	}

	public Boolean getUseGroupingSeparator() {
		return useGroupingSeparator;
	}

	public String getCaseType() {
		return caseType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getStrItems() {
		return strItems;
	}

	public String getItemKey() {
		return itemKey;
	}

	public Boolean getIsAllowMultiSelection() {
		return isAllowMultiSelection;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public void setUseGroupingSeparator(Boolean useGroupingSeparator) {
		this.useGroupingSeparator = useGroupingSeparator;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public void setStrItems(String strItems) {
		this.strItems = strItems;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setIsAllowMultiSelection(Boolean isAllowMultiSelection) {
		this.isAllowMultiSelection = isAllowMultiSelection;
	}

	@Override
	public String toXml() {
		final String blank = " ";
		StringBuilder ret = new StringBuilder(128);
		// Key and Caption are always written and escaped; a null value is appended by
		// StringBuilder as the text null.
		ret.append("<Domain Key=\"").append(escapeAttr(this.getKey())).append("\"").append(blank);
		ret.append("Caption=\"").append(escapeAttr(this.getCaption())).append("\"").append(blank);

		// ControlType is written only when set, and unlike Key and Caption it is not escaped.
		if (this.getControlType() != null) {
			ret.append("ControlType=\"").append(this.getControlType()).append("\"").append(blank);// ComboBox
		}
		// DataType is always written, so a null data type appears as DataType="null".
		ret.append("DataType=\"").append(this.getDataType()).append("\"").append(blank);

		// Length is omitted when null or equal to 255; for example Notes (255) gets no Length
		// attribute, while SystemVestKey (50) gets Length="50".
		if (this.getLength() != null && this.getLength() != 255)//默认是255 
			ret.append("Length=\"").append(this.getLength()).append("\"").append(blank);

		// Precision and Scale are written only for a non-null data type other than Integer and
		// Long, and then only the ones that are set.
		if (this.getDataType() != null && !this.getDataType().equals("Integer") && !this.getDataType().equals("Long")) {// 整数，仅显示长度
			if (this.getPrecision() != null)
				ret.append("Precision=\"").append(this.getPrecision()).append("\"").append(blank);
			if (this.getScale() != null)
				ret.append("Scale=\"").append(this.getScale()).append("\"").append(blank);
		}

		if (this.getUseGroupingSeparator()){// Decimal
			ret.append("UseGroupingSeparator=\"").append(this.getUseGroupingSeparator()).append("\"").append(blank);
		}
		if (this.getCaseType() != null)
			ret.append("CaseType=\"").append(this.getCaseType()).append("\"").append(blank);

		if (this.getSourceType() != null) {// ComboBox
			ret.append("SourceType=\"").append(this.getSourceType()).append("\"").append(blank);
		}
		if (this.getGroupKey() != null) {// ListEdit
			ret.append("GroupKey=\"").append(this.getGroupKey()).append("\"").append(blank);
		}
		if (this.getItemKey() != null) {// Lookup
			ret.append("ItemKey=\"").append(this.getItemKey()).append("\"").append(blank);
		}
		if (this.getIsAllowMultiSelection()) {// Lookup
			ret.append("AllowMultiSelection=\"").append(this.getIsAllowMultiSelection()).append("\"").append(blank);
		}
		// Removes the blank left after the last attribute; Key, Caption and DataType are always
		// appended, so the last character is always that blank.
		ret.deleteCharAt(ret.length() - 1);
		// With item text the element gets an open tag, CRLF, the item text as given (not escaped
		// here) and a closing tag; otherwise it self-closes. For the Code domain this yields Key,
		// Caption, DataType="Varchar" and Length="30" attributes followed by />.
		if (!StringUtil.isBlankOrNull(this.getStrItems())) {// ComboBox
			ret.append(">");
			ret.append("\r\n").append(this.getStrItems());
			ret.append("\r\n</Domain>");
		} else {
			ret.append("/>");
		}

		return ret.toString();
	}

	/**
	 * Escapes ampersands, double quotes and angle brackets for a double-quoted XML attribute; null
	 * stays null. Data elements and combo box items are written with it too.
	 */
	public static String escapeAttr(String value) {
		if (value == null) {
			return null;
		}
		// Ampersands must be replaced first, or the entities made by the later replacements would
		// be escaped again; for example < becomes &lt; and not &amp;lt;.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Cached reflective field list; it also holds the static fields, such as No_Suggest_Domain and
	 * these lists themselves, which matchAttribute skips by modifier.
	 */
	private static final List<Field> domianAllFields = FieldUtils.getAllFieldsList(Domain.class);
	/**
	 * Field names never compared by matchAttribute.
	 */
	private static final Set<String> ignoreFields = new HashSet<String>(Arrays.asList("key","caption","domainFrequency"));
	/**
	 * Union of Constant.SysFields_1 and Constant.SysFields_2, filled once in the static block
	 * below; matchAttribute uses it to decide when controlType is ignored.
	 */
	public static final Set<String> systemColumnKeys;
	static
	{
		systemColumnKeys = new HashSet<String>();
		systemColumnKeys.addAll(Constant.SysFields_1);
		systemColumnKeys.addAll(Constant.SysFields_2);
	}
	/**
	 * Same comparison with logging off.
	 */
	public boolean matchAttribute(Domain bean) throws Throwable{
		return matchAttribute(bean, false);
	}
	/**
	 * bean is the expected domain and this the actual one; the result is true only when every
	 * compared field matches, and the loop stops at the first mismatch. Reflection failures on
	 * field access propagate as the declared Throwable.
	 */
	public boolean matchAttribute(Domain bean,boolean printLog) throws Throwable
	{
		boolean ret = true;
		for(Field field : domianAllFields){
			String fName = field.getName();//属性名
			// controlType is excluded whenever either domain's key is in systemColumnKeys, so such
			// a pair still matches when one has ControlType ComboBox and the other none.
			if(("controlType".equals(fName) && (systemColumnKeys.contains(this.getKey()) || systemColumnKeys.contains(bean.getKey()))) || Modifier.isStatic(field.getModifiers()) || ignoreFields.contains(fName))
				continue;
			field.setAccessible(true);
			Object val1 = field.get(bean);//预期值
			Object val2 = field.get(this);//实际值
			// Fields that Component.equalObject judges equal are passed over.
			if(Component.equalObject(val1, val2))
				continue;
			ret = false;
			// Prints the first differing field with its expected and actual values to standard
			// error, with no trailing newline.
			if(printLog){
				System.err.print("属性名:"+fName+"\t预期值："+val1+"\t实际值："+val2+"\t");
			}
			break;
		}
		return ret;
	}
	@Override
	public String toString() {
		// Lists every instance field except domainFrequency.
		return "key="+key+",caption="+caption+",controlType="+controlType+",dataType="+dataType+",length="+length+",precision="+precision+",scale="+scale+",useGroupingSeparator="+useGroupingSeparator+",caseType="+caseType
				+",sourceType="+sourceType+",groupKey="+groupKey+",strItems="+strItems+",itemKey="+itemKey+",isAllowMultiSelection="+isAllowMultiSelection;
	}

	/**
	 * Does not read this instance; it returns a fresh map on each call, in insertion order, with
	 * each map key equal to the domain key it holds.
	 */
	public Map<String, Domain> genDomain_ERPSystem() {
		Map<String, Domain> domainList = new LinkedHashMap<String, Domain>();// 关键字：domain的名字

		Domain domain = null;

		// Length 255 matches the default that toXml omits, so Notes renders without a Length
		// attribute.
		domain = new Domain("Notes");
		domain.setCaption("备注");
		domain.setDataType("Varchar");
		domain.setLength(255);
		domainList.put("Notes", domain);

		domain = new Domain("SystemVestKey");
		domain.setCaption("单据Key");
		domain.setDataType("Varchar");
		domain.setLength(50);
		domainList.put("SystemVestKey", domain);

		domain = new Domain("DocumentNumber");
		domain.setCaption("单据编号");
		domain.setDataType("Varchar");
		domain.setLength(50);
		domainList.put("DocumentNumber", domain);

		domain = new Domain("DocumentDate");
		domain.setCaption("凭证日期");
		domain.setDataType("Long");
		domainList.put("DocumentDate", domain);

		domain = new Domain("PostingDate");
		domain.setCaption("过账日期");
		domain.setDataType("Long");
		domainList.put("PostingDate", domain);

		domain = new Domain("FiscalYear");
		domain.setCaption("会计期年度");
		domain.setDataType("Integer");
		domainList.put("FiscalYear", domain);

		domain = new Domain("FiscalPeriod");
		domain.setCaption("会计期月份");
		domain.setDataType("Integer");
		domainList.put("FiscalPeriod", domain);

		domain = new Domain("FiscalYearPeriod");
		domain.setCaption("会计期年月");
		domain.setDataType("Integer");
		domainList.put("FiscalYearPeriod", domain);

		domain = new Domain("SequenceValue");
		domain.setCaption("流水号");
		domain.setDataType("Integer");
		domainList.put("SequenceValue", domain);

		domain = new Domain("ResetPattern");
		domain.setCaption("流水号模式");
		domain.setDataType("Varchar");
		domain.setLength(50);
		domainList.put("ResetPattern", domain);

		domain = new Domain("SrcFormKey");
		domain.setCaption("来源单据");
		domain.setDataType("Varchar");
		domain.setLength(50);
		domainList.put("SrcFormKey", domain);

		domain = new Domain("UseCode");
		domain.setCaption("UseCode");
		domain.setDataType("Varchar");
		domain.setLength(30);
		domainList.put("UseCode", domain);

		return domainList;
	}
	/**
	 * Same construction pattern as genDomain_ERPSystem, for the maintenance columns; each call
	 * returns new Domain objects.
	 */
	public Map<String, Domain> genDomain() {// 产生维护域
		Map<String, Domain> domainList = new LinkedHashMap<String, Domain>();// 关键字：domain的名字

		Domain domain = new Domain("OID");
		domain.setCaption("对象标识");
		domain.setDataType("Long");
		domainList.put("OID", domain);

		domain = new Domain("SOID");
		domain.setCaption("主对象标识");
		domain.setDataType("Long");
		domainList.put("SOID", domain);

		domain = new Domain("POID");
		domain.setCaption("父对象标识");
		domain.setDataType("Long");
		domainList.put("POID", domain);

		domain = new Domain("VERID");
		domain.setCaption("对象版本");
		domain.setDataType("Integer");
		domainList.put("VERID", domain);

		domain = new Domain("DVERID");
		domain.setCaption("对象明细版本");
		domain.setDataType("Integer");
		domainList.put("DVERID", domain);

		domain = new Domain("Code");
		domain.setCaption("代码");
		domain.setDataType("Varchar");
		domain.setLength(30);
		domainList.put("Code", domain);

		domain = new Domain("NodeType");
		domain.setCaption("节点类型");
		domain.setDataType("Integer");
		domainList.put("NodeType", domain);

		domain = new Domain("ParentID");
		domain.setCaption("上级节点");
		domain.setDataType("Long");
		domainList.put("ParentID", domain);

		domain = new Domain("Enable");
		domain.setCaption("启用标记");
		domain.setDataType("Integer");
		domainList.put("Enable", domain);

		domain = new Domain("TLeft");
		domain.setCaption("TLeft");
		domain.setDataType("Integer");
		domainList.put("TLeft", domain);
		domain = new Domain("TRight");
		domain.setCaption("TRight");
		domain.setDataType("Integer");
		domainList.put("TRight", domain);
		domain = new Domain("InstanceID");
		domain.setCaption("流程实例");
		domain.setDataType("Long");
		domainList.put("InstanceID", domain);

		// ItemKey makes toXml emit ItemKey="Operator"; Modifier below is set up the same way.
		domain = new Domain("Creator");
		domain.setCaption("创建人员");
		domain.setItemKey("Operator");
		domain.setDataType("Long");
		domainList.put("Creator", domain);

		domain = new Domain("Modifier");
		domain.setCaption("修改人员");
		domain.setItemKey("Operator");
		domain.setDataType("Long");
		domainList.put("Modifier", domain);

		domain = new Domain("CreateTime");
		domain.setCaption("创建时间");
		domain.setDataType("DateTime");
		domainList.put("CreateTime", domain);

		domain = new Domain("ModifyTime");
		domain.setCaption("修改时间");
		domain.setDataType("DateTime");
		domainList.put("ModifyTime", domain);

		domain = new Domain("MapCount");
		domain.setCaption("已映射的次数");
		domain.setDataType("Integer");
		domainList.put("MapCount", domain);
		// No length is set here, so toXml writes no Length attribute for MapKey.
		domain = new Domain("MapKey");
		domain.setCaption("映射标识");
		domain.setDataType("Varchar");
		domainList.put("MapKey", domain);

		domain = new Domain("SrcOID");
		domain.setCaption("映射源行的OID");
		domain.setDataType("Long");
		domainList.put("SrcOID", domain);
		domain = new Domain("SrcSOID");
		domain.setCaption("映射源单的OID");
		domain.setDataType("Long");
		domainList.put("SrcSOID", domain);

		// The only entry here with ControlType and SourceType, both of which toXml writes because
		// they are non-null.
		domain = new Domain("Status");
		domain.setCaption("流程状态");
		domain.setDataType("Integer");
		domain.setControlType("ComboBox");
		domain.setSourceType("Status");
		domainList.put("Status", domain);
		
		domain = new Domain("Sequence");
		domain.setCaption("系统序号标志");
		domain.setDataType("Integer");
		domainList.put("Sequence", domain);

		domain = new Domain("SelectField");
		domain.setCaption("选择");
		domain.setDataType("Integer");
		domainList.put("SelectField", domain);


		domain = new Domain("SrcLangOID");
		domain.setCaption("语言");
		domain.setDataType("Long");
		domainList.put("SrcLangOID", domain);
		domain = new Domain("Lang");
		domain.setCaption("语言");
		domain.setDataType("Varchar");
		domain.setLength(10);
		domainList.put("Lang", domain);
		domain = new Domain("IsEnvLang");
		domain.setCaption("当前语言");
		domain.setDataType("Long");
		domainList.put("IsEnvLang", domain);
		
		return domainList;
	}
	
}
