/*
 * Describes one dictionary view to extend from. It holds the dictionary's SOID, the key and
 * caption of the field that identifies the view, one map from organization field key to
 * organization ID, and a map from head organization keys to detail organization keys. There is no
 * constructor, so every field is null until its setter runs.
 */
package com.vellelia.erp.mm.masterdata;

import java.util.Map;

public class ExtendFromDictViewData
{

  /**
   * Read back through getDictSOID; null until setDictSOID is called.
   */
  private Long dictSOID;

  /**
   * Key of the field that identifies the view; its display caption is held separately in the next
   * field.
   */
  private String viewIdentityFieldKey;

  private String viewIdentityFieldCaption;

  // 组织保留字段和组织id集合
  private Map<String, Long> organizationView;

  // 抬头组织保留字段，和明细组织保留字段
  private Map<String, String> headOrganizationKeyToDtlOrganizationKey;

  public Long getDictSOID()
  {
    return dictSOID;
  }

  public String getViewIdentityFieldKey()
  {
    return viewIdentityFieldKey;
  }

  public void setViewIdentityFieldKey(String viewIdentityFieldKey)
  {
    this.viewIdentityFieldKey = viewIdentityFieldKey;
  }

  public void setDictSOID(Long dictSOID)
  {
    this.dictSOID = dictSOID;
  }

  public Map<String, Long> getOrganizationView()
  {
    return organizationView;
  }

  public void setOrganizationView(Map<String, Long> organizationView)
  {
    this.organizationView = organizationView;
  }

  public String getViewIdentityFieldCaption()
  {
    return viewIdentityFieldCaption;
  }

  public void setViewIdentityFieldCaption(String viewIdentityFieldCaption)
  {
    this.viewIdentityFieldCaption = viewIdentityFieldCaption;
  }

  public Map<String, String> getHeadOrganizationKeyToDtlOrganizationKey()
  {
    return headOrganizationKeyToDtlOrganizationKey;
  }

  public void setHeadOrganizationKeyToDtlOrganizationKey(
      Map<String, String> headOrganizationKeyToDtlOrganizationKey)
  {
    this.headOrganizationKeyToDtlOrganizationKey = headOrganizationKeyToDtlOrganizationKey;
  }
}
