/*
 * Supplies the IRegisterTool hooks for this support module. It returns a fixed list of action
 * classes and empty arrays for short functions, initial form keys and globally cached form keys.
 * It also returns the parameter definitions collected from ParaDefines_Support. The class keeps no
 * fields. The class list holds M_Main and CheckRecord from this package plus tool classes from the
 * fi, co, copa, am, mm, sd, basis, dev, bc, pp, form, bpm, dict and server subpackages.
 */
package com.vellelia.erp.tool.support;

import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.tool.support.am.AM_Assets2Vch;
import com.vellelia.erp.tool.support.am.AM_AssetsClearData;
import com.vellelia.erp.tool.support.am.AM_FixedAssets;
import com.vellelia.erp.tool.support.basis.Basis_CheckDictHasDelete;
import com.vellelia.erp.tool.support.basis.Basis_CheckQuantity;
import com.vellelia.erp.tool.support.basis.Basis_InitializeData4Form;
import com.vellelia.erp.tool.support.basis.Basis_RebuildDictTree;
import com.vellelia.erp.tool.support.basis.CheckFormulaScope;
import com.vellelia.erp.tool.support.basis.CheckTableLevel;
import com.vellelia.erp.tool.support.basis.CheckYmlStructure;
import com.vellelia.erp.tool.support.basis.ClearDataUtil;
import com.vellelia.erp.tool.support.basis.T_FormKeyConfig;
import com.vellelia.erp.tool.support.basis.T_IntegrationRelation;
import com.vellelia.erp.tool.support.basis.T_Material;
import com.vellelia.erp.tool.support.basis.T_RoleRights;
import com.vellelia.erp.tool.support.bc.BC_FI2ConsVoucher;
import com.vellelia.erp.tool.support.bpm.RestartInstance;
import com.vellelia.erp.tool.support.co.CO_FI2COVoucher;
import com.vellelia.erp.tool.support.co.CO_MLInv2VchCheck;
import com.vellelia.erp.tool.support.co.CO_UpdateOrderTecoDate;
import com.vellelia.erp.tool.support.co.TCO_MLPeriodBalance;
import com.vellelia.erp.tool.support.co.TCO_MLPriceAndValueResult;
import com.vellelia.erp.tool.support.co.TCO_MaterialLedger;
import com.vellelia.erp.tool.support.co.TCO_Voucher;
import com.vellelia.erp.tool.support.common.IRegisterTool;
import com.vellelia.erp.tool.support.copa.COPA_CheckDiffKeyForBillAndTable;
import com.vellelia.erp.tool.support.copa.COPA_MultGenVoucherByRecordType;
import com.vellelia.erp.tool.support.dev.CheckConfigfield;
import com.vellelia.erp.tool.support.dev.CheckNoPrefix4DocumentNumberRule;
import com.vellelia.erp.tool.support.dev.Dev_CheckDataMap;
import com.vellelia.erp.tool.support.dev.Dev_CheckVestForm;
import com.vellelia.erp.tool.support.dev.Dev_CheckXmlConfig;
import com.vellelia.erp.tool.support.dev.Dev_DBCompare;
import com.vellelia.erp.tool.support.dev.Dev_DataTypeCompare;
import com.vellelia.erp.tool.support.dev.Dev_DictSecondaryField;
import com.vellelia.erp.tool.support.dict.DictCodeFormula;
import com.vellelia.erp.tool.support.fi.FI_CheckVoucherBusiness;
import com.vellelia.erp.tool.support.fi.FI_MaterialValuationArea;
import com.vellelia.erp.tool.support.fi.FI_VchToBal;
import com.vellelia.erp.tool.support.fi.FI_VoucherAnalysis;
import com.vellelia.erp.tool.support.fi.FI_VoucherToGLVch;
import com.vellelia.erp.tool.support.fi.TFI_AnalysisRepository;
import com.vellelia.erp.tool.support.fi.TFI_BalanceInitialValues;
import com.vellelia.erp.tool.support.fi.TFI_CreditAreaBalance;
import com.vellelia.erp.tool.support.fi.TFI_Voucher;
import com.vellelia.erp.tool.support.form.ExportToolResult;
import com.vellelia.erp.tool.support.form.StackTraceFormula;
import com.vellelia.erp.tool.support.form.To_SelectSqlUtil;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.erp.tool.support.form.To_ToolsForm;
import com.vellelia.erp.tool.support.mm.CheckMESG2Bal;
import com.vellelia.erp.tool.support.mm.MM_MESG2Vch;
import com.vellelia.erp.tool.support.mm.TMM_IncomingInvoice;
import com.vellelia.erp.tool.support.mm.TMM_MSEG;
import com.vellelia.erp.tool.support.mm.TMM_PurchaseOrder;
import com.vellelia.erp.tool.support.mm.TMM_Reservation;
import com.vellelia.erp.tool.support.para.ParaDefines_Support;
import com.vellelia.erp.tool.support.pp.TPP_LowLevelCode;
import com.vellelia.erp.tool.support.sd.TSD_OutboundDelivery;
import com.vellelia.erp.tool.support.sd.TSD_SaleOrder;
import com.vellelia.erp.tool.support.sd.TSD_SalesInvoice;
import com.vellelia.erp.tool.support.server.ServerLogsFormula;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class Register_tool implements IRegisterTool {

    @Override
    public Class<?>[] functionClsInit() throws ClassNotFoundException {
        // Each entry is a class literal, so renaming or removing a listed tool class fails at
        // compile time rather than at lookup. A tool class placed in these packages is not part of
        // what this method reports until it is added here. ClearDataUtil, To_SelectSqlUtil and
        // ServerLogsFormula also receive static settings from SuToolConfiguration at startup.
        // M_Main.runReport loads its targets through Class.forName by name, independently of this
        // list.
        Class<?>[] basis = new Class<?>[] { M_Main.class, CheckRecord.class, To_ToolsForm.class,
                To_TableResult.class, ExportToolResult.class, FI_CheckVoucherBusiness.class,
                FI_MaterialValuationArea.class, FI_VchToBal.class, FI_VoucherAnalysis.class,FI_VoucherToGLVch.class,
                TFI_AnalysisRepository.class, TFI_BalanceInitialValues.class, TFI_Voucher.class,
                TFI_CreditAreaBalance.class,
                CO_FI2COVoucher.class,CO_MLInv2VchCheck.class,
                TCO_Voucher.class ,TCO_MLPeriodBalance.class,TCO_MLPriceAndValueResult.class,
                TCO_MaterialLedger.class, CO_UpdateOrderTecoDate.class,
                COPA_MultGenVoucherByRecordType.class,
                COPA_CheckDiffKeyForBillAndTable.class,
                AM_Assets2Vch.class, AM_FixedAssets.class, AM_AssetsClearData.class,
                CheckMESG2Bal.class, MM_MESG2Vch.class, TMM_IncomingInvoice.class, TMM_MSEG.class,
                TMM_PurchaseOrder.class, TMM_Reservation.class,
                TSD_OutboundDelivery.class, TSD_SaleOrder.class, TSD_SalesInvoice.class,
                Basis_CheckDictHasDelete.class, Basis_CheckQuantity.class,
                CheckFormulaScope.class, CheckTableLevel.class, CheckYmlStructure.class,
                T_IntegrationRelation.class, T_Material.class, T_RoleRights.class,
                Basis_InitializeData4Form.class,Basis_RebuildDictTree.class,
                T_FormKeyConfig.class, CheckConfigfield.class, CheckNoPrefix4DocumentNumberRule.class,
                Dev_CheckVestForm.class, Dev_CheckXmlConfig.class, Dev_DBCompare.class, Dev_DataTypeCompare.class,
				Dev_DictSecondaryField.class, Dev_CheckDataMap.class,
                BC_FI2ConsVoucher.class,
                TPP_LowLevelCode.class,ClearDataUtil.class,To_SelectSqlUtil.class,
                RestartInstance.class, DictCodeFormula.class,
                ServerLogsFormula.class,StackTraceFormula.class
        };
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect later calls.
        return basis;
    }

    public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
        return new Class<?>[] {};
    }

    @Override
    public String[] initializeFormKeys() throws ClassNotFoundException {
       // No form keys are named for initialization; an empty array is returned rather than null.
       return new String[]{};
    }

    @Override
    public String[] globalCacheFormKeys() throws ClassNotFoundException {
        // Likewise, no form keys are named for the global cache, again as an empty array rather
        // than null.
        return new String[]{};
    }

    /**
     * Each string key maps to a pair of a ParaScopeDefine and its ParaDefine. The lookup is driven
     * only by the ParaDefines_Support class handed to ParaDefines.find.
     */
    public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
        // The map from find is returned as it is, with no filtering or added entries.
        Map<String,Pair<ParaScopeDefine,ParaDefine>> map  = ParaDefines.find(ParaDefines_Support.class);
        return map;
    }
}
