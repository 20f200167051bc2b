/*
 * Maps team names to logo drawables and league names to league codes and logos. Two pairs of
 * parallel arrays are turned, once, into lists of one-entry maps: one list for NBA team names and
 * one for CBA names. getLeagueType turns a league name into a code. getTeamLogo and getLeagueLogo
 * use that code to pick the table or logo.
 */
package com.obroro.basketball_world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamLogoProvider {

	/**
	 * Must stay in the same order and length as teamLogos; entry i of one pairs with entry i of
	 * the other.
	 */
	private static String[] teamNames = {"火箭", "魔术", "快船", "雷霆", "山猫", "热火", "湖人", "篮网", "凯尔特人", "国王",
			"勇士", "奇才", "掘金", "76人", "鹈鹕", "开拓者", "爵士", "尼克斯", "猛龙", "马刺", "森林狼", "公牛",
			"步行者", "活塞", "老鹰", "灰熊", "小牛", "骑士", "太阳", "雄鹿" };
	
	private static int[] teamLogos = {R.drawable.huo_jian, R.drawable.mo_shu, R.drawable.kuai_chuan, R.drawable.lei_ting,
			R.drawable.shan_mao, R.drawable.re_huo, R.drawable.hu_ren, R.drawable.lan_wang, R.drawable.kai_er_te_ren,
			R.drawable.guo_wang, R.drawable.yong_shi, R.drawable.qi_cai, R.drawable.jue_jin, R.drawable.sixer,
			R.drawable.ti_hu, R.drawable.kai_tuo_zhe, R.drawable.jue_shi, R.drawable.ni_ke_si, R.drawable.meng_long,
			R.drawable.ma_ci, R.drawable.sen_lin_lang, R.drawable.gong_niu, R.drawable.bu_xing_zhe, R.drawable.huo_sai,
			R.drawable.lao_ying, R.drawable.hui_xiong, R.drawable.xiao_niu, R.drawable.qi_shi, R.drawable.tai_yang,
			R.drawable.xiong_lu };
	
	/**
	 * Must stay in the same order and length as cityLogos, paired by index.
	 */
	private static String[] cityNames = {"广厦", "福建", "广东", "北京", "辽宁", "新疆", "江苏", "山西", "天津",
			"八一", "佛山", "山东", "浙江", "东莞", "青岛", "上海", "四川", "吉林"};
	
	private static int[] cityLogos = {R.drawable.zhe_jiang_guang_sha, R.drawable.fu_jian, R.drawable.guang_dong,
			R.drawable.bei_jing, R.drawable.liao_ning, R.drawable.xin_jiang, R.drawable.jiang_su, R.drawable.shan_xi,
			R.drawable.tian_jin, R.drawable.ba_yi, R.drawable.fo_shan, R.drawable.shan_dong, R.drawable.zhe_jiang_chou_zhou,
			R.drawable.dong_guan, R.drawable.qing_dao, R.drawable.shang_hai, R.drawable.si_chuan, R.drawable.ji_lin};
	
	/**
	 * Set at the end of initMaps, so the maps are built only on the first getInstance call.
	 */
	private static boolean initialized = false;
	
	/**
	 * Each element is a map holding a single name-to-drawable entry, so a lookup scans the list.
	 */
	private static ArrayList teamMaps = new ArrayList(); 
	private static ArrayList cityMaps = new ArrayList();
	
	private static TeamLogoProvider instance = new TeamLogoProvider();
	
	private TeamLogoProvider()
	{
		
	}

	/**
	 * 返回单一实例的引用
	 */
	public static TeamLogoProvider getInstance()
	{
		// 如果映射表还没有初始化，先初始化映射表
		if (!initialized) {
			initMaps();
		}
		
		// 如果实例不存在，新建实例
		if (null == instance) {
			instance = new TeamLogoProvider();
		}
		
		return instance;
	}
	
	/**
	 * 初始化映射表
	 */
	private static void initMaps()
	{
		Map teamMap = null;
		Map cityMap = null;
		
		// Uses teamNames.length as the bound, so teamLogos needs at least as many entries.
		for (int ii = 0; ii < teamNames.length; ii++) {
			teamMap = new HashMap();
			teamMap.put(teamNames[ii], teamLogos[ii]);
			teamMaps.add(teamMap);
		}
		
		for (int jj = 0; jj < cityNames.length; jj++) {
			cityMap = new HashMap();
			cityMap.put(cityNames[jj], cityLogos[jj]);
			cityMaps.add(cityMap);
		}
		
		initialized = true;
	}
	
	
	/**
	 * 获取赛事的标志
	 */
	public int getLeagueLogo(int iCode)
	{
		int drawableRes = R.drawable.default_logo;
		
		switch (iCode) {
		case 0:
			drawableRes = R.drawable.nba_logo;
			break;

		case 1:
			drawableRes = R.drawable.cba_logo;
			break;

		default:
			break;
		}
		
		return drawableRes;
	}
	
	
	/**
	 * 获取赛事的对应代码
	 */
	public int getLeagueType(String league)
	{
		int type = -1;
		
		// 去除空格
		String temp = league.replaceAll(" ", "");
		if (temp.equalsIgnoreCase("NBA")) {
			type = 0;
		} else if (temp.equalsIgnoreCase("CBA")) {
			type = 1;
		}
		
		return type;
	}
	
	
	/**
	 * 获取球队对应的logo
	 */
	public int getTeamLogo(String team, int type)
	{
		int drawableRes = R.drawable.default_logo;
		
		switch (type) {
		case 0:
			for (int ii = 0; ii < teamMaps.size(); ii++) {
				if (((Map)teamMaps.get(ii)).containsKey(team)) {
					drawableRes = (Integer) ((Map)teamMaps.get(ii)).get(team);
					break;
				} else {
					drawableRes = R.drawable.default_logo;
				}
			}
			break;

		case 1:
			for (int jj = 0; jj < cityMaps.size(); jj++) {
				if (((Map)cityMaps.get(jj)).containsKey(team)) {
					drawableRes = (Integer)  ((Map)cityMaps.get(jj)).get(team);
					break;
				}
			}
			break;

		default:
			drawableRes = R.drawable.default_team_logo;
			break;
		}
		return drawableRes;
	}

}
