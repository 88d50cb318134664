/*
 * Builds API query strings from name/value pairs collected on one instance. The put overloads
 * record each value in a hashtable and its name in an ordered list, and remove and clearCache undo
 * that. GetUrl joins the pairs unsigned. Both GetEncodeUrl variants add shared fields and call
 * GetSignedUrl, which sorts, URL-encodes and appends an MD5 hash keyed with GetApiImpl.key, so
 * ApiInitialization must run first.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.comm.BaseCommon;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

public class  GenApiHashUrl  {
	 /**
	  * Names in join order; GetSignedUrl sorts this list in place, so a later GetUrl call also
	  * sees the sorted order.
	  */
	 ArrayList<String> mList = new ArrayList<String>();
	private Hashtable<String, String> mCache = new Hashtable<String, String>();
	public void put(String Var, int Val) {
		put(Var, String.valueOf(Val));
	}
	

	public void put(String Var, long Val) {
		put(Var, String.valueOf(Val));
	}
	 
	public void put(String Var,String  Val){   
	  try { 
		  	 // The cache write comes first, so a null name or value, which Hashtable rejects,
		  	 // throws before the name reaches mList and is only logged.
		  	 mCache.put(Var, Val);
		  	 mList.add(Var);
		
	 } catch (NullPointerException e) {
	     Log.e("GenApiHashUrl", "val is not null" );
	 } 

}
	public void remove(String Var){
		mList.remove(Var);
	    mCache.remove(Var);
	}
	public void clearCache() {
		if (mList != null) {
			mList.clear();
		}
		if (mCache != null) {
			mCache.clear();
		}
	}
	/**
	 * Joins pairs unencoded in list order and leaves out timespan; a=1, timespan=5, b=2 gives
	 * "a=1&b=2", and an empty list gives "".
	 */
	public String GetUrl(){
		 String url="";
		 int aListSize=mList.size();
		   for (int i=0; i<aListSize; i++) 
		     {  String val=mCache.get(mList.get(i));
		        String var= mList.get(i) ;
		        if (!var.equals("timespan")) {
		            if (url.equals(""))
		                {
		                	 url=var+"="+val;
		                }
		                else{
		                	  url=url+"&"+var+"="+val;
		                }
				}

		    }
		  return  url;	
	}
	
	private String GetSignedUrl(){
		 String url=null;
		 String hash=null;

		 Collections.sort(mList, new ParamNameComparator());
		  int aListSize=mList.size();	  
		    for (int i=0; i<aListSize; i++) 
		      {  
		    	 String val=mCache.get(mList.get(i));        
		         String var= mList.get(i) ;
		    	 // The hash input is the raw values joined with no separator, taken before
		    	 // encoding; names are not part of it.
		    	 if(TextUtils.isEmpty(hash)){
		    		  hash=val;
		    	 }else{	    	      		        
		             hash=hash+val;
		    	 }  	 
		 	     val=URLEncoder.encode(val); 
		 	     var=URLEncoder.encode(var);
		            if (TextUtils.isEmpty(url)) 
		            {
		            	 url=var+"="+val;
		            } 
		            else
		            {
		            	  url=url+"&"+var+"="+val;
		            } 
			  }
		    
		    // signature: md5 of all values in sorted key order followed by the app key
		    String k=hash+GetApiImpl.key;
		    // Example: sorted values "1", "9", "x" with key k hash "19xk", and the digest follows
		    // "&hash=".
		    hash=BaseCommon.toMd5(k.getBytes());   
	     	return url+"&"+"hash="+hash;  
	}
	
	public String GetEncodeUrl(){
		 

		 put("appid",GetApiImpl.appId );
		 put("usercode",GetApiImpl.userCode);
		 put("uid",GetApiImpl.uId);
		 put("timespan" , String.valueOf(new Date().getTime()));
		 // Only spinfoCode values 2 through 8 add a spinfocode pair, each a fixed string, so 3
		 // adds spinfocode=030000; any other value adds none.
		 switch(GetApiImpl.spinfoCode){
		 case 2:
		 	put("spinfocode","02000490341");
		 	break;
		 case 3:
		 	put("spinfocode","030000");
		 	break;
		 case 4:
		 	put("spinfocode","030001");
		 	break;
		 case 5:
		 	put("spinfocode","020002");
		 	break;
		 case 6:
		 	put("spinfocode","024500");
		 	break;
		 case 7:
		 	put("spinfocode","030007");
		 	break;
		 case 8:
		 	put("spinfocode","00000290341");
		 	break;
		 }
		 put("nettype",String.valueOf(GetApiImpl.netType));
		 put("version",GetApiImpl.version);  		
		 return GetSignedUrl();
 
	}
	
	public String GetEncodeUrl(int appId,String src,String usercode,String uid,String mobile,String[] parameters){
		
		
		 
		 put("appid",appId);
		 put("src",src);
		 put("usercode",usercode);
		 put("uid",uid);
		 if(!TextUtils.isEmpty(mobile)){
			 put("mobile",mobile); 
		 }		 
		 put("timespan" , String.valueOf(new Date().getTime()));
		 if(parameters!=null){
			for(String par:parameters){
				// Entries without '=' are skipped; limit 2 splits at the first '=', so "q=a=b"
				// gives name q, value a=b, and "k=" gives k with an empty value.
				if(par.contains("=")){
					String[] pars=par.split("=", 2);				
					put(pars[0],pars.length>1?pars[1]:"");
				}				
			}
		 }
		 return GetSignedUrl();
	}

	/**
	 * Names equal up to case compare as 0 and, since Collections.sort is stable, keep their put
	 * order.
	 */
	private class ParamNameComparator implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
		}
	}

	 
}
