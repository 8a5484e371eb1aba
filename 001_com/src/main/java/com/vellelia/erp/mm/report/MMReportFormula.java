/*
 * Builds SQL filter fragments and small lookup strings for materials-management reports from the
 * condition fields of the current document or report entity. Both filter builders add a clause
 * only for a condition that is set, and fall back to an always-true "1=1" style condition when
 * none is. The aging-group lookups return either one OID or a semicolon-separated list of groups.
 * getInResult turns the first column of a query result into an IN clause. All methods work through
 * the context passed to the constructor, read via getDocument and getMidContext.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_OutstandingAgingGroup;
import com.vellelia.erp.billentity.MM_MateralStockSum_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class MMReportFormula extends EntityContextAction {
	public MMReportFormula(RichDocumentContext context) {
		super(context);
	}
		/**
		 * Combines the header condition fields into one WHERE fragment. Each helper call appends a
		 * clause only when its field holds a value, and every clause after the first is joined
		 * with " And ".
		 */
		public SqlString getPRExecuteStatusFilter() throws Throwable {
			SqlString sql=new SqlString();
			
			this.addIntegerCondition(sql, "DocumentTypeID_Cond_NODB4Other", "DocumentTypeID");
			this.addIntegerCondition(sql, "DOCUMENTDATE_Cond_NODB4Other", "DocumentDate");		
			this.addStringCondition(sql, "DocumentNumber_Cond_NODB4Other", "DocumentNumber");
			
			this.addIntegerCondition(sql, "PlantID_Cond_NODB4Other", "PlantID");
			this.addIntegerCondition(sql, "MaterialID_Cond_NODB4Other", "MaterialID");
			this.addIntegerCondition(sql, "ItemCategoryID_Cond_NODB4Other", "ItemCategoryID");
			this.addIntegerCondition(sql, "AccountAssignmentCategoryID_Cond_NODB4Other", "AccountAssignmentCategoryID");
			
			this.addStringCondition(sql, "PRBillStatus_Cond_NODB4Other", "PRBillStatus");
			
			// With no conditions set the fragment would be empty and leave the caller's WHERE with
			// nothing to test, so "1=1" is returned instead, which matches every row.
			if(sql.getSql().length()>0) {
				return sql;
			}else{
				sql =new SqlString();
					sql.append("1=1");
				return sql;
					}
			 
		}
		/**
		 * Reads the head field as text, and an empty value adds nothing. The first clause added
		 * gets no leading " And ", so the fragment never starts with an operator. The field name
		 * is inserted as raw text through %s, while the value goes through the %? placeholder.
		 */
		private void addStringCondition(SqlString sql, String formKey, String fieldName) throws Throwable {
			 String v = TypeConvertor.toString(getDocument().getHeadFieldValue(formKey));
	        if (v.length() > 0) {
	            if (sql.length() > 0) {
	            	sql.append(SqlString.format(" And %s=%? ", new Object[] { fieldName,v }));
	            }else {
	            	sql.append(SqlString.format(" %s=%? ", new Object[] { fieldName,v }));
	            }
	        }
		}
		/**
		 * Same pattern for numeric fields, where zero or a negative value means no filter. For
		 * example, PlantID 3 on an empty fragment gives " PlantID=? " with 3 as the parameter.
		 */
		private void addIntegerCondition(SqlString sql, String formKey, String fieldName) throws Throwable {
			 int v = TypeConvertor.toInteger(getDocument().getHeadFieldValue(formKey));
	        if (v > 0) {
	            if (sql.length() > 0) {
	            	sql.append(SqlString.format(" And %s=%? ", new Object[] { fieldName,v }));
	            }else {
	            	sql.append(SqlString.format(" %s=%? ", new Object[] { fieldName,v }));
	            }
	        }
		}
	  
	    /**
	     * Builds the stock-summary report filter from the report entity's condition fields.
	     * Starting from " 1 = 1 " lets every later clause begin with AND, whichever conditions are
	     * set.
	     */
	    @FunctionSetValue
	    public SqlString atchMaterialStockFilter() throws Throwable {
	    	SqlString sql = new SqlString();
	    	sql.append(" 1 = 1 ");
	    	
	        MM_MateralStockSum_Rpt report = MM_MateralStockSum_Rpt.parseEntity(getMidContext());
	        
	        //物料货号
	        if (!StringUtil.isEmptyStr(report.getMaterialID_Cond_NODB4Other())) {
	            // Matches the text anywhere in the code or the name. The parentheses keep the OR
	            // from breaking out of the surrounding AND chain.
	            sql.append(" AND( m.code LIKE ");
	            sql.appendPara("%" + report.getMaterialID_Cond_NODB4Other() + "%");
	            sql.append(" or m.name LIKE ");
	            sql.appendPara("%" + report.getMaterialID_Cond_NODB4Other() + "%");
	            sql.append(")");
	        }
	        
	        if (report.getPlantID_Cond_NODB4Other() > 0) {
	            sql.append(" AND b.PLANTID= ");
	            sql.appendPara(report.getPlantID_Cond_NODB4Other());
	        }
	       
	        //物料代码、名称
	        if (!StringUtil.isEmptyStr(report.getMaterialID_Cond_NODB4Other())) {
	            sql.append(" AND ");
	            // The code-plus-name concatenation syntax depends on the database type code: 2
	            // uses ||, 1 uses +, 4 uses CONCAT. Any other type stops building the filter with
	            // an exception.
	            if (this.getMidContext().getDBType() == 2) {
	                sql.append(" M.Code||' '||m.Name ");
	            } else if (this.getMidContext().getDBType() == 1) {
	                sql.append(" M.Code+' '+m.Name ");
	            } else if (this.getMidContext().getDBType() == 4) {
	                sql.append(" CONCAT(m.Code,' ',m.Name) ");
	            } else {
	            	throw new Exception(" '不支持的数据库类型' ");
	            }
	            sql.append(" LIKE ");
	            sql.appendPara("%" + report.getMaterialID_Cond_NODB4Other() + "%");
	        }
	        
	        //物料组
	        if (!StringUtil.isEmptyStr(report.getMaterialGroupID_Cond_NODB4Other())) {
	            // Multi-value conditions become an IN list through genMultiParameters. An empty
	            // string adds no clause.
	            sql.append(" AND m.MaterialGroupID IN (")
	                    .append(SqlStringUtil.genMultiParameters(report.getMaterialGroupID_Cond_NODB4Other()))
	                    .append(") ");
	        }
	        
	        //物料类型
	        if (!StringUtil.isEmptyStr(report.getMaterialTypeID_Cond_NODB4Other()) && !"0".equals(report.getMaterialTypeID_Cond_NODB4Other())) {
	            // Material type, like stock type and special identity below, also treats "0" as no
	            // selection rather than as a value to match.
	            sql.append(" AND m.MaterialTypeID IN (")
	                    .append(SqlStringUtil.genMultiParameters(report.getMaterialTypeID_Cond_NODB4Other()))
	                    .append(") ");
	        }
	        
	        //库存地
	        if (report.getStorageLocationID_Cond_NODB4Other() > 0) {
	            sql.append(" AND b.StorageLocationID= ");
	            sql.appendPara(report.getStorageLocationID_Cond_NODB4Other());
	        }
	        
	        //存放点
	        if (report.getStoragePointID_Cond_NODB4Other() > 0) {
	            sql.append(" AND b.StoragePointID= ");
	            sql.appendPara(report.getStoragePointID_Cond_NODB4Other());
	        }
	        
	        //批次号
	        if (!BatchCodeUtils.isEmptyBatchCode(report.getBatchCode_Cond_NODB4Other())) {
	            // Batch code uses a contains match, and BatchCodeUtils decides what counts as
	            // empty.
	            sql.append(" AND b.BatchCode LIKE ");
	            sql.appendPara("%" + report.getBatchCode_Cond_NODB4Other() + "%");
	        }
	        
	        //评估类型
	        if (report.getValuationTypeID_Cond_NODB4Other() > 0) {
	            sql.append(" AND b.ValuationTypeID= ");
	            sql.appendPara(report.getValuationTypeID_Cond_NODB4Other());
	        }
	        
	        //库存类型
	        if (!StringUtil.isEmptyStr(report.getStockType_Cond_NODB4Other()) && !"0".equals(report.getStockType_Cond_NODB4Other())) {
	            sql.append(" AND b.StockType IN (")
	                    .append(SqlStringUtil.genMultiParameters(report.getStockType_Cond_NODB4Other()))
	                    .append(") ");
	        }
	        
	        //特殊库存
	        if (!StringUtil.isEmptyStr(report.getSpecialIdentity_Cond_NODB4Other()) && !"0".equals(report.getSpecialIdentity_Cond_NODB4Other())) {
	            sql.append(" AND b.SpecialIdentity IN (")
	                    .append(SqlStringUtil.genMultiParameters(report.getSpecialIdentity_Cond_NODB4Other()))
	                    .append(") ");
	        }
	        
	      //所有者
	        if (report.getHeadIdentityID()>0) {
	        	// The owner condition reads the head IdentityID field rather than a _Cond_ field,
	        	// and applies only when it is positive.
	        	sql.append(" AND b.IdentityID= ");
	            sql.appendPara(report.getHeadIdentityID());
	            
	        }

	        return sql;
	    }
	 // 默认老化组：批次号类型、180天的老化组，不存在时返回0
	    public Long defaultAgingGroupbyBatchCode() throws Throwable {
	    	EMM_OutstandingAgingGroup outstanding = EMM_OutstandingAgingGroup.loader(getMidContext())
	    			.IntervalType(1).IntervalDays(180).load();
	    	if(outstanding==null) {
	    		return 0L;
	    	}else {
	    		return outstanding.getOID();
	    	}
	    }
	    
	    public String getAgingGroupbyBatchCode() throws Throwable {
	    	// Loads every aging group of interval type 1, ordered by OID so the output order is
	    	// the same on every call.
	    	List<EMM_OutstandingAgingGroup> outstandings=EMM_OutstandingAgingGroup.loader(getMidContext())
	    			.IntervalType(1).orderBy("OID").loadList();
	    	if(outstandings==null || outstandings.size()==0) {
	    		return "";
	    	}
	    	String result="";
    		for(EMM_OutstandingAgingGroup outstanding:outstandings) {
    			// Each entry is prefixed with ";" and the leading one is cut afterwards. For
    			// example, OIDs 10 and 11 with groups A and B give ";10,A;11,B" and then
    			// "10,A;11,B".
    			result=result+";"+outstanding.getOID()+","+outstanding.getAgingGroup();
    		}
    		if(result.length()>0) {
				result=result.substring(1);
			}
    		return result;
	    }
	    
	   public String getInResult(String columnName, SqlString sql)
	    	  throws Throwable
	    	  {
	    	    DataTable dt = getResultSet(sql);
	    	    StringBuffer result = new StringBuffer();
	    	    // Reads only the first column of each row, as a Long, wrapping the values in
	    	    // commas and trimming both ends. Rows 5 and 7 give ",5,7," then ",5,7" and finally
	    	    // "col in (5,7)". With no rows, the lone "," is deleted, the length check fails,
	    	    // and "1=1" is returned.
	    	    result.append(",");
	    	    for (int i = 0; i < dt.size(); i++)
	    	    {
	    	      result.append(dt.getLong(i, 0).toString());
	    	      result.append(",");
	    	    }
	    	    result.deleteCharAt(result.length() - 1);
	    	    if(result.toString().length()>1) {
	    	    	return columnName + " in (" + result.toString().substring(1) + ")";
	    	    }
	    	    else {
	    	    	return "1=1";
	    	    }
	    	  }

	    	  /**
	    	   * True when both references are identical, including when both are null. False when
	    	   * exactly one is null; otherwise String.equals decides.
	    	   */
	    	  public boolean mmEquals(String a, String b) {
	    	    return a==b || (a != null && b != null && a.equals(b));
	    	  }
}
