/*
 * Models one data element, keyed by a table or form field key, together with its caption, its
 * domain and several type and label attributes that mirror domain fields. Construction marks the
 * element as a system field by testing the key against two Constant sets, and attaches a Frequency
 * that can substitute a suggested caption. setDomainKey resolves the domain through
 * DomainCache.presentDomains, so that cache must be filled before any element, including those
 * built by the two generator methods, is given a domain key. toXml serializes the element as one
 * self-closing DataElement tag. The generator methods return fixed, ordered maps of standard
 * system elements.
 */
package com.vellelia.erp.dataelement;

import com.vellelia.erp.dataelement.action.DomainCache;
import com.vellelia.erp.dataelement.update.analysis.Frequency;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements IElement; its toXml method overrides the interface method and writes only a subset of
 * the fields held here.
 */
public class DataElement implements IElement {
	
	/**
	 * 表示数据元素在元数据中没有，需要用户新创建的数据元素
	 */
	public static final DataElement No_Suggest_DataElement = new DataElement("不需要");
	
	static {
		// Uses the two-argument setDomain, which assigns the domain directly without a DomainCache
		// lookup, so loading this class does not depend on the cache already being filled.
		No_Suggest_DataElement.setDomain(Domain.No_Suggest_Domain.getKey(), Domain.No_Suggest_Domain);
	}
	/**
	 * 创建数据元素时的频率分析
	 */
	public Frequency frequency;
	
    /**
     * Delegates with isNew false, so the attached Frequency is created as not suggesting a new
     * element.
     */
    public DataElement(String key) {
    	this(key, false);
    }
    
    /**
     *
     * @param key
     * @param isNew 该实体是否是建议创建的*/

    public DataElement(String key, boolean isNew){
        this.key = key;
        // The flag is decided only here from the key given to the constructor; a later setKey
        // leaves it unchanged, and only setIsSystemField can alter it afterwards.
        if(Constant.SysFields_1.contains(key) || Constant.SysFields_2.contains(key)) {
        	this.isSystemField = true;
        }
    	// Every constructor path sets frequency, but the field is public and may be replaced or
    	// set to null, which is why getCaption checks for null.
    	frequency = new Frequency(isNew);
    }

    /**
     * 是否为系统字段
     * 通过key值判断
     */
    private Boolean isSystemField = false;
    /**
     * 映射的数据表或者应用字段上的字段Key值
     */
    private String key;

    /**
     * 域Key
     */
    private String domainKey;
    /**
     * 域
     */
    private Domain domain;
    /**
     * 数据元素的标题
     */
    private String caption;

    /*Domain的字段
    *****************************/
    private String dataType;

    private Integer length;

    private Integer precision;

    private Integer scale;

    /**
     * Defaults to false; toXml unboxes this value directly, so it must not be set to null before
     * serializing.
     */
    private Boolean useGroupingSeparator=false;
    /*
     *****************************/

    private String paramID;
    /**
     * Like the Boolean flags below, these boxed fields stay null until set, and null means no
     * value was given.
     */
    private String defaultCaption;

    /**
     * Boxed Boolean with no default, so the getter returns null when the flag was never set.
     */
    private Boolean dataDiffLog; //数据差异记录标记
    private Boolean noHistory;

    /**
     * Twelve label fields in four sizes (short, medium, long, header), each size carrying a key, a
     * length and a text string; they are plain holders and are not written by toXml.
     */
    private String fieldLabel_key_short;
    private String fieldLabel_length_short;
    private String fieldLabel_text_short;
    private String fieldLabel_key_medium;
    private String fieldLabel_length_medium;
    private String fieldLabel_text_medium;
    private String fieldLabel_key_long;
    private String fieldLabel_length_long;
    private String fieldLabel_text_long;
    private String fieldLabel_key_header;
    private String fieldLabel_length_header;
    private String fieldLabel_text_header;

    /******************************************
     * 数据元素的属性
     ******************************************/
    public String getKey() {
        return key;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public String getCaption() {
    	// When the attached Frequency suggests a new element, its suggested caption hides any
    	// value stored with setCaption; toXml calls this getter, so the XML gets the suggestion
    	// too.
    	if(frequency != null && frequency.isSuggestNew()) {
    		return frequency.getSuggestCaption();
    	}
        return caption;
    }

    /******************************************
     * 域的对应属性
     ******************************************/
    /**
     * 返回DataType属性值
     */
    public String getDataType() {
        // Returns this element's own dataType field, which is set independently of the domain;
        // getDomainDataType reads the value from the attached domain instead.
        return dataType;
    }

    /**
     * 返回Length属性值
     */
    public Integer getLength() {
        return length;
    }

    /**
     * 返回Precision属性值
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * 返回Scale属性值
     */
    public Integer getScale() {
        return scale;
    }

    public String getDomainItemKey(){
        // Each getDomain* accessor reads through the domain reference, so all of them throw
        // NullPointerException if no domain was assigned by setDomainKey or setDomain.
        return domain.getItemKey();
    }
    public Boolean getDomainIsAllowMultiSelection(){
        return domain.getIsAllowMultiSelection();
    }
    public String getDomainSourceType(){
        return domain.getSourceType();
    }
    public String getDomainGroupKey(){
        return domain.getGroupKey();
    }
    public String getDomainDataType(){
        return domain.getDataType();
    }
    public String getDomainControlType(){
        return domain.getControlType();
    }
    public Integer getDomainLength(){
        return domain.getLength();
    }
    public Integer getDomainPrecision(){
        return domain.getPrecision();
    }
    public Integer getDomainScale(){
        return domain.getScale();
    }

    public Boolean getUseGroupingSeparator() {
        return useGroupingSeparator;
    }

    public String getParamID() {
        return paramID;
    }

    public String getDefaultCaption() {
        return defaultCaption;
    }

    public Boolean getDataDiffLog() {
        return dataDiffLog;
    }

    public Boolean getNoHistory() {
        return noHistory;
    }

    public String getFieldLabel_key_short() {
        return fieldLabel_key_short;
    }

    public String getFieldLabel_length_short() {
        return fieldLabel_length_short;
    }

    public String getFieldLabel_text_short() {
        return fieldLabel_text_short;
    }

    public String getFieldLabel_key_medium() {
        return fieldLabel_key_medium;
    }

    public String getFieldLabel_length_medium() {
        return fieldLabel_length_medium;
    }

    public String getFieldLabel_text_medium() {
        return fieldLabel_text_medium;
    }

    public String getFieldLabel_key_long() {
        return fieldLabel_key_long;
    }

    public String getFieldLabel_length_long() {
        return fieldLabel_length_long;
    }

    public String getFieldLabel_text_long() {
        return fieldLabel_text_long;
    }

    public String getFieldLabel_key_header() {
        return fieldLabel_key_header;
    }

    public String getFieldLabel_length_header() {
        return fieldLabel_length_header;
    }

    public String getFieldLabel_text_header() {
        return fieldLabel_text_header;
    }
/**************************************************************************************
 *  SETTER
 **************************************************************************************/
    public void setKey(String key) {
        // Replaces only the key; the system-field flag, domainKey and domain stay as they were.
        this.key = key;
    }

    public void setDomainKey(String domainKey){
        // domainKey is assigned before the lookup, so when the key is unknown the exception is
        // thrown with domainKey already updated while domain keeps its previous value.
        this.domainKey = domainKey;
        Domain tmp = DomainCache.presentDomains.get(domainKey);
        // A missing entry in the cache is the only failure case; a null domainKey reaches the map
        // lookup as is.
        if(tmp == null) {
        	throw new RuntimeException("不存在的域" + domainKey);
        }
    	this.domain = tmp;
    }
    
    /**
     * Sets key and domain together with no cache check, so a domain that is absent from
     * DomainCache can still be attached this way.
     */
    public void setDomain(String domainKey, Domain domain) {
    	this.domainKey = domainKey;
        this.domain = domain;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**************************************************************************************
     * SetDomainField
     * 域的字段映射
     **************************************************************************************/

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

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    public void setDefaultCaption(String defaultCaption) {
        this.defaultCaption = defaultCaption;
    }

    public void setDataDiffLog(Boolean dataDiffLog) {
        this.dataDiffLog = dataDiffLog;
    }

    public void setNoHistory(Boolean noHistory) {
        this.noHistory = noHistory;
    }

    public void setFieldLabel_key_short(String fieldLabel_key_short) {
        this.fieldLabel_key_short = fieldLabel_key_short;
    }

    public void setFieldLabel_length_short(String fieldLabel_length_short) {
        this.fieldLabel_length_short = fieldLabel_length_short;
    }

    public void setFieldLabel_text_short(String fieldLabel_text_short) {
        this.fieldLabel_text_short = fieldLabel_text_short;
    }

    public void setFieldLabel_key_medium(String fieldLabel_key_medium) {
        this.fieldLabel_key_medium = fieldLabel_key_medium;
    }

    public void setFieldLabel_length_medium(String fieldLabel_length_medium) {
        this.fieldLabel_length_medium = fieldLabel_length_medium;
    }

    public void setFieldLabel_text_medium(String fieldLabel_text_medium) {
        this.fieldLabel_text_medium = fieldLabel_text_medium;
    }

    public void setFieldLabel_key_long(String fieldLabel_key_long) {
        this.fieldLabel_key_long = fieldLabel_key_long;
    }

    public void setFieldLabel_length_long(String fieldLabel_length_long) {
        this.fieldLabel_length_long = fieldLabel_length_long;
    }

    public void setFieldLabel_text_long(String fieldLabel_text_long) {
        this.fieldLabel_text_long = fieldLabel_text_long;
    }

    public void setFieldLabel_key_header(String fieldLabel_key_header) {
        this.fieldLabel_key_header = fieldLabel_key_header;
    }

    public void setFieldLabel_length_header(String fieldLabel_length_header) {
        this.fieldLabel_length_header = fieldLabel_length_header;
    }

    public void setFieldLabel_text_header(String fieldLabel_text_header) {
        this.fieldLabel_text_header = fieldLabel_text_header;
    }

    /**************************************************************************************
     * GETTER
     **************************************************************************************/
    public Domain getDomain() {
        return domain;
    }

    /**************************************************************************************
     * SETTER
     **************************************************************************************/
    public void setDomain(Domain domain) {
        // Changes only the domain reference, so afterwards domainKey and domain.getKey() may name
        // different domains.
        this.domain = domain;
    }

    public Boolean getIsSystemField() {
		return isSystemField;
	}

	public void setIsSystemField(Boolean isSystemField) {
		this.isSystemField = isSystemField;
	}
	
	/**
     * 通过Key查找系统数据元素是否存在
     * @param list
     * @return
     */
    public DataElement findSystemDataElement(Map<String,DataElement> list) {
    	// Looks the element up in the given map by this element's current key and returns null
    	// when no entry matches; the argument is a map even though it is named list.
    	DataElement find = list.get(this.getKey());
        return find;
    }
	
    @Override
    public String toXml() {
    	// Every attribute is appended followed by this single space, and the trailing one is
    	// removed before the tag is closed.
    	String empty = " ";
        StringBuilder s = new StringBuilder(128);
        // Only Key and Caption are passed through Domain.escapeAttr; the remaining attributes are
        // appended as they are.
        s.append("<DataElement ").append("Key=\"").append(Domain.escapeAttr(this.getKey())).append("\"").append(empty);
        s.append("Caption=\"").append(Domain.escapeAttr(this.getCaption())).append("\"").append(empty);
        // Optional attributes are written only when non-null. For key "OID", caption "对象标识",
        // domain key "OID" and nothing else set, the result is <DataElement Key="OID"
        // Caption="对象标识" DomainKey="OID"/>.
        if(this.getDomainKey() != null) {
	        s.append("DomainKey=\"").append(this.getDomainKey()).append("\"").append(empty);
        }
        if(this.getDataType() != null) {
        	s.append("DataType=\"").append(this.getDataType()).append("\"").append(empty);
        }
        if(this.getLength() != null) {
        	s.append("Length=\"").append(this.getLength()).append("\"").append(empty);
        }
        //如果数据类型为 Integer or Long :
      	//Precision Scale不允许出现
      	if(this.getDataType() != null && !this.getDataType().equals("Integer") && !this.getDataType().equals("Long")) {
      		if(this.getPrecision() != null) {
      			s.append("Precision=\"").append(this.getPrecision()).append("\"").append(empty);			
      		}
      		if(this.getScale() != null) {
	        	s.append("Scale=\"").append(this.getScale()).append("\"").append(empty);
	        }
      	}
      	// Written only when true, so whenever the attribute appears its value is "true".
      	if(this.getUseGroupingSeparator()) {
	        s.append("UseGroupingSeparator=\"").append(this.getUseGroupingSeparator()).append("\"").append(empty);
        }
        // Key and Caption are always appended, so the buffer always ends in a space at this point
        // and this removes exactly that space.
        s.deleteCharAt(s.length() - 1);
        s.append("/>");
        
        return s.toString();
    }
    
    public Map<String,DataElement> genDataElement_ERPSystem() {
    	// A LinkedHashMap keeps the insertion order below, so anyone iterating the result sees the
    	// elements in this fixed sequence.
    	Map<String,DataElement> dataElementList = new LinkedHashMap<String,DataElement>();
        DataElement dataElement = null;
    	
    	// Each entry uses the same string as element key, domain key and map key; every
    	// setDomainKey call throws if DomainCache lacks that domain, so building the map needs the
    	// cache filled first.
    	dataElement = new DataElement("Notes");
        // Each new DataElement(key) also runs the system-field check in the constructor and gets a
        // Frequency created with isNew false, so the captions set here are the ones getCaption
        // returns.
        dataElement.setCaption("备注");
        dataElement.setDomainKey("Notes");
        dataElementList.put("Notes", dataElement);
    	
    	
        dataElement = new DataElement("SystemVestKey");
        dataElement.setCaption("单据Key");
        dataElement.setDomainKey("SystemVestKey");
        dataElementList.put("SystemVestKey", dataElement);
        
        dataElement = new DataElement("DocumentNumber");
        dataElement.setCaption("单据编号");
        dataElement.setDomainKey("DocumentNumber");
        dataElementList.put("DocumentNumber", dataElement);
        
        dataElement = new DataElement("DocumentDate");
        dataElement.setCaption("凭证日期");
        dataElement.setDomainKey("DocumentDate");
        dataElementList.put("DocumentDate", dataElement);

        dataElement = new DataElement("PostingDate");
        dataElement.setCaption("过账日期");
        dataElement.setDomainKey("PostingDate");
        dataElementList.put("PostingDate", dataElement);
        
        dataElement = new DataElement("FiscalYear");
        dataElement.setCaption("会计期年度");
        dataElement.setDomainKey("FiscalYear");
        dataElementList.put("FiscalYear", dataElement);
        
        dataElement = new DataElement("FiscalPeriod");
        dataElement.setCaption("会计期月份");
        dataElement.setDomainKey("FiscalPeriod");
        dataElementList.put("FiscalPeriod", dataElement);
        
        dataElement = new DataElement("FiscalYearPeriod");
        dataElement.setCaption("会计期年月");
        dataElement.setDomainKey("FiscalYearPeriod");
        dataElementList.put("FiscalYearPeriod", dataElement);
        
        dataElement = new DataElement("SequenceValue");
        dataElement.setCaption("流水号");
        dataElement.setDomainKey("SequenceValue");
        dataElementList.put("SequenceValue", dataElement);

        dataElement = new DataElement("ResetPattern");
        dataElement.setCaption("流水号模式");
        dataElement.setDomainKey("ResetPattern");
        dataElementList.put("ResetPattern", dataElement);
        
        dataElement = new DataElement("SrcFormKey");
        dataElement.setCaption("来源单据");
        dataElement.setDomainKey("SrcFormKey");
        dataElementList.put("SrcFormKey", dataElement);
        
        dataElement = new DataElement("UseCode");
        dataElement.setCaption("UseCode");
        dataElement.setDomainKey("UseCode");
        // This map holds twelve elements in total; the method reads no state of the instance it is
        // called on.
        dataElementList.put("UseCode", dataElement);
        // A new map and new elements are built on every call, so callers can modify the result
        // without affecting other calls.
        return dataElementList;
    }

    /**
     * 新建表时生成的数据元素，还有一些特殊的没包括
     */
    public Map<String,DataElement> genDataElement(){
        // Builds a fresh ordered map of twenty-six standard elements, with the same pattern as the
        // system map above: one string serves as element key, domain key and map key, and every
        // domain must already be present in DomainCache.
        Map<String,DataElement> dataElementList = new LinkedHashMap<String,DataElement>();
        
        // The eighteen entries from OID through MapKey form the group the later comment describes
        // as shared by all documents.
        DataElement dataElement = new DataElement("OID");
        dataElement.setCaption("对象标识");
        dataElement.setDomainKey("OID");
        dataElementList.put("OID", dataElement);
    	
        dataElement = new DataElement("SOID");
        dataElement.setCaption("主对象标识");
        dataElement.setDomainKey("SOID");
        dataElementList.put("SOID", dataElement);

        dataElement = new DataElement("POID");
        dataElement.setCaption("父对象标识");
        dataElement.setDomainKey("POID");
        dataElementList.put("POID", dataElement);

        dataElement = new DataElement("VERID");
        dataElement.setCaption("对象版本");
        dataElement.setDomainKey("VERID");
        dataElementList.put("VERID", dataElement);

        dataElement = new DataElement("DVERID");
        dataElement.setCaption("对象明细版本");
        dataElement.setDomainKey("DVERID");
        dataElementList.put("DVERID", dataElement);

        // Code, NodeType, ParentID, Enable, TLeft and TRight all go through the same setDomainKey
        // lookup, so each one needs its own domain in the cache, not a shared one.
        dataElement = new DataElement("Code");
        dataElement.setCaption("代码");
        dataElement.setDomainKey("Code");
        dataElementList.put("Code", dataElement);

        dataElement = new DataElement("NodeType");
        dataElement.setCaption("节点类型");
        dataElement.setDomainKey("NodeType");
        dataElementList.put("NodeType", dataElement);

        dataElement = new DataElement("ParentID");
        dataElement.setCaption("上级节点");
        dataElement.setDomainKey("ParentID");
        dataElementList.put("ParentID", dataElement);

        dataElement = new DataElement("Enable");
        dataElement.setCaption("启用标记");
        dataElement.setDomainKey("Enable");
        dataElementList.put("Enable", dataElement);

        dataElement = new DataElement("TLeft");
        dataElement.setCaption("TLeft");
        dataElement.setDomainKey("TLeft");
        dataElementList.put("TLeft", dataElement);

        dataElement = new DataElement("TRight");
        dataElement.setCaption("TRight");
        dataElement.setDomainKey("TRight");
        dataElementList.put("TRight", dataElement);

        dataElement = new DataElement("InstanceID");
        dataElement.setCaption("流程实例");
        dataElement.setDomainKey("InstanceID");
        dataElementList.put("InstanceID", dataElement);

        dataElement = new DataElement("Creator");
        dataElement.setCaption("创建人员");
        dataElement.setDomainKey("Creator");
        dataElementList.put("Creator", dataElement);

        dataElement = new DataElement("Modifier");
        dataElement.setCaption("修改人员");
        dataElement.setDomainKey("Modifier");
        dataElementList.put("Modifier", dataElement);

        dataElement = new DataElement("CreateTime");
        dataElement.setCaption("创建时间");
        dataElement.setDomainKey("CreateTime");
        dataElementList.put("CreateTime", dataElement);

        dataElement = new DataElement("ModifyTime");
        dataElement.setCaption("修改时间");
        dataElement.setDomainKey("ModifyTime");
        dataElementList.put("ModifyTime", dataElement);

        dataElement = new DataElement("MapCount");
        dataElement.setCaption("已映射的次数");
        dataElement.setDomainKey("MapCount");
        dataElementList.put("MapCount", dataElement);

        dataElement = new DataElement("MapKey");
        dataElement.setCaption("映射标识");
        dataElement.setDomainKey("MapKey");
        dataElementList.put("MapKey", dataElement);
        //以上为单据共有的数据元素

        dataElement = new DataElement("SrcOID");
        // The five entries from SrcOID through SelectField follow the shared group, covering
        // mapping sources, process status, the sequence flag and row selection.
        dataElement.setCaption("映射源行的OID");
        dataElement.setDomainKey("SrcOID");
        dataElementList.put("SrcOID", dataElement);

        dataElement = new DataElement("SrcSOID");
        dataElement.setCaption("映射源单的OID");
        dataElement.setDomainKey("SrcSOID");
        dataElementList.put("SrcSOID", dataElement);

        dataElement = new DataElement("Status");//流程状态
        dataElement.setCaption("流程状态");
        dataElement.setDomainKey("Status");
        dataElementList.put("Status", dataElement);

        dataElement = new DataElement("Sequence");
        dataElement.setCaption("系统序号标志");
        dataElement.setDomainKey("Sequence");
        dataElementList.put("Sequence", dataElement);

        dataElement = new DataElement("SelectField");
        dataElement.setCaption("选择");
        dataElement.setDomainKey("SelectField");
        dataElementList.put("SelectField", dataElement);

        // 多语言相关字段
 		dataElement = new DataElement("SrcLangOID");
 		// SrcLangOID and Lang carry the same caption, but their map keys differ, so both entries
 		// are kept.
 		dataElement.setCaption("语言");
 		dataElement.setDomainKey("SrcLangOID");
 		dataElementList.put("SrcLangOID", dataElement);

 		dataElement = new DataElement("Lang");
 		dataElement.setCaption("语言");
 		dataElement.setDomainKey("Lang");
 		dataElementList.put("Lang", dataElement);

 		// IsEnvLang closes the three language-related entries and is the last key in the returned
 		// order.
 		dataElement = new DataElement("IsEnvLang");
 		dataElement.setCaption("当前语言");
 		dataElement.setDomainKey("IsEnvLang");
 		dataElementList.put("IsEnvLang", dataElement);
 		
 		// The caller receives a newly built map with newly built elements, so changes to it affect
 		// no other call.
 		return dataElementList;
    }

}
