/*
 * Keeps one shared registry of transaction-manager services and the database entries fetched from
 * the first service that returns any. Each service is a unique name, a URL and a token, stored at
 * the same index in three parallel lists. init replaces all services and refetches, add appends
 * one service, and remove drops one and refetches. A fetch sends a token-authenticated GET,
 * decrypts the reply and parses its JSON into XAMultiDSNItem objects.
 */
package com.vellelia.yes.mid.xa.dsn;

import com.vellelia.erp.mid.xa.utils.DESUtils;
import com.vellelia.erp.mid.xa.utils.HttpClientUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XAMultiDSNManager {
	private static XAMultiDSNManager instance = new XAMultiDSNManager();
	private static final String URL_PATH_MULTI_DSNS = "multidsn/items";
	private ArrayList<XAMultiDSNItem> multiDsnItems;
	/**
	 * tmUniqueNamesList, serviceUrlsList and tokenList stay index-aligned, because every method
	 * that changes one list changes the other two at the same position.
	 */
	private ArrayList<String> tmUniqueNamesList = new ArrayList<String>();
	private ArrayList<String> serviceUrlsList = new ArrayList<String>();
	private ArrayList<String> tokenList = new ArrayList<String>();

	private XAMultiDSNManager() {
		this.multiDsnItems = new ArrayList<XAMultiDSNItem>();
	}
	
	public synchronized void init(String[] tmUniqueNames, String[] serviceUrls, String[] tokens) throws Throwable
	{
		// The arrays must be of equal length. For example, two names, two URLs and one token throw
		// before any list is touched.
		if(tmUniqueNames.length == serviceUrls.length && tmUniqueNames.length == tokens.length)
		{
			this.tmUniqueNamesList.clear();
			this.tmUniqueNamesList.addAll(Arrays.asList(tmUniqueNames));
			this.serviceUrlsList.clear();
			this.serviceUrlsList.addAll(Arrays.asList(serviceUrls));
			this.tokenList.clear();
			this.tokenList.addAll(Arrays.asList(tokens));
			this.updateMultiDsnItems();
		}
		else
		{
			throw new Throwable("TmUniqueName length must equal with ServiceUrls and tokens");
		}
	}
	
	public void updateMultiDsnItems()
	{
		this.multiDsnItems.clear();
		// Stops at the first service that returns any items
		for(int index=0;index<this.serviceUrlsList.size() && this.multiDsnItems.size() <= 0;index++)
		{
			String serviceUrl = this.serviceUrlsList.get(index);
			String uniqueName = this.tmUniqueNamesList.get(index);
			String token = this.tokenList.get(index);
			List<XAMultiDSNItem> items = getDsnItemByServiceUrl(uniqueName, serviceUrl, token);
			// A null or empty result leaves the list empty, so the loop tries the next service.
			// With three services where only the second returns items, the third is never queried.
			if(items != null && items.size() > 0)
			{
				this.multiDsnItems.addAll(items);
			}
		}
	}
	
	public synchronized void add(String tmUniqueName, String serviceUrl, String token) {
		// Either a known name or a known URL makes this a no-op.
		if(!this.tmUniqueNamesList.contains(tmUniqueName) && !this.serviceUrlsList.contains(serviceUrl))
		{
			// Existing entries are kept, and the new service is queried only when nothing is
			// loaded yet.
			if(this.multiDsnItems.size() == 0)
			{
				List<XAMultiDSNItem> items = getDsnItemByServiceUrl(tmUniqueName, serviceUrl, token);
				this.multiDsnItems.addAll(items);
			}
			this.tmUniqueNamesList.add(tmUniqueName);
			this.serviceUrlsList.add(serviceUrl);
			this.tokenList.add(token);
		}
	}
	
	public synchronized void remove(String tmUniqueName) {
		int index = this.tmUniqueNamesList.indexOf(tmUniqueName);
		if(index < 0)
		{
			return;
		}
		this.tmUniqueNamesList.remove(index);
		this.serviceUrlsList.remove(index);
		this.tokenList.remove(index);
		// Refetch from the first service, since the removed one may have supplied the current
		// entries.
		this.updateMultiDsnItems();
	}
	
	public synchronized List<String> getTmUniqueNames()
	{
		return this.tmUniqueNamesList;
	}
	
	public synchronized List<XAMultiDSNItem> getMultiDSNItems()
	{
		return this.multiDsnItems;
	}
	
	public synchronized boolean hasDSNItem()
	{
		if(this.multiDsnItems.size() > 0)
		{
			return true;
		}
		return false;
	}
	
	private String getQueryMultiDSNUrl(String serviceUrl)
	{
		if(serviceUrl == null || serviceUrl.length() == 0)
		{
			return null;
		}
		else
		{
			if(serviceUrl.endsWith("/"))
			{
				return serviceUrl + URL_PATH_MULTI_DSNS;
			}
			else
			{
				return serviceUrl + "/" + URL_PATH_MULTI_DSNS;
			}
		}
	}
	
	private List<XAMultiDSNItem> getDsnItemByServiceUrl(String tmUniqueName, String serviceUrl, String token)
	{
		ArrayList<XAMultiDSNItem> items = new ArrayList<XAMultiDSNItem>();
		String multiDBServiceUrl = getQueryMultiDSNUrl(serviceUrl);
		if(multiDBServiceUrl == null || multiDBServiceUrl.length() == 0)
		{
			return items;
		}
		
		String encryptedMultiDSNs = HttpClientUtils.doGetStrWithToken(multiDBServiceUrl, token);
		// A null reply yields an empty list, which lets updateMultiDsnItems move on to the next
		// service.
		if(encryptedMultiDSNs != null) {
			String strDSNConfigJSON = DESUtils.decrypt(encryptedMultiDSNs, "DES_KEY_PLACEHOLDER");
			JSONObject jsonConfig = new JSONObject(strDSNConfigJSON);
			// The decrypted JSON must hold an "items" array whose objects each carry server, name,
			// user and pass strings; org.json throws JSONException if any of these is missing.
			JSONArray jsonItems = (JSONArray) jsonConfig.get("items");
			for (int n = 0; n < jsonItems.length(); n++) {
				JSONObject item = (JSONObject) jsonItems.get(n);
				String dbServer = item.getString("server");
				String dbName = item.getString("name");
				String dbUser = item.getString("user");
				String dbPass = item.getString("pass");
				XAMultiDSNItem dsnItem = new XAMultiDSNItem(dbServer, dbName, dbUser, dbPass);
				items.add(dsnItem);
			}
			return items;
		}
		return items;
	}
	
	public static XAMultiDSNManager getInstance()
	{
		return XAMultiDSNManager.instance;
	}
}
