/*
 * Binds a list of CookDataInfo items to rows of item_cooklist. Each row shows the name, the
 * material text with line breaks flattened to double spaces, a picture read from app assets and an
 * optional week header. getView recycles rows through a ViewHolder stored as the view tag, and
 * decodes each picture once per getpinyin() key, keeping it in BitmapMap for later rows.
 * resizeImage is a standalone static helper that getView never calls.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.yunqi.data.CookDataInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterCookList extends ArrayAdapter<CookDataInfo> {
	/**
	 * Decoded asset pictures keyed by getpinyin(); entries are never removed, so every distinct
	 * picture shown stays held for the adapter's lifetime.
	 */
	private Map<String, Bitmap> BitmapMap = new HashMap<String, Bitmap>();
	Activity activity;
	int size;

	static class ViewHolder {
		TextView name;
		TextView efficacy;
		TextView first;
        ImageView img;
        int posi;
	}

	public AdapterCookList(Activity context,
			List<CookDataInfo> cookList) {
		super(context, 0, cookList);
		this.activity = context;     
        size=cookList.size();
	}

	@Override
	public View getView(int posi, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.item_cooklist, null);
			holder = new ViewHolder();
			holder.name = (TextView) view
					.findViewById(R.id.name);
			holder.efficacy = (TextView) view
					.findViewById(R.id.efficacy);
			holder.first = (TextView) view
					.findViewById(R.id.first);
		    holder.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.posi = posi;
		CookDataInfo item = getItem(posi);
		holder.name.setText(item.getname());
        holder.efficacy.setText(item.getmaterial().replace("\n", "  "));
        Bitmap b1=BitmapMap.get(item.getpinyin());
        if(b1!=null){
        	holder.img.setImageBitmap(b1);
        }else{
            b1=getImageFromAssetsFile("cookpics/"+item.getpinyin()+".jpg");
        	holder.img.setImageBitmap(b1);
  		    BitmapMap.put(item.getpinyin(),b1);
        }
        if(item.getfirst()){
            // For getweek() of 5 the header covers weeks 4-5; rows without getfirst() set GONE so
            // a recycled view keeps no stale header.
            holder.first.setText("第"+(item.getweek()-1)+"-"+item.getweek()+"周营养料理");
     		holder.first.setVisibility(android.view.View.VISIBLE);
        }else{
        	holder.first.setVisibility(android.view.View.GONE);
        }
        
		return view;
	}
	/**
	 * Returns null after printing the stack trace when the asset cannot be opened; getView passes
	 * that null straight to the ImageView.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
 		 
		return image;

	}
	
	/**
	 * Scales each axis on its own, so aspect ratio is not kept: a 200x100 bitmap with w=100 and
	 * h=100 gets factors 0.5 and 1.0.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h)  
	{  
	    int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        Matrix matrix = new Matrix();  
        float scaleWidht = ((float) w / width);  
        float scaleHeight = ((float) h / height);  
        matrix.postScale(scaleWidht, scaleHeight);  
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
        return new BitmapDrawable(newbmp);  
	}
}
