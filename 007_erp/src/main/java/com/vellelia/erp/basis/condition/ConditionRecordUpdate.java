/*
 * Recalculates the condition records of one business document, choosing a routine by a style code:
 * A, B, C, G or H. Each routine works on the ConditionRecord table held by ConditionTechnologyData
 * and hands the calculation to ConditionTechnology and its record manager. Most routines take the
 * rows whose POID equals the business OID and sort them by Step, then Counter, so conditions are
 * processed in pricing-procedure order. The two fields are only set by the two-argument
 * constructor, so updates need an object built that way.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ConditionRecordUpdate extends EntityContextAction {

    /**
     * Source of the in-memory condition record table and the business OID used to filter its rows.
     */
    private ConditionTechnologyData technologyData = null;

    /**
     * Built over technologyData in the two-argument constructor and re-pointed in resetTechData,
     * so both always refer to the same data.
     */
    private ConditionTechnology technology = null;

    public ConditionRecordUpdate(RichDocumentContext context) {
        super(context);
    }

    public ConditionRecordUpdate(RichDocumentContext context, ConditionTechnologyData technologyData) throws Throwable {
        super(context);
        this.technologyData = technologyData;

        this.technology = new ConditionTechnology(this.getMidContext(), technologyData);
    }

    /**
     * Updates the field and the technology object together; changing only one would make later
     * updates read one document's rows while calculating against another.
     */
    public void resetTechData(ConditionTechnologyData technologyData) {
        this.technologyData = technologyData;
        this.technology.resetTechnologyData(technologyData);
    }

    /**
     * Style codes are compared case-insensitively, and oid is used only by style C. Any other code
     * raises CONDITIONRECORDUPDATE000, with the style as its argument.
     */
    public void update(String style, Long oid) throws Throwable {
        if (style.equalsIgnoreCase("A")) {
            this.update_styple_A(false);
        } else if (style.equalsIgnoreCase("B")) {
            this.update_styple_B();
        } else if (style.equalsIgnoreCase("C")) {
            this.update_style_C(oid);
        } else if (style.equalsIgnoreCase("G")) {
            this.update_style_G();
        } else if (style.equalsIgnoreCase("H")) {
            this.update_style_H();
        } else {
            MessageFacade.throwException("CONDITIONRECORDUPDATE000", new Object[] { style });
        }
    }

    /**
     * Only records with a positive condition type and an unchanged value (IsChangedConditionValue
     * 0) are recalculated. With the flag set, each such record is fully recalculated; otherwise
     * only records whose condition type has a non-blank scale type get a scale price.
     */
    public void update_styple_A(boolean isRecalculationAll_Manual) throws Throwable {
    	DataTable dt = this.technologyData.getConditionRecord();
    	int[] filterRows = dt.fastFilter("POID", this.technologyData.getBusinessOID());
    	SortCriteria sc1 = new SortCriteria("Step", true);
        SortCriteria sc2 = new SortCriteria("Counter", true);
        SortCriteria[] scs = new SortCriteria[2];
        scs[0] = sc1;
        scs[1] = sc2;
        int[] sortRows = dt.fastSort(filterRows, scs);
        
        EGS_ConditionTechCalStructure calStructure = this.technologyData.getConditionTechnologyCalStructure(this.technologyData.getBusinessOID(), dt, sortRows);
    	
    	/*
         * 条件值未被手动修改的记录：需要重新计算价格，或只计算刻度价格。
         */
    	this.technologyData.reSetConditionTechnologyStructrueValue(calStructure);
         // needUpdate is set once and never cleared inside the loop. For example, with rows at
         // steps 10, 20 and 30 where only step 20 has a scale type, steps 20 and 30 go through
         // calOneConditionRecord but step 10 does not. This includes the manually changed step 30.
         boolean needUpdate = false; // 是否需要进行condition 重新condition 计算
    	 for(int i:sortRows){
            EGS_ConditionRecord curConditionRecord	= this.technologyData.getConditionRecord(i);
            int isChangedConditonValue 				= curConditionRecord.getIsChangedConditionValue();
            Long conditionTypeOID 					= curConditionRecord.getConditionTypeID();
            if(conditionTypeOID > 0 && isChangedConditonValue == 0) {
    			// 针对勾选了重新计算的condition type重新计算条件值，否则只计算刻度值。
                if (isRecalculationAll_Manual) {
                	needUpdate = true;
                    // 计算
                    this.technology.reCalOneConditionType(curConditionRecord);
                    
                } else {
                	// The condition type is loaded per row here only to test its scale type.
                	EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(this.getMidContext()).load(conditionTypeOID);
                	if(!ERPStringUtil.isBlankOrNull(egs_ConditionType.getScaleType())){
                		// 计算刻度价格
                		this.technology.calulationConditionScaleValue(curConditionRecord);
                		needUpdate = true;
                	}
                    
                }
            }
	        if(needUpdate) {
	        	// 计算bombase
	        	this.technology.getConditionRecordManager().calOneConditionRecord(sortRows, curConditionRecord);
	        }
    	 }
    	 // Runs once after every row, to finish the business line.
    	 this.technology.getConditionRecordManager().afterCalOneBusinessDtl();
    }

    public void update_styple_B() throws Throwable {
        this.technology.genConditionRecord();
    }

    /**
     * Reads the saved records of oid from the database in Step, Counter order. Each manually
     * changed record (flag 1) with a positive condition type is copied into the in-memory table of
     * the current business OID: it is added as a new record when no row matches, or copied over
     * the first matching row.
     */
    public void update_style_C(Long oid) throws Throwable {
        SqlString sqlString = new SqlString().append(new Object[]{"Select * From ", "EGS_ConditionRecord", " where ", "POID", "="}).appendPara(oid).append(new Object[]{" order by Step,Counter"});
        DataTable detailTable = getMidContext().getResultSet("ConditionRecord", sqlString);
        int size = detailTable.size();
        for (int i = 0; i < size; i++) {
            Long conditionTypeOID           = detailTable.getLong(i, "ConditionTypeID");
            int isChangedConditonValue      = detailTable.getInt(i, "IsChangedConditionValue");
            
            // Because this stays false, rows are matched only by POID and ConditionTypeID, and
            // VariantCode is not compared.
            boolean restrictionVariant      = false; // 变量编码不参与匹配
            if (conditionTypeOID > 0 && isChangedConditonValue == 1) {
                String variantCode = detailTable.getString(i, "VariantCode");
                int[] rows;
                String[] fields;
                Object[] values;
                if (restrictionVariant) {// 以下变量只是临时变量
                    fields = new String[3];
                    fields[0] = "POID";
                    fields[1] = "ConditionTypeID";
                    fields[2] = "VariantCode";

                    values = new Object[3];
                    values[0] = this.technologyData.getBusinessOID();
                    values[1] = conditionTypeOID;
                    values[2] = variantCode;
                } else {// 非variant以下变量只是临时变量
                    fields = new String[2];
                    fields[0] = "POID";
                    fields[1] = "ConditionTypeID";
                    values = new Object[2];
                    values[0] = this.technologyData.getBusinessOID();
                    values[1] = conditionTypeOID;
                }
                // If two in-memory rows share the condition type, only rows[0] receives the copied
                // values.
                rows = this.technologyData.getConditionRecord().fastFilter(fields, values);
                if (rows.length == 0) {
                    EGS_ConditionRecord conditionRecord = this.technology.getConditionRecordManager().addConditionRecord_conditionRecord(detailTable, i);
                    // 加上bombase
                    this.technology.dealSaleInvoice_Calculationtype_B_ConditionType(conditionRecord);
                } else {
                    EGS_ConditionRecord conditionRecord = this.technologyData.getConditionRecord(rows[0]);
                    this.technology.getConditionRecordManager().copyConditionRecordValue(detailTable, conditionRecord, i);
                    // 加上bombase
                    this.technology.dealSaleInvoice_Calculationtype_B_ConditionType(conditionRecord);
                }
            }
        }
        // The whole record set is recalculated once, after all manual values are in place.
        this.technology.getConditionRecordManager().calConditionRecord();
    }
    
    /**
     * Recalculates every unchanged record with a positive condition type in Step, Counter order.
     * Unlike style A, it does no structure reset, no calOneConditionRecord pass and no
     * afterCalOneBusinessDtl call.
     */
    public void reCalConditionType() throws Throwable {
    	DataTable dt 			= this.technologyData.getConditionRecord();
    	int[] filterRows 		= dt.fastFilter("POID", this.technologyData.getBusinessOID());
    	SortCriteria sc1 		= new SortCriteria("Step", true);
        SortCriteria sc2 		= new SortCriteria("Counter", true);
        SortCriteria[] scs 		= new SortCriteria[2];
        scs[0]					= sc1;
        scs[1] 					= sc2;
        int[] sortRows 			= dt.fastSort(filterRows, scs);
        for(int i:sortRows){
        	EGS_ConditionRecord curConditionRecord	= this.technologyData.getConditionRecord(i);
            int isChangedConditonValue 				= curConditionRecord.getIsChangedConditionValue();
            Long conditionTypeOID 					= curConditionRecord.getConditionTypeID();
            if(conditionTypeOID > 0 && isChangedConditonValue == 0) {
                // 计算
        		this.technology.reCalOneConditionType(curConditionRecord);
            }
        }
    }

    public void update_style_G() throws Throwable {
        // Style G recalculates only tax values, through the technology object.
        this.technology.reCalTaxValue();
    }

    /**
     * Recalculates every record whose condition type category is B or F, whether or not its value
     * was changed by hand, then recalculates the whole record set once.
     */
    public void update_style_H() throws Throwable {
        DataTable dt = this.technologyData.getConditionRecord();
        int[] rows = null;
        SortCriteria sc1 = new SortCriteria("Step", true);
        SortCriteria sc2 = new SortCriteria("Counter", true);
        SortCriteria[] scs = new SortCriteria[2];
        scs[0] = sc1;
        scs[1] = sc2;
        rows = dt.fastFilter("POID", this.technologyData.getBusinessOID());
        rows = dt.fastSort(rows, scs);
        for(int i:rows){
        	EGS_ConditionRecord curConditionRecord	= this.technologyData.getConditionRecord(i);
            
            Long conditionTypeOID = curConditionRecord.getConditionTypeID();
            // Rows with a zero or negative condition type are skipped before the type is loaded.
            if (conditionTypeOID <= 0) {
                continue;
            }
            // The type is loaded by SOID with loadNotNull, unlike style A, which loads by OID.
            EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).SOID(conditionTypeOID).loadNotNull();
            String conditionCatagory = conditionType.getConditionCategory();
            if (conditionCatagory.equalsIgnoreCase("B") || conditionCatagory.equalsIgnoreCase("F")) {
                // 计算
                this.technology.reCalOneConditionType(curConditionRecord);
            }
        }
        this.technology.getConditionRecordManager().calConditionRecord();
    }
}
