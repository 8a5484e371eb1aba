/*
 * Builds new technical reference locations and functional locations for maintenance. The typed
 * code is checked against an edit mask, and creation is refused when the number already exists or,
 * on some paths, when a parent or reference carries the active I0076 status. The parent is
 * resolved from the hierarchy levels, a fresh unsaved document is filled, and a NewFormShow UI
 * command asks the client to open it. Copy variants read a source record and copy header fields,
 * classification and measuring points; the copy-option dialogs only pass their checkbox choices
 * back to the calling document. Status actions, a status query and the propagation of
 * reference-location changes to dependent objects on save are handed to StatusFormula and
 * ReferenceLocationInheritance.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EGS_ERPSystemStatus;
import com.vellelia.erp.billentity.EGS_HeadSystemStatus;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_CreateFunctionalLocation;
import com.vellelia.erp.billentity.PM_CreateReferenceLocation;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_TakeUpDataTransfer;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pm.PMConstant;
import com.vellelia.erp.pm.creator.ICreateCallBack;
import com.vellelia.erp.pm.datatransfer.DataTransferResult;
import com.vellelia.erp.pm.datatransfer.FunctionalLocationInheritance;
import com.vellelia.erp.pm.datatransfer.ReferenceLocationInheritance;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

/**
 * Every method works on the inherited _context, getMidContext() and getDocument(). Each action
 * reads its parameters afresh, and the class declares no fields, so instances keep no state of
 * their own.
 */
public class ReferenceLocationFormula extends EntityContextAction {

	public ReferenceLocationFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 创建技术参照
	 * @throws Throwable 
	 */
    public void createReferenceLocation() throws Throwable {
        // The create dialog's values are read from the current context. The code and mask must be
        // non-null, because their lengths are compared directly below.
        PM_CreateReferenceLocation crl = PM_CreateReferenceLocation.parseEntity((_context));
        String paraReferenceLocationCode = crl.getReferenceLocationCode();

        String paraEditMask = crl.getEditMask();
        String paraHierLevel = crl.getHierLevels();
        Long paraRefLocationID = crl.getSupReferenceLocationSOID();

        //编号长度不能超过编辑掩码长度
        if (paraReferenceLocationCode.length()>paraEditMask.length())	MessageFacade.throwException("IL840",new Object[0]);

        // buildDocumentNumber validates each character against the mask and substitutes the mask's
        // separators. The duplicate check below therefore runs on the final stored form rather
        // than on the raw input.
        String documentNumber = buildDocumentNumber(paraReferenceLocationCode, paraEditMask);

        //技术参照编号已存在
        List<EPM_ReferenceLocation> rls = EPM_ReferenceLocation.loader(_context)
                .DocumentNumber(documentNumber)
                .loadList();
        // Any existing row with the same number blocks creation, and the message receives the
        // built number.
        if (rls!=null && rls.size()>0)	MessageFacade.throwException("IL512",new Object[]{documentNumber});

        // 上级技术参照存在激活的 I0076 系统状态时不允许创建
        List<EGS_HeadSystemStatus> ehss = EGS_HeadSystemStatus.loader(getMidContext()).
                SOID(paraRefLocationID).
                IsActive(1).
                loadList();
        EGS_ERPSystemStatus es =
                EGS_ERPSystemStatus.loader(getMidContext()).
                        Code("I0076").
                        load();
        // The block applies only when the parent has active status rows and the I0076 status
        // record exists. If the status record is missing, the check is skipped entirely.
        if (ehss != null && ehss.size() > 0 && es != null) {
            for (EGS_HeadSystemStatus ehs : ehss) {
                if (ehs.getERPSystemStatusID().equals(es.getOID())) {
                    throw new ERPException(getEnv(), "业务事务不能执行");
                }
            }
        }

        Long structID = crl.getStructureIdentificationID();
        Long refCatID = crl.getFunctionalLocationCategoryID();

        // A non-positive parent means none was chosen in the dialog. The parent is then looked up
        // from the number's hierarchy levels and may come back as 0.
        if (paraRefLocationID<=0) paraRefLocationID = findSupReferenceLocationSOID(documentNumber, paraHierLevel);

        RichDocument rd = MidContextTool.newDocument(_context, "PM_ReferenceLocation");

        rd.setHeadFieldValue("DocumentNumber",documentNumber);
        rd.setHeadFieldValue("StructureIdentificationID",structID);
        rd.setHeadFieldValue("FunctionalLocationCategoryID",refCatID);
        rd.setHeadFieldValue("SupReferenceLocationSOID",paraRefLocationID);

        // Inheritance is applied from the resolved parent, with 0 as the second ID and true as the
        // flag. setChildReferenceLocationDefine makes the same call with false instead.
        ReferenceLocationInheritance inheritanceTool=
                new ReferenceLocationInheritance(rd.getContext());

        inheritanceTool.installOrDismantleViaRefLoc(
                paraRefLocationID,0L,true);

        // The new document is not saved here. It is serialized under the PM_ReferenceLocation form
        // key into a NewFormShow command appended to the current document.
        JSONObject json = new JSONObject();
        json.put("formKey", "PM_ReferenceLocation");
        json.put("doc", rd.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", json));
    }
    /**
     * 复制技术参照
     * @throws Throwable
     */
    public void copyReferenceLocation() throws Throwable {
    	RichDocument currentDocument = _context.getRichDocument(); //创建技术参照的document
    	RichDocument parentDoc = _context.getParentDocument();//请求方的document

        Integer isClass = TypeConvertor.toInteger(currentDocument.getHeadFieldValue("IsClassification"));
        Integer isMp = TypeConvertor.toInteger(currentDocument.getHeadFieldValue("IsMeasuringPointCounter"));

        // Closes the copy-options dialog and hands its two checkbox values, converted to Integer,
        // to the requesting document under the same field names.
        currentDocument.setCloseFlag(true);
        parentDoc.setHeadFieldValue("IsClassification", isClass);
        parentDoc.setHeadFieldValue("IsMeasuringPointCounter", isMp);
        parentDoc.setHeadFieldValue("Iscopy",0);
        parentDoc.setHeadFieldValue("Iscopy",1);
    }
    /**
     * 执行复制技术参照
     * @throws Throwable
     */
    public void createReferenceLocationByCopy() throws Throwable {
        // Takes the same parameters as createReferenceLocation, plus the source reference
        // location's SOID and the two copy checkboxes.
        PM_CreateReferenceLocation crl = PM_CreateReferenceLocation.parseEntity((_context));
        String paraReferenceLocationCode = crl.getReferenceLocationCode();

        String paraEditMask = crl.getEditMask();
        String paraHierLevel = crl.getHierLevels();
        
        Long refLocationSOID = crl.getReferenceLocationSOID();
        Long paraRefLocationID = crl.getSupReferenceLocationSOID();

        // Any value above 0 in these flags enables the matching copy step near the end of the
        // method.
        int Boolclasss=crl.getIsClassification();
        int Boolmps=crl.getIsMeasuringPointCounter();
        
        //编号长度不能超过编辑掩码长度
        if (paraReferenceLocationCode.length()>paraEditMask.length())	MessageFacade.throwException("IL840",new Object[0]);

        // Validation, the duplicate check, the status check and parent resolution repeat
        // createReferenceLocation step for step. A change to the rules in one path must also be
        // made in the other.
        String documentNumber = buildDocumentNumber(paraReferenceLocationCode, paraEditMask);

        //技术参照编号已存在
        List<EPM_ReferenceLocation> rls = EPM_ReferenceLocation.loader(_context)
                .DocumentNumber(documentNumber)
                .loadList();
        if (rls!=null && rls.size()>0)	MessageFacade.throwException("IL512",new Object[]{documentNumber});

        // 上级技术参照存在激活的 I0076 系统状态时不允许创建
        List<EGS_HeadSystemStatus> ehss = EGS_HeadSystemStatus.loader(getMidContext()).
                SOID(paraRefLocationID).
                IsActive(1).
                loadList();
        EGS_ERPSystemStatus es =
                EGS_ERPSystemStatus.loader(getMidContext()).
                        Code("I0076").
                        load();
        if (ehss != null && ehss.size() > 0 && es != null) {
            for (EGS_HeadSystemStatus ehs : ehss) {
                if (ehs.getERPSystemStatusID().equals(es.getOID())) {
                    throw new ERPException(getEnv(), "业务事务不能执行");
                }
            }
        }

        Long structID = crl.getStructureIdentificationID();
        Long refCatID = crl.getFunctionalLocationCategoryID();

        if (paraRefLocationID<=0) paraRefLocationID = findSupReferenceLocationSOID(documentNumber, paraHierLevel);

        RichDocument rd = MidContextTool.newDocument(_context, "PM_ReferenceLocation");

        rd.setHeadFieldValue("DocumentNumber", documentNumber);
        rd.setHeadFieldValue("StructureIdentificationID", structID);
        rd.setHeadFieldValue("FunctionalLocationCategoryID", refCatID);
        rd.setHeadFieldValue("SupReferenceLocationSOID", paraRefLocationID);

        ReferenceLocationInheritance inheritanceTool=
                new ReferenceLocationInheritance(rd.getContext());

        inheritanceTool.installOrDismantleViaRefLoc(
                paraRefLocationID,0L,true);
        
        // The source is loaded by OID after inheritance has been applied. The name, structure type
        // and installation flags written next therefore replace any values inheritance put in
        // those head fields.
        EPM_ReferenceLocation copyFrom = EPM_ReferenceLocation.loader(getMidContext())
        		.OID(refLocationSOID)
        		.load();
    	rd.setHeadFieldValue("ReferenceLocationName",copyFrom.getReferenceLocationName());
    	rd.setHeadFieldValue("StructTypeID",copyFrom.getStructTypeID());
    	rd.setHeadFieldValue("IsEquipmentInstallAllowed",copyFrom.getIsEquipmentInstallAllowed());  
    	rd.setHeadFieldValue("IsSingleInstallation",copyFrom.getIsSingleInstallation());
        
        //拷贝抬头信息
        Long copyFromPlantID = copyFrom.getPlanningPlantID();
        Long copyFromPlannerGroup = copyFrom.getPlannerGroupID();
        PM_ReferenceLocation writeTo = PM_ReferenceLocation.parseDocument(rd);//复制到的单据对象
        // A header value is copied only when the source holds a positive ID and its origin marker
        // equals "D", and the marker is copied along with it. Values with any other marker are not
        // copied from the source.
        if (copyFromPlantID > 0 && copyFrom.getOrig4PlanningPlantID().equals("D")){
        	rd.setHeadFieldValue("PlanningPlantID",copyFrom.getPlanningPlantID());
        	rd.setHeadFieldValue("Orig4PlanningPlantID","D");
        }
        // The planner group has one more condition: the new document's planning plant, read
        // through writeTo, must equal the source's. writeTo was parsed from rd before the plant
        // step above.
        if (copyFromPlannerGroup > 0 && copyFrom.getOrig4PlannerGroupID().equals("D") && writeTo.getPlanningPlantID().equals(copyFrom.getPlanningPlantID())){
        	rd.setHeadFieldValue("PlannerGroupID",copyFromPlannerGroup);
        	rd.setHeadFieldValue("Orig4PlannerGroupID","D");
        }
        // The main work centre brings its plant along, so the two fields stay consistent in the
        // new document.
        if (copyFrom.getMainWorkCenterID() > 0 && copyFrom.getOrig4MainWorkCenterID().equals("D")) {
        	rd.setHeadFieldValue("MainWorkCenterID", copyFrom.getMainWorkCenterID());
        	rd.setHeadFieldValue("MainWorkPlantID", copyFrom.getMainWorkPlantID());
        	rd.setHeadFieldValue("Orig4MainWorkCenterID", "D");
        }
        
        if (copyFrom.getCatalogProfileID() > 0 && copyFrom.getOrig4CatalogProfileID().equals("D")) {
        	rd.setHeadFieldValue("CatalogProfileID", copyFrom.getCatalogProfileID());
        	rd.setHeadFieldValue("Orig4CatalogProfileID", "D");
        }
        
        if (copyFrom.getABCIndicatorID() > 0 && copyFrom.getOrig4ABCIndicatorID().equals("D")) {
        	rd.setHeadFieldValue("ABCIndicatorID", copyFrom.getABCIndicatorID());
        	rd.setHeadFieldValue("Orig4ABCIndicatorID", "D");
        }

        //拷贝分类信息和测量点及计数器
        if (Boolclasss > 0) {
            ReuseFormula.copyClassification(copyFrom.getOID(), rd, getMidContext());
        }
        if (Boolmps > 0) {
            ReuseFormula.copyMeasuringPoint(rd,
                    ReuseFormula.getMeasuringPointLoader(copyFrom.getOID(), getMidContext(), "EPM_ReferenceLocation"));
        }

        JSONObject json = new JSONObject();
        json.put("formKey", "PM_ReferenceLocation");
        json.put("doc", rd.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", json));
    }

    /**
     * 检验并且构建技术参照编号
     */
    private String buildDocumentNumber(String paraReferenceLocationCode,String paraEditMask) throws Throwable {
        // Walks the code and the mask in step; the caller has already ensured the code is no
        // longer than the mask, so editArray[i] stays in range. With mask "AAXN", code "AB12"
        // passes the A, A, X and N rules and returns "AB12". With mask "AA-N", if '-' is in
        // PM_DIVIDE_CHARACTER, code "AB*1" returns "AB-1", because the mask separator replaces the
        // typed character unchecked.
        char[] codeArray = paraReferenceLocationCode.toCharArray();
        char[] editArray = paraEditMask.toCharArray();

        //编号不能以分隔符结尾
        if (ArrayUtils.contains(PMConstant.PM_DIVIDE_CHARACTER, editArray[(codeArray.length-1)])) {
            MessageFacade.throwException("FUNCTIONALLOCATIONFORMULA004", new Object[0]);
        }

        StringBuilder documentNumBuilder = new StringBuilder();
        for (int i = 0; i<codeArray.length;i++) {
            char character = codeArray[i];
            char editchar = editArray[i];

            //分隔符位置直接使用掩码中的分隔符
            if (ArrayUtils.contains(PMConstant.PM_DIVIDE_CHARACTER, editchar)) {
                documentNumBuilder.append(editchar);
                continue;
            }

            //A:只允许字母
            if (editchar == 'A') {
                // Letters are checked by ASCII ranges, so accented or non-Latin letters fail the A
                // rule.
                if (character < 'a' || character > 'z') {
                    if (character < 'A' || character > 'Z') {
                        MessageFacade.throwException("IL845", new Object[0]);
                    }
                }
            } else if (editchar == 'N') {
                //N:只允许数字
                if (!Character.isDigit(character)) {
                    MessageFacade.throwException("9J846", new Object[0]);
                }

            } else if (editchar == 'X') {
                //X:允许数字和字母
                if (!Character.isDigit(character)) {
                    if (character < 'a' || character > 'z') {
                        if (character < 'A' || character > 'Z') {
                            MessageFacade.throwException("IL841",new Object[0]);
                        }
                    }
                }
            } else if (editchar == 'S') {
                //S:允许数字、字母和特殊字符
                if (!Character.isDigit(character)) {
                    if (character < 'a' || character > 'z') {
                        if (character < 'A' || character > 'Z') {
                            // A character that is neither an ASCII letter nor a digit passes the S
                            // rule only when it is listed in PM_SPECIAL_CHARACTER.
                            if (!ArrayUtils.contains(PMConstant.PM_SPECIAL_CHARACTER, character)) {
                                MessageFacade.throwException("IL850", new Object[0]);
                            }
                        }
                    }
                }
            } else {
                //结构规则解析异常
                MessageFacade.throwException("FUNCTIONALLOCATIONFORMULA005", new Object[]{ editchar });
            }

            // Characters that passed their rule are appended as typed, keeping their case.
            documentNumBuilder.append(character);
        }

        return documentNumBuilder.toString();
    }

    /**
     * Collects each prefix of the number that ends where hierLevel has a non-space character and
     * drops the number itself. It then queries the prefixes from longest to shortest and returns
     * the OID of the first one matching exactly one reference location, or 0 if the loop finds
     * none. Example: number "A1-B2-C3" with levels " X  X  X" yields "A1", "A1-B2" and "A1-B2-C3".
     * The last is dropped, and "A1-B2" is tried first.
     */
    private Long findSupReferenceLocationSOID(String documentNumber, String hierLevel) throws Throwable {
        List<String> kidsOfParents = new ArrayList<String>();
        char[] codeArray = documentNumber.toCharArray();
        char[] levelArray = hierLevel.toCharArray();

        int minLength =Math.min(codeArray.length, levelArray.length);
        //取两者中较短的长度,避免数组下标越界
        for (int i=0; i<minLength; i++) {
            //找出所有的父级的长度
            if (levelArray[i] !=' ') {
                String parent = documentNumber.substring(0, i+1);
                kidsOfParents.add(parent);
            }
        }

        //最后一位不是空格时,最后加入的是自身编号,要把自己排除掉
        if (levelArray[minLength-1]!=' ') {
            kidsOfParents.remove(kidsOfParents.size()-1);
        }

        //从长到短查找上级
        Collections.reverse(kidsOfParents);

        for (String kid:kidsOfParents) {
            List<EPM_ReferenceLocation> rls = EPM_ReferenceLocation.loader(_context)
                    .DocumentNumber(kid)
                    .loadList();
            // A single match is taken as the parent and ends the search, so a deeper level is
            // preferred over a shorter one.
            if (rls != null && rls.size()==1){
                return rls.get(0).getOID();
            } else if (rls!=null) {
                MessageFacade.throwException("FUNCTIONALLOCATIONFORMULA005",new Object[]{ kid });
            }
        }
        return 0L;
    }
    
    /**
     * 复制功能位置
     * @throws Throwable 
     */
    public void copyFunctionalLocation() throws Throwable {
    	// Same hand-back as copyReferenceLocation: the dialog closes itself and passes its
    	// classification and measuring-point choices to the parent document.
    	RichDocument currentDocument = _context.getRichDocument();
    	RichDocument parentDoc = _context.getParentDocument();

        Integer isClass = TypeConvertor.toInteger(currentDocument.getHeadFieldValue("IsClassification"));
        Integer isMp = TypeConvertor.toInteger(currentDocument.getHeadFieldValue("IsMeasuringPointCounter"));

        currentDocument.setCloseFlag(true);
        parentDoc.setHeadFieldValue("IsClassification", isClass);
        parentDoc.setHeadFieldValue("IsMeasuringPointCounter", isMp);
        parentDoc.setHeadFieldValue("Iscopy",0);
        parentDoc.setHeadFieldValue("Iscopy",1);
    }
    
    /**
     * 执行复制功能位置
     * @throws Throwable 
     */
    
    public void createFunctionalLocationByCopy() throws Throwable {
    	// Reads the functional-location creation dialog. categoryID and pm are captured by the
    	// callback below, which writes the category and structure identification.
    	PM_CreateFunctionalLocation pm = PM_CreateFunctionalLocation.parseEntity(_context);
    	
        String paraFuncLocationCode = pm.getFunctionalLocationDocNo();
        String paraEditMask = pm.getEditMask();
        String paraHierLevel = pm.getHierLevels();
        Long categoryID = pm.getFunctionalLocationCategoryID();

        Long functionalLocationSOID = pm.getFunctionalLocationSOID(); 
        Long supFuncLocID = pm.getSupFunctionalLocationSOID();

        int isClomeasure = pm.getIsClassification();
        int isCounMeasure = pm.getIsMeasuringPointCounter();
        
        // doCopy does the validation and copying. The anonymous ICreateCallBack carries the
        // category and structure values, which doCopy does not set itself.
        RichDocument document = doCopy(isClomeasure,
        							 isCounMeasure,
        							 functionalLocationSOID,
								   paraHierLevel,
								   paraFuncLocationCode,
								   paraEditMask, 
								   supFuncLocID, 
								   new ICreateCallBack() {
            // Writes the dialog's category, and the structure identification read from pm at the
            // time of the call.
            public void setCategoryAndStructure(RichDocument doc, RichDocumentContext _context, PM_FunctionalLocation bill) throws Throwable {
                doc.setHeadFieldValue("FunctionalLocationCategoryID",categoryID);
                doc.setHeadFieldValue("StructureIdentificationID",pm.getStructureIdentificationID());
            }
            @Override
            public void onCreated(RichDocument rd, RichDocumentContext $context, AbstractBillEntity bill) throws Throwable {
                setCategoryAndStructure(rd,$context, (PM_FunctionalLocation) bill);
            }
        });

        // Opens the unsaved copy in the PM_FunctionalLocation form, using the same command
        // mechanism as for reference locations.
        JSONObject json = new JSONObject();
        json.put("formKey", "PM_FunctionalLocation");
        json.put("doc", document.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", json));
   }

    /**
     * 根据已有功能位置复制生成新的功能位置单据
     */
    public RichDocument doCopy(int isClassification, int isMeasuringPointCounter, Long functionalLocationSOID,
            String hierLevels, String functionalLocationDocNo, String editMask, Long supFunctionalLocationSOID,
            ICreateCallBack<PM_FunctionalLocation> callBack) throws Throwable {
        //编号长度不能超过编辑掩码长度
        if (functionalLocationDocNo.length()>editMask.length())	MessageFacade.throwException("IL840",new Object[0]);

        // Unlike the reference-location paths, doCopy checks no I0076 status. It validates the
        // code, rejects numbers already present in EPM_FunctionalLocation and then builds the
        // document.
        String documentNumber = buildDocumentNumber(functionalLocationDocNo, editMask);

        //功能位置编号已存在
        List<EPM_FunctionalLocation> fls = EPM_FunctionalLocation.loader(_context)
                .DocumentNumber(documentNumber)
                .loadList();
        if (fls!=null && fls.size()>0)	MessageFacade.throwException("IL512",new Object[]{documentNumber});

        RichDocument rd = MidContextTool.newDocument(_context, "PM_FunctionalLocation");
        // The source must exist, since its fields are read below without a null check.
        EPM_FunctionalLocation copyFrom = EPM_FunctionalLocation.loader(getMidContext())
                .OID(functionalLocationSOID)
                .load();

        // A positive parent from the caller is used as is. Otherwise FunctionalLocationFormula
        // derives one from the number and the hierarchy levels.
        Long validSupFunctionalLocationId = 0L;
        if (supFunctionalLocationSOID <= 0) {
            validSupFunctionalLocationId = new FunctionalLocationFormula(_context)
                    .getValidSupFunctionalLocationId(documentNumber, hierLevels);
        } else {
            validSupFunctionalLocationId = supFunctionalLocationSOID;
        }

        rd.setHeadFieldValue("DocumentNumber", documentNumber);
        rd.setHeadFieldValue("Notes", copyFrom.getNotes());

        // Inheritance is applied from the source's reference location and the resolved parent,
        // with zeros in the other ID slots. copyFromFunc then runs on the head entity parsed from
        // rd, and the direct field writes that follow come after both.
        new FunctionalLocationInheritance(rd.getContext())
                .installOrDismantleViaLoc(copyFrom.getReferenceLocationSOID(), 0L, validSupFunctionalLocationId, 0L, true);
        FunctionalLocationInheritance.copyFromFunc(copyFrom,
                PM_FunctionalLocation.parseDocument(rd).epm_functionalLocation());

        // Sort field, technical object, purchase, manufacturer, construction date and position
        // data are copied field by field from the source row.
        rd.setHeadFieldValue("SortField", copyFrom.getSortField());
        rd.setHeadFieldValue("TechnicalObjectID", copyFrom.getTechnicalObjectID());
        rd.setHeadFieldValue("PurchaseMoney", copyFrom.getPurchaseMoney());
        rd.setHeadFieldValue("PurchaseCurrencyID", copyFrom.getPurchaseCurrencyID());
        rd.setHeadFieldValue("PurchaseDate", copyFrom.getPurchaseDate());
        rd.setHeadFieldValue("Manufacturer", copyFrom.getManufacturer());
        rd.setHeadFieldValue("ManufacturerCountryID", copyFrom.getManufacturerCountryID());
        rd.setHeadFieldValue("ModelNumber", copyFrom.getModelNumber());
        rd.setHeadFieldValue("ConstYear", copyFrom.getConstYear());
        rd.setHeadFieldValue("ConstMon", copyFrom.getConstMon());
        rd.setHeadFieldValue("Position", copyFrom.getPosition());

        //拷贝分类信息和测量点及计数器
        if (isClassification > 0) {
            ReuseFormula.copyClassification(copyFrom.getOID(), rd, getMidContext());
        }
        if (isMeasuringPointCounter > 0) {
            ReuseFormula.copyMeasuringPoint(rd,
                    ReuseFormula.getMeasuringPointLoader(copyFrom.getOID(), getMidContext(), "EPM_FunctionalLocation"));
        }

        // A null callback is allowed. The document is then returned without category and structure
        // set.
        if (callBack != null) {
            callBack.onCreated(rd);
        }
        return rd;
    }

    /**
     * 参照技术参照创建功能位置
     * @throws Throwable
     */
    public void createFunctionalLocationByReference() throws Throwable {
        // Builds a functional location from a reference location rather than from an existing
        // functional location. Only the measuring-point checkbox applies on this path.
        PM_CreateFunctionalLocation pm = PM_CreateFunctionalLocation.parseEntity(_context);

        String paraFuncLocationCode = pm.getFunctionalLocationDocNo();
        String paraEditMask = pm.getEditMask();
        String paraHierLevel = pm.getHierLevels();
        Long categoryID = pm.getFunctionalLocationCategoryID();
        Long refLocationSOID = pm.getReferenceLocationSOID();
        int isCounMeasure = pm.getIsMeasuringPointCounter();
        Long supFuncLocID = pm.getSupFunctionalLocationSOID();
        Long structID = pm.getStructureIdentificationID();

        //编号长度不能超过编辑掩码长度
        if (paraFuncLocationCode.length()>paraEditMask.length())	MessageFacade.throwException("IL840",new Object[0]);

        // The number is built here, not in doCopyFromRef. That method receives the final number
        // and repeats only the duplicate check.
        String documentNumber = buildDocumentNumber(paraFuncLocationCode, paraEditMask);

        // 技术参照存在激活的 I0076 系统状态时不允许创建
        List<EGS_HeadSystemStatus> ehss = EGS_HeadSystemStatus.loader(getMidContext()).
                SOID(refLocationSOID).
                IsActive(1).
                loadList();
        EGS_ERPSystemStatus es =
                EGS_ERPSystemStatus.loader(getMidContext()).
                        Code("I0076").
                        load();
        // Here the status check targets the chosen reference location itself, not a parent.
        if (ehss != null && ehss.size() > 0 && es != null) {
            for (EGS_HeadSystemStatus ehs : ehss) {
                if (ehs.getERPSystemStatusID().equals(es.getOID())) {
                    throw new ERPException(getEnv(), "业务事务不能执行");
                }
            }
        }

        // Category and structure identification again travel through the callback, using structID
        // read from the dialog before the call.
        RichDocument document = doCopyFromRef(isCounMeasure,
                                   refLocationSOID,
                                   paraHierLevel,
                                   documentNumber,
                                   supFuncLocID,
                                   new ICreateCallBack() {
            public void setCategoryAndStructure(RichDocument doc, RichDocumentContext _context, PM_FunctionalLocation bill) throws Throwable {
                doc.setHeadFieldValue("FunctionalLocationCategoryID",categoryID);
                doc.setHeadFieldValue("StructureIdentificationID",structID);
            }
            @Override
            public void onCreated(RichDocument rd, RichDocumentContext $context, AbstractBillEntity bill) throws Throwable {
                setCategoryAndStructure(rd,$context, (PM_FunctionalLocation) bill);
            }
        });

        JSONObject json = new JSONObject();
        json.put("formKey", "PM_FunctionalLocation");
        json.put("doc", document.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", json));
    }

    /**
     * 根据技术参照生成新的功能位置单据
     */
    public RichDocument doCopyFromRef(int isMeasuringPointCounter, Long referenceLocationSOID, String hierLevels,
            String documentNumber, Long supFunctionalLocationSOID, ICreateCallBack<PM_FunctionalLocation> callBack)
            throws Throwable {
        //功能位置编号已存在
        List<EPM_FunctionalLocation> fls = EPM_FunctionalLocation.loader(_context)
                .DocumentNumber(documentNumber)
                .loadList();
        // Duplicate numbers are checked against functional locations, not reference locations.
        if (fls!=null && fls.size()>0)	MessageFacade.throwException("IL512",new Object[]{documentNumber});

        RichDocument rd = MidContextTool.newDocument(_context, "PM_FunctionalLocation");
        // The reference location is loaded by OID and must exist; its name becomes the new
        // document's Notes.
        EPM_ReferenceLocation refLocation = EPM_ReferenceLocation.loader(getMidContext())
                .OID(referenceLocationSOID)
                .load();

        // Parent resolution follows doCopy: a positive caller value is used, otherwise one is
        // derived from the number and levels.
        Long validSupFunctionalLocationId = 0L;
        if (supFunctionalLocationSOID <= 0) {
            validSupFunctionalLocationId = new FunctionalLocationFormula(_context)
                    .getValidSupFunctionalLocationId(documentNumber, hierLevels);
        } else {
            validSupFunctionalLocationId = supFunctionalLocationSOID;
        }

        rd.setHeadFieldValue("DocumentNumber", documentNumber);
        rd.setHeadFieldValue("Notes", refLocation.getReferenceLocationName());

        // The referenceLocationSOID passed in drives inheritance here, together with the resolved
        // parent.
        new FunctionalLocationInheritance(rd.getContext())
                .installOrDismantleViaLoc(referenceLocationSOID, 0L, validSupFunctionalLocationId, 0L, true);

        //拷贝技术参照上的测量点及计数器
        if (isMeasuringPointCounter > 0) {
            // Measuring points attached to the reference location are fetched ordered by creation
            // time, then by number. Each one becomes a new row of EPM_MeasuringPointOverview.
            List<EPM_MeasuringPoint> mps = EPM_MeasuringPoint.loader(getMidContext())
                    .ReferenceLocationSOID(refLocation.getOID())
                    .orderBy("CreateTime")
                    .orderBy("DocumentNumber")
                    .loadList();
            if (mps != null && mps.size() > 0) {
                for (EPM_MeasuringPoint mp : mps) {
                    int row = rd.appendDetail("EPM_MeasuringPointOverview", false);
                    // Each Tech_ column receives the matching measuring-point attribute through
                    // setValueNoChanged, and the two flags are boxed as Integer.
                    rd.setValueNoChanged("Tech_MeasuringPosition", row, mp.getMeasuringPosition());
                    rd.setValueNoChanged("Tech_MeasuringPointCategoryID", row, mp.getMeasuringPointCategoryID());
                    rd.setValueNoChanged("Tech_CharacteristicID", row, mp.getCharacteristicID());
                    rd.setValueNoChanged("Tech_CharacteristicUnitID", row, mp.getCharacteristicUnitID());
                    rd.setValueNoChanged("Tech_Notes", row, mp.getNotes());
                    rd.setValueNoChanged("Tech_CodeGroup_Btn", row, mp.getCodeGroup());
                    rd.setValueNoChanged("Tech_IsTransfer", row, Integer.valueOf(mp.getIsTransfer()));
                    rd.setValueNoChanged("Tech_IsCounter", row, Integer.valueOf(mp.getIsCounter()));
                    rd.setValueNoChanged("Tech_CatalogTypeID", row, mp.getCatalogTypeID());
                }
            }
        }

        if (callBack != null) {
            callBack.onCreated(rd);
        }
        return rd;
    }
    
    /**
     * 删除机器设备
     */
    public void deleteDevice() throws Throwable {
        // Each device action runs one StatusFormula activity against the IRL status object. Only
        // the activity code differs between delete, activate, deactivate and recover.
        StatusFormula formula = new StatusFormula(_context);
        formula.execActivity("LVMS","IRL");
    }


    /**
     * 激活机器设备
     */
    public void activeDevice() throws Throwable {
        StatusFormula formula = new StatusFormula(_context);
        formula.execActivity("INAY","IRL");
    }
    /**
     * 停用机器设备
     */
    public void deActiveDevice() throws Throwable {
        StatusFormula formula = new StatusFormula(_context);
        formula.execActivity("INAK","IRL");
    }
    /**
     * 恢复机器设备
     */
    public void recoverDevice() throws Throwable {
        StatusFormula formula = new StatusFormula(_context);
        formula.execActivity("LVMZ","IRL");
    }
    
    
    /**
     * 状态关联技术参照
     * @param statuscode
     * @return
     * @throws Throwable 
     */
    public boolean isContainStatus(String statuscode) throws Throwable {
    	// Returns true when hasSystemStatus finds statuscode on the IRL status object of the
    	// current context.
    	StatusFormula statusFormula = new StatusFormula(_context);
    	boolean isContainStauts = statusFormula.hasSystemStatus("IRL", statuscode);
    	return isContainStauts;
    }

    

    /**
     * 按上级技术参照设置子技术参照的继承数据
     */
    public void setChildReferenceLocationDefine(Long currentSOID, Long rawLocID)
            throws Throwable {
        // Applies inheritance from currentSOID, with rawLocID as the second ID. The false flag is
        // what separates this call from the creation paths, which pass true.
        ReferenceLocationInheritance referenceLocationInheritance = new ReferenceLocationInheritance(_context);
        referenceLocationInheritance.installOrDismantleViaRefLoc(currentSOID, rawLocID,false);
    }
    
    
    /**
     * 技术参照变动对下级对象的继承
     * @throws Throwable
     */
    public void changeFunctionalLocationByReference() throws Throwable {
    	// The action stops when getDocumentTrack().contains(1, "") is true, and no propagation
    	// runs for that document.
    	if (getDocument().getDocumentTrack().contains(1,"")){
    		return;
    	}
    	
    	// The saved reference location is parsed before the guarded block and captured by the
    	// lambda.
    	PM_ReferenceLocation plocation = PM_ReferenceLocation.parseEntity(_context);
    	
    	SimplifyUtils.avoidCyclicAction(_context, ()->{
    		ReferenceLocationInheritance locFuncInheritance = new ReferenceLocationInheritance(_context);
    		// Only this one reference location is propagated, passed as a single-entry map keyed
    		// by its OID.
    		DataTransferResult inheritFromLocResult = locFuncInheritance
    				.inheritFromRefLocOnSave(Collections.singletonMap(plocation.getOID(), plocation));
    		
    		int funcChangeNums = inheritFromLocResult.getFuncChangedNum();
    		int referChangeNums = inheritFromLocResult.getRefChangedNum();
    		int equipChagneNums = inheritFromLocResult.getEquipChangedNum();
    		// IL321 is pushed only when something changed. Its counts are ordered as reference,
    		// functional, a fixed 0, then equipment.
    		if (equipChagneNums > 0 || referChangeNums > 0 || funcChangeNums > 0) {
    			MessageFacade.push("IL321", new Object[] {referChangeNums,funcChangeNums,0,equipChagneNums});
    		}

            // When the result holds a PM_TakeUpDataTransfer, it is saved through this action and
            // then opened in a new form on the current document.
            PM_TakeUpDataTransfer needSaveLock = inheritFromLocResult.getBeLockedObject();
            if (needSaveLock!=null)  {
                this.save(needSaveLock);
                PMCommonUtils.newFormShow(this.getDocument(), needSaveLock.document);
            }
    	});
    }
    
  
}
