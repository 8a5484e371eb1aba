/*
 * Resolves costing lookups for one cost component structure within a controlling area's chart of
 * accounts. The constructor loads the structure's components, ordered by location number, and the
 * cost element code ranges assigned to them, ordered by range start. All later lookups run against
 * these in-memory lists. A cost element or G/L account is mapped to a component by its use code,
 * optionally refined by a material's origin group, and results are cached per instance, including
 * misses.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostComponent_costElement;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class CostComponentStructureFormula {
  private RichDocumentContext context;
  private Long structureID;
  private Long accountChartID;
  /**
   * Keys are the cost element ID alone, or ID_originGroup for material lookups (for example 1001
   * and 1001_0), so the two kinds never share an entry. A result of 0 is cached too.
   */
  private HashMap<String, Long> componentIDCache;
  private HashMap<Long, ECO_CostComponent> componentsByOID;
  private List<ECO_CostComponent_costElement> costElementRanges;
  /**
   * Location number of the first component flagged as material, in location order; it stays 0 when
   * no component is flagged.
   */
  private int materialLocationNo = 0;

  public CostComponentStructureFormula(RichDocumentContext context, Long structureID, Long controllingAreaID) throws Throwable {
    this.context = context;
    this.structureID = structureID;
    BK_ControllingArea controllingArea = BK_ControllingArea.load(this.context, controllingAreaID);
    this.accountChartID = controllingArea.getAccountChartID();
    loadStructure();
  }

  private void loadStructure() throws Throwable {
    this.componentIDCache = new HashMap<>();
    this.componentsByOID = new HashMap<>();

    List componentList = ECO_CostComponent.loader(this.context).CostCompStructureID(this.structureID).orderBy("LocationNo").loadList();
    // With no components the range list stays null, and code lookups then return 0.
    if ((componentList != null) && (componentList.size() > 0)) {
      for (ECO_CostComponent component : (List<ECO_CostComponent>) componentList) {
        if ((this.materialLocationNo == 0) && (component.getIsMaterial() == 1)) {
          this.materialLocationNo = component.getLocationNo();
        }
        Long oid = component.getOID();
        this.componentsByOID.put(oid, component);
      }

      SqlString sql = new SqlString().append(new Object[] {
        "Select * from ECO_CostComponent_costElement Where AccountChartID =" }).appendPara(this.accountChartID).append(new Object[] { " and SOID in (Select OID from ECO_CostComponent Where CostCompStructureID =" }).appendPara(this.structureID).append(new Object[] { ") Order by CodeRangeFrom" });

      DataTable rangeTable = this.context.getResultSet(sql);
      this.costElementRanges = ECO_CostComponent_costElement.parseRowset(rangeTable);
    }
  }

  /**
   * Finds the component for a cost element with no origin group. The mustExist check runs after
   * the cache, so a cached 0 throws again on every call that requires a match.
   */
  public Long GetComponentIDByCostEle(Long costElementID, boolean mustExist) throws Throwable {
    Long componentID = Long.valueOf(0L);
    String cacheKey = TypeConvertor.toString(costElementID);
    if (this.componentIDCache.containsKey(cacheKey)) {
      componentID = this.componentIDCache.get(cacheKey);
    } else {
      String useCode = getCostElementUseCode(costElementID);
      if (!StringUtil.isBlankOrNull(useCode)) componentID = GetComponentIDByCode(useCode, Long.valueOf(0L));

      this.componentIDCache.put(cacheKey, componentID);
    }
    if ((componentID.longValue() == 0L) && (mustExist)) {
      throw new Exception(buildMissingComponentMessage(costElementID));
    }
    return componentID;
  }

  /**
   * Returns the SOID of the range containing code, compared as strings, so 41 lies between 4000
   * and 4999. Rows tied to another origin group are skipped. When the caller has a group, a
   * groupless match is held while the scan goes on, so a later row for that group wins. For code
   * 41 and group 7, with rows 4000-4999 first without a group and then with group 7, the second
   * row's component is returned.
   */
  public Long GetComponentIDByCode(String code, Long originGroupID) throws Throwable {
    Long componentID = Long.valueOf(0L);
    if (this.costElementRanges != null) {
      if (this.costElementRanges.size() > 0) {
        // ranges are ordered by CodeRangeFrom, so the scan can stop once the code lies below a range start
        for (ECO_CostComponent_costElement costElement : this.costElementRanges) {
          String codeRangeFrom = costElement.getCodeRangeFrom();
          String codeRangeTo = costElement.getCodeRangeTo();
          Long originalGroupID = costElement.getOriginalGroupID();

          if ((originalGroupID.longValue() > 0L) && (originGroupID.compareTo(originalGroupID) != 0)) continue;
          // A range with only one bound set covers exactly that code.
          if (StringUtil.isBlankOrNull(codeRangeTo)) codeRangeTo = codeRangeFrom;
          boolean blankFrom = StringUtil.isBlankOrNull(codeRangeFrom);
          if (blankFrom) codeRangeFrom = codeRangeTo;

          // Any groupless match found earlier is returned here. A blank start sorts first and
          // does not bound later ranges.
          if (code.compareTo(codeRangeFrom) < 0) {
            if (blankFrom) continue;
            return componentID;
          }

          if (code.compareTo(codeRangeTo) <= 0) {
            componentID = costElement.getSOID();
            if ((originalGroupID.longValue() <= 0L) && (originGroupID.longValue() > 0L)) {
              continue;
            }
            return componentID;
          }
        }
      }
    }
    return componentID;
  }

  /**
   * Looks the ID up first as a cost element, then as a G/L account; an empty use code leads to
   * component 0.
   */
  private String getCostElementUseCode(Long costElementID) throws Throwable {
    ECO_CostElement costElement = ECO_CostElement.loader(this.context).OID(costElementID).load();
    if (costElement != null) {
      return costElement.getUseCode();
    }
    BK_Account account = BK_Account.loader(this.context).OID(costElementID).load();
    if (account != null) {
      return account.getUseCode();
    }
    return "";
  }

  /**
   * Returns an empty string for a component outside this structure.
   */
  public String GetComponentNameByID(Long componentID) throws Throwable {
    if (this.componentsByOID.containsKey(componentID)) {
      return this.componentsByOID.get(componentID).getName();
    }
    return "";
  }

  /**
   * -1 marks a component outside this structure.
   */
  public int GetLocationNoByComponentID(Long componentID) throws Throwable {
    int locationNo = -1;
    if (this.componentsByOID.containsKey(componentID)) {
      locationNo = this.componentsByOID.get(componentID).getLocationNo();
    }
    return locationNo;
  }

  /**
   * Throws when the structure has components but none is flagged as material; an empty structure
   * returns 0.
   */
  public int GetIsMaterialNo() throws Throwable {
    if ((this.materialLocationNo <= 0) && 
      (this.componentsByOID != null) && (this.componentsByOID.size() > 0)) {
      throw new Exception("请在成本部件中设置默认的原辅料对应的成本构成");
    }
    return this.materialLocationNo;
  }

  /**
   * The message names the cost element's use code, otherwise the G/L account's, and falls back to
   * the raw ID when neither loads.
   */
  private String buildMissingComponentMessage(Long costElementID) throws Throwable {
    String str = "";
    ECO_CostElement costElement = ECO_CostElement.loader(this.context).OID(costElementID).load();
    if (costElement != null) {
      str = "成本要素" + 
        costElement.getUseCode() + 
        "没有设置对应的成本组件构成";
    } else {
      BK_Account account = BK_Account.loader(this.context).OID(costElementID).load();
      if (account != null) {
        str = "总账科目" + 
          account.getUseCode() + 
          "没有设置对应的成本组件构成";
      } else {
        str = "成本要素" + 
          costElementID + 
          "没有设置对应的成本组件构成";
      }
    }
    return str;
  }

  /**
   * The origin group comes from the material's valuation record for this valuation area with
   * valuation type 0, and stays 0 when there is no such record.
   */
  public Long GetComponentIDByMaterial(Long materialID, Long valuationAreaID, Long costElementID, boolean mustExist) throws Throwable
  {
    Long componentID = Long.valueOf(0L);

    Long originGroupID = Long.valueOf(0L);
    EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(this.context).SOID(materialID).ValuationAreaID(valuationAreaID).ValuationTypeID(Long.valueOf(0L)).load();
    if (valuationArea != null) originGroupID = valuationArea.getOriginGroupID();

    String cacheKey = costElementID + "_" + originGroupID;
    if (this.componentIDCache.containsKey(cacheKey)) {
      componentID = this.componentIDCache.get(cacheKey);
    } else {
      String useCode = getCostElementUseCode(costElementID);
      if (!StringUtil.isBlankOrNull(useCode)) componentID = GetComponentIDByCode(useCode, originGroupID);

      this.componentIDCache.put(cacheKey, componentID);
    }
    if ((componentID.longValue() == 0L) && (mustExist)) {
      throw new Exception(buildMissingComponentMessage(costElementID));
    }
    return componentID;
  }
}
