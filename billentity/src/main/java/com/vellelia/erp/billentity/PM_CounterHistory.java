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
 * PM_CounterHistory(PM_CounterHistory)<br>
 * 
 * @author 示例团队
 */
public class PM_CounterHistory extends AbstractBillEntity {
    /**
     * The constructor is protected. Callers obtain an entity from parseEntity or parseDocument,
     * which attach a document that the setters write into.
     */
    protected PM_CounterHistory() {}

    /**
     * Bill key compared with the form's source key before an entity is created.
     */
    public static final String PM_CounterHistory = "PM_CounterHistory";
    /**
     * Field keys. Each setter below passes one of these strings to setValue, so the spelling of
     * each constant decides which field gets written.
     */
    public static final String AbsoluteShift = "AbsoluteShift";
    public static final String ActivePerDay = "ActivePerDay";
    public static final String AnnualEstimate = "AnnualEstimate";
    /**
     * The same key name as in PM_CompleteReader, but here it is written as a BigDecimal.
     */
    public static final String CompleteReader = "CompleteReader";
    /**
     * Counter1UnitID through Counter9UnitID, plus CounterUnitID, make ten unit keys, each with its
     * own Long setter.
     */
    public static final String Counter1UnitID = "Counter1UnitID";
    public static final String Counter2UnitID = "Counter2UnitID";
    public static final String Counter3UnitID = "Counter3UnitID";
    public static final String Counter4UnitID = "Counter4UnitID";
    public static final String Counter5UnitID = "Counter5UnitID";
    public static final String Counter6UnitID = "Counter6UnitID";
    public static final String Counter7UnitID = "Counter7UnitID";
    public static final String Counter8UnitID = "Counter8UnitID";
    public static final String Counter9UnitID = "Counter9UnitID";
    public static final String CounterUnitID = "CounterUnitID";
    public static final String Cycle = "Cycle";
    /**
     * DocDate and PlanningDate are Long-typed, like the dates read in the other bills.
     */
    public static final String DocDate = "DocDate";
    public static final String EffectiveShift = "EffectiveShift";
    public static final String LastDocReader = "LastDocReader";
    public static final String NextCounterReading = "NextCounterReading";
    public static final String OffsetDay = "OffsetDay";
    public static final String OffsetPos = "OffsetPos";
    public static final String PlanningDate = "PlanningDate";
    public static final String PrePlanningReader = "PrePlanningReader";
    
    /**
     * Takes the rich document from the context and runs the same form check as parseDocument.
     */
    public static PM_CounterHistory parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CounterHistory result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CounterHistory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of another bill raises a RuntimeException here. Setters therefore never write
        // into the wrong form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CounterHistory)) {
            throw new RuntimeException("数据对象不是PM_CounterHistory(PM_CounterHistory)的数据对象,无法生成PM_CounterHistory(PM_CounterHistory)实体.");
        }
        PM_CounterHistory result = new PM_CounterHistory();
        // Binds the document. Every setter writes through setValue into this document.
        result.document = doc;
        return result;
    }
    
    /**
     * Every setter returns this, so updates can be chained. For example,
     * setCycle(c).setOffsetDay(3).setPlanningDate(d) writes three fields in order.
     */
    public PM_CounterHistory setAbsoluteShift(BigDecimal value) throws Throwable {
        setValue(AbsoluteShift, value);
        return this;
    }
    
    public PM_CounterHistory setActivePerDay(BigDecimal value) throws Throwable {
        setValue(ActivePerDay, value);
        return this;
    }
    
    public PM_CounterHistory setAnnualEstimate(BigDecimal value) throws Throwable {
        setValue(AnnualEstimate, value);
        return this;
    }
    
    /**
     * Takes a BigDecimal, although PM_CompleteReader exposes its CompleteReader as an int.
     */
    public PM_CounterHistory setCompleteReader(BigDecimal value) throws Throwable {
        setValue(CompleteReader, value);
        return this;
    }
    
    /**
     * The nine numbered unit setters are identical except for the key they write.
     */
    public PM_CounterHistory setCounter1UnitID(Long value) throws Throwable {
        setValue(Counter1UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter2UnitID(Long value) throws Throwable {
        setValue(Counter2UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter3UnitID(Long value) throws Throwable {
        setValue(Counter3UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter4UnitID(Long value) throws Throwable {
        setValue(Counter4UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter5UnitID(Long value) throws Throwable {
        setValue(Counter5UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter6UnitID(Long value) throws Throwable {
        setValue(Counter6UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter7UnitID(Long value) throws Throwable {
        setValue(Counter7UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter8UnitID(Long value) throws Throwable {
        setValue(Counter8UnitID, value);
        return this;
    }
    
    public PM_CounterHistory setCounter9UnitID(Long value) throws Throwable {
        setValue(Counter9UnitID, value);
        return this;
    }
    
    /**
     * The unnumbered unit key, set the same way as the numbered ones.
     */
    public PM_CounterHistory setCounterUnitID(Long value) throws Throwable {
        setValue(CounterUnitID, value);
        return this;
    }
    
    /**
     * Cycle, like most numeric fields here, is written as a BigDecimal and keeps its decimal
     * scale.
     */
    public PM_CounterHistory setCycle(BigDecimal value) throws Throwable {
        setValue(Cycle, value);
        return this;
    }
    
    /**
     * The date is passed as a Long value, not as a Timestamp.
     */
    public PM_CounterHistory setDocDate(Long value) throws Throwable {
        setValue(DocDate, value);
        return this;
    }
    
    public PM_CounterHistory setEffectiveShift(BigDecimal value) throws Throwable {
        setValue(EffectiveShift, value);
        return this;
    }
    
    public PM_CounterHistory setLastDocReader(BigDecimal value) throws Throwable {
        setValue(LastDocReader, value);
        return this;
    }
    
    public PM_CounterHistory setNextCounterReading(BigDecimal value) throws Throwable {
        setValue(NextCounterReading, value);
        return this;
    }
    
    /**
     * The only setter taking a primitive int. Unlike the Long and BigDecimal setters, it cannot be
     * given null.
     */
    public PM_CounterHistory setOffsetDay(int value) throws Throwable {
        setValue(OffsetDay, value);
        return this;
    }
    
    public PM_CounterHistory setOffsetPos(BigDecimal value) throws Throwable {
        setValue(OffsetPos, value);
        return this;
    }
    
    /**
     * PlanningDate is a Long, the same type as DocDate.
     */
    public PM_CounterHistory setPlanningDate(Long value) throws Throwable {
        setValue(PlanningDate, value);
        return this;
    }
    
    public PM_CounterHistory setPrePlanningReader(BigDecimal value) throws Throwable {
        setValue(PrePlanningReader, value);
        return this;
    }
    
    /**
     * This bill has no table entities, so this method throws for any class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity always throws with the unknown-table-type message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity throws in the same way.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, consistent with the three table methods that throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
