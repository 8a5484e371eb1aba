/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_NetworkConfirmActualData(PS_NetworkConfirmActualData)<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkConfirmActualData extends AbstractBillEntity {
    /**
     * Instances are created only through parseDocument, which sets document afterwards; every
     * getter and detail method reads through that document.
     */
    protected PS_NetworkConfirmActualData() {}

    /**
     * Form key that parseDocument compares with the form's source key; the loader also passes it
     * to its base class to pick the bill to query.
     */
    public static final String PS_NetworkConfirmActualData = "PS_NetworkConfirmActualData";
    /**
     * Header field keys; each getter passes its key to the matching value_ reader of the base
     * entity.
     */
    public static final String ActWorkloadSinceLastConfirm = "ActWorkloadSinceLastConfirm";
    public static final String ActivityElementID = "ActivityElementID";
    public static final String ActivityID = "ActivityID";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualWorkSLCUnitID = "ActualWorkSLCUnitID";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmedDate4FinishExeDate = "ConfirmedDate4FinishExeDate";
    public static final String ConfirmedDate4StartExeDate = "ConfirmedDate4StartExeDate";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadActiveID = "HeadActiveID";
    public static final String IsFinalConfirm = "IsFinalConfirm";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProcessingPercentage = "ProcessingPercentage";
    public static final String ReverseOriginalDocumentSOID = "ReverseOriginalDocumentSOID";
    public static final String SOID = "SOID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Cached goods-move detail rows; stays null until initEPS_NetworkConfirmGoodsMoves runs.
     */
    private List<EPS_NetworkConfirmGoodsMove> eps_networkConfirmGoodsMoves;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp before the list is next
     * read.
     */
    private List<EPS_NetworkConfirmGoodsMove> eps_networkConfirmGoodsMove_tmp;
    /**
     * Detail rows keyed by OID, filled by getTableEntities during the lazy load.
     */
    private Map<Long, EPS_NetworkConfirmGoodsMove> eps_networkConfirmGoodsMoveMap;
    /**
     * Set only after a load succeeds; if getTableEntities throws, it stays false and the next call
     * tries again.
     */
    private boolean eps_networkConfirmGoodsMove_init;
    
    /**
     * Loads the detail rows once; later calls return at once, so callers keep working on the same
     * row objects.
     */
    public void initEPS_NetworkConfirmGoodsMoves() throws Throwable {
        if (eps_networkConfirmGoodsMove_init) {
            return;
        }
        // A fresh map is handed to getTableEntities, which fills it as it builds the list.
        eps_networkConfirmGoodsMoveMap = new HashMap<>();
        eps_networkConfirmGoodsMoves = EPS_NetworkConfirmGoodsMove.getTableEntities(this.document.getContext(), this, EPS_NetworkConfirmGoodsMove.EPS_NetworkConfirmGoodsMove, EPS_NetworkConfirmGoodsMove.class, eps_networkConfirmGoodsMoveMap);
        eps_networkConfirmGoodsMove_init = true;
    }
    
    /**
     * Wraps an existing document after checking that its form source key is this bill's key; a
     * document of any other form, such as PS_NetworkCostEstimate, throws a RuntimeException.
     */
    public static PS_NetworkConfirmActualData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_NetworkConfirmActualData)) {
            throw new RuntimeException("数据对象不是PS_NetworkConfirmActualData(PS_NetworkConfirmActualData)的数据对象,无法生成PS_NetworkConfirmActualData(PS_NetworkConfirmActualData)实体.");
        }
        PS_NetworkConfirmActualData result = new PS_NetworkConfirmActualData();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list is non-empty; afterwards the
     * temporary list is null, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (eps_networkConfirmGoodsMoves != null && eps_networkConfirmGoodsMove_tmp != null && eps_networkConfirmGoodsMove_tmp.size() > 0) {
            eps_networkConfirmGoodsMoves.removeAll(eps_networkConfirmGoodsMove_tmp);
            eps_networkConfirmGoodsMove_tmp.clear();
            eps_networkConfirmGoodsMove_tmp = null;
        }
    }
    
    /**
     * Returns a shallow copy, so adding to or removing from the returned list leaves the cache
     * alone, while the row objects in it are shared.
     */
    public List<EPS_NetworkConfirmGoodsMove> eps_networkConfirmGoodsMoves() throws Throwable {
        deleteALLTmp();
        initEPS_NetworkConfirmGoodsMoves();
        return new ArrayList<EPS_NetworkConfirmGoodsMove>(eps_networkConfirmGoodsMoves);
    }
    
    /**
     * Header values are read from the wrapped document on each call and are not cached here.
     */
    public BigDecimal getActWorkloadSinceLastConfirm() throws Throwable {
        return value_BigDecimal(ActWorkloadSinceLastConfirm);
    }
    
    /**
     * An ActivityID of 0 is treated as unset and answered by EPS_Activity.getInstance() without a
     * query; any other ID loads the activity again on every call.
     */
    public EPS_Activity getActivity() throws Throwable {
        if (value_Long(ActivityID) == 0L) {
            return EPS_Activity.getInstance();
        } else {
            return EPS_Activity.load(this.document.getContext(), value_Long(ActivityID));
        }
    }
    
    public Long getActivityElementID() throws Throwable {
        return value_Long(ActivityElementID);
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Same rule as getActivity: 0 returns ECO_ActivityType.getInstance(), any other ID is loaded
     * through the document's context.
     */
    public ECO_ActivityType getActivityType() throws Throwable {
        if (value_Long(ActivityTypeID) == 0L) {
            return ECO_ActivityType.getInstance();
        } else {
            return ECO_ActivityType.load(this.document.getContext(), value_Long(ActivityTypeID));
        }
    }
    
    public Long getActualWorkSLCUnitID() throws Throwable {
        return value_Long(ActualWorkSLCUnitID);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Dates are held as Long values in the document, like the other ID fields.
     */
    public Long getConfirmDate() throws Throwable {
        return value_Long(ConfirmDate);
    }
    
    public Long getConfirmedDate4FinishExeDate() throws Throwable {
        return value_Long(ConfirmedDate4FinishExeDate);
    }
    
    public Long getConfirmedDate4StartExeDate() throws Throwable {
        return value_Long(ConfirmedDate4StartExeDate);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getHeadActiveID() throws Throwable {
        return value_Long(HeadActiveID);
    }
    
    /**
     * Read as an int rather than a Long.
     */
    public int getIsFinalConfirm() throws Throwable {
        return value_Int(IsFinalConfirm);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public BigDecimal getProcessingPercentage() throws Throwable {
        return value_BigDecimal(ProcessingPercentage);
    }
    
    public Long getReverseOriginalDocumentSOID() throws Throwable {
        return value_Long(ReverseOriginalDocumentSOID);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * Same rule as getActivity: 0 returns BK_WorkCenter.getInstance(), any other ID loads the work
     * center.
     */
    public BK_WorkCenter getWorkCenter() throws Throwable {
        if (value_Long(WorkCenterID) == 0L) {
            return BK_WorkCenter.getInstance();
        } else {
            return BK_WorkCenter.load(this.document.getContext(), value_Long(WorkCenterID));
        }
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes a caller makes to it change this
     * entity's list; any class other than EPS_NetworkConfirmGoodsMove throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkConfirmGoodsMove.class) {
            initEPS_NetworkConfirmGoodsMoves();
            return (List<T>)eps_networkConfirmGoodsMoves;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, the goods-move class included, so this entity creates no detail
     * rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkConfirmGoodsMove.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, the goods-move class included, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_NetworkConfirmGoodsMove) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class; 1 is the size given to EntityUtil.newSmallArrayList.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_NetworkConfirmGoodsMove.class);
        return result;
    }
    
    /**
     * Returns a fresh loader on which conditions such as BillID can be set before load().
     */
    public static PS_NetworkConfirmActualData_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_NetworkConfirmActualData_Loader(context);
    }
    
    /**
     * Loads by primary key; a key with no bill ends in the loader's not-null error rather than a
     * null result.
     */
    public static PS_NetworkConfirmActualData load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_NetworkConfirmActualData_Loader(context).load(primaryValue);
    }
    
}
