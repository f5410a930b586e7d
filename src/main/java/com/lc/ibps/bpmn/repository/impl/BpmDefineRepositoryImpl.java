/*
 * Stores and reads process definition records for the BPMN module, mainly through the definition
 * query DAO. A definition read by `get` is cached under its definition id, and a second entry maps
 * its BPMN id back to that id, which `getDefIdByBpmnDefId` reads first. The listing methods turn
 * the caller's rights into query parameters, run the query, then attach a right object and a guide
 * flag to each row. The delete checks either return or throw the names of definitions that cannot
 * be removed. Export and load go through a format strategy, and `operationJudgment` compares two
 * BPMN documents by their flow elements.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.core.strategy.BpmDefStrategy;
import com.lc.ibps.bpmn.core.strategy.BpmDefStrategyFactory;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.persistence.model.AuthorizeRightVo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmGuideRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.components.cache.CacheKeyGenerator;
import com.lc.ibps.components.cache.CacheUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 
 * <pre>
 * 描述：流程定义基本信息  仓库操作接口实现
 * </pre>
 */
@Repository
public class BpmDefineRepositoryImpl extends AbstractRepository<String, BpmDefinePo, BpmDefine> implements BpmDefineRepository {
	
	/**
	 * Shared cache that `get` writes and `getDefIdByBpmnDefId` reads; both look entries up through
	 * keys from `cacheKeyGenerator`.
	 */
	@Resource
	private ICache iCache;
	@Resource
	private CacheKeyGenerator cacheKeyGenerator;
	@Resource
	private BpmDefineQueryDao bpmDefineQueryDao;
	@Resource
	private BpmInstQueryDao bpmInstQueryDao;
	@Resource
	private BpmFavoritesQueryDao bpmFavoritesQueryDao;
	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;
	/**
	 * Gives the user's rights as a map holding `authIds` and `authRightMap`, which the listing and
	 * delete checks read.
	 */
	@Resource
	private BpmAuthRepository bpmAuthRepository;
	@Resource
	private BpmTaskReminderRepository bpmTaskReminderRepository;
	@Resource
	private BpmTrigerFlowRepository bpmTrigerFlowRepository;
	/**
	 * Looked up once per returned row in the right-aware queries, so the number of guide lookups
	 * grows with the page size.
	 */
	@Resource
	private BpmGuideRepository bpmGuideRepository;

	/**
	 * Gets the domain object from the container rather than with `new`, so container-managed
	 * wiring applies, then attaches an empty record to it.
	 */
	@Override
	public BpmDefine newInstance() {
		BpmDefinePo po = new BpmDefinePo();

		BpmDefine bpmDefine = AppUtil.getBean(BpmDefine.class);
		bpmDefine.setData(po);

		return bpmDefine;
	}

	@Override
	public BpmDefine newInstance(BpmDefinePo po) {
		BpmDefine bpmDefine = AppUtil.getBean(BpmDefine.class);
		bpmDefine.setData(po);

		return bpmDefine;
	}

	/**
	 * The base class uses this DAO for its generic queries, and `queryByFavorites` calls it
	 * directly for the named statement.
	 */
	protected IQueryDao<String, BpmDefinePo> getQueryDao() {
		return bpmDefineQueryDao;
	}

	/**
	 * An empty key or `"0"` gives null without any lookup. With `useCache` false the cache is
	 * skipped on read, but a found record is still written back.
	 */
	@Override
	public BpmDefinePo get(String key, boolean useCache) {
		if (StringUtil.isEmpty(key) || "0".equals(key)) {
			return null;
		} else {
			if (useCache) {
				CacheKey cacheKey = cacheKeyGenerator.generate("PROC_DEF_" + key);
				BpmDefinePo defPo = (BpmDefinePo) iCache.getByKey(cacheKey.getDefKey());
				if (defPo != null) {
					return defPo;
				}
			}

			// Reached on a cache miss or when caching is off; a null result is neither cached nor
			// replaced.
			BpmDefinePo defPo = bpmDefineQueryDao.get(key);
			if (defPo != null) {
				// 写入到缓存中
				String defId = defPo.getDefId();
				// Both entries use the same expiry from `CacheUtil`, so the id mapping and the
				// record expire together.
				int expire = CacheUtil.getExpire();
				CacheKey defCacheKey = cacheKeyGenerator.generate("PROC_DEF_" + defId);
				iCache.add(defCacheKey.getDefKey(), defPo, expire);

				// Reverse mapping from BPMN definition id to definition id, which
				// `getDefIdByBpmnDefId` reads before going to the database.
				CacheKey bpmnCacheKey = cacheKeyGenerator.generate("bpmn_id_" + defPo.getBpmnDefId());
				iCache.add(bpmnCacheKey.getDefKey(), defId, expire);
			}

			return defPo;
		}
	}

	/**
	 * Passes `needXml` false; use the two-argument overload when the BPMN XML is needed.
	 */
	@Override
	public BpmDefinePo getByDefKey(String defKey) {
		return bpmDefineQueryDao.getByDefKey(defKey, false);
	}

	@Override
	public BpmDefinePo getByDefId(String defId) {
		return bpmDefineQueryDao.getByDefId(defId, false);
	}

	@Override
	public BpmDefinePo getByDefKey(String defKey, boolean needXml) {
		return bpmDefineQueryDao.getByDefKey(defKey, needXml);
	}

	@Override
	public BpmDefinePo getByDefId(String defId, boolean needXml) {
		return bpmDefineQueryDao.getByDefId(defId, needXml);
	}

	@Override
	public String getDefIdByBpmnDefId(String bpmnDefId) {
		CacheKey cacheKey = cacheKeyGenerator.generate("bpmn_id_" + bpmnDefId);
		String defId = (String) iCache.getByKey(cacheKey.getDefKey());
		if (StringUtil.isNotEmpty(defId)) {
			return defId;
		}

		BpmDefinePo defPo = bpmDefineQueryDao.getByBpmnDefId(bpmnDefId);

		if (defPo == null) {
			return null;
		} else {
			return defPo.getDefId();
		}
	}

	@Override
	public List<BpmDefinePo> findByDefKey(String defKey) {
		return bpmDefineQueryDao.findByDefKey(defKey);
	}

	@Override
	public List<BpmDefinePo> findByCreatorId(String creatorId) {
		return bpmDefineQueryDao.findByCreatorId(creatorId);
	}

	@Override
	public List<BpmDefinePo> findHisByDefKey(String defKey) {
		return bpmDefineQueryDao.findHisByDefKey(defKey);
	}

	/**
	 * Gives the next version number, not the current one: a stored maximum of 3 gives 4, and a key
	 * with no rows gives 1.
	 */
	@Override
	public Integer getMaxVersion(String defKey) {
		Integer maxVersion = bpmDefineQueryDao.getMaxVersion(defKey);
		if (maxVersion != null) {
			return maxVersion.intValue() + 1;
		} else {
			return 1;
		}
	}

	/**
	 * The where clauses from `fields` are joined with the relation `fr`, and the result is paged
	 * by `page`.
	 */
	@Override
	public List<BpmDefinePo> query(BpmDefQueryFields fields, FieldRelation fr, Page page) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		DefaultFieldLogic fieldLogic = new DefaultFieldLogic(fr);
		fieldLogic.setWhereClauses(fields.getQueryFields());
		queryFilter.setFieldLogic(fieldLogic);
		queryFilter.setPage(page);
		return query(queryFilter);
	}

	@Override
	public List<BpmDefinePo> find(BpmDefQueryFields fields, FieldRelation fr, BpmDefFieldSorts sorts) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		DefaultFieldLogic fieldLogic = new DefaultFieldLogic(fr);
		fieldLogic.setWhereClauses(fields.getQueryFields());
		queryFilter.setFieldLogic(fieldLogic);
		// The caller's sort list is applied, and the page is cleared so every matching row comes
		// back.
		queryFilter.setFieldSortList(sorts.getFieldSorts());
		queryFilter.setPage(null);
		return query(queryFilter);
	}

	/**
	 * When `isManage` is true no rights are looked up, and every row gets a default right granting
	 * "Y" for the type "manage". Otherwise the right type comes from the filter parameter
	 * `rightType`, defaulting to "manage", and the user's authorized ids are added as `actRights`.
	 */
	@Override
	public List<BpmDefinePo> query(final QueryFilter queryFilter, final String userId, final boolean isManage) {
		String isNeedRight = null;
		Map<String, AuthorizeRightVo> authRightMap = null;
		AuthorizeRightVo defaultRightVo = null;
		String rightType = "manage";
		if (!isManage) {
			isNeedRight = "yes";

			String rightTypeTemp = (String) queryFilter.getParams().get("rightType");
			if (StringUtil.isNotEmpty(rightTypeTemp)) {
				rightType = rightTypeTemp;
			}

			Map<String, Object> rights = bpmAuthRepository.getActRightByUserId(userId, rightType, true, true);
			String authIds = (String) rights.get("authIds");
			if (StringUtil.isNotEmpty(authIds)) {
				// Added only when non-empty; `isNeedRight` is still set below in either case.
				queryFilter.addParamsFilter("actRights", authIds);
			}
			authRightMap = (Map<String, AuthorizeRightVo>) (rights.get("authRightMap"));
			queryFilter.addParamsFilter("isNeedRight", isNeedRight);
		}

		// 执行查询
		List<BpmDefinePo> defList = query(queryFilter);

		// 没有查询结果时返回空列表
		if (BeanUtils.isEmpty(defList)) {
			// An empty `PageList` instead of null, so callers can iterate it without a null check.
			return new PageList<BpmDefinePo>();
		}

		// 是否需要查询权限
		boolean isNeedSearchRight = StringUtil.isNotEmpty(isNeedRight) && authRightMap != null;

		// A single default right object is shared by every row when no per-definition lookup
		// applies.
		if (!isNeedSearchRight) {
			defaultRightVo = new AuthorizeRightVo();
			// 设置默认权限
			defaultRightVo.setRightByAuthorizeType("Y", rightType);
		}

		// 初始化流程定义的权限
		for (BpmDefinePo po : defList) {
			AuthorizeRightVo rightVo = defaultRightVo;
			// 查找流程是否存在授权赋权
			if (isNeedSearchRight) {
				// Looked up by definition key; a key absent from the map leaves the row with a
				// null right.
				rightVo = authRightMap.get(po.getDefKey());
			}
			po.setAuthorizeRight(rightVo);
			// 查询流程定义是否存在流程指南
			if (BeanUtils.isNotEmpty(bpmGuideRepository.getByDefId(po.getId()))) {
				po.setHasGuide(true);
			}
		}

		return defList;
	}

	@Override
	public List<BpmDefinePo> queryByFavorites(final QueryFilter queryFilter, final String userId, final boolean isManage) {
		String isNeedRight = null;
		Map<String, AuthorizeRightVo> authRightMap = null;
		AuthorizeRightVo defaultRightVo = null;
		String rightType = "manage";
		if (!isManage) {
			isNeedRight = "yes";

			String rightTypeTemp = (String) queryFilter.getParams().get("rightType");
			if (StringUtil.isNotEmpty(rightTypeTemp)) {
				rightType = rightTypeTemp;
			}

			Map<String, Object> rights = bpmAuthRepository.getActRightByUserId(userId, rightType, true, true);
			String authIds = (String) rights.get("authIds");
			if (StringUtil.isNotEmpty(authIds)) {
				queryFilter.addParamsFilter("actRights", authIds);
			}
			authRightMap = (Map<String, AuthorizeRightVo>) (rights.get("authRightMap"));
			queryFilter.addParamsFilter("isNeedRight", isNeedRight);
		}
		// Added whether or not rights apply, so the favorites filter holds in manage mode too.
		queryFilter.addParamsFilter("favoritesUserId",userId);
		// 执行查询
		List<BpmDefinePo> defList = getQueryDao().queryByQueryFilter("queryByFavorites",queryFilter);

		// 没有查询结果时返回空列表
		if (BeanUtils.isEmpty(defList)) {
			return new PageList<BpmDefinePo>();
		}

		// 是否需要查询权限
		boolean isNeedSearchRight = StringUtil.isNotEmpty(isNeedRight) && authRightMap != null;

		if (!isNeedSearchRight) {
			defaultRightVo = new AuthorizeRightVo();
			// 设置默认权限
			defaultRightVo.setRightByAuthorizeType("Y", rightType);
		}

		// 初始化流程定义的权限
		for (BpmDefinePo po : defList) {
			AuthorizeRightVo rightVo = defaultRightVo;
			// 查找流程是否存在授权赋权
			if (isNeedSearchRight) {
				rightVo = authRightMap.get(po.getDefKey());
			}
			po.setAuthorizeRight(rightVo);
			// 查询流程定义是否存在流程指南
			if (BeanUtils.isNotEmpty(bpmGuideRepository.getByDefId(po.getId()))) {
				po.setHasGuide(true);
			}
		}

		return defList;
	}

	@Override
	public void loadFavorites(List<BpmDefinePo> bpmDefines, String userId){
		if (BeanUtils.isEmpty(bpmDefines)) {
			return;
		}

		for(BpmDefinePo po:bpmDefines){
			BpmFavoritesPo favoritesPo=bpmFavoritesQueryDao.getByKey("getByDefIdCreateBy",b().a("currentUserId",userId).a("defId",po.getDefId()).p());
			if(!BeanUtils.isEmpty(favoritesPo)){
				// Only set to true, so a flag already true on an item is kept.
				po.setFavorites(true);
			}
		}
	}

	@Override
	public BpmDefinePo getByBpmnDefId(String bpmnDefId) {
		return bpmDefineQueryDao.getByBpmnDefId(bpmnDefId);
	}

	@Override
	public BpmDefinePo getByBpmnDeployId(String bpmnDeployId) {
		return bpmDefineQueryDao.getByBpmnDeployId(bpmnDeployId);
	}

	@Override
	public List<BpmDefinePo> findByMap(Map<String, Object> params) {
		return bpmDefineQueryDao.findByMap(params);
	}

	@Override
	public String cannotDelete(final QueryFilter queryFilter, final String userId, final String... defIds) {
		queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
		queryFilter.addFilter("def_id_", defIds, QueryOP.IN);
		// Called with `isManage` false, so the delete right comes from the user's authorizations
		// and not the default.
		List<BpmDefinePo> defList = query(queryFilter, userId, false);

		StringBuilder sb = new StringBuilder();
		for (int i = 0, size = defList.size(); i < size; i++) {
			BpmDefinePo bpmDefPo = defList.get(i);
			AuthorizeRightVo rightVo = bpmDefPo.getAuthorizeRight();
			if ("Y".equals(rightVo.getManagementDel())) {
				continue;
			}
			// A name can appear twice when the definition both lacks the right and has instance
			// data.
			sb.append(bpmDefPo.getName()).append(",");
		}
		for (String defId : defIds) {
			List<?> instPoList = bpmInstQueryDao.findByDefId(defId);
			if (BeanUtils.isNotEmpty(instPoList)) {
				// Looked up again by id because the instance check runs over every requested id,
				// not only the rows returned above.
				BpmDefinePo defPo = bpmDefineQueryDao.get(defId);
				sb.append(defPo.getName()).append(",");
			} else {
				List<?> instHisPoList = bpmInstHisQueryDao.findByDefId(defId);
				if (BeanUtils.isNotEmpty(instHisPoList)) {
					BpmDefinePo defPo = bpmDefineQueryDao.get(defId);
					sb.append(defPo.getName()).append(",");
				}
			}

		}

		if (sb.length() > 0) {
			// Drops the trailing comma: "A,B," becomes "A,B".
			sb.setLength(sb.length() - 1);
		}

		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void cannotDelete(final QueryFilter queryFilter, final String userId, Boolean isAdmin, final String... defIds) {
		List<BpmDefinePo> defList = bpmDefineQueryDao.findByIds(Arrays.asList(defIds));
		if (BeanUtils.isNotEmpty(defList)) {
			// 判断流程状态为正式运行的流程定义，不可删除
			StringBuilder stringBuilder = new StringBuilder();
			for (BpmDefinePo po : defList) {
				// Only a test status of exactly "test" passes; any other value, null included,
				// counts as formal and blocks the whole delete.
				if ("test".equals(po.getTestStatus())) {
					continue;
				}
				stringBuilder.append(po.getName());
				stringBuilder.append(",");
			}
			if (stringBuilder.length() > 0) {
				stringBuilder.setLength(stringBuilder.length() - 1);
			}
			String names = stringBuilder.toString();
			if (StringUtil.isNotEmpty(names)) {
				throw new BaseException("所选流程定义【" + names + "】为正式状态流程定义，不可删除!");
			}
			// 管理员判断流程是否存在实例与历史，存在则不允许删除
			StringBuilder sb = new StringBuilder();
			// Admins skip the rights check and are blocked only by running or historical
			// instances.
			if (isAdmin) {
				for (BpmDefinePo defPo : defList) {
					List<?> instPoList = bpmInstQueryDao.findByDefId(defPo.getId());
					if (BeanUtils.isNotEmpty(instPoList)) {
						sb.append(defPo.getName()).append(",");
						continue;
					} else {
						List<?> instHisPoList = bpmInstHisQueryDao.findByDefId(defPo.getId());
						if (BeanUtils.isNotEmpty(instHisPoList)) {
							sb.append(defPo.getName()).append(",");
						}
					}

				}
				if (sb.length() > 0) {
					sb.setLength(sb.length() - 1);
					throw new BaseException("流程[" + sb + "]已存在实例与历史数据，请先清除数据");
				}
			} else {
				// Rights are fetched for the type "manage"; a missing map, empty `authIds` or
				// empty `authRightMap` each ends in the same no-permission error.
				Map<String, Object> rights = bpmAuthRepository.getActRightByUserId(userId, "manage", true, true);
				if (BeanUtils.isEmpty(rights)) {
					throw new BaseException("没有删除操作权限");
				}

				String authIds = rights.get("authIds").toString();
				if (StringUtil.isEmpty(authIds)) {
					throw new BaseException("没有删除操作权限");
				}
				// Entries keep their quotes, which is why `getUndeletableNames` wraps each key in
				// single quotes before comparing.
				String[] authIdArray = authIds.split(",");

				Map<String, AuthorizeRightVo> authRightMap = (Map<String, AuthorizeRightVo>) rights.get("authRightMap");
				if (BeanUtils.isEmpty(authRightMap)) {
					throw new BaseException("没有删除操作权限");
				}
				String undeletableNames = getUndeletableNames(authIdArray, defList, authRightMap);
				if (undeletableNames.length() > 0) {
					throw new BaseException("对流程定义【" + undeletableNames + "】没有删除权限！");
				}
				for (BpmDefinePo defPo : defList) {
					// Reached only after every definition has passed the rights check; the same
					// instance and history check as the admin branch follows.
					List<?> instPoList = bpmInstQueryDao.findByDefId(defPo.getId());
					if (BeanUtils.isNotEmpty(instPoList)) {
						sb.append(defPo.getName()).append(",");
						continue;
					} else {
						List<?> instHisPoList = bpmInstHisQueryDao.findByDefId(defPo.getId());
						if (BeanUtils.isNotEmpty(instHisPoList)) {
							sb.append(defPo.getName()).append(",");
						}
					}

				}
				if (sb.length() > 0) {
					sb.setLength(sb.length() - 1);
					throw new BaseException("流程[" + sb + "]已存在实例与历史数据，不允许删除");
				}
			}

		} else {
			throw new BaseException("所选流程定义不存在，请刷新后重新操作!");
		}
	}

	/**
	 * 获取不可删除的流程定义名称
	 */
	private static String getUndeletableNames(String[] authIdArray, List<BpmDefinePo> bpmDefList, Map<String, AuthorizeRightVo> authRightMap) {
		// A definition is added when its quoted key is absent from the authorized ids, when it has
		// no right object, or when its `managementDel` is not "Y". For key `leave`, the list must
		// contain `'leave'`.
		List<String> authIds = Arrays.asList(authIdArray);
		StringBuilder sb = new StringBuilder();
		// 不在授权范围内或没有删除权限的流程定义
		for (BpmDefinePo bpmDef : bpmDefList) {
			if (!authIds.contains("'" + bpmDef.getDefKey() + "'")) {
				sb.append(bpmDef.getName()).append(",");
			}
			else if (BeanUtils.isEmpty(authRightMap.get(bpmDef.getDefKey()))) {
				sb.append(bpmDef.getName()).append(",");
			}
			else if (!"Y".equals(authRightMap.get(bpmDef.getDefKey()).getManagementDel())) {
				sb.append(bpmDef.getName()).append(",");
			}
		}

		// Trims the trailing comma, so an empty result means every definition is deletable.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
	

	@Override
	public void export(List<String> defIds, String exportDir) {
		// Creates the export directory when it is missing, then writes one XML file per definition
		// id.
		File dir = new File(exportDir);
		if (!dir.exists() || (dir.exists() && dir.isFile())) {
			dir.mkdirs();
		}

		for (String defId : defIds) {
			// 获取流程定义.
			BpmDefinePo defPo = getByDefId(defId, true);
			defPo.setReminders(bpmTaskReminderRepository.findByDefId(defId));
			defPo.setTrigerFlows(bpmTrigerFlowRepository.findByDefId(defId));
			defPo.setAuths(bpmAuthRepository.findByDefKey(defPo.getDefKey(), true));
			// 保存到本地
			String text = this.load(defPo, DataFormat.XML);
			// The file name is `<defKey>_<defId>.xml`; exporting the same definition again writes
			// to the same path.
			String fileName = defPo.getDefKey() + "_" + defPo.getDefId() + "." + DataFormat.XML.value();
			FileUtil.writeFile(exportDir + File.separator + fileName, text);
		}
	}

	@Override
	public String load(BpmDefinePo po, DataFormat format) {
		// Gives null when no strategy is registered for the format, so callers must handle a null
		// text.
		BpmDefStrategy strategy = BpmDefStrategyFactory.get(format);
		if (BeanUtils.isEmpty(strategy)) {
			return null;
		}
		return strategy.load(po);
	}

	@Override
	public BpmDefinePo parse(String content,DataFormat format){
		// Gives null when no strategy is registered for the format; otherwise the strategy builds
		// the record from `content`.
		BpmDefStrategy strategy = BpmDefStrategyFactory.get(format);
		if (BeanUtils.isEmpty(strategy)) {
			return null;
		}
		return strategy.parse(content);
	}

	@Override
	public List<BpmDefinePo> queryDef(String userId, boolean hasEntityRight){
		String isNeedRight = null;
		String rightType = "start";
		Map<String, Object> params =new HashMap();
		if (!hasEntityRight) {
			isNeedRight = "yes";
			Map<String, Object> rights = bpmAuthRepository.getActRightByUserId(userId, rightType, true, true);
			String authIds = (String) rights.get("authIds");
			if (StringUtil.isNotEmpty(authIds)) {
				params.put("actRights", authIds);
			}
			params.put("isNeedRight", isNeedRight);
		}
		// 执行查询
		List<BpmDefinePo> defList = bpmDefineQueryDao.queryDef(params);
		// 没有查询结果时返回空列表
		if (BeanUtils.isEmpty(defList)) {
			return new PageList<BpmDefinePo>();
		}
		return defList;
	}

	@Override
	public Map<String, Object> operationJudgment(String defId, String bpmnXml) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("result", "success");
			// No stored definition to compare with, so any change passes.
			if(BeanUtils.isEmpty(defId)){
				map.put("operation", "pass");
				map.put("message", "操作成功");

				return map;

			}else if(StringUtil.isNotEmpty(bpmnXml)) {
				// Flow elements of the submitted XML, keyed by element id.
				Map<String,FlowElement> xmlFlowElementMap=BpmnXmlUtil.getFlowElementMap(BpmnXmlUtil.getProcess(BpmnXmlUtil.getDefinitionsByXml(bpmnXml)).getFlowElement());

				BpmDefinePo defPo=getByDefId(defId,true);
				// An id with no stored definition is treated like a new definition and passes.
				if(BeanUtils.isEmpty(defPo)){
					map.put("operation", "pass");
					map.put("message", "操作成功");

					return map;
				}
				Map<String,FlowElement> flowElementMap=BpmnXmlUtil.getFlowElementMap(BpmnXmlUtil.getProcess(BpmnXmlUtil.getDefinitionsByXml(defPo.getBpmnXml())).getFlowElement());
				// Differs when the submitted ids do not cover the stored ones or the counts
				// differ. The count decides the label: stored {start, task1, end} against
				// submitted {start, task1, task2, end} gives 4 > 3, so "Operation-Add".
				if(!xmlFlowElementMap.keySet().containsAll(flowElementMap.keySet())||xmlFlowElementMap.size()!=flowElementMap.size()) {
					if(xmlFlowElementMap.size()<flowElementMap.size()){
						map.put("operation", "Operation-Del");
						map.put("message", "操作成功");

						return map;
					}else if(xmlFlowElementMap.size()>flowElementMap.size()){
						map.put("operation", "Operation-Add");
						map.put("message", "操作成功");

						return map;
					}else{
						map.put("operation", "Operation-Update");
						map.put("message", "操作成功");

						return map;
					}
				}
				else{
					// Same id set, so each id is compared by element class; one id whose element
					// type changed is enough for "Operation-Update".
					for(String key:xmlFlowElementMap.keySet()){
						if(!xmlFlowElementMap.get(key).getClass().getName().equals(flowElementMap.get(key).getClass().getName())){
							map.put("operation", "Operation-Update");
							map.put("message", "操作成功");

							return map;
						}
					}
					map.put("operation", "pass");
					map.put("message", "操作成功");

					return map;

				}
			}else {
				map.put("operation", "pass");
				map.put("message", "操作成功");

				return map;
			}
		} catch (Exception e) {
			map.put("result", "failed");
			map.put("message", "操作失败");
			map.put("cause", e);
			logger.warn("操作失败，"+e.getMessage() ,e);
			return map;
		}
	}

	@Override
	public List<BpmDefinePo> findByBoCodes(String... boCodes) {
		return bpmDefineQueryDao.findByBoCodes(boCodes);
	}
}
