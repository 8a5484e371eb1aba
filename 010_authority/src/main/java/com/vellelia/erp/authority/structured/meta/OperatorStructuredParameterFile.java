/*
 * Holds one row that links an operator to a structured parameter file, with a begin and end time
 * and an exclude flag. loadData copies the ids, times and flag from a DataTable row and turns the
 * numeric date columns into Date objects. The Operator and StructuredParameterFile objects are not
 * loaded with the row. They are resolved lazily from the cached maps on first access and kept on
 * the instance.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OperatorStructuredParameterFile extends BaseData {
    
    public static final String OPERATOR_ID = "OperatorID";
    public static final String STRUCTURE_PARAMETER_FILE_ID = "StructureParameterFileID";
    public static final String BEGIN_TIME = "BeginTime";
    public static final String END_TIME = "EndTime";
    public static final String EXCLUDE_FLAG = "ExcludeFlag";
    
    private Long operatorId;
    private Operator operator;
    private Long structureParameterFileId;
    private StructuredParameterFile structuredParameterFile;
    private Date beginTime;
    private Date endTime;
    private Boolean excludeFlag;

    /**
     * The number is parsed as text in the default time zone: up to 8 characters are read as
     * yyyyMMdd at midnight, and longer values as yyyyMMddHHmmss.
     */
    private static Date longToDate(Long dateTime) throws Throwable {
    	Date date = null;
    	String s = dateTime.toString();
    	// Zero means no date and gives null; dateTime itself must not be null, because toString is
    	// called on it first.
    	if (s.equals("0")) {
    		return null;
    	} else if (s.length() <= 8) {
    		//yyyyMMdd
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    		date = sdf.parse(s);
    	} else {
    		//yyyyMMddHHmmss
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    		date = sdf.parse(s);
    	}
    	return date;
    }
    
    public Long getOperatorId() {
        return operatorId;
    }
    
    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }
    
    public Operator getOperator(DefaultContext context) throws Throwable {
    	// The lookup runs only while the cached operator is null and the id is positive, so an id
    	// of zero or less returns null, and a null id throws on unboxing.
    	if (operator == null) {
    		Long id = getOperatorId();
    		if (id.longValue() > 0) {
    			operator = AuthorityCacheUtil.getOperatorMap(context).getByKey(context, id);
    		}
    	}
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public Long getStructureParameterFileId() {
        return structureParameterFileId;
    }

    public void setStructureParameterFileId(Long structureParameterFileId) {
        this.structureParameterFileId = structureParameterFileId;
    }
    
    /**
     * Same lazy lookup as getOperator, but against the structured parameter file map and the
     * parameter file id.
     */
    public StructuredParameterFile getStructureParameterFile(DefaultContext context) throws Throwable {
    	if (structuredParameterFile == null) {
    		Long id = getStructureParameterFileId();
    		if (id.longValue() > 0) {
    			structuredParameterFile = StructuredCacheUtil.getStructuredParameterFileMap(context).getByKey(context, id);
    		}
    	}
    	return structuredParameterFile;
    }

    public void setStructureParameterFile(StructuredParameterFile structuredParameterFile) {
        this.structuredParameterFile = structuredParameterFile;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Boolean getExcludeFlag() {
        return excludeFlag;
    }

    public void setExcludeFlag(Boolean excludeFlag) {
        this.excludeFlag = excludeFlag;
    }
    
    @Override
    public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
	// Base fields load first; the subclass columns are then read by the column-name constants
	// declared above.
	super.loadData(context, dt, rowIndex);
	setOperatorId(dt.getLong(rowIndex, OPERATOR_ID));
	setStructureParameterFileId(dt.getLong(rowIndex, STRUCTURE_PARAMETER_FILE_ID));
	// These columns hold numbers in the yyyyMMdd or yyyyMMddHHmmss layout; zero becomes a null
	// Date.
	setBeginTime(longToDate(dt.getLong(rowIndex, BEGIN_TIME)));
	setEndTime(longToDate(dt.getLong(rowIndex, END_TIME)));
	setExcludeFlag(dt.getBoolean(rowIndex, EXCLUDE_FLAG));
    }
    
}
