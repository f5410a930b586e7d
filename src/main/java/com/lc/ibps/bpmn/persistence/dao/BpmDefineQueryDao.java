/*
 * Reads process definitions by key, version, engine IDs, creator, business object code and ad hoc
 * filters. Each SQL text is registered under a name in the constructor and built per call from the
 * parameter map. That is how right and equalAll add their conditions. get and the needXml variants
 * then attach the XML record, which is fetched separately by definition ID.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 流程定义 查询DAO。
 * 参数 isNeedRight 不为空时，只查 actRights（带引号的流程key列表）中的流程定义，没有授权则无结果。
 */
@Repository
public class BpmDefineQueryDao extends BaseDao<String, BpmDefinePo> {
	private static final String SELECT = "select * from ibps_bpm_define";

	@Resource
	private BpmDefineXmlDao bpmDefineXmlDao;

	public BpmDefineQueryDao() {
		super("ibps_bpm_define", "def_id_");
		// Only the main version of a key (is_main_='Y') is returned.
		sql("getMainByDefKey", p -> SELECT + " where def_key_=:defKey and is_main_='Y'");
		// All versions of the key, newest first.
		sql("findByDefKey", p -> SELECT + " where def_key_=:defKey order by version_ desc");
		sql("findHisByDefKey", p -> SELECT + " where def_key_=:defKey and is_main_='N' order by version_ desc");
		// SQL max over no matching rows yields NULL, not 0.
		sql("getMaxVersion", p -> "select max(version_) from ibps_bpm_define where def_key_=:defKey");
		sql("getByBpmnDefId", p -> SELECT + " where bpmn_def_id_=:bpmnDefId");
		sql("getByBpmnDeployId", p -> SELECT + " where bpmn_deploy_id_=:bpmnDeployId");
		sql("findByCreatorId", p -> SELECT + " where create_by_=:createBy");
		sql("findByIds", p -> SELECT + " where def_id_ in (:ids)");
		sql("findByBoCodes", p -> SELECT + " where bo_code_ in (:boCodes)");
		// "where 1=1" lets every appended condition start with " and ".
		sql("findByMap", p -> SELECT + " where 1=1" + equalAll(p));
		sql("query", p -> SELECT + " where 1=1" + right(p, "def_key_"));
		// Only deployed main versions, optionally limited by the rights filter.
		sql("queryDef", p -> SELECT + " where is_main_='Y' and status_='deploy'" + right(p, "def_key_"));
		sql("queryByFavorites", p -> "select d.* from ibps_bpm_define d join ibps_bpm_favorites f on f.def_id_=d.def_id_"
				+ " where f.create_by_=:favoritesUserId" + right(p, "d.def_key_"));
	}

	private static String right(Map<String, Object> p, String column) {
		// With isNeedRight empty, no filter is added. Otherwise actRights is pasted into the SQL
		// text as is: "'k1','k2'" gives " and def_key_ in ('k1','k2')", while an empty actRights
		// gives " and 1=0", which matches no rows.
		if (StringUtil.isEmpty((String) p.get("isNeedRight"))) {
			return "";
		}
		String actRights = (String) p.get("actRights");
		return StringUtil.isEmpty(actRights) ? " and 1=0" : " and " + column + " in (" + actRights + ")";
	}

	/** 各参数作为相等条件，参数名为属性名（如 defKey） */
	private static String equalAll(Map<String, Object> p) {
		StringBuilder sb = new StringBuilder();
		for (String field : p.keySet()) {
			// Only letters are allowed because the name is written into the SQL text. defKey
			// passes and adds " and " + column(field) + "=:defKey", while def_key or a name with
			// spaces throws.
			if (!field.matches("[a-zA-Z]+")) {
				throw new IllegalArgumentException("查询字段不合法：" + field);
			}
			sb.append(" and ").append(column(field)).append("=:").append(field);
		}
		return sb.toString();
	}

	/** 取流程定义，带XML */
	@Override
	public BpmDefinePo get(String defId) {
		// Overrides the base get so that a plain get also loads the XML; getByDefId with needXml
		// false skips it by calling super.get.
		return withXml(super.get(defId));
	}

	public BpmDefinePo getByDefKey(String defKey, boolean needXml) {
		BpmDefinePo po = getByKey("getMainByDefKey", b().a("defKey", defKey).p());
		return needXml ? withXml(po) : po;
	}

	public BpmDefinePo getByDefId(String defId, boolean needXml) {
		BpmDefinePo po = super.get(defId);
		return needXml ? withXml(po) : po;
	}

	private BpmDefinePo withXml(BpmDefinePo po) {
		// A missing definition stays null and the XML table is not queried.
		if (po != null) {
			po.setBpmDefineXmlPo(bpmDefineXmlDao.get(po.getDefId()));
		}
		return po;
	}

	public BpmDefinePo getByBpmnDefId(String bpmnDefId) {
		return getByKey("getByBpmnDefId", b().a("bpmnDefId", bpmnDefId).p());
	}

	public BpmDefinePo getByBpmnDeployId(String bpmnDeployId) {
		return getByKey("getByBpmnDeployId", b().a("bpmnDeployId", bpmnDeployId).p());
	}

	public List<BpmDefinePo> findByDefKey(String defKey) {
		return findByKey("findByDefKey", b().a("defKey", defKey).p());
	}

	public List<BpmDefinePo> findHisByDefKey(String defKey) {
		return findByKey("findHisByDefKey", b().a("defKey", defKey).p());
	}

	public Integer getMaxVersion(String defKey) {
		return getOne("getMaxVersion", b().a("defKey", defKey).p(), Integer.class);
	}

	public List<BpmDefinePo> findByCreatorId(String creatorId) {
		return findByKey("findByCreatorId", b().a("createBy", creatorId).p());
	}

	public List<BpmDefinePo> findByMap(Map<String, Object> params) {
		return findByKey("findByMap", params);
	}

	public List<BpmDefinePo> findByIds(List<String> ids) {
		return findByKey("findByIds", b().a("ids", ids).p());
	}

	public List<BpmDefinePo> findByBoCodes(String... boCodes) {
		// The varargs array is wrapped as a list to bind into the IN clause.
		return findByKey("findByBoCodes", b().a("boCodes", Arrays.asList(boCodes)).p());
	}

	public List<BpmDefinePo> queryDef(Map<String, Object> params) {
		return findByKey("queryDef", params);
	}
}
