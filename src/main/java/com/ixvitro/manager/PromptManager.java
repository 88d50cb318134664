/*
 * Turns an API result into a toast message. The int overload resolves a string resource and passes
 * it to the String overload. That overload acts only on a non-null BaseModel. It prefers the
 * model's own message, falls back to a fixed Chinese text chosen by result code, and otherwise
 * uses the caller's default.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.text.TextUtils;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.OrderState;

public class PromptManager {
	
	public static void apiResultPrompt(Context context, int defPrompt, Object obj) {
		String defStrPrompt = context.getString(defPrompt);
		apiResultPrompt(context, defStrPrompt, obj);
	}

	public static void apiResultPrompt(Context context, String defPrompt, Object obj) {
		String prompt = defPrompt;
        String text = null;
		int code = -1;
		// Any other object, or null, shows no toast at all.
		if (obj != null && obj instanceof BaseModel) { 
		    BaseModel bean = ((BaseModel) obj);
		    text = bean.getMsg();
		    code = bean.getCode();
		    
			// The code table is consulted only when the model carries no message, since a
			// non-empty message always wins below.
			if (TextUtils.isEmpty(text)) {
			    // For OrderState, its res value replaces the base code in the lookup.
			    if (bean instanceof OrderState) {
		            code = ((OrderState) bean).getRes();
		        }
				// Codes missing from the table keep the caller's default. For example, an empty
				// message with code 1010 yields "验证码错误", while code 9999 leaves defPrompt.
				switch (code) {
                	case 1000:
                	    prompt = "未登录";
                	    break;
	
                	case 1001:
                	    prompt = "未绑定手机";
                	    break;
	
                	case 1002:  
                	    prompt = "手机号无法判断归属地";
                	    break;
	
                	case 1007: 
                	    prompt = "彩铃下线或过期";
                	    break;
	
                	case 1004: 
                	    prompt = "订购彩铃失败";
                	    break;
	
                	case 1005:  
                	    prompt = "该彩铃已经被设置为默认彩铃";
                	    break;
	
                	case 1006: 
                	    prompt = "DIY彩铃审核中";
                	    break;
	
                	case 1008:
                	    prompt = "不存在的彩铃";
                	    break;
                	case 1009:
                	    prompt = "用户已经包月";
                	    break;
	
                	case 1010:
                	    prompt = "验证码错误";
                	    break;
	
                	case 1011:
                	    prompt = "验证码超时";
                	    break;
	
                	case 1012:  
                	    prompt = "购买时间段用户不能退订";
                	    break;
	
                	case 1013:
                	    prompt = "用户未订购";
                	    break;
	
                	case 1014: 
                	    prompt = "该运营商不支持应用内退订";
                	    break;
	
                	case 1015:  
                	    prompt = "该号码已经是会员，不能再次预付费";
                	    break;
	
                	case 1016:
                		prompt = "当前号码所属运营商不支持预付费";
                		break;
	
                	case 1101:
                	    prompt = "黑名单用户，不提供服务";
                	    break;
	
                	case 2005:
                	    prompt = "申请提交成功，请等待确认短信";
                	    break;
	
                	case 2006:
                	    prompt = "群组达到上限（起效彩铃限制）";
                	    break;
	
                	case 2001:
                	    prompt = "运营商接口调用失败";
                	    break;
	
                	case 2002: 
                	    prompt = "验证短信已经发送";
                	    break;
	
                	case 2007: 
                	    prompt = "号码归属与运营商版本不符";
                		break;
                	case 2003:
	                	prompt = "按返回提示操作"; 
	                	break;
	                case 2:
	                	prompt = "按返回操作";
	                	break;
                    case 3001:
                        prompt = "彩铃未开通";
                        break;
                    case 3002:
                        prompt = "diy功能未开通";
                        break;
                    case 10031:
                        prompt = "该运营商不支持";
                        break;
                    default:
                        break;
				}
			}
			prompt = TextUtils.isEmpty(text) ? prompt : text;
			
			AppManager.makeText(context, prompt);
		}
	}

	
	
	
}
