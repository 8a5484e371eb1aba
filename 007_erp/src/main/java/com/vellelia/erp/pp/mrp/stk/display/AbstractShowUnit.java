/*
 * Turns MRP demand and supply units into display rows while keeping a running quantity total. init
 * must be called before showMRPUnit, which reads args and appends to mapping4DataTable. Subclasses
 * choose which units to skip, fill the remaining fields and may override the step hooks; each hook
 * receives a null table when no row was made. MRP element texts and material codes are loaded
 * lazily into maps on first need.
 */
package com.vellelia.erp.pp.mrp.stk.display;

import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.GenSQLUtils;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractShowUnit {

    protected RichDocumentContext ctx;
    /**
     * Gets each unit that was given a row, in insertion order, so its index tracks the row index
     * as long as it started aligned with the table.
     */
    protected List<MRPUnit> mapping4DataTable;
    protected Arguments args;
    protected Map<String, Long> mrpElementCodeMap;
    protected Map<Long, EPP_MRPElementText> mrpElementTextMap;
    protected Map<Long, String> materialCodeMap;
    protected MRPBlock block;

    public AbstractShowUnit(RichDocumentContext ctx) {
        this.ctx = ctx;
    }

    public void init(List<MRPUnit> mapping4DataTable, Arguments args) {
        this.mapping4DataTable = mapping4DataTable;
        this.args = args;
    }

    public void setBlock(MRPBlock block) {
        this.block = block;
    }

    public abstract boolean notConsider(MRPUnit unit);

    /**
     * 将需求/供应 装换为显示字段
     *
     * @param dt     数据体
     * @param mrp    需求/供应
     * @param qtySum 数量汇总(根据判定后据需汇总)
     * @return 汇总后的数量
     * @throws Throwable
     */
    public BigDecimal showMRPUnit(DataTable dt, MRPUnit mrp, BigDecimal qtySum) throws Throwable {
        String mrpElementCode = mrp.getMRPElementCode();
        // A skipped unit adds no row and leaves the total unchanged.
        if (this.notConsider(mrp)) {
            return qtySum;
        }
        int pos = 0;
        // A row is added only when a table is given and the code is not calc-only. Otherwise dt
        // becomes null, which turns later setDataTableIfNotNull calls into no-ops, and pos stays 0
        // unused.
        if (dt != null && !this.args.isCalcOnly(mrpElementCode)) {
            pos = dt.size();
            dt.insert(pos);
            this.setDataTableIfNotNull(dt, pos, "OID", ctx.applyNewOID(), Long.class);
            this.mapping4DataTable.add(mrp);
        } else {
            dt = null;
        }
        // 数量计算前的预备处理
        beforeCalcQty(dt, mrp, pos);
        BigDecimal qty = BigDecimal.ZERO;
        // The default gives a signed quantity: qty 30 with direction -1 gives -30. Direction 0
        // keeps the contribution at zero.
        if (mrp.getDirection() != 0) {
            // 1、方向不为0的需求/供应
            qty = ifNotStock(dt, pos, mrp);
        }
        // OtherPlantID is unboxed here, so it must be set. Only a positive ID that differs from
        // the argument plant triggers the hook.
        if (mrp.getOtherPlantID() > 0 && mrp.getOtherPlantID().compareTo(this.args.getPlantID()) != 0) {
            // 2、涉及到跨工厂，其他工厂与当前工厂不同
            this.ifOtherPlantNotEqualPlant(dt, pos, mrp);
        }
        if (mrp.getQty4Scrap() != null) {
            // 3、有废品数量（单独处理计算）
            this.ifHasScrapQuantity(dt, pos, mrp);
        }
        // By default a type -1 or no-MRP unit gets only its storage location: the total is
        // unchanged, and afterCalcQty and setOtherFields do not run. A subclass returning false
        // from ifNotCalcOnMRP sends the unit down the normal path.
        if ((mrp.getType() == -1 || mrp.getNoMRP() == 1) && this.ifNotCalcOnMRP(dt, pos, mrp)) {
            // 4、不参与计划、不计算到MRP的需求/供应
            this.setDataTableIfNotNull(dt, pos, "StorageLocationID", mrp.getStorageLocationID(), Long.class);
        } else {
            // Both branches add qty by default, so a total of 100 plus a -30 demand gives 70. A
            // code that is neither display-and-calc nor calc-only leaves the total as is but still
            // has its fields set.
            if (this.args.isDisplayAndCalc(mrpElementCode)) {
                // 5、显示并且计算的需求/供应
                qtySum = ifDisplayAndCalc(qtySum, qty, mrp, dt, pos);
            } else if (this.args.isCalcOnly(mrpElementCode)) {
                // 6、只计算不显示的需求/供应
                qtySum = ifCalcOnly(qtySum, qty, mrp, dt, pos);
            }
            // 数量计算后的处理
            this.afterCalcQty(dt, mrp, pos);
            this.setOtherFields(dt, pos, mrp, this.args);
        }
        return qtySum;
    }

    public BigDecimal ifDisplayAndCalc(BigDecimal finalQty, BigDecimal qty, MRPUnit mrp, DataTable dt, int pos) {
        return finalQty.add(qty);
    }

    public BigDecimal ifCalcOnly(BigDecimal finalQty, BigDecimal qty, MRPUnit mrp, DataTable dt, int pos) {
        return finalQty.add(qty);
    }

    public boolean ifNotCalcOnMRP(DataTable dt, int pos, MRPUnit mrp) {
        return true;
    }

    public void ifHasScrapQuantity(DataTable dt, int pos, MRPUnit mrp) {
    }

    public BigDecimal ifNotStock(DataTable dt, int pos, MRPUnit mrp) {
        return mrp.getQty().multiply(new BigDecimal(mrp.getDirection()));
    }

    public void ifOtherPlantNotEqualPlant(DataTable dt, int pos, MRPUnit mrp) {
    }

    public void beforeCalcQty(DataTable dt, MRPUnit mrp, int pos) throws Throwable {
    }

    public void afterCalcQty(DataTable dt, MRPUnit mrp, int pos) {
    }

    public abstract void setOtherFields(DataTable dt, int pos, MRPUnit mrp, Arguments args);

    /**
     * Writes only String, Long, BigDecimal and Integer values; any other class, or a null table,
     * is ignored without error.
     */
    protected <T> void setDataTableIfNotNull(DataTable dt, int pos, String key, T v, Class<T> c) {
        if (dt == null) {
            return;
        }
        if (c == String.class) {
            dt.setString(pos, key, (String) v);
        } else if (c == Long.class) {
            dt.setLong(pos, key, (Long) v);
        } else if (c == BigDecimal.class) {
            dt.setNumeric(pos, key, (BigDecimal) v);
        } else if (c == Integer.class) {
            dt.setInt(pos, key, (Integer) v);
        }
    }

    protected EPP_MRPElementText getElementTextByCode(String code) throws Throwable {
        // prepareMRPElements creates both maps before loading, so after one call neither map is
        // null and the list is never reloaded, even if it came back null.
        if (this.mrpElementCodeMap == null) {
            this.prepareMRPElements();
        }
        // An unknown code gives a null ID, and looking that up returns null.
        Long elementID = mrpElementCodeMap.get(code);
        return this.mrpElementTextMap.get(elementID);
    }

    protected EPP_MRPElementText getElementTextByID(Long elementID) throws Throwable {
        if (this.mrpElementTextMap == null) {
            this.prepareMRPElements();
        }
        return this.mrpElementTextMap.get(elementID);
    }

    protected void prepareMRPElements() throws Throwable {
        this.mrpElementCodeMap = new HashMap<>();
        this.mrpElementTextMap = new HashMap<>();
        List<EPP_MRPElementText> list = EPP_MRPElementText.loader(this.ctx).loadList();
        if (list == null) {
            return;
        }
        for (EPP_MRPElementText ele : list) {
            this.mrpElementCodeMap.put(ele.getCode(), ele.getOID());
            this.mrpElementTextMap.put(ele.getOID(), ele);
        }
    }

    protected void prepareMaterialCode() throws Throwable {
        SqlString sql = new SqlString()
                .append("select").append(" material.", "OID", ", ").append(" material.", "Code")
                .append(" from ").append("BK_Material", " material, ")
                .append("EPP_MaterialBOMHead", " bomHead, ").append("EPP_MaterialBOMDtl", " bomDtl ")
                .append(" where ").append(" material.", "OID", " = bomHead.", "MaterialID").append(" and bomHead.", "OID", " = bomDtl.", "SOID");
        // The detail material filter is applied only for 1 to 1000 material IDs. With none, or
        // more than 1000, the query returns the material of every BOM head that has details.
        if (this.args.getMaterialIDs().size() > 0 && this.args.getMaterialIDs().size() <= 1000) {
            GenSQLUtils.appendParas(sql, " and bomDtl.", "MaterialID", this.args.getMaterials());
        }
        // The map is replaced before the query runs, so an empty result leaves an empty map rather
        // than null.
        this.materialCodeMap = new HashMap<>();
        DataTable dt = this.ctx.getResultSet(sql);
        if (dt == null || dt.size() <= 0) {
            return;
        }
        // A head with several details yields repeated rows for its material, and putting them
        // under the same OID keeps a single entry.
        for (int i = 0; i < dt.size(); i++) {
            Long OID = dt.getLong(i, "OID");
            String code = dt.getString(i, "Code");
            this.materialCodeMap.put(OID, code);
        }
    }
}
