/*
 * Repository contract for form rights stored per definition, node and rights type. The
 * single-result lookup needs all three keys; the list lookups narrow by definition, or by
 * definition and node.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmFormRights;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import java.util.List;

public interface BpmFormRightsRepository extends IRepository<String, BpmFormRightsPo, BpmFormRights> {
	BpmFormRightsPo getByDefIdAndNodeIdAndRightsType(String defId, String nodeId, String rightsType);

	List<BpmFormRightsPo> findByDefIdAndNodeId(String defId, String nodeId);

	List<BpmFormRightsPo> findByDefId(String defId);
}
