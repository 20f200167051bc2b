/*
 * Feeds the activity's list of MatchInfo objects to a list view. For each row it fills team names
 * and logos, or a plain description for non-match entries, plus league logo, league name and
 * status. Logos come from the shared TeamLogoProvider, keyed by the league type that getLeagueType
 * derives from the league name.
 */
package com.obroro.basketball_world;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 实现一级列表逻辑
 */
public class MatchListAdapter extends BaseAdapter 
{
	private Context context = null;
	private List matches = null;
	/**
	 * Getting the instance here also builds the provider's name-to-logo maps on first use.
	 */
	private TeamLogoProvider logoProvider = TeamLogoProvider.getInstance();
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param matches 赛事列表
	 */
	public MatchListAdapter(Context context, List matches)
	{
		this.context = context;
		this.matches = matches;
	}
	
	/**
	 * Only swaps the list; callers must call notifyDataSetChanged afterwards, as MainHandler does.
	 */
	public void setMatches(List matches)
	{
		this.matches = matches;
	}

	/**
	 * 总数
	 */
	public int getCount()
	{
		return matches.size();
	}

	/**
	 * 获取数据项
	 */
	public Object getItem(int position)
	{
		// Returns the position itself, as an Integer, not the MatchInfo at that position.
		return position;
	}

	/**
	 * 获取数据ID
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 设置Item
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// Rows are recycled, so a view is inflated only when there is none to reuse.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.match_list_item, null);
		}
		
		// Match 项目的组件，用相关信息赋值
		TextView tvHostName = (TextView) convertView.findViewById(R.id.tv_host_name);
		ImageView ivHostLogo = (ImageView) convertView.findViewById(R.id.iv_host_logo);
		TextView tvGuestName = (TextView) convertView.findViewById(R.id.tv_quest_name);
		ImageView ivGuestLogo = (ImageView) convertView.findViewById(R.id.iv_quest_logo);
		TextView tvNotMatch = (TextView) convertView.findViewById(R.id.tv_not_match);
		TextView tvMatchTypeName = (TextView) convertView.findViewById(R.id.tv_match_type_name);
		TextView tvMatchTypeStatus = (TextView) convertView.findViewById(R.id.tv_match_type_status);
		TextView tvMatchVSName = (TextView) convertView.findViewById(R.id.tv_vs_name);
		ImageView ivMatchLogo = (ImageView) convertView.findViewById(R.id.iv_match_type_logo);
		
		// 获取当前项的赛事类型
		int iLeagueType;
		// Yields 0 for NBA, 1 for CBA and -1 otherwise; the value then picks both the team logo
		// table and the league logo.
		iLeagueType = logoProvider.getLeagueType(((MatchInfo)matches.get(position)).leagueName);
		
		// Both branches set every view's visibility, because a recycled row may still hold the
		// opposite state from its previous item.
		if (((MatchInfo)matches.get(position)).isMatch) {
			// 是赛事，隐藏tvNotMatch，显示相应的球队
			tvNotMatch.setVisibility(View.GONE);
			tvHostName.setVisibility(View.VISIBLE);
			tvGuestName.setVisibility(View.VISIBLE);
			tvMatchVSName.setVisibility(View.VISIBLE);
			ivHostLogo.setVisibility(View.VISIBLE);
			ivGuestLogo.setVisibility(View.VISIBLE);
			
			tvHostName.setText(((MatchInfo)matches.get(position)).hostName);
			tvGuestName.setText(((MatchInfo)matches.get(position)).guestName);
			tvMatchVSName.setText(context.getResources().getString(R.string.vs));
			
			// An unknown team name gets the default logo. For a league type of -1, the default
			// team logo is used.
			ivHostLogo.setImageResource(logoProvider.getTeamLogo(((MatchInfo)matches.get(position)).hostName, iLeagueType));
			ivGuestLogo.setImageResource(logoProvider.getTeamLogo(((MatchInfo)matches.get(position)).guestName, iLeagueType));
		} else {
			// 不是赛事，显示tvNotMatch，隐藏相应的球队
			tvNotMatch.setVisibility(View.VISIBLE);
			tvNotMatch.setText(((MatchInfo)matches.get(position)).description);
			tvHostName.setVisibility(View.GONE);
			tvGuestName.setVisibility(View.GONE);
			tvMatchVSName.setVisibility(View.GONE);
			ivHostLogo.setVisibility(View.GONE);
			ivGuestLogo.setVisibility(View.GONE);
		}
		
		ivMatchLogo.setImageResource(logoProvider.getLeagueLogo(iLeagueType));
		tvMatchTypeName.setText(((MatchInfo)matches.get(position)).leagueName);
		tvMatchTypeStatus.setText(((MatchInfo)matches.get(position)).status);
		
		return convertView;
	}

}
