/*
 * Pairs the ranking and qualifying lists of RankingInfo entries.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class RankingResponse {
	public List<RankingInfo> ranking;
	public List<RankingInfo> qualifying;
}
