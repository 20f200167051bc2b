/*
 * Plain field holder with no behaviour; every field is package-visible and starts null or false.
 */
package com.obroro.basketball_world;

/**
 * 列表中的一项：一场比赛，或不是比赛的节目
 */
class MatchInfo {
	String description;
	boolean isMatch;
	String hostName;
	String guestName;
	String homeLogo;
	String guestLogo;
	String leagueName;
	String status;
	String sourceKey;
	String info;
}
