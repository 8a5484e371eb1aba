/*
 * Supports a testing screen that reports a plant's material BOMs grouped by nesting level, then
 * deletes a chosen number of BOMs per level. queryBOMData and exeDelBOMData both call
 * getLevelBOMList, which gets each plant-allocated BOM's level from getBomMaxLevel. That method
 * walks components through the recursive getMaxLevelByMaterial, which shares two maps keyed by BOM
 * SOID and a set of header material IDs that the recursion shrinks. A BOM is then classed as top
 * when its material was never reached as a component with its own BOM, and as mid otherwise. The
 * query writes one detail row per level, and the delete deletes top BOMs before mid ones.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.EPP_DelBOMDataToMRP_Dtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_DelBOMDataToMRP;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DelBOMDataToMRP extends EntityContextAction {
    public DelBOMDataToMRP(RichDocumentContext richDocumentContext) {
        super(richDocumentContext);
    }

    /**
     * Rebuilds the detail rows for the header plant. Each row holds a level, the count of top plus
     * mid BOMs at that level, and the top count alone, and the header total is the sum of all row
     * counts.
     */
    public void queryBOMData() throws Throwable {
        PP_DelBOMDataToMRP pp_delBOMDataToMRP = PP_DelBOMDataToMRP.parseEntity(this._context);
        Long plantID = pp_delBOMDataToMRP.getHead_PlantID();
        //清除之前的查询结果
        for (EPP_DelBOMDataToMRP_Dtl dtl : pp_delBOMDataToMRP.epp_delBOMDataToMRP_Dtls()) {
            // Rows from an earlier query are removed first, so the new counts are not mixed with
            // old ones.
            pp_delBOMDataToMRP.deleteEPP_DelBOMDataToMRP_Dtl(dtl);
        }
        Long queryStart = System.currentTimeMillis();
        //用于存放物料BOM
        Map<Integer, Map<Integer, List<Long>>>  level2BomListMap = getLevelBOMList(plantID);
        // Null only when the BOM header loader returns null; the rows then stay cleared and no
        // message is pushed.
        if(level2BomListMap == null){
            return;
        }
        //按层次存放的物料BOM，其物料不是其他物料BOM的组件
        Map<Integer, List<Long>> level_topBOMs = level2BomListMap.get(1);
        //按层次存放的物料BOM，其物料是其他物料BOM的组件
        Map<Integer, List<Long>> level_midBOMs = level2BomListMap.get(2);
        // The union is needed because a level may hold only top or only mid BOMs; a list missing
        // at a level is counted as 0 below.
        Set<Integer> allLevels = new HashSet<>();
        allLevels.addAll(level_topBOMs.keySet());
        allLevels.addAll(level_midBOMs.keySet());
        Long queryEnd = System.currentTimeMillis();
        //TODO debug log
        LogSvr.getInstance().info("#49831 MAP-level_topBOMs:"+level_topBOMs.toString());
        LogSvr.getInstance().info("#49831 MAP-level_midBOMs:"+level_midBOMs.toString());
        int topNum;
        int midNum;
        int num;
        int totalNum = 0;
        List<Long> topBOMList;
        List<Long> midTOMList;
        for (Integer level : allLevels){
            topBOMList = level_topBOMs.get(level);
            midTOMList =  level_midBOMs.get(level);
            topNum = topBOMList == null ? 0 : topBOMList.size();
            midNum = midTOMList == null ? 0 : midTOMList.size();
            num = topNum+midNum;
            EPP_DelBOMDataToMRP_Dtl dtl = pp_delBOMDataToMRP.newEPP_DelBOMDataToMRP_Dtl();
            dtl.setBOMLevel_NODB(level);
            dtl.setBOMNum_NODB(topNum+midNum);
            // exeDelBOMData deletes top BOMs first, so a count up to this number at a level
            // removes only BOMs whose materials were not found as components. Example: a level
            // with 3 top and 2 mid BOMs gets BOMNum 5 and NoAffect 3.
            dtl.setNoAffectBOMLevelNum_NODB(topNum);
            //统计总数
            totalNum += num;
        }
        pp_delBOMDataToMRP.setBOMNumTotal(totalNum);
        // The reported time covers only the level computation, not the row building.
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "物料BOM查询完成,总物料BOM数量：{1},用时：{2}ms",
                new Object[] { totalNum, queryEnd - queryStart }) });
    }

    /**
     * 获取用于删除的物料BOM以及不影响的物料BOM层次编号
     *
     * @param plantID
     * @return
     * @throws Throwable
     */
    public Map<Integer, Map<Integer, List<Long>>> getLevelBOMList(Long plantID) throws Throwable {
        Map<Integer, List<Long>> level_topBOMs = new HashMap<>();
        Map<Integer, List<Long>> level_midBOMs = new HashMap<>();
        // Filled from every BOM header, with no plant filter. getBomMaxLevel removes each material
        // it meets as a component that has its own BOM, so afterwards the set holds only materials
        // never used that way.
        Set<Long> headMaterialIDs = new HashSet<>();
        List<EPP_MaterialBOMHead> mtlBOMHeadList = EPP_MaterialBOMHead.loader(this._context).loadList();
        if(mtlBOMHeadList == null){
            return null;
        }
        for (EPP_MaterialBOMHead bomHead : mtlBOMHeadList) {
            headMaterialIDs.add(bomHead.getMaterialID());
        }
        // Must run before the loop below, because the loop reads headMaterialIDs as that call
        // leaves it.
        Map<Long, Integer> bomMaxLevelMap = getBomMaxLevel(plantID, headMaterialIDs);

        for (Map.Entry<Long, Integer> bomLevel : bomMaxLevelMap.entrySet()) {
            Long bomID = bomLevel.getKey();
            Integer bomLevelNo = bomLevel.getValue();
            // Each BOM's header is loaded again by SOID, one load per BOM, only to read its
            // material.
            Long materialID = EPP_MaterialBOMHead.loader(this._context).SOID(bomID).loadFirst().getMaterialID();
            // Example: if the BOM of material M is a component BOM inside another BOM, M was
            // removed from the set, and its BOM goes to the mid map at its level.
            if (headMaterialIDs.contains(materialID)) {
                if (level_topBOMs.containsKey(bomLevelNo)) {
                    level_topBOMs.get(bomLevelNo).add(bomID);
                } else {
                    List<Long> bomList = new ArrayList<>();
                    bomList.add(bomID);
                    level_topBOMs.put(bomLevelNo, bomList);
                }
            } else {
                if (level_midBOMs.containsKey(bomLevelNo)) {
                    level_midBOMs.get(bomLevelNo).add(bomID);
                } else {
                    List<Long> bomList = new ArrayList<>();
                    bomList.add(bomID);
                    level_midBOMs.put(bomLevelNo, bomList);
                }
            }
        }
        // Callers read the fixed keys 1 for top and 2 for mid.
        Map<Integer, Map<Integer, List<Long>>> result = new HashMap<>();
        result.put(1,level_topBOMs);
        result.put(2,level_midBOMs);
        return result;
    }

    /**
     * 获取工厂所有物料BOM对应的物料层次编号
     *
     * @param plantID
     * @return
     * @throws Throwable
     */
    public Map<Long, Integer> getBomMaxLevel(Long plantID, Set<Long> headMaterialIDs) throws Throwable {
        Map<Long, Integer> materialBomState = new HashMap<>();
        Map<Long, Integer> bomLevelNo = new HashMap<>();

        List<EPP_MaterialBOMPlantAllocate> allocateList = EPP_MaterialBOMPlantAllocate.loader(this._context)
                .PlantID(plantID).loadList();
        // With no allocations the map is empty, so getLevelBOMList yields empty level maps and the
        // query writes no rows.
        if (allocateList == null || allocateList.isEmpty()){
            return  bomLevelNo;
        }
        //TODO debug log
        LogSvr.getInstance().info("TEST #49831 MRP性能测试");
        LogSvr.getInstance().info("#49831 EPP_MaterialBOMPlantAllocate: Size = "+allocateList.size());

        for (EPP_MaterialBOMPlantAllocate mtlBOMPlantAllocate : allocateList) {
            // State 0 means the level is still to be computed, and 1 means the recursion already
            // set it. Every allocated BOM starts at level 1, and several allocation rows with the
            // same SOID collapse into one key.
            materialBomState.put(mtlBOMPlantAllocate.getSOID(), 0);
            bomLevelNo.put(mtlBOMPlantAllocate.getSOID(), 1);
            //TODO debug log
            LogSvr.getInstance().info("#49831 EPP_MaterialBOMPlantAllocate: SOID = "+mtlBOMPlantAllocate.getSOID());
        }

        // The recursion updates values in these maps while this loop runs, but it only puts
        // existing keys. The key set is therefore not structurally changed, and iteration
        // continues.
        for (Long bomID : materialBomState.keySet()) {
            // Skips a BOM whose level was already recorded while it was visited as a sub-BOM of an
            // earlier one.
            if(materialBomState.get(bomID) == 1){
                continue;
            }
            List<Long> materialIDList = new ArrayList<>();
            List<EPP_MaterialBOMDtl> mtlBOMDtlList = EPP_MaterialBOMDtl.loader(this._context).SOID(bomID).loadList();
            if (mtlBOMDtlList == null){
                //TODO debug log
                LogSvr.getInstance().info("#49831 EPP_MaterialBOMDtl == null, EPP_MaterialBOMDtl: SOID = "+bomID);
                continue;
            }
            //TODO debug log
            LogSvr.getInstance().info("#49831 EPP_MaterialBOMDtl != null, EPP_MaterialBOMDtl: SOID = "+bomID);

            for (EPP_MaterialBOMDtl mtlBOMDtl : mtlBOMDtlList) {
                materialIDList.add(mtlBOMDtl.getMaterialID());
            }
            for (Long materialId : materialIDList) {
                int iLevelNo = getMaxLevelByMaterial(materialId, materialBomState, bomLevelNo, headMaterialIDs);
                // The BOM's level is the highest result over its components. Example: components
                // returning 1 and 3 give level 3.
                bomLevelNo.put(bomID, Math.max(iLevelNo, bomLevelNo.get(bomID)));
            }
        }
        return bomLevelNo;
    }

    /**
     * 获取一个物料对应的物料BOM的最大层次编号
     *
     * @param materialID
     * @param materialBomState
     * @param bomLevelNo
     * @return
     * @throws Throwable
     */
    public int getMaxLevelByMaterial(Long materialID, Map<Long, Integer> materialBomState,
                                     Map<Long, Integer> bomLevelNo, Set<Long> headMaterialIDs) throws Throwable {
        // Returns 1 for a material with no BOM header. Otherwise it returns one more than the
        // highest level among that material's BOMs, each found as the max over its own components
        // recursively. Example: A's BOM lists B, and B's BOM lists only C, which has no BOM. C
        // yields 1, B's BOM is level 1, this returns 2 for B, and A's BOM becomes level 2.
        int iLevelNo = 1;
        List<EPP_MaterialBOMHead> mtlBomList = EPP_MaterialBOMHead.loader(this._context).MaterialID(materialID)
                .loadList();
        if (mtlBomList == null || mtlBomList.isEmpty()) {
            return iLevelNo;
        }
        // The material is a component that has its own BOM, so removing it here makes its BOM
        // count as mid in getLevelBOMList.
        headMaterialIDs.remove(materialID);
        List<Integer> bomLevelNoList = new ArrayList<>();
        // Every BOM header of the material is walked, not only the BOMs allocated to the plant.
        for (EPP_MaterialBOMHead mtlBOM : mtlBomList) {
            Long soid = mtlBOM.getSOID();

            int maxLevelByMaterial = 1;
            List<EPP_MaterialBOMDtl> mtlBOMDtlList = EPP_MaterialBOMDtl.loader(this._context).SOID(soid).loadList();
            if (mtlBOMDtlList != null) {
                for (EPP_MaterialBOMDtl bomDtl : mtlBOMDtlList) {
                    int cacLevelNo = getMaxLevelByMaterial(bomDtl.getMaterialID(), materialBomState, bomLevelNo,headMaterialIDs);
                    maxLevelByMaterial = Math.max(maxLevelByMaterial, cacLevelNo);
                }
            }

            Integer oldLevelNo = bomLevelNo.get(soid);
            // Only BOMs keyed in getBomMaxLevel, meaning those allocated to the plant, are
            // recorded and marked done; other BOMs still raise the returned level.
            if (oldLevelNo != null) {
                bomLevelNo.put(soid, Math.max(maxLevelByMaterial, oldLevelNo));
                materialBomState.put(mtlBOM.getSOID(), 1);
            }
            bomLevelNoList.add(maxLevelByMaterial);
        }
        // mtlBomList was checked non-empty, so this list has at least one entry and
        // Collections.max does not throw.
        return Collections.max(bomLevelNoList) + 1;
    }

    /**
     * 执行删除物料BOM数据操作
     *
     * @throws Throwable
     */
    public void exeDelBOMData() throws Throwable {
        PP_DelBOMDataToMRP pp_delBOMDataToMRP = PP_DelBOMDataToMRP.parseEntity(this._context);
        Long plantID = pp_delBOMDataToMRP.getHead_PlantID();
        Long start = System.currentTimeMillis();
        //用于存放物料BOM
        Map<Integer, Map<Integer, List<Long>>>  level2BomListMap = getLevelBOMList(plantID);
        if(level2BomListMap == null){
            return;
        }
        //按层次存放的物料BOM，其物料不是其他物料BOM的组件
        Map<Integer, List<Long>> level_topBOMs = level2BomListMap.get(1);
        //按层次存放的物料BOM，其物料是其他物料BOM的组件
        Map<Integer, List<Long>> level_midBOMs = level2BomListMap.get(2);
        Long end = System.currentTimeMillis();
        Long queryTime = end-start;

        Long start_1 = System.currentTimeMillis();
        int delBOMNumTotal = 0;
        List<EPP_DelBOMDataToMRP_Dtl> delBOMDataToMRP_dtlList = pp_delBOMDataToMRP.epp_delBOMDataToMRP_Dtls();
        int topIndex;
        int midIndex;
        for (EPP_DelBOMDataToMRP_Dtl dtl : delBOMDataToMRP_dtlList){
            // Each detail row is its own level, so the position in the mid list restarts at 0 per
            // row.
            midIndex = 0;
            //物料BOM所在层次
            int bomLevel = dtl.getBOMLevel_NODB();
            //层次中物料BOM删除数量
            int delNumInLevel = dtl.getBOMDelNum_NODB();
            List<Long> topBomList = level_topBOMs.get(bomLevel);
            List<Long> midBomList = level_midBOMs.get(bomLevel);
            // Example: a level with 3 top and 2 mid BOMs and a delete count of 4 deletes top[0],
            // top[1] and top[2], then mid[0].
            for(topIndex = 0; topIndex<delNumInLevel; topIndex++){
                Long delBomID;
                if(topBomList == null || topIndex >= topBomList.size() ){
                    delBomID = midBomList.get(midIndex);
                    midIndex++;
                }else {
                    delBomID = topBomList.get(topIndex);
                }
                // The whole BOM document is loaded by ID and passed to the inherited delete.
                delete(PP_MaterialBOM.load(this._context, delBomID));
                delBOMNumTotal++;
            }
        }
        Long end_1 = System.currentTimeMillis();
        // delTime covers only the deletion loop, not the level computation.
        Long delTime = end_1 - start_1;
        // The total and the rows are cleared after deleting, so the screen shows no counts from
        // before the delete.
        pp_delBOMDataToMRP.setBOMNumTotal(0);
        for (EPP_DelBOMDataToMRP_Dtl dtl : delBOMDataToMRP_dtlList) {
            pp_delBOMDataToMRP.deleteEPP_DelBOMDataToMRP_Dtl(dtl);
        }
        MessageFacade.push("PP_PLANORDER017", new Object[] { ERPStringUtil.formatMessage(
                this.getEnv(), "删除物料BOM完成，删除物料BOM数量：{1},用时：{2}ms",
                new Object[] { delBOMNumTotal, delTime }) });
    }


}
