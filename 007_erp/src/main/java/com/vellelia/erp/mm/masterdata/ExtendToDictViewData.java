/*
 * Describes a dictionary view to extend to, as a tree. Each node holds the key and caption of its
 * identifying field, a list of organization maps from field key to organization ID, and a
 * head-to-detail organization key map. Child nodes sit in sonExtendToDictViewDatas. Unlike
 * ExtendFromDictViewData, it holds several organization maps and no dictionary SOID.
 */
package com.vellelia.erp.mm.masterdata;

import java.util.List;
import java.util.Map;

public class ExtendToDictViewData
{
  private String viewIdentityFieldKey;

  private String viewIdentityFieldCaption;

  /**
   * Each map has the same shape as ExtendFromDictViewData's single organizationView, so one node
   * can carry several organization combinations.
   */
  private List<Map<String, Long>> organizationViews;

  /**
   * Child nodes of the same type, so the structure can nest to any depth; null until set.
   */
  private List<ExtendToDictViewData> sonExtendToDictViewDatas;

  private Map<String, String> headOrganizationKeyToDtlOrganizationKey;

  public String getViewIdentityFieldKey()
  {
    return viewIdentityFieldKey;
  }

  public void setViewIdentityFieldKey(String viewIdentityFieldKey)
  {
    this.viewIdentityFieldKey = viewIdentityFieldKey;
  }

  public List<Map<String, Long>> getOrganizationViews()
  {
    return organizationViews;
  }

  public void setOrganizationViews(List<Map<String, Long>> organizationViews)
  {
    this.organizationViews = organizationViews;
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

  public String getViewIdentityFieldCaption()
  {
    return viewIdentityFieldCaption;
  }

  public void setViewIdentityFieldCaption(String viewIdentityFieldCaption)
  {
    this.viewIdentityFieldCaption = viewIdentityFieldCaption;
  }

  public List<ExtendToDictViewData> getSonExtendToDictViewDatas()
  {
    return sonExtendToDictViewDatas;
  }

  public void setSonExtendToDictViewDatas(
      List<ExtendToDictViewData> sonExtendToDictViewDatas)
  {
    this.sonExtendToDictViewDatas = sonExtendToDictViewDatas;
  }

}
