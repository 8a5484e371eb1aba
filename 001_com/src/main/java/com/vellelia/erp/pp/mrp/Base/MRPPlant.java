/*
 * Gathers the MRP planning settings of one plant into a single object, so planning code can read
 * them without further queries. The constructor only keeps the document context. setPlant must run
 * next: it loads the plant master record and each per-plant configuration entity through that
 * context and fills the fields, and until then most getters return null or defaults. Lookups then
 * read this filled state. getOpeningPeriod throws with the material and plant code and name when a
 * margin key is unset or unknown, while getDataPersistent and getPlant_StorageLocation return null
 * when nothing matches.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
import com.vellelia.erp.billentity.EPP_AvaliableStockDecision;
import com.vellelia.erp.billentity.EPP_BOMExplosionControl;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.EPP_EffectivePastStartDate;
import com.vellelia.erp.billentity.EPP_MRPDataPersistent;
import com.vellelia.erp.billentity.EPP_MRPOptionalDecision;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工厂信息
 */
public class MRPPlant{
	
	public MRPPlant(RichDocumentContext richDocumentContext) throws Throwable{
		this.richDocumentContext = richDocumentContext;
	}
	
	/**
	 * Context that every loader in setPlant runs against; it is fixed at construction.
	 */
	private RichDocumentContext richDocumentContext;
	
	/**
	 * 集团
	 */
	private Long clientID;
	
	
	public Long getClientID() {
		return clientID;
	}

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public Long getCompanyID() {
		return companyID;
	}

	public void setCompanyID(Long companyID) {
		this.companyID = companyID;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	/**
	 * 公司
	 */
	private Long companyID;
	
	/**
	 * 工厂
	 */
	private Long plantID;



	/**
	 * 检查轮次
	 */
	private int time2DealPurReq = 0;

		
	
	/**
	 * 代号
	 */
	private String code;
	/**
	 * 名称
	 */
	private String name;

	

	public int getTime2DealPurReq() {
		return time2DealPurReq;
	}

	public void setTime2DealPurReq(int time2DealPurReq) {
		this.time2DealPurReq = time2DealPurReq;
	}


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	//计划边际码
	private Map<Long,Integer> opPer = null;

	public Map<Long,Integer> getOpPer() {
		return opPer;
	}

	public void setOpPer(Map<Long,Integer> opPer) {
		this.opPer = opPer;
	}

	/**
	 * Returns the opening period that setPlant stored for a scheduling margin key; callers pass
	 * the material code and name only to build the error message.
	 */
	public Integer getOpeningPeriod(Long marginKeyID,String materialCode,String materialName) throws Throwable {
		
		// A zero or negative key means the material has no margin key in this plant, so planning
		// stops with an error rather than using a default period.
		if(marginKeyID <=0) {
			throw new Exception("物料"+materialCode+" "+materialName+" 在工厂"+code+" "+name+" 下未设置计划边际码");
		}
		
		// A positive key that is missing from the plant's margin key rows is also an error, for
		// example key 42 when only keys 10 and 11 were loaded.
		if(!opPer.containsKey(marginKeyID)) {
			throw new Exception("物料"+materialCode+" "+materialName+" 在工厂 "+code+" "+name+" 设置的计划边际码"+marginKeyID+"在计划边际码中不存在");
		}
		
		return opPer.get(marginKeyID);
	}
		//区间
		private int  planPeriods = 100;

		/**
		 * Stays 100 unless setPlant finds a nonzero PlanPeriod on the plant record.
		 */
		public int getPlanPeriods() {
			return planPeriods;
		}

		public void setPlanPeriods(int planPeriods) {
			this.planPeriods = planPeriods;
		}
		
		//相关工厂的非工作日
		private List<BKCalendar> restDays = null;

		/**
		 * Holds the plant calendar days with DayType 0 in DBDate order, or null before setPlant
		 * has run.
		 */
		public List<BKCalendar> getRestDays() {
			return restDays;
		}

		public void setRestDays(List<BKCalendar> restDays) {
			this.restDays = restDays;
		}
		
		
		//特殊采购码
		private Map<Long,MRPSpecialPurType>spPurtypes = null;
		
		//过去时间
		private int planBefore ;

		/**
		 * Special procurement types keyed by their OID, as built in setPlant.
		 */
		public Map<Long, MRPSpecialPurType> getSpPurtypes() {
			return spPurtypes;
		}

		public void setSpPurtypes(Map<Long, MRPSpecialPurType> spPurtypes) {
			this.spPurtypes = spPurtypes;
		}
		
		
		//决定是不是在过去时间之前安排需求
		public int getPlanBefore() {
			return planBefore;
		}

		public void setPlanBefore(int planBefore) {
			this.planBefore = planBefore;
		}
		
		/**
		 * BOM usage IDs in the Sequence order of the chosen BOM priority order.
		 */
		private List<Long> preferBOMType =null;

		public List<Long> getPreferBOMType() {
			return preferBOMType;
		}

		public void setPreferBOMType(List<Long> preferBOMType) {
			this.preferBOMType = preferBOMType;
		}
		
		
		//可选库存类型
		private List<Integer> avaliableStockType =null;
		
		/**
		 * Persisted MRP data rows of this plant, which getDataPersistent searches.
		 */
		private List<EPP_MRPDataPersistent> dataPersistents;

		public List<Integer> getAvaliableStockType() {
			return avaliableStockType;
		}

		public void setAvaliableStockType(List<Integer> avaliableStockType) {
			this.avaliableStockType = avaliableStockType;
		}
		
		/**
		 * Returns the first persisted row whose DataType equals the argument. It returns null when
		 * the rows were never loaded or none match; when several rows share a type, only the first
		 * is returned.
		 */
		public EPP_MRPDataPersistent getDataPersistent(int dataType) throws Throwable {

			if (null == this.dataPersistents) {
				return null;
			}

			List<EPP_MRPDataPersistent> collect = EntityUtil.filter(this.dataPersistents,"DataType",dataType);
			if (0 == collect.size()) {
				return null;
			}

			return collect.get(0);
		}

		/**
		 * False by default, and also when no BOM explosion control row exists for the plant.
		 */
		private boolean saleOrderBOMActive = false;

		
		/** 销售订单BOM是否激活 */
		public boolean isActive_SaleOrderBOM() {
			return this.saleOrderBOMActive;
		}
		
		//默认采购组织
		private Long defaultPurchasingOrganizationID;
		
		public Long getDefaultPurchasingOrganizationID() {
			return defaultPurchasingOrganizationID;
		}
		
		
		/**
		 * Storage location rows keyed as the plant ID, a hyphen, then the row's SOID; the map
		 * stays null when the plant has none.
		 */
		private Map<String, EPP_StorageLocationDtl> plantStorageLocations = null;
		
		/** 获取仓库 */
		public EPP_StorageLocationDtl getPlant_StorageLocation(Long storageLocationID) {
			if(plantStorageLocations == null) return null;
			// The key is rebuilt the same way setPlant built it, so plant 1001 and location 55
			// look up "1001-55". This relies on plantID still being the plant that setPlant
			// loaded.
			if(!plantStorageLocations.containsKey(plantID+"-"+storageLocationID)) return null;
			return plantStorageLocations.get(plantID+"-"+storageLocationID);
		}
		
		/**
		 * Loads every plant setting in a fixed order. The plant record is read first because its
		 * code and name feed later error messages and its calendar and BOM priority IDs drive
		 * later queries. Throws when no MRP optional decision exists for the plant.
		 */
		public void setPlant(Long plant) throws Throwable {
			
			//设置工厂
			this.setPlantID(plant);
			BK_Plant BK_Plant = com.vellelia.erp.billentity.BK_Plant.loader(this.richDocumentContext).OID(plant).load();
			this.setClientID(BK_Plant.getClientID());
			this.setCompanyID(BK_Plant.getCompanyCodeID());
			this.setCode(BK_Plant.getCode());
			this.setName(BK_Plant.getName());
			
			//设置默认采购组织
			this.defaultPurchasingOrganizationID = BK_Plant.getPurchasingOrganizationID();
			
			//设置工作期数			
			BK_Plant bk_plant=BK_Plant.load(richDocumentContext, plant);
			// A PlanPeriod of 0 keeps the current value, which is 100 by default.
			if(bk_plant!=null&&bk_plant.getPlanPeriod()!=0)
				this.setPlanPeriods(bk_plant.getPlanPeriod());
			
			EPP_MRPOptionalDecision  epp_MRPOptionalDecision = EPP_MRPOptionalDecision.loader(this.richDocumentContext).PlantID(plant).load();
			if(epp_MRPOptionalDecision == null) {
				throw new Exception("工厂为"+this.getCode()+" "+this.getName()+"下未设置MRP的可选决定，请到后台配置！");
			}
			Long bomPriorityOrderID_0 = epp_MRPOptionalDecision.getBOMPriorityOrderID();
			
			Long bomPriorityOrderID_1 = BK_Plant.getBOMPriorityOrderID();
			//设置物料清单优先顺序
			List<EPP_BOMPriorityOrderDtl> billlist =null;
			// The plant's own BOM priority order wins only when it is nonzero and differs from the
			// optional decision's. For decision 10, plant 0 gives 10 and plant 20 gives 20.
			if(bomPriorityOrderID_1 != 0L && !bomPriorityOrderID_0.equals(bomPriorityOrderID_1)){
				billlist= EPP_BOMPriorityOrderDtl.loader(this.richDocumentContext).SOID(bomPriorityOrderID_1).orderBy("Sequence").loadList();
			}else {
				billlist= EPP_BOMPriorityOrderDtl.loader(this.richDocumentContext).SOID(bomPriorityOrderID_0).orderBy("Sequence").loadList();
			}

			if(billlist!=null)
				this.setPreferBOMType( convertToBOMUsageIDs(billlist));
			//设置可选库存类型
			List<Integer>types  = new ArrayList<>();
			// The list is registered before it is filled, so the additions below show up through
			// getAvaliableStockType.
			this.setAvaliableStockType(types);
			types.add(1);
			types.add(2);
			types.add(6);
			EPP_AvaliableStockDecision epp_AvaliableStockDecision = EPP_AvaliableStockDecision.loader(this.richDocumentContext).PlantID(plant).load();
			// Types 1, 2 and 6 always stay, and each flag equal to 1 appends more. With all three
			// flags set, the list ends as 1, 2, 6, 5, 22, 3, 7.
			if(epp_AvaliableStockDecision !=null) {
				if(epp_AvaliableStockDecision.getIsAvaliableTransStock()==1)
				{
					types.add(5);
					types.add(22);
				}
				if(epp_AvaliableStockDecision.getIsAvaliableBlockedStock()==1)
				{
					types.add(3);
				}
				if(epp_AvaliableStockDecision.getIsAvaliableRestrictedStock()==1)
				{
					types.add(7);
				}
			}
			//设置允许过去时间
			EPP_EffectivePastStartDate epp_EffectivePastStartDate = EPP_EffectivePastStartDate.loader(this.richDocumentContext).PlantID(plant).load();
			// Without a row, planBefore keeps its default of 0.
			if(epp_EffectivePastStartDate!=null) {
				this.setPlanBefore(epp_EffectivePastStartDate.getIsAllowedPastStartDate());
			}
			
			List<EPP_SchedulingMarginKey> edvoOPs = EPP_SchedulingMarginKey.loader(this.richDocumentContext).PlantID(plant).loadList();
			if(edvoOPs!=null) {
				// Maps each margin key OID to its opening period for getOpeningPeriod; when no
				// rows load, opPer stays null.
				Map<Long,Integer> opPerMap = new HashMap<Long,Integer>(edvoOPs.size());
				for(EPP_SchedulingMarginKey edvoOP:edvoOPs) {
					opPerMap.put(edvoOP.getOID(), edvoOP.getOpeningPeriod());
				}
				this.setOpPer(opPerMap);
			}
			
			List<EPP_SpecialPurType> edvoSPurTs = EPP_SpecialPurType.loader(this.richDocumentContext).PlantID(plant).loadList();
			if(edvoSPurTs!=null) {
				Map<Long,MRPSpecialPurType> sPurTsMap = new HashMap<Long,MRPSpecialPurType>(edvoSPurTs.size());
				if(edvoSPurTs != null) {
					for(EPP_SpecialPurType edvoSPurT:edvoSPurTs) {
						sPurTsMap.put(edvoSPurT.getOID(), new MRPSpecialPurType(edvoSPurT));
					}
				}
				this.setSpPurtypes(sPurTsMap);
			}
			
			//设置非工作日
			
			List<BK_CalendarDay>  bakCalendarDays= BK_CalendarDay.loader(this.richDocumentContext).SOID(BK_Plant.getPlantCalendarID()).DayType(0).orderBy("DBDate").loadList();
			// BKCalendar wraps only the DBDate, so the list keeps just the dates, in the ascending
			// order the query returns.
			if(bakCalendarDays!=null) {
				this.restDays = new ArrayList<>(bakCalendarDays.size());
				for( BK_CalendarDay bkCalendarDay:bakCalendarDays) {
					BKCalendar bkCalendar = new BKCalendar(bkCalendarDay.getDBDate());
					this.restDays.add(bkCalendar);
				}
			}
			
			//设置检查轮次
			EMM_ProcessingTime emm_ProcessingTime = EMM_ProcessingTime.loader(this.richDocumentContext).PlantID(plant).load();
			// Without a row, the check round stays 0.
			if(emm_ProcessingTime!=null)
				this.setTime2DealPurReq(emm_ProcessingTime.getProcessingTime());
			
			
			// Loaded before the BOM prefetch because the same list is handed to
			// MRPMaterial.initAll_BOM next.
			this.dataPersistents = EPP_MRPDataPersistent.loader(this.richDocumentContext).PlantID(plant).loadList();

			// 预先查询所有相关的BOM
			MRPMaterial.initAll_BOM(this.dataPersistents);
			
			//设置销售订单BOM激活
			EPP_BOMExplosionControl epp_BOMExplosionControl =  EPP_BOMExplosionControl.loader(richDocumentContext).PlantID(plant).load();
			// Otherwise the flag follows the control row's BOMPriorityOrderID, converted with
			// TypeConvertor.toBoolean.
			if(epp_BOMExplosionControl == null) {
				this.saleOrderBOMActive =false;
			}else {
				Long BOMPriorityOrderID = epp_BOMExplosionControl.getBOMPriorityOrderID();
				this.saleOrderBOMActive = TypeConvertor.toBoolean(BOMPriorityOrderID);	
			}

			List<EPP_StorageLocationDtl> storageDtls = EPP_StorageLocationDtl.loader(richDocumentContext).PlantID(plant).loadList();
			// An empty result leaves the map null, which getPlant_StorageLocation treats as no
			// match.
			if(storageDtls != null && storageDtls.size() > 0) {
				this.plantStorageLocations = new HashMap<>();
				for(EPP_StorageLocationDtl storageDtl : storageDtls) {
					this.plantStorageLocations.put(plant+"-"+storageDtl.getSOID(), storageDtl);
				}
			}



		}

		/**
		 * Copies the BOM usage ID of each priority row in list order. Index i always equals the
		 * current size, so add(i, ...) just appends.
		 */
		private List<Long> convertToBOMUsageIDs(List<EPP_BOMPriorityOrderDtl>list) throws Throwable {
			List<Long>listLongs = new ArrayList<>(list.size());
			for (int i = 0; i < list.size(); i++) {
				listLongs.add(i, list.get(i).getBOMUsageID());
			}
			return listLongs;
		}
		
}
