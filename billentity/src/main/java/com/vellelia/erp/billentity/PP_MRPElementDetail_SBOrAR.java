/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_MRPElementDetail_SBOrAR(PP_MRPElementDetail_SBOrAR)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_SBOrAR extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument supplies the instance and sets its document.
     */
    protected PP_MRPElementDetail_SBOrAR() {}

    /**
     * Form key compared with the meta form's source key in parseDocument.
     */
    public static final String PP_MRPElementDetail_SBOrAR = "PP_MRPElementDetail_SBOrAR";
    /**
     * Field keys passed to setValue; the string values decide which fields are written.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ItemNo = "ItemNo";
    public static final String LastRequirementDate = "LastRequirementDate";
    public static final String MRPElementCode = "MRPElementCode";
    public static final String Operation = "Operation";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String ReservationDocN0 = "ReservationDocN0";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    
    /**
     * A mismatched form throws a RuntimeException naming the expected entity, and nothing is
     * created. A match returns an entity sharing doc, so setter calls modify that document
     * directly.
     */
    public static PP_MRPElementDetail_SBOrAR parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_SBOrAR)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_SBOrAR(PP_MRPElementDetail_SBOrAR)的数据对象,无法生成PP_MRPElementDetail_SBOrAR(PP_MRPElementDetail_SBOrAR)实体.");
        }
        PP_MRPElementDetail_SBOrAR result = new PP_MRPElementDetail_SBOrAR();
        result.document = doc;
        return result;
    }
    
    /**
     * Passes the value under its key and returns this, so setters can be chained.
     */
    public PP_MRPElementDetail_SBOrAR setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * ItemNo and Sequence are primitive ints and cannot be null.
     */
    public PP_MRPElementDetail_SBOrAR setItemNo(int value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    /**
     * LastRequirementDate and RequirementDate are separate Long values; this class does not relate
     * one to the other.
     */
    public PP_MRPElementDetail_SBOrAR setLastRequirementDate(Long value) throws Throwable {
        setValue(LastRequirementDate, value);
        return this;
    }
    
    /**
     * MRPElementCode and Operation are plain Strings, stored without checks in this class.
     */
    public PP_MRPElementDetail_SBOrAR setMRPElementCode(String value) throws Throwable {
        setValue(MRPElementCode, value);
        return this;
    }
    
    public PP_MRPElementDetail_SBOrAR setOperation(String value) throws Throwable {
        setValue(Operation, value);
        return this;
    }
    
    public PP_MRPElementDetail_SBOrAR setRequirementDate(Long value) throws Throwable {
        setValue(RequirementDate, value);
        return this;
    }
    
    /**
     * The quantity BigDecimal is forwarded as given.
     */
    public PP_MRPElementDetail_SBOrAR setRequirementQuantity(BigDecimal value) throws Throwable {
        setValue(RequirementQuantity, value);
        return this;
    }
    
    /**
     * The key is ReservationDocN0, exactly as spelled in its constant.
     */
    public PP_MRPElementDetail_SBOrAR setReservationDocN0(String value) throws Throwable {
        setValue(ReservationDocN0, value);
        return this;
    }
    
    public PP_MRPElementDetail_SBOrAR setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    /**
     * A null UnitID is forwarded unchanged.
     */
    public PP_MRPElementDetail_SBOrAR setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * The entity declares no tables, so any class asked for throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Fails with "nonexistent table type" for every class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion fails the same way for any entity, null included.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A new empty collection per call, so no table class is reported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
