/*
 * Builds an information view for one maintenance object, which is either equipment or a functional
 * location, within one of three scopes: the object alone, the object plus its chain of superiors,
 * or the object plus all of its descendants. getAllObjectID resolves the scope once into two
 * cached ID lists. genRefCond turns those lists into SQL IN conditions that the order,
 * notification and period-count queries all reuse. loadObjectInformation is the main path: it may
 * first seed the scope flags and dates from a parameter record, then fills the latest order, up to
 * three notifications and the characteristics, sums the period counts and sets the limit flags.
 * automaticDisplay runs that path in count-only mode and opens the dialog when a limit or
 * notification condition hits. The other methods fill the superior-objects grid and preset the
 * query documents for task lists, orders and notifications.
 */
package com.vellelia.erp.pm.masterdata;

import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.basis.classification.ObjectClassificationFormula;
import com.vellelia.erp.billentity.Cond_PM_DisplayTaskList;
import com.vellelia.erp.billentity.Cond_PM_MaintenanceOrderInfoQuery;
import com.vellelia.erp.billentity.Cond_PM_NotificationQuery;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_CharacteristicValue;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_SuperiorObjectsDtl;
import com.vellelia.erp.billentity.EPP_RoutingStatus;
import com.vellelia.erp.billentity.PM_ObjectInfoParameter;
import com.vellelia.erp.billentity.PM_ObjectInformation;
import com.vellelia.erp.billentity.PM_SuperiorObjects;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance holds the resolved ID lists for one object and scope. Create a fresh instance for a
 * different object or scope, because the lists are never recomputed.
 */
public class ObjectInformation extends EntityContextAction {
    public ObjectInformation(RichDocumentContext context) {
        super(context);
    }

    /**
     * The equipment and functional-location lists stay null until getAllObjectID fills them. Every
     * query condition and grid in this class is built from them.
     */
    List<Long> equipmentObjectIDs = null;
    List<Long> functionalLocationObjectIDs = null;

    /**
     * Clears the order fields first, so an object with no matching order shows empty values rather
     * than values left over from an earlier load. Only orders whose MaintProcessingPhase is below
     * 3 are read.
     */
    public void lastActiveOrder(Long equipSOID, Long funcSOID, int isObject, int isSuperiorObject,
                                int isStructure) throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseEntity(this._context);
        objectInformation.setMaintOrderText("");
        objectInformation.setBasicStartDate(Long.valueOf(0L));
        objectInformation.setBasicEndDate(Long.valueOf(0L));
        objectInformation.setOrderPriorityID(Long.valueOf(0L));

        SqlString refCond = genRefCond("EquipmentSOID", "FunctionalLocationSOID", equipSOID, funcSOID,
                isObject, isSuperiorObject, isStructure);

        SqlString whereSS = new SqlString();
        String[] fields = new String[]{"OID", "OrderText", "BasicStartDate", "BasicEndDate", "PriorityID",
                "CreateTime"};
        // The statement ends in " and " so that the reference condition from genRefCond can be
        // appended directly after it. The same pattern is used by every query in this class.
        whereSS.append(new Object[]{SqlString.format("select %s from %s", new Object[]{StringUtils.joinWith(",",
                (Object[]) fields), "EPM_MaintenanceOrderHead"})}).append(new Object[]{" where ",
                "MaintProcessingPhase", "<"});
        whereSS.appendPara(3);
        whereSS.append(new Object[]{" and "});
        String orderCond = " order by CreateTime desc,BasicStartDate desc,BasicStartTime desc";


        SqlString sql = new SqlString();
        sql.append(new Object[]{whereSS}).append(new Object[]{refCond}).append(new Object[]{orderCond});

        DataTable dt = this._context.getResultSet(sql);
        // The rows are sorted newest first by creation time, then by start date and start time.
        // Capping the loop at one row copies only the most recent order; the loop does not run at
        // all on an empty result.
        int min = Math.min(dt.size(), 1);
        for (int i = 0; i < min; i++) {
            objectInformation.setMaintOrderText(dt.getString(i, "OrderText"));
            objectInformation.setBasicStartDate(Long.valueOf(dt.getLong(i, "BasicStartDate")));
            objectInformation.setBasicEndDate(Long.valueOf(dt.getLong(i, "BasicEndDate")));
            objectInformation.setOrderPriorityID(Long.valueOf(dt.getLong(i, "PriorityID")));
        }
    }

    /**
     * Fills three notification slots. Open notifications, those with ProcessingPhase below 4, come
     * first. When isSelCompletedNotification is 1, completed notifications with a CompletionDate
     * after selectNotifDate may fill the remaining slots.
     */
    public void lastThreeNotification(Long equipSOID, Long funcSOID, int isObject, int isSuperiorObject,
                                      int isStructure, int isSelCompletedNotification,
                                      Long selectNotifDate) throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseEntity(this._context);
        // All three slots are reset before any query runs, so slots with no row behind them end up
        // as empty text and zero IDs.
        objectInformation.setNotifDescription("");
        objectInformation.setNotificationDate(Long.valueOf(0L));
        objectInformation.setCompletedDate(Long.valueOf(0L));
        objectInformation.setNotifPriorityID(Long.valueOf(0L));

        objectInformation.setNotifDescription2("");
        objectInformation.setNotification2Date(Long.valueOf(0L));
        objectInformation.setCompleted2Date(Long.valueOf(0L));
        objectInformation.setPriority2ID(Long.valueOf(0L));

        objectInformation.setNotifDescription3("");
        objectInformation.setNotification3Date(Long.valueOf(0L));
        objectInformation.setCompleted3Date(Long.valueOf(0L));
        objectInformation.setPriority3ID(Long.valueOf(0L));

        SqlString refCond = genRefCond("EquipmentSOID", "FunctionalLocationSOID", equipSOID, funcSOID,
                isObject, isSuperiorObject, isStructure);

        SqlString whereSS = new SqlString();
        SqlString whereSS1 = new SqlString();
        String[] fields = new String[]{"OID", "NotificationText", "NotificationDate", "CompletionDate",
                "PriorityID", "CreateTime"};
        whereSS.append(new Object[]{SqlString.format("select %s from %s", new Object[]{StringUtils.joinWith(",",
                (Object[]) fields), "EPM_NotificationHead"})}).append(new Object[]{" where "});
        // The completed-notification statement is built only when that option is on. It filters on
        // ProcessingPhase of at least 4 and on CompletionDate after selectNotifDate, and it
        // receives the reference condition and sort order only if it is actually executed.
        if (isSelCompletedNotification == 1) {
            whereSS1.append(new Object[]{whereSS}).append(new Object[]{"ProcessingPhase", ">="});
            whereSS1.appendPara(4);
            whereSS1.append(new Object[]{" and "}).append(new Object[]{"CompletionDate"})
                    .append(new Object[]{">"});
            whereSS1.appendPara(selectNotifDate);
            whereSS1.append(new Object[]{" and "});
        }
        whereSS.append(new Object[]{"ProcessingPhase", "<"});
        whereSS.appendPara(4);
        whereSS.append(new Object[]{" and "});
        String orderCond = " order by CreateTime desc,NotificationDate desc,NotificationTime desc";

        SqlString sql = new SqlString();
        sql.append(new Object[]{whereSS}).append(new Object[]{refCond}).append(new Object[]{orderCond});

        DataTable dt = this._context.getResultSet(sql);
        // Completed notifications are queried only when fewer than three open ones were found, and
        // their rows are appended after the open ones. For example, with 1 open and 4 completed
        // notifications, slot 1 gets the open one and slots 2 and 3 get the two newest completed
        // ones.
        if ((isSelCompletedNotification == 1) && (dt.size() < 3)) {
            SqlString sqlC = whereSS1.append(new Object[]{refCond}).append(new Object[]{orderCond});
            DataTable dtC = this._context.getResultSet(sqlC);
            if (dtC.size() > 0) {
                ERPDataTableUtil.appendAll(dtC, dt);
            }
        }

        // Row index maps to slot number: row 0 fills the unnumbered fields, rows 1 and 2 fill the
        // fields suffixed 2 and 3. Any rows beyond the third are ignored.
        int min = Math.min(dt.size(), 3);
        for (int i = 0; i < min; i++) {
            String notifDesc = dt.getString(i, "NotificationText");
            Long notifDate = Long.valueOf(dt.getLong(i, "NotificationDate"));
            Long completeDate = Long.valueOf(dt.getLong(i, "CompletionDate"));
            Long notifPriorityID = Long.valueOf(dt.getLong(i, "PriorityID"));
            if (i == 0) {
                objectInformation.setNotifDescription(notifDesc);
                objectInformation.setNotificationDate(notifDate);
                objectInformation.setCompletedDate(completeDate);
                objectInformation.setNotifPriorityID(notifPriorityID);
            } else if (i == 1) {
                objectInformation.setNotifDescription2(notifDesc);
                objectInformation.setNotification2Date(notifDate);
                objectInformation.setCompleted2Date(completeDate);
                objectInformation.setPriority2ID(notifPriorityID);
            } else if (i == 2) {
                objectInformation.setNotifDescription3(notifDesc);
                objectInformation.setNotification3Date(notifDate);
                objectInformation.setCompleted3Date(completeDate);
                objectInformation.setPriority3ID(notifPriorityID);
            }
        }
    }

    /**
     * Replaces the characteristic grid with the non-empty characteristic values of every object in
     * the resolved scope. Functional locations and equipment are queried together through a single
     * soid IN condition.
     */
    public void loadCharacteristicValue(Long equipSOID, Long funcSOID, int isObject, int isSuperiorObject,
                                        int isStructure) throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseDocument(getDocument());
        getAllObjectID(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure);

        ArrayList<Long> soids = new ArrayList();
        soids.addAll(this.functionalLocationObjectIDs);
        soids.addAll(this.equipmentObjectIDs);
        SqlString sql = new SqlString();
        sql.append(new Object[]{"select ", "ClassificationID", ","}).append(new Object[]{"CharacteristicID", ","});
        sql.append(new Object[]{"CharacteristicValue", " from "}).append(new Object[]{"EGS_Object_Characteristic"});
        // Values equal to "_" or to the empty string are excluded, so only characteristics that
        // actually hold a value are listed. Rows are ordered by characteristic code, then by
        // value.
        sql.append(new Object[]{" where ", "CharacteristicValue", "!="}).appendPara("_");
        sql.append(new Object[]{" and ", "CharacteristicValue", " != "}).appendPara("");
        sql.append(new Object[]{" and ", PMCommonUtils.genInCond(" soid ", soids)});
        sql.append(new Object[]{" order by ", "CharacteristicCode", ","}).append(new Object[]{"CharacteristicValue"});
        DataTable dt = this._context.getResultSet(sql);

        // The existing rows are deleted before new ones are created, so calling this method
        // repeatedly does not accumulate duplicate rows.
        List<EPM_CharacteristicValue> oldCharacteristicValues = objectInformation.epm_characteristicValues();
        for (EPM_CharacteristicValue lastObj : oldCharacteristicValues) {
            objectInformation.deleteEPM_CharacteristicValue(lastObj);
        }

        ObjectClassificationFormula formula = new ObjectClassificationFormula(this._context);
        for (int i = 0; i < dt.size(); i++) {
            EPM_CharacteristicValue obj = objectInformation.newEPM_CharacteristicValue();
            Long classificationID = Long.valueOf(dt.getLong(i, "ClassificationID"));
            Long characteristicID = Long.valueOf(dt.getLong(i, "CharacteristicID"));
            String characteristicValue = dt.getString(i, "CharacteristicValue");
            obj.setCharacteristicID(characteristicID);
            obj.setCharacteristicValue(characteristicValue);
            // The classification ID from the query is used only to look up the value description
            // and is not stored on the row itself.
            obj.setCharacteristicValueDescription(
                    formula.getCharacteristicValueDescription(classificationID, characteristicID, characteristicValue));
        }
    }

    /**
     * Reads the object and scope from the current document. Returns true when at least one
     * notification in scope has ProcessingPhase below 4 and a CompletionDate that is zero or
     * lower.
     */
    public boolean existOutstandingNotification() throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseDocument(getDocument());
        int isObject = objectInformation.getIsObject();
        int isSuperiorObject = objectInformation.getIsSuperiorObject();
        int isStructure = objectInformation.getIsStructure();

        SqlString refCond = genRefCond("EquipmentSOID", "FunctionalLocationSOID",
                objectInformation.getEquipmentSOID(), objectInformation.getFunctionalLocationSOID(), isObject,
                isSuperiorObject, isStructure);
        SqlString whereSS = new SqlString();
        whereSS.append(new Object[]{SqlString.format("select Count(1) cnt from %s", new Object[]{"EPM_NotificationHead"})})
                .append(new Object[]{" where ", "ProcessingPhase", "<"});
        whereSS.appendPara(Integer.valueOf(4));
        whereSS.append(new Object[]{" and "}).append(new Object[]{"CompletionDate"})
                .append(new Object[]{"<="});
        whereSS.appendPara(Long.valueOf(0L));
        whereSS.append(new Object[]{" and "});
        SqlString sql = new SqlString();
        sql.append(new Object[]{whereSS}).append(new Object[]{refCond});
        DataTable dt = this._context.getResultSet(sql);
        // the count query always yields one row, so the count itself decides
        if (dt.size() > 0 && dt.getInt(0, "cnt") > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the reference condition from the cached ID lists. The field names are parameters so
     * that callers can apply the condition to different columns. In object and structure scope,
     * the condition covers equipment when equipSOID is positive and functional locations
     * otherwise.
     */
    public SqlString genRefCond(String equipFieldName, String funcFieldName, Long equipSOID, Long funcSOID,
                                int isObject, int isSuperiorObject, int isStructure) throws Throwable {
        getAllObjectID(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure);
        SqlString refCond = new SqlString();
        if (isObject == 1) {
            if (equipSOID.longValue() > 0L)
                refCond = PMCommonUtils.genInCond(equipFieldName, this.equipmentObjectIDs);
            else {
                refCond = PMCommonUtils.genInCond(funcFieldName, this.functionalLocationObjectIDs);
            }
        } else if (isSuperiorObject == 1) {
            // In superior scope both lists can hold IDs, because the chain can pass from equipment
            // up to functional locations. The functional-location part additionally requires the
            // equipment field to be zero or lower, so rows that belong to some equipment are not
            // matched through their location.
            SqlString equipCond = new SqlString();
            SqlString funcCond = new SqlString();
            if (this.equipmentObjectIDs.size() > 0) {
                equipCond = PMCommonUtils.genInCond(equipFieldName, this.equipmentObjectIDs);
            }
            if (this.functionalLocationObjectIDs.size() > 0) {
                funcCond = SqlString.format(PMCommonUtils
                        .genInCond(funcFieldName, this.functionalLocationObjectIDs), new Object[0])
                        .append(new Object[]{" and ", equipFieldName, "<="});
                funcCond.appendPara(Long.valueOf(0L));
            }
            // With both parts present, the result is "( (equipment IN ...) or (location IN ... and
            // equipment <= 0) )". With only one part present, that part is used alone. If neither
            // part has IDs, or no scope flag is 1, the result is an empty SqlString.
            if ((equipCond.length() > 0) && (funcCond.length() > 0))
                refCond = SqlString.format("( (", new Object[0]).append(new Object[]{equipCond})
                        .append(new Object[]{") or ("}).append(new Object[]{funcCond})
                        .append(new Object[]{") )"});
            else if (equipCond.length() > 0)
                refCond = equipCond;
            else if (funcCond.length() > 0)
                refCond = funcCond;
        } else if (isStructure == 1) {
            if (equipSOID.longValue() > 0L) {
                refCond = SqlString.format(PMCommonUtils.genInCond(equipFieldName, this.equipmentObjectIDs),
                        new Object[0]);
            } else {
                refCond = SqlString.format(
                        PMCommonUtils.genInCond(funcFieldName, this.functionalLocationObjectIDs),
                        new Object[0]);
            }
        }

        return refCond;
    }

    /**
     * The null check on equipmentObjectIDs makes this method run once per instance. Later calls
     * return at once with the lists from the first call, whatever arguments they pass. Each ID
     * list is seeded with the starting object, chosen by whether equipSOID is positive.
     */
    public void getAllObjectID(Long equipSOID, Long funcSOID, int isObject, int isSuperiorObject,
                               int isStructure) throws Throwable {
        if (this.equipmentObjectIDs != null) {
            return;
        }

        this.equipmentObjectIDs = new ArrayList();
        this.functionalLocationObjectIDs = new ArrayList();
        if (isObject == 1) {
            if (equipSOID.longValue() > 0L)
                this.equipmentObjectIDs.add(equipSOID);
            else
                this.functionalLocationObjectIDs.add(funcSOID);
        } else if (isSuperiorObject == 1) {
            if (equipSOID.longValue() > 0L)
                this.equipmentObjectIDs.add(equipSOID);
            else {
                this.functionalLocationObjectIDs.add(funcSOID);
            }

            // Superior scope walks upward from the starting object. Ancestors are inserted at the
            // front of the lists, so each list ends up ordered from the top-most ancestor down to
            // the starting object.
            getAllSupTechID(equipSOID, funcSOID, this.equipmentObjectIDs, this.functionalLocationObjectIDs);
        } else if (isStructure == 1) {
            if (equipSOID.longValue() > 0L) {
                this.equipmentObjectIDs.add(equipSOID);
                // Structure scope walks downward. Equipment and functional locations each gather
                // only descendants of their own kind.
                getAllChildrenEquip(Collections.singletonList(equipSOID), this.equipmentObjectIDs);
            } else {
                this.functionalLocationObjectIDs.add(funcSOID);
                getAllChildrenFunc(Collections.singletonList(funcSOID), this.functionalLocationObjectIDs);
            }
        }
    }

    /**
     * Loads every equipment whose EquipmentSOID field is one of parentIDs, adds their SOIDs to
     * childIDs, and recurses with those SOIDs as the next parent level. The tree is therefore
     * collected level by level. The recursion continues until loadList returns null.
     */
    public void getAllChildrenEquip(List<Long> parentIDs, List<Long> childIDs) throws Throwable {
        List<EMM_SNNumberHead> childEquipment = EMM_SNNumberHead
                .loader(this._context).EquipmentSOID(parentIDs.toArray(new Long[0]))
                .loadList();
        if (childEquipment != null) {
            List equip = getOIDs(childEquipment);
            childIDs.addAll(equip);

            getAllChildrenEquip(equip, childIDs);
        }
    }

    /**
     * Despite the method name, it collects each entity's SOID, not its OID, and keeps the input
     * order.
     */
    public List<Long> getOIDs(List<? extends AbstractTableEntity> listAbstractTableEntity) throws Throwable {
        ArrayList oids = new ArrayList();
        for (AbstractTableEntity abstractTableEntity : listAbstractTableEntity) {
            long oid = abstractTableEntity.getSOID().longValue();
            oids.add(Long.valueOf(oid));
        }

        return oids;
    }

    /**
     * Works like getAllChildrenEquip but for functional locations, with SupFunctionalLocationSOID
     * as the parent link.
     */
    public void getAllChildrenFunc(List<Long> parentIDs, List<Long> childIDs) throws Throwable {
        List<EPM_FunctionalLocation> funcs = EPM_FunctionalLocation.loader(this._context)
                .SupFunctionalLocationSOID(parentIDs.toArray(new Long[0])).loadList();
        if (funcs != null) {
            List funcObjectID = getOIDs(funcs);
            childIDs.addAll(funcObjectID);

            getAllChildrenFunc(funcObjectID, childIDs);
        }
    }

    /**
     * Follows the parent links one step per call. An equipment with a superior equipment continues
     * through that equipment, and its functional location is not followed. Only an equipment
     * without a superior equipment moves on to its functional location. Example: equipment 30
     * under equipment 20, which sits in location 5 under location 1, gives equipment [20, 30] and
     * locations [1, 5].
     */
    public void getAllSupTechID(Long equipSOID, Long funcSOID, List<Long> selectEquipmentObjectIDs,
                                List<Long> selectFunctionalLocationObjectIDs) throws Throwable {
        if (equipSOID.longValue() > 0L) {
            EMM_SNNumberHead pmEquipment = EMM_SNNumberHead.load(this._context, equipSOID);
            Long supEquipSOID = pmEquipment.getEquipmentSOID();
            Long supFuncSOID = pmEquipment.getFunctionalLocationSOID();
            if (supEquipSOID.longValue() > 0L) {
                selectEquipmentObjectIDs.add(0, supEquipSOID);
                getAllSupTechID(supEquipSOID, Long.valueOf(0L), selectEquipmentObjectIDs,
                        selectFunctionalLocationObjectIDs);
            } else if (supFuncSOID.longValue() > 0L) {
                selectFunctionalLocationObjectIDs.add(0, supFuncSOID);
                getAllSupTechID(Long.valueOf(0L), supFuncSOID, selectEquipmentObjectIDs,
                        selectFunctionalLocationObjectIDs);
            }
        } else if (funcSOID.longValue() > 0L) {
            // A functional location only ever leads to another functional location, so once the
            // chain reaches a location it never returns to equipment.
            EPM_FunctionalLocation pmFunc = EPM_FunctionalLocation.load(this._context, funcSOID);
            Long supFuncSOID = pmFunc.getSupFunctionalLocationSOID();
            if (supFuncSOID.longValue() > 0L) {
                selectFunctionalLocationObjectIDs.add(0, supFuncSOID);
                getAllSupTechID(Long.valueOf(0L), supFuncSOID, selectEquipmentObjectIDs,
                        selectFunctionalLocationObjectIDs);
            }
        }
    }

    /**
     * Loads the parameter record named on the document. When isLoadDefault is true, the scope
     * flags and both look-back dates are taken from that record and computed back from today.
     * Otherwise the values already on the document are used.
     */
    public void loadObjectInformation(boolean isLoadDefault) throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseDocument(getDocument());
        PM_ObjectInfoParameter parameter = PM_ObjectInfoParameter.load(this._context,
                objectInformation.getObjectInfoParameterID());

        if (isLoadDefault) {
            // The scope flags are set between two setNotRunValueChanged calls.
            objectInformation.setNotRunValueChanged();
            objectInformation.setIsObject(parameter.getIsObject());
            objectInformation.setIsSuperiorObject(parameter.getIsSuperiorObject());
            objectInformation.setIsStructure(parameter.getIsStructure());
            objectInformation.setNotRunValueChanged();

            int numberOfDaysInPast = parameter.getNumberOfDaysInPast();
            int selectDay = parameter.getSelectDay();
            Long now = ERPDateUtil.getNowDateLong();
            // The date is moved back by NumberOfDaysInPast days and divided by 100, which drops
            // its last two digits. The result is compared with the YearMonth column in
            // locationAndPlanning.
            int selectYearMonth = (TypeConvertor.toInteger(ERPDateUtil.dateLongAdd("d", numberOfDaysInPast * -1, now))).intValue() / 100;

            // SelectNotifDate is today minus SelectDay days. It serves as the lower bound for
            // completed notifications and as the period start in the preset order and notification
            // queries.
            Long selectNotifDate = ERPDateUtil.dateLongAdd("d", selectDay * -1, now);
            objectInformation.setSelectIndicateSinceYearMonth(selectYearMonth);
            objectInformation.setSelectNotifDate(selectNotifDate);
        }

        int isObject = objectInformation.getIsObject();
        int isSuperiorObject = objectInformation.getIsSuperiorObject();
        int isStructure = objectInformation.getIsStructure();
        Long equipSOID = objectInformation.getEquipmentSOID();
        Long funcSOID = objectInformation.getFunctionalLocationSOID();
        int selectYearMonth = objectInformation.getSelectIndicateSinceYearMonth();
        // When IsOnlyLoadCount is 1, as set by automaticDisplay, the order, notification and
        // characteristic sections are skipped. The period counts are still loaded, because the
        // limit flags below depend on them.
        if (objectInformation.getIsOnlyLoadCount() == 0) {
            lastActiveOrder(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure);
            lastThreeNotification(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure,
                    parameter.getIsSelCompletedNotification(), objectInformation.getSelectNotifDate());
            if (parameter.getIsCharacteristic() == 1) {
                loadCharacteristicValue(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure);
            }
        }
        locationAndPlanning(equipSOID, funcSOID, isObject, isSuperiorObject, isStructure, selectYearMonth);

        // A limit of zero or less switches its flag off. Otherwise the flag becomes 1 when the
        // count reaches the limit; for example, with BreakdownLimit 5, a Breakdown of 5 sets
        // IsExceedBreakDown to 1 and a Breakdown of 4 leaves it at 0. The same rule applies to
        // each of the limit checks that follow.
        if ((parameter.getBreakdownLimit() > 0) && (objectInformation.getBreakdown() >= parameter.getBreakdownLimit()))
            objectInformation.setIsExceedBreakDown(1);
        else {
            objectInformation.setIsExceedBreakDown(0);
        }
        if ((parameter.getProcessingDaysLimit() > 0)
                && (objectInformation.getProcessingDays() >= parameter.getProcessingDaysLimit()))
            objectInformation.setIsExceedProcessDays(1);
        else {
            objectInformation.setIsExceedProcessDays(0);
        }
        if ((parameter.getCreatedNotificationLimit() > 0)
                && (objectInformation.getCreatedNotification() >= parameter.getCreatedNotificationLimit()))
            objectInformation.setIsExceedCreatedNotif(1);
        else {
            objectInformation.setIsExceedCreatedNotif(0);
        }
        if ((parameter.getCompletedNotificationLimit() > 0)
                && (objectInformation.getCompletedNotification() >= parameter.getCompletedNotificationLimit()))
            objectInformation.setIsExceedCompletedNotif(1);
        else {
            objectInformation.setIsExceedCompletedNotif(0);
        }
        if ((parameter.getCreatedOrderLimit() > 0)
                && (objectInformation.getCreatedOrder() >= parameter.getCreatedOrderLimit()))
            objectInformation.setIsExceedCreatedOrder(1);
        else {
            objectInformation.setIsExceedCreatedOrder(0);
        }
        if ((parameter.getCompletedOrderLimit() > 0)
                && (objectInformation.getCompletedOrder() >= parameter.getCompletedOrderLimit()))
            objectInformation.setIsExceedCompletedOrder(1);
        else
            objectInformation.setIsExceedCompletedOrder(0);
    }

    /**
     * Sums the six counter columns over all rows in scope whose YearMonth is at or after
     * selectYearMonth. The aggregate query returns a single total row, which is copied into the
     * document's count fields.
     */
    public void locationAndPlanning(Long equipSOID, Long funcSOID, int isObject, int isSuperiorObject,
                                    int isStructure, int selectYearMonth) throws Throwable {
        PM_ObjectInformation objectInformation = PM_ObjectInformation.parseEntity(this._context);
        SqlString refCond = genRefCond("EquipmentSOID", "FunctionalLocationSOID", equipSOID, funcSOID,
                isObject, isSuperiorObject, isStructure);
        SqlString whereSS = new SqlString();
        whereSS.append(new Object[]{
                "select Sum(BreakdownCount) BreakdownCount,Sum(ProcessingDaysCount) ProcessingDaysCount,Sum(CreatedNotificationCount) CreatedNotificationCount,Sum(CompletedNotificationCount) CompletedNotificationCount,Sum(CreatedOrderCount) CreatedOrderCount,Sum(CompletedOrderCount) CompletedOrderCount from ",
                "EPM_LocationAndPlanning"});
        whereSS.append(new Object[]{" where ", "YearMonth", ">="});
        whereSS.appendPara(Integer.valueOf(selectYearMonth));
        whereSS.append(new Object[]{" and "});

        SqlString sql = new SqlString();
        sql.append(new Object[]{whereSS}).append(new Object[]{refCond});

        DataTable dt = this._context.getResultSet(sql);
        if (dt.size() > 0) {
            objectInformation.setBreakdown(dt.getInt(0, "BreakdownCount"));
            objectInformation.setProcessingDays(dt.getInt(0, "ProcessingDaysCount"));
            objectInformation.setCreatedNotification(dt.getInt(0, "CreatedNotificationCount"));
            objectInformation.setCompletedNotification(dt.getInt(0, "CompletedNotificationCount"));
            objectInformation.setCreatedOrder(dt.getInt(0, "CreatedOrderCount"));
            objectInformation.setCompletedOrder(dt.getInt(0, "CompletedOrderCount"));
        }
    }

    /**
     * Does nothing unless paraID is positive and the parameter record has IsAutomatically set to
     * 1. Otherwise it builds a new count-only entity for the object and evaluates it.
     */
    public void automaticDisplay(Long equipSOID, Long funcSOID, Long paraID) throws Throwable {
        if (paraID.longValue() <= 0L) {
            return;
        }

        PM_ObjectInfoParameter parameter = PM_ObjectInfoParameter.load(this._context, paraID);
        boolean isShow = false;
        if (parameter.getIsAutomatically() == 1) {
            PM_ObjectInformation objectInformation = newBillEntity(PM_ObjectInformation.class);
            objectInformation.setEquipmentSOID(equipSOID);
            objectInformation.setFunctionalLocationSOID(funcSOID);
            objectInformation.setObjectInfoParameterID(paraID);
            objectInformation.setIsOnlyLoadCount(1);

            // A second action instance is created on the new entity's context, so its cached ID
            // lists and document are separate from this instance. loadObjectInformation(true) then
            // applies the parameter's scope and dates to that entity.
            ObjectInformation faction = new ObjectInformation(objectInformation.document.getContext());
            faction.loadObjectInformation(true);

            // The conditions are checked in a fixed order, and only the first one that holds
            // pushes a message. The outstanding-notification query therefore runs only when no
            // completed notifications were counted, or when that option is off.
            if ((parameter.getIsCompletedNotification() == 1)
                    && (objectInformation.getCompletedNotification() > 0)) {
                isShow = true;
                MessageFacade.push("IM055");
            } else if ((parameter.getIsOutstandingNotification() == 1) && (faction.existOutstandingNotification())) {
                isShow = true;
                MessageFacade.push("IM054");
            } else if (objectInformation.getIsExceedBreakDown() == 1) {
                isShow = true;
                MessageFacade.push("IM053", new Object[]{Integer.valueOf(objectInformation.getBreakdown())});
            } else if (objectInformation.getIsExceedProcessDays() == 1) {
                MessageFacade.push("IM052", new Object[]{Integer.valueOf(objectInformation.getProcessingDays())});

                isShow = true;
            } else if (objectInformation.getIsExceedCreatedNotif() == 1) {
                MessageFacade.push("IM050",
                        new Object[]{Integer.valueOf(objectInformation.getCreatedNotification())});

                isShow = true;
            } else if (objectInformation.getIsExceedCompletedNotif() == 1) {
                MessageFacade.push("IM051",
                        new Object[]{Integer.valueOf(objectInformation.getCompletedNotification())});

                isShow = true;
            } else if (objectInformation.getIsExceedCreatedOrder() == 1) {
                MessageFacade.push("IM064", new Object[]{Integer.valueOf(objectInformation.getCreatedOrder())});

                isShow = true;
            } else if (objectInformation.getIsExceedCompletedOrder() == 1) {
                MessageFacade.push("IM065",
                        new Object[]{Integer.valueOf(objectInformation.getCompletedOrder())});

                isShow = true;
            }
        }

        // The dialog opens only if some message was pushed. The macro receives the three IDs as
        // literals; for example, equipment 30, location 0 and parameter 7 give
        // Macro_ShowEvent(30,0,7).
        if (isShow) {
            ShortNameFunction func = new ShortNameFunction(this._context);
            func.ERPShowModal("PM_ObjectInformation", "Macro_ShowEvent(" + equipSOID + "," + funcSOID + ","
                    + paraID + ")");
        }
    }

    /**
     * Fills the superior-objects grid in superior scope, with functional-location rows first and
     * then equipment rows. Within each kind, rows run from the top-most ancestor down, and the
     * starting object itself is the last row of its kind.
     */
    public void loadSuperiorObjects() throws Throwable {
        PM_SuperiorObjects superiorObjects = PM_SuperiorObjects.parseDocument(getDocument());
        getAllObjectID(superiorObjects.getEquipmentSOID(), superiorObjects.getFunctionalLocationSOID(), 0, 1, 0);

        if (this.functionalLocationObjectIDs.size() > 0) {
            for (Long funcSOID : this.functionalLocationObjectIDs) {
                EPM_SuperiorObjectsDtl superiorObject = superiorObjects.newEPM_SuperiorObjectsDtl();
                superiorObject.setObjectID(funcSOID);
                // Each row loads its source record to copy the document number and description.
                // Locations use Notes and equipment uses EquipmentNotes.
                EPM_FunctionalLocation objectFunc = EPM_FunctionalLocation.load(this._context, funcSOID);
                superiorObject.setObjectCategory("PM_FunctionalLocation");
                superiorObject.setObjectCode(objectFunc.getDocumentNumber());
                superiorObject.setObjectDesc(objectFunc.getNotes());
            }
        }
        if (this.equipmentObjectIDs.size() > 0)
            for (Long equipSOID : this.equipmentObjectIDs) {
                EPM_SuperiorObjectsDtl superiorObject = superiorObjects.newEPM_SuperiorObjectsDtl();
                superiorObject.setObjectID(equipSOID);
                EMM_SNNumberHead equipHead = EMM_SNNumberHead.load(this._context, equipSOID);
                superiorObject.setObjectCategory("PM_Equipment");
                superiorObject.setObjectCode(equipHead.getDocumentNumber());
                superiorObject.setObjectDesc(equipHead.getEquipmentNotes());
            }
    }

    /**
     * Presets a task-list query document with the routing statuses whose codes are "2" or "4". The
     * condition covers all matching statuses, while the header field shows only the first one.
     */
    public void genDisplayTaskListCondBillJSON() throws Throwable {
        Cond_PM_DisplayTaskList condDoc = newBillEntity(Cond_PM_DisplayTaskList.class);
        List<EPP_RoutingStatus> routingStatus = EPP_RoutingStatus.loader(getMidContext()).Code(
                new String[]{"2", "4"}).loadList();
        List<Long> routingStatusIDs = null;
        if ((routingStatus != null) && (routingStatus.size() > 0)) {
            routingStatusIDs = new ArrayList();
            for (EPP_RoutingStatus routingStatusEntity : routingStatus) {
                routingStatusIDs.add(routingStatusEntity.getOID());
            }

        }

        AdvanceQueryGenerator gen = AdvanceQueryGenerator.newInstance(condDoc.document);
        if ((routingStatusIDs != null) && (routingStatusIDs.size() > 0)) {
            gen.addFieldEQCondition("RoutingStatusID", routingStatusIDs);
            // The header fields are set only when at least one status was found. If none was
            // found, the document is passed on without any status condition.
            condDoc.document.setHeadFieldValue("RoutingStatusID", routingStatusIDs.get(0));
            condDoc.document.setHeadFieldValue("IsGeneralTaskList", Integer.valueOf(1));
        }

        PMCommonUtils.setJSONStrDocPara(this._context, condDoc.document);
    }

    /**
     * Presets a maintenance-order query from the object-information document. The period runs from
     * SelectNotifDate to today, IsOrderCompleted is set to 1, and the scope's object IDs are added
     * as conditions.
     */
    public void genMaintOrderInitCondBillJSON() throws Throwable {
        PM_ObjectInformation pm_Object = PM_ObjectInformation.parseDocument(getDocument());

        Cond_PM_MaintenanceOrderInfoQuery queryInfo = newBillEntity(Cond_PM_MaintenanceOrderInfoQuery.class);

        Long periodFromDate = pm_Object.getSelectNotifDate();
        queryInfo.setPeriodFromDate(periodFromDate);
        Long periodToDate = ERPDateUtil.getNowDateLong();
        queryInfo.setPeriodToDate(periodToDate);
        Integer isOrderCompleted = Integer.valueOf(1);
        queryInfo.setIsOrderCompleted(isOrderCompleted);

        addTechObjectAdvanceQuery(pm_Object, queryInfo.document, "FunctionalLocationSOID", "EquipmentSOID");
        PMCommonUtils.setJSONStrDocPara(this._context, queryInfo.document);
    }

    /**
     * Adds the scope's object IDs as field conditions on condDoc and sets each header field to the
     * first ID in its list. Because getAllObjectID caches, the scope comes from this instance's
     * first call.
     */
    public void addTechObjectAdvanceQuery(PM_ObjectInformation pm_Object, RichDocument condDoc, String FuncField,
                                          String EquipField) throws Throwable {
        int isSuperiorObject = pm_Object.getIsSuperiorObject();

        getAllObjectID(pm_Object.getEquipmentSOID(), pm_Object.getFunctionalLocationSOID(), pm_Object.getIsObject(),
                pm_Object.getIsSuperiorObject(), pm_Object.getIsStructure());

        AdvanceQueryGenerator gen = AdvanceQueryGenerator.newInstance(condDoc);
        // In superior scope only one kind is used. Functional locations win whenever any exist, so
        // the header shows the top-most location. Equipment IDs are used only when the chain
        // contains no location.
        if (isSuperiorObject == 1) {
            if (this.functionalLocationObjectIDs.size() > 0) {
                gen.addFieldEQCondition(FuncField, this.functionalLocationObjectIDs);
                condDoc.setHeadFieldValue(FuncField, this.functionalLocationObjectIDs.get(0));
            } else {
                gen.addFieldEQCondition(EquipField, this.equipmentObjectIDs);
                if (this.equipmentObjectIDs.size() > 0)
                    condDoc.setHeadFieldValue(EquipField, this.equipmentObjectIDs.get(0));
            }
        } else {
            // For the other scopes, conditions for both kinds are added, even when a list is
            // empty. The header field is set only for a list that has at least one ID.
            gen.addFieldEQCondition(EquipField, this.equipmentObjectIDs);
            if (this.equipmentObjectIDs.size() > 0) {
                condDoc.setHeadFieldValue(EquipField, this.equipmentObjectIDs.get(0));
            }
            gen.addFieldEQCondition(FuncField, this.functionalLocationObjectIDs);
            if (this.functionalLocationObjectIDs.size() > 0)
                condDoc.setHeadFieldValue(FuncField, this.functionalLocationObjectIDs.get(0));
        }
    }

    /**
     * Presets a notification query from SelectNotifDate to today with IsDelay and IsComplete set
     * to 1, then adds the same object conditions as the order query.
     */
    public void genNotifInitCondBillJSON() throws Throwable {
        PM_ObjectInformation pm_Object = PM_ObjectInformation.parseDocument(getDocument());

        Cond_PM_NotificationQuery queryInfo = newBillEntity(Cond_PM_NotificationQuery.class);
        queryInfo.setFromNotificationDate(pm_Object.getSelectNotifDate());
        queryInfo.setToNotificationDate(ERPDateUtil.getNowDateLong());
        queryInfo.setIsDelay(Integer.valueOf(1));
        queryInfo.setIsComplete(Integer.valueOf(1));

        addTechObjectAdvanceQuery(pm_Object, queryInfo.document, "FunctionalLocationSOID", "EquipmentSOID");

        PMCommonUtils.setJSONStrDocPara(this._context, queryInfo.document);
    }
}
