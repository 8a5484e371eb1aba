/*
 * Provides formula-callable actions for reservation documents, all working on the one context
 * given to the constructor. Some prepare and validate a reservation before saving, some serve the
 * reservation management screen by querying and bulk-updating manually created detail rows with
 * parameterised SQL, some answer per-plant or per-row lookups that drive editability, and the rest
 * build a new reservation document, either from a creation dialog or from a BOM explosion, and
 * hand it to the client to open. The class declares no fields, so each call loads or parses what
 * it needs afresh and no order between calls is required.
 */
package com.vellelia.erp.mm.reservation;

import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_ReservationDefaultValue;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ReservationHead;
import com.vellelia.erp.billentity.MM_CreateReservation;
import com.vellelia.erp.billentity.MM_DocumentLeadBOM;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ReservationManagement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Extends EntityContextAction so that getMidContext, getDocument, _context, executeSQL and
 * getResultSet all refer to the context passed in here.
 */
public class ReservationFormula extends EntityContextAction {

    public ReservationFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 填充明细的单据日期、ClientID和单据编号
     *
     * @throws Throwable
     */
    public void appendReservationFields() throws Throwable {
        MM_Reservation billDocument = MM_Reservation.parseEntity(this.getMidContext());
        EMM_ReservationHead head = billDocument.emm_reservationHead();

        //当head表的ClientID没值时，默认保存当前环境的ClientID
        if (head.getClientID() <= 0) {
            head.setClientID(this.getClientID());
        }

        // Each detail field is filled only when unset (date or client not positive, number empty),
        // so values already on a row are kept; the date falls back from the document date to
        // today, the client from the document to the session client.
        List<EMM_ReservationDtl> dtlList = billDocument.emm_reservationDtls();

        for (EMM_ReservationDtl dtl : dtlList) {
            if (dtl.getDocumentDate() <= 0) {
                dtl.setDocumentDate((billDocument.getDocumentDate() > 0) ? billDocument.getDocumentDate() : ERPDateUtil.getNowDateLong());
            }

            if (dtl.getClientID() <= 0) {
                dtl.setClientID((billDocument.getClientID() > 0) ? billDocument.getClientID() : this.getClientID());
            }

            if (dtl.getDocumentNumber().isEmpty()) {
                dtl.setDocumentNumber(billDocument.getDocumentNumber());
            }
        }
    }

    /**
     * Checks every detail row in order and stops at the first broken rule by throwing its
     * RESERVATIONFORMULA message; a row without a move type skips only the move-type checks and
     * still gets the plant, material, date and quantity checks.
     */
    public void checkReservation() throws Throwable {
        MM_Reservation billDocument = MM_Reservation.parseEntity(this.getMidContext());

        List<EMM_ReservationDtl> dtlList = billDocument.emm_reservationDtls();

        for (EMM_ReservationDtl dtl : dtlList) {
            Long MoveTypeID = dtl.getMoveTypeID();
            // Move-type rules: inner code 201 with account control 1 needs both a cost center and
            // a G/L account, 261 needs a production or maintenance order source, 231 needs a sales
            // order source. A 201 type whose account control is not 1 falls into the else-if
            // chain, matches neither 261 nor 231, and so gets no extra check.
            if (MoveTypeID > 0) {
                EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), MoveTypeID);
                if (moveType.getAccountControl() == 1 && moveType.getMoveTypeInnerCode().equals("201")) {
                    if (dtl.getCostCenterID() <= 0) {
                        MessageFacade.throwException("RESERVATIONFORMULA001");
                    }

                    if (dtl.getGLAccountID() <= 0) {
                        MessageFacade.throwException("RESERVATIONFORMULA002");
                    }
                } else if (moveType.getMoveTypeInnerCode().equals("261")) {
                    if (dtl.getSrcProductionOrderSOID() <= 0 && dtl.getSrcMaintenanceOrderSOID() <= 0) {
                        MessageFacade.throwException("RESERVATIONFORMULA003");
                    }
                } else if (moveType.getMoveTypeInnerCode().equals("231")) {
                    if (dtl.getSrcSaleOrderSOID() <= 0) {
                        MessageFacade.throwException("RESERVATIONFORMULA004");
                    }
                }
            }

            if (dtl.getPlantID() <= 0) {
                MessageFacade.throwException("RESERVATIONFORMULA005");
            }

            // A row without a material passes only if it has an item category and that category is
            // not marked as a material item; category 0 throws before getItemCategory is reached.
            if (dtl.getMaterialID() <= 0) {
                if (dtl.getItemCategoryID() == 0) {
                    MessageFacade.throwException("RESERVATIONFORMULA006");
                }

                if (dtl.getItemCategory().getIsMaterial() == 1) {
                    MessageFacade.throwException("RESERVATIONFORMULA006");
                }
            }

            //需求日期必输校验
            if (dtl.getRequirementDate() <= 0) {
                MessageFacade.throwException("RESERVATIONFORMULA007");
            }

            // A positive base quantity with a zero or negative quantity is rejected on manually
            // created documents, or on generated ones that carry both a production order BOM
            // source and a planned order source. For example base 5 and quantity 0 throws
            // RESERVATIONFORMULA008 on a manual document but passes on a generated one lacking
            // either source.
            if (dtl.getBaseQuantity().compareTo(BigDecimal.ZERO) > 0 && dtl.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
                if (billDocument.getIsManuallyCreated() != 0
                        || (dtl.getSrcProductionOrderBOMOID() > 0 && dtl.getSrcPlanOrderSOID() > 0)) {

                    MessageFacade.throwException("RESERVATIONFORMULA008");
                }
            }
        }
    }

    /**
     * 管理预留
     * 按提前天数、过期天数及表头过滤条件查询手工创建的预留明细并填充到界面
     *
     * @throws Throwable
     */
    public void fillReservationData() throws Throwable {
        DebugUtil.debug("管理预留开始  fillReservationData");
        ReservationPara para = new ReservationPara(getDocument());
        // These fallbacks apply only when the filter plant has no default-value record; when a
        // record exists its day counts are used as stored, zero included.
        int forwardDay = 10;// 默认提前天数值
        int overdueDay = 30;// 默认过期天数值
        EMM_ReservationDefaultValue defaultValue = EMM_ReservationDefaultValue.loader(getMidContext()).PlantID(para.getPlantID()).load();
        if (defaultValue != null) {
            forwardDay = defaultValue.getBeforeDays();
            overdueDay = defaultValue.getRetentionPeriod();
        }

        SqlString taskSql = new SqlString().append(para.getTaskFilter(forwardDay, overdueDay));
        SqlString headSql = para.getHeadFilter();
        // The task and header filters are joined with " and " only when both have text; an empty
        // task filter leaves just the header filter, and an empty header filter leaves the task
        // filter unchanged.
        SqlString where = taskSql.isEmpty() ? headSql
                : taskSql.append(new Object[] { (headSql != null && headSql.getSql().length() > 0) ? new SqlString().append(new Object[] { " and ", headSql }) : "" });
        // 根据任务 与用户的过滤条件
        SqlString querySQL = new SqlString()
                .append(new Object[] { "Select * from EMM_ReservationDtl where soid in (select oid from EMM_ReservationHead where IsManuallyCreated=" }).appendPara(1)
                .append(new Object[] { " ) and ", where, para.getAccountAssignmentFilter() });
        querySQL.append(new Object[] { " order by documentNumber,sequence" });// 按单据编号和序号排序
        // The query keeps only details whose head has IsManuallyCreated = 1 and then applies the
        // combined filter plus the account-assignment filter from ReservationPara.
        DataTable table = getResultSet(querySQL);
        MM_ReservationManagement doc = MM_ReservationManagement.parseEntity(getMidContext());
        table.beforeFirst();
        // Each result row becomes a new detail on the management document carrying only OID,
        // number, sequence, requirement date and deletion flag; nothing here clears rows already
        // on the document before appending.
        for (int i = 0; i < table.size(); i++) {
            EMM_ReservationDtl dtl = doc.newEMM_ReservationDtl();
            dtl.setOID(table.getLong(i, "OID"));
            dtl.setDocumentNumber(table.getString(i, "DocumentNumber"));
            dtl.setSequence(table.getInt(i, "Sequence"));
            dtl.setRequirementDate(table.getLong(i, "RequirementDate"));
            dtl.setIsDeleted(table.getInt(i, "IsDeleted"));
        }
        DebugUtil.debug("管理预留结束 fillReservationData ");
    }

    /**
     * 管理预留
     * 设置允许货物移动标识，并从界面移除对应明细
     *
     * @throws Throwable
     */
    public void setGoodsMovementToAllowed(String selectedetails) throws Throwable {
        DebugUtil.debug("管理预留开始  setGoodsMovementToAllowed");
        // The argument is a list of detail OIDs separated by semicolons or commas; normalising to
        // commas lets the same string feed both the SQL IN list and the split below.
        selectedetails = selectedetails.replace(";", ",");
        // Only rows not flagged deleted receive IsAllowGoodsMove4Reservation = 1, so deleted OIDs
        // in the list are left unchanged in the database.
        SqlString querySQL = new SqlString()
                .append(new Object[] { "update EMM_ReservationDtl set IsAllowGoodsMove4Reservation=" }).appendPara(1).append(new Object[] { " where IsDeleted=" }).appendPara(0)
                .append(new Object[] { " and OID in (", SqlStringUtil.genMultiParameters(selectedetails), ")" });
        executeSQL(querySQL);
        MM_ReservationManagement doc = MM_ReservationManagement.parseDocument(getMidContext().getRichDocument());

        List<EMM_ReservationDtl> dtlList = doc.emm_reservationDtls();

        // Screen rows are matched by the text of their OID, so for "101,102" rows 101 and 102 are
        // removed from the document whether or not the update changed them.
        List<String> list = Arrays.asList(selectedetails.split(","));
        if (!dtlList.isEmpty()) {
            for (EMM_ReservationDtl dtl : dtlList) {
                if (list.contains(dtl.getOID().toString())) doc.deleteEMM_ReservationDtl(dtl);
            }
        }
        DebugUtil.debug("管理预留结束 setGoodsMovementToAllowed");
    }

    /**
     * 管理预留
     * 设置删除标识
     *
     * @throws Throwable
     */
    public void deleteSetDeletionIndiccator(String selecteddetails) throws Throwable {
        DebugUtil.debug("管理预留开始  deleteSetDeletionIndiccator");
        selecteddetails = selecteddetails.replace(";", ",");// 管理预留单明细OID
        // The parsed OIDs serve only the entity loader; the comma string itself is reused for the
        // IN lists of both SQL statements below.
        Long[] oids = TypeConvertor.toLongArray(selecteddetails.split(","));

        List<EMM_ReservationDtl> dtlList = EMM_ReservationDtl.loader(_context).OID(oids).loadList();
        StringJoiner sj = new StringJoiner(System.lineSeparator());
        // Any selected detail with a positive picked-up base quantity blocks the whole request:
        // all such rows are gathered one per line and reported together, before any row is
        // updated.
        for (EMM_ReservationDtl dtl : dtlList) {
            if (dtl.getPickupBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
                sj.add(ERPStringUtil.formatMessage(this.getEnv(), "预留{1}/{2}存在后续业务,不允许删除", dtl.getDocumentNumber(), dtl.getSequence()));
            }
        }

        if (sj.length() > 0) MessageFacade.throwException("RESERVATIONFORMULA010", new Object[] { sj.toString() });

        // Rows already flagged deleted are left as they are; only live rows among the selection
        // are flagged.
        SqlString querySQL = new SqlString().append(new Object[] { "update EMM_ReservationDtl set IsDeleted=" }).appendPara(1).append(new Object[] { " where OID in (", SqlStringUtil.genMultiParameters(selecteddetails), ") and IsDeleted=" }).appendPara(0);
        executeSQL(querySQL);

        // SOIDs are read after the update, one per selected row, so a reservation with several
        // selected rows is checked several times.
        SqlString sql = new SqlString().append(new Object[] { "select SOID from EMM_ReservationDtl where OID in (", SqlStringUtil.genMultiParameters(selecteddetails), ")" });
        DataTable table = getResultSet(sql);
        for (int i = 0; i < table.size(); i++) {
            Long soid = table.getLong(i, "SOID");
            // If every detail of the reservation now carries IsDeleted = 1, all of its detail rows
            // are physically deleted; a single live row keeps them all. The head row is not
            // touched.
            boolean flag = true;

            List<EMM_ReservationDtl> resDtlList = MM_Reservation.load(getMidContext(), soid).emm_reservationDtls();

            for (EMM_ReservationDtl dtl : resDtlList) {
                if (dtl.getIsDeleted() != 1) {
                    flag = false;
                    break;
                }
            }
            if (flag) executeSQL(new SqlString().append(new Object[] { "delete from EMM_ReservationDtl where SOID=" }).appendPara(soid));
        }
        DebugUtil.debug("管理预留结束 deleteSetDeletionIndiccator");
    }

    /**
     * 管理预留
     * 获取工厂层是否允许预留创建后创建移动原则
     *
     * @return
     * @throws Throwable
     */
    public int getGoodsMove4ReservationAllowed(Long plantID) throws Throwable {
        // A plant without a default-value record is treated as allowed and gets 1; otherwise the
        // stored flag is returned unchanged.
        EMM_ReservationDefaultValue defaultValue = EMM_ReservationDefaultValue.loader(getMidContext()).PlantID(plantID).load();
        return (defaultValue == null) ? 1 : defaultValue.getIsAllowGoodsMove4Reservation();
    }

    public void setGoodsMove4ReservationAllowed() {


    }

    /**
     * 预留单
     * 判断预留明细的指定字段是否有值
     */
    public boolean billDtlIDHaveDataByKey(Long oid, String key) throws Throwable {
        // A non-positive OID or a detail that cannot be loaded returns false before the key is
        // examined, so an unsupported key raises RESERVATIONFORMULA009 only for an existing
        // detail. Keys match case-insensitively, and a batch code of "_" counts as no batch.
        boolean ret = false;
        if (oid <= 0) return ret;
        EMM_ReservationDtl dtl = EMM_ReservationDtl.loader(_context).OID(oid).load();
        if (dtl == null) return ret;
        if (key.equalsIgnoreCase("BatchCode")) {// 批次
            ret = dtl.getBatchCode().length() > 0 && !dtl.getBatchCode().equals("_");
        } else if (key.equalsIgnoreCase("GlobalValuationTypeID")) {// 评估类型
            ret = dtl.getGlobalValuationTypeID() > 0;
        } else {
            MessageFacade.throwException("RESERVATIONFORMULA009", new Object[] { key });
        }
        return ret;
    }

    /**
     * 如果已领料数量（PickupBaseQuantity）>=需求数量（BaseQuantity）
     * 设置最后发货标识（IsFinalIssue）为1
     */
    public void setFinalIssue() throws Throwable {
        // Works on the raw detail table of the document in context. A row whose picked-up quantity
        // has reached or passed its base quantity gets IsFinalIssue = 1, e.g. base 10 with pickup
        // 10 qualifies and pickup 9.5 does not; rows below the threshold are left as they are, so
        // a flag already set is never cleared here.
        DataTable dataTable = MM_Reservation.parseEntity(getMidContext()).getDataTable("EMM_ReservationDtl");

        for (int i = 0; i < dataTable.size(); i++) {
            if (TypeConvertor.toBigDecimal(dataTable.getNumeric(i, "BaseQuantity")).compareTo(TypeConvertor.toBigDecimal(dataTable.getNumeric(i, "PickupBaseQuantity"))) <= 0) {
                dataTable.setNumeric(i, "IsFinalIssue", new BigDecimal("1"));
            }
        }
    }

    /**
     * 当公式调用发现返回为false时，则相关控件设置为禁用
     *
     * @param itemOid
     * @return
     * @throws Throwable
     */
    public boolean setReservationEditable(Long itemOid) throws Throwable {

        // Rows not yet saved (OID not positive) are always editable; saved rows are reloaded, so
        // the stored deletion flag decides rather than any unsaved change.
        if (itemOid <= 0) return true;

        EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.load(getMidContext(), itemOid);

		// 行项目已删除不允许修改
        return reservationDtl.getIsDeleted() != 1;
    }

    /**
     * 用于公式中根据传参生成预留单
     */
    public void createReservationBillByLeader() throws Throwable {
        String formKey = "MM_Reservation";
        // Reads the creation dialog here only to pick the target form key; the overload parses the
        // same context again as an entity to read the remaining header values.
        MM_CreateReservation createRes = MM_CreateReservation.parseDocument(getDocument());
        String businessType = createRes.getBusinessType();
        // "_Vest" is appended once, for a _Vest source form or for a non-empty business type.
        if (this.getDocument().getMetaForm().getKey().endsWith("_Vest") || StringUtils.isNotEmpty(businessType)) {
            formKey += "_Vest";
        }
        createReservationBillByLeader(formKey);
    }

    /**
     * 用于公式中根据传参生成预留单
     *
     * @param formKey
     */
    public void createReservationBillByLeader(String formKey) throws Throwable {
        // Builds a new, unsaved document of the given form, passes transaction code and move type
        // as context parameters, copies the dialog values into its header, and opens it through
        // ERPMap.
        MM_CreateReservation head = MM_CreateReservation.parseEntity(_context);
        Long reservationSOID = head.getReservationSOID();
        RichDocument reservation = MidContextTool.newDocument(getMidContext(), formKey);
        ERPMap erpMap = new ERPMap();
        // 事务代码和移动类型传参
        reservation.getContext().setPara("TCode", head.getTCode());
        reservation.getContext().setPara("MoveTypeID", head.getMoveTypeID());

        // 基准日期
        reservation.setHeadFieldValue("BaseLineDate", head.getBaseDate());
        // 是否计算日历
        reservation.setHeadFieldValue("IsCalculateCalendar", head.getIsCalculateCalendar());
        // 移动类型
        reservation.setHeadFieldValue("MoveTypeID", head.getMoveTypeID());
        // 工厂
        reservation.setHeadFieldValue("PlantID", head.getPlantID());

        // 业务类型
        reservation.setHeadFieldValue("BusinessType", head.getBusinessType());

        // 参考已有预留单
        if (reservationSOID > 0) {
            // With a reference reservation, the MM_Reservation2MM_Reservation map is applied onto
            // the already-filled document and its result replaces it, so mapped fields can
            // overwrite the header values set above.
            MM_Reservation load = MM_Reservation.load(_context, reservationSOID);
            reservation = erpMap.focusMap2Doc(load.document, reservation, "MM_Reservation2MM_Reservation");
        }

        // 显示目标单据
        erpMap.showTgtDocument(getDocument(), reservation, true);
    }

    /**
     * @Description: 从BOM左树带入行项目到REservation表!
     *
     */
    public void leadBOM2MM_Reservation() throws Throwable {
        // Explodes the BOM for the dialog's plant, material, quantity and posting date, then
        // builds a new MM_Reservation with one detail per added component and asks the parent
        // document to open it.
        MM_DocumentLeadBOM leadBomDoc = MM_DocumentLeadBOM.parseEntity(getMidContext());
        RichDocument sourceDoc = this.getDocument();

        DataTable taskTable = null;
        Long planOrderSOID = leadBomDoc.getApplicationID();
        // BOM ID and alternative are passed fixed at zero, so from this side only the plan order,
        // the explosion type and the selectBOM value vary the lookup.
        Long BOMID = 0L;
        int BOMAlternative = 0;

        // IsExplosionOne = 1 selects explosion type 1; any other value selects type 2.
        int explosionType = (leadBomDoc.getIsExplosionOne() == 1) ? 1 : 2;
        int selectBOM = leadBomDoc.getSelectBOM();
        MaterialAssemblyDevelopment development = new MaterialAssemblyDevelopment(getMidContext());
        taskTable = development.materialAssemblyData_selectBOM(leadBomDoc.getPlantID(), leadBomDoc.getMaterialID()
                , leadBomDoc.getQuantity(), leadBomDoc.getPostingDate(), planOrderSOID, BOMAlternative, BOMID,
                explosionType, selectBOM);

        // A missing or empty result stops with RESERVATIONFORMULA011 before any document is
        // created.
        if (taskTable == null || taskTable.size() == 0) {
            MessageFacade.throwException("RESERVATIONFORMULA011");
        }

        JSONObject newForm = new JSONObject();
        Paras p = new Paras();
        // _Refresh, move type and transaction code travel as parameters of the new form,
        // separately from the header fields copied into the document below.
        p.put("_Refresh", false);
        p.put("MoveTypeID", leadBomDoc.getMoveTypeID());
        p.put("TCodeID", leadBomDoc.getTCodeID());
        RichDocument targetDoc = MidContextTool.newDocument(getMidContext(), "MM_Reservation");
        RichDocument lastDocument = this.getMidContext().getParentDocument();

        // 从上级单据带入基准日期和是否计算日历
        copyHeadField(lastDocument, targetDoc, "BaseDate", "BaseLineDate");
        // Base date and calendar flag come from the parent document, while the remaining header
        // fields come from the BOM dialog itself.
        copyHeadField(lastDocument, targetDoc, "IsCalculateCalendar", "IsCalculateCalendar");

        copyHeadField(sourceDoc, targetDoc, "MoveTypeID", "MoveTypeID");
        copyHeadField(sourceDoc, targetDoc, "PlantID", "PlantID");
        copyHeadField(sourceDoc, targetDoc, "GLAccountID", "GLAccountID");
        copyHeadField(sourceDoc, targetDoc, "SpecialIdentity", "SpecialIdentity");
        copyHeadField(sourceDoc, targetDoc, "IdentityID", "DynIdentityID");
        copyHeadField(sourceDoc, targetDoc, "CostCenterID", "CostCenterID");
        // 带入销售订单明细
        copyHeadField(sourceDoc, targetDoc, "SaleOrderDtlOID", "SrcSaleOrderDtlOID");
        copyHeadField(sourceDoc, targetDoc, "BusinessAreaID", "BusinessAreaID");
        copyHeadField(sourceDoc, targetDoc, "WBSElementID", "WBSElementID");
        copyHeadField(sourceDoc, targetDoc, "NetworkID", "NetworkID");
        copyHeadField(sourceDoc, targetDoc, "ActivityID", "ActivityID");

        // Detail rows are added through an entity view of targetDoc, so they land in the same
        // document that is serialised to JSON below.
        MM_Reservation resHeader = MM_Reservation.parseDocument(targetDoc);
        // 虚拟件不生成预留明细
        int isVirtualAssemblyIndex;
        for (int row = 0; row < taskTable.size(); row++) {
            isVirtualAssemblyIndex = taskTable.getInt(row, "IsVirtualAssembly");
            if (isVirtualAssemblyIndex != 1) {
                EMM_ReservationDtl dtl = resHeader.newEMM_ReservationDtl();
                dtl.setPlantID(leadBomDoc.getPlantID());
                dtl.setMaterialID(taskTable.getLong(row, "MaterialID"));
                dtl.setBaseQuantity(taskTable.getNumeric(row, "RequirementBaseQuantity"));
                // Sequence is the detail count read after newEMM_ReservationDtl, so rows are
                // numbered consecutively in creation order and skipped components leave no gap.
                dtl.setSequence(resHeader.emm_reservationDtls().size());
            }
        }

        // The form is not opened here: its key, document JSON and parameters are wrapped in a
        // NewFormShow command appended to the parent document.
        newForm.put("formKey", "MM_Reservation");
        newForm.put("doc", targetDoc.toJSON());
        newForm.put("para", p.toJSON());
        UICommand command = new UICommand("NewFormShow", newForm);
        lastDocument.appendUICommand(command);
    }


    /**
     * @param sourceDoc
     * @param targetDoc
     * @param sourceKey
     * @param targetKey
     * @throws Throwable
     * @Description: 将源单据表头字段值复制到目标单据表头字段
     */
    private void copyHeadField(RichDocument sourceDoc, RichDocument targetDoc, String sourceKey, String targetKey) throws Throwable {
        // Copies one header value between keys that may differ, such as IdentityID into
        // DynIdentityID, with no conversion and no check for an empty value.
        targetDoc.setHeadFieldValue(targetKey, sourceDoc.getHeadFieldValue(sourceKey));
    }
}
