/*
 * Registers one named query that finds a user's favorite entry for a process definition by
 * matching both def_id_ and create_by_.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

import org.springframework.stereotype.Repository;

/**
 * 流程定义收藏 查询DAO。
 */
@Repository
public class BpmFavoritesQueryDao extends BaseDao<String, BpmFavoritesPo> {
	public BpmFavoritesQueryDao() {
		super("ibps_bpm_favorites");
		// The creator parameter is named currentUserId, so callers must pass that key.
		sql("getByDefIdCreateBy", p -> "select * from ibps_bpm_favorites where def_id_=:defId and create_by_=:currentUserId");
	}
}
