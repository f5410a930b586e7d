/*
 * Repository contract for process definitions keyed by String ids, joining the persistence object
 * BpmDefinePo and the domain object BpmDefine through IRepository. Lookups go by definition id,
 * key, engine definition or deployment id, creator or business object codes. Further methods cover
 * paged queries with per-user rights, favorites, delete checks, export and conversion to and from
 * text in a DataFormat. Example saves definitions through newInstance(...).create().
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;

import java.util.List;
import java.util.Map;

public interface BpmDefineRepository extends IRepository<String, BpmDefinePo, BpmDefine> {
	/** 按ID取（带XML），useCache 为 true 时先取缓存 */
	BpmDefinePo get(String key, boolean useCache);

	/** 流程key的主版本 */
	BpmDefinePo getByDefKey(String defKey);

	/**
	 * Looks up by definition id; getByDefKey looks up the main version of a key instead.
	 */
	BpmDefinePo getByDefId(String defId);

	/** 流程key的主版本，needXml 为 true 时带XML */
	BpmDefinePo getByDefKey(String defKey, boolean needXml);

	/** 按流程定义ID取，needXml 为 true 时带XML */
	BpmDefinePo getByDefId(String defId, boolean needXml);

	/**
	 * Maps the engine definition id, stored by Example.deploy through setBpmnDefId, to this
	 * repository's id.
	 */
	String getDefIdByBpmnDefId(String bpmnDefId);

	List<BpmDefinePo> findByDefKey(String defKey);

	List<BpmDefinePo> findByCreatorId(String creatorId);

	List<BpmDefinePo> findHisByDefKey(String defKey);

	/** 下一个版本号 */
	Integer getMaxVersion(String defKey);

	/**
	 * Paged variant, taking a Page and returning one page of matches.
	 */
	List<BpmDefinePo> query(BpmDefQueryFields fields, FieldRelation fr, Page page);

	/**
	 * Unpaged variant that orders by the given sorts instead.
	 */
	List<BpmDefinePo> find(BpmDefQueryFields fields, FieldRelation fr, BpmDefFieldSorts sorts);

	/** 查询流程定义及用户的权限，管理员拥有全部权限 */
	List<BpmDefinePo> query(QueryFilter queryFilter, String userId, boolean isManage);

	/** 查询用户收藏的流程定义及其权限 */
	List<BpmDefinePo> queryByFavorites(QueryFilter queryFilter, String userId, boolean isManage);

	/**
	 * Returns nothing, so any favorite data must end up in the passed list.
	 */
	void loadFavorites(List<BpmDefinePo> bpmDefines, String userId);

	BpmDefinePo getByBpmnDefId(String bpmnDefId);

	BpmDefinePo getByBpmnDeployId(String bpmnDeployId);

	List<BpmDefinePo> findByMap(Map<String, Object> params);

	/** 用户不能删除的流程定义名称，逗号分隔 */
	String cannotDelete(QueryFilter queryFilter, String userId, String... defIds);

	/** 校验流程定义能否删除，不能时抛出异常 */
	void cannotDelete(QueryFilter queryFilter, String userId, Boolean isAdmin, String... defIds);

	/** 导出流程定义到目录，每个流程定义一个文件 */
	void export(List<String> defIds, String exportDir);

	/**
	 * load and parse are counterparts: one renders a definition as text in a format, the other
	 * builds one from such text.
	 */
	String load(BpmDefinePo po, DataFormat format);

	BpmDefinePo parse(String content, DataFormat format);

	/** 用户可发起的流程定义 */
	List<BpmDefinePo> queryDef(String userId, boolean hasEntityRight);

	/** 判断BPMN相对已保存的流程定义的变化：pass、Operation-Add、Operation-Del、Operation-Update */
	Map<String, Object> operationJudgment(String defId, String bpmnXml);

	/**
	 * Varargs, so it accepts any number of business object codes.
	 */
	List<BpmDefinePo> findByBoCodes(String... boCodes);
}
