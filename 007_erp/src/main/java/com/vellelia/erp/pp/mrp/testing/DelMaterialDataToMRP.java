/*
 * Supports a testing screen that counts a plant's MRP-flagged materials and deletes a requested
 * number of them. queryMaterialNum and exeDelMaterial both call setCanDelMaterialIDList, which
 * collects the codes of materials that pass the dictionary reference check while ignoring MRP plan
 * profiles. exeDelMaterial then hands that list to delMtlData, which trims it in place and deletes
 * each remaining material together with its MRP plan profiles.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPPlanProfile;
import com.vellelia.erp.billentity.PP_DelMaterialDataToMRP;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DelMaterialDataToMRP extends EntityContextAction {
    public DelMaterialDataToMRP(RichDocumentContext richDocumentContext) {
        super(richDocumentContext);
    }

    /**
     *  查询物料
     *
     * @throws Throwable
     */
    public void queryMaterialNum() throws Throwable {
        PP_DelMaterialDataToMRP pp_delMaterialDataToMRP = PP_DelMaterialDataToMRP.parseEntity(this._context);
        Long plantID = pp_delMaterialDataToMRP.getHead_PlantID();
        Long queryStart = System.currentTimeMillis();

        List<String>  materialList = new ArrayList<String>();
        //界面中物料总数量
        int materialNum = setCanDelMaterialIDList(plantID,materialList);


        Long queryEnd = System.currentTimeMillis();
        pp_delMaterialDataToMRP.setMaterialNum(materialNum);
        pp_delMaterialDataToMRP.setCanDelMaterialNum(materialList.size());
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "查询物料完成，物料总数量：{1}，可删除数量:{2}，用时：{3}ms",
                new Object[] { materialNum,materialList.size(), queryEnd - queryStart }) });
    }


    /**
     * 执行删除物料数据操作
     *
     * @throws Throwable
     */
    public void exeDelMaterial() throws Throwable {
        Long start = System.currentTimeMillis();
        PP_DelMaterialDataToMRP pp_delMaterialDataToMRP = PP_DelMaterialDataToMRP.parseEntity(this._context);
        Long plantID = pp_delMaterialDataToMRP.getHead_PlantID();
        //期望删除的物料数量
        int wantDelMaterialNum = pp_delMaterialDataToMRP.getWantDelMaterialNum();

        List<String>  materialIdList = new ArrayList<>();
        // The list is rebuilt from the current data, and the count returned here is not needed.
        setCanDelMaterialIDList(plantID,materialIdList);

        // delMtlData shrinks this same list, so its size in the message below is the number of
        // materials deleted.
        delMtlData(materialIdList,wantDelMaterialNum,plantID);
        Long end = System.currentTimeMillis();
        Long delTime = end - start;
        pp_delMaterialDataToMRP.setMaterialNum(0);
        pp_delMaterialDataToMRP.setCanDelMaterialNum(0);
        pp_delMaterialDataToMRP.setWantDelMaterialNum(0);
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "物料删除成功，删除数量：{1},用时：{2}ms",
                new Object[] { materialIdList.size(), delTime }) });
    }


    /**
     * 设置可删除物料编码的列表
     *
     * @param plantID
     * @param materialList
     * @return 加载的总数量
     * @throws Throwable
     */
    public int setCanDelMaterialIDList(Long plantID, List<String> materialList) throws Throwable {
        // num counts every plant row whose material loads, deletable or not; materialList gets
        // only those whose reference check does not throw.
        int num = 0;
        List<EGS_Material_Plant> mtlPlantList = EGS_Material_Plant.loader(this._context).PlantID(plantID).StatusMRP(1).loadList();
        if(mtlPlantList == null){
            return  num;
        }
        for (EGS_Material_Plant mtlPlant : mtlPlantList) {
            // The plant row's SOID is used as the material's ID.
            Long mtlID = mtlPlant.getSOID();
            BK_Material material = BK_Material.loader(this._context).SOID(mtlID).loadFirst();
            if (material == null){
                continue;
            }
            num++;
            String mtlCode = material.getCode();
            V_Material vmaterial = EntityContext.findBillEntityByCode(this._context, V_Material.class, mtlCode);
            RichDocumentContext mContext = vmaterial.document.getContext();
            // Set on the material's own context so the reference check ignores EPP_MRPPlanProfile
            // references.
            mContext.setPara("_ignoreFormKeys", "EPP_MRPPlanProfile");
            try {
                // Any Exception here means the material is still referenced; it stays counted but
                // is left out of the list.
                new DictionaryFunction(mContext).checkDictionaryReference();
            }catch (Exception ex){
                continue;
            }
            materialList.add(mtlCode);
        }
        return num;
    }

    /**
     * 根据输入参数删除物料数据
     *
     * @param materialIdList
     * @param wantDelMaterialNum
     * @param plantID
     * @throws Throwable
     */
    public void delMtlData(List<String> materialIdList,int wantDelMaterialNum,Long plantID) throws Throwable {
        // Drops codes from the front until at most wantDelMaterialNum remain, so the last ones are
        // kept. Example: 10 codes with want 3 removes 7 and deletes the last 3. A want of 0 or
        // less empties the list, and a want at or above the size deletes all.
        while (!materialIdList.isEmpty() && materialIdList.size() > wantDelMaterialNum) {
            materialIdList.remove(0);
        }
        for (String materialCode : materialIdList) {
            V_Material v_material = EntityContext.findBillEntityByCode(this._context, V_Material.class, materialCode);
            v_material.setEnable(-1);
            v_material.setIsMRP_NODB4Other(1);
            v_material.setPlantID_NODB4Other(plantID);
            // The reference check ignored plan profiles, so they are deleted here before the
            // material itself.
            List<EPP_MRPPlanProfile> mrpPlanProfileList = EPP_MRPPlanProfile.loader(this._context).MaterialID(v_material.getOID()).loadList();
            if(mrpPlanProfileList!=null){
                for (EPP_MRPPlanProfile profile : mrpPlanProfileList) {
                    delete(profile);
                }
            }
            delete(v_material);
        }
    }




}
