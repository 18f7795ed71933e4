/*
 * Feeds a list of achievements into list rows, showing a full or empty cup image by unlock state,
 * plus title, description and progress text. Both images are decoded once in the constructor and
 * shared by every row. Rows are reused through a holder kept in each view's tag. recycleBitmaps
 * frees both images, so it belongs after the list has stopped drawing rows.
 */
package com.solbelor.newslash2.storage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.newslash2.R;

import java.util.ArrayList;

public class AchievementAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    
    private LayoutInflater inflater;
    
    private Bitmap cupBitmap;
    private Bitmap emptyCupBitmap;

     
    public AchievementAdapter(Context context, ArrayList<Achievement> ach) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        // The caller's list is kept, not copied, so getCount and getView see its later changes.
        this.achievements = ach;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        cupBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cup);
        emptyCupBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.empty_cup);
    }
    
    @Override
    public int getCount() {
        return achievements.size();
    }
 
    @Override
    public Object getItem(int location) {
        return achievements.get(location);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Achievement achievement = achievements.get(position);

        ViewHolder holder;
		// A null view means there is nothing to reuse: inflate a row and cache its four views in
		// the holder, so later reuses skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.achievement_list_row, null);
			holder = new ViewHolder();

			holder.flag = (ImageView) view.findViewById(R.id.flag);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.desc = (TextView) view.findViewById(R.id.desc);
			holder.progress = (TextView) view.findViewById(R.id.progress);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Recycled rows keep the previous item's image, so both branches must set one.
		if (achievement.isUnlocked()){
		    holder.flag.setImageBitmap(cupBitmap);
		}else{
		    holder.flag.setImageBitmap(emptyCupBitmap);
		}
		holder.title.setText(achievement.title);
		holder.desc.setText(achievement.description);
		holder.progress.setText(achievement.getProgressText());
		
        return view;
    }

	private static final class ViewHolder {
		ImageView flag;
		TextView title;
		TextView desc;
		TextView progress;
	}
     
    
    /**
     * Each image is recycled at most once; the null and isRecycled checks make repeat calls
     * harmless.
     */
    public final void recycleBitmaps(){
        if (cupBitmap != null){
            if (!cupBitmap.isRecycled()){
                cupBitmap.recycle();
            }
        }
        
        if (emptyCupBitmap != null){
            if (!emptyCupBitmap.isRecycled()){
                emptyCupBitmap.recycle();
            }
        }        
    }
}
