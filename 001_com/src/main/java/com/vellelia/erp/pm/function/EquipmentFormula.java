/*
 * Supports the equipment maintenance forms. It checks equipment codes and serial numbers for
 * duplicates, keeps each bill's system status rows and their space-joined code summary, and copies
 * technical fields between parent and child equipment. It also creates equipment from asset card
 * settings, opens new equipment and measuring point forms through UI commands, and provides small
 * lookups. Every method reads the current document or entity through the shared context passed to
 * the constructor. setEquipmentStatus only flips selection flags and never rebuilds the summary,
 * so getInstallStatus and setEquipmentFlag call updateStatus after it.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_IntegraWithEqui;
import com.vellelia.erp.billentity.EAM_AssiMasterFieldsOfAssetEqu;
import com.vellelia.erp.billentity.EAM_SpecCond4SyncAssetAndEqui;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_Default4ObjectTypes;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.MM_SNNumber;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CreateEquipment;
import com.vellelia.erp.billentity.PM_CreateMeasuringPoint;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends EntityContextAction, so each method below works against the RichDocumentContext given at
 * construction, through _context and getDocument().
 */
public class EquipmentFormula extends EntityContextAction {
    public EquipmentFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Rejects an equipment code or a material and serial number pair that is already held by a
     * different bill, meaning its SOID differs from this equipment's BillID. It then marks the
     * serial number status as 2 when a serial number is present.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkEquipSNDataInfo() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        Long l_materiralID = pm_Equipment.getMaterialID();
        String s_snNumber = pm_Equipment.getSerialNumber();
        String s_EquipmentCode = pm_Equipment.getEquipmentCode();
        Long l_billID = pm_Equipment.getBillID();

        List<EMM_SNNumberHead> equipCodeSNDatas = EMM_SNNumberHead.loader(_context).EquipmentCode(s_EquipmentCode).loadList();
        if (equipCodeSNDatas != null) {
            // Only the first matching header's SOID is compared. A match on this bill's own ID
            // means the code belongs to this equipment and is accepted.
            if (!equipCodeSNDatas.get(0).getSOID().equals(l_billID)) {
                throw new Exception("设备号" + s_EquipmentCode + "已存在");
            }
        }
        List<EMM_SNNumberHead> snNumberHeads = EMM_SNNumberHead.loader(_context).MaterialID(l_materiralID).SerialNumber(s_snNumber).loadList();
        // The serial lookup always runs, but it is only enforced when a material is set. For
        // example, material 0 with serial "A1" passes without a check.
        if (l_materiralID > 0) {
            if ((snNumberHeads != null) && (snNumberHeads.size() > 0)) {
                Long l_oid = snNumberHeads.get(0).getSOID();
                if (!l_oid.equals(l_billID)) {
                    throw new Exception("序列号" + s_snNumber + "已存在");
                }
            }
        }

        // An empty serial leaves the existing serial number status unchanged.
        if (!s_snNumber.equals(""))
            pm_Equipment.setEquipSerialNumberStatus(2);
    }

    /**
     * Walks the bill's status rows and loads each SystemStatus to get its code. It sets the select
     * flag on every row whose code equals statusCode, with a case-sensitive match. The summary
     * string is left stale until updateStatus runs.
     */
    @FunctionSetValue()
    public void setEquipmentStatus(String statusCode, int isSelect) throws Throwable {

        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        List<EGS_ObjectSystemStatus4Bill> egs_List = pm_Equipment.egs_objectSystemStatus4Bills();
        for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_List) {
            SystemStatus systemStatus = SystemStatus.load(this._context, egs_objectSystemStatus4Bill.getSystemStatusID());
            String s1 = systemStatus.getCode();
            if (s1.equals(statusCode)) {
                egs_objectSystemStatus4Bill.setIsStatusSelect(isSelect);

            }
        }
    }

    @FunctionSetValue()
    public void updateStatus() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        String statusCodes = "";
        // A non-empty UII selects UIIA first, so that code is included in the summary built below.
        if(!pm_Equipment.getUII().equals("")) {
             setEquipmentStatus("UIIA",1);
        }
        List<EGS_ObjectSystemStatus4Bill> egs_List = pm_Equipment.egs_objectSystemStatus4Bills();
        for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_List) {
            // Selected codes are joined in row order, each followed by a space. For example,
            // selected AVLB and UIIA give "AVLB UIIA " before trimming.
            if (egs_objectSystemStatus4Bill.getIsStatusSelect() > 0) {
                SystemStatus systemStatus = SystemStatus.load(this._context, egs_objectSystemStatus4Bill.getSystemStatusID());
                String s1 = systemStatus.getCode();
                statusCodes += s1+" ";
            }
        }
        //去除最后一个空格
        if(!statusCodes.equals("")) {
            // Drops the trailing space. The guard keeps an empty string from being cut to length
            // -1.
            statusCodes = statusCodes.substring(0, statusCodes.length() - 1);
        }
        pm_Equipment.setEquipSNStatus(statusCodes);
    }


    /**
     * Selects ASEQ when a superior equipment is set. INST is selected only when there is no
     * superior equipment and a functional location is set, so the two never both end selected. For
     * example, sup=5 and location=7 give ASEQ=1 and INST=0. The summary is rebuilt last.
     */
    @FunctionSetValue()
    public void getInstallStatus() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        Long supEquipmentID = pm_Equipment.getSupEquipmentID();
        Long FunctionalLocationID = pm_Equipment.getFunctionalLocationID();

        if (supEquipmentID > 0L) {
            setEquipmentStatus("ASEQ", 1);

        } else {
            setEquipmentStatus("ASEQ", 0);

        }
        if ((supEquipmentID <= 0L) && (FunctionalLocationID > 0L)) {
            setEquipmentStatus("INST", 1);

        } else {
            setEquipmentStatus("INST", 0);

        }

        updateStatus();

    }


    /**
     * Pushes the listed fields from this equipment down to every child equipment. A child's value
     * is overwritten only when it still equals the parent's previous value or is empty, so values
     * a child has changed itself survive.
     */
    @FunctionSetValue()
    public void setChildEquipmentDefine() throws Throwable {
        //下级设备赋值
        String fieldKeyStr[] = {
                "MaintPlantID",
                "LocationID",
                "Room",
                "PlantSectionID",
                "WorkCenterID",
                "ABCIndicatorID",
                "OrgCompanyCodeID",
                "BussinessAreaID",
                "AssetID",
                "CostCenterID",
                "ControllingAreaID",
                "WBSElementID",
                "PlanningPlantID",
                "PlannerGroupID",
                "MainWorkCenterID",
                "MainWorkPlantID",
                "CatalogProfileID",
                "FunctionalLocationID"
        };
        // 获取当前文档
        RichDocument doc = this.getDocument();
        PM_Equipment pm_equipement = null;

        // The form's source key decides where the equipment comes from. On the serial number form
        // it is loaded by that bill's BillID, and the method stops if none exists.
        if (ERPMetaFormUtil.getSourceKey(doc.getMetaForm()).equals("PM_Equipment")) {
            pm_equipement = PM_Equipment.parseDocument(doc);

        } else if (ERPMetaFormUtil.getSourceKey(doc.getMetaForm()).equals("MM_SNNumber")) {
            MM_SNNumber eb_mm_snNumber = MM_SNNumber.parseDocument(doc);
            Long billID = eb_mm_snNumber.getBillID();
            pm_equipement = PM_Equipment.loader(this._context).BillID(billID).load();
            if(null == pm_equipement) {
                return;
            }
        }
        // Children are the headers whose SupEquipmentID is this equipment's bill ID. With no
        // children there is nothing to copy.
        List<EMM_SNNumberHead> snNumberHead_List = EMM_SNNumberHead.loader(this._context)
                .SupEquipmentID(pm_equipement.getBillID()).loadList();
        if (snNumberHead_List == null || snNumberHead_List.size() == 0){
            return;
        }

        // The current form's lookup gives each field's table and control type. It also supplies
        // the table key used to read each child document's header rows.
        IDLookup idLookup1 = IDLookup.getIDLookup(doc.getMetaForm());
        for (int i = 0; i < snNumberHead_List.size(); i++) {

            PM_Equipment childEquipement =
                    PM_Equipment.loader(this._context).BillID(snNumberHead_List.get(i).getSOID()).loadNotNull();
            List<EMM_SNNumberHead> childEquipSNDataList = EMM_SNNumberHead.parseRowset(
                    childEquipement.document.getDataTable(idLookup1.getTableKeyByFieldKey("EquipmentCode")));

            for (EMM_SNNumberHead equipsndata : childEquipSNDataList) {
                for (int j = 0; j < fieldKeyStr.length; j++) {
                    Long parentID = 0L;
                    Long oldID = 0L;
                    // Dict fields are compared as Long IDs and TextEditor fields as strings.
                    // Fields of any other control type are not copied.
                    if (idLookup1.getFieldControlType(fieldKeyStr[j]).equalsIgnoreCase("Dict")) {
                        DataTable dataTable = doc.getDataTable(idLookup1.getTableKeyByFieldKey(fieldKeyStr[j]));
                        // The table state is saved here and restored after the copy, so reading
                        // from the parent table leaves its state as it was.
                        int state = dataTable.getState();
                        dataTable.setFilter("");
                        dataTable.filter();
                        // An empty parent table ends the whole method. Children already saved stay
                        // saved, and the rest are skipped.
                        if(dataTable.size()==0)
                            return;
                        dataTable.first();
                        parentID = dataTable.getLong(fieldKeyStr[j]);
                        // 非新增行取修改前的值
                        if (dataTable.getState() != 1) {
                            // State 1 is treated as a new row, which has no earlier value.
                            // Otherwise the original value is the baseline for the comparison
                            // below.
                            parentID = TypeConvertor.toLong(dataTable.getOriginalObject(fieldKeyStr[j]));
                        }
                        DataTable sysEquipTable = equipsndata.rst;
                        sysEquipTable.setBookmark(equipsndata.getBookMark());
                        oldID = sysEquipTable.getLong(fieldKeyStr[j]);
                        // Example: the parent plant was changed from 10 to 20. A child holding 10
                        // or 0 gets 20, while a child holding 30 keeps 30.
                        if (parentID.equals(oldID) || oldID <= 0) {
                            sysEquipTable.setLong(fieldKeyStr[j], dataTable.getLong(fieldKeyStr[j]));
                        }

                        dataTable.setState(state);
                    }
                    if (idLookup1.getFieldControlType(fieldKeyStr[j]).equalsIgnoreCase("TextEditor")) {
                        String parentString = "";
                        String oldString = "";

                        DataTable dataTable = doc.getDataTable(idLookup1.getTableKeyByFieldKey(fieldKeyStr[j]));
                        int state = dataTable.getState();
                        dataTable.setFilter("");
                        dataTable.filter();
                        if(dataTable.size()==0)
                            return;
                        dataTable.first();
                        parentString = dataTable.getString(fieldKeyStr[j]);
                        // 非新增行取修改前的值
                        if (dataTable.getState() != 1) {
                            // For text fields the baseline is the original value's string form. An
                            // empty child string is always filled from the parent.
                            parentString = dataTable.getOriginalObject(fieldKeyStr[j]).toString();
                        }
                        DataTable sysEquipTable = equipsndata.rst;
                        sysEquipTable.setBookmark(equipsndata.getBookMark());
                        oldString = sysEquipTable.getString(fieldKeyStr[j]);
                        if (parentString.equals(oldString) || oldString.equals("")) {
                            sysEquipTable.setString(fieldKeyStr[j], dataTable.getString(fieldKeyStr[j]));
                        }

                        dataTable.setState(state);

                    }
                }
                // Each child header row is saved through Macro_MidSave after all fields have been
                // compared.
                save(childEquipement,"Macro_MidSave()");
            }
        }
    }

    /**
     * For each integration row on the asset card flagged IsSync, this reuses the linked equipment
     * or creates a new one. It fills the equipment from the card and the field mapping settings,
     * saves it, writes the equipment's bill ID back to the row and locks the row.
     */
    @FunctionSetValue()
    public void assert_GenerateEquipment() throws Throwable {

        //依照设定自动生成设备
        AM_AssetsCard am_assetsCard = AM_AssetsCard.parseEntity(this._context);
        List<EAM_AssetsCard_IntegraWithEqui> equipments = am_assetsCard.eam_assetsCard_IntegraWithEquis();
        if (equipments == null || equipments.size() == 0) {
            return;
        }
        //获取当前满足条件的有效期间的资产卡片字段
        DataTable assetsCardDT = am_assetsCard.getDataTable("EAM_AssetsCard");
        DataTable assetsCardRelateTimeDT = am_assetsCard.getDataTable("EAM_AssetsCard_RelateTime");
        Long systemDate = ERPDateUtil.getNowDateLong();
        // The loop stops with the cursor on the first time-dependent row whose FromDate to ToDate
        // range, bounds included, contains today. Mapped fields from that table are read from that
        // row.
        assetsCardRelateTimeDT.beforeFirst();
        while (assetsCardRelateTimeDT.next()) {
            Long fromDate = assetsCardRelateTimeDT.getLong("FromDate");
            Long toDate = assetsCardRelateTimeDT.getLong("ToDate");
            if (systemDate.compareTo(fromDate) >= 0 && systemDate.compareTo(toDate) <= 0)
                break;
        }
        //循环设置是否同步标识的设备组件
        for (EAM_AssetsCard_IntegraWithEqui equipment : equipments) {
            if (equipment.getIsSync() == 0)
                continue;
            PM_Equipment pm_equipment = null;
            //创建设备组件
            if (equipment.getEquipmentNumber() > 0L) {
                pm_equipment = PM_Equipment.loader(this._context).BillID(equipment.getEquipmentNumber()).loadNotNull();

            } else {
                pm_equipment = newBillEntity(PM_Equipment.class);
                if (!equipment.getEquipmentCode().equals("")) {
                    pm_equipment.setEquipmentCode(equipment.getEquipmentCode());
                }
                EMM_SNNumberHead equipSNData = EMM_SNNumberHead.loader(this._context).EquipmentCode(equipment.getEquipmentCode()).load();
                if (equipSNData != null) {
                    // Throws before anything is saved when another header already uses this code.
                    throw new Exception("设备" + equipment.getEquipmentCode() + "已存在");
                }

                //设置“可用”系统状态
                List<EGS_ObjectTypeStatus> objectTypeStatus
                        = ObjectType.loader(this._context)
                        .loadByCode(Constant4SystemStatus.Object_Type_MM_SNNUMBER).egs_objectTypeStatuss();
                // One status row is added for each status of the serial number object type. Only
                // AVLB is selected, matching the "AVLB" summary set below.
                for (EGS_ObjectTypeStatus objectTypeStatu : objectTypeStatus) {
                    EGS_ObjectSystemStatus4Bill egs_ObjectSystemStatus4Bill = pm_equipment.newEGS_ObjectSystemStatus4Bill();
                    Long SystemStatusID = objectTypeStatu.getSystemStatusID();
                    egs_ObjectSystemStatus4Bill.setSystemStatusID(SystemStatusID);
                    SystemStatus systemStatus = SystemStatus.load(this._context, SystemStatusID);
                    egs_ObjectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());
                    egs_ObjectSystemStatus4Bill.setSystemStatusCaption(objectTypeStatu.getCaption());
                    if (systemStatus.getCode().equalsIgnoreCase("AVLB")) {
                        egs_ObjectSystemStatus4Bill.setIsStatusSelect(1);
                    } else {
                        egs_ObjectSystemStatus4Bill.setIsStatusSelect(0);
                    }
                }
                pm_equipment.setEquipSNStatus("AVLB");
            }
            // The header table is the target for the mapped fields, which are written by column
            // key rather than through typed setters.
            DataTable equipmentSysTable = pm_equipment.getDataTable("EMM_SNNumberHead");
            pm_equipment.setEquipmentCategoryID(equipment.getEquiCategoryID());
            pm_equipment.setObjectTypeID(equipment.getTechnicalObjectTypeID());
            pm_equipment.setAssetID(am_assetsCard.getOID());
            pm_equipment.setValidFromDate(systemDate);
            pm_equipment.setValidEndDate(99991231L);
            pm_equipment.setBillKey("Equipment");
            pm_equipment.setClientID(am_assetsCard.getClientID());
            pm_equipment.setAssetsClassID(am_assetsCard.getAssetsClassID());
            // Each mapping pairs an asset field with an equipment field, and both are resolved to
            // column keys through the form lookups. A value is copied from the card header or from
            // the time-dependent row chosen above. Mappings whose asset field has no column or
            // table, or lives in another table, are skipped.
            List<EAM_AssiMasterFieldsOfAssetEqu> fieldMasters = EAM_AssiMasterFieldsOfAssetEqu.loader(_context).loadList();
            if ((fieldMasters != null) && (fieldMasters.size() > 0)) {
                for (EAM_AssiMasterFieldsOfAssetEqu fieldMaster : fieldMasters) {
                    String equipmentFieldKey = fieldMaster.getEquipmentFieldName();
                    String assetFieldKey = fieldMaster.getAssetFieldName();
                    IDLookup idLookupAsset = IDLookup.getIDLookup(MetaFactory.getGlobalInstance().getMetaForm("AM_AssetsCard"));
                    IDLookup idLookupEqui = IDLookup.getIDLookup(MetaFactory.getGlobalInstance().getMetaForm("PM_Equipment"));
                    // 资产字段对应列
                    String assetColumnKey = idLookupAsset.getColumnKeyByFieldKey(assetFieldKey);
                    // 设备字段对应列
                    String equipColumnKey = idLookupEqui.getColumnKeyByFieldKey(equipmentFieldKey);
                    // 资产字段对应的表
                    String assetTableKey = idLookupAsset.getTableKeyByFieldKey(assetFieldKey);
                    if (!StringUtil.isBlankOrStrNull(assetColumnKey) && !StringUtil.isBlankOrStrNull(assetTableKey)) {
                        if (assetTableKey.equalsIgnoreCase("EAM_AssetsCard")) {
                            equipmentSysTable.setObject(equipColumnKey, assetsCardDT.getObject(assetColumnKey));
                        } else if (assetTableKey.equalsIgnoreCase("EAM_AssetsCard_RelateTime")) {
                            equipmentSysTable.setObject(equipColumnKey, assetsCardRelateTimeDT.getObject(assetColumnKey));
                        }
                    }
                }
            }
            //由公司代码自动带出控制范围
            Long orgCompanyCodeID = pm_equipment.getOrgCompanyCodeID();
            Long controllingAreaID = pm_equipment.getControllingAreaID();
            // The controlling area is derived from the company code only when it is still unset.
            // It stays 0 when no detail row lists that company.
            if (orgCompanyCodeID > 0 && controllingAreaID <= 0) {
                Long controllingAreaIDResult = getControllingAreaByCompanyID(orgCompanyCodeID);
                pm_equipment.setControllingAreaID(controllingAreaIDResult);
            }
            // The equipment number is written back to the integration row after the save. The
            // asset card itself is not saved by this method.
            save(pm_equipment);
            equipment.setEquipmentNumber(pm_equipment.getBillID());
            equipment.setIsUnchangeable(1);
        }
    }
    /**
     * Maps IE01, IL01 and IK01, case-insensitively, to the matching category dictionary key. Any
     * other code, null included, falls back to the equipment category.
     */
    public String getDicFromTCode(String tCode){
        if("IE01".equalsIgnoreCase(tCode))
            return "PM_EquipmentCategory";
        if("IL01".equalsIgnoreCase(tCode))
            return  "PM_FunctionalLocationCategory";
        if("IK01".equalsIgnoreCase(tCode))
            return "PM_MeasuringPointCategories";
        return "PM_EquipmentCategory";
    }

    public Long getObjectType(Long tCode) throws Throwable{
        // Returns the object type of the default entry registered for this code.
        return EPM_Default4ObjectTypes.loader(_context).TCode(tCode).load().getObjectType();
    }


    //获取设备属性
    public Object getEquipmentProp(Long l_EquipmentID,String fieldKey) throws Throwable {

        // Returns null for a non-positive ID or for a field key with no column on the equipment
        // form. Otherwise it returns the raw column value from the equipment header row.
        if(l_EquipmentID<=0)
            return null;

        EMM_SNNumberHead equipment = EMM_SNNumberHead.load(_context,l_EquipmentID);
        IDLookup idLookup  = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("PM_Equipment"));
        String columnKey=idLookup.getColumnKeyByFieldKey(fieldKey);
        if(StringUtil.isBlankOrStrNull(columnKey))
            return null;
        Object value = equipment.rst.getObject(columnKey);
        return  value;
    }

    /**
     * Opens a new, unsaved equipment form prefilled with code, category and valid-from date. It is
     * sent to the client as a NewFormShow command carrying the form key and the document JSON.
     */
    @FunctionSetValue()
    public void createEquipment() throws Throwable{
        PM_CreateEquipment pm_CreateEquipment = PM_CreateEquipment.parseEntity(this._context);
        String s_EquipmentCode = pm_CreateEquipment.getEquipmentCode();
        Long l_ValidFromDate = pm_CreateEquipment.getValidFromDate();
        Long l_EquipmentCategoryID = pm_CreateEquipment.getEquipmentCategoryID();

        List<EMM_SNNumberHead> equipCodeSNDatas = EMM_SNNumberHead.loader(_context).EquipmentCode(s_EquipmentCode).loadList();
        // An empty code skips the duplicate check, so a blank code never blocks form creation.
        if(!s_EquipmentCode.equals("")&&equipCodeSNDatas!=null&&equipCodeSNDatas.size()>0){
            throw new Exception("设备"+s_EquipmentCode+"已存在");
        }

        String formKey = "PM_Equipment";
        RichDocument document = MidContextTool.newDocument(this._context,formKey);
        document.setHeadFieldValue("EquipmentCode", s_EquipmentCode);
        document.setHeadFieldValue("EquipmentCategoryID", l_EquipmentCategoryID);
        document.setHeadFieldValue("ValidFromDate", l_ValidFromDate);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("formKey", formKey);
        jsonObject.put("doc", document.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }

    /**
     * Seeds status rows only when the bill has none, with AVLB selected. Unlike asset-driven
     * creation, it does not set the summary string.
     */
    @FunctionSetValue()
    public void pmStatusAdd() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = pm_Equipment.egs_objectSystemStatus4Bills();
        if(egs_objectSystemStatus4Bills!=null&&egs_objectSystemStatus4Bills.size()>0)
            return;
        //设置“可用”系统状态
        List<EGS_ObjectTypeStatus> objectTypeStatus
                = ObjectType.loader(this._context)
                .loadByCode(Constant4SystemStatus.Object_Type_MM_SNNUMBER).egs_objectTypeStatuss();
        for (EGS_ObjectTypeStatus objectTypeStatu : objectTypeStatus) {
            EGS_ObjectSystemStatus4Bill egs_ObjectSystemStatus4Bill = pm_Equipment.newEGS_ObjectSystemStatus4Bill();
            Long SystemStatusID = objectTypeStatu.getSystemStatusID();
            egs_ObjectSystemStatus4Bill.setSystemStatusID(SystemStatusID);
            SystemStatus systemStatus = SystemStatus.load(this._context, SystemStatusID);
            egs_ObjectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());
            egs_ObjectSystemStatus4Bill.setSystemStatusCaption(objectTypeStatu.getCaption());
            if (systemStatus.getCode().equalsIgnoreCase("AVLB")) {
                egs_ObjectSystemStatus4Bill.setIsStatusSelect(1);
            } else {
                egs_ObjectSystemStatus4Bill.setIsStatusSelect(0);
            }
        }
    }

    /**
     * Builds the same space-joined summary as updateStatus but returns it instead of storing it,
     * and does not add UIIA first.
     */
    @FunctionSetValue()
    public String getStatus() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        String statusCodes = "";
        List<EGS_ObjectSystemStatus4Bill> egs_List = pm_Equipment.egs_objectSystemStatus4Bills();
        for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_List) {
            if (egs_objectSystemStatus4Bill.getIsStatusSelect() > 0) {
                SystemStatus systemStatus = SystemStatus.load(this._context, egs_objectSystemStatus4Bill.getSystemStatusID());
                String s1 = systemStatus.getCode();
                statusCodes += s1+" ";
            }
        }
        //去除最后一个空格
        if(!statusCodes.equals("")) {
            statusCodes = statusCodes.substring(0, statusCodes.length() - 1);
        }
        return statusCodes;
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public boolean allocateSNNumber() throws Throwable {
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        Long billID = pm_Equipment.getBillID();
        List<EMM_SNNumberHead> soidList = EMM_SNNumberHead.loader(_context).SOID(billID).loadList();

        if((soidList==null)||(soidList.size()==0))
            return true;
        else
        {
            EMM_SNNumberHead pMSNNumberHead = soidList.get(0);
            if(pMSNNumberHead.getSerialNumber().equals("")){
                return true;
            }
            else {
                return  false;
            }
        }
    }
    /**
     * Returns false only when a header with this material and serial exists and its serial is
     * non-empty. A negative material, an empty serial or no match return true, while material 0
     * still runs the lookup.
     */
    public boolean isSNNumberExist(Long materialID,String snNumber) throws Throwable{

        if(materialID<0 || snNumber.equals("")){
            return true;
        }
        List<EMM_SNNumberHead> snNumberHeads =
                EMM_SNNumberHead.loader(_context).MaterialID(materialID).SerialNumber(snNumber).loadList();
        if((snNumberHeads==null)||(snNumberHeads.size()==0)){
            return true;
        }
        else
        {
            EMM_SNNumberHead pmsnNumberHead = snNumberHeads.get(0);
            if(pmsnNumberHead.getSerialNumber().equals("")){
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Prefills a new measuring point form from the create dialog. The equipment ID is passed only
     * for object "IEQ" and the functional location only for "IFL", with the other left as 0.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void createMeasuringPoint() throws Throwable {

        PM_CreateMeasuringPoint entity = PM_CreateMeasuringPoint.parseEntity(this._context);
        String  measurePointObject = entity.getMeasurePointObject();
        Long measuringPointCategoryID = entity.getMeasuringPointCategoryID();
        Long equipID = 0L;
        Long functionLocationID = 0L;
        int isCounter = entity.getIsCounter();
        if(entity.getMeasurePointObject().equals("IEQ")) {
            equipID = entity.getEquipmentID();
        }
        if(entity.getMeasurePointObject().equals("IFL")){
            functionLocationID = entity.getFunctionalLocationID();
        }
        RichDocument document = MidContextTool.newDocument(this._context,"PM_MeasuringPoint");
        document.setHeadFieldValue("MeasurePointObject", measurePointObject);
        document.setHeadFieldValue("MeasuringPointCategoryID", measuringPointCategoryID);
        document.setHeadFieldValue("EquipmentID", equipID);
        document.setHeadFieldValue("FunctionalLocationID",functionLocationID);
        document.setHeadFieldValue("IsCounter",isCounter);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("formKey", "PM_MeasuringPoint");
        jsonObject.put("doc", document.toJSON());
        getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }

    /**
     * Level 1 gives the equipment description, found by SOID. Level 2 gives the functional
     * location name, found by OID. A non-positive ID, any other level or a missing record gives
     * "".
     */
    public String getDescription(Long l_ID,int i_Le) throws Throwable {

        if(l_ID<=0)
            return  "";

        if(i_Le==1){

            EMM_SNNumberHead equipment = EMM_SNNumberHead.loader(_context).SOID(l_ID).loadFirst();
            if(equipment!=null)
                return equipment.getEquipmentDescription();

        }
        if(i_Le==2){

            EPM_FunctionalLocation functionalLocation = EPM_FunctionalLocation.loader(_context).OID(l_ID).loadFirst();
            if(functionalLocation!=null)
                return functionalLocation.getName();
        }

       return "";
    }

    /**
     * Sets one status flag and then rebuilds the summary string, the order the summary depends on.
     */
    @FunctionSetValue()
    public void setEquipmentFlag(String equipmentFlag, int status) throws Throwable {
        setEquipmentStatus(equipmentFlag,status);
        updateStatus();
    }

    //通过设备或位置单据设置复制技术信息的逻辑
    @FunctionSetValue()
    public void setChildEquipmentDefine(Long headKey,String sourceKey) throws Throwable {

        if(headKey<=0L)
            return;

        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        if(sourceKey.equals("FunctionalLocation")){
            EPM_FunctionalLocation functionalLocation = EPM_FunctionalLocation.loader(this._context).OID(headKey).load();
            pm_Equipment.setMaintPlantID(functionalLocation.getMaintPlantID());
            pm_Equipment.setLocationID(functionalLocation.getLocationID());
            pm_Equipment.setRoom(functionalLocation.getRoom());
            pm_Equipment.setPlantSectionID(functionalLocation.getPlantSectionID());
            pm_Equipment.setWorkCenterID(functionalLocation.getWorkCenterID());
            pm_Equipment.setABCIndicatorID(functionalLocation.getABCIndicatorID());
            pm_Equipment.setOrgCompanyCodeID(functionalLocation.getOrgCompanyCodeID());
            pm_Equipment.setBussinessAreaID(functionalLocation.getBussinessAreaID());
            pm_Equipment.setAssetID(functionalLocation.getAssetID());
            pm_Equipment.setCostCenterID(functionalLocation.getCostCenterID());
            pm_Equipment.setWBSElementID(functionalLocation.getWBSElementID());
            pm_Equipment.setPlanningPlantID(functionalLocation.getPlanningPlantID());
            pm_Equipment.setPlannerGroupID(functionalLocation.getPlannerGroupID());
            pm_Equipment.setMainWorkCenterID(functionalLocation.getMainWorkCenterID());
            pm_Equipment.setCatalogProfileID(functionalLocation.getCatalogProfileID());
        }
        if(sourceKey.equals("Equipment")) {
            EMM_SNNumberHead equipment = EMM_SNNumberHead.loader(this._context).SOID(headKey).load();
            pm_Equipment.setMaintPlantID(equipment.getMaintPlantID());
            pm_Equipment.setLocationID(equipment.getLocationID());
            pm_Equipment.setRoom(equipment.getRoom());
            pm_Equipment.setPlantSectionID(equipment.getPlantSectionID());
            pm_Equipment.setWorkCenterID(equipment.getWorkCenterID());
            pm_Equipment.setABCIndicatorID(equipment.getABCIndicatorID());
            pm_Equipment.setOrgCompanyCodeID(equipment.getOrgCompanyCodeID());
            pm_Equipment.setBussinessAreaID(equipment.getBussinessAreaID());
            pm_Equipment.setAssetID(equipment.getAssetID());
            pm_Equipment.setCostCenterID(equipment.getCostCenterID());
            pm_Equipment.setWBSElementID(equipment.getWBSElementID());
            pm_Equipment.setPlanningPlantID(equipment.getPlanningPlantID());
            pm_Equipment.setPlannerGroupID(equipment.getPlannerGroupID());
            pm_Equipment.setMainWorkCenterID(equipment.getMainWorkCenterID());
            pm_Equipment.setCatalogProfileID(equipment.getCatalogProfileID());
        }
    }

    /**
     * The controlling area is the SOID of the detail row that lists this company code. It is 0 for
     * a non-positive ID or when no such row exists.
     */
    public Long getControllingAreaByCompanyID(Long companyCodeID)throws Throwable{
        if (companyCodeID <=0 )
            return 0L;
        ECO_controllingArea_CpyCodeDtl controllingArea_cpyCodeDtl =ECO_controllingArea_CpyCodeDtl.loader(_context).CompanyCodeID(companyCodeID).load();
        if(controllingArea_cpyCodeDtl == null)
            return 0L;
        return controllingArea_cpyCodeDtl.getSOID();
    }

    /**
     * Returns the SOID of the header with this material and serial. It returns 0 for a
     * non-positive material, a blank serial or no match.
     */
    public Long getEquipmentIDBySNNumber(Long materialID,String snNumber) throws Throwable {

            if(materialID<=0L || StringUtil.isBlankOrNull(snNumber))
                return 0L;
           EMM_SNNumberHead equipmentHead = EMM_SNNumberHead.loader(_context).MaterialID(materialID).SerialNumber(snNumber).load();
           if(equipmentHead==null)
               return 0L;
           return equipmentHead.getSOID();
    }

    /**
     * Only acts on the equipment form. It looks up sync conditions for the given technical object
     * type and the equipment's category. Exactly one match assigns its asset class, several
     * matches make the user choose by throwing, and none returns true.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public boolean checkAssetsClassID(Long techObjectTypeID) throws Throwable {
        RichDocument doc = this.getDocument();
        String sourceKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
        if(!sourceKey.equals("PM_Equipment")){
            return true;
        }
        PM_Equipment pm_Equipment = PM_Equipment.parseEntity(this._context);
        Long equipCategoryID = pm_Equipment.getEquipmentCategoryID();
        List<EAM_SpecCond4SyncAssetAndEqui> sync_conds
                = EAM_SpecCond4SyncAssetAndEqui.loader(this._context)
                .TechObjectTypeID(techObjectTypeID).EquipCategoryID(equipCategoryID).loadList();
        if(sync_conds!=null&&sync_conds.size()>0) {
            if(sync_conds.size() == 1){
                pm_Equipment.setAssetsClassID(sync_conds.get(0).getAssetsClassID());
                return true;
            }else {
                throw new Exception("请选择资产分类");
            }
        }
        return true;
    }

    /**
     * Returns matching asset class IDs joined by commas, for example 11 and 12 give "11,12". It
     * returns "0" for a non-positive type, when not on the equipment form, or when the lookup
     * returns null.
     */
    public String getAssetsClassIDFilter(Long techObjectTypeID) throws Throwable {

        if(techObjectTypeID<=0){
            return "0";
        }

        Long equipCategoryID = 0L;
        RichDocument doc = this.getDocument();
        String sourceKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
        if(!sourceKey.equals("PM_Equipment")){
            return "0";
        }
        // The category is read from the document's header field instead of a parsed entity.
        equipCategoryID =  TypeConvertor.toLong(doc.getHeadFieldValue("EquipmentCategoryID"));
        StringBuilder filter=new StringBuilder();
        List<EAM_SpecCond4SyncAssetAndEqui> cond4SyncAssetAndEquis =
                EAM_SpecCond4SyncAssetAndEqui.loader(_context).TechObjectTypeID(techObjectTypeID).EquipCategoryID(equipCategoryID).loadList();
        if(cond4SyncAssetAndEquis!=null){
            for (EAM_SpecCond4SyncAssetAndEqui cond4SyncAssetAndEqui : cond4SyncAssetAndEquis) {
                filter.append(cond4SyncAssetAndEqui.getAssetsClassID()+",");
            }
        }else {
            return "0";
        }
        // Removes the trailing comma left by the append loop.
        filter= new StringBuilder(filter.substring(0, filter.length() - 1));
        return filter.toString();

    }

}
