package com.vellelia.erp.bc.masterdata;
import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsHierarchy;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 复制来源维度组织结构
 *
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
	
	//结果明细处理类型：删除
	private static String deleteSort = "1";
	//结果明细处理类型：覆盖
	private static String coverSort = "2";
	//结果明细处理类型：不变
	private static String noChangeSort = "3";
	//结果明细处理类型：新建
	private static String newSort = "4";
	//结果明细对象类型：合并层次表
	private static String consHierarchySort = "1";
	//结果明细对象类型：合并组
	private static String consGroupSort = "2";

	
	/**
	 * Copies the hierarchies whose code lies in the given range from the source dimension to the
	 * target dimension. Rows are matched by UseCode. Each handled row adds one detail line to the
	 * result, which is returned.
	 */
	private BC_CopySrcDimensionOrgRst disposeConsHierarchy(BC_CopySrcDimensionOrg copySrcDimensionOrg,BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst,boolean isTest) throws Throwable {
		//源维度下的合并层次表中“编码”在区间内的数据
        DataTable srcConsHierarchyData = getSrtOrTargetDataTable("EBC_ConsHierarchy","DimensionID",copySrcDimensionOrg.getFromConsHierarchyCode(),copySrcDimensionOrg.getToConsHierarchyCode(),copySrcDimensionOrg.getSrcDimensionID());
        //目标维度下的合并层次表中“编码”在区间内的数据
        DataTable targetConsHierarchyData = getSrtOrTargetDataTable("EBC_ConsHierarchy","DimensionID",copySrcDimensionOrg.getFromConsHierarchyCode(),copySrcDimensionOrg.getToConsHierarchyCode(),copySrcDimensionOrg.getTargetDimensionID());
		//目标维度下的合并层次表“使用码”和对应“ID”的Map
        Map<String,Long> targetUseCodeMap = new HashMap<String,Long>();
        
        //判断目标维度中的合并层次表区间内是不是有数据，如果有的话，判断“是否删除目标数据”还是执行复制后面的操作
        if(targetConsHierarchyData != null && targetConsHierarchyData.size() > 0) {
        	// The map must be filled for all target rows before the source loop reads it. If two
        	// target rows share a UseCode, the later row's OID wins.
        	for(int targetConsHierarchyIndex=0;targetConsHierarchyIndex<targetConsHierarchyData.size();targetConsHierarchyIndex++) {
        		String targetUseCode = targetConsHierarchyData.getString(targetConsHierarchyIndex, "UseCode");
        		Long targetID = targetConsHierarchyData.getLong(targetConsHierarchyIndex,"OID");
        		targetUseCodeMap.put(targetUseCode, targetID);
        		//是否删除目标中区间内数据
        		if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			String errorMessage = "";
        			try {
        				// When isTest is set, nothing is loaded, deleted or saved. Only the result
        				// details are built, as a preview of what would happen.
        				if(!isTest) {
        					BC_ConsHierarchy deleteConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetID);
            				//删除
            				deleteConsHierarchy.setEnable(-1);
            				this.delete(deleteConsHierarchy);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consHierarchySort,targetUseCode,errorMessage);
        		}
        	}
        }
        
        // The source rows run after all target-side deletions have been made.
        if(srcConsHierarchyData != null && srcConsHierarchyData.size() > 0) {
        	for(int srcConsHierarchyIndex=0;srcConsHierarchyIndex<srcConsHierarchyData.size();srcConsHierarchyIndex++) {
        		String errorMessage = "";
        		//源数据中合并层次表的UseCode
        		String srcUseCode = srcConsHierarchyData.getString(srcConsHierarchyIndex, "UseCode");
        		//源数据中合并层次表的ID
        		Long srcID = srcConsHierarchyData.getLong(srcConsHierarchyIndex, "OID");
        		//维度中的该条数据跟源数据一致，且未清除全部目标数据
        		if(targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			//是否删除目标数据
        			if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
        				try {
        					if(!isTest) {
        						//删除目标数据
        						BC_ConsHierarchy deleteConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
                				//删除
                				deleteConsHierarchy.setEnable(-1);
                				// The old target is deleted before the new one is built from the
                				// source row. If the delete throws, nothing is created for this
                				// row.
                				this.delete(deleteConsHierarchy);
            					//创建，根据源合并层次表信息生成目标合并层次表信息
            					BC_ConsHierarchy newConsHierarchy = (BC_ConsHierarchy) this.newBillEntity(BC_ConsHierarchy.class);
            					BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        						newConsHierarchy = setConsHierarchy(newConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        						//保存
        						this.save(newConsHierarchy);
        					}
            			}catch(Exception e) {
            				errorMessage = e.toString();
            			}
            			// This records the recreate as a delete, keyed by the source UseCode. No
            			// separate new-record detail is written for it.
            			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        			//是否覆盖目标数据
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
        				try {
        					if(!isTest) {
        						//获取目标数据的对象
        						BC_ConsHierarchy coverConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
        						//获取源数据的对象
        						BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        						//将源数据对象信息覆盖目标数据对象
        						coverConsHierarchy = setConsHierarchy(coverConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        						this.save(coverConsHierarchy);
        					}
        				}catch(Exception e) {
            				errorMessage = e.toString();
            			}
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,coverSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        			//保持目标数据不变
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
        				// Nothing is changed. The detail records only that the row was kept.
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,noChangeSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        		}
        		//维度中的该条数据跟源数据不一致，或已清除全部目标数据，则新建目标数据
        		else {
        			//创建，根据源合并层次表信息生成目标合并层次表信息
        			try {
        				if(!isTest) {
        					BC_ConsHierarchy newConsHierarchy = (BC_ConsHierarchy) this.newBillEntity(BC_ConsHierarchy.class);
        					BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        					newConsHierarchy = setConsHierarchy(newConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        					//保存
        					this.save(newConsHierarchy);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			// This covers source UseCodes with no target row, and all rows in mode 1.
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,newSort,consHierarchySort,srcUseCode,errorMessage);
        		}
        	}
        }
        return copySrcDimensionOrgRst;
	}
	
	//将源合并层次表信息生成目标合并层次表信息
	private BC_ConsHierarchy setConsHierarchy(BC_ConsHierarchy targetConsHierarchy,BC_ConsHierarchy srcConsHierarchy,BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// The target code is the target dimension code plus "_" plus the UseCode. For example,
		// "D2" and "H01" give "D2_H01". UseCode is copied unchanged, which keeps later runs
		// matching on UseCode.
		targetConsHierarchy.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcConsHierarchy.getUseCode());
		targetConsHierarchy.setName(srcConsHierarchy.getName());
		// The client comes from the running context, not from the source record.
		targetConsHierarchy.setClientID(this.getClientID());
		targetConsHierarchy.setUseCode(srcConsHierarchy.getUseCode());
		targetConsHierarchy.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		//目标表体数据“删除”
		List<EBC_ConsHierarchyYearPeriod> targetConsHierarchy_YearPeriods = targetConsHierarchy.ebc_consHierarchyYearPeriods();
		// Existing year-period rows are removed first, so overwriting replaces the list rather
		// than adding to it. A new entity has no rows here.
		if(targetConsHierarchy_YearPeriods != null && targetConsHierarchy_YearPeriods.size() > 0) {
			for(EBC_ConsHierarchyYearPeriod targetConsHierarchy_YearPeriod : targetConsHierarchy_YearPeriods) {
				//删除
				targetConsHierarchy.deleteEBC_ConsHierarchyYearPeriod(targetConsHierarchy_YearPeriod);
			}
		}
		//源表体数据生成到目标表体数据
		List<EBC_ConsHierarchyYearPeriod> srcConsHierarchy_YearPeriods = srcConsHierarchy.ebc_consHierarchyYearPeriods();
		if(srcConsHierarchy_YearPeriods != null && srcConsHierarchy_YearPeriods.size() > 0) {
			for(EBC_ConsHierarchyYearPeriod srcConsHierarchy_YearPeriod : srcConsHierarchy_YearPeriods) {
				// Each source period row becomes a new child of the target. All fields are copied
				// as they are, including TopConsGroupID.
				EBC_ConsHierarchyYearPeriod newEBC_ConsHierarchy_YearPeriod = targetConsHierarchy.newEBC_ConsHierarchyYearPeriod();
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalYear(srcConsHierarchy_YearPeriod.getStartFiscalYear());
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalPeriod(srcConsHierarchy_YearPeriod.getStartFiscalPeriod());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalYear(srcConsHierarchy_YearPeriod.getEndFiscalYear());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalPeriod(srcConsHierarchy_YearPeriod.getEndFiscalPeriod());
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalYearPeriod(srcConsHierarchy_YearPeriod.getStartFiscalYearPeriod());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalYearPeriod(srcConsHierarchy_YearPeriod.getEndFiscalYearPeriod());
				newEBC_ConsHierarchy_YearPeriod.setTopConsGroupID(srcConsHierarchy_YearPeriod.getTopConsGroupID());
			}
		}
		return targetConsHierarchy;
	}
	
	/**
	 * Same flow as disposeConsHierarchy, applied to consolidation groups within the group code
	 * range. Details are tagged with the group object type.
	 */
	private BC_CopySrcDimensionOrgRst disposeConsGroup(BC_CopySrcDimensionOrg copySrcDimensionOrg,BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst,boolean isTest) throws Throwable {
		//源维度下的合并组中“编码”在区间内的数据
        DataTable srcConsGroupData = getSrtOrTargetDataTable("EBC_ConsGroup","DimensionID",copySrcDimensionOrg.getFromConsGroupCode(),copySrcDimensionOrg.getToConsGroupCode(),copySrcDimensionOrg.getSrcDimensionID());
        //目标维度下的合并组中“编码”在区间内的数据
        DataTable targetConsGroupData = getSrtOrTargetDataTable("EBC_ConsGroup","DimensionID",copySrcDimensionOrg.getFromConsGroupCode(),copySrcDimensionOrg.getToConsGroupCode(),copySrcDimensionOrg.getTargetDimensionID());
		//目标维度下的合并组“使用码”和对应“ID”的Map
        Map<String,Long> targetUseCodeMap = new HashMap<String,Long>();
        
        //判断目标维度中的合并组区间内是不是有数据，如果有的话，判断“是否删除目标数据”还是执行复制后面的操作
        if(targetConsGroupData != null && targetConsGroupData.size() > 0) {
        	for(int targetConsGroupIndex=0;targetConsGroupIndex<targetConsGroupData.size();targetConsGroupIndex++) {
        		String targetUseCode = targetConsGroupData.getString(targetConsGroupIndex, "UseCode");
        		Long targetID = targetConsGroupData.getLong(targetConsGroupIndex,"OID");
        		// This is filled before the source loop for the same reason as in the hierarchy
        		// pass.
        		targetUseCodeMap.put(targetUseCode, targetID);
        		//是否删除目标中区间内数据
        		if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			String errorMessage = "";
        			try {
        				if(!isTest) {
        					BC_ConsGroup deleteConsGroup = BC_ConsGroup.load(this.getMidContext(), targetID);
            				//删除
            				deleteConsGroup.setEnable(-1);
            				this.delete(deleteConsGroup);
        				}
        			}catch(Exception e) {
        				// The failure text is kept per row, and the remaining groups are still
        				// processed.
        				errorMessage = e.toString();
        			}
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consGroupSort,targetUseCode,errorMessage);
        		}
        	}
        }
        
        if(srcConsGroupData != null && srcConsGroupData.size() > 0) {
        	for(int srcConsGroupIndex=0;srcConsGroupIndex<srcConsGroupData.size();srcConsGroupIndex++) {
        		String errorMessage = "";
        		//源数据中合并组的UseCode
        		String srcUseCode = srcConsGroupData.getString(srcConsGroupIndex, "UseCode");
        		//源数据中合并组的ID
        		Long srcID = srcConsGroupData.getLong(srcConsGroupIndex, "OID");
        		//维度中的该条数据跟源数据一致，且未清除全部目标数据
        		if(targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			//是否删除目标数据
        			if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
        				try {
        					if(!isTest) {
        						//删除目标数据
        						BC_ConsGroup deleteConsGroup = BC_ConsGroup.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
                				//删除
                				deleteConsGroup.setEnable(-1);
                				this.delete(deleteConsGroup);
            					//创建，根据源合并组信息生成目标合并组信息
            					BC_ConsGroup newConsGroup = (BC_ConsGroup) this.newBillEntity(BC_ConsGroup.class);
            					BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
            					newConsGroup = setConsGroup(newConsGroup,srcConsGroup,copySrcDimensionOrg);
        						//保存
        						this.save(newConsGroup);
        					}
            			}catch(Exception e) {
            				errorMessage = e.toString();
            			}
            			// This recreate is also recorded as a delete under the source UseCode.
            			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consGroupSort,srcUseCode,errorMessage);
        			}
        			//是否覆盖目标数据
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
        				try {
        					if(!isTest) {
        						//获取目标数据的对象
        						BC_ConsGroup coverConsGroup = BC_ConsGroup.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
        						//获取源数据的对象
        						BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
        						//将源数据对象信息覆盖目标数据对象
        						coverConsGroup = setConsGroup(coverConsGroup,srcConsGroup,copySrcDimensionOrg);
        						this.save(coverConsGroup);
        					}
        				}catch(Exception e) {
            				errorMessage = e.toString();
            			}
        				// An overwrite records coverSort even when the save fails. The error text
        				// distinguishes the two cases.
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,coverSort,consGroupSort,srcUseCode,errorMessage);
        			}
        			//保持目标数据不变
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,noChangeSort,consGroupSort,srcUseCode,errorMessage);
        			}
        		}
        		//维度中的该条数据跟源数据不一致，或已清除全部目标数据，则新建目标数据
        		else {
        			//创建，根据源合并组信息生成目标合并组信息
        			try {
        				if(!isTest) {
        					BC_ConsGroup newConsGroup = (BC_ConsGroup) this.newBillEntity(BC_ConsGroup.class);
        					BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
        					newConsGroup = setConsGroup(newConsGroup,srcConsGroup,copySrcDimensionOrg);
        					//保存
        					this.save(newConsGroup);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,newSort,consGroupSort,srcUseCode,errorMessage);
        		}
        	}
        }
        return copySrcDimensionOrgRst;
	}
	
}
