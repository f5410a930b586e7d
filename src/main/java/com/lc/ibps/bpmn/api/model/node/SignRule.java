/*
 * Sign rule with default values, and a vote count that gives the sign result.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

/**
 * 会签规则；未设置的项取默认：按同意票、百分比、全部投完后流转、100。
 */
public class SignRule {
	public enum DecideType {
		AGREE("agree"), REFUSE("refuse");

		private final String key;

		DecideType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/** 流转方式：全部投完后流转，或达到票数即流转 */
	public enum FollowMode {
		COMPLETE("complete"), DIRECT("direct");

		private final String key;

		FollowMode(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public enum VoteType {
		AMOUNT("amount"), PERCENT("percent");

		private final String key;

		VoteType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	private DecideType decideType = DecideType.AGREE;
	private FollowMode followMode = FollowMode.COMPLETE;
	private VoteType voteType = VoteType.PERCENT;
	/** 票数或百分比 */
	private int voteAmount = 100;

	public DecideType getDecideType() {
		return decideType;
	}

	public FollowMode getFollowMode() {
		return followMode;
	}

	public VoteType getVoteType() {
		return voteType;
	}

	public int getVoteAmount() {
		return voteAmount;
	}

	/** 计票：决策票达到票数为决策的结果，不能达到为相反的结果（agree、oppose）；全部投完后流转时，未投完为 null */
	public String decide(int agree, int oppose, int total) {
		boolean byAgree = decideType == DecideType.AGREE;
		int votes = byAgree ? agree : oppose;
		int rest = total - agree - oppose;
		// In AMOUNT mode the requirement is voteAmount itself. In PERCENT mode, adding 99 before
		// dividing rounds the share up: total 5 at 60 gives (300+99)/100 = 3, so 3 votes are
		// needed, not 2.
		int need = voteType == VoteType.AMOUNT ? voteAmount : (total * voteAmount + 99) / 100;
		// Returns null while votes are still out in COMPLETE mode, or while the outcome is still
		// open. For example, in DIRECT mode with need 3, agree 2, oppose 1 and 2 remaining, 2 < 3
		// but 2+2 >= 3, so the result is null.
		if (followMode == FollowMode.COMPLETE && rest > 0 || votes < need && votes + rest >= need) {
			return null;
		}
		// Reaching need gives the decision's own side and missing it gives the other side. For
		// example, in AGREE mode with agree 1, oppose 3 and total 5, need is 5 and 1+1 < 5, so the
		// result is OPPOSE.
		return (votes >= need) == byAgree ? NodeStatus.AGREE.getKey() : NodeStatus.OPPOSE.getKey();
	}
}
