/*
 * Orders ring entries by three keys in turn: a rank derived from diyState, then, within one state,
 * how the caller field relates to Constant.CRBT_DEFAULT, and finally trackid. If either argument
 * is null, compare returns 0.
 */
package com.ixvitro.utils;

import android.text.TextUtils;

import com.torvira.api.bean.Ring;

import java.util.Comparator;

public class CrbtComparator implements Comparator<Ring.RingInfo> {

	@Override
	public int compare(Ring.RingInfo lhs, Ring.RingInfo rhs) {
		int ret = 0;
		if(lhs != null && rhs !=null){
			if(lhs.getDiyState() == rhs.getDiyState()){
				String lhscaller = lhs.getCaller();
				String rhscaller = rhs.getCaller();
				if(!TextUtils.isEmpty(lhscaller)){
					// A caller of exactly "0" comes first, then a comma list containing "0" such
					// as "12,0", then other non-empty callers; an empty caller goes last.
					if(Constant.CRBT_DEFAULT.equals(lhscaller)){
						if(Constant.CRBT_DEFAULT.equals(rhscaller)){
							ret = lhs.getTrackid().compareTo(rhs.getTrackid());
						}else{
							ret = -1;
						}
					}else{
						if(Constant.CRBT_DEFAULT.equals(rhscaller)){
							ret = 1;
						}else{
							String[] tempLhs = lhscaller.split(",");
							boolean isDefault = false;
							for(String item : tempLhs){
								if(Constant.CRBT_DEFAULT.equals(item)){
									isDefault = true;
									break;
								}
							}
							
							String[] tempRhs = rhscaller == null ? new String[0] : rhscaller.split(",");
							boolean isRhsDefault = false;
							for(String item : tempRhs){
								if(Constant.CRBT_DEFAULT.equals(item)){
									isRhsDefault = true;
									break;
								}
							}
							
							if(isDefault){
								if(isRhsDefault){
									ret = lhs.getTrackid().compareTo(rhs.getTrackid());
								}else{
									ret = -1;
								}
							}else{
								if (isRhsDefault) {
									ret = 1;
								}else{
									if(!TextUtils.isEmpty(rhscaller)){
										if(lhs.getTrackid().equals(rhs.getTrackid())){
											ret = 0;
										}else{
											ret = lhs.getTrackid().compareTo(rhs.getTrackid());
										}
									}else{
										ret = -1;
									}
								}
								
							}
						}
					}
				}else{
					if(TextUtils.isEmpty(rhscaller)){
						ret = lhs.getTrackid().compareTo(rhs.getTrackid());
					}else{
						ret = 1;
					}
				}
			}else{
				// States are compared through one-character rank strings, so string order matches
				// numeric order.
				ret = changeoverOrder(lhs.getDiyState()).compareTo(changeoverOrder(rhs.getDiyState()));
			}
		}
		return ret;
	}

	/**
	 * Maps each state to a rank: 2→1, 0→2, 4→3, 1→4, 3→5, and any other state gets 0, which sorts
	 * before all of them. For example, states 2 and 0 give "1" against "2", so state 2 comes
	 * first.
	 */
	private String changeoverOrder(int diystate) {
		String ret = "0";
		switch (diystate) {
		case 0:
			ret = "2";
			break;
		case 1:
			ret = "4";
			break;
		case 2:
			ret = "1";
			break;
		case 3:
			ret ="5" ;
			break;
		case 4:
			ret ="3" ;
			break;

		}
		return ret;
	}
	

}
