/*
 * Builds a label-on-image control: a vertical LinearLayout with one centered TextView, and the
 * image set as the layout's background. The attribute constructor reads text, src and
 * textAppearance from XML into fields before init, which uses them to build the child TextView.
 * The text, appearance, color and size methods all go through that TextView, so they only work
 * after init has run, as both constructors ensure.
 */
package com.torvira.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextImageView extends LinearLayout{
	private TextView mTextView;
	private String mText = "";
	private int mTextColor;
	private int mIconResid;
	private int mAppearance; 
	
	public TextImageView(Context context){
		super(context);
		init(context);
	}
	public TextImageView(Context context,AttributeSet attrs){
		super(context,attrs);
		// Custom attributes are read from the running app's own namespace; if its package lookup
		// fails, "com.torvira.music" is used instead.
		PackageManager pm = context.getPackageManager();
		String PackageName = "com.torvira.music";
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			PackageName = pi.packageName;
		} catch (NameNotFoundException e) {
		} 
		
		// Each attribute is looked up in the app's res namespace. An absent src or textAppearance
		// gives 0, which init reads as no background and the default appearance.
		mText = attrs.getAttributeValue("http://schemas.android.com/apk/res/"+PackageName,"text");
		mIconResid = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/"+PackageName,"src",0);
		mAppearance = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/"+PackageName,"textAppearance",0);
		init(context);
	}
	
	public void setText(String words){
		mTextView.setText(words);
	}
	
	public String getText(){
		// This reads the live TextView, so it returns text set with setText, not the mText field
		// taken from XML.
		String words = mTextView.getText().toString();
		return words;
	}
	
	public void setTextAppearance(Context context, int resid){
		mTextView.setTextAppearance(context, resid);
	}
	
	public void setImageDrawable(Drawable bullet){
		// The drawable becomes the whole layout's background, stretched behind the label rather
		// than added as a child view.
		this.setBackgroundDrawable(bullet);
	}
	
    public void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // A zero id, meaning no src was given, leaves the background unchanged.
        if (mIconResid != 0){
        	this.setBackgroundResource(mIconResid);
        }

        mTextView = new TextView(context);
        mTextView.setText(mText);
        // Size is set before the appearance, so an appearance that defines its own text size
        // overrides this value of 10.
        mTextView.setTextSize(10);
        mTextView.setTextAppearance(context, mAppearance);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
    }
       
    /**
     * Set the text color of the label.
     *
     * @param color A color value in the form 0xAARRGGBB.
     */
    public void setTextColor(int color) {
    	mTextView.setTextColor(color);
    }

    /**
     * the size of the label's text.
     */
    public void setTextSize(float size) {
    	mTextView.setTextSize(size);
    }

	
}
