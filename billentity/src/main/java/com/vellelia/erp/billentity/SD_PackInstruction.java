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
 * SD_PackInstruction(SD_PackInstruction)<br>
 * 
 * @author 示例团队
 */
public class SD_PackInstruction extends AbstractBillEntity {
    protected SD_PackInstruction() {}

    public static final String SD_PackInstruction = "SD_PackInstruction";
    public static final String AllowedLoadVolume = "AllowedLoadVolume";
    public static final String AllowedLoadWeight = "AllowedLoadWeight";
    public static final String Enable = "Enable";
    public static final String ExceedTotalVolumeLimit = "ExceedTotalVolumeLimit";
    public static final String ExceedTotalWeightLimit = "ExceedTotalWeightLimit";
    public static final String IsPackClosed = "IsPackClosed";
    public static final String LoadVolume = "LoadVolume";
    public static final String LoadWeight = "LoadWeight";
    public static final String PackMaterialVolume = "PackMaterialVolume";
    public static final String PackMaterialWeight = "PackMaterialWeight";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WeightUnitID = "WeightUnitID";
    private List<ESD_PackInstructionDtl> esd_packInstructionDtls;
    private List<ESD_PackInstructionDtl> esd_packInstructionDtl_tmp;
    private Map<Long, ESD_PackInstructionDtl> esd_packInstructionDtlMap;
    private boolean esd_packInstructionDtl_init;
    
    public void initESD_PackInstructionDtls() throws Throwable {
        if (esd_packInstructionDtl_init) {
            return;
        }
        esd_packInstructionDtlMap = new HashMap<>();
        esd_packInstructionDtls = ESD_PackInstructionDtl.getTableEntities(this.document.getContext(), this, ESD_PackInstructionDtl.ESD_PackInstructionDtl, ESD_PackInstructionDtl.class, esd_packInstructionDtlMap);
        esd_packInstructionDtl_init = true;
    }
    
    public static SD_PackInstruction parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PackInstruction)) {
            throw new RuntimeException("数据对象不是SD_PackInstruction(SD_PackInstruction)的数据对象,无法生成SD_PackInstruction(SD_PackInstruction)实体.");
        }
        SD_PackInstruction result = new SD_PackInstruction();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (esd_packInstructionDtls != null && esd_packInstructionDtl_tmp != null && esd_packInstructionDtl_tmp.size() > 0) {
            esd_packInstructionDtls.removeAll(esd_packInstructionDtl_tmp);
            esd_packInstructionDtl_tmp.clear();
            esd_packInstructionDtl_tmp = null;
        }
    }
    
    public List<ESD_PackInstructionDtl> esd_packInstructionDtls() throws Throwable {
        deleteALLTmp();
        initESD_PackInstructionDtls();
        return new ArrayList<ESD_PackInstructionDtl>(esd_packInstructionDtls);
    }
    
    public List<ESD_PackInstructionDtl> esd_packInstructionDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_PackInstructionDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_packInstructionDtls(), columnName, filterValue);
    }
    
    public BigDecimal getAllowedLoadVolume() throws Throwable {
        return value_BigDecimal(AllowedLoadVolume);
    }
    
    public BigDecimal getAllowedLoadWeight() throws Throwable {
        return value_BigDecimal(AllowedLoadWeight);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public BigDecimal getExceedTotalVolumeLimit() throws Throwable {
        return value_BigDecimal(ExceedTotalVolumeLimit);
    }
    
    public BigDecimal getExceedTotalWeightLimit() throws Throwable {
        return value_BigDecimal(ExceedTotalWeightLimit);
    }
    
    public int getIsPackClosed() throws Throwable {
        return value_Int(IsPackClosed);
    }
    
    public BigDecimal getLoadVolume() throws Throwable {
        return value_BigDecimal(LoadVolume);
    }
    
    public BigDecimal getLoadWeight() throws Throwable {
        return value_BigDecimal(LoadWeight);
    }
    
    public BigDecimal getPackMaterialVolume() throws Throwable {
        return value_BigDecimal(PackMaterialVolume);
    }
    
    public BigDecimal getPackMaterialWeight() throws Throwable {
        return value_BigDecimal(PackMaterialWeight);
    }
    
    public Long getVolumeUnitID() throws Throwable {
        return value_Long(VolumeUnitID);
    }
    
    public Long getWeightUnitID() throws Throwable {
        return value_Long(WeightUnitID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PackInstructionDtl.class) {
            initESD_PackInstructionDtls();
            return (List<T>)esd_packInstructionDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PackInstructionDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_PackInstructionDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_PackInstructionDtl.class);
        return result;
    }
    
    public static SD_PackInstruction_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_PackInstruction_Loader(context);
    }
    
}
