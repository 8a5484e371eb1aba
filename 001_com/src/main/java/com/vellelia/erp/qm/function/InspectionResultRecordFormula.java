/*
 * Supports the inspection result recording screens: it builds the inspection point text from the
 * predefined keyword fields, validates point, lot, sample and catalog-code input, and produces
 * drop-down item strings and grid rows for the result editor. Most methods read the current
 * document through getDocument() and load quality master data by ID through the shared _context.
 * They return a value, a drop-down string of ";"-separated items, or an empty string when input is
 * missing. Validators either throw an Exception whose message is shown to the user or return a
 * message string, where an empty string means the input passed. Characteristic rows whose
 * InspectionPointsTimeID is 0 are the source rows that get copied for each new time ID, keyed by
 * lot, operation and inspection point text.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodes;
import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionPoints;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_ResultRecordCharExpand;
import com.vellelia.erp.billentity.EQM_ResultRecordSampleExpand;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionPoints;
import com.vellelia.erp.billentity.QM_InspectionResultRecord;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class holds no state of its own: the inherited _context, getDocument() and getMidContext()
 * give every method the current document, its parent document and the entity loaders.
 */
public class InspectionResultRecordFormula extends EntityContextAction {

	/**
	 * Takes the context of the running document, and each method then works against that document.
	 */
	public InspectionResultRecordFormula(RichDocumentContext context) {
		super(context);
	}


	/**
	 * 根据预定义字段设置检验点文本
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setInspectionPointsText() throws Throwable{
		RichDocument WorkForm = this.getDocument();
		Long ptti = TypeConvertor.toLong(WorkForm.getHeadFieldValue("InspectionPointsID"));
		// When no inspection point is selected (ID 0 or below), the text field is left as it is.
		if(ptti <= 0){
			return;
	   }

		String pttStr = "";
    // Each FieldActN holds a position digit, "X" or some other value such as "0". Position digits
    // order the keyword parts, and parts marked "X" are appended afterwards.
    QM_InspectionPoints points = QM_InspectionPoints.load(this._context, ptti);
    //增加分隔符为缩进空格+/+缩进空格 进行分隔
    String sep = " / ";
    
    // For each position from 1 to 6, at most one keyword is appended, because the else-if chain
    // stops at the first field whose FieldAct equals that digit. Each part is "<KeywordN_1>
    // <KeywordN> / ". Example: FieldAct3 = "1" and FieldAct1 = "2" put the Keyword3 part first and
    // the Keyword1 part second.
    for(int i=1;i<=6;i++){
    	if(points.getFieldAct1().equalsIgnoreCase(String.valueOf(i))){
    	  String key1Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword1_1"));
        String key1Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword1"));
        pttStr +=  key1Text + " " + key1Value + sep;
      }
      else  if(points.getFieldAct2().equalsIgnoreCase(String.valueOf(i))){
      	 String key2Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword2_1"));
         String key2Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword2"));
         pttStr +=  key2Text + " " + key2Value + sep;
      }
      else  if(points.getFieldAct3().equalsIgnoreCase(String.valueOf(i))){
      	String key3Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword3_1"));
        String key3Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword3"));
        pttStr +=  key3Text + " " + key3Value + sep;
      }
      else  if(points.getFieldAct4().equalsIgnoreCase(String.valueOf(i))){
      	String key4Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword4_1"));
        String key4Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword4"));
        pttStr +=  key4Text + " " + key4Value + sep;
      }
      else  if(points.getFieldAct5().equalsIgnoreCase(String.valueOf(i))){
      	String key5Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword5_1"));
        String key5Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword5"));
        pttStr +=  key5Text + " " + key5Value + sep;
      }
      else  if(points.getFieldAct6().equalsIgnoreCase(String.valueOf(i))){
      	String key6Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword6_1"));
        // Keyword 6 takes its value from the Keyword6Date field, converted to a string.
        String key6Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword6Date"));
        pttStr +=  key6Text + " " + key6Value + sep;
      }
      else  if(points.getFieldAct7().equalsIgnoreCase(String.valueOf(i))){
      	String key7Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword7_1"));
        // Keyword 7 is a time value and is formatted as HH:mm:ss before it is appended.
        String key7Value = ERPDateUtil.format(WorkForm.getHeadFieldValue("Keyword7Time"),"HH:mm:ss");
        pttStr +=  key7Text + " " + key7Value + sep;
      }
     }   
    // Fields flagged "X" are appended after the ordered ones, always in field order 1 to 7,
    // whatever their positions.
    String addFlag = "X";
    if(points.getFieldAct1().equalsIgnoreCase(addFlag)){
    	 	String key1Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword1_1"));
        String key1Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword1"));
        pttStr +=  key1Text + " " + key1Value + sep;
    }
    if(points.getFieldAct2().equalsIgnoreCase(addFlag)){
    	 	String key2Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword2_1"));
        String key2Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword2"));
        pttStr +=  key2Text + " " + key2Value + sep;
    }
    if(points.getFieldAct3().equalsIgnoreCase(addFlag)){
    	 	String key3Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword3_1"));
        String key3Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword3"));
        pttStr +=  key3Text + " " + key3Value + sep;
    }
    if(points.getFieldAct4().equalsIgnoreCase(addFlag)){
    	 	String key4Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword4_1"));
        String key4Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword4"));
        pttStr +=  key4Text + " " + key4Value + sep;
    }
    if(points.getFieldAct5().equalsIgnoreCase(addFlag)){
    	 	String key5Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword5_1"));
        String key5Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword5"));
        pttStr +=  key5Text + " " + key5Value + sep;
    }
    if(points.getFieldAct6().equalsIgnoreCase(addFlag)){
    	 	String key6Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword6_1"));
        String key6Value = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword6Date"));
        pttStr +=  key6Text + " " + key6Value + sep;
    }
    if(points.getFieldAct7().equalsIgnoreCase(addFlag)){
    	 	String key7Text = TypeConvertor.toString(WorkForm.getHeadFieldValue("Keyword7_1"));
        String key7Value = ERPDateUtil.format(WorkForm.getHeadFieldValue("Keyword7Time"),"HH:mm:ss");
        pttStr +=  key7Text + " " + key7Value + sep;
    }
    // Cuts the last two characters, which are the slash and the space that close the final " / "
    // separator. An empty result stays empty.
    if(pttStr.length() > 0){
    	 pttStr = pttStr.substring(0,pttStr.length() - 2);
    }
 
    // The result goes to InspectionPointsText, which setDefineInspectionPointsTimeID later uses as
    // a lookup key, so this must run before that method.
    WorkForm.setHeadFieldValue("InspectionPointsText",pttStr);

	}

	
	/**
	 * 检查预定义字段是否分配多次，如果重复分配，则提示“不能多次分配序列号“
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkFieldAct() throws Throwable{
		// Reads the values being edited from the current document rather than loading the saved
		// record.
		QM_InspectionPoints points = QM_InspectionPoints.parseEntity(this._context);
		String fieldAct1 = points.getFieldAct1();
	  String fieldAct2 = points.getFieldAct2();
	  String fieldAct3 = points.getFieldAct3();
	  String fieldAct4 = points.getFieldAct4();
	  String fieldAct5 = points.getFieldAct5();
	  String fieldAct6 = points.getFieldAct6();
	  String fieldAct7 = points.getFieldAct7();
	  // All seven fields are checked the same way. "X" and "0" may repeat freely, but any other
	  // value, compared without regard to case, must not appear in another field. Example:
	  // FieldAct1 = "2" and FieldAct4 = "2" throws at the first check, while FieldAct1 = "X" and
	  // FieldAct4 = "X" passes.
	  if(!fieldAct1.equalsIgnoreCase("X") && !fieldAct1.equalsIgnoreCase("0")){
	  	if(fieldAct1.equalsIgnoreCase(fieldAct2) ||
	    fieldAct1.equalsIgnoreCase(fieldAct3) ||
	    fieldAct1.equalsIgnoreCase(fieldAct4) ||
	    fieldAct1.equalsIgnoreCase(fieldAct5) ||
	    fieldAct1.equalsIgnoreCase(fieldAct6) ||
	    fieldAct1.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 
	 if(!fieldAct2.equalsIgnoreCase("X") && !fieldAct2.equalsIgnoreCase("0")){
	  if(fieldAct2.equalsIgnoreCase(fieldAct1) ||
	    fieldAct2.equalsIgnoreCase(fieldAct3) ||
	    fieldAct2.equalsIgnoreCase(fieldAct4) ||
	    fieldAct2.equalsIgnoreCase(fieldAct5) ||
	    fieldAct2.equalsIgnoreCase(fieldAct6) ||
	    fieldAct2.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 if(!fieldAct3.equalsIgnoreCase("X") && !fieldAct3.equalsIgnoreCase("0")){
	 	if(fieldAct3.equalsIgnoreCase(fieldAct1) ||
	    fieldAct3.equalsIgnoreCase(fieldAct2) ||
	    fieldAct3.equalsIgnoreCase(fieldAct4) ||
	    fieldAct3.equalsIgnoreCase(fieldAct5) ||
	    fieldAct3.equalsIgnoreCase(fieldAct6) ||
	    fieldAct3.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 if(!fieldAct4.equalsIgnoreCase("X") && !fieldAct4.equalsIgnoreCase("0")){
	 	if(fieldAct4.equalsIgnoreCase(fieldAct1) ||
	    fieldAct4.equalsIgnoreCase(fieldAct2) ||
	    fieldAct4.equalsIgnoreCase(fieldAct3) ||
	    fieldAct4.equalsIgnoreCase(fieldAct5) ||
	    fieldAct4.equalsIgnoreCase(fieldAct6) ||
	    fieldAct4.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 if(!fieldAct5.equalsIgnoreCase("X") && !fieldAct5.equalsIgnoreCase("0")){
	 	if(fieldAct5.equalsIgnoreCase(fieldAct1) ||
	    fieldAct5.equalsIgnoreCase(fieldAct2) ||
	    fieldAct5.equalsIgnoreCase(fieldAct3) ||
	    fieldAct5.equalsIgnoreCase(fieldAct4) ||
	    fieldAct5.equalsIgnoreCase(fieldAct6) ||
	    fieldAct5.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 if(!fieldAct6.equalsIgnoreCase("X") && !fieldAct6.equalsIgnoreCase("0")){
	 	if(fieldAct6.equalsIgnoreCase(fieldAct1) ||
	    fieldAct6.equalsIgnoreCase(fieldAct2) ||
	    fieldAct6.equalsIgnoreCase(fieldAct3) ||
	    fieldAct6.equalsIgnoreCase(fieldAct4) ||
	    fieldAct6.equalsIgnoreCase(fieldAct5) ||
	    fieldAct6.equalsIgnoreCase(fieldAct7)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	 if(!fieldAct7.equalsIgnoreCase("X") && !fieldAct7.equalsIgnoreCase("0")){
	 	if(fieldAct7.equalsIgnoreCase(fieldAct1) ||
	    fieldAct7.equalsIgnoreCase(fieldAct2) ||
	    fieldAct7.equalsIgnoreCase(fieldAct3) ||
	    fieldAct7.equalsIgnoreCase(fieldAct4) ||
	    fieldAct7.equalsIgnoreCase(fieldAct5) ||
	    fieldAct7.equalsIgnoreCase(fieldAct6)){
	    throw new Exception("不能多次分配序列号");
	  }
	 }
	}

	/**
	 * 计算检验特性的检验状态，根据标识将值与目标值比较
	 * @param Target
	 * @param value
	 * @param has_lower
	 * @param has_upper
	 * @param is_lower
	 * @param is_upper
	 * @param is_check
	 * @param result_type
	 * @return
	 */
	public String getInspectionStatus(BigDecimal Target,BigDecimal value,int has_lower,int has_upper,int is_lower,int is_upper,int is_check,int result_type){
		// Returns "2" when the value is zero or negative, or when neither has_lower nor has_upper
		// is 1. Otherwise it returns "5" if any of these holds: is_lower is 1; is_upper is 1 and
		// value equals Target; is_check is 1 and value is at most Target; result_type is 1 and
		// value is at least Target. In every other case it returns "3". Example: Target 10, value
		// 12, has_upper 1, is_check 1 and result_type 0 give "3"; with result_type 1 the result is
		// "5".
		String result = "2";
		if(value.compareTo(BigDecimal.ZERO)>0 && (has_lower == 1 || has_upper == 1)){
    	if(is_lower ==1 ||
         (is_upper==1 && value.compareTo(Target) == 0) ||
         (is_check==1 && value.compareTo(Target) <= 0) ||
         (result_type ==1 && value.compareTo(Target) >= 0)){
    			result = "5";
     	}else{
     			result = "3";
     	}
     }
     else{
     	result = "2";
     }
     return result;
	
	}
	
	
	
	/**
	* 评估下拉框列表从选择集明细中获得
	* @param isV
	* @return
	* @throws Throwable
	*/
	public String getCode(Long isV) throws Throwable{
		// A selection ID of zero or below, a selected set that does not load, or a set with no
		// detail rows all produce an empty string.
		if(isV<=0){
			return "";
		}
		QM_SelectedSets sels = QM_SelectedSets.loader(_context).ID(isV).load();
		if(sels == null){
			return "";
		}
		List<EQM_SelectedSetsDtl> dtls = sels.eqm_selectedSetsDtls();
		String result = "";
		if(dtls.size() == 0){
			return "";
		}
		for(EQM_SelectedSetsDtl dtl : dtls){
			// Each item is "<group> <code>-<short text>,<detail OID>". Example: group QM, code 01,
			// text OK and OID 500 give "QM 01-OK,500".
			String dtlStr = dtl.getCodeGroup() + " " + dtl.getCode() + "-" + dtl.getShortTextForCode() + "," + dtl.getOID();
			// An item is skipped when its text already occurs anywhere in the accumulated string.
			// This is a substring test on the whole string, not a comparison item by item.
			if(result.indexOf(dtlStr) == -1){
				result += dtlStr + ";";
			}
			
		}
		// Drops the final ";" so items are separated by ";" but the string does not end with one.
		return result.length() > 0 ? result.substring(0,result.length() - 1) : "";
	}

	/**
	* 检查代码组和代码是否在选择集中
	* @param selectionID
	* @param codeGroup
	* @param Code
	* @return
	* @throws Throwable
	*/
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkCode(Long selectionID,String codeGroup,String Code) throws Throwable{
		// Nothing is reported when no selected set is given or when both group and code are blank.
		// If only one of them is blank, the lookup still runs with the other.
		if(selectionID <=0 || ((StringUtil.isBlankOrStrNull(codeGroup)) && (StringUtil.isBlankOrStrNull(Code)))){
			return "";
		}
		// The head is loaded only so the message can name the selected set.
		EQM_SelectedSetsHead head = EQM_SelectedSetsHead.load(this._context,selectionID);
		// Looks for a detail row of this selected set (SOID) that matches both group and code. An
		// empty return means the pair is allowed.
		EQM_SelectedSetsDtl dtl = EQM_SelectedSetsDtl.loader(this._context).SOID(selectionID).CodeGroup(codeGroup).Code(Code).load();
		if(dtl == null){
	 		return "代码 " + Code + " " + codeGroup + " 不在选择集 " + head.getSelectedSet() + " 中";
		}
		else{
			return "";
		}
	}

	/**
	 * 获取选择集明细的评估代码，明细不存在时返回“_”
	 * @param dtlsID
	 * @return
	 * @throws Throwable
	 */
	public String getValuationCode(Long dtlsID) throws Throwable{
		// The "_" returned for a missing detail is the same value that ends the first item of the
		// fixed valuation list used below.
		EQM_SelectedSetsDtl dtl = EQM_SelectedSetsDtl.loader(_context).OID(dtlsID).load();
		if(dtl == null){
			return "_";
		}
		else{
			return dtl.getValuationCode();
		}
	}
	

	
	/**
	 * 获取缺陷级别：有选择集明细时取明细的缺陷级别，否则按目录代码或工厂级别设置获取
	 * @return
	 * @throws Throwable
	 */
	public Long getDefectClass(Long dtlsID,Long plantID,Long InspectionLotID,String CatalogCodeGroup,String CatalogCode) throws Throwable{		
		// Without a selected-set detail, the class comes from the catalog code or the plant
		// default. A detail ID that no longer loads gives 0 and does not fall back.
		if(dtlsID <=0){
			return getDefectClass(plantID,InspectionLotID,CatalogCodeGroup,CatalogCode);
		}
		EQM_SelectedSetsDtl dtl = EQM_SelectedSetsDtl.loader(_context).OID(dtlsID).load();
		if(dtl == null){
			return 0L;
		}
		else{
			return dtl.getDefectClassID();
		}
	}
	
	/**
	 * 按目录代码组和代码获取缺陷级别；代码为空时取工厂级别设置中的默认缺陷级别；
	 * 如果没有默认的缺陷级别，则返回0
	 */
	public Long getDefectClass(Long plantID,Long InspectionLotID,String CatalogCodeGroup,String CatalogCode) throws Throwable{
	 	// Both the lot and the plant must be positive, otherwise the result is 0.
	 	if(InspectionLotID<=0 || plantID <= 0){
	 		return 0L;
	 	}
	 	// If either group or code is blank, the plant default is used. That default is read for
	 	// the lot's own PlantID, not for the plantID argument, which is only checked for being
	 	// positive.
	 	if(StringUtil.isBlankOrStrNull(CatalogCodeGroup) || StringUtil.isBlankOrStrNull(CatalogCode)){
	 		return getPlantDefectClass(EQM_InspectionLot.load(_context,InspectionLotID).getPlantID());
	 	}
	 	else{
	 		// Code groups and codes are looked up among the lot's own catalog rows (SOID = lot
	 		// ID), and the code must sit under the matched group (POID = group OID). A missing
	 		// group or code gives 0.
	 		EQM_CatalogTypesCodeGroups group = EQM_CatalogTypesCodeGroups.loader(_context).SOID(InspectionLotID).CatalogCodeGroup(CatalogCodeGroup).load();
		 	if(group == null){
		 		return 0L;
		 	}
		 	EQM_CatalogTypesCodes codes = EQM_CatalogTypesCodes.loader(_context).SOID(InspectionLotID).POID(group.getOID()).CatalogCode(CatalogCode).load();
		 	if(codes == null){
		 		return 0L;
		 	}
		 	else{
		 		return codes.getDefectClassID();
		 	}
	 	}
	 }
	 
	 private Long getPlantDefectClass(Long plantID) throws Throwable{
	 	 // Plant-level settings are keyed by plant ID as their OID. Without a settings row, the
	 	 // default defect class is 0.
	 	 EQM_PlantLevelSettings set = EQM_PlantLevelSettings.loader(_context).OID(plantID).load();
	 	 if(set == null){
	 	 	return 0L;
	 	 }
	 	 else{
	 	 	return set.getDefectClassID();
	 	 }
	 }	

	/**
	 * 检验批下达只有下达状态才能输入检验特性结果
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkInspectionLotStatus() throws Throwable{
		// A lot ID of zero or below skips all checks.
		Long inspectionLotID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("InspectionLotID"));
		if(inspectionLotID <= 0){
			return;
		}
		InspectionLotStatusFormula formula = new InspectionLotStatusFormula(_context);
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		// The checks run in this order, so a cancelled lot reports cancellation even if it also
		// has a usage decision. Only a lot that is released, not cancelled and without a usage
		// decision passes.
		if(formula.isLTCA(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批已经取消");
		}
		if(formula.isUD(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批已经决策");
		}
		if(!formula.isREL(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批没有下达");
		}
	}
	
	/**
	 * 检验批下达只有下达状态才能输入检验特性结果
	 * @throws Throwable
	 */
	public void checkInspectionLotStatus(Long inspectionLotID) throws Throwable{
		// Unlike the form without arguments, only an ID of exactly 0 skips the checks; a negative
		// ID goes on to load the lot.
		if(inspectionLotID.longValue() == 0){
			return;
		}
		InspectionLotStatusFormula formula = new InspectionLotStatusFormula(_context);
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		if(formula.isLTCA(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批已经取消");
		}
		if(formula.isUD(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批已经决策");
		}
		if(!formula.isREL(inspectionLot)){
			throw new Exception("所选择功能不能执行：检验批没有下达");
		}
	}

	/**
	 * 检验批未按特性检验时，特性结果不能被记录
	 * @throws Throwable
	 */
	public void checkISRecordResult(Long InspectionLotID) throws Throwable{
		if(InspectionLotID <=0){
			return;
		}
		EQM_InspectionLot lot = EQM_InspectionLot.load(_context,InspectionLotID);
		// Throws when the lot's inspect-by-characteristics flag is 0, and the message names the
		// lot's document number.
		if(lot.getIsInspectByCharacteristics() == 0){
			throw new Exception("检验批" + lot.getDocumentNumber() + "特性结果不能被记录");
		}
	}
	
	
	/**
	 * 设置新的检验点时间ID
	 * @throws Throwable
	 */
	private void setNewInspectionPointsTimeID() throws Throwable{
		// The new time ID is a fresh automatic ID taken from the mid context.
		this.getDocument().setHeadFieldValue("InspectionPointsTimeID", this.getMidContext().getAutoID());
	}

	/**
	 * 设置检验点时间ID，已有记录时沿用记录的时间戳
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setDefineInspectionPointsTimeID(Long InspectionPointsID,Long DefinitionTimeID) throws Throwable{

		RichDocument WorkForm = this.getDocument();
		// With no inspection point, the time ID is reset to 0. A positive DefinitionTimeID is used
		// as it is.
		if(InspectionPointsID <=0){
			WorkForm.setHeadFieldValue("InspectionPointsTimeID", 0);
		}
		else{
			if(DefinitionTimeID >0){
		 		WorkForm.setHeadFieldValue("InspectionPointsTimeID", DefinitionTimeID);
			}
			else{
				// Otherwise it looks for earlier rows with the same lot, operation and inspection
				// point text, so InspectionPointsText must already be filled in the header.
				Long InspectionLotID = TypeConvertor.toLong(WorkForm.getHeadFieldValue("InspectionLotID"));
				String OperationActivity = TypeConvertor.toString(WorkForm.getHeadFieldValue("OperationActivity"));
				String InspectionPointsText = TypeConvertor.toString(WorkForm.getHeadFieldValue("InspectionPointsText"));
				int ResultsRecordType = TypeConvertor.toInteger(WorkForm.getHeadFieldValue("ResultsRecordType"));
				
				// ResultsRecordType picks the table to search: 0 uses the lot's characteristic
				// rows, 1 the sample expansion rows, and any other value the characteristic
				// expansion rows.
				if(ResultsRecordType == 0){
				List<EQM_InspectionLot_InspChar> charlist =  EQM_InspectionLot_InspChar.loader(_context).SOID(InspectionLotID).ParentProcessNo(OperationActivity).InspectionPointsText(InspectionPointsText).loadList();
				// A null list gets a new time ID. Otherwise each matching row writes its time ID,
				// Keyword6Date and Keyword7Time into the header in turn, so the values of the last
				// row remain.
				if(charlist == null){
					setNewInspectionPointsTimeID();
				}
				else{
					for(EQM_InspectionLot_InspChar r : charlist){
						Long InspectionPointsTimeID = r.getInspectionPointsTimeID();
						Long Keyword6Date = r.getKeyword6Date();
						String Keyword7Time = ERPDateUtil.format(r.getKeyword7Time(),"HH:mm:ss");
						WorkForm.setHeadFieldValue("InspectionPointsTimeID", InspectionPointsTimeID);
						WorkForm.setHeadFieldValue("Keyword6Date", Keyword6Date);
						WorkForm.setHeadFieldValue("Keyword7Time", Keyword7Time);
					}
				}
				}
				else if(ResultsRecordType == 1){
					// Same handling as the type 0 branch, but over the sample expansion rows that
					// copyCharsToSampleExpand creates.
					List<EQM_ResultRecordSampleExpand> charlist = EQM_ResultRecordSampleExpand.loader(_context).SOID(InspectionLotID).ParentProcessNo(OperationActivity).InspectionPointsText(InspectionPointsText).loadList();
					if(charlist == null){
						setNewInspectionPointsTimeID();
					}
					else{
						for(EQM_ResultRecordSampleExpand r : charlist){
							Long InspectionPointsTimeID = r.getInspectionPointsTimeID();
							Long Keyword6Date = r.getKeyword6Date();
							String Keyword7Time = ERPDateUtil.format(r.getKeyword7Time(),"HH:mm:ss");
							WorkForm.setHeadFieldValue("InspectionPointsTimeID", InspectionPointsTimeID);
							WorkForm.setHeadFieldValue("Keyword6Date", Keyword6Date);
							WorkForm.setHeadFieldValue("Keyword7Time", Keyword7Time);
						}
					}
				}
				else{
					// Same handling again, over the characteristic expansion rows.
					List<EQM_ResultRecordCharExpand> charlist = EQM_ResultRecordCharExpand.loader(_context).SOID(InspectionLotID).ParentProcessNo(OperationActivity).InspectionPointsText(InspectionPointsText).loadList();
					if(charlist == null){
						setNewInspectionPointsTimeID();
					}
					else{
						for(EQM_ResultRecordCharExpand r : charlist){
							Long InspectionPointsTimeID = r.getInspectionPointsTimeID();
							Long Keyword6Date = r.getKeyword6Date();
							String Keyword7Time = ERPDateUtil.format(r.getKeyword7Time(),"HH:mm:ss");
							WorkForm.setHeadFieldValue("InspectionPointsTimeID", InspectionPointsTimeID);
							WorkForm.setHeadFieldValue("Keyword6Date", Keyword6Date);
							WorkForm.setHeadFieldValue("Keyword7Time", Keyword7Time);
						}
					}
				}
			}
		}
	}

  /**
   * 将当前选中的检验点评估行的时间ID和预定义字段值写回父单据
   * @throws Throwable
   */
	public void getDistributionInspectionPoints() throws Throwable{
		RichDocument doc = this.getDocument();
		String tb = "EQM_InspectionPointsValuation";
		// bk is the current row of the valuation grid in this document.
		int bk = doc.getCurrentBookMark(tb);
		// The values go to the header of the parent document. Each Valuation* column maps onto the
		// matching plain Keyword field there.
		RichDocument ntf = this.getMidContext().getParentDocument();
		ntf.setHeadFieldValue("InspectionPointsTimeID", doc.getValue("InspectionPointsTimeID",bk));
		ntf.setHeadFieldValue("Keyword1", doc.getValue("ValuationKeyword1",bk));
		ntf.setHeadFieldValue("Keyword2", doc.getValue("ValuationKeyword2",bk));
		ntf.setHeadFieldValue("Keyword3", doc.getValue("ValuationKeyword3",bk));
		ntf.setHeadFieldValue("Keyword4", doc.getValue("ValuationKeyword4",bk));
		ntf.setHeadFieldValue("Keyword5", doc.getValue("ValuationKeyword5",bk));
		ntf.setHeadFieldValue("Keyword6Date", doc.getValue("ValuationKeyword6Date",bk));
		ntf.setHeadFieldValue("Keyword7Time", doc.getValue("ValuationKeyword7Time",bk));
	}
	
	

	/**
	 * 按检验点时间戳复制检验批的检验特性
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void cloneInspCharacter(Long InspectionLot,Long InspectionPointsID,int ResultsRecordType) throws Throwable{
			RichDocument WorkForm = this.getDocument();
			// Without a lot, nothing is copied.
			if(InspectionLot <= 0){
				return;
			}
			// rec is the record being edited, parsed from the context. New rows are added to it
			// and are not saved by this method.
			QM_InspectionResultRecord rec = QM_InspectionResultRecord.parseEntity(_context);
			QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, InspectionLot);
      String OperationActivity = TypeConvertor.toString(WorkForm.getHeadFieldValue("OperationActivity"));
      // The time ID comes from the "_InspectionPointsTimeID" parameter of the parent context, not
      // from this document's header.
      Long InspectionPointsTimeID = TypeConvertor.toLong(this._context.getParentContextEnsure().getParas("_InspectionPointsTimeID"));	//获得检验特性时间戳
			// Type 1 fills the sample expansion, type 2 needs nothing here, and any other type
			// copies characteristic rows.
			if(ResultsRecordType == 1){	//按样本记录结果
					copyCharsToSampleExpand(rec,inspectionLot,OperationActivity,InspectionPointsTimeID);
			}
			else{
				if(ResultsRecordType == 2){	//按特性记录结果，此处无需处理
					return;
				}
				else{	//记录结果

	    		// originTable holds the rows that already exist for this operation and time ID.
	    		List<EQM_InspectionLot_InspChar> originTable = EntityUtil.filter(inspectionLot.eqm_inspectionLot_InspChars(), EntityUtil.toMap(new Object[]{"ParentProcessNo",OperationActivity,"InspectionPointsTimeID",InspectionPointsTimeID}));
					// Rows are copied only when both the point ID and the time ID are positive and
					// no such rows exist yet. Calling again for the same time ID therefore adds no
					// duplicates.
					if(InspectionPointsID > 0 && InspectionPointsTimeID > 0 && (originTable == null || originTable.size() <= 0)){			
						// The source rows are those of the same operation whose time ID is 0.
						List<EQM_InspectionLot_InspChar> characters = EntityUtil.filter(inspectionLot.eqm_inspectionLot_InspChars(), EntityUtil.toMap(new Object[]{"ParentProcessNo",OperationActivity,"InspectionPointsTimeID",Integer.valueOf(0)}));
						for(int i=0;i< characters.size();i++){
							EQM_InspectionLot_InspChar row =  characters.get(i);
							// The new row gets the source row's Sequence as its
							// InspCharacterItemNo, and the limit, flag, sampling and catalog
							// settings are copied across.
							EQM_InspectionLot_InspChar newRow = rec.newEQM_InspectionLot_InspChar();
							// setNotRunValueChanged and setRunValueChanged are called as a pair
							// around each row. Keep that pairing if fields are added or the loop
							// can exit early.
							rec.setNotRunValueChanged();
							newRow.setParentProcessNo(row.getParentProcessNo());
							newRow.setProcessNo_ItemNo(row.getProcessNo_ItemNo());
							newRow.setInspCharacterItemNo(row.getSequence());
							newRow.setInspectionCharacteristicID(row.getInspectionCharacteristicID());
							newRow.setInspectionCharacShortText(row.getInspectionCharacShortText());
							newRow.setUpperLimitValue(row.getUpperLimitValue());
							newRow.setTargetValue(row.getTargetValue());
							newRow.setLowerLimitValue(row.getLowerLimitValue());
							newRow.setClassesNo(row.getClassesNo());
							newRow.setClassWidth(row.getClassWidth());
							newRow.setClassMidpoint(row.getClassMidpoint());
							newRow.setIsLowerSpecificationLimit(row.getIsLowerSpecificationLimit());
							newRow.setIsUpperSpecificationLimit(row.getIsUpperSpecificationLimit());
							newRow.setIsCheckTargetValue(row.getIsCheckTargetValue());
							newRow.setIsQualitativeCharacter(row.getIsQualitativeCharacter());
							newRow.setIsQuantitativeCharacter(row.getIsQuantitativeCharacter());
							newRow.setIsCharacterAttribution(row.getIsCharacterAttribution());
							newRow.setIsSummerRecording(row.getIsSummerRecording());
							newRow.setIsSingleResult(row.getIsSingleResult());
							newRow.setIsRecordMeasuredvals(row.getIsRecordMeasuredvals());
							newRow.setIsRequiredCharacter(row.getIsRequiredCharacter());
							newRow.setIsOptionalCharacter(row.getIsOptionalCharacter());
							newRow.setIsScopeNotFixed(row.getIsScopeNotFixed());
							newRow.setIsFixedScope(row.getIsFixedScope());
							newRow.setIsSmallerScop(row.getIsSmallerScop());
							newRow.setIsLargerScope(row.getIsLargerScope());
							newRow.setIsScopeNotFixed(row.getIsScopeNotFixed());
							newRow.setUnitID(row.getUnitID());
							newRow.setDecimalPlaces(row.getDecimalPlaces());
							newRow.setIsNoCharacterRecording(row.getIsNoCharacterRecording());
							newRow.setIsClassedRecording(row.getIsClassedRecording());
							newRow.setClassCharacteristicID(row.getClassCharacteristicID());
							newRow.setSamplingProcedureID(row.getSamplingProcedureID());
							newRow.setIsNoInspectionStageChange(row.getIsNoInspectionStageChange());
							newRow.setSamplingUnitID(row.getSamplingUnitID());
							newRow.setBaseSamplingQuantity(row.getBaseSamplingQuantity());
							newRow.setDefectCodeGroup(row.getDefectCodeGroup());
							newRow.setDefectCode(row.getDefectCode());
							newRow.setDynamicModifyRuleID(row.getDynamicModifyRuleID());
							newRow.setIsForUsageDecision(row.getIsForUsageDecision());
							newRow.setIsAtInspectionLot(row.getIsAtInspectionLot());
							newRow.setIsMaterial(row.getIsMaterial());
							newRow.setIsVendor(row.getIsVendor());
							newRow.setIsCustomer(row.getIsCustomer());
							newRow.setCharacteristicWeightingID(row.getCharacteristicWeightingID());
							newRow.setIC_Inspect(row.getIC_Inspect());
							newRow.setInspect(row.getInspect());
							newRow.setInspectionStatus(row.getInspectionStatus());
							newRow.setInspectionStage(row.getInspectionStage());
							newRow.setSelectedSetsID(row.getSelectedSetsID());
							newRow.setSpecifications(row.getSpecifications());
							// Only the point ID, the time ID and the lot's production order ID
							// come from outside the source row.
							newRow.setInspectionPointsID(InspectionPointsID);
							newRow.setInspectionPointsTimeID(InspectionPointsTimeID);
							newRow.setPP_ProductionOrderID(inspectionLot.getPP_ProductionOrderID());
							rec.setRunValueChanged();
						}
					}
					else{
						return;
					}
				}
			}
	}
	
	/**
   * 记录结果编辑器：复制检验批检验特性至扩展表
   * @throws Throwable
   */
  private void copyCharsToSampleExpand(QM_InspectionResultRecord rec, QM_InspectionLot inspectionLot, String OperationActivity, Long InspectionPointsTimeID) throws Throwable {
  	// Any non-null list of existing expansion rows for this lot, operation and time ID stops the
  	// copy.
  	List<EQM_ResultRecordSampleExpand> iExpand = EQM_ResultRecordSampleExpand.loader(_context).SOID(inspectionLot.getBillID()).ParentProcessNo(OperationActivity).InspectionPointsTimeID(InspectionPointsTimeID).loadList();
  	if(iExpand != null){
  		return;
  	}
    // The source rows are the lot's characteristic rows for the operation with time ID 0.
    List<EQM_InspectionLot_InspChar> charts = EntityUtil.filter(inspectionLot.eqm_inspectionLot_InspChars(), EntityUtil.toMap(new Object[]{"ParentProcessNo",OperationActivity,"InspectionPointsTimeID",Integer.valueOf(0)}));
    this.getDocument().getDataTable("EQM_ResultRecordSampleExpand");
    // Every new row carries the header's inspection point text, which is the key
    // setDefineInspectionPointsTimeID uses to find these rows again.
    String inspectionPointsText = TypeConvertor.toString(this.getDocument().getHeadFieldValue("InspectionPointsText"));
    int newRow = 0;
    for(int i=0;i<charts.size();i++){
      EQM_InspectionLot_InspChar row = charts.get(i);
      EQM_ResultRecordSampleExpand newExpand = rec.newEQM_ResultRecordSampleExpand();
      // Sequence numbers run 1, 2, 3 in the order of the filtered source list.
      newExpand.setSequence(newRow+1);
      newExpand.setProcessNo_ItemNo(row.getProcessNo_ItemNo());
      newExpand.setInspectionCharacShortText(row.getInspectionCharacShortText());
      newExpand.setValuation(row.getValuation());
      newExpand.setSpecifications(row.getSpecifications());
      newExpand.setInspectionCharacteristicID(row.getInspectionCharacteristicID());
      newExpand.setIsQuantitativeCharacter(row.getIsQuantitativeCharacter());
      newExpand.setIsQualitativeCharacter(row.getIsQualitativeCharacter());
      newExpand.setIsCharacterAttribution(row.getIsCharacterAttribution());
      newExpand.setIsRecordMeasuredvals(row.getIsRecordMeasuredvals());
      newExpand.setIsNoCharacterRecording(row.getIsNoCharacterRecording());
      newExpand.setSelectedSetsID(row.getSelectedSetsID());
      newExpand.setDecimalPlaces(row.getDecimalPlaces());
      newExpand.setParentProcessNo(row.getParentProcessNo());
      newExpand.setInspectionPointsTimeID(InspectionPointsTimeID);
      newExpand.setInspectionPointsText(inspectionPointsText);
      newExpand.setDecimalPlaces(row.getDecimalPlaces());
      newRow++;
    }
    
  }

	/**
	 * 生成检验批的“样本编号”下拉项
	 */
	public String getSamplesExpand(Long InspectionLot, int getType)	throws Throwable{
		if(InspectionLot <=0){
			return "";
		}
	 	// Only getType 1 produces items; any other type gives an empty string.
	 	if(getType == 1){
		 	QM_InspectionLot inspectionLot = QM_InspectionLot.load(this._context,InspectionLot);
		 	// A lot with zero samples throws instead of returning an empty list.
		 	if(inspectionLot.getSamplesNumber() == 0){
		 		throw new Exception("请首先设置大于零的样本数");
		 	}
		 	else{
		 		String sampleExpand = "";
		 		// The sample number is written before the comma. Example: 3 samples give
		 		// "1,样本1;2,样本2;3,样本3;". Unlike getCode, the trailing ";" is kept.
		 		for(int j=1;j<=inspectionLot.getSamplesNumber();j++){
		 				String text = "样本" + j;
			 			sampleExpand += j + "," + text + ";";
		 		}
		 		return sampleExpand;
		 	}
	 	}
	 	else{	 	
			return "";
		}
	}
	
	public String getInspectionCharacteristicExpand(Long InspectionLot, int getType, String ParentProcessNo) throws Throwable{
		if(InspectionLot <=0){
			return "";
		}
	 	// Only getType 2 builds the list, from the lot's rows of one operation with time ID 0,
	 	// ordered by Sequence. Any other type gives an empty string.
	 	if(getType == 2){
			DataTable table = QM_InspectionLot.load(this._context, InspectionLot).getDataTable("EQM_InspectionLot_InspChar");
			// The operation number is placed inside quotes in the filter expression, so it is
			// compared as a string.
			table.setFilter("ParentProcessNo=='"+ParentProcessNo+"' && InspectionPointsTimeID==0");
			table.filter();
			table.setSort("Sequence", true);
			table.sort();
			List<EQM_InspectionLot_InspChar> iTable = EQM_InspectionLot_InspChar.parseRowset(table);
			// Throws, naming the operation, when no characteristic matches.
			if(iTable.size() <= 0){
				throw new Exception("工序" + ParentProcessNo + "不存在需要检验的特性");
			}
			else{
				String charExpand = "";
		 		for(int j=0;j<iTable.size();j++){
		 			EQM_InspectionLot_InspChar row = iTable.get(j);		 			
		 				String char_text = row.getInspectionCharacShortText();
		 				// A non-blank specification is appended as "-(spec)". Each item is "<row
		 				// OID>,<text>;", with the characteristic row OID first and a trailing ";"
		 				// kept.
		 				if( !StringUtil.isBlankOrNull(row.getSpecifications())){
		 					char_text += "-(" + row.getSpecifications() + ")";
		 				}
			 			charExpand += row.getOID() + "," + char_text + ";";
		 		}
		 		return charExpand;
			}
	 	}
	 	else{	 	
			return "";
		}
	}
	
	
	public int getResultsRecordType(Long InspectionLotID) throws Throwable{
		// With no lot the result is 0, the value that setDefineInspectionPointsTimeID treats as
		// recording on the lot's characteristic rows.
		if(InspectionLotID <= 0){
			return 0;
		}
		EQM_InspectionLot inspectionLot = EQM_InspectionLot.load(_context,InspectionLotID);
		return inspectionLot.getResultsRecordType();
	}

	/**
	 * 记录结果编辑器：设置“评估”下拉框显示列表
	 * @throws Throwable
	 */
	public void setDeterminationValueComboListValue(int index,int check_col) throws Throwable{
		DataTable dt = getDocument().getDataTable("EQM_ResultRecordCharExpand");
		// Reads row index from column check_col up to the last column, treating each cell as a
		// characteristic OID.
		int maxCol = dt.getMetaData().getColumnCount();
		int j = 0;
		for(int k=check_col;k<=maxCol-1;k++){
		        Long charOID = dt.getLong(index,k);        
		        // Cells of 0 or below, and OIDs with no characteristic, are skipped without using
		        // up a column number, so the j-th resolved characteristic drives
		        // RC_DeterminationValue_j. Example: cells 10, 0 and 12 map characteristic 10 to
		        // column 0 and characteristic 12 to column 1.
		        if(charOID <=0){
			        continue;    
			    }
			    EQM_InspectionLot_InspChar r = EQM_InspectionLot_InspChar.loader(_context).OID(charOID).load();
			    if(r != null){
			    	determinationValueControl(r.getIsQuantitativeCharacter(), r.getIsQualitativeCharacter(), r.getIsCharacterAttribution(),r.getIsRecordMeasuredvals(),r.getIsNoCharacterRecording(),r.getSelectedSetsID(),j);        
			    	j++;    
			    }
		}
	
	}
	

	private void determinationValueControl(int IsQuantitativeCharacter,int IsQualitativeCharacter,int IsCharacterAttribution,int IsRecordMeasuredvals,int IsNoCharacterRecording,Long SelectedSetsID,int column) throws Throwable{
    RichDocumentContext mid = this.getMidContext();
    // A characteristic with no-characteristic-recording set only has its valuation column
    // disabled; nothing else is done.
    if(IsNoCharacterRecording != 0){//记录无特性
    	String formula = "SetEnable({RC_DeterminationValue_" + column + "},False)";
          mid.evalFormula(formula, "");
      }else{
              // The fixed A/R/F list is applied when the qualitative and measured-values flags are
              // both 0, or when the quantitative and attribute flags are both 0.
              if((IsQualitativeCharacter == 0 && IsRecordMeasuredvals == 0)
                          || (IsQuantitativeCharacter == 0 && IsCharacterAttribution == 0)){
                  String formula = "SetColumnDropItems({RC_DeterminationValue_" + column + "},{没有评估,_;A 已接受的,A;R 拒收的,R;F 失败,F},{;})";
                  mid.evalFormula(formula, "");    	
              }
              // For a non-quantitative characteristic with a selected set, the set's items from
              // getCode are evaluated after the fixed list. When both cases apply, the set's list
              // is the later of the two calls.
              if(IsQuantitativeCharacter == 0){
                  if(SelectedSetsID <= 0){
                      return;
                  }else{
                      String formula = "SetColumnDropItems({RC_DeterminationValue_" + column + "},{" + getCode(SelectedSetsID) + "},{;})";
                      mid.evalFormula(formula,"");
                  }
              }
      }    
      
	}
	
	/**
	 * 记录结果编辑器获得评估下拉列表
	 * @param Quan
	 * @param SampleExpandNa
	 * @param MterrialXX
	 * @param IsRecordMeasuredvals
	 * @param IsNoCharacterRecording
	 * @param SelectionID
	 * @return
	 * @throws Throwable
	 */
	public String getDeterminationValueComboListValue(int Quan,int SampleExpandNa,int MterrialXX,int IsRecordMeasuredvals,int IsNoCharacterRecording,Long SelectionID) throws Throwable{
		// No-characteristic-recording gives no items, and so does the case where both Quan and
		// SampleExpandNa are 0.
		if(IsNoCharacterRecording == 1){
			return "";
		}
		if((Quan==0) && (SampleExpandNa==0)){
        	return "";
        }
        // By operator precedence this reads as (Quan 1 and IsRecordMeasuredvals 0) or
        // (SampleExpandNa 1 and MterrialXX 0). Either case gets the fixed list.
        if((Quan==1 && IsRecordMeasuredvals==0) 
                || SampleExpandNa==1 && MterrialXX==0){
            return "没有评估,_;A 已接受的,A;R 拒收的,R;F 失败,F";
        }
        // Reaching here with SampleExpandNa 1 means MterrialXX is non-zero, and the selected set
        // decides the result. Example: Quan 0, SampleExpandNa 1, MterrialXX 1 and SelectionID 7
        // return getCode(7).
        if(SampleExpandNa==1){
            if(SelectionID <= 0){
                return "";
            }else{
                return getCode(SelectionID);
            }
        }else{
            return "";
        }
	}

	public void setDeterminationValue(Long InspectionCharID,String selectFieldKey,int IsQuantitativeCharacter,int DecimalPlaces,int IsRecordMeasuredvals) throws Throwable{
		// A missing characteristic ID, blank input, or a characteristic that no longer loads all
		// return without any check.
		if(InspectionCharID <=0){
      return;
		}
	  if(StringUtil.isBlankOrNull(selectFieldKey)){
      return;
	  }
		EQM_InspectionLot_InspChar r = EQM_InspectionLot_InspChar.loader(_context).OID(InspectionCharID).load();
		if(r == null){
      return;
  	} 
		// The flags loaded from the characteristic are passed first, and the caller's own flag
		// arguments follow them.
		setDeterminationValue(r.getIsQuantitativeCharacter(),r.getDecimalPlaces(),r.getIsRecordMeasuredvals(),selectFieldKey,IsQuantitativeCharacter,DecimalPlaces,IsRecordMeasuredvals);
	}
	
	
	/**
	 * 记录结果编辑器：评估确认输入格式
	 * @throws Throwable
	 */
	public void setDeterminationValue(int IsQuantitativeCharacter,int DecimalPlaces,int IsRecordMeasuredvals,String selectFieldKey,int paraIsQuantitativeCharacter,int paraDecimalPlaces,int paraIsRecordMeasuredvals) throws Throwable{
		
		 if(StringUtil.isBlankOrNull(selectFieldKey)){
	        	return;
	       
	     }else{
	            // The input is trimmed and upper-cased only for the numeric test below.
	            // Reassigning the parameter does not change the caller's value or the document.
	            selectFieldKey = selectFieldKey.trim().toUpperCase();
	     }
	     //只有记录定量、记录测量值，才判断其是否为数值类型
	     if(IsQuantitativeCharacter == 1 && IsRecordMeasuredvals == 1){
	           if(!StringUtil.isNumeric(selectFieldKey)){
	              throw new Exception("请输入数值类型");
	           }
	     }  
	}
	
	public String getCatalogCode(Long SelectionOID) throws Throwable{
		// An unknown detail OID yields an empty code.
		EQM_SelectedSetsDtl dtl = EQM_SelectedSetsDtl.loader(_context).OID(SelectionOID).load();
		if(dtl !=null){
			return dtl.getCode();
		}
		return "";
	}
	
	public String getCatalogCodeGroup(Long SelectionOID) throws Throwable{
		// As with getCatalogCode, a missing detail gives an empty string.
		EQM_SelectedSetsDtl dtl = EQM_SelectedSetsDtl.loader(_context).OID(SelectionOID).load();
		if(dtl != null){
			return dtl.getCodeGroup();
		}
		return "";
 }

	/**
	 * 返回检验批所属工厂的附加小数位
	 * @return
	 * @throws Throwable
	 */
	public int getAdditionalDecimalPlaces(Long plantID) throws Throwable{
		if(plantID <= 0){
			return 0;
		}
		// The argument is loaded as an inspection lot ID, and the plant is taken from that lot.
		// Without a settings row, no extra decimal places are added.
		EQM_InspectionLot lot = EQM_InspectionLot.load(_context,plantID);
		EQM_PlantLevelSettings set = EQM_PlantLevelSettings.loader(_context).OID(lot.getPlantID()).load();
		if(set == null){
			return 0;
		}
		else
		{
			return set.getAdditionalDecimalPlaces();
		}
	}
	
	/**
	 * 记录结果编辑器：设置分级结果记录数据信息
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setClassedRecordingData(Long PlantID,Long inspectionLotID,String catalogCodeGroup,String catalogCode,int numerical,int classedRecording,int classCount,String minVal,String maxVal,Long selectionID,String lowerLimit,String upperLimit,int decimalPlaces) throws Throwable{
		// Rows are appended to the EQM_InspectionResultRecord grid, and rows already there are
		// left in place.
		if(classedRecording == 0){
			return;
		}
		DataTable dt = getDocument().getDataTable("EQM_InspectionResultRecord");
		if(dt.size() > 0){
		}
		// For a non-numerical characteristic, each detail row of the selected set becomes one
		// class row, numbered from 1, carrying its text, code, valuation and defect class.
		if(numerical == 0){
			List<EQM_SelectedSetsDtl> dlts = EQM_SelectedSetsDtl.loader(_context).SOID(selectionID).loadList();
			if(dlts == null){
				return;
			}else{
				int j=1;
				for(EQM_SelectedSetsDtl dlt : dlts){
					int newRow = dt.insert();
					dt.setInt(newRow, "Sequence", j);
					dt.setString(newRow, "ShortText", dlt.getShortTextForCode());
					dt.setString(newRow, "CodeGroup", dlt.getCodeGroup());
					dt.setString(newRow, "Code", dlt.getCode());
					dt.setString(newRow, "Valuation", dlt.getValuationCode());
					dt.setLong(newRow, "DefectClassID", dlt.getDefectClassID());
					j++;					
				}	    
			}
		}else{
			// Numerical classes need a positive class count and numeric minVal and maxVal;
			// otherwise no rows are added.
			if(classCount <= 0){
				return ;
			}
			if(StringUtil.isBlankOrNull(minVal) || StringUtil.isBlankOrNull(maxVal)){
				return ;
			}
			if(!StringUtil.isNumeric(minVal) || !StringUtil.isNumeric(maxVal)){
				return ;
			}
			// Both bounds are rounded to decimalPlaces with rounding mode 4, which is
			// ROUND_HALF_UP. In the arithmetic below, minVal acts as the step between class limits
			// and maxVal as the centre.
			BigDecimal base_min = new BigDecimal(minVal).setScale(decimalPlaces, 4);
			BigDecimal base_max = new BigDecimal(maxVal).setScale(decimalPlaces, 4);
			List<BigDecimal> limitList = new ArrayList<BigDecimal>();
			BigDecimal begin_min = base_min;
			BigDecimal begin_max = base_max;
			// An even count starts from a single limit at the centre. An odd count starts from two
			// limits, half a step either side of the centre.
			if(classCount % 2 == 0){
				begin_min = begin_max;
				begin_max = begin_max;
				limitList.add(begin_max);
			}else{
				//奇数
				BigDecimal add_min = base_max.subtract(base_min.divide(new BigDecimal(2), decimalPlaces, BigDecimal.ROUND_HALF_UP));
				BigDecimal add_max = base_max.add(base_min.divide(new BigDecimal(2), decimalPlaces, BigDecimal.ROUND_HALF_UP));
				begin_min = add_min;
				begin_max = add_max;
				limitList.add(begin_max);
				limitList.add(begin_min);
			}
				
			// Each pass adds one limit above and one below, for (classCount + 2) / 2 passes. Even
			// example: classCount 4, minVal 1, maxVal 10 and 0 places give limits 7 to 13 and six
			// rows. Odd example: classCount 3, minVal 2, maxVal 10 start at 9 and 11, then add 13,
			// 7, 15 and 5, giving limits 5 to 15 and five rows.
			for(int j=1;j<=(classCount + 2)/2;j++){
				begin_max = begin_max.add(base_min);
				limitList.add(begin_max);		
				begin_min = begin_min.subtract(base_min);
				limitList.add(begin_min);	
			}
			// After sorting in ascending order, each pair of consecutive limits forms one row, so
			// n limits give n - 1 rows.
			Collections.sort(limitList);
			for(int m=0;m<limitList.size()-1;m++){
				begin_min = limitList.get(m);
				begin_max = limitList.get(m+1);
				// lowerLimit and upperLimit must parse as numbers, because new BigDecimal throws
				// NumberFormatException otherwise.
				BigDecimal lowerValue = new BigDecimal(lowerLimit).setScale(decimalPlaces, 4);
				BigDecimal upvalue = new BigDecimal(upperLimit).setScale(decimalPlaces, 4);
				// The first row's lower bound and the last row's upper bound are replaced by
				// -999999999999999 and 999999999999999 so that the outer classes are open-ended.
				if(m == 0){//最小时界值为-INF
					begin_min = new BigDecimal("-999999999999999"); 
				}
				if(m+1 == limitList.size()-1){//最大时界值为+INF
					begin_max = new BigDecimal("999999999999999");
				}
				int newRow = dt.insert();
				String ValuationValue = "A";
				// A row is valued "R" when its range reaches below lowerLimit or above upperLimit,
				// and its defect class then comes from getDefectClass; otherwise it is "A". The
				// open-ended outer rows are therefore "R" unless the limits lie at or beyond those
				// sentinel bounds.
				if(begin_min.compareTo(lowerValue) < 0 || begin_max.compareTo(upvalue) > 0){
					ValuationValue = "R";
					dt.setLong("DefectClassID", getDefectClass(PlantID,inspectionLotID,catalogCodeGroup,catalogCode));
				}

				dt.setInt(newRow, "Sequence", m+1);
				dt.setString(newRow,"LowerClassLimit", begin_min.toString());
				dt.setString(newRow,"UpperClassLimit", begin_max.toString());
				dt.setString(newRow, "Valuation", ValuationValue);//评估
			}
		}		
	}
	
	/**
	 * 记录结果编辑器：设置控件可见 
	 * @param InspectionCharacResult
	 * @param IsNoCharacterRecording
	 * @return
	 * @throws Throwable
	 *
	 */
	public boolean getVisible(String InspectionCharacResult,int IsNoCharacterRecording) throws Throwable{
		boolean result = true;
		// Returns true only when no-characteristic-recording is set, the result code is not "4",
		// and result rows exist under the current characteristic row. Every other case returns
		// false.
		if(IsNoCharacterRecording != 0 && !InspectionCharacResult.equalsIgnoreCase("4")){
			RichDocument doc = this.getDocument();
			// Result rows are matched by POID against the OID of the current
			// EQM_InspectionLot_InspChar row.
			List records = QM_InspectionResultRecord.parseEntity(_context).eqm_inspectionResultRecords("POID",doc.getCurrentOID("EQM_InspectionLot_InspChar"));
			if(records == null || records.size() == 0){
				return false;
			}
			else{
				return result;
			}
		}
		else{
			return false;
		}
	}
	
	public String checkInspectionPointsPredefinedFieldValue(Long InspectionLotID,Long InspectionPointsID,String V) throws Throwable{
		// An empty return means V is accepted; any other return is the message to show.
		if(InspectionLotID <=0 || InspectionPointsID <= 0){
			return "";
		}

		EQM_InspectionLot inspectionLot = EQM_InspectionLot.load(_context, InspectionLotID);
		EQM_InspectionPoints points = EQM_InspectionPoints.load(_context, InspectionPointsID);

		EPM_MaintenanceOrderHead order = null;
			// Only a lot with origin code "14" looks up an order, using its PP_ProductionOrderID
			// as the ID of the maintenance order head.
			if(inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14")){
				if(inspectionLot.getPP_ProductionOrderID() > 0){
				 	order = EPM_MaintenanceOrderHead.load(_context, inspectionLot.getPP_ProductionOrderID());
				}	 								
			}
			// InspPttype 1 requires V to equal the order's equipment code, ignoring case. Without
			// an order or equipment the expected code is empty, so any non-blank V is reported as
			// not belonging to the order.
			if(inspectionLot.getInspPttype() == 1){
				if(StringUtil.isBlankOrNull(V)){
						return points.getKeyword1() + "不能为空";
				}
				String equipmentCode = "";
				if(order != null && order.getEquipmentID() > 0){
					equipmentCode = PM_Equipment.load(_context, order.getEquipmentID()).getEquipmentCode();
				}
				if(!equipmentCode.equalsIgnoreCase(V)){
					return points.getKeyword1() + " " + V + "不在订单" + (order == null ? "" : order.getDocumentNumber()) + "中";
				}
			}else if(inspectionLot.getInspPttype() == 2){
				if(StringUtil.isBlankOrNull(V)){
						return points.getKeyword1() + "不能为空";
				}
				// Type 2 works the same way, against the order's functional location code.
				String functionalLocationCode = "";
				if(order != null && order.getFunctionalLocationID() > 0){
					functionalLocationCode = PM_FunctionalLocation.load(_context, order.getFunctionalLocationID()).getFunctionalLocationCode();
				}
				if(!functionalLocationCode.equalsIgnoreCase(V)){
					return points.getKeyword1() + " " + V + "不在订单" + (order == null ? "" : order.getDocumentNumber()) + "中";
				}
			}else if(inspectionLot.getInspPttype() ==3){
				if(StringUtil.isBlankOrNull(V)){
						return points.getKeyword1() + "不能为空";
				}
				// Type 3 treats V as a physical sample number. The sample must exist, be linked to
				// this lot with a blank process number, not be locked, be released, and not be
				// flagged for deletion. The checks run in that order, and the first failure is
				// returned.
				QM_PhysicalSample r = QM_PhysicalSample.loader(_context).DocumentNumber(V).load();
				if(r == null){
					return "您仍未将输入的样本 " + V + " 作为主记录";
				}
				EQM_InspeLotSampleRelation r2 = EQM_InspeLotSampleRelation.loader(_context).SOID(InspectionLotID).Relation_ProcessNo("").Relation_PhysicalSampleID(r.getBillID()).load();
				if(r2 == null){
					return "实际样品" + V + "不属于当前检验批" + inspectionLot.getDocumentNumber();
				}
				PhysicalSampleStatusFormula formula = new PhysicalSampleStatusFormula(_context);
				if(formula.isLOCK(r)){
					return "实际样品" + V + "已锁定";
				}
				if(!formula.isREL(r)){
					return "实际样品" + V + "还未下达";
				}
				if(formula.isDLFL(r)){
					return "实际样品" + V + "已设置删除标识";
				}
			}
			// After the type checks, a FieldAct1 of "0" or "X" makes the value optional, and any
			// other setting makes it required.
			if(points.getFieldAct1().equalsIgnoreCase("0") || points.getFieldAct1().equalsIgnoreCase("X")){
				return "";
			}
			if(StringUtil.isBlankOrNull(V)){
    		return  points.getKeyword1() + "不能为空";
    	}
    	
    	return "";
	}
	
	//设置单据值
	@FunctionSetValue
	public void InspectionPointsPredefinedFieldButtonClickTrg4InspectionResultRecord(Long InspectionLotID,Long InspectionPointsID) throws Throwable{
		if(InspectionLotID <=0 || InspectionPointsID <= 0){
      return;
  	}
		RichDocument doc = this.getDocument();
    EQM_InspectionLot inspectionLot = EQM_InspectionLot.load(_context, InspectionLotID);
    // For point type 3, the physical sample picker is opened through a formula and nothing is
    // written to the header.
    if(inspectionLot.getInspPttype() == 3){
        String eva  = "ShowMulti({QM_LimitScope4PhysicalSample},{" +
                                                  "SetTableFilter(0,{1=2})+" +
                                                  "MidEvalExp({LoadObject()})+" +
                                                  "ShowBill(True,True,True,False)+" +
                                                  "ExtraValueSet(para,{IsProcessNo})+" +
                                                  "SetFormSize(8000,11000)+" +
                                                  "showmodalFinish()})";
          this.getMidContext().evalFormula(eva,"");
       return;
    }
    EPM_MaintenanceOrderHead order = null;
	  if(inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14")){
	    	if(inspectionLot.getPP_ProductionOrderID() > 0){
	    		order = EPM_MaintenanceOrderHead.load(_context, inspectionLot.getPP_ProductionOrderID());
	     }	 								
	  }
	  
	 // Without a maintenance order, because of another origin or no order ID, Keyword1 stays
	 // unchanged.
	 if(order == null){
	 	 return;
	 }

	 // Type 1 fills Keyword1 with the order's equipment code and type 2 with its functional
	 // location code. These are the same codes that checkInspectionPointsPredefinedFieldValue
	 // expects.
	 if(inspectionLot.getInspPttype() == 1){
		if(order.getEquipmentID() > 0){
			doc.setHeadFieldValue("Keyword1", PM_Equipment.load(_context, order.getEquipmentID()).getEquipmentCode());
		}
	  }else if(inspectionLot.getInspPttype() == 2){
	  	if(order.getFunctionalLocationID() > 0){
	  		doc.setHeadFieldValue("Keyword1", PM_FunctionalLocation.load(_context, order.getFunctionalLocationID()).getFunctionalLocationCode());
	  	}
	  }
	}
}
