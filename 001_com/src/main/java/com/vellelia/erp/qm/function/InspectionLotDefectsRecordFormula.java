/*
 * Formula helpers for recording defects against a quality inspection lot. They look up selected
 * sets, defect classes, plants, notification types, report types and catalog profiles from loaded
 * entities, and build filter strings that limit which catalog codes a code picker offers. The
 * six-argument getCodeFilter can pass through getCodeFilterByInspectionLot, then the
 * three-argument overload, then the two-argument one, and these write a SelectedSetsID parameter
 * into the mid context with SetPara (-1, the set's ID or 0). Bad or missing IDs give 0, the input
 * name or the never-true filter "1=2", while the check methods throw or return message text.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EQM_AssReportTypeToWorkCenter;
import com.vellelia.erp.billentity.EQM_CatalogProfile;
import com.vellelia.erp.billentity.EQM_CatalogProfileCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodes;
import com.vellelia.erp.billentity.EQM_DefectReportType;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.QM_CatalogProfile;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * All entity loads go through the _context held by the EntityContextAction base, so each method
 * reads within the caller's document context.
 */
public class InspectionLotDefectsRecordFormula extends EntityContextAction {
	public InspectionLotDefectsRecordFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so a code group O'K becomes
	 * 'O''K' in the filter text.
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}
	/**
	 * 方法名：getSelectedSetsID
	 * 说明：根据检验批ID获取选择集，如果找不到对应项目对应目录类型的选择集就返回0
	 * 参数
	 * InspectionLotID：检验批ID
	 * ParentProcessNo_ItemNo：上层项目编号
	 * CatalogTypeID：目录类型ID
	 * @throws Throwable 
	 */
	 public Long getSelectedSetsID(Long inspectionLotID,String parentProcessNoItemNo,Long catalogTypesID) throws Throwable
	 {
		 // Any non-positive ID or blank item number means there is nothing to look up, so 0 is
		 // returned before the lot is loaded.
		 if (inspectionLotID<=0 ||StringUtil.isBlankOrStrNull(parentProcessNoItemNo) ||catalogTypesID<=0)
		 {
			 return 0l;
		 }
		 
		 QM_InspectionLot qm_InspectionLot = QM_InspectionLot.load(this._context, inspectionLotID);
		 
		 // Keeps only the lot's attached catalog rows for this item and catalog type whose
		 // IsSelectSet is 1, meaning the row points at a selected set and not at a code group.
		 List<EQM_InspectionLot_AttCata> eqm_InspectionLot_AttCatas = EntityUtil.filter(qm_InspectionLot.eqm_inspectionLot_AttCatas(), EntityUtil.toMap("ParentProcessNo_ItemNo",parentProcessNoItemNo,
				 "CatalogTypesID",catalogTypesID,"IsSelectSet",1));
		 
		 if (eqm_InspectionLot_AttCatas == null || eqm_InspectionLot_AttCatas.size() == 0)
		 {
			 return 0l;
		 }
		
		 // When several rows match, only the first one counts.
		 EQM_InspectionLot_AttCata eqm_InspectionLot_AttCata = eqm_InspectionLot_AttCatas.get(0);
		 
		
		 // For these rows the SelectedSetsOrCodeGroupID field holds the selected set's ID.
		 return eqm_InspectionLot_AttCata.getSelectedSetsOrCodeGroupID();
		 
	 }
	 
	 /**
	  * 方法名：获取缺陷类
	   * 说明：根据选择集明细ID或代码组获取缺陷类ID
	  * 参数
	  * selectedSetsID：选择集ID
	  * codeGroup：代码组
	  * Code：代码
	  * catalogTypesID：目录类型ID
	  * @throws Throwable 
	  */
	 public Long getDefectClassID(Long selectedSetsID,String codeGroup,String Code,Long catalogTypesID) throws Throwable
	 {
		 // selectedSetsID is not checked here because a value of 0 or less is valid and means no
		 // selected set is in use.
		 if (StringUtil.isBlankOrNull(Code) || StringUtil.isBlankOrNull(codeGroup)|| catalogTypesID<=0)//代码、代码组和目录类型不能为空
		 {
			 return 0l;
		 }
		 
				 // Finds the code group row under the catalog type by group name; SOID ties it to
				 // the catalog type.
				 EQM_CatalogTypesCodeGroups catalogTypesCodeGroups = EQM_CatalogTypesCodeGroups.loader(_context)
						 .SOID(catalogTypesID)
						 .CatalogCodeGroup(codeGroup)
						 .load();
				 
				 if (catalogTypesCodeGroups == null)
				 {
					 return 0l;
				 }
				 
				 // Finds the code under the same catalog type and under the group found above
				 // (POID is the group's OID).
				 EQM_CatalogTypesCodes catalogTypesCodes = EQM_CatalogTypesCodes.loader(_context)
						 .SOID(catalogTypesID)
						 .POID(catalogTypesCodeGroups.getOID())
						 .CatalogCode(Code)
						 .load();
				 
				 if (catalogTypesCodes == null)
				 {
					 return 0l;
				 }
				 
				 Long eqmCatalogTypesCodesID = catalogTypesCodes.getOID();
				
				 // Without a selected set, the defect class comes from the catalog code itself.
				 // The one-argument overload loads that code again by its OID.
				 if (selectedSetsID<=0L)//没有选择集直接从代码中取值
				 {
					 return this.getDefectClassID(eqmCatalogTypesCodesID);
				 }
				 else //有选择集
				 {
					 // With a selected set, the class comes from the set detail row for this group
					 // and code. The catalog lookups above still act as a gate: a code missing
					 // from the catalog type returns 0 even if the set lists it.
					 EQM_SelectedSetsDtl eqm_SelectedSetsDtl = EQM_SelectedSetsDtl.loader(_context)
							 .SOID(selectedSetsID)
							 .CodeGroup(codeGroup)
							 .Code(Code)
							 .load();
					 
					 if (eqm_SelectedSetsDtl == null)
					 {
						 return 0l;
					 }
					 
					 return eqm_SelectedSetsDtl.getDefectClassID();
				
				 }
	 }
	 
	 /**
	  * Returns the defect class stored on a catalog code, or 0 when the ID is not positive or no
	  * code is found.
	  */
	 public Long getDefectClassID(Long eqmCatalogTypesCodesID) throws Throwable 
	 {
		    if (eqmCatalogTypesCodesID <=0 )
		    {
		    	return 0l;
		    }
		    EQM_CatalogTypesCodes bk_CatalogTypesCodes = EQM_CatalogTypesCodes.loader(_context)
		    		.OID(eqmCatalogTypesCodesID)
		    		.load();
		    if (bk_CatalogTypesCodes==null)
		    {
		    	return 0l;
		    }
		    return bk_CatalogTypesCodes.getDefectClassID();
	 }
	 
	 /**
	  * Returns the plant of a selected set, or 0 when the ID is not positive or no set matches.
	  */
	 public Long getPlantID(Long selectedSetsID) throws Throwable 
	 {
		 if (selectedSetsID<=0l)
		 {
			 return 0l;
		 }
		 
		 QM_SelectedSets qm_SelectedSets = QM_SelectedSets.loader(_context)
				 .ID(selectedSetsID)
				 .load();
		 if (qm_SelectedSets == null)
		 {
			 return 0l;
		 }
		 
		 return qm_SelectedSets.getPlantID();
		 
	 }
	 
	 /**
	  * Appends each ticked row of the multiple-code selection grid in the current document to the
	  * parent document's defect record table, copying group, code and short text.
	  */
	 @FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	 public void getDefectsRecordCode() throws Throwable
	 {
		 RichDocument curDoc = this.getDocument();
		 RichDocument srcParentDoc = this._context.getParentDocument();
		 DataTable dt = curDoc.getDataTable("Table0_QM_MultipleCodeSelecti");
		 DataTable dt2 = srcParentDoc.getDataTable("EQM_InspectionDefectsRecord");
		 // Starts at the parent table's current row count so new rows go after existing ones.
		 // Example: with 2 existing rows and grid rows 0 and 3 ticked, the new rows land at
		 // indexes 2 and 3.
		 int bookMark = dt2.size();
		 for (int i = 0 ; i < dt.size() ; i++)
		 {
			 if (dt.getInt(i, "IsSelect_NODB") == 1)//选中了
			 {
				 srcParentDoc.appendDetailByRowIndex("EQM_InspectionDefectsRecord", bookMark);
				 dt2.setString(bookMark, "CodeGroup", dt.getString(i, "CodeGroup"));
				 dt2.setString(bookMark, "Code", dt.getString(i, "Code"));
				 // The grid's ShortTextForCode column becomes the record's CodeText.
				 dt2.setString(bookMark, "CodeText", dt.getString(i, "ShortTextForCode"));
				 bookMark++;
			 }
		 }
		 // Flags the parent table as changed after all rows are appended.
		 srcParentDoc.addDirtyTableFlag("EQM_InspectionDefectsRecord");
	 }
	 
	 /**
	  * With a selected set the filter lists that set's codes, e.g. set 5 with group A1 gives
	  * "SelectedSetID=5 And CodeGroup='A1'". Without one, it falls back to the lot and then the
	  * profile.
	  */
	 public String getCodeFilter(Long catalogTypesID,Long selectedSetID,Long inspectionLotID,String parentProcessNoItemNo,Long catalogProfilID,String codeGroup) throws Throwable
	 {
		 RichDocumentContext midContext = this.getMidContext();
		 if (selectedSetID<=0l)
		 {
			 // -1 marks "no selected set, lot or profile path", kept apart from the 0 that the
			 // two-argument overload writes.
			 midContext.evalFormula("SetPara(SelectedSetsID,-1)", "");//用负数，以和选择0（不使用选择集）时区分
			 return this.getCodeFilterByInspectionLot(catalogTypesID,inspectionLotID,parentProcessNoItemNo,catalogProfilID,codeGroup);
		 }
		 else
		 {
			 midContext.evalFormula("SetPara(SelectedSetsID,"+selectedSetID+")","");
			 // "1=2" matches no row, so the picker shows nothing. The catalog type and lot are
			 // only checked here, not used in the filter.
			 if (catalogTypesID<=0 || inspectionLotID<=0)
			 {
				 return "1=2";
			 }
			 String filter = String.format("SelectedSetID=%s", selectedSetID);
			 if (!StringUtil.isBlankOrStrNull(codeGroup))
			 {
				 filter += String.format(" And CodeGroup=%s", quoteLiteral(codeGroup));
			 }
			return filter;
		 }
		
	 }
	 
	 /**
	  * Builds a code filter from the lot's own code-group assignments for one item, falling back
	  * to the catalog profile when the item has none.
	  */
	 private String getCodeFilterByInspectionLot(Long catalogTypesID,Long inspectionLotID,String parentProcessNoItemNo,Long catalogProfilID,String codeGroup) throws Throwable
	 {
		 if (catalogTypesID <=0 || inspectionLotID<=0)
		 {
			 return "1=2";
		 }
		 List<EQM_InspectionLot_AttCata> eqm_InspectionLot_AttCatas = null;
		 
		 // A blank item number means codes are matched by catalog profile only.
		 if (StringUtil.isBlankOrStrNull(parentProcessNoItemNo))//如果上层项目为空，说明是按照编目参数文件比对
		 {
			 return this.getCodeFilter(catalogTypesID, catalogProfilID, codeGroup);
		 }
		 else
		 {
			 QM_InspectionLot qm_InspectionLot = QM_InspectionLot.load(this._context, inspectionLotID);
			 // IsSelectSet 0 rows hold a code group name in SelectedSetsOrCodeGroup, not a set ID.
			 eqm_InspectionLot_AttCatas = EntityUtil.filter(qm_InspectionLot.eqm_inspectionLot_AttCatas(), EntityUtil.toMap("ParentProcessNo_ItemNo",parentProcessNoItemNo,
					 "CatalogTypesID",catalogTypesID,"IsSelectSet",0));
			 //找不到对应的编目属性
			 if (eqm_InspectionLot_AttCatas == null || eqm_InspectionLot_AttCatas.size() == 0)
			 {
				 // When the item has no group rows for this catalog type, the catalog profile
				 // decides instead.
				 return this.getCodeFilter(catalogTypesID, catalogProfilID, codeGroup);
			 }
			 //代码组或选择集过滤
			 if (!StringUtil.isBlankOrStrNull(codeGroup))
			 {
				 // A requested group narrows the rows. If none match, the result is "1=2", not a
				 // fallback to the profile.
				 eqm_InspectionLot_AttCatas = EntityUtil.filter(eqm_InspectionLot_AttCatas, "SelectedSetsOrCodeGroup", codeGroup);
			 }
			 
			 if (eqm_InspectionLot_AttCatas == null || eqm_InspectionLot_AttCatas.size() == 0)
			 {
				 return "1=2";
			 }
			 // Example: catalog 7 with row groups G1 and G2 gives " CatalogID=7 And CodeGroup in
			 // ('G1','G2')", including the leading space.
			 String filter = String.format(" CatalogID=%s", catalogTypesID);
			 //代码组
			 String codeGroupFilter = "";
			 for(EQM_InspectionLot_AttCata eqm_InspectionLot_AttCata : eqm_InspectionLot_AttCatas)
			 {
				 // Rows with a blank group are skipped. If every row is blank, the filter stays at
				 // the catalog ID alone and allows all its groups.
				 if (StringUtil.isBlankOrStrNull(eqm_InspectionLot_AttCata.getSelectedSetsOrCodeGroup()))
				 {
					 continue;
				 }
				 if (!StringUtil.isBlankOrStrNull(codeGroupFilter))
				 {
					 codeGroupFilter += ",";
				 }
				 
				 codeGroupFilter += quoteLiteral(eqm_InspectionLot_AttCata.getSelectedSetsOrCodeGroup());
			 }
			 if (!StringUtil.isBlankOrStrNull(codeGroupFilter))
			 {
				 filter += String.format(" And CodeGroup in (%s)", codeGroupFilter);
			 }
			 return filter;
		 }
		
		 
		
	 }
	 
	 /**
	  * Uses the catalog profile's code groups for this catalog type. With no usable profile rows
	  * it falls back to the plain catalog-type filter.
	  */
	 public String getCodeFilter(Long catalogTypesID,Long catalogProfilID,String codeGroup) throws Throwable
	 {
		 RichDocumentContext midContext = this.getMidContext();
		 // This -1 is replaced by 0 when the method falls through to the two-argument overload.
		 midContext.evalFormula("SetPara('SelectedSetsID',-1)", "");//用负数，以和选择0（不使用选择集）时区分
		 //按照编目参数文件过滤
		 if (catalogTypesID <=0 || catalogProfilID<=0)
		 {
			 return "1=2";
		 }
		 // Takes the profile's code-group rows that belong to this catalog type.
		 List<EQM_CatalogProfileCodeGroups> eqm_CatalogProfileCodeGroupss = QM_CatalogProfile.load(this._context, catalogProfilID).eqm_catalogProfileCodeGroupss("CatalogTypesID",catalogTypesID);
		 
		 //若编目参数文件中有包含ID的行 且 有具体编码组且编码组非*那么则保存会过滤。
	      List<EQM_CatalogProfileCodeGroups>  eqmCatalogProfilecodegroup = EntityUtil.filter(eqm_CatalogProfileCodeGroupss, EntityUtil.toMap(					 
					"CodeGroup","*"));
	
	
		 // Only when the profile lists groups for this type and none of them is the wildcard "*"
		 // are codes restricted to those groups. No rows, or any "*" row, means every group of the
		 // catalog type is allowed.
		 if (eqm_CatalogProfileCodeGroupss.size()>0 && eqmCatalogProfilecodegroup.size()<=0)//找到了编目参数文件并且没有配置“*”的代码组，就按照编目参数加载代码。
		 {
			//代码组过滤
			 if (!StringUtil.isBlankOrStrNull(codeGroup))
			 {
				 // A requested group must be one of the profile's groups, otherwise "1=2" is
				 // returned.
				 eqm_CatalogProfileCodeGroupss = EntityUtil.filter(eqm_CatalogProfileCodeGroupss, EntityUtil.toMap("CodeGroup", codeGroup));
			 }
			 if (eqm_CatalogProfileCodeGroupss == null || eqm_CatalogProfileCodeGroupss.size() ==0)
			 {
				 return "1=2";
			 }
			 
			 String filter = String.format("CatalogID=%s", catalogTypesID);
			 String codeGroupFilter = "";
			 for(EQM_CatalogProfileCodeGroups eqm_CatalogProfileCodeGroups :eqm_CatalogProfileCodeGroupss )
			 {
				 if (StringUtil.isBlankOrNull(eqm_CatalogProfileCodeGroups.getCodeGroup()))
				 {
					 continue;
				 }
				 if (!StringUtil.isBlankOrStrNull(codeGroupFilter))
				 {
					 codeGroupFilter += ",";
				 }
				 codeGroupFilter += quoteLiteral(eqm_CatalogProfileCodeGroups.getCodeGroup());
			 }
			 // Unlike the lot path, a profile whose matching rows all have blank groups yields
			 // "1=2".
			 if (StringUtil.isBlankOrStrNull(codeGroupFilter))
			 {
				 return "1=2";
			 }
			 
			 filter += String.format(" And CodeGroup in (%s)", codeGroupFilter);//解决目录类型下直接过滤。
			 return filter;//按照编目参数文件比对
		 }
		 else
		 {
			 // Example: a profile with a "*" row for catalog 7 and no requested group gives
			 // "CatalogID=7".
			 return getCodeFilter(catalogTypesID,codeGroup);//按照目录类型比对
		 }
	 }
	 
	 /**
	  * Filter over a whole catalog type, optionally one group: catalog 7 with group G1 gives
	  * "CatalogID=7 And CodeGroup='G1'". It writes SelectedSetsID 0 first, even when it returns
	  * "1=2".
	  */
	 public String getCodeFilter(Long catalogTypesID,String codeGroup) throws Throwable
	 {
		 this.getMidContext().evalFormula("SetPara('SelectedSetsID',0)", "");
		 if (catalogTypesID <=0 )
		 {
			 return "1=2";
		 }
		 String filter = String.format("CatalogID=%s", catalogTypesID);
		 if (!StringUtil.isBlankOrStrNull(codeGroup))
		 {
			 filter += String.format(" And CodeGroup=%s", quoteLiteral(codeGroup));
			 
		 }
		 return filter;
	 }
	 
	 /**
	  * Follows lot to inspection type to that type's notification type. It returns 0 when the lot
	  * ID or the lot's inspection type is not positive.
	  */
	 public Long getNotificationTypeID(Long inspectionLotID) throws Throwable
	 {
		 if (inspectionLotID<=0)
		 {
			 return 0l;
		 }
		 Long inspectionTypeID = EQM_InspectionLot.load(this._context, inspectionLotID).getInspectionTypeID();
		 if (inspectionTypeID <=0)
		 {
			 return 0l;
		 }
		 return EQM_InspectionTypes.load(this._context, inspectionTypeID).getNotificationTypeID();
	 }
	 
	 //缺陷记录创建时检查通知类型是否定义
	 public boolean checkNotificationTypeID4DefectsRecord(Long inspectionLotID,Long qualityNotificationTypeID) throws Throwable
	 {
		 // Returns true without checking when there is no lot, a notification type is already
		 // given, or the lot has no inspection type. In every other case it throws with the
		 // inspection type's code, so it never returns false.
		 if (inspectionLotID<=0)
		 {
			 return true;
		 }
		 else
		 {
			 if (qualityNotificationTypeID > 0)//质量通知类型不为空
			 {
				 return true;
			 }
			 
			 Long  inspectionTypeID = EQM_InspectionLot.load(this._context, inspectionLotID).getInspectionTypeID();
			 if (inspectionTypeID <=0)
			 {
				 return true;
			 }
			 EQM_InspectionTypes eqm_InspectionTypes = EQM_InspectionTypes.load(this._context, inspectionTypeID);
			 throw new Exception("没有定义检验类型"+eqm_InspectionTypes.getCode()+"的质量通知单");
		 }
	 }
	 
	 public Long getDefectReportTypeID(Long wordCenterID,Long plantID) throws Throwable
	 {
		 if (wordCenterID <=0l || plantID<=0l)
		 {
			 return 0l;
		 }
		 // Looks first for report types assigned to this exact plant and work center.
		 List<EQM_AssReportTypeToWorkCenter> eqm_AssAssReportTypeToWorkCenters = EQM_AssReportTypeToWorkCenter.loader(this._context)
				 .PlantID(plantID)
				 .WorkCenterID(wordCenterID)
				 .loadList();
		//若找不到对应的工作中心，那么再从工厂去过滤对于的报告类型
		 if (eqm_AssAssReportTypeToWorkCenters == null)
		 {
			 // Plant-level assignments (work center 0) are tried only when the first loadList
			 // returns null.
			 eqm_AssAssReportTypeToWorkCenters = EQM_AssReportTypeToWorkCenter.loader(this._context)
					 .PlantID(plantID)
					 .WorkCenterID(0l)
					 .loadList();
		 }
		 
		 // A default is returned only when there is no more than one assignment. With several, the
		 // user must choose and 0 is returned.
		 if (eqm_AssAssReportTypeToWorkCenters != null && eqm_AssAssReportTypeToWorkCenters.size()<=1)//有多个报表种类就不赋默认值
		 {
			 return eqm_AssAssReportTypeToWorkCenters.get(0).getReportTypeID();
		 }
		 
		 return 0l;
	 }
	 
	 /**
	  * Returns an empty string when the report type is acceptable, otherwise the text of the
	  * problem.
	  */
	 public  String checkDefectReportTypeID4DefectsRecord(Long defectReportTypeID,Long workCenterID,Long plantID) throws Throwable 
	 {
		 if (defectReportTypeID <=0l)
		 {
			 return "您没有输入一个报告类型";
		 }
		 else
		 {
			 // Without both a work center and a plant there is nothing to check against, so the
			 // report type is accepted.
			 if (workCenterID <=0l || plantID <=0l)
				 return "";
			// 先过滤工作中心空的报告类型
			 List<EQM_AssReportTypeToWorkCenter> eqm_AssAssReportTypeToWorkCenters = EQM_AssReportTypeToWorkCenter.loader(this._context)
					 .PlantID(plantID)
					 .WorkCenterID(0l)
					 .loadList();
			 
			 //若找不到工作中心为空的报告类型，那么再按工作中心去过滤对应的报告类型
			 if (eqm_AssAssReportTypeToWorkCenters == null)
			 {
				 // The lookup order is the reverse of getDefectReportTypeID: plant-level first,
				 // then the work-center assignments only when that returns null.
				 eqm_AssAssReportTypeToWorkCenters = EQM_AssReportTypeToWorkCenter.loader(this._context)
						 .PlantID(plantID)
						 .WorkCenterID(workCenterID)
						 .loadList();
			 }
			
			 // No assignments at all puts no limit on report types.
			 if (eqm_AssAssReportTypeToWorkCenters == null)//如果上述的条件都找不到对应的报告类型
			 {
				 return "";
			 }
			 
			 EQM_DefectReportType eqm_DefectReportType = EQM_DefectReportType.load(this._context, defectReportTypeID);//获取报告类型
			 
			 // A report type found in the list passes. It is still rejected when it is not a
			 // quality-notification type and has no catalog profile of its own.
			 for(EQM_AssReportTypeToWorkCenter eqm_AssAssReportTypeToWorkCenter : eqm_AssAssReportTypeToWorkCenters)
			 {
				if (defectReportTypeID.equals(eqm_AssAssReportTypeToWorkCenter.getReportTypeID()))//只要工作中心找到相对于的报告类型
				{
					if (eqm_DefectReportType.getIsQualityNotificationType()==0 && eqm_DefectReportType.getCatalogProfileID()<=0)//如果不是查询编码使用过习部分，并且在缺陷记录参照集没有定义目录参数文件，那么提醒终端用户没有缺陷记录编码参照集
					{
						return "报告类型 "+eqm_DefectReportType.getCode()+" 没有目录参数文件维护"; 
					}
					return "";
				}	
			 }
			 
			 // The report type is not assigned here; the message names the work center, plant and
			 // report type codes.
			 BK_Plant bk_Plant = BK_Plant.load(this._context, plantID);
			 BK_WorkCenter bk_workCenter = BK_WorkCenter.load(this._context, workCenterID);
			 return "不允许工作中心"+bk_workCenter.getCode()+",工厂"+bk_Plant.getCode()+"报表种类"+eqm_DefectReportType.getCode();
		 }
	 }
	 
	 /**
	  * Picks the catalog profile for a defect record. Equipment or functional location can win
	  * first, then the report type's material and notification flags decide.
	  */
	 public Long getCatalogProfileID(Long defectReportTypeID,Long materialID,Long notificationTypeID,Long inspectionLotID) throws Throwable
	 {
		 if (defectReportTypeID<=0 || notificationTypeID<=0 || inspectionLotID<=0)
		 {
			 return 0l;
		 }
		 
		 EQM_DefectReportType eqm_DefectReportType = EQM_DefectReportType.load(this._context, defectReportTypeID);
		 if (eqm_DefectReportType==null)  return 0l;
		 // Stays 0 until one of the sources below supplies a profile.
		 Long catalogProfileID = 0l;
		 EQM_InspectionLot eqm_InspectionLot=EQM_InspectionLot.load(this._context, inspectionLotID);
		 EQM_NotificationType eqm_NotificationType=EQM_NotificationType.load(this._context, notificationTypeID);
		 //设备编号
		 if (eqm_DefectReportType.getIsEquipment()==1 && eqm_InspectionLot.getInspPttype()==1 && eqm_InspectionLot.getEquipmentID()>0)//是否采用设备中目录类型
		 {
			 // Used when the report type takes equipment and the lot's InspPttype is 1 with
			 // equipment set. A positive profile returns at once; otherwise control goes on to the
			 // rules below.
			 PM_Equipment pm_Equipment=PM_Equipment.load(this._context, eqm_InspectionLot.getEquipmentID());
			 catalogProfileID= pm_Equipment.getCatalogProfileID();
			 if (catalogProfileID > 0) return catalogProfileID;
		 }
		 //功能位置
		 else if (eqm_DefectReportType.getIsFunctionalLocation()==1 && eqm_InspectionLot.getInspPttype()==2 && eqm_InspectionLot.getFunctionLocationID()>0)//是否采用功能位置中目录类型
		 {
			 // The same rule for a functional location with InspPttype 2. Because of the else-if,
			 // at most one of these two sources is tried.
			 PM_FunctionalLocation pm_FunctionalLocation=PM_FunctionalLocation.load(this._context, eqm_InspectionLot.getFunctionLocationID());
			 catalogProfileID= pm_FunctionalLocation.getCatalogProfileID();
			 if (catalogProfileID > 0) return catalogProfileID;
		 }
		 // Four cases of IsMaterialNo and IsQualityNotificationType. Example: both 1, material
		 // profile 0 and notification type profile 12 gives 12.
		 if (eqm_DefectReportType.getIsMaterialNo()==1 && eqm_DefectReportType.getIsQualityNotificationType()==0) //是否依据物料 但不依照质量通知类型
		 {
			 if (materialID>0)//有物料
			 {
				 BK_Material bk_Material = BK_Material.loader(this._context).OID(materialID).load();
				 catalogProfileID = bk_Material.getCatalogProfileID();
			 }
			 // Reached with 0 also when no material was given, so the report type's own profile is
			 // used.
			 if (catalogProfileID <=0 )//物料没有或者物料的目录参数文件为空
			 {
				 catalogProfileID = eqm_DefectReportType.getCatalogProfileID();
			 }
		 }
		 else if (eqm_DefectReportType.getIsMaterialNo()==0 && eqm_DefectReportType.getIsQualityNotificationType()==1)//是否遵照质量通知类型  但不依据物料
		 {
			 // Only the notification type's profile is used here; materialID is ignored.
			 catalogProfileID = eqm_NotificationType.getCatalogProfileID();
		 }
		 else if (eqm_DefectReportType.getIsMaterialNo()==1 && eqm_DefectReportType.getIsQualityNotificationType()==1)//是否遵照质量通知类型  并且依据物料
		 {
			if (materialID>0)//有物料
			{ BK_Material bk_Material = BK_Material.loader(this._context).OID(materialID).load();
			 catalogProfileID = bk_Material.getCatalogProfileID();
			 }
			 if (catalogProfileID <=0 )//物料没有或者物料的目录参数文件为空
			 {
				 catalogProfileID = eqm_NotificationType.getCatalogProfileID();
			 }
		 }
		 else//或者报告类型缺省值
		 {
			 // Neither flag pattern above matched, so the report type's profile applies.
			 catalogProfileID = eqm_DefectReportType.getCatalogProfileID();
		 }

		 return catalogProfileID;
		 
	 }
	 
	 /**
	  * Returns the given name unchanged for a non-positive ID. Otherwise it loads the ID as a
	  * catalog type and returns that type's name.
	  */
	 public String getCatalogName4DefectsRecord(Long catalogProfileID,String name) throws Throwable 
	 {
		 if (catalogProfileID<=0l)
		 {
			 return name;
		 }
		 
		 return EQM_CatalogTypes.load(this._context, catalogProfileID).getName();
	 
	 }
	 
	 /**
	  * Unit of a catalog profile, or 0 when the ID is not positive or no profile is found.
	  */
	 public Long getUnitID(Long catalogProfile1ID) throws Throwable
	 {
		 
		 if (catalogProfile1ID <=0)
		 {
			 return 0l;
		 }
		 else
		 {
			 EQM_CatalogProfile eqm_CatalogProfile = EQM_CatalogProfile.loader(this._context)
					 .OID(catalogProfile1ID)
					 .load();
			 if (eqm_CatalogProfile == null)
			 {
				 return 0l;
			 }
			 else
			 {
				 return eqm_CatalogProfile.getUnitID();
			 }
		 }
	 }
	 
	 /**
	  * Decimal places of a catalog profile, or 0 when the ID is not positive or no profile is
	  * found.
	  */
	 public int  getDecimalPlaces(Long catalogProfile1ID) throws Throwable
	 {
		 if (catalogProfile1ID <=0)
		 {
			 return 0;
		 }
		 else
		 {
			 EQM_CatalogProfile eqm_CatalogProfile = EQM_CatalogProfile.loader(this._context)
					 .OID(catalogProfile1ID)
					 .load();
			 if (eqm_CatalogProfile == null)
			 {
				 return 0;
			 }
			 else
			 {
				 return eqm_CatalogProfile.getDecimalPlaces();
			 }
		 }
		 
	 }
	 
	 /**
	  * Reads the lot from the current document's header and runs isLTCA, isUD and isREL in that
	  * order. The first failing check throws, with messages for a cancelled, decided or unreleased
	  * lot.
	  */
	 public void checkInspectionLotStatus() throws Throwable
	 {
		 RichDocument srcDoc = this.getDocument();
		 Long inspectionLotID = TypeConvertor.toLong(srcDoc.getHeadFieldValue("InspectionLotID"));
		 if (inspectionLotID<=0)
		 {
			 return;
		 }
		 
		 InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(this._context);
		 QM_InspectionLot qm_InspectionLot = QM_InspectionLot.load(this._context, inspectionLotID);
		 
		//如果检验批已经被取消
		 if (inspectionLotStatusFormula.isLTCA(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批已经取消");
		 }
		 //如果检验批已经被决策
		 if (inspectionLotStatusFormula.isUD(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批已经决策");
		 }
		 //如果检验批没有被下达
		 if (!inspectionLotStatusFormula.isREL(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批没有下达");
		 }
	 }
	 
	 public void checkInspectionLotStatus(Long inspectionLotID) throws Throwable
	 {
		// Only exactly 0 skips the check here, so a negative ID goes on to load the lot, unlike
		// the ≤0 guards elsewhere.
		if (inspectionLotID ==0)
		{
			return;
		}
		 
		 InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(this._context);
		 QM_InspectionLot qm_InspectionLot = QM_InspectionLot.load(this._context, inspectionLotID);
		 
		//如果检验批已经被取消
		 if (inspectionLotStatusFormula.isLTCA(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批已经取消");
		 }
		 //如果检验批已经被决策
		 if (inspectionLotStatusFormula.isUD(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批已经决策");
		 }
		 //如果检验批没有被下达
		 if (!inspectionLotStatusFormula.isREL(qm_InspectionLot))
		 {
			 throw new Exception("所选择功能不能执行：检验批没有下达");
		 }
		
	 }
	 
	  /*
	  * 描述：记录缺陷--不能为来源方法检验的检验批记录缺陷
	  */
	 public void checkISRecordDefects(Long inspectionLotID) throws Throwable
	 {
		// Non-positive IDs skip the check.
		if (inspectionLotID<=0)
		{
			return;
		}
		
		EQM_InspectionLot eqm_InspectionLot = EQM_InspectionLot.load(this._context, inspectionLotID);
		// Lots whose origin code is "14" or "15" cannot take defect records, and the message names
		// the lot's document number.
		if (eqm_InspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14") || eqm_InspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("15"))
		{
			throw new Exception("你不能为检验批"+eqm_InspectionLot.getDocumentNumber()+"记录缺陷");
		}
	 }


}
